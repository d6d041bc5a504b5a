/*
 * Tracks crash listeners for each MSP process name and hands crash-related work to the shared
 * ThreadExecutor pool. Registering a listener, reporting a crash and scheduling init each build a
 * task and run it on that pool. Each of these is skipped silently when the pool is null.
 * prepareRecover stores the installed MSP version in sp_common_file, and the CrashTask queued by
 * scheduleInit removes those keys along with the crash and launch counters.
 */
package com.heytap.mspsdk.core.crash;

import android.content.Context;

import com.heytap.mspsdk.executor.ThreadExecutor;
import com.heytap.mspsdk.log.MspLog;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ThreadPoolExecutor;

public final class AppCrashManager {

    public final static ProcessNames appCrashProcessNameKey = new ProcessNames();
    /**
     * Created lazily on the first registration, this maps a process name to its
     * CopyOnWriteArrayList of listeners.
     */
    public static Map listenersByProcess;

    /**
     * 添加runtime process的listener
     *
     * @param context context
     */
    public final synchronized void addProcessCrashListener(final Context context, final String msp_process, final MspProcessCrashListener msp_process_crash_listener) {
        MspLog.d("AppCrashManager", "addMspProcessCrashListener:" + msp_process);
        if (listenersByProcess == null) {
            listenersByProcess = new ConcurrentHashMap<>();
        }

        List<MspProcessCrashListener> msp_crash_listeners = null;
        if (listenersByProcess.containsKey(msp_process)) {
            msp_crash_listeners = (List<MspProcessCrashListener>) listenersByProcess.get(msp_process);
        }

        if (msp_crash_listeners == null) {
            msp_crash_listeners = new CopyOnWriteArrayList<>();
        }

        // Caps each process list. Lists of size 0 to 10 still accept a listener, so a list stops
        // growing at 11 entries and later listeners are dropped without queuing a task.
        if (msp_crash_listeners.size() > 10) {
            return;
        }
        msp_crash_listeners.add(msp_process_crash_listener);

        // Needed when the list was just created; for an existing list this puts the same object
        // back.
        listenersByProcess.put(msp_process, msp_crash_listeners);

        ThreadExecutor threadExecutor = ThreadExecutor.getInstance();
        CrashListenerTask task = new CrashListenerTask(0, this, context);
        ThreadPoolExecutor executor = threadExecutor.pool;
        if (executor != null) {
            executor.execute(task);
        }

    }

    /**
     * 上报进程崩溃的信息
     *
     * @param context context
     * @param msp_process msp_process
     * @param error_code error_code
     */
    public final synchronized void reportProcessCrash(final Context context, final String msp_process, final int pid, final int error_code, final int error_type, final String msg) {
        // The lock only covers building and queuing the task; the work itself runs later on the
        // pool, outside it.
        ThreadExecutor threadExecutor = ThreadExecutor.getInstance();
        CrashReportTask task = new CrashReportTask(context, msp_process, pid, error_code, error_type, msg);
        ThreadPoolExecutor executor = threadExecutor.pool;
        if (executor != null) {
            executor.execute(task);
        }

    }

    /**
     * Stores the MSP version now installed, so the next recovery check compares against it.
     */
    public final void prepareRecover(Context context) {
        // The write is asynchronous through apply() and is not guarded by the instance lock.
        com.heytap.mspsdk.core.MspPackageInfo info = com.heytap.mspsdk.core.MspPackageInfo.of(context);
        context.getApplicationContext().getSharedPreferences("sp_common_file", Context.MODE_PRIVATE).edit()
                .putInt("key_version_code", info.versionCode).putString("key_version_name", info.name).apply();
    }

    public final synchronized void scheduleInit(final Context context) {
        ThreadExecutor threadExecutor = ThreadExecutor.getInstance();
        CrashTask task = new CrashTask(context, 0);
        ThreadPoolExecutor executor = threadExecutor.pool;
        if (executor != null) {
            executor.execute(task);
        }
    }

}
