package com.nearme.transaction;

import android.content.Context;

import java.util.concurrent.atomic.AtomicInteger;

import org.brivirel.common.executors.Executors;

/**
 * A unit of background work: run() calls onTask once, which reports its outcome through
 * notifySuccess or notifyFailed to the listener and the end listener. Each transaction gets its
 * own id; transactions order by priority, highest first.
 */
public abstract class BaseTransaction<T> implements Runnable, Comparable<BaseTransaction> {

    public enum Priority {
        LOW,
        NORMAL,
        HIGH,
        IMMEDIATE
    }

    private static final AtomicInteger sIdGenerator = new AtomicInteger(0);

    private final int mId;
    private final int mType;
    private final Priority mPriority;
    private Context mContext;
    private String mTag;
    private volatile boolean mCancel = false;
    private volatile TransactionListener<T> mListener;
    private volatile TransactionEndListener<T> mEndListener;

    public BaseTransaction() {
        this(0, Priority.NORMAL);
    }

    public BaseTransaction(Context context) {
        this(0, Priority.NORMAL);
        mContext = context;
    }

    public BaseTransaction(int type, Priority priority) {
        mId = sIdGenerator.incrementAndGet();
        mType = type;
        mPriority = priority == null ? Priority.NORMAL : priority;
    }

    public abstract T onTask();

    @Override
    public void run() {
        if (!mCancel) {
            onTask();
        }
    }

    public void notifySuccess(T result, int code) {
        if (mCancel) {
            return;
        }
        TransactionListener<T> listener = mListener;
        if (listener != null) {
            listener.onTransactionSucess(mType, mId, code, result);
        }
        TransactionEndListener<T> endListener = mEndListener;
        if (endListener != null) {
            endListener.onTransactionSuccess(mType, mId, code, result);
        }
    }

    public void notifyFailed(int code, Object reason) {
        if (mCancel) {
            return;
        }
        TransactionListener<T> listener = mListener;
        if (listener != null) {
            listener.onTransactionFailed(mType, mId, code, reason);
        }
        TransactionEndListener<T> endListener = mEndListener;
        if (endListener != null) {
            endListener.onTransactionFailed(mType, mId, code, reason);
        }
    }

    /**
     * Runs the transaction on the shared IO executor.
     */
    public void executeAsIO() {
        Executors.io().execute(this);
    }

    public void setListener(TransactionListener<T> listener) {
        mListener = listener;
    }

    public TransactionListener<T> getListener() {
        return mListener;
    }

    public void setEndListener(TransactionEndListener<T> endListener) {
        mEndListener = endListener;
    }

    /**
     * A cancelled transaction no longer runs and reports nothing.
     */
    public void cancel() {
        mCancel = true;
    }

    public boolean isCancel() {
        return mCancel;
    }

    public int getId() {
        return mId;
    }

    public int getType() {
        return mType;
    }

    public Priority getPriority() {
        return mPriority;
    }

    public Context getContext() {
        return mContext;
    }

    public String getTag() {
        return mTag;
    }

    public void setTag(String tag) {
        mTag = tag;
    }

    @Override
    public int compareTo(BaseTransaction another) {
        return another.getPriority().ordinal() - getPriority().ordinal();
    }
}
