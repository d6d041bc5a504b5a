/*
 * Declares a reporting contract for breadcrumbs, errors, exceptions and messages, with init, stop
 * and trace-id get and reset operations.
 */
package app.core;

import android.content.Context;

public interface DebuggerReporter {
    String PROVIDER_NAME = "DebuggerReporterProvider";

    void addBreadcrumb(String breadcrumb);

    void captureError(String error);

    void captureException(Throwable throwable);

    void captureMessage(String message);

    void captureMessage(String error, int level);

    String getTraceId();

    void init(Context context, String key);

    void resetTraceId();

    void stop();
}
