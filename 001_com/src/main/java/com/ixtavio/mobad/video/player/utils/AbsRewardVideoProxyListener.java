/*
 * Base listener that stores an install listener and forwards the launch, web-launch and
 * install-completed notifications to it. Until setInstallDispatch supplies a listener, those
 * notifications are silently dropped. onFeedBack and onInstantExit do nothing, so subclasses
 * override only what they need, and setOpenLanding and any other interface methods are left to
 * them.
 */
package com.ixtavio.mobad.video.player.utils;

import com.ixtavio.mobad.cmn.service.pkginstall.PkgInstallMgr;
import com.ixtavio.mobad.core.data.model.data.AdItemData;

public abstract class AbsRewardVideoProxyListener implements IRewardVideoProxyListener {
    /**
     * Null until setInstallDispatch runs, and each notify method checks it, so a later call
     * replaces the target for all following events.
     */
    private PkgInstallMgr.Listener mListener;

    public AbsRewardVideoProxyListener() {
    }

    public void setInstallDispatch(PkgInstallMgr.Listener listener) {
        this.mListener = listener;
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

    public void onFeedBack() {
    }

    public void onInstantExit() {
    }
}
