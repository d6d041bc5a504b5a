/*
 * Shows a single progress overlay in place of a result view and removes it when loading ends or a
 * timeout fires. The constructor adds a SingleGameLoadingView to the result view's parent and arms
 * a 5000 ms timeout that calls endLoading. Every progress call cancels that timeout first, so it
 * ends loading only if nothing reports progress in time. setLoadingTimeout rearms it with a
 * caller-given number of seconds. Engine progress fills the first half of the bar and CP progress
 * the second, while setSelfLoadingProgress draws its value unchanged.
 */
package com.nearme.play.battle.component.loader.impl;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.nearme.play.battle.component.loader.GameLoaderHelper;
import com.nearme.play.battle.component.loader.view.SingleGameLoadingView;
import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.R;

import java.util.List;
import java.util.Timer;

public class SingleGameLoaderImpl implements GameLoaderHelper.GameLoader {
    private static final String TAG = "SingleGameLoaderImpl";
    /**
     * Upper bound for accepted input percentages; 0 and below are rejected as well.
     */
    private static final int MAX_PROGRESS = 100;

    /**
     * Offset added to CP progress so that it continues where the engine half stops.
     */
    private static final int PRE_MAX_PROGRESS = 50;

    private static final int LOAD_TIME_OUT = 5000;

    private Context mContext;
    private View mResultView;
    private SingleGameLoadingView mLoadingView;
    private GameLoaderHelper.OnLoaderShowListener OnLoaderShowListener;
    private Timer mTimer;

    /**
     * True while mTimeOutRunnable is queued on the loading view, which keeps at most one timeout
     * pending.
     */
    private boolean mLoadingTimerRunning = false;
    /**
     * The same instance is posted and removed, which lets removeCallbacks find it.
     */
    private Runnable mTimeOutRunnable = new Runnable() {
        @Override
        public void run() {
            QGLog.d(TAG,"time out");
            endLoading();
        }
    };

    @Override
    public void setSelfPrepareProgress(int percentage) {

    }

    @Override
    public void startLoading() {
        // Only stops the timeout; the overlay stays until endLoading.
        cancelLoadingTimer();
    }

    @Override
    public void setSelfLoadingProgress(int percentage) {
        QGLog.d(TAG, "setSelfLoadingProgress: " + percentage);
        // Cancelled before the range check, so even a rejected value such as 0 or 150 stops the
        // timeout.
        cancelLoadingTimer();
        if (percentage <= 0 || percentage > 100) {
            return;
        }
        if (mLoadingView != null) {
            mLoadingView.post(new Runnable() {
                @Override
                public void run() {
                    mLoadingView.setProgress(percentage);
                }
            });
        }
    }

    @Override
    public void endLoading() {
        QGLog.w(TAG,"endLoading");
        // When the timeout itself calls this, the cancel only clears mLoadingTimerRunning.
        cancelLoadingTimer();
        ViewParent viewParent = mResultView.getParent();
        if (!(viewParent instanceof ViewGroup)) {
            QGLog.w(TAG,"autoLoading: resultView does not has a parentView");
            return;
        }
        // Removal and onShow(false) run later through the loading view's queue.
        mLoadingView.post(new Runnable() {
            @Override
            public void run() {
                ((ViewGroup) viewParent).removeView(mLoadingView);
                mResultView.setVisibility(View.VISIBLE);
                if (OnLoaderShowListener != null) {
                    OnLoaderShowListener.onShow(false);
                }
            }
        });
    }

    @Override
    public void setQuickEngineProgress(final int percentage) {
        QGLog.d(TAG,"setQuickEngineProgress: " + percentage);
        cancelLoadingTimer();

        if (percentage <= 0 || percentage > MAX_PROGRESS) {
            return;
        }
        if (mLoadingView != null) {
            mLoadingView.post(new Runnable() {
                @Override
                public void run() {
                    // Halved and rounded up, so 99 gives 50.
                    mLoadingView.setProgress((int) Math.ceil(percentage / 2.0));
                }
            });
        }
    }

    @Override
    public void showLoading() {
        if (mLoadingView != null) {
            mLoadingView.post(new Runnable() {
                @Override
                public void run() {
                    mLoadingView.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    @Override
    public void hideLoading() {
        if (mLoadingView != null) {
            mLoadingView.post(new Runnable() {
                @Override
                public void run() {
                    mLoadingView.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public void setProgressBarVisibility(final boolean visible) {
        mLoadingView.post(new Runnable() {
            @Override
            public void run() {
                mLoadingView.setProgressBarVisibility(visible);
            }
        });
    }

    @Override
    public void readdToLayout() {
        // Does nothing while the overlay is still attached, so it only restores a removed view,
        // using the result view's LayoutParams.
        if (mLoadingView.getParent() != null) {
            return;
        }
        ViewParent viewParent = mResultView.getParent();
        if (!(viewParent instanceof ViewGroup)) {
            QGLog.w(TAG,"readdToLayout: resultView does not has a parentView");
            return;
        }
        ViewGroup.LayoutParams resultLayoutParams = mResultView.getLayoutParams();
        ((ViewGroup) viewParent).addView(mLoadingView, resultLayoutParams);
    }

    @Override
    public void setOnLoaderShowListener(GameLoaderHelper.OnLoaderShowListener onLoaderShowListener) {
        this.OnLoaderShowListener = onLoaderShowListener;
        // No finished flag exists here; whether the overlay is attached alone decides if
        // onShow(true) is sent.
        if (onLoaderShowListener != null && mLoadingView.getParent() != null) {
            onLoaderShowListener.onShow(true);
        }
    }

    public void setGameDescription(List<String> percentage) {
        // DO NOTHING
    }

    // CP 接入的进度
    public void setGameCpProgress(final int percentage) {

        QGLog.d(TAG,"setGameCpProgress: " + percentage);

        cancelLoadingTimer();
        // Accepts 1–100 and maps it onto 51–100. For example, 37 gives ceil(18.5) = 19, plus 50 =
        // 69, and 100 gives 100.
        if (percentage > 0 && percentage <= MAX_PROGRESS && mLoadingView != null) {
            final int realProgress = (int) Math.ceil(percentage / 2.0) + PRE_MAX_PROGRESS;
            mLoadingView.post(new Runnable() {
                @Override
                public void run() {
                    mLoadingView.setProgress(realProgress);
                }
            });
        }
    }

    public void setLoadingTimeout(Integer loadTimeout) {
        // Takes seconds, so 8 becomes 8000 ms and replaces any pending timeout.
        startLoadingTimer(loadTimeout * 1000);
    }

    public SingleGameLoaderImpl(Context context, View resultView) {
        mContext = context;
        mResultView = resultView;
        autoLoading();
    }

    private void autoLoading() {
        QGLog.d(TAG,"autoLoading");
        mLoadingView = new SingleGameLoadingView(mContext);
        mLoadingView.setId(R.id.loading_root_layout);
        // Requested before the parent check, so the timeout is posted even when the overlay cannot
        // be attached.
        startLoadingTimer(LOAD_TIME_OUT);
        ViewParent viewParent = mResultView.getParent();
        if (!(viewParent instanceof ViewGroup)) {
            QGLog.w(TAG,"autoLoading: resultView does not has a parentView");
            return;
        }
        ViewGroup.LayoutParams resultLayoutParams = mResultView.getLayoutParams();
        ((ViewGroup) viewParent).addView(mLoadingView, resultLayoutParams);
        if (OnLoaderShowListener != null) {
            OnLoaderShowListener.onShow(true);
        }
    }

    private void cancelLoadingTimer() {
        if (mLoadingView == null) {
            QGLog.w(TAG,"cancelLoadingTimer: mLoadingView is null");
            return;
        }
        // Returns early when nothing is pending, so repeated progress calls remove the callback
        // only once.
        if (!mLoadingTimerRunning) {
            return;
        }
        mLoadingTimerRunning = false;
        mLoadingView.removeCallbacks(mTimeOutRunnable);
        QGLog.d(TAG,"cancelLoadingTimer");
    }

    private void startLoadingTimer(Integer loadTimeout) {
        if (mLoadingView == null) {
            QGLog.w(TAG,"startLoadingTimer: mLoadingView is null");
            return;
        }
        // Clears a pending timeout first, so rearming restarts the countdown instead of queuing a
        // second one.
        if (mLoadingTimerRunning) {
            cancelLoadingTimer();
        }
        mLoadingTimerRunning = true;
        mLoadingView.postDelayed(mTimeOutRunnable, loadTimeout);
        QGLog.d(TAG,"startLoadingTimer");
    }

}
