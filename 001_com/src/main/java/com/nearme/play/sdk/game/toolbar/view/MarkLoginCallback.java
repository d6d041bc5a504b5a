/*
 * Login callback passed to showGoLoginDialog after a not-logged-in mark response. It posts the
 * outcome to the dialog's mHandler, so the follow-up runs through it.
 */
package com.nearme.play.sdk.game.toolbar.view;

import com.nearme.play.sdk.game.toolbar.LoginCallback;

class MarkLoginCallback implements LoginCallback {

    public MarkLoginCallback(final ToolbarMoreDialogClosure8 markRequestCallback) {
        this.markRequestCallback = markRequestCallback;
    }

    final ToolbarMoreDialogClosure8 markRequestCallback;

    /**
     * errorCode and errorMsg are ignored; every failure is handled the same way.
     */
    public void onFailed(int errorCode,String errorMsg){
        this.markRequestCallback.toolbarMoreDialog.mHandler.post(new MarkLoginFailedRunnable(this));
    }

    public void onSuccess(){
        this.markRequestCallback.toolbarMoreDialog.mHandler.post(new MarkLoginSuccessRunnable(this));
    }

}
