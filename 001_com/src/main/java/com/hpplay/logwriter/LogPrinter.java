package com.hpplay.logwriter;

import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes one line straight to the print file of the log directory, bypassing the writer's queues.
 */
public class LogPrinter {
    private static final String TAG = "LogPrinter";

    public static void print(String dir, String log) {
        if (TextUtils.isEmpty(dir) || log == null) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(new File(dir, "print.log"), true)) {
            out.write((log + "\n").getBytes());
        } catch (IOException e) {
            LogUtil.logError(TAG, e);
        }
    }
}
