/*
 * Pairs a SourceQueue with the DispatchObject scheduled from it and a concurrency flag, giving
 * each pairing a unique id and a log-friendly description.
 */
package com.oplus.ocd;

import java.util.concurrent.atomic.AtomicInteger;

public class ScheduleObject {
    protected static final AtomicInteger LAST_ID = new AtomicInteger();

    protected final int mId;
    protected final SourceQueue mSourceQueue;
    protected final DispatchObject mDispatchObject;
    protected final boolean mConcurrent;

    public ScheduleObject(SourceQueue queue, DispatchObject dispatchObject, boolean concurrent) {
        // Ids count down from one counter shared by all threads: the first object gets -1, the
        // next -2.
        mId = LAST_ID.decrementAndGet();
        mDispatchObject = dispatchObject;
        mSourceQueue = queue;
        mConcurrent = concurrent;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(mId);
        sb.append("_");
        sb.append(mConcurrent);
        sb.append("_");
        sb.append(mSourceQueue.mName);
        sb.append("_");
        sb.append(mSourceQueue.mId);
        sb.append("_");
        sb.append(mSourceQueue.mScheduleCount);
        sb.append("_");
        sb.append(mSourceQueue.getWorkSize());
        sb.append("_");
        // With no dispatch object the text shows "(p)" followed by the source queue's peek()
        // result.
        if (mDispatchObject != null) {
            sb.append(mDispatchObject);
        } else {
            sb.append("(p)");
            sb.append(mSourceQueue.peek());
        }
        return sb.toString();
    }
}
