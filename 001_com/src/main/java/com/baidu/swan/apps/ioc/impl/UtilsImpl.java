package com.baidu.swan.apps.ioc.impl;

import androidx.annotation.NonNull;

import com.baidu.pyramid.annotation.Service;
import com.baidu.pyramid.annotation.Singleton;
import com.baidu.searchbox.elasticthread.ExecutorUtilsExt;
import com.baidu.swan.apps.console.SwanAppLog;
import com.baidu.swan.apps.ioc.SwanAppRuntime;
import com.baidu.swan.utils.IUtils;

import java.util.concurrent.TimeUnit;

/**
 * Adapts the utility interface to the app runtime. Switch reads delegate to the A/B test runtime
 * with the caller's default. Delayed serial posts convert the delay to milliseconds, and both
 * logging overloads write through SwanAppLog's file logger.
 */
@Service
@Singleton
public class UtilsImpl implements IUtils {

    @Override
    public int getIntSwitch(String key, int defValue) {
        return SwanAppRuntime.getSwanAppAbTestRuntime().getSwitch(key, defValue);
    }

    @Override
    public long getLongSwitch(String key, long defValue) {
        return SwanAppRuntime.getSwanAppAbTestRuntime().getSwitch(key, defValue);
    }

    @Override
    public boolean getBooleanSwitch(String key, boolean defValue) {
        return SwanAppRuntime.getSwanAppAbTestRuntime().getSwitch(key, defValue);
    }

    @Override
    public void delayPostOnSerial(@NonNull Runnable command, @NonNull String processKey, long delay, @NonNull TimeUnit timeUnit) {
        // The delay is converted with the given unit before posting, for example 2 SECONDS becomes
        // 2000 ms; the command and processKey are passed on unchanged.
        ExecutorUtilsExt.delayPostOnSerial(command, processKey, timeUnit.toMillis(delay));
    }

    @Override
    public void logToFile(String tag, String msg) {
        SwanAppLog.logToFile(tag, msg);
    }

    @Override
    public void logToFile(String tag, String msg, Throwable ex) {
        SwanAppLog.logToFile(tag, msg, ex);
    }
}
