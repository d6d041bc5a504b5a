/*
 * Tracks and changes thread qos levels. Each thread's recorded qos lives in a ThreadLocal that
 * getCurrentQos reads and updateCurrentQos writes. updateThreadQos checks the requested level,
 * records it, and only when it changed asks OProcess to apply it, returning the int array OProcess
 * gives back. priorityReset records a level and hands a saved nice value back to OProcess, while
 * resetByQos sets an OThread's Android priority straight from its qos.
 */
package com.oplus.ocd;

import android.os.Debug;
import android.util.Slog;

import java.util.Arrays;

public class QosUtils {
    private static final String TAG = "OCD.QosUtils";
    /**
     * The exact length priorityReset requires of its nice array; any other length makes it return
     * false.
     */
    private static final int QOS_SET_RESULT_LENGTH = 2;

    /**
     * Per thread; null means nothing has been recorded on this thread, read as QOS_UNSPECIFIED.
     */
    private static final ThreadLocal<Integer> QOS_CURRENT = new ThreadLocal<>();

    public static int getCurrentQos() {
        Integer current = QOS_CURRENT.get();
        if (current == null) {
            return QosType.QOS_UNSPECIFIED;
        } else {
            return current;
        }
    }

    /**
     * Forces qos into 1..5: an out-of-range qos falls back to oldQos if that is in range, else to
     * REAL_QOS_DEFAULT. Example: qos 9 with oldQos 2 gives 2; qos 0 with oldQos -1 gives 3.
     */
    public static int getEffectiveQos(int qos, int oldQos) {
        if (qos < QosType.TYPE_MIN || qos > QosType.TYPE_MAX) {
            if (OCDDebugConfig.DEBUG_WARNING) {
                Slog.w(TAG, "illegal qos = " + qos + ", call = " + OCDDebugConfig.getCallers(0, -1));
            }
            if (oldQos >= QosType.TYPE_MIN && oldQos <= QosType.TYPE_MAX) {
                qos = oldQos;
            } else {
                qos = QosType.REAL_QOS_DEFAULT;
            }
        }
        return qos;
    }

    /**
     * Returns true only when qos is a real level (1..5) and oldQos is 0 or a real level; tid and
     * init do not affect the result, and updateThreadQos rejects the request when this is false.
     */
    private static boolean isIllegalQos(int qos, int oldQos, int tid, boolean init) {
        return qos >= QosType.TYPE_MIN && qos <= QosType.TYPE_MAX
                            && (oldQos == QosType.QOS_UNSPECIFIED
                                || (oldQos >= QosType.TYPE_MIN && oldQos <= QosType.TYPE_MAX));
    }

    /**
     * Records qos as this thread's qos first, so the record changes even when the reset is skipped
     * or fails. Returns true without touching priority when nice[0] is 0 or nice[1] is
     * Integer.MAX_VALUE.
     */
    public static boolean priorityReset(int[] nice, OThread thread, int qos) {
        updateCurrentQos(qos, -1);
        if (nice == null || nice.length != QosUtils.QOS_SET_RESULT_LENGTH) {
            return false;
        }
        if (nice[0] == 0 || nice[1] == Integer.MAX_VALUE) {
            return true;
        }

        int tid = -1;
        if (thread != null) {
            // Only the calling thread can be reset; a null thread leaves tid at -1 for OProcess.
            if (thread.mTid != android.os.Process.myTid()) {
                return false;
            }
            tid = thread.mTid;
        }
        if (OCDDebugConfig.DEBUG_QOS) {
            Slog.d(TAG, "priorityReset orgNice = " + android.os.Process.getThreadPriority(android.os.Process.myTid()));
        }
        int oldNice = nice[1];
        if (OCDDebugConfig.DEBUG_TRACE) {
            DispatchTrace.priorityResetStart(oldNice, qos, tid);
        }
        // nice[1] goes to OProcess as oldNice, and its returned flag becomes this method's result.
        boolean result = OProcess.ocdPriorityReset(oldNice, qos, tid);
        if (OCDDebugConfig.DEBUG_QOS) {
            Slog.d(TAG, "priorityReset oldNice = " + oldNice + ", tid = " + tid + ", result = " + result
                    + ", oldQos = " + qos
                    + ", newNice = " + android.os.Process.getThreadPriority(android.os.Process.myTid()));
        }
        if (OCDDebugConfig.DEBUG_TRACE) {
            DispatchTrace.priorityResetEnd();
        }
        return result;
    }

    /**
     * Each real level maps to one Android priority constant; any other qos keeps the
     * Integer.MAX_VALUE sentinel, and nothing is set when the thread already has the target
     * priority.
     */
    public static void resetByQos(DispatchObject dispatch, OThread owner) {
        if (owner == null) {
            return;
        }
        int currentNice = android.os.Process.getThreadPriority(owner.mTid);
        int needNice = Integer.MAX_VALUE;
        switch (owner.mQos) {
            case QosType.REAL_QOS_MAINTENANCE:
                needNice = android.os.Process.THREAD_PRIORITY_LOWEST;
                break;
            case QosType.REAL_QOS_BACKGROUND:
                needNice = android.os.Process.THREAD_PRIORITY_BACKGROUND;
                break;
            case QosType.REAL_QOS_DEFAULT:
                needNice = android.os.Process.THREAD_PRIORITY_DEFAULT;
                break;
            case QosType.REAL_QOS_USER_INITIATED:
                needNice = android.os.Process.THREAD_PRIORITY_FOREGROUND;
                break;
            case QosType.REAL_QOS_USER_INTERACTIVE:
                needNice = android.os.Process.THREAD_PRIORITY_VIDEO;
                break;
            default:
                break;
        }
        if (needNice != Integer.MAX_VALUE && needNice != currentNice) {
            android.os.Process.setThreadPriority(owner.mTid, needNice);
            if (OCDDebugConfig.DEBUG_QOS) {
                Slog.d(TAG, "resetByQos currentNice = " + currentNice + ", needNice = " + needNice
                            + ", dispatch = " + dispatch);
            }
        }
    }

    /**
     * Wraps OProcess.ocdSetQosLevel with debug logging and trace markers; its returned array
     * passes through unchanged.
     */
    private static int[] setQosLevel(int qos, int tid, boolean reset, boolean realTime) {
        if (OCDDebugConfig.DEBUG_QOS) {
            Slog.d(TAG, "setQosLevel orgNice = " + android.os.Process.getThreadPriority(android.os.Process.myTid()));
        }
        if (OCDDebugConfig.DEBUG_TRACE) {
            DispatchTrace.setQosLevelStart(qos, tid, reset);
        }
        int[] priorityInfo = OProcess.ocdSetQosLevel(qos, tid, reset, realTime);
        if (OCDDebugConfig.DEBUG_QOS) {
            Slog.d(TAG, "set qos level = " + qos + ", oldPriority = " + Arrays.toString(priorityInfo)
                    + ", tid = " + tid + ", max = " + reset
                    + ", newNice = " + android.os.Process.getThreadPriority(android.os.Process.myTid()));
        }
        if (OCDDebugConfig.DEBUG_TRACE) {
            DispatchTrace.setQosLevelEnd();
        }
        return priorityInfo;
    }

    /**
     * A negative oldQos means use this thread's recorded qos. Stores newQos only when it differs
     * and reports whether it did: recorded 3 and newQos 3 returns false and stores nothing.
     */
    public static boolean updateCurrentQos(int newQos, int oldQos) {
        if (oldQos < 0) {
            oldQos = getCurrentQos();
        }
        boolean update = false;
        if (oldQos != newQos) {
            QOS_CURRENT.set(newQos);
            update = true;
            if (OCDDebugConfig.DEBUG_QOS) {
                Slog.d(TAG, "update qos " + oldQos + " -> " + newQos);
            }
        }

        return update;
    }

    /**
     * A negative tid targets the calling thread and a negative oldQos uses the recorded qos.
     * Returns null when isIllegalQos fails or newQos equals the recorded qos, so only a real
     * change reaches OProcess.
     */
    public static int[] updateThreadQos(int newQos, int oldQos, int tid, boolean reset, boolean realTime) {
        if (tid < 0) {
            tid = android.os.Process.myTid();
        }
        if (oldQos < 0) {
            oldQos = getCurrentQos();
        }
        if (!isIllegalQos(newQos, oldQos, tid, realTime)) {
            if (OCDDebugConfig.DEBUG_WARNING) {
                Slog.w(TAG, "isIllegalQos tid = " + tid + ", qos = " + newQos + ", oldQos = " + oldQos
                        + ", init = " + realTime + ", call = " + Debug.getCallers(12));
            }
            return null;
        }

        if (updateCurrentQos(newQos, oldQos)) {
            return setQosLevel(newQos, tid, reset, realTime);
        }
        return null;
    }

    /**
     * True only for a raise to a real level: curQos 2 with newQos 4 gives true; curQos 4 with
     * newQos 2, or any newQos of 6, gives false.
     */
    public static boolean needUpdateQos(int curQos, int newQos) {
        return curQos < newQos && newQos >= QosType.TYPE_MIN && newQos <= QosType.TYPE_MAX;
    }
}
