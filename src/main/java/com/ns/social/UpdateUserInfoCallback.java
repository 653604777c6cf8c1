/*
 * Receives the result of a plain user-info refresh that UpdateUserInfoTask starts when updateType
 * is 0; a non-null Payload is written into a fresh HashMap.
 */
package com.ns.social;

import app.sdk.bridge2.ApplicationCallback;
import app.sdk.bridge2.Payload;

import java.util.HashMap;

public class UpdateUserInfoCallback implements ApplicationCallback {

    public final UpdateUserInfoTask task;

    public UpdateUserInfoCallback(final UpdateUserInfoTask task) {
        this.task = task;
    }

    public void onResult(final Payload payload) {
        if (payload != null) {
            payload.writeTo(new HashMap<>());
        }
    }
}
