/*
 * Opens and closes trace sections: the imported wrapper Trace is used when the lazily computed
 * availability flag is true, otherwise android.os.Trace. The flag is evaluated once on first use,
 * and any throwable falls back to android.os.Trace. beginTrace and endTrace must be called in
 * pairs on the same thread, because android.os.Trace ends the most recent section opened on the
 * calling thread.
 */
package org.brivirel.common;

import app.core.v100800.DebugLogger;
import app.core.v100800.Intrinsics;
import kotlin.Lazy;

import android.os.Build;
import android.util.Log;

import com.oplus.wrapper.os.Trace;

public final class CardTrace {
    public static final CardTrace INSTANCE = new CardTrace();
    public static final Lazy isOPlusTraceAvailable;
    private static final String TAG = "CardTrace";

    static {
        isOPlusTraceAvailable = kotlin.LazyKt.lazy(CardTraceIsOPlusTraceAvailableClosure2.INSTANCE);
    }

    private CardTrace() {
    }

    public static void beginTrace(String str) {
        Intrinsics.f(str, "methodName");
        try {
            if ((Boolean) isOPlusTraceAvailable.getValue()) {
                Trace.traceBegin(Trace.TRACE_TAG_VIEW, str);
                return;
            }
            Log.d(TAG, "not allowed ,use origin");
            android.os.Trace.beginSection(str);
        } catch (Throwable th) {
            Log.d(TAG, "throwable:" + th.getMessage());
            android.os.Trace.beginSection(str);
        }
    }

    /**
     * endTrace closes the most recent open section; it has no name argument, so nesting order
     * decides which section ends.
     */
    public static void endTrace() {
        try {
            if ((Boolean) isOPlusTraceAvailable.getValue()) {
                Trace.traceEnd(Trace.TRACE_TAG_VIEW);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                android.os.Trace.endSection();
            }
        } catch (Throwable th) {
            DebugLogger.logConcat("throwable:", th.getMessage(), TAG);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                android.os.Trace.endSection();
            }
        }
    }
}
