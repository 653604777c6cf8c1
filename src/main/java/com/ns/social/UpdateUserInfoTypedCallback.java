/*
 * Receives the result of a typed user-info refresh that UpdateUserInfoTask starts for a nonzero
 * updateType; a non-null Payload is written into a fresh HashMap.
 */
package com.ns.social;

import app.sdk.bridge2.ApplicationCallback;
import app.sdk.bridge2.Payload;

import java.util.HashMap;

public class UpdateUserInfoTypedCallback implements ApplicationCallback {

    public final UpdateUserInfoTask task;

    public UpdateUserInfoTypedCallback(final UpdateUserInfoTask task) {
        this.task = task;
    }

    public void onResult(final Payload payload) {
        if (payload != null) {
            payload.writeTo(new HashMap<>());
        }
    }
}
