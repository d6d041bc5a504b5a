/*
 * Sends dispatch events to the platform statistics log as one atom. Each call to write carries a
 * numeric type code, taken from the constants below, and a free-form string. It also adds a fixed
 * leading int, the current package and process names, the pid, the tid and the wall-clock time.
 * Package and process names are looked up once and cached with double-checked locking on volatile
 * fields. From API 33 on, the process name is instead asked for on every call.
 */
package com.oplus.ocd;

import android.annotation.Nullable;
import android.app.ActivityThread;
import android.os.Build;
import android.os.Process;
import android.util.StatsEvent;
import android.util.StatsLog;

public class OCDStatsLog {
    private static final int ANDROID_S = 31;                    // Build.VERSION_CODES.S;
    private static final int TIRAMISU = 33;                     // Build.VERSION_CODES.TIRAMISU;
    private static volatile String sPackageName = null;       // ActivityThread.currentPackageName();
    private static volatile String sProcessName = null;       // ActivityThread.currentProcessName();

    private static final int OPLUS_DISPATCH_REPORTED = 100181;

    protected static final int PUSH_SYNC_WORK_LOCK_ERROR = 1;
    protected static final int PUSH_ASYNC_AND_WAIT_LOCK_ERROR = 2;
    protected static final int SEMAPHORE_WAIT_WARNING = 3;
    protected static final int SEMAPHORE_WAIT_OUT = 4;
    protected static final int UNEXPECTED_LOCK_IN_RESET = 6;
    protected static final int PENDING_THREAD_ERROR = 10;

    protected static final int ABNORMAL_SQ_SIZE_ERROR = 11;
    protected static final int ABNORMAL_SCHEDULE_SIZE_ERROR = 12;
    protected static final int SCHEDULE_QOS_ERROR = 13;
    protected static final int WAIT_INTERRUPT_ERROR = 14;

    protected static final int ABNORMAL_SLOW_SIZE_WARN = 17;            // slow task size warn
    protected static final int ABNORMAL_DISPATCH_TIME = 18;             // execute time message
    protected static final int ABNORMAL_SLOW_THREAD = 19;               // slow thread warn

    public static void write(int type, @Nullable String value) {
        // Before API 31 the call returns without reporting anything.
        if (Build.VERSION.SDK_INT < ANDROID_S) return;

        final String pkgName = currentPackageName();
        final String procName = currentProcessName();
        final int pid = Process.myPid();
        final int tid = Process.myTid();

        StatsEvent.Builder builder = StatsEvent.newBuilder();

        // StatsEvent fields are positional, so the order of the writes below must stay in step
        // with the atom's field layout.
        builder.setAtomId(OPLUS_DISPATCH_REPORTED);
        builder.writeInt(25091801);
        builder.writeInt(type);
        builder.writeString(pkgName);
        builder.writeString(procName);
        builder.writeInt(pid);
        builder.writeInt(tid);
        builder.writeLong(System.currentTimeMillis());
        builder.writeString(value);
        // Lets the builder use a pooled buffer; the event is built and written right after.
        builder.usePooledBuffer();

        StatsLog.write(builder.build());
    }

    private static String currentPackageName() {
        if (sPackageName == null) {
            synchronized (OCDStatsLog.class) {
                if (sPackageName == null) {
                    String name = ActivityThread.currentPackageName();
                    // A null result is cached as "system_server", so the lookup runs at most once
                    // either way.
                    sPackageName = (name == null) ? "system_server" : name;
                }
            }
        }
        return sPackageName;
    }

    private static String currentProcessName() {
        if (Build.VERSION.SDK_INT >= TIRAMISU) {
            // From API 33 the public Process.myProcessName is asked on each call, and the cache
            // below is not used.
            return Process.myProcessName();
        }

        if (sProcessName == null) {
            synchronized (OCDStatsLog.class) {
                if (sProcessName == null) {
                    String name = ActivityThread.currentProcessName();
                    // A null result is cached as "unknown", so the fallback lookup also runs only
                    // once.
                    sProcessName = (name == null) ? "unknown" : name;
                }
            }
        }

        return sProcessName;
    }
}
