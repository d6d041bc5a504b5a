/*
 * Handles the result of a mark or unmark request and updates the ToolbarMoreDialog that sent it.
 * preMarkState is the mark state before the request. When a request succeeds, the stored state and
 * the button take the opposite value. When it fails, the button goes back to preMarkState, a toast
 * is shown and, on most paths, a failed result is recorded. A not-logged-in response instead
 * starts a login whose callbacks retry the request. Once the activity is finishing, both callbacks
 * return without touching the UI.
 */
package com.nearme.play.sdk.game.toolbar.view;

import android.app.Activity;
import android.widget.Toast;

import com.heytap.instant.game.web.proto.common.Response;
import com.heytap.instant.game.web.proto.common.ResponseCode;
import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.R;
import com.nearme.play.sdk.utils.SPUtil;
import com.nearme.transaction.TransactionEndUIListener;

class ToolbarMoreDialogClosure8 extends TransactionEndUIListener<Response> {

    /**
     * markActionString is put in front of the generic failure toast text.
     */
    public ToolbarMoreDialogClosure8(final ToolbarMoreDialog toolbarMoreDialog,final boolean preMarkState,final String markActionString){
        this.toolbarMoreDialog = toolbarMoreDialog;
        this.preMarkState = preMarkState;
        this.markActionString = markActionString;
    }

    final ToolbarMoreDialog toolbarMoreDialog;
    final boolean preMarkState;
    final String markActionString;

    public void onTransactionFailedUI(int type, int id, int failedCode, Object failedReason) {
        QGLog.e("ToolbarMoreDialog", "requestMark onFailed code " + failedCode+", failedReason="+failedReason);
        // Transport failures only reset the button and show a toast; this path records no result
        // statistics.
        if (this.toolbarMoreDialog.mContext instanceof Activity && ((Activity) this.toolbarMoreDialog.mContext).isFinishing()) {
            return;
        }
        this.toolbarMoreDialog.setMarkBtnState(this.preMarkState);
        Toast.makeText(this.toolbarMoreDialog.mContext, this.markActionString + "失败，请稍后再试", Toast.LENGTH_SHORT).show();
        QGLog.d("ToolbarMoreDialog","mark failed, server failed " + failedCode);
    }

    public void onTransactionSuccessUI(int type, int id, int statusCode, Response result) {
        QGLog.d("ToolbarMoreDialog", "requestMark receive " + statusCode+", result code="+result.getCode());
        if (this.toolbarMoreDialog.mContext instanceof Activity && ((Activity) this.toolbarMoreDialog.mContext).isFinishing()) {
            return;
        }
        // Only an HTTP 200 reaches the result-code checks; any other status is treated as a plain
        // failure below.
        if (statusCode == 200) {
            String resultCode = result.getCode();

            if (ResponseCode.SUCCESS.getCode().equals(resultCode)) {
                // On success the wrapper's stored state and the button both flip, so they stay in
                // step.
                this.toolbarMoreDialog.mWrapper.setMarkState(!this.preMarkState);
                this.toolbarMoreDialog.setMarkBtnState(!this.preMarkState);

                boolean isMarkAction = !this.preMarkState;
                if (isMarkAction) { // 做了收藏动作
                    // The pref defaults to true, so a missing key counts as the first mark.
                    // Clearing it makes every later mark show the short toast.
                    if (SPUtil.getBoolean(this.toolbarMoreDialog.mContext, "quickgame.pref", "KEY_IS_FIRST_MARK", true)) {
                        QGLog.d("ToolbarMoreDialog", "is first time mark, show notice");
                           SPUtil.putBoolean(this.toolbarMoreDialog.mContext, "quickgame.pref", "KEY_IS_FIRST_MARK", false);
                           this.toolbarMoreDialog.showImageToast(this.toolbarMoreDialog.mContext, R.drawable.game_toolbar_mark_succ_toast_img, "可在小游戏app\n中查看收藏");
                    } else {
                        this.toolbarMoreDialog.showImageToast(this.toolbarMoreDialog.mContext, R.drawable.game_toolbar_mark_succ_toast_img, "已添加");
                    }
                    this.toolbarMoreDialog.statMarkResult(true, true);
                } else {
                    this.toolbarMoreDialog.showImageToast(this.toolbarMoreDialog.mContext, R.drawable.game_toolbar_mark_succ_toast_img, "已取消");
                    this.toolbarMoreDialog.statMarkResult(false, true);
                }
            } else if (ResponseCode.FAVORITE_LIMIT.getCode().equals(resultCode) && !this.preMarkState) {
                this.toolbarMoreDialog.showGoDeleteDialog();
                this.toolbarMoreDialog.setMarkBtnState(this.preMarkState);
                QGLog.d("ToolbarMoreDialog","mark failed, FAVORITE_LIMIT");
                // In this branch preMarkState is false, so the first argument is always true.
                this.toolbarMoreDialog.statMarkResult(!this.preMarkState, false);
            } else if (ResponseCode.TOURIST_FAVORITE_ERROR.getCode().equals(resultCode) || ResponseCode.NOT_LOGIN.getCode().equals(resultCode)) {
                // A tourist error resets the button and shows a toast without offering login; only
                // NOT_LOGIN reaches showGoLoginDialog. The button is then left as it is until
                // MarkLoginCallback's runnables act.
                if(ResponseCode.TOURIST_FAVORITE_ERROR.getCode().equals(resultCode)){
                    this.toolbarMoreDialog.setMarkBtnState(this.preMarkState);
                    Toast.makeText(this.toolbarMoreDialog.mContext, this.markActionString + "失败，请稍后再试", Toast.LENGTH_SHORT).show();
                    QGLog.d("ToolbarMoreDialog","mark failed, TOURIST OR NOT_LOGIN");
                    return;
                }

                this.toolbarMoreDialog.showGoLoginDialog(new MarkLoginCallback(this));

            } else if (ResponseCode.GAME_REMOVED.getCode().equals(resultCode)) {
                boolean isMarkAction = !this.preMarkState;
                if (isMarkAction) {
                    Toast.makeText(this.toolbarMoreDialog.mContext, "游戏已下架，无法添加至收藏列表", Toast.LENGTH_SHORT).show();
                    QGLog.d("ToolbarMoreDialog","mark failed, has removed");
                }else {
                    this.toolbarMoreDialog.mWrapper.setMarkState(!this.preMarkState);
                    this.toolbarMoreDialog.setMarkBtnState(!this.preMarkState);
                    this.toolbarMoreDialog.showImageToast(this.toolbarMoreDialog.mContext, R.drawable.game_toolbar_mark_succ_toast_img, "已取消");
                    this.toolbarMoreDialog.statMarkResult(false, true);
                }
            }
            else if (ResponseCode.DUPLICATE_REQUEST.getCode().equals(resultCode)) {
                // A duplicate request re-reads the server state and sets the button to the state
                // that was requested, not the earlier one.
                this.toolbarMoreDialog.requestMarkState();
                this.toolbarMoreDialog.setMarkBtnState(!this.preMarkState);
            } else if (ResponseCode.FAVORITE_REJECT.getCode().equals(resultCode)) {
                // A rejected game resets the button, shows a toast and records a failed result.
                this.toolbarMoreDialog.setMarkBtnState(this.preMarkState);
                Toast.makeText(this.toolbarMoreDialog.mContext, "该游戏暂不支持收藏功能", Toast.LENGTH_SHORT).show();
                this.toolbarMoreDialog.statMarkResult(!this.preMarkState, false);
            } else {
                // Any other result code is treated as a generic failure with the same reset, toast
                // and statistic as a non-200 status.
                this.toolbarMoreDialog.setMarkBtnState(this.preMarkState);
                Toast.makeText(this.toolbarMoreDialog.mContext, this.markActionString + "失败，请稍后再试", Toast.LENGTH_SHORT).show();
                QGLog.d("ToolbarMoreDialog","mark failed, unknown failed, result code=" + result.getCode());
                this.toolbarMoreDialog.statMarkResult(!this.preMarkState, false);
            }
        } else {
            this.toolbarMoreDialog.setMarkBtnState(this.preMarkState);
            Toast.makeText(this.toolbarMoreDialog.mContext, this.markActionString + "失败，请稍后再试", Toast.LENGTH_SHORT).show();
            QGLog.d("ToolbarMoreDialog","mark failed, server failed " + statusCode);
            this.toolbarMoreDialog.statMarkResult(!this.preMarkState, false);
        }
    }
}
