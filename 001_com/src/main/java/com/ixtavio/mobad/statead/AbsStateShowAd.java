package com.ixtavio.mobad.statead;

import android.app.Activity;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.mobad.ad.IShowAd;

import java.util.concurrent.Callable;

/**
 * Ad base that adds showing to the load states: an ad shows only once loaded (2 to 3), and a
 * show that is refused reports failure to the listener.
 */
public abstract class AbsStateShowAd extends AbsStateAd implements IShowAd {
    private IShowAd.IShowAdListener mListener;

    public AbsStateShowAd(IShowAd.IShowAdListener listener) {
        this(DEFAULT_FETCH_AD_TIME_OUT, listener);
    }

    public AbsStateShowAd(int loadTimeout, IShowAd.IShowAdListener listener) {
        super(loadTimeout, listener, AdState.createShowState());
        mListener = listener;
    }

    @Override
    public void showAd(final Activity activity) {
        showAd(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return doShow(activity);
            }
        });
    }

    public void showAd(Callable<Boolean> showTask) {
        int state = stateController().changeToStateBy(3, showTask);
        LogTool.d("", "showAd state=" + state + ",Ad =" + this);
        if (3 == state) {
            return;
        }
        if (5 == state) {
            notifyAdFailed(11001, "ad has destroyed.");
        } else {
            notifyAdFailed(-1, "show with illegal state:" + state);
        }
    }

    public abstract boolean doShow(Activity activity);

    /**
     * The exposure completes the show (3 to 4); a destroyed ad reports nothing.
     */
    public final void onAdShow() {
        if (5 == currentState()) {
            return;
        }
        stateController().changeToState(4);
        if (null != mListener) {
            mListener.onAdShow("");
        }
    }

    public final void onAdClick() {
        if (5 == currentState()) {
            return;
        }
        if (null != mListener) {
            mListener.onAdClick(0);
        }
    }

    @Override
    public void destroyAd() {
        mListener = null;
        super.destroyAd();
    }
}
