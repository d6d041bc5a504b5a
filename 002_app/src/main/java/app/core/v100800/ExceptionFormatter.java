/*
 * Turns a Throwable's stack trace into a UTF-8 string. JavaScript exceptions are first wrapped in
 * V8ScriptExceptionWrap and then printed into an in-memory buffer.
 */
package app.core.v100800;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import org.brivirel.bridge.JavaScriptException;
import org.brivirel.render.jsruntime.V8ScriptExceptionWrap;

/**
 * Utility class for exception.
 */
public final class ExceptionFormatter {
    public static String stackTraceToString(Throwable e) {
        if (e instanceof JavaScriptException) {
            e = new V8ScriptExceptionWrap((JavaScriptException) e);
        }

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            PrintStream ps = new PrintStream(out, false, "UTF-8");
            e.printStackTrace(ps);
        } catch (UnsupportedEncodingException ex) {
            String msg = ex.getMessage();
            Log.e("StatisticsUtils", msg);
        }

        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
