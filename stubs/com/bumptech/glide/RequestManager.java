// Stand-in for Glide's RequestManager: begins a load of a URL or path, of a resource id, or of a Bitmap,
// and clears a submitted one.
package com.bumptech.glide;

import android.content.Context;

import com.bumptech.glide.request.FutureTarget;

public class RequestManager {
    private final Context context;

    RequestManager(Context context) {
        this.context = context;
    }

    public RequestBuilder load(String model) {
        return new RequestBuilder(context).load(model);
    }

    public RequestBuilder load(Integer resourceId) {
        return new RequestBuilder(context).load(resourceId);
    }

    public RequestBuilder asBitmap() {
        return new RequestBuilder(context);
    }

    /** Ends a submitted load: one still under way is cancelled (the stand-in keeps no bitmap pool). */
    public void clear(FutureTarget<?> target) {
        if (target != null) {
            target.cancel(true);
        }
    }
}
