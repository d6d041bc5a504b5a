/*
 * Implements DebuggerReporter with methods that each write one debug log entry naming the called
 * method; every argument is ignored, nothing is stored or sent, and calls may come in any order.
 */
package org.brivirel.debug.report;

import app.core.DebuggerReporter;

import android.content.Context;
import android.util.Log;

public class DefaultDebuggerReporterImpl implements DebuggerReporter {
    private static final String TAG = "DefaultDebuggerReporter";

    @Override
    public void init(Context context, String s) {
        Log.d(TAG, "init");
    }

    @Override
    public void captureMessage(String s) {
        Log.d(TAG, "captureMessage");
    }

    /**
     * The int argument is ignored, so this logs the same entry as the one-argument overload.
     */
    @Override
    public void captureMessage(String s, int i) {
        Log.d(TAG, "captureMessage");
    }

    @Override
    public void captureError(String s) {
        Log.d(TAG, "captureError");
    }

    @Override
    public void captureException(Throwable throwable) {
        Log.d(TAG, "captureException");
    }

    @Override
    public void stop() {
        Log.d(TAG, "stop");
    }

    @Override
    public String getTraceId() {
        Log.d(TAG, "getTraceId");
        return "";
    }

    @Override
    public void addBreadcrumb(String s) {
        Log.d(TAG, "addBreadcrumb");
    }

    /**
     * No trace id is held, so getTraceId returns the same value before and after this.
     */
    @Override
    public void resetTraceId() {
        Log.d(TAG, "resetTraceId");
    }
}
