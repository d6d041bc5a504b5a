/*
 * Wraps one full-screen translucent dialog that shows a loading animation, built once in the
 * constructor. showLoading starts the animation and then shows the dialog, and cancelLoading stops
 * the animation and dismisses the dialog only while it is showing. Exceptions in either method are
 * logged and swallowed, so callers never see them.
 */
package com.ixtavio.mobad.video.player.view.dialog.loading;

import android.app.Activity;
import android.content.DialogInterface;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.cmn.module.ui.dialog.creative.LoadingDialogCreative;
import com.ixtavio.cmn.module.ui.dialog.params.CustomDialogInitParams;
import com.ixtavio.cmn.module.ui.dialog.presenter.CustomDialogPresenter;
import com.ixtavio.cmn.module.ui.dialog.presenter.ICustomDialogPresenter;

public class LoadingDialogController implements ILoadingDialogController {

    private static final String TAG = "LoadingDialogController";
    private Activity mActivity;
    private ICustomDialogPresenter mLoadingDialogPresenter;
    private LoadingDialogCreative mLoadingDialogCreative;

    public LoadingDialogController(Activity activity) {
        mActivity = activity;
        init();
    }

    private void init() {
        mLoadingDialogCreative = new LoadingDialogCreative(mActivity);
        // Cancelable and cancel-on-outside-touch are both false, so closing is left to
        // cancelLoading.
        CustomDialogInitParams initParams = new CustomDialogInitParams.Builder()
                .setThemeId(android.R.style.Theme_Translucent_NoTitleBar_Fullscreen)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .build();

        mLoadingDialogPresenter = new CustomDialogPresenter(mActivity, initParams);
        mLoadingDialogPresenter.setContentView(mLoadingDialogCreative.getView());
    }

    @Override
    public void showLoading() {
        try {
            mLoadingDialogCreative.startAnim();
            mLoadingDialogPresenter.show();
        } catch (Exception e) {
            LogTool.i(TAG,"",e);
        }
    }

    @Override
    public void cancelLoading() {
        try {
            // The isShowing guard means that cancelling with no visible dialog neither stops the
            // animation nor dismisses again.
            if (mLoadingDialogPresenter.isShowing()) {
                mLoadingDialogCreative.cancelAnim();
                mLoadingDialogPresenter.dismiss();
            }
        } catch (Exception e) {
            LogTool.i(TAG,"",e);
        }
    }

    @Override
    public void setOnKeyListener(DialogInterface.OnKeyListener keyListener) {
        // A null listener is ignored, so any earlier listener stays in place rather than being
        // cleared.
        if(keyListener != null){
            mLoadingDialogPresenter.setOnkeyListener(keyListener);
        }
    }
}
