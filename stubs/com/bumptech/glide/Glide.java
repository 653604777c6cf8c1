// Stand-in for the Glide image library (AAR-only): Glide.with(context) starts a request that
// loads with the platform (see RequestBuilder).
package com.bumptech.glide;

import android.content.Context;

public class Glide {
    private Glide() {
    }

    public static RequestManager with(Context context) {
        return new RequestManager(context);
    }
}
