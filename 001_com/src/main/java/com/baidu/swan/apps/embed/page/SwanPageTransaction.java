/*
 * Collects page operations on an embed view as deferred actions and replays them in order when
 * run. The add, show, hide and remove builders each queue one closure, and commit hands the whole
 * transaction, as a Runnable, to the view's page transaction executor once. Each closure reads the
 * animation fields when it runs, not when it is queued, so add(f).setCustomAnimations(a,
 * b).commit() still enters f with animation a. The view is held weakly and checked again inside
 * every closure, so an action whose view is gone does nothing.
 */
package com.baidu.swan.apps.embed.page;

import android.os.Looper;

import com.baidu.swan.apps.core.fragment.SwanAppBaseFragment;
import com.baidu.swan.apps.embed.view.SwanAppEmbedView;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.Queue;

public class SwanPageTransaction implements Runnable {

    /**
     * Weak so that a pending or forgotten transaction does not keep the view alive; every access
     * checks for null first.
     */
    private WeakReference<SwanAppEmbedView> mEmbedViewReference;

    private int mEnterAnim;

    private int mExitAnim;

    /**
     * Set by the first successful commit or commitNow so the transaction is enqueued at most once.
     */
    private boolean mCommitted;

    /**
     * Filled by the builder methods and drained by run in insertion order.
     */
    private Queue<Runnable> mPageActions = new LinkedList<>();

    public SwanPageTransaction(SwanAppEmbedView embedView) {
        mEmbedViewReference = new WeakReference<>(embedView);
    }

    /**
     * Silently drops the request when the view is already gone or the fragment is null; the
     * builder is returned either way so chaining continues.
     */
    public SwanPageTransaction add(final SwanAppBaseFragment fragment) {
        if (mEmbedViewReference.get() != null && fragment != null) {
            mPageActions.offer(new Runnable() {
                @Override
                public void run() {
                    if (mEmbedViewReference.get() != null) {
                        mEmbedViewReference.get().addPage(fragment, mEnterAnim);
                    }
                }
            });
        }
        return this;
    }

    /**
     * Returns false on a second call or when the view has been collected, true only when this call
     * enqueued the transaction.
     */
    public boolean commit() {
        if (!mCommitted && mEmbedViewReference.get() != null) {
            mCommitted = true;
            mEmbedViewReference.get().getPageTransactExecutor().enqueueTransaction(this);
            return true;
        }
        return false;
    }

    /**
     * Enqueues if not done yet, then on the main thread asks the executor to run its pending
     * transactions and returns that result; on any other thread it only enqueues and returns
     * false.
     */
    public boolean commitNow() {
        if (mEmbedViewReference.get() == null) {
            return false;
        }
        if (!mCommitted) {
            mCommitted = true;
            mEmbedViewReference.get().getPageTransactExecutor().enqueueTransaction(this);
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return mEmbedViewReference.get().getPageTransactExecutor().execPendingTransactions();
        }
        return false;
    }

    public SwanPageTransaction hide(final SwanAppBaseFragment fragment) {
        if (mEmbedViewReference.get() != null && fragment != null) {
            mPageActions.offer(new Runnable() {
                @Override
                public void run() {
                    if (mEmbedViewReference.get() != null) {
                        mEmbedViewReference.get().hidePage(fragment, mExitAnim);
                    }
                }
            });
        }
        return this;
    }

    public SwanPageTransaction remove(final SwanAppBaseFragment fragment) {
        if (mEmbedViewReference.get() != null && fragment != null) {
            mPageActions.offer(new Runnable() {
                @Override
                public void run() {
                    if (mEmbedViewReference.get() != null) {
                        mEmbedViewReference.get().removePage(fragment, mExitAnim);
                    }
                }
            });
        }
        return this;
    }

    /**
     * Empties the queue as it goes, so running the transaction a second time does nothing.
     */
    @Override
    public void run() {
        while (!mPageActions.isEmpty()) {
            if (mPageActions.peek() != null) {
                Runnable action = mPageActions.poll();
                action.run();
            }
        }
    }

    public SwanPageTransaction show(final SwanAppBaseFragment fragment) {
        if (mEmbedViewReference.get() != null && fragment != null) {
            mPageActions.offer(new Runnable() {
                @Override
                public void run() {
                    if (mEmbedViewReference.get() != null) {
                        mEmbedViewReference.get().showPage(fragment, mEnterAnim);
                    }
                }
            });
        }
        return this;
    }

    /**
     * Zero for either value means no animation, because the view's loadAnimation returns null for
     * a zero id.
     */
    public SwanPageTransaction setCustomAnimations(int enter, int exit) {
        mEnterAnim = enter;
        mExitAnim = exit;
        return this;
    }
}
