/*
 * Base error reporter whose hooks init, handleError, onEvent and onStart do nothing until
 * overridden. The static report method routes to a shared instance.
 */
package app.core;

import android.content.Context;

/**
 * 错误上报基类，各方法默认为空实现。
 */
public class ErrorReporter4 {
    public static ErrorReporter4 instance;
    public Thread.UncaughtExceptionHandler uncaughtHandler;

    public boolean enabled = true;

    public static void report(Throwable error, String tag, String message) {
        // When no instance is set, the error is silently dropped, so set instance before relying
        // on report.
        ErrorReporter4 reporter = instance;
        if (reporter != null) {
            reporter.handleError(error, 1, tag, message);
        }
    }

    public void handleError(Throwable error, int type, String tag, String message) {

    }

    public void init() {
    }

    public void onEvent(ReportParams params, String tag, String message) {
    }

    public void onStart(Context context, ReportParams params, boolean flag) {
    }
}
