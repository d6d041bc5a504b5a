/*
 * Adapter that gives each presenter listener callback an empty body, so subclasses override only
 * what they need.
 */
package com.ixtavio.mobad.banner;

import com.ixtavio.mobad.core.api.presenter.BasePresenter;

public abstract class BannerListenerWrapper implements BasePresenter.IListener{
    @Override
    public void onProcessStart() {

    }

    @Override
    public void onProcessError(String errMsg) {

    }

    @Override
    public void onProcessComplete() {

    }

    @Override
    public void onProcessClose(long duration) {

    }

    @Override
    public void onRenderSuccess() {

    }

    @Override
    public void onFeedBack() {

    }

    @Override
    public void onReward(Object... objs) {

    }

    /**
     * The one callback left abstract, so subclasses must handle banner visibility changes.
     */
    abstract public void onVisibilityChange(boolean visibility);
}
