/*
 * Describes how a queue runs: serial or concurrent, its qos, an overCommit value, a concurrency
 * cap, a time-queue flag and an IO flag. The constructor normalizes every input, so any QueueAttr
 * holds a qos in 1..5 and an overCommit of 0 or 1, which QueueManager relies on when indexing its
 * queue arrays. Preset constants cover common combinations and Builder assembles the rest before
 * handing them to the same constructor.
 */
package com.oplus.ocd;

import android.util.Slog;

public class QueueAttr {
    public static final String TAG = "OCD.QueueAttr";

    public final boolean mConcurrent;
    public final int mQos;

    public final int mOverCommit;
    protected final int mMaxConcurrency;
    protected final boolean mIsTimeQueue;
    protected final boolean mIoQueue;

    /**
     * Concurrent presets cap concurrency at the CPU count; serial presets cap it at 1.
     */
    public static final QueueAttr QUEUE_CONCURRENT = new QueueAttr(true, QosType.QOS_DEFAULT,
                                                        0, DispatchQueue.NUM_OF_CPUS,
                                                        false, false);
    public static final QueueAttr QUEUE_SERIAL = new QueueAttr(false, QosType.QOS_DEFAULT,
                                                    0, 1, false, false);

    public static final QueueAttr QUEUE_IO = new QueueAttr(false, QosType.QOS_DEFAULT,
                                                    0, 1, false, true);

    public static final QueueAttr QUEUE_BG = new QueueAttr(false, QosType.QOS_BACKGROUND,
                                                    0, 1, false, false);

    public static final QueueAttr QUEUE_CONCURRENT_BG = new QueueAttr(true, QosType.QOS_BACKGROUND,
                                                    0, DispatchQueue.NUM_OF_CPUS,
                                                    false, false);

    public static final QueueAttr QUEUE_FG = new QueueAttr(false, QosType.QOS_USER_INITIATED,
                                                    0, 1, false, false);

    public static final QueueAttr QUEUE_CONCURRENT_FG = new QueueAttr(true, QosType.QOS_USER_INITIATED,
                                                    0, DispatchQueue.NUM_OF_CPUS,
                                                    false, false);

    /**
     * The time presets set the time-queue flag, which the constructor keeps only for serial
     * queues.
     */
    public static final QueueAttr QUEUE_SERIAL_TIME = new QueueAttr(false, QosType.QOS_DEFAULT,
                                                    0, 1, true, false);

    public static final QueueAttr QUEUE_BG_TIME = new QueueAttr(false, QosType.QOS_BACKGROUND,
                                                    0, 1, true, false);

    public static final QueueAttr QUEUE_FG_TIME = new QueueAttr(false, QosType.QOS_USER_INITIATED,
                                                    0, 1, true, false);

    /**
     * Built by the first toString call and reused afterwards; every field it shows is final, so
     * the cached text stays accurate.
     */
    private String mShortStringName;

    public QueueAttr(boolean _concurrent, int _qos, int _overCommit, int _maxConcurrency,
            boolean _isTimeQueue, boolean _ioQueue) {
        mConcurrent = _concurrent;
        // With oldQos -1 an out-of-range qos becomes REAL_QOS_DEFAULT, e.g. QOS_UNSPECIFIED (0) is
        // stored as 3.
        mQos = QosUtils.getEffectiveQos(_qos, -1);
        // Any overCommit other than 0 or 1 is replaced with 0.
        if (_overCommit >= 0 && _overCommit <= 1) {
            mOverCommit = _overCommit;
        } else {
            if (OCDDebugConfig.DEBUG_WARNING) {
                Slog.w(TAG, "illegal overCommit = " + _overCommit);
            }
            mOverCommit = 0;
        }
        // Serial queues and non-positive caps become 1: concurrent with 0 gives 1, concurrent with
        // 8 stays 8, serial with 8 gives 1.
        mMaxConcurrency = (_maxConcurrency <= 0 || !_concurrent) ? 1 : _maxConcurrency;
        // A concurrent queue never keeps the time-queue flag.
        mIsTimeQueue = _concurrent ? false : _isTimeQueue;
        mIoQueue = _ioQueue;
    }

    @Override
    public String toString() {
        if (mShortStringName != null) {
            return mShortStringName;
        }

        StringBuilder sb = new StringBuilder(48);
        sb.append("QA{");
        sb.append(mConcurrent);
        sb.append(",");
        sb.append(mQos);
        sb.append(",");
        sb.append(mOverCommit);
        sb.append(",");
        sb.append(mMaxConcurrency);
        sb.append(",");
        sb.append(mIsTimeQueue);
        sb.append(",");
        sb.append(mIoQueue);
        sb.append("}");

        mShortStringName = sb.toString();
        return mShortStringName;
    }

    /**
     * Starts as a concurrent default-qos queue capped at NUM_OF_CPUS. mSetConcurrency records that
     * a cap was given explicitly, so later setOverCommit or setConcurrent(true) calls leave it
     * alone.
     */
    public static final class Builder {
        private boolean mConcurrent;
        private int mQos;
        private int mOverCommit;
        private int mMaxConcurrency;
        private boolean mIsTimeQueue;
        private boolean mIoQueue;

        private boolean mSetConcurrency;

        public Builder() {
            mConcurrent = true;
            mQos = QosType.QOS_DEFAULT;
            mOverCommit = 0;
            mMaxConcurrency = DispatchQueue.NUM_OF_CPUS;
            mIsTimeQueue = false;
            mIoQueue = false;

            mSetConcurrency = false;
        }

        public QueueAttr build() {
            return new QueueAttr(mConcurrent, mQos, mOverCommit, mMaxConcurrency, mIsTimeQueue, mIoQueue);
        }

        public Builder setConcurrent(boolean concurrent, int maxConcurrency) {
            mConcurrent = concurrent;
            mMaxConcurrency = maxConcurrency;
            mSetConcurrency = true;
            return this;
        }

        /**
         * Without an explicit cap, enabling concurrency picks 32 when overCommit is already 1,
         * else NUM_OF_CPUS; disabling always sets 1, even after an explicit cap.
         */
        public Builder setConcurrent(boolean concurrent) {
            mConcurrent = concurrent;
            if (concurrent) {
                if (!mSetConcurrency) {
                    mMaxConcurrency = mOverCommit == 1 ? 32 : DispatchQueue.NUM_OF_CPUS;
                }
            } else {
                mMaxConcurrency = 1;
            }
            return this;
        }

        public Builder setIoQueue(boolean ioQueue) {
            mIoQueue = ioQueue;
            return this;
        }

        public Builder setIsTimeQueue(boolean isTimeQueue) {
            mIsTimeQueue = isTimeQueue;
            return this;
        }

        /**
         * Raises the cap to 32 for any overCommit value unless a cap was set explicitly: new
         * Builder().setOverCommit(1) builds with 32, but setConcurrent(true, 4) first keeps 4.
         * Values other than 0 or 1 are only zeroed later by the constructor.
         */
        public Builder setOverCommit(int overCommit) {
            mOverCommit = overCommit;
            if (!mSetConcurrency) {
                mMaxConcurrency = 32;
            }
            return this;
        }

        public Builder setQos(int qos) {
            mQos = qos;
            return this;
        }
    }
}
