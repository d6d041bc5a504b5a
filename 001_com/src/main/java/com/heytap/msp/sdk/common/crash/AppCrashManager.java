package com.heytap.msp.sdk.common.crash;

import android.content.Context;
import android.content.Intent;

import com.heytap.msp.sdk.base.common.log.MspLog;
import com.heytap.mspsdk.core.crash.MspProcessCrashListener;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the listeners of each MSP sub-process and tells them when AppCrashReceiver hears that the
 * process crashed. The sender is the MSP app (not in this tree): the extras are read under the
 * names of the listener's parameters.
 */
public final class AppCrashManager {
    private static final String TAG = "AppCrashManager";
    private static final AppCrashManager INSTANCE = new AppCrashManager();

    private final Map<String, List<MspProcessCrashListener>> listenersByProcess = new ConcurrentHashMap<>();

    private AppCrashManager() {
    }

    public static AppCrashManager getInstance() {
        return INSTANCE;
    }

    public void addMspProcessCrashListener(Context context, String processName, MspProcessCrashListener listener) {
        if (processName == null || listener == null) {
            return;
        }
        List<MspProcessCrashListener> listeners = listenersByProcess.get(processName);
        if (listeners == null) {
            listeners = new CopyOnWriteArrayList<>();
            listenersByProcess.put(processName, listeners);
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    void onProcessCrash(Intent intent) {
        String process = intent.getStringExtra("process");
        List<MspProcessCrashListener> listeners = process == null ? null : listenersByProcess.get(process);
        MspLog.info(TAG, "onProcessCrash " + process + ", listeners " + (listeners == null ? 0 : listeners.size()));
        if (listeners == null) {
            return;
        }
        for (MspProcessCrashListener listener : listeners) {
            listener.onMspProcessCrash(intent.getIntExtra("pid", -1), intent.getIntExtra("code", 0), process,
                    intent.getIntExtra("error_type", 0), intent.getStringExtra("msg"));
        }
    }
}
