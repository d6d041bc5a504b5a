/*
 * Collects SwanPageTransaction objects from any thread and runs them on the main looper in the
 * order they were enqueued. enqueueTransaction appends under the lock and posts mExecCommit only
 * when the list grows from empty to one entry, so one post covers a burst. execPendingTransactions
 * keeps draining: it copies the batch into a reused array under the lock, runs it outside the
 * lock, and returns whether anything ran.
 */
package com.baidu.swan.apps.embed.page;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.UiThread;

import java.util.ArrayList;

/**
 * page transaction executor
 */
public class SwanPageTransactExecutor {
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mExecuting;
    private ArrayList<SwanPageTransaction> mPendingTransactions;
    private SwanPageTransaction[] mTmpTransactions;

    private Runnable mExecCommit = new Runnable() {
        @Override
        public void run() {
            execPendingTransactions();
        }
    };

    public synchronized void enqueueTransaction(SwanPageTransaction transaction) {
        if (transaction == null) {
            return;
        }
        if (mPendingTransactions == null) {
            mPendingTransactions = new ArrayList<>();
        }
        mPendingTransactions.add(transaction);
        if (mPendingTransactions.size() != 1) {
            return;
        }

        mHandler.removeCallbacks(mExecCommit);
        mHandler.post(mExecCommit);
    }

    @UiThread
    public boolean execPendingTransactions() {
        // The mExecuting flag stops re-entry from a running transaction, which gets false back.
        // Anything enqueued during a run is picked up by the loop's next pass, which also cancels
        // the post that enqueue made.
        if (mExecuting) {
            return false;
        }

        boolean didExec = false;
        while (true) {
            int size;
            synchronized (this) {
                if (mPendingTransactions == null || mPendingTransactions.size() == 0) {
                    return didExec;
                }
                size = mPendingTransactions.size();
                if (mTmpTransactions == null || mTmpTransactions.length < size) {
                    mTmpTransactions = new SwanPageTransaction[size];
                }
                mPendingTransactions.toArray(mTmpTransactions);
                mPendingTransactions.clear();
                mHandler.removeCallbacks(mExecCommit);
            }

            mExecuting = true;
            for (int i = 0; i < size; i++) {
                mTmpTransactions[i].run();
                mTmpTransactions[i] = null;
            }
            mExecuting = false;
            didExec = true;
        }
    }

}
