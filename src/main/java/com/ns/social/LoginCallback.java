/*
 * Receives the result of a login started by LoginTask; a non-null Payload is written into a fresh
 * HashMap, and a null one is ignored.
 */
package com.ns.social;

import app.sdk.bridge2.ApplicationCallback;
import app.sdk.bridge2.Payload;

import java.util.HashMap;

public class LoginCallback implements ApplicationCallback {

    public final LoginTask task;

    public LoginCallback(final LoginTask task) {
        this.task = task;
    }

    public void onResult(final Payload payload) {
        if (payload != null) {
            payload.writeTo(new HashMap<>());
        }
    }
}
