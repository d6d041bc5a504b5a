/*
 * Wraps one CustomDialog built from the Activity and the params, and picks the theme-taking
 * constructor only when a non-zero theme ID is given; it then applies full-screen handling through
 * Utils. The other methods forward to that dialog, and the setters drop null arguments instead of
 * passing them on, so an earlier content view or listener stays in place.
 */
package com.ixtavio.cmn.module.ui.dialog.presenter;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import com.ixtavio.cmn.module.ui.dialog.params.CustomDialogInitParams;
import com.ixtavio.cmn.module.ui.dialog.widget.CustomDialog;
import com.ixtavio.cmn.module.ui.utils.Utils;

/**
 * 自定义弹框展示层实现类
 */
public class CustomDialogPresenter extends BaseCustomDialogPresenter {
    /**
     * 自定义弹框布局容器实体类
     */
    private CustomDialog mCustomDialog;

    /**
     * 构造方法
     *
     * @param context 上下文活动
     * @param customDialogInitParams 其他辅助参数
     */
    public CustomDialogPresenter(Activity context, CustomDialogInitParams customDialogInitParams) {
        super(context, customDialogInitParams);
        this.mContext = context;
        this.mCustomDialogInitParams = customDialogInitParams;

        // A null params object and theme 0 both fall to the plain constructor; for example,
        // themeId 5 takes the themed branch and themeId 0 does not.
        if (customDialogInitParams != null && customDialogInitParams.themeId != CustomDialogInitParams.DEFAULT_THEME_ID) {
            this.mCustomDialog = new CustomDialog(context, customDialogInitParams.themeId, customDialogInitParams);
        } else {
            this.mCustomDialog = new CustomDialog(context, customDialogInitParams);
        }

        //是否需要设置全屏模式
        Utils.setFullScreenDialogIfNeed(context, mCustomDialog);
    }

    @Override
    public void dismiss() {
        // Both constructor branches assign mCustomDialog, so it is set before any of these
        // forwarding methods run.
        mCustomDialog.dismiss();
    }

    @Override
    public boolean isShowing() {
        return mCustomDialog.isShowing();
    }

    @Override
    public void setContentView(View contentView) {
        if (contentView != null) {
            mCustomDialog.setContentView(contentView);
        }
    }

    @Override
    public void setContentView(View contentView, ViewGroup.LayoutParams params) {
        // Both arguments must be non-null; a view passed with null params is ignored entirely and
        // does not fall back to the one-argument overload.
        if (contentView != null && params != null) {
            mCustomDialog.setContentView(contentView, params);
        }
    }

    @Override
    public void setOnShowListener(DialogInterface.OnShowListener onShowListener) {
        if (onShowListener != null) {
            mCustomDialog.setOnShowListener(onShowListener);
        }
    }

    @Override
    public void setOnkeyListener(DialogInterface.OnKeyListener onkeyListener) {
        if (onkeyListener != null) {
            mCustomDialog.setOnKeyListener(onkeyListener);
        }
    }

    @Override
    public void show() {
        mCustomDialog.show();
    }
}
