package com.ixtavio.mobad.statead;

import android.os.Handler;
import android.os.Looper;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.mobad.ad.IAd;
import com.ixtavio.mobad.ad.IRank;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Ad base driven by a sync state controller: 1 loading, 2 loaded, 5 destroyed, 6 timed out. A
 * timeout timer on the main looper turns a slow load into failure 11009.
 */
public abstract class AbsStateAd extends IRank.Default implements IAd {
    private final SyncStateController mStateController;
    private final TimeoutController mTimeoutController;
    private final int mLoadTimeout;
    private IAd.IAdListener mListener;
    protected Handler mMainHandler;

    public AbsStateAd(IAd.IAdListener listener) {
        this(DEFAULT_FETCH_AD_TIME_OUT, listener);
    }

    public AbsStateAd(int loadTimeout, IAd.IAdListener listener) {
        this(loadTimeout, listener, AdState.createLoadState());
    }

    AbsStateAd(int loadTimeout, IAd.IAdListener listener, SyncStateController stateController) {
        mStateController = stateController;
        mLoadTimeout = loadTimeout;
        mListener = listener;
        mMainHandler = new Handler(Looper.getMainLooper());
        mTimeoutController = new TimeoutController(mMainHandler, new Runnable() {
            @Override
            public void run() {
                onLoadTimeout();
            }
        });
    }

    SyncStateController stateController() {
        return mStateController;
    }

    @Override
    public void load() {
        loadAd(IdUtils.getRandomUUID(), mLoadTimeout);
    }

    @Override
    public void load(int loadTimeout) {
        loadAd(IdUtils.getRandomUUID(), loadTimeout);
    }

    @Override
    public void load(String reqId) {
        loadAd(reqId, mLoadTimeout);
    }

    @Override
    public void load(int loadTimeout, String reqId) {
        loadAd(reqId, loadTimeout);
    }

    @Override
    public void load(List<String> bidPrices) {
        loadAd(IdUtils.getRandomUUID(), mLoadTimeout, bidPrices);
    }

    @Override
    public void load(int loadTimeout, List<String> bidPrices) {
        loadAd(IdUtils.getRandomUUID(), loadTimeout, bidPrices);
    }

    @Override
    public int currentState() {
        return mStateController.currentState();
    }

    @Override
    public void loadAd(String adId) {
        loadAd(adId, mLoadTimeout);
    }

    @Override
    public void loadAd(final String adId, final int loadTimeout) {
        LogTool.d("", "loadAd :" + adId + ", " + loadTimeout);
        loadAd(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return doLoad(adId, loadTimeout);
            }
        });
    }

    @Override
    public void loadAd(final String adId, final int loadTimeout, final List<String> bidIds) {
        loadAd(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return doLoad(adId, loadTimeout, bidIds);
            }
        });
    }

    @Override
    public void loadAd(final String adId, final int loadTimeout, final List<String> bidIds, final String transportData) {
        loadAd(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return doLoad(adId, loadTimeout, bidIds, transportData);
            }
        });
    }

    private void loadAd(Callable<Boolean> loadTask) {
        int state = mStateController.changeToStateBy(1, loadTask);
        LogTool.d("", "loadAd state=" + state + ",Ad =" + this);
        if (1 == state) {
            return;
        }
        if (5 == state) {
            notifyAdFailed(11001, "ad has destroyed.");
        } else {
            notifyAdFailed(-1, "load with illegal state:" + state);
        }
    }

    public abstract boolean doLoad(String adId);

    public boolean doLoad(String adId, List<String> bidIds) {
        return doLoad(adId);
    }

    public boolean doLoad(String adId, List<String> bidIds, String transportData) {
        return doLoad(adId, bidIds);
    }

    public boolean doLoad(String adId, int timeout) {
        startTimer(timeout);
        return doLoad(adId);
    }

    public boolean doLoad(String adId, int timeout, List<String> bidIds) {
        startTimer(timeout);
        return doLoad(adId, bidIds);
    }

    public boolean doLoad(String adId, int timeout, List<String> bidIds, String transportData) {
        startTimer(timeout);
        return doLoad(adId, bidIds, transportData);
    }

    private void startTimer(int timeout) {
        if (timeout > 0) {
            mTimeoutController.start(timeout);
        } else {
            mTimeoutController.cancel();
        }
    }

    /**
     * The task runs only when the ad may move to loaded; the listener hears of it on the main
     * thread.
     */
    public final void onLoadSucc(Callable<Boolean> task) {
        mTimeoutController.cancel();
        if (2 == mStateController.changeToStateBy(2, task)) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (null != mListener) {
                        mListener.onAdReady();
                    }
                }
            });
        }
    }

    public final void onLoadSucc() {
        mTimeoutController.cancel();
        if (2 == mStateController.changeToState(2)) {
            if (null != mListener) {
                mListener.onAdReady();
            }
        }
    }

    public final void onLoadFailed(final int errCode, final String extra) {
        mTimeoutController.cancel();
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (6 == mStateController.currentState()) {
                    LogTool.d("SyncStateController", "onAdFailed but timeout");
                    return;
                }
                int state = mStateController.changeToStateFrom(1, 0);
                if (5 == state) {
                    return;
                }
                notifyAdFailed(errCode, extra);
            }
        });
    }

    public void onAdFailed(final int errCode, final String extra) {
        mTimeoutController.cancel();
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                int state = mStateController.changeToStateFrom(1, 0);
                LogTool.d("SyncStateController", "state=" + state + ",Ad = " + this);
                if (5 == state) {
                    return;
                }
                notifyAdFailed(errCode, extra);
            }
        });
    }

    public void onAdClose() {
        if (5 == currentState()) {
            return;
        }
        if (null != mListener) {
            mListener.onAdClose();
        }
    }

    public void onLoadTimeout() {
        mTimeoutController.cancel();
        int state = mStateController.changeToState(6);
        if (6 == state) {
            notifyAdFailed(11009, "network timeout, please check network status and retry");
        }
    }

    public void notifyAdFailed(int code, String failedReason) {
        if (mListener != null) {
            mListener.onAdFailed(code, failedReason);
        }
    }

    @Override
    public void destroyAd() {
        mTimeoutController.clear();
        mStateController.changeToState(5);
    }

    @Override
    public boolean isAdEnable() {
        return 2 == currentState();
    }

    @Override
    public Object getAdData() {
        return null;
    }
}
