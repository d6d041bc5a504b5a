/*
 * Turns a Throwable into printable text for statistics reporting: the full UTF-8 stack trace
 * normally, or only the short toString form when the device reports low memory.
 */
package com.nearme.instant.game.util;

import com.nearme.common.util.AppUtil;
import com.nearme.instant.minigame.game.utils.DeviceUtil;
import com.nearme.play.log.QGLog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

public class StatisticsUtils {
    private static final String TAG = "StatisticsUtils";

    public static String getStackTrace(final Throwable throwable) {
        final ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // Under low memory, frame printing is skipped and the result is only the class name plus
        // message.
        if(DeviceUtil.isLowMemory(AppUtil.getAppContext()) ) {
            return throwable.toString();
        }
        try {
            throwable.printStackTrace(new PrintStream(buf, false, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            QGLog.e(TAG, e.getMessage());
        }
        return new String(buf.toByteArray(), StandardCharsets.UTF_8);
    }
}
