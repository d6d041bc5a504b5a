package org.brivirel.render.jsruntime;

/**
 * An app's script error is handed to the app's own error handler (see ErrorReportBuilder). An
 * error that handler throws comes back marked, and must not be handed to it again.
 */
public class NotifyAppErrorHelper {
    public static final String ON_ERROR_FUNCTION = "notifyAppError";
    public static final String ON_ERROR_MARK = ON_ERROR_FUNCTION + ": ";

    public static boolean isExceptionFromOnError(String errorMessage) {
        return errorMessage != null && errorMessage.contains(ON_ERROR_MARK);
    }
}
