package com.talnetro.utils;

import java.util.UUID;

/** The reading session reports name: a new random id for each session started. */
public final class SessionUtils {
    private static String sessionId = "";

    private SessionUtils() {
    }

    public static void newSession() {
        sessionId = UUID.randomUUID().toString();
    }

    public static String getSessionId() {
        return sessionId;
    }
}
