package com.ixtavio.mobad.video.player.view.dialog.textTip;

import com.ixtavio.cmn.module.ui.dialog.listener.IDialogWidgetListener;

/**
 * 激励视频提示框的对外接口
 */
public interface IRewardVideoDialogController {

    /**
     * 展示请求异常提示框
     */
    void showErrorTextDialog(String msg,String btnMsg,IDialogWidgetListener actionListener);

    /**
     * 展示退出提示框
     */
    void showNormalTextDialog(CharSequence msg, String confirmText, String cancelText, IDialogWidgetListener actionListener);

    /**
     * 取消请求异常提示框
     */
    void dismissErrorTextDialog();

    /**
     * 取消推出提示框
     */
    void dismissNormalTextDialog();
}
