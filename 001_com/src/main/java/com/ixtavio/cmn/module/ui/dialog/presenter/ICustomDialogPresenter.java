package com.ixtavio.cmn.module.ui.dialog.presenter;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

/**
 * 自定义弹框展示层接口.
 */
public interface ICustomDialogPresenter {

    /**
     * Dismiss，关闭
     */
    void dismiss();

    /**
     * 判断弹框是否正在展示
     */
    boolean isShowing();

    /**
     * 给 Dialog 设置内容
     *
     * @param contentView 内容布局 View
     */
    void setContentView(View contentView);

    /**
     * 给 Dialog 设置内容视图(指定布局参数)
     *
     * @param contentView 内容布局 View
     * @param params 内容视图布局参数
     *
     */
    void setContentView(View contentView, ViewGroup.LayoutParams params);

    /**
     * 设置弹框显示监听事件
      *
     * @param onShowListener 监听实体类
     */
    public void setOnShowListener(DialogInterface.OnShowListener onShowListener);

    /**
     * 给 Dialog 设置按键监听事件
     *
     * @param onkeyListener 监听实体类
     */
    void setOnkeyListener(DialogInterface.OnKeyListener onkeyListener);

    /**
     * 显示 Dialog
     */
    void show();

}
