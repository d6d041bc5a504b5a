package com.heytap.mspsdk.core.crash;

import android.content.Context;

import java.util.List;

/**
 * Tells the listeners of a crashed MSP process about the crash (AppCrashManager.reportProcessCrash).
 */
public final class CrashReportTask implements Runnable {
    public final Context context;
    public final String process;
    public final int pid;
    public final int code;
    public final int type;
    public final String msg;

    public CrashReportTask(Context context, String process, int pid, int code, int type, String msg) {
        this.context = context;
        this.process = process;
        this.pid = pid;
        this.code = code;
        this.type = type;
        this.msg = msg;
    }

    @Override
    public void run() {
        if (AppCrashManager.listenersByProcess == null) {
            return;
        }
        List<MspProcessCrashListener> listeners = (List<MspProcessCrashListener>) AppCrashManager.listenersByProcess.get(process);
        if (listeners != null) {
            for (MspProcessCrashListener listener : listeners) {
                listener.onMspProcessCrash(pid, code, process, type, msg);
            }
        }
    }
}
