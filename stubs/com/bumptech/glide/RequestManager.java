// Stand-in for Glide's RequestManager: begins a load of a URL or path, of a resource id, or of a Bitmap.
package com.bumptech.glide;

import android.content.Context;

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
}
