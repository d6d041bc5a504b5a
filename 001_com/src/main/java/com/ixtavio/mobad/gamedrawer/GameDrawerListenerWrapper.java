/*
 * Abstract adapter giving empty bodies to four presenter and drawer callbacks, so a subclass
 * overrides only the ones it needs.
 */
package com.ixtavio.mobad.gamedrawer;

import com.ixtavio.mobad.gamedrawer.view.GameDrawerTemplate;
import com.ixtavio.mobad.presenter.AdPresenter;

/**
 * 主动适配各个类中切面的监听
 */
public abstract class GameDrawerListenerWrapper implements AdPresenter.Listener, GameDrawerTemplate.DrawerListener {
    @Override
    public void onRenderSuccess() {
    }

    @Override
    public void onShowFailed(int code, String msg) {
    }

    @Override
    public void onClose() {
    }

    @Override
    public void onAdShow(String minfo) {
    }
}
