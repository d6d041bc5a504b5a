/*
 * Runs on the dialog's handler after login succeeds. It first re-requests the mark state, then
 * repeats the mark action.
 */
package com.nearme.play.sdk.game.toolbar.view;

class MarkLoginSuccessRunnable implements Runnable {
    public MarkLoginSuccessRunnable(final MarkLoginCallback markLoginCallback) {
        this.markLoginCallback = markLoginCallback;
    }

    final MarkLoginCallback markLoginCallback;

    public void run(){
        this.markLoginCallback.markRequestCallback.toolbarMoreDialog.requestMarkState();
        this.markLoginCallback.markRequestCallback.toolbarMoreDialog.innerDoMark();
    }
}
