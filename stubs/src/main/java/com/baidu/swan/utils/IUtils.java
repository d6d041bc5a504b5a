// Stand-in for com.baidu.swan.utils.IUtils of Baidu's swan (smart program) utilities (no registry
// serves it): called members only; what the host supplies to the utilities: A/B switches, a
// delayed serial executor and file logging.
package com.baidu.swan.utils;

import androidx.annotation.NonNull;

import java.util.concurrent.TimeUnit;

public interface IUtils {
    int getIntSwitch(String key, int defValue);

    long getLongSwitch(String key, long defValue);

    boolean getBooleanSwitch(String key, boolean defValue);

    void delayPostOnSerial(@NonNull Runnable command, @NonNull String processKey, long delay, @NonNull TimeUnit timeUnit);

    void logToFile(String tag, String msg);

    void logToFile(String tag, String msg, Throwable ex);
}
