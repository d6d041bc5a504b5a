/*
 * Shows a versus loading overlay with two progress bars in place of a result view. The constructor
 * adds a FightGameLoadingView to the result view's parent and starts a self-rescheduling task that
 * fakes the right bar. The left bar first takes download progress squeezed into 0–50. Once
 * setSelfLoadingProgress runs, load progress fills the rest and further download updates are
 * ignored. endLoading raises the finished flag that stops the fake bar, then removes the overlay
 * on the view queue and reports onShow(false).
 */
package com.nearme.play.battle.component.loader.impl;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.nearme.play.battle.component.loader.GameLoaderHelper;
import com.nearme.play.battle.component.loader.bean.FightGameLoadingBean;
import com.nearme.play.battle.component.loader.view.FightGameLoadingView;
import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.R;

import java.util.List;
import java.util.Random;

public class FightGameLoaderImpl implements GameLoaderHelper.GameLoader {

    private static final String TAG = "FightGameLoaderImpl";

    private static final int LOAD_TIME_OUT = 5000;
    private Context mContext;
    private View mResultView;

    private FightGameLoadingView mLoadingView;
    /**
     * Last raw download percentage; only half of it is drawn, see getRealPrepareProgress.
     */
    private int mPrepareProgress = 0;
    /**
     * Set by the first setSelfLoadingProgress call and never cleared, so late download updates
     * cannot pull the left bar back.
     */
    private boolean mLoadingLock = false;
    private GameLoaderHelper.OnLoaderShowListener OnLoaderShowListener;
    private final FightGameLoadingBean mLoadingBean;
    private final Random mRandom;
    /**
     * Set in endLoading; stops the opponent loop from rescheduling and stops
     * setOnLoaderShowListener from reporting a shown overlay.
     */
    private boolean mHasLoadFinished = false;

    public FightGameLoaderImpl(Context context, FightGameLoadingBean fightGameLoadingBean, View resultView) {
        mContext = context;
        mResultView = resultView;
        mLoadingBean = fightGameLoadingBean;
        mRandom = new Random();
        // Runs in the constructor, so setOnLoaderShowListener delivers the onShow(true) callback
        // to a listener that is set afterwards.
        autoLoading();
    }

    @Override
    public void setSelfPrepareProgress(int percentage) {
        if (mLoadingLock) {
            QGLog.d(TAG,"setSelfPrepareProgress: 已经开始进入游戏加载阶段了，游戏下载进度不予理睬");
            return;
        }
        mPrepareProgress = percentage;
        int realPrepareProgress = getRealPrepareProgress();
        mLoadingView.setLeftProgress(realPrepareProgress);
    }

    @Override
    public void startLoading() {
    }

    @Override
    public void setSelfLoadingProgress(int percentage) {
        // Locked before the diff check, so even a call that returns early blocks later download
        // updates.
        mLoadingLock = true;
        int realPrepareProgress = getRealPrepareProgress();
        // Remaining range above the download share. With mPrepareProgress 60 the base is 30 and
        // diff is 70, so percentage 50 gives 30 + 70*50/100 = 65, and 100 lands on exactly 100.
        int diff = 100 - realPrepareProgress;
        // Nothing is left to spread once the download share already fills the bar.
        if (diff == 0) {
            return;
        }
        int realProgress = realPrepareProgress + diff * percentage / 100;
        mLoadingView.post(new Runnable() {
            @Override
            public void run() {
                mLoadingView.setLeftProgress(realProgress);
            }
        });
    }

    @Override
    public void endLoading() {
        ViewParent viewParent = mResultView.getParent();
        if (!(viewParent instanceof ViewGroup)) {
            QGLog.w(TAG, "autoLoading: resultView does not has a parentView");
            return;
        }
        // Raised before posting, so the opponent loop stops at its next tick, which then pins the
        // right bar at 100.
        mHasLoadFinished = true;
        // Removal and onShow(false) run later on the view's message queue, after this method has
        // returned.
        mResultView.post(new Runnable() {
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
    public void setQuickEngineProgress(int percentage) {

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
    public void setProgressBarVisibility(boolean percentage) {

    }

    @Override
    public void readdToLayout() {
        // Does nothing while the overlay is still attached, so it only restores a view that was
        // removed.
        if (mLoadingView.getParent() != null) {
            return;
        }
        ViewParent viewParent = mResultView.getParent();
        if (!(viewParent instanceof ViewGroup)) {
            QGLog.w(TAG, "readdToLayout: resultView does not has a parentView");
            return;
        }
        // Reuses the result view's own LayoutParams so the overlay covers the same area.
        ViewGroup.LayoutParams resultLayoutParams = mResultView.getLayoutParams();
        ((ViewGroup) viewParent).addView(mLoadingView, resultLayoutParams);
    }

    @Override
    public void setOnLoaderShowListener(GameLoaderHelper.OnLoaderShowListener onLoaderShowListener) {
        this.OnLoaderShowListener = onLoaderShowListener;
        // onShow(true) is sent only while loading has not ended and the overlay is attached.
        if (onLoaderShowListener != null && !mHasLoadFinished && mLoadingView.getParent() != null) {
            onLoaderShowListener.onShow(true);
        }
    }

    public void setGameDescription(List<String> percentage) {
        mLoadingView.setTips(percentage);
    }

    public void setGameCpProgress(int percentage) {
    }

    public void setLoadingTimeout(Integer loadTimeout) {
        // DO NOTHING
    }

    private void autoLoading() {
        mLoadingView = new FightGameLoadingView(mContext);
        mLoadingView.setId(R.id.loading_root_layout);
        mLoadingView.setBaseInfo(mLoadingBean);
        ViewParent viewParent = mResultView.getParent();
        // Without a parent the overlay is never attached, the opponent loop never starts and no
        // onShow(true) is sent.
        if (!(viewParent instanceof ViewGroup)) {
            QGLog.w(TAG, "autoLoading: resultView does not has a parentView");
            return;
        }
        ViewGroup.LayoutParams resultLayoutParams = mResultView.getLayoutParams();
        ((ViewGroup) viewParent).addView(mLoadingView, resultLayoutParams);
        autoOpponentProgressRunning(0);
        if (OnLoaderShowListener != null) {
            OnLoaderShowListener.onShow(true);
        }
    }

    /**
     * Draws the simulated opponent value, then calls itself again 50–149 ms later with 1–5 points
     * added. At about 3 points per 100 ms on average, it reaches 100 in roughly 3.4 s.
     */
    private void autoOpponentProgressRunning(final int progress) {
        mLoadingView.setRightProgress(progress);
        if (!mHasLoadFinished && progress < 100) {
            mLoadingView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int plusProgress = mRandom.nextInt(5) + 1;
                    autoOpponentProgressRunning(progress + plusProgress);
                }
            }, mRandom.nextInt(100) + 50);
        } else {
            // Reached when loading ended or when progress hit or passed 100, e.g. 98 + 5 = 103, so
            // the bar ends at exactly 100.
            mLoadingView.setRightProgress(100);
        }
    }

    /**
     * Maps download 0–100 onto the first half of the left bar with integer division, e.g. 75 gives
     * 37.
     */
    private int getRealPrepareProgress() {
        return mPrepareProgress / 2;
    }

}
