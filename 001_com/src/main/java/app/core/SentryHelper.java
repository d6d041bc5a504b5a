package app.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;
import android.util.Log;

import io.sentry.core.Sentry;
import io.sentry.core.SentryLevel;

/**
 * The runtime's error reports through the Sentry SDK (io.sentry:sentry-core). The DSN is the one
 * handed in through setDsnDebugUrl / setDsnReleaseUrl (the debug one for a debuggable app); the
 * tree holds none, and with none the SDK stays disabled and nothing is sent. The trace id goes on
 * every event as the "traceId" tag (tag name chosen here).
 */
public class SentryHelper {
    private static final String TAG = "SentryHelper";
    private static final String TAG_TRACE_ID = "traceId";

    private static String sDsnDebugUrl = "";
    private static String sDsnReleaseUrl = "";
    private static String sTraceId = "";

    public static void setDsnDebugUrl(String url) {
        sDsnDebugUrl = url == null ? "" : url;
    }

    public static void setDsnReleaseUrl(String url) {
        sDsnReleaseUrl = url == null ? "" : url;
    }

    public static void init(Context context, String packageName) {
        boolean debuggable = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        final String dsn = debuggable ? sDsnDebugUrl : sDsnReleaseUrl;
        Sentry.init(options -> options.setDsn(dsn));
        Log.d(TAG, "init " + packageName + ", enabled: " + Sentry.isEnabled());
    }

    public static void addBreadcrumb(String breadcrumb) {
        Sentry.addBreadcrumb(breadcrumb);
    }

    public static void captureMessage(String message, int level) {
        Sentry.captureMessage(message, toSentryLevel(level));
    }

    public static void captureException(Throwable throwable) {
        Sentry.captureException(throwable);
    }

    public static String getTraceId() {
        return sTraceId;
    }

    public static void setTraceId(String traceId) {
        sTraceId = traceId == null ? "" : traceId;
        if (TextUtils.isEmpty(sTraceId)) {
            Sentry.removeTag(TAG_TRACE_ID);
        } else {
            Sentry.setTag(TAG_TRACE_ID, sTraceId);
        }
    }

    public static void stop() {
        Sentry.close();
    }

    private static SentryLevel toSentryLevel(int level) {
        switch (level) {
            case Log.VERBOSE:
            case Log.DEBUG:
                return SentryLevel.DEBUG;
            case Log.WARN:
                return SentryLevel.WARNING;
            case Log.ERROR:
                return SentryLevel.ERROR;
            case Log.ASSERT:
                return SentryLevel.FATAL;
            default:
                return SentryLevel.INFO;
        }
    }
}
