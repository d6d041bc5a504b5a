/*
 * Holds two reusable full-screen translucent dialogs for a reward video. One reports a request
 * error with a single button, and the other is an exit prompt with confirm and cancel buttons.
 * Both dialogs and their content views are built once in the constructor. Each show call rewrites
 * the text and listener on the existing content view before showing, so the latest call's values
 * win. The dismiss calls act only on a dialog that is currently showing.
 */
package com.ixtavio.mobad.video.player.view.dialog.textTip;

import android.app.Activity;

import com.ixtavio.cmn.module.ui.dialog.creative.ErrorTextDialogCreative;
import com.ixtavio.cmn.module.ui.dialog.creative.NormalTextDialogCreative;
import com.ixtavio.cmn.module.ui.dialog.listener.IDialogWidgetListener;
import com.ixtavio.cmn.module.ui.dialog.params.CustomDialogInitParams;
import com.ixtavio.cmn.module.ui.dialog.presenter.CustomDialogPresenter;
import com.ixtavio.cmn.module.ui.dialog.presenter.ICustomDialogPresenter;

public class RewardVideoDialogController implements IRewardVideoDialogController {
    protected Activity mActivity;
    private ErrorTextDialogCreative mErrorTextDialogCreative;
    private NormalTextDialogCreative mNormalTextDialogCreative;
    private ICustomDialogPresenter mErrorCustomDialogPresenter;
    private ICustomDialogPresenter mNormalCustomDialogPresenter;


    public RewardVideoDialogController(Activity activity) {
        mActivity = activity;
        init();
    }

    /**
     * 初始化对话框
     */
    private void init() {
        // The content views are created first because the presenters below take their views from
        // them.
        mErrorTextDialogCreative = new ErrorTextDialogCreative(mActivity);
        mNormalTextDialogCreative = new NormalTextDialogCreative(mActivity);

//        ================================网络异常对话框========================================
        CustomDialogInitParams errorTextParams = new CustomDialogInitParams.Builder()
                .setThemeId(android.R.style.Theme_Translucent_NoTitleBar_Fullscreen)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .build();
        // Both dialogs share the same non-cancellable settings but get separate param objects and
        // presenters, so each can be shown and dismissed independently.
        mErrorCustomDialogPresenter = new CustomDialogPresenter(mActivity, errorTextParams);
        mErrorCustomDialogPresenter.setContentView(mErrorTextDialogCreative.getDialogCustomView());
//        ================================后退提示对话框========================================
        CustomDialogInitParams normalTextParams = new CustomDialogInitParams.Builder()
                .setThemeId(android.R.style.Theme_Translucent_NoTitleBar_Fullscreen)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .build();
        mNormalCustomDialogPresenter = new CustomDialogPresenter(mActivity, normalTextParams);
        mNormalCustomDialogPresenter.setContentView(mNormalTextDialogCreative.getDialogCustomView());

    }

    @Override
    public void showErrorTextDialog(String msg, String btnMsg, IDialogWidgetListener listener) {
        // Text and listener are set before show so the dialog appears with this call's values;
        // because the content view is reused, anything not overwritten here keeps its earlier
        // value.
        mErrorTextDialogCreative.setMsg(msg);
        mErrorTextDialogCreative.setConfigBnText(btnMsg);
        mErrorTextDialogCreative.setActionListener(listener);
        mErrorCustomDialogPresenter.show();
    }

    @Override
    public void showNormalTextDialog(CharSequence msg, String confirmText, String cancelText, IDialogWidgetListener listener) {
        // Unlike the error dialog, this one also labels a cancel button, and msg is a CharSequence
        // so styled text can be passed through.
        mNormalTextDialogCreative.setMsg(msg);
        mNormalTextDialogCreative.setConfigBnText(confirmText);
        mNormalTextDialogCreative.setCancelBnText(cancelText);
        mNormalTextDialogCreative.setActionListener(listener);
        mNormalCustomDialogPresenter.show();
    }

    @Override
    public void dismissErrorTextDialog() {
        // When the dialog is not showing, dismiss is skipped, so calling this twice or before any
        // show has no effect.
        if (mErrorCustomDialogPresenter.isShowing()) {
            mErrorCustomDialogPresenter.dismiss();
        }
    }

    @Override
    public void dismissNormalTextDialog() {
        if (mNormalCustomDialogPresenter.isShowing()) {
            mNormalCustomDialogPresenter.dismiss();
        }
    }
}
