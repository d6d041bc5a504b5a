/*
 * Registers, once per process, an exception collector that reports throwables whose stack includes
 * a class with cloudconfig in its name. registerExceptionCollector uses double-checked locking on
 * the volatile instance, so only the first caller's context and version are kept and later calls
 * change nothing. Building the instance fills ContextHolder's context if it is unset, then sets
 * the module id and a callback with a stack filter. Finally it hands the collector to the
 * ExceptionHandler singleton.
 */
package com.heytap.nearx.tangramconfig.stat;

import app.core.v100800.ContextHolder;
import app.core.v100800.EmptyMarker;
import app.core.v100800.ExceptionCallback;
import app.core.v100800.ExceptionCollector;
import app.core.v100800.ExceptionConfig;

import android.content.Context;

import com.heytap.nearx.track.internal.ExceptionHandler;

import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

public final class TrackExceptionState {
    private final Context context;
    private final String version;
    public static final Companion Companion = new Companion(null);
    /**
     * Assigned by registerExceptionCollector only while holding the class lock; it is volatile so
     * that the unlocked first check sees a fully built instance.
     */
    private static volatile TrackExceptionState instance;

    public static final class Companion {
        private Companion() {
        }

        public final TrackExceptionState getInstance() {
            return TrackExceptionState.instance;
        }

        public final void registerExceptionCollector(Context context, String version) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(version, "version");
            // Fast path without locking; the second check inside the lock stops two racing callers
            // from each building and registering a collector.
            if (getInstance() == null) {
                synchronized (Reflection.getOrCreateKotlinClass(TrackExceptionState.class)) {
                    Companion companion = TrackExceptionState.Companion;
                    if (companion.getInstance() == null) {
                        companion.setInstance(new TrackExceptionState(context, version));
                    }
                    Unit unitValue = Unit.INSTANCE;
                }
            }
        }

        public final void setInstance(TrackExceptionState trackExceptionState) {
            TrackExceptionState.instance = trackExceptionState;
        }

        public /* synthetic */ Companion(DefaultConstructorMarker ctorDefaultMarker) {
            this();
        }
    }

    public static void registerExceptionCollector(Context context, String version) {
        Companion.registerExceptionCollector(context, version);
    }

    private TrackExceptionState(Context context, String version) {
        this.context = context;
        this.version = version;
        ExceptionCollector collector = new ExceptionCollector();
        // Sets the shared application context only when nothing has set it yet, so an earlier
        // value is kept.
        if (ContextHolder.context == null) {
            ContextHolder.context = context.getApplicationContext();
        }
        ExceptionConfig config = new ExceptionConfig();
        config.moduleId = 20246L;
        config.exceptionCallback = new ExceptionCallback() {
            @Override
            public EmptyMarker getKvProperties() {
                // No extra key-value properties are supplied with reports.
                return null;
            }

            @Override
            public boolean filter(Thread thread, Throwable throwable) {
                // Accepts the throwable when any stack frame's class name contains cloudconfig,
                // e.g. a frame in a package named cloudconfig gives true; a null throwable gives
                // false.
                if (throwable != null) {
                    StackTraceElement[] stackTrace = throwable.getStackTrace();
                    Intrinsics.checkNotNullExpressionValue(stackTrace, "it.stackTrace");
                    for (StackTraceElement stackTraceElement : stackTrace) {
                        String className = stackTraceElement.getClassName();
                        Intrinsics.checkNotNullExpressionValue(className, "stack.className");
                        if (className.contains("cloudconfig")) {
                            return true;
                        }
                    }
                }
                return false;
            }

            @Override
            public String getModuleVersion() {
                // Reports the version string given at registration.
                return TrackExceptionState.this.getVersion();
            }
        };
        collector.config = config;
        ExceptionHandler.getInstance().registerExceptionCollector(collector);
    }

    public /* synthetic */ TrackExceptionState(Context context, String version, DefaultConstructorMarker ctorDefaultMarker) {
        this(context, version);
    }

    public final Context getContext() {
        return this.context;
    }

    public final String getVersion() {
        return this.version;
    }
}
