/*
 * Renders a Throwable as text for statistics, wrapping JavaScript exceptions first and dropping
 * the stack trace when the device is low on memory.
 */
package org.brivirel.common.utils;

import android.util.Log;

import com.nearme.common.util.AppUtil;
import com.nearme.instant.minigame.game.utils.DeviceUtil;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import org.brivirel.bridge.JavaScriptException;
import org.brivirel.render.jsruntime.V8ScriptExceptionWrap;

public class StatisticsUtils {
    private static final String TAG = "StatisticsUtils";

    public static String getStackTrace(Throwable throwable) {
        Throwable t = throwable;
        if (t instanceof JavaScriptException) {
            // Both the printed trace and the low-memory toString come from the
            // V8ScriptExceptionWrap, not the raw JavaScriptException.
            t = new V8ScriptExceptionWrap((JavaScriptException) t);
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        if (DeviceUtil.isLowMemory(AppUtil.getAppContext())) {
            return t.toString();
        }

        try {
            t.printStackTrace(new PrintStream(baos, false, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, e.getMessage());
        }

        // If the UTF-8 stream cannot be opened nothing is written, and the result is an empty
        // string.
        return new String(baos.toByteArray(), StandardCharsets.UTF_8);
    }
}
