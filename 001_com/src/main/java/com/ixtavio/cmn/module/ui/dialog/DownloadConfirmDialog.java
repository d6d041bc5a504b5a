/*
 * Wraps one reusable confirmation dialog for an Activity. The constructor builds it once, with its
 * content view taken from a text creative. It uses a translucent theme that follows the activity's
 * fullscreen state and asks for a dialog that is not cancelable. Each showConfirmDialog call
 * rewrites the message, both button labels and the listener on that same view, then shows it.
 */
package com.ixtavio.cmn.module.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;

import com.ixtavio.cmn.an.syssvc.win.WinMgrTool;
import com.ixtavio.cmn.module.ui.dialog.creative.NormalTextDialogCreative;
import com.ixtavio.cmn.module.ui.dialog.listener.IDialogWidgetListener;
import com.ixtavio.cmn.module.ui.dialog.params.CustomDialogInitParams;
import com.ixtavio.cmn.module.ui.dialog.presenter.CustomDialogPresenter;
import com.ixtavio.cmn.module.ui.dialog.presenter.ICustomDialogPresenter;

/**
 * 下载确认弹框
 */
public class DownloadConfirmDialog {

    private NormalTextDialogCreative mNormalTextDialogCreative;
    private ICustomDialogPresenter mNormalCustomDialogPresenter;

    public DownloadConfirmDialog(Activity activity) {
        mNormalTextDialogCreative = new NormalTextDialogCreative(activity);

        // Picks the fullscreen translucent theme only when the activity itself is fullscreen;
        // otherwise it uses the no-title variant.
        int themeId = WinMgrTool.isActivityFullScreen(activity) ? android.R.style.Theme_Translucent_NoTitleBar_Fullscreen : android.R.style.Theme_Translucent_NoTitleBar;

        // Requests that neither cancel actions nor touches outside the dialog close it, leaving
        // the close to dismissConfirmDialog or the widget listener.
        CustomDialogInitParams customDialogIInitParams = new CustomDialogInitParams.Builder()
                .setThemeId(themeId)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .build();

        mNormalCustomDialogPresenter = new CustomDialogPresenter(activity, customDialogIInitParams);
        mNormalCustomDialogPresenter.setContentView(mNormalTextDialogCreative.getDialogCustomView());
    }

    public void dismissConfirmDialog() {
        // Checking isShowing makes a dismiss on a hidden dialog a no-op.
        if (mNormalCustomDialogPresenter.isShowing()) {
            mNormalCustomDialogPresenter.dismiss();
        }
    }

    public void setOnShowListener(DialogInterface.OnShowListener onShowListener) {
        // A null listener is ignored, so this method cannot clear a listener that was set earlier.
        if (onShowListener == null) {
            return;
        }
        mNormalCustomDialogPresenter.setOnShowListener(onShowListener);
    }

    /**
     * The texts and listener replace the previous ones before show, so one instance can serve
     * different prompts in turn.
     */
    public void showConfirmDialog(String msg, String configBnText, String cancelBnText, IDialogWidgetListener listener) {
        mNormalTextDialogCreative.setMsg(msg);
        mNormalTextDialogCreative.setConfigBnText(configBnText);
        mNormalTextDialogCreative.setCancelBnText(cancelBnText);
        mNormalTextDialogCreative.setActionListener(listener);
        mNormalCustomDialogPresenter.show();
    }


}
