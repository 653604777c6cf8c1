// Stand-in for Glide's FutureTarget: the pending result of RequestBuilder.submit(), given back to
// RequestManager.clear when it is no longer needed.
package com.bumptech.glide.request;

import java.util.concurrent.Future;

public interface FutureTarget<R> extends Future<R> {
}
