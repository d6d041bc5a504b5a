package app.core;

import org.brivirel.render.jsruntime.NotifyAppErrorHelper;
import org.json.JSONObject;

/**
 * Builds the script that hands a script error (message and stack) to the app's error handler,
 * when the app defines one. An error the handler throws is rethrown marked, so it is not reported
 * back to the handler (NotifyAppErrorHelper.isExceptionFromOnError).
 */
public class ErrorReportBuilder {

    public static String build(String message, String stack) {
        String function = NotifyAppErrorHelper.ON_ERROR_FUNCTION;
        return "if (typeof " + function + " === 'function') { try { " + function + "({message: "
                + JSONObject.quote(message == null ? "" : message) + ", stack: " + JSONObject.quote(stack == null ? "" : stack)
                + "}); } catch (e) { throw new Error(" + JSONObject.quote(NotifyAppErrorHelper.ON_ERROR_MARK) + " + e.message); } }";
    }
}
