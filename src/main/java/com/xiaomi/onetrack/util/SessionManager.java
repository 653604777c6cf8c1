/*
 * Class loading creates the single instance and draws its random UUID once, so each getSessionId
 * call in the process returns the same id.
 */
package com.xiaomi.onetrack.util;

import java.util.UUID;

/** One session id per process run. */
public class SessionManager {
    private static final SessionManager instance = new SessionManager();
    private final String sessionId = UUID.randomUUID().toString();

    public static SessionManager getInstance() {
        return instance;
    }

    public String getSessionId() {
        return sessionId;
    }
}
