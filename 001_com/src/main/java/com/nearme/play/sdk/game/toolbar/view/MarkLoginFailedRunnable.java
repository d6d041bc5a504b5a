/*
 * Runs on the dialog's handler when login fails after a not-logged-in mark response. It puts the
 * mark button back to its state before the request, shows a fixed toast and logs.
 */
package com.nearme.play.sdk.game.toolbar.view;

import android.widget.Toast;

import com.nearme.play.log.QGLog;

class MarkLoginFailedRunnable implements Runnable {
    public MarkLoginFailedRunnable(final MarkLoginCallback markLoginCallback) {
        this.markLoginCallback = markLoginCallback;
    }

    final MarkLoginCallback markLoginCallback;

    public void run(){
        this.markLoginCallback.markRequestCallback.toolbarMoreDialog.setMarkBtnState(this.markLoginCallback.markRequestCallback.preMarkState);
        Toast.makeText(this.markLoginCallback.markRequestCallback.toolbarMoreDialog.mContext, "账号服务异常，请稍后再试", Toast.LENGTH_SHORT).show();
        QGLog.d("ToolbarMoreDialog","mark failed, login failed");
    }
}
