/*
 * Merges the package-install, presenter and instant-exit listener contracts into one callback
 * type. It adds a way to inject the install listener, plus setOpenLanding.
 */
package com.ixtavio.mobad.video.player.utils;

import com.ixtavio.mobad.ad.instant.IInstantExitListener;
import com.ixtavio.mobad.cmn.service.pkginstall.PkgInstallMgr;
import com.ixtavio.mobad.core.api.presenter.BasePresenter;

public interface IRewardVideoProxyListener extends PkgInstallMgr.Listener, BasePresenter.IListener,IInstantExitListener {
    void setInstallDispatch(PkgInstallMgr.Listener listener);

    void setOpenLanding();
}
