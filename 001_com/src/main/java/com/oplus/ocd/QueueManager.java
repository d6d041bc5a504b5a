/*
 * Owns the shared dispatch queues that each new SourceQueue is bound to. Ten global queues, one
 * per qos level and overCommit value, are built when the class loads, and a matching set of IO
 * queues is created on demand. queueCreate picks the queue that matches a QueueAttr, and the other
 * static methods resize queue pools or write the per-level protect and idle-count tables held in
 * ContendUtils, or pass idle timing settings through to ContendUtils.
 */
package com.oplus.ocd;

import android.util.Slog;

public class QueueManager {
    private static final String TAG = "OCD.QueueManager";
    /**
     * Five qos levels times two overCommit values.
     */
    private static final int GLOBAL_QUEUE_LEN = 10;
    private static final DispatchQueue[] GLOBAL_QUEUES = createGlobalQueues();

    /**
     * Kept in a nested class so the IO array is allocated only when this class is first used.
     */
    public static final class IoQueuesHolder {
        static final DispatchQueue[] IO_QUEUES = new DispatchQueue[GLOBAL_QUEUE_LEN];

        private IoQueuesHolder() {
        }
    }

    private QueueManager() {
    }

    /**
     * Fills slot (qos - 1) * 2 + overCommit, so each level holds its overCommit 0 queue then its
     * overCommit 1 queue; background (2) with overCommit 1 lands in slot 3 under the name "bgo".
     * The IO queues differ only in name and the last constructor argument.
     */
    private static DispatchQueue[] createGlobalQueues() {
        DispatchQueue[] queues = new DispatchQueue[GLOBAL_QUEUE_LEN];
        for (int qos = QosType.TYPE_MIN; qos <= QosType.TYPE_MAX; qos++) {
            int qosQueueIndex = (qos - QosType.TYPE_MIN) * 2;
            for (int overCommit = 0; overCommit <= 1; overCommit++) {
                DispatchQueue queue = new DispatchQueue(qos, overCommit, getGlobalQueueName(qos, overCommit),
                                                                        -1, true, false);
                queues[qosQueueIndex + overCommit] = queue;
            }
        }
        return queues;
    }

    /**
     * Returns null instead of throwing for a qos outside 1..5 or an overCommit other than 0 or 1.
     */
    public static DispatchQueue getGlobalQueue(int qos, int overCommit) {
        if (qos < QosType.TYPE_MIN || qos > QosType.TYPE_MAX
                || overCommit < 0 || overCommit > 1) {
            return null;
        }

        int qosQueueIndex = (qos - QosType.TYPE_MIN) * 2;
        int globalQueueIndex = qosQueueIndex + overCommit;
        return GLOBAL_QUEUES[globalQueueIndex];
    }

    /**
     * A two-letter level code then "o" for overCommit 1 or "d" for 0; unknown values are appended
     * as numbers, so qos 7 with overCommit 2 gives "72".
     */
    private static String getGlobalQueueName(int qos, int overCommit) {
        StringBuilder sb = new StringBuilder();
        switch (qos) {
            case QosType.REAL_QOS_MAINTENANCE:
                sb.append("mt");
                break;
            case QosType.REAL_QOS_BACKGROUND:
                sb.append("bg");
                break;
            case QosType.REAL_QOS_DEFAULT:
                sb.append("df");
                break;
            case QosType.REAL_QOS_USER_INITIATED:
                sb.append("in");
                break;
            case QosType.REAL_QOS_USER_INTERACTIVE:
                sb.append("ui");
                break;
            default:
                sb.append(qos);
                break;
        }
        switch (overCommit) {
            case 1:
                sb.append("o");
                break;
            case 0:
                sb.append("d");
                break;
            default:
                sb.append(overCommit);
                break;
        }
        return sb.toString();
    }

    /**
     * Has no range check: qos must be 1..5 and overCommit 0 or 1, or the index leaves the array.
     * With create false it can return null. The unlocked read skips the lock once a queue exists,
     * and the second check inside the lock keeps racing callers from both creating one; names get
     * an "IO" prefix, e.g. "IOuio".
     */
    public static DispatchQueue getIoScheduleQueue(int qos, int overCommit, boolean create) {
        int index = ((qos - QosType.TYPE_MIN) * 2) + overCommit;
        if (IoQueuesHolder.IO_QUEUES[index] == null && create) {
            synchronized(IoQueuesHolder.IO_QUEUES) {
                if (IoQueuesHolder.IO_QUEUES[index] == null) {
                    IoQueuesHolder.IO_QUEUES[index] = new DispatchQueue(qos, overCommit, "IO" + getGlobalQueueName(qos, overCommit), -1, true, true);
                }
            }
        }
        return IoQueuesHolder.IO_QUEUES[index];
    }

    /**
     * The index is always in bounds because the QueueAttr constructor keeps mQos in 1..5 and
     * mOverCommit at 0 or 1; IO attributes get a lazily created IO queue instead.
     */
    public static SourceQueue queueCreate(String label, QueueAttr queueAttr) {
        if (!queueAttr.mIoQueue) {
            return new SourceQueue(label, queueAttr,
                    GLOBAL_QUEUES[(queueAttr.mQos - QosType.TYPE_MIN) * 2 + queueAttr.mOverCommit]);
        } else {
            return new SourceQueue(label, queueAttr, getIoScheduleQueue(queueAttr.mQos, queueAttr.mOverCommit, true));
        }
    }

    /**
     * Uses target only when it matches the attribute's qos and overCommit; a null or mismatched
     * target falls back to the usual selection, which may create an IO queue.
     */
    public static SourceQueue queueCreate(String label, QueueAttr queueAttr, DispatchQueue target) {
        if (target == null || (target.mQos != queueAttr.mQos || target.mOverCommit != queueAttr.mOverCommit)) {
            if (OCDDebugConfig.DEBUG_WARNING && target != null) {
                Slog.w(TAG, "queueCreate ignore target, need " + queueAttr.mQos + "_" + queueAttr.mOverCommit + ", but "
                                + target.mQos + "_" + target.mOverCommit);
            }
            return QueueManager.queueCreate(label, queueAttr);
        }
        return new SourceQueue(label, queueAttr, target);
    }

    public static boolean setDynamicProtect(int qos, int overCommit, boolean io, boolean protect) {
        if (overCommit < 0 || overCommit > 1) {
            if (OCDDebugConfig.DEBUG_WARNING) {
                Slog.w(TAG, "setDynamicProtect illegal overCommit = " + overCommit);
            }
            return false;
        }
        // Entries are grouped per overCommit/io combination, one slot per qos level
        int overIoIndex = overCommit + (io ? 2 : 0);
        // Example: overCommit 1 with io gives block 3, starting at slot 15, and qos 2 then writes
        // slot 16. qos -1 writes all five slots of the block.
        int overIoIndexIndex = overIoIndex * QosType.TYPE_SIZE;
        if (qos == -1) {
            int end = overIoIndexIndex + QosType.TYPE_SIZE;
            for (int index = overIoIndexIndex; index < end; index++) {
                ContendUtils.DYNAMIC_PROTECT[index] = protect;
            }
            return true;
        } else if (qos >= QosType.TYPE_MIN && qos <= QosType.TYPE_MAX) {
            ContendUtils.DYNAMIC_PROTECT[overIoIndexIndex + (qos - QosType.TYPE_MIN)] = protect;
            return true;
        } else {
            if (OCDDebugConfig.DEBUG_WARNING) {
                Slog.w(TAG, "setDynamicProtect illegal qos = " + qos);
            }
            return false;
        }
    }

    public static boolean updateForceIdleCount(int qos, long count) {
        // Applies to the overCommit 0, non-IO entries only.
        return updateForceIdleCount(qos, count, 0, false);
    }

    public static boolean updateForceIdleCount(int qos, long count, int overCommit, boolean io) {
        if (overCommit < 0 || overCommit > 1
                || count < 0) {
            if (OCDDebugConfig.DEBUG_WARNING) {
                Slog.w(TAG, "updateForceIdleCount illegal overCommit = " + overCommit + ", count = " + count);
            }
            return false;
        }

        // Counts above 32 are clamped to 32; negative counts were already rejected above.
        if (count > 32L) {
            count = 32L;
        }
        // Same block layout as setDynamicProtect: overCommit 0 with io starts at slot 10.
        int overIoIndex = overCommit + (io ? 2 : 0);
        int overIoIndexIndex = overIoIndex * QosType.TYPE_SIZE;
        if (qos == -1) {
            int end = overIoIndexIndex + QosType.TYPE_SIZE;
            for (int index = overIoIndexIndex; index < end; index++) {
                ContendUtils.FORCE_IDLE_COUNT[index] = count;
            }
            return true;
        } else if (qos >= QosType.TYPE_MIN && qos <= QosType.TYPE_MAX) {
            ContendUtils.FORCE_IDLE_COUNT[overIoIndexIndex + (qos - QosType.TYPE_MIN)] = count;
            return true;
        } else {
            if (OCDDebugConfig.DEBUG_WARNING) {
                Slog.w(TAG, "updateForceIdleCount illegal qos = " + qos);
            }
            return false;
        }
    }

    /**
     * Validation and storage both happen in ContendUtils.
     */
    public static boolean updateMaxIdleTime(int qos, int overCommit, boolean io, long time) {
        return ContendUtils.updateMaxIdleTime(qos, overCommit, io, time);
    }

    public static boolean updateGlobalQueues(int qos, int overCommit, int poolSize) {
        return updateGlobalQueues(qos, overCommit, poolSize, false);
    }

    /**
     * qos -1 resizes all ten global queues, or with io all ten IO queues, creating any missing; a
     * single level resizes one queue. A non-positive poolSize or bad overCommit returns false
     * before anything changes.
     */
    public static boolean updateGlobalQueues(int qos, int overCommit, int poolSize, boolean io) {
        if (overCommit < 0 || overCommit > 1
                || poolSize <= 0) {
            if (OCDDebugConfig.DEBUG_WARNING) {
                Slog.w(TAG, "updateGlobalQueues error over = " + overCommit + ", size = " + poolSize + ", io = " + io);
            }
            return false;
        }

        if (OCDDebugConfig.DEBUG_SCHEDULE) {
            Slog.w(TAG, "updateGlobalQueues qos = " + qos + ", over = " + overCommit + ", size = "
                    + poolSize + ", io = " + io
                    + ", caller = " + OCDDebugConfig.getCallers(0, -1));
        }
        if (qos == -1) {
            for (int q = QosType.TYPE_MIN; q <= QosType.TYPE_MAX; q++) {
                for (int o = 0; o <= 1; o++) {
                    DispatchQueue queue = io ? getIoScheduleQueue(q, o, true)
                                            : GLOBAL_QUEUES[(q - QosType.TYPE_MIN) * 2 + o];
                    queue.updatePoolSize(poolSize);
                }
            }
            return true;
        }
        if (qos >= QosType.TYPE_MIN && qos <= QosType.TYPE_MAX) {
            DispatchQueue queue = io ? getIoScheduleQueue(qos, overCommit, true)
                                    : GLOBAL_QUEUES[(qos - QosType.TYPE_MIN) * 2
                                            + overCommit];
            queue.updatePoolSize(poolSize);
            return true;
        }
        if (OCDDebugConfig.DEBUG_WARNING) {
            Slog.w(TAG, "updateGlobalQueues error qos = " + qos + ", io = " + io);
        }
        return false;
    }

    /**
     * Passes the three timing values unchanged to ContendUtils.
     */
    public static void updateProtectIdle(long protectTime, long protectIdleTime, long protectDynamicTime) {
        ContendUtils.updateProtectIdle(protectTime, protectIdleTime, protectDynamicTime);
    }
}
