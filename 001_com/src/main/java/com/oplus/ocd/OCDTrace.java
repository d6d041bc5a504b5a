/*
 * Opens and closes trace sections, both plain and async. It prefers a wrapper class found by
 * reflection and falls back to the public android.os.Trace API. The static block resolves four
 * wrapper methods once, and each begin/end pair is used only when both of its methods were found,
 * so a section is always closed the same way it was opened. Reflection failures never reach the
 * caller; they are logged only when DEBUG_TRACE is set.
 */
package com.oplus.ocd;

import static com.oplus.ocd.OCDDebugConfig.DEBUG_TRACE;

import android.annotation.NonNull;
import android.os.Build;
import android.os.Trace;
import android.util.Slog;

import java.lang.reflect.Method;

public class OCDTrace {
    private static final String TAG = "OCDTrace";
    private static final boolean SUPPORT_ASYNC_TRACE;       // public async Trace API since Q
    private static final long TRACE_TAG_VIEW = 0x8L;        // TRACE_TAG_VIEW in Trace.java
    private static final Method TRACE_BEGIN;
    private static final Method TRACE_END;
    private static final Method ASYNC_TRACE_BEGIN;
    private static final Method ASYNC_TRACE_END;

    static {
        TRACE_BEGIN = traceMethodGet("traceBegin", long.class, String.class);
        TRACE_END = traceMethodGet("traceEnd", long.class);
        ASYNC_TRACE_BEGIN = traceMethodGet("asyncTraceBegin", long.class, String.class, int.class);
        ASYNC_TRACE_END = traceMethodGet("asyncTraceEnd", long.class, String.class, int.class);
        SUPPORT_ASYNC_TRACE = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    public static void beginAsyncSection(@NonNull String methodName, int cookie) {
        if (null != ASYNC_TRACE_BEGIN && null != ASYNC_TRACE_END) {
            try {
                // The wrapper path passes TRACE_TAG_VIEW, while the public fallback records under
                // the app tag, so sections appear under a different category depending on which
                // path runs.
                ASYNC_TRACE_BEGIN.invoke(null, TRACE_TAG_VIEW, methodName, cookie);
            } catch (Exception e) {
                if (DEBUG_TRACE) Slog.w(TAG, "AsyncTraceBegin invoke e = " + e);
            }
        } else if (SUPPORT_ASYNC_TRACE) {
            Trace.beginAsyncSection(methodName, cookie);
        } else {
            // Below API 29 with no wrapper, no section is recorded; a warning is logged on every
            // call, whatever DEBUG_TRACE says.
            Slog.w(TAG, "beginAsyncSection call " + methodName);
        }
    }

    public static void beginSection(@NonNull String methodName) {
        if (null != TRACE_BEGIN && null != TRACE_END) {
            try {
                TRACE_BEGIN.invoke(null, TRACE_TAG_VIEW, methodName);
            } catch (Exception e) {
                if (DEBUG_TRACE) Slog.w(TAG, "TraceBegin invoke e = " + e);
            }
        } else {
            Trace.beginSection(methodName);
        }
    }

    public static void endAsyncSection(@NonNull String methodName, int cookie) {
        // Uses the same condition as beginAsyncSection; the name and cookie must match the ones
        // given to the begin call.
        if (null != ASYNC_TRACE_BEGIN && null != ASYNC_TRACE_END) {
            try {
                ASYNC_TRACE_END.invoke(null, TRACE_TAG_VIEW, methodName, cookie);
            } catch (Exception e) {
                if (DEBUG_TRACE) Slog.w(TAG, "AsyncTraceEnd invoke e = " + e);
            }
        } else if (SUPPORT_ASYNC_TRACE) {
            Trace.endAsyncSection(methodName, cookie);
        } else {
            Slog.w(TAG, "endAsyncSection call " + methodName);
        }
    }

    public static void endSection() {
        // Trace sections nest per thread, so each beginSection needs one endSection on the same
        // thread, and both must take the same path.
        if (null != TRACE_BEGIN && null != TRACE_END) {
            try {
                TRACE_END.invoke(null, TRACE_TAG_VIEW);
            } catch (Exception e) {
                if (DEBUG_TRACE) Slog.w(TAG, "TraceEnd invoke e = " + e);
            }
        } else {
            Trace.endSection();
        }
    }

    /**
     * Returns null instead of throwing when the wrapper class or method is absent, which sends the
     * callers to android.os.Trace.
     */
    private static Method traceMethodGet(String methodName, Class<?>... parameterTypes) {
        Class<?> cls;
        Method method = null;

        try {
            cls = Class.forName("com.oplus.wrapper.os.Trace");
            method = cls.getDeclaredMethod(methodName, parameterTypes);
        } catch (Exception e) {
            if (DEBUG_TRACE) Slog.w(TAG, "TraceMethodGet e = " + e);
        }

        return method;
    }
}
