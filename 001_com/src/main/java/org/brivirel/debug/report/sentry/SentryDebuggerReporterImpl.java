/*
 * Implements DebuggerReporter by forwarding each call to static SentryHelper methods, and keeps no
 * state of its own. The single-argument message methods both go through captureMessage(String,
 * int). Plain messages are sent at Log.INFO, and captureError sends its text as a message at
 * Log.ERROR rather than as an exception.
 */
package org.brivirel.debug.report.sentry;

import app.core.DebuggerReporter;
import app.core.SentryHelper;

import android.content.Context;
import android.util.Log;

public class SentryDebuggerReporterImpl implements DebuggerReporter {
    @Override
    public void init(Context context, String packageName) {
        SentryHelper.init(context, packageName);
    }

    public void setDSNDebugUrl(String url) {
        SentryHelper.setDsnDebugUrl(url);
    }

    public void setDSNReleaseUrl(String url) {
        SentryHelper.setDsnReleaseUrl(url);
    }

    @Override
    public void addBreadcrumb(String breadcrumb) {
        SentryHelper.addBreadcrumb(breadcrumb);
    }

    @Override
    public void captureMessage(String message) {
        captureMessage(message, Log.INFO);
    }


    @Override
    public void captureMessage(String message, int level) {
        SentryHelper.captureMessage(message, level);
    }

    @Override
    public void captureError(String error) {
        captureMessage(error, Log.ERROR);
    }

    @Override
    public void captureException(Throwable throwable) {
        SentryHelper.captureException(throwable);
    }

    @Override
    public String getTraceId() {
        return SentryHelper.getTraceId();
    }

    @Override
    public void resetTraceId() {
        // The trace id is reset by storing an empty string through SentryHelper, not by passing
        // null.
        SentryHelper.setTraceId("");
    }

    @Override
    public void stop() {
        SentryHelper.stop();
    }
}
