/*
 * Shared load flow for native ads that deliver a list of items. Each load entry point makes a
 * random id, wraps a doLoad call in a Callable and hands it to the SyncStateController through
 * changeToStateBy(1, task). The timed doLoad variants arm a TimeoutController before delegating to
 * the subclass. The subclass then reports through onLoadSucc, onLoadFailed or onAdFailed, which
 * cancel the timer and move the state, while a fired timer enters state 6 and reports code 11009.
 * destroyAd moves to state 5, after which loads are refused and failure callbacks stay silent when
 * the controller answers 5.
 */
package com.ixtavio.mobad.statead;

import android.os.Handler;
import android.os.Looper;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.mobad.ad.IAd;
import com.ixtavio.mobad.ad.IRank;
import com.ixtavio.mobad.ad.nativead.IBaseNativeLoadListener;

import java.util.List;
import java.util.concurrent.Callable;

public abstract class AbsNativeBaseStateAd<T> extends IRank.Default implements IAd {
    /**
     * Load state machine from AdState.createLoadState(); every transition below goes through it,
     * and its returned state decides whether the listener hears anything.
     */
    private SyncStateController mStateController = AdState.createLoadState();
    private TimeoutController mTimeoutController;
    private IBaseNativeLoadListener<T> mListener;
    /**
     * Bound to the main looper, so posted listener calls and the timeout run on the main thread
     * whichever thread built or drives the ad.
     */
    protected Handler mMainHandler;

    public AbsNativeBaseStateAd(IBaseNativeLoadListener<T> listener) {
        mMainHandler = new Handler(Looper.getMainLooper());
        // When the timer fires, onLoadTimeout runs on the main handler.
        mTimeoutController = new TimeoutController(mMainHandler, new Runnable() {
            @Override
            public void run() {
                onLoadTimeout();
            }
        });
        mListener = listener;
    }


    @Override
    public void load() {
        loadAd(IdUtils.getRandomUUID());
    }

    @Override
    public void load(int loadTimeout) {
        loadAd(IdUtils.getRandomUUID(), loadTimeout);
    }

    /**
     * Bid-price loads are no-ops here: nothing is started and the listener hears nothing.
     */
    @Override
    public void load(List<String> bidPrices) {

    }

    @Override
    public void load(int loadTimeout, List<String> bidPrices) {

    }

    @Override
    public void load(String transportData) {
        // Uses the same 30000 ms default timeout as loadAd(String).
        load(30000, transportData);
    }

    @Override
    public void load(int loadTimeout, String transportData) {
        // Passes null bid ids, so the subclass's doLoad(String, List, String) receives the
        // transport data with no bids.
        loadAd(IdUtils.getRandomUUID(), loadTimeout, null, transportData);
    }

    @Override
    public int currentState() {
        return mStateController.currentState();
    }

    @Override
    public void loadAd(String adId) {
        LogTool.d("", "loadAd:" + adId);
        loadAd(adId, 30000);
    }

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
        LogTool.d("", "loadAd :" + adId + ", " + loadTimeout + "," + bidIds);
        loadAd(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return doLoad(adId, loadTimeout, bidIds);
            }
        });
    }

    @Override
    public void loadAd(final String adId, final int loadTimeout, final List<String> bidIds, final String transportData) {
        LogTool.d("", "loadAd :" + adId + ", " + loadTimeout);
        loadAd(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return doLoad(adId, loadTimeout, bidIds, transportData);
            }
        });
    }

    /**
     * Requests the move to state 1 with the task attached, and this method never calls the task
     * itself; only a result of 1 counts as accepted. Any other result is reported at once on the
     * calling thread: 5 as code 11001, anything else as -1 with the state in the message.
     */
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

    /**
     * The only load a subclass must supply; the bid and transport overloads return false unless
     * overridden.
     */
    public abstract boolean doLoad(String adId);

    public boolean doLoad(String adId, List<String> bidIds) {
        return false;
    }

    public boolean doLoad(String adId, List<String> bidIds, String transportData) {
        return false;
    }

    /**
     * A timeout of zero or less disarms any running timer instead of starting one, so the load can
     * wait with no limit; doLoad(id, 30000) arms a 30 s timer, doLoad(id, 0) cancels it.
     */
    public boolean doLoad(String adId, int timeout) {
        if (timeout > 0) {
            mTimeoutController.start(timeout);
        } else {
            mTimeoutController.cancel();
        }
        return doLoad(adId);
    }

    /**
     * Same timer handling, then hands the bid ids to the subclass.
     */
    public boolean doLoad(String adId, int timeout, List<String> bidIds) {
        if (timeout > 0) {
            mTimeoutController.start(timeout);
        } else {
            mTimeoutController.cancel();
        }
        return doLoad(adId, bidIds);
    }

    public boolean doLoad(String adId, int timeout, List<String> bidIds, String transportData) {
        if (timeout > 0) {
            mTimeoutController.start(timeout);
        } else {
            mTimeoutController.cancel();
        }
        return doLoad(adId, bidIds, transportData);
    }

    /**
     * Passes the task that started the load along with the move to state 2; only when the
     * controller answers 2 is the list posted to the listener on the main thread.
     */
    public final void onLoadSucc(final Callable<Boolean> oldLoadTask, List<T> adList) {
        mTimeoutController.cancel();
        final List<T> dataList = adList;
        if (2 == mStateController.changeToStateBy(2, oldLoadTask)) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (null != mListener) {
                        mListener.onAdSuccess(dataList);
                    }
                }
            });
        }
    }

    /**
     * Unlike the task-checked overload, this calls the listener directly on the calling thread and
     * checks only that the move to state 2 succeeded.
     */
    public final void onLoadSucc(List<T> adList) {
        mTimeoutController.cancel();
        if (2 == mStateController.changeToState(2)) {
            if (null != mListener) {
                mListener.onAdSuccess(adList);
            }
        }
    }

    public final void onLoadFailed(final int errCode, final String extra) {
        mTimeoutController.cancel();
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // State 6 means onLoadTimeout already reported 11009, so a late failure would be a
                // second report.
                if (6 == mStateController.currentState()) {
                    LogTool.d("SyncStateController", "onAdFailed but timeout");
                    return;
                }
                // A result of 5, the state destroyAd sets, suppresses the report.
                int state = mStateController.changeToStateFrom(1, 0);
                LogTool.d("SyncStateController", "onLoadFailed state=" + state + ",Ad = " + this);
                if (5 == state) {
                    return;
                }
                notifyAdFailed(errCode, extra);
            }
        });
    }

    /**
     * Same as onLoadFailed but without the state-6 check, so it reports even after a timeout has
     * fired unless the controller answers 5.
     */
    public final void onAdFailed(final int errCode, final String extra) {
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

    /**
     * Reports 11009 only if the controller answers 6, so a refused transition stays silent.
     */
    public void onLoadTimeout() {
        mTimeoutController.cancel();
        int state = mStateController.changeToState(6);
        LogTool.d("SyncStateController", "onTimeout state=" + state + ",Ad = " + this);
        if (6 == state) {
            notifyAdFailed(11009, "network timeout, please check network status and retry");
        }
    }

    /**
     * Calls the listener synchronously on whatever thread invokes it; posting to the main thread
     * is left to the caller, as onLoadFailed and onAdFailed do.
     */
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
        return false;
    }

    @Override
    public Object getAdData() {
        return null;
    }
}
