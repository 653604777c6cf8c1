/*
 * Receives the result of a typed login started by LoginWithTypeTask; a non-null Payload is written
 * into a fresh HashMap, and a null one is ignored.
 */
package com.ns.social;

import app.sdk.bridge2.ApplicationCallback;
import app.sdk.bridge2.Payload;

import java.util.HashMap;

public class LoginWithTypeCallback implements ApplicationCallback {

    public final LoginWithTypeTask task;

    public LoginWithTypeCallback(final LoginWithTypeTask task) {
        this.task = task;
    }

    public void onResult(final Payload payload) {
        if (payload != null) {
            payload.writeTo(new HashMap<>());
        }
    }
}
