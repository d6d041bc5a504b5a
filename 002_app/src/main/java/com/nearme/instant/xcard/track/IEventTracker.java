package com.nearme.instant.xcard.track;

import android.content.Context;

import java.util.Map;

/**
 * The card engine's event tracker: set up once for the process and once per app, then takes events
 * by app id, group and id. Each call answers whether it succeeded.
 */
public interface IEventTracker {
    boolean initEnv(Context ctx, Map params);

    boolean initForApp(Context ctx, long appId, Map params);

    boolean isAppInitialized(long appId);

    boolean isEnvInitialized();

    boolean trackEvent(Context ctx, long appId, String eventGroup, String eventId, Map params);

    TrackerType trackerType();
}
