/*
 * Declares presenter contracts for showing an ad: a base that can be destroyed, two show variants
 * (one taking a type and an extra string, one taking an Activity), and a listener for close and
 * show failure.
 */
package com.ixtavio.mobad.cmn.func.presenter;

import android.app.Activity;

import com.ixtavio.mobad.core.data.model.utils.AdHelper;

public interface IAdShowPresenter {
    void destroy();

    public interface IShowPresenter extends IAdShowPresenter {
        boolean show(AdHelper.AdHelperData helperData, int type, IAdShowPresenter.Listener listener, String extra);
    }

    public interface IShowWithActivityPresenter extends IAdShowPresenter {
        boolean show(Activity activity, AdHelper.AdHelperData helperData, IAdShowPresenter.Listener listener);
    }

    public interface Listener {
        void onClose();

        void onShowFailed(int code, String msg);
    }
}
