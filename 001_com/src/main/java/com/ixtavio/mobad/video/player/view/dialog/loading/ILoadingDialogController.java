package com.ixtavio.mobad.video.player.view.dialog.loading;

import android.content.DialogInterface;

/**
 *loading 对话框的对外接口
 */
public interface ILoadingDialogController {
    /**
     * 显示loading对话框
     */
    void showLoading();

    /**
     * 取消显示loading对话框
     */
    void cancelLoading();

    /**
     * loading态下的KeyListener
     */
    void setOnKeyListener(DialogInterface.OnKeyListener keyListener);
}
