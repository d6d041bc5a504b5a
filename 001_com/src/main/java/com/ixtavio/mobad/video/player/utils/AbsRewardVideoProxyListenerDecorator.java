/*
 * Wraps another IRewardVideoProxyListener and forwards every callback to it unchanged, except for
 * two close callbacks. onClose and onProcessClose each reach the wrapped listener at most once per
 * decorator instance, and any repeat is only logged. The wrapped listener may be null, in which
 * case every callback is a no-op. Download-click events pass through only when the wrapped object
 * also implements IDlClickListener.
 */
package com.ixtavio.mobad.video.player.utils;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.mobad.ad.IDlClickListener;
import com.ixtavio.mobad.cmn.service.pkginstall.PkgInstallMgr;
import com.ixtavio.mobad.core.data.model.data.AdItemData;

import java.util.Map;

public class AbsRewardVideoProxyListenerDecorator implements IRewardVideoProxyListener, IDlClickListener {
    private static final String TAG = "AbsRewardVideoProxyListenerDecorator";
    /**
     * Set once in the constructor and may be null; each method guards against that instead of
     * failing.
     */
    private IRewardVideoProxyListener mListener;
    /**
     * Guards onProcessClose, while mHasNotifyAdClose guards onClose. Neither flag is ever reset,
     * so once set it stays set for the life of this instance.
     */
    private boolean mHasNotifyClose = false;
    private boolean mHasNotifyAdClose = false;

    public AbsRewardVideoProxyListenerDecorator(IRewardVideoProxyListener listener) {
        this.mListener = listener;
    }

    public void setInstallDispatch(PkgInstallMgr.Listener listener) {
        if (this.mListener != null) {
            this.mListener.setInstallDispatch(listener);
        }

    }

    public void notifyLaunchEvent(AdItemData adItemData, String extra) {
        if (this.mListener != null) {
            this.mListener.notifyLaunchEvent(adItemData, extra);
        }

    }

    public void notifyLaunchEventFromWeb(AdItemData adItemData, String extra) {
        if (this.mListener != null) {
            this.mListener.notifyLaunchEventFromWeb(adItemData, extra);
        }

    }

    public void notifyInstallCompletedEvent(AdItemData adItemData, String extra) {
        if (this.mListener != null) {
            this.mListener.notifyInstallCompletedEvent(adItemData, extra);
        }

    }

    public void setOpenLanding() {
        if (this.mListener != null) {
            this.mListener.setOpenLanding();
        }

    }

    /**
     * The flag is set only when a wrapped listener exists. A close that arrives while mListener is
     * null does not use up the single delivery.
     */
    public void onClose() {
        if (this.mListener != null) {
            if (this.mHasNotifyAdClose) {
                LogTool.d("AbsRewardVideoProxyListenerDecorator", "has ad close");
            } else {
                this.mHasNotifyAdClose = true;
                this.mListener.onClose();
            }
        }

    }

    public void onFeedBack() {
        if (this.mListener != null) {
            this.mListener.onFeedBack();
        }

    }

    public void onAdShow(String url) {
        if (this.mListener != null) {
            this.mListener.onAdShow(url);
        }

    }

    public void onAdClick(long time) {
        if (this.mListener != null) {
            this.mListener.onAdClick(time);
        }

    }

    public void onReward(Object... obj) {
        if (this.mListener != null) {
            this.mListener.onReward(obj);
        }

    }

    public void onShowFailed(int code, String msg) {
        if (this.mListener != null) {
            this.mListener.onShowFailed(code, msg);
        }

    }

    public void onRenderSuccess() {
        if (this.mListener != null) {
            this.mListener.onRenderSuccess();
        }

    }

    public void onProcessStart() {
        if (this.mListener != null) {
            this.mListener.onProcessStart();
        }

    }

    public void onProcessError(String msg) {
        if (this.mListener != null) {
            this.mListener.onProcessError(msg);
        }

    }

    /**
     * Only the first playTime is delivered. For example, calls with 5000 and then 8000 forward
     * 5000 and log the second.
     */
    public void onProcessClose(long playTime) {
        if (this.mListener != null) {
            if (this.mHasNotifyClose) {
                LogTool.d("AbsRewardVideoProxyListenerDecorator", "has process close");
            } else {
                this.mHasNotifyClose = true;
                this.mListener.onProcessClose(playTime);
            }
        }

    }

    public void onProcessComplete() {
        if (this.mListener != null) {
            this.mListener.onProcessComplete();
        }

    }

    /**
     * The instanceof test is false for null, which also covers the null case. A wrapped listener
     * without IDlClickListener never sees the click.
     */
    public void onDlClick(Map<String, String> downloadInfo) {
        if (this.mListener instanceof IDlClickListener) {
            ((IDlClickListener)this.mListener).onDlClick(downloadInfo);
        }

    }

    public void onInstantExit() {
        if (this.mListener != null) {
            this.mListener.onInstantExit();
        }

    }
}
