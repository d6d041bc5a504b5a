/*
 * Forwards card-engine event tracking calls to a replaceable delegate held in the public tracker
 * field, reached as one lazily created instance through getInstance. Each boolean method reads the
 * delegate once and passes its arguments through when one is set; otherwise it logs a warning and
 * returns false. trackerType instead falls back to TRACKER_TYPE_NULL. The delegate therefore has
 * to be assigned before init and tracking calls, or they report failure.
 */
package com.nearme.instant.statis.impl;

import app.core.v100800.Intrinsics;

import android.content.Context;
import android.util.Log;

import com.nearme.instant.xcard.track.IEventTracker;
import com.nearme.instant.xcard.track.TrackerType;

import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class CardEngineEventTracker implements IEventTracker {
    /**
     * Created on the first getValue call, using the supplier object given in the static block;
     * getInstance casts that value to this class.
     */
    public static final Lazy sInstance;
    /**
     * Null until assigned from outside; while it is null, every boolean method returns false.
     */
    public IEventTracker tracker;

    private CardEngineEventTracker() {
    }

    /**
     * The int argument is ignored; this only runs the private constructor.
     */
    public CardEngineEventTracker(int marker) {
        this();
    }

    @Override
    public final boolean initEnv(Context ctx, Map params) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        // Read once into a local, so the null check and the call use the same reference even if
        // the field is reassigned in between.
        IEventTracker delegate = this.tracker;
        boolean result = false;
        if (delegate != null) {
            result = delegate.initEnv(ctx, params);
        } else {
            Log.w("CardEngineEventTracker", "EventTacker init failed.");
        }

        return result;
    }

    @Override
    public final boolean initForApp(Context ctx, long appId, Map params) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        IEventTracker delegate = this.tracker;
        boolean result = false;
        if (delegate != null) {
            result = delegate.initForApp(ctx, appId, params);
        } else {
            Log.w("CardEngineEventTracker", "EventTacker init failed.");
        }

        return result;
    }

    @Override
    public final boolean isAppInitialized(long appId) {
        IEventTracker delegate = this.tracker;
        boolean result = false;
        if (delegate != null) {
            result = delegate.isAppInitialized(appId);
        } else {
            Log.w("CardEngineEventTracker", "EventTacker init failed.");
        }

        return result;
    }

    @Override
    public final boolean isEnvInitialized() {
        IEventTracker delegate = this.tracker;
        boolean result = false;
        if (delegate != null) {
            result = delegate.isEnvInitialized();
        } else {
            Log.w("CardEngineEventTracker", "EventTacker init failed.");
        }

        return result;
    }

    @Override
    public final boolean trackEvent(Context ctx, long appId, String eventGroup, String eventId, Map params) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        Intrinsics.checkNotNullParameter(eventGroup, "eventGroup");
        Intrinsics.checkNotNullParameter(eventId, "eventId");
        IEventTracker delegate = this.tracker;
        boolean result = false;
        if (delegate != null) {
            // params is not checked and is handed through as given, null included.
            result = delegate.trackEvent(ctx, appId, eventGroup, eventId, params);
        } else {
            Log.w("CardEngineEventTracker", "EventTacker init failed.");
        }

        return result;
    }

    @Override
    public final TrackerType trackerType() {
        TrackerType type;
        resolved:
        {
            // A delegate that returns null is treated like having no delegate, so this method
            // never returns null.
            IEventTracker delegate = this.tracker;
            if (delegate != null) {
                type = delegate.trackerType();
                if (type != null) {
                    break resolved;
                }
            }

            // Fall back when no tracker is set or it reports no type
            type = TrackerType.TRACKER_TYPE_NULL;
        }

        return type;
    }

    static {
        sInstance = LazyKt.lazy(CardEngineEventTrackerCompanionSInstance2.INSTANCE);
    }

    public static final CardEngineEventTracker getInstance() {
        return (CardEngineEventTracker) sInstance.getValue();
    }
}
