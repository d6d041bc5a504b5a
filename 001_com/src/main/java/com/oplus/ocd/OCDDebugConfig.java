/*
 * Holds the framework's debug switches and diagnostic dumps. A 64-bit system property is read once
 * at class load. Its high 32 bits choose which uid may enable debugging, and its low bits turn on
 * individual log and trace flags that the other classes read directly. dump writes thread and
 * queue state to the log for the "OCDDump" command. debugDump runs the same dump and can also flip
 * named flags at runtime through reflection. getCallers and getLongProperties are small helpers
 * for stack text and property reads.
 */
package com.oplus.ocd;

import android.os.SystemClock;
import android.os.SystemProperties;
import android.util.Slog;

import com.oplus.dispatch.IOCDApi;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicLong;

public class OCDDebugConfig implements IOCDApi {
    private static final String TAG = "OCD.DebugConfig";

    private static final String OCD_DEBUG_PROP = "debug.sys.ocd.debug.config";
    protected static final String PROP_OCD_CONFIG_DEFAULT = "ro.sys.ocd.feature.config";
    protected static final String PROP_OCD_CONFIG_LATEST = "persist.sys.ocd.feature.config";

    public static final int DEFAULT_STACK_DEPTH = 12;
    public static final int MAX_STACK_DEPTH = 100;
    /**
     * Skips the first four entries of the current thread's stack trace before frames are printed.
     */
    protected static final int CALLER_STACK_OFFSET = 4;
    /**
     * Reported in every OCDDump summary line.
     */
    protected static final int VERSION_CODE = 25091801;
    protected static final int CONFIG_VERSION_OFFSET = 32;

    private static final long DEBUG_UID_MASK = 0xFFFFFFFF00000000L;
    /**
     * If the property is missing, the default has the sign bit set, so DEBUG_UID is true and only
     * bit 0 (DEBUG_WARNING) is on.
     */
    private static final long OCD_DEBUG_CONFIG = getLongProperties(OCD_DEBUG_PROP, 0xFFFFFFFF00000001L);
    /**
     * A negative value enables debugging in every process. Otherwise the high half must equal this
     * uid. Example: 0x0000271000000004 enables only DEBUG_TRACE, and only in uid 10000.
     */
    private static final boolean DEBUG_UID = (OCD_DEBUG_CONFIG < 0 || ((OCD_DEBUG_CONFIG & DEBUG_UID_MASK) >> 32) == android.os.Process.myUid());

    /**
     * The flags are not final so debugDump can switch them at runtime.
     */
    public static boolean DEBUG_WARNING = DEBUG_UID && (OCD_DEBUG_CONFIG & (1 << 0)) != 0;
    public static boolean DEBUG_VERBOSE = DEBUG_UID && (OCD_DEBUG_CONFIG & (1 << 1)) != 0;
    public static boolean DEBUG_TRACE = DEBUG_UID && (OCD_DEBUG_CONFIG & (1 << 2)) != 0;
    public static boolean DEBUG_DISPATCH = DEBUG_UID && (OCD_DEBUG_CONFIG & (1 << 3)) != 0;
    public static boolean DEBUG_CONTENTION = DEBUG_UID && (OCD_DEBUG_CONFIG & (1 << 4)) != 0;
    public static boolean DEBUG_SEMAPHORE = DEBUG_UID && (OCD_DEBUG_CONFIG & (1 << 5)) != 0;
    public static boolean DEBUG_QOS = DEBUG_UID && (OCD_DEBUG_CONFIG & (1 << 6)) != 0;
    public static boolean DEBUG_MANAGER = DEBUG_UID && (OCD_DEBUG_CONFIG & (1 << 7)) != 0;
    public static boolean DEBUG_FD_LISTEN = DEBUG_UID && (OCD_DEBUG_CONFIG & (1 << 8)) != 0;
    public static boolean DEBUG_CONCURRENT_WORK_SLOW = DEBUG_UID && (OCD_DEBUG_CONFIG & (1 << 9)) != 0;
    public static boolean DEBUG_SERIAL_WORK_SLOW = DEBUG_UID && (OCD_DEBUG_CONFIG & (1 << 10)) != 0;
    public static boolean DEBUG_HANDLER_WORK_SLOW = DEBUG_UID && (OCD_DEBUG_CONFIG & (1 << 11)) != 0;
    public static boolean DEBUG_SLOW_THREAD = DEBUG_UID && (OCD_DEBUG_CONFIG & (1 << 12)) != 0;
    public static boolean DEBUG_FD_HELPER = DEBUG_UID && (OCD_DEBUG_CONFIG & (1 << 13)) != 0;
    public static boolean DEBUG_OCD_ES = DEBUG_UID && (OCD_DEBUG_CONFIG & (1 << 14)) != 0;
    public static boolean DEBUG_OCD_DEPS = DEBUG_UID && (OCD_DEBUG_CONFIG & (1 << 15)) != 0;
    public static boolean DEBUG_OCD_HELPER = DEBUG_UID && (OCD_DEBUG_CONFIG & (1 << 16)) != 0;
    public static boolean DEBUG_SCHEDULE = DEBUG_UID && (OCD_DEBUG_CONFIG & (1 << 17)) != 0;



    /**
     * Returns true for any "OCDDump" command, even when nothing is printed. The dump is skipped
     * when the first option is "thread_stack" or OThread.LAST_ID is still 0.
     */
    public static boolean dump(String cmd, String[] options) {
        Slog.w(TAG, "dump type: " + cmd + ", args: " + Arrays.toString(options));
        if("OCDDump".equals(cmd)) {
            if(options == null || options.length <= 0 || !"thread_stack".equals(options[0])) {
                if(OThread.LAST_ID.get() != 0) {

                    Set<Map.Entry<Thread, StackTraceElement[]>> entrySet = Thread.getAllStackTraces().entrySet();
                    int count = 0;
                    for (Map.Entry<Thread, StackTraceElement[]> entry : entrySet) {
                        Thread key = entry.getKey();
                        if (key instanceof OThread) {
                            // Counts only OThread instances whose own dump returns a non-null
                            // result.
                            if (((OThread) key).dump(true, true) != null) count++;
                        }
                    }
                    long execTime = SystemClock.elapsedRealtime();
                    Slog.w(TAG, "OCDDump pid = " + android.os.Process.myPid()  + ", time = " + execTime + ", id = " + OThread.LAST_ID.get() + ", running = " + count + ", dynamic = " + Arrays.toString(ContendUtils.DYNAMIC_PROTECT)
                                  + ", idleTime = " + Arrays.toString(ContendUtils.MAX_IDLE_TIME) + ", force = " + Arrays.toString(ContendUtils.FORCE_IDLE_COUNT) + ", enable = " + WorkDispatch.isOCDEnable()
                                  + ", system = ocd, version = " + VERSION_CODE);
                    logDispatchQueue();
                }
            }
            return true;
        }
        return false;
    }

    /**
     * 获取调用者处调用栈
     * @param deepth 起始的调用栈层级，负数按0处理
     * @param maxLength 调用栈打印最大长度
     * @return 调用栈字符串
     */
    public static String getCallers(final int deepth, final int maxLength) {
        // Example: deepth 0, maxLength 3 and a 10-frame stack give end 6, print frames 4, 5 and 6,
        // then append "6<bottom of call stack> ". A maxLength of 0 or less falls back to
        // MAX_STACK_DEPTH.
        final StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        StringBuilder buffer = new StringBuilder();
        int size = maxLength > 0 ? maxLength : MAX_STACK_DEPTH;
        int start = Math.max(deepth, 0);
        int end = stack.length - CALLER_STACK_OFFSET;
        for (int i = start; i < end && i < size; i++) {
            StackTraceElement st = stack[i + CALLER_STACK_OFFSET];
            buffer.append(st.getClassName() + "."+ st.getMethodName() + ":" + st.getLineNumber()).append(" ");
        }
        return buffer.append(end).append("<bottom of call stack> ").toString();
    }

    /**
     * 系统属性查找后转long
     * @param name 属性名
     * @param def 默认值
     * @return long值
     */
    public static long getLongProperties(String name, long def) {
        // Any exception from the property read is logged and the default is returned, so
        // class-load callers get a value.
        try {
            return SystemProperties.getLong(name, def);
        } catch (Exception e) {
            Slog.w(TAG, "getLongProperties error key: " + name + ",def: " + def, e);
            return def;
        }

    }

    private static void logDispatchQueue() {
        // Walks qos 1 to 5 with over 0 and 1. A global or IO queue is logged only when it has busy
        // pool slots or queued data.
        for (int qosIndex = 0; qosIndex < 5; ++qosIndex) {
            for (int overIndex = 0; overIndex < 2; ++overIndex) {
                int qos = qosIndex + 1;
                DispatchQueue dispatchQueue = QueueManager.getGlobalQueue(qos, overIndex);
                if (dispatchQueue != null && (dispatchQueue.mRemainPoolSize.get() != dispatchQueue.mMaxPoolSize.get() || dispatchQueue.mData.peek() != null)) {
                    Slog.w(TAG, "schedule = " + dispatchQueue);
                }

                dispatchQueue = QueueManager.getIoScheduleQueue(qos, overIndex, false);
                if (dispatchQueue != null && (dispatchQueue.mRemainPoolSize.get() != dispatchQueue.mMaxPoolSize.get() || dispatchQueue.mData.peek() != null)) {
                    Slog.w(TAG, "io = " + dispatchQueue);
                }

                // Scheduler slots take 0 to 9 and IO slots take 10 to 19. For qos 3 and over 1
                // they are 7 and 17, so both arrays need at least 20 entries.
                int schedFlag = qosIndex + overIndex * 5;
                int ioFlag = qosIndex + (overIndex + 2) * 5;
                ConcurrentLinkedQueue[] deadQueues = OThread.DEAD_THREAD_TIME_QUEUE;
                AtomicLong[] lastIdleUpdate = ContendUtils.LAST_IDLE_UPDATE;
                Slog.w(TAG, "OCDDump dead qos = " + qos + ", over = " + overIndex + ", size = " + deadQueues[schedFlag].size()
                              + ", oldDead = " + deadQueues[schedFlag].peek() + ", update = " + lastIdleUpdate[schedFlag].get()
                              + ", io-size = " + deadQueues[ioFlag].size()
                              + ", io-oldDead = " + deadQueues[ioFlag].peek() + ", io-update = " + lastIdleUpdate[ioFlag].get());
            }
        }

    }

    @Override
    public void debugDump(String s, String[] strings) {
        // Every call first runs dump with the same arguments, then handles the flag command.
        dump(s, strings);
        // Example: "debug 1 DEBUG_TRACE DEBUG_QOS" sets both flags true; "1" or "on" enables and
        // any other value disables. At least one name after the value is required.
        if(strings != null && strings.length > 2 && "debug".equals(strings[0])) {
            boolean enable = "1".equals(strings[1]) || "on".equals(strings[1]);
            for (int i = 2; i < strings.length; i++) {
                String name = strings[i];
                if(name == null) continue;
                try {
                    // An unknown name or a field that is not boolean throws, and the name is
                    // skipped without a log line. A non-static field is logged but left unchanged.
                    Field field = OCDDebugConfig.class.getDeclaredField(name);
                    field.setAccessible(true);
                    if(Modifier.isStatic(field.getModifiers())) {
                        field.setBoolean(null, enable);
                    }
                    Slog.w(TAG, name + " = " + enable);
                } catch (Exception e) {
                    continue;
                }
            }
        }
    }
}
