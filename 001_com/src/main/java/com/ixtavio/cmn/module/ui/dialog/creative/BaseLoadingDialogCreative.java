/*
 * Shared frame for a full-screen loading overlay whose constructor runs three steps in a fixed
 * order. First the root is built and the subclass adds its background through addDialogRootBG.
 * Next initView lets the subclass create the image in mTarget, and last initData wraps that image
 * in a LoadingAnimCreative. startAnim and cancelAnim just forward to that animation.
 */
package com.ixtavio.cmn.module.ui.dialog.creative;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixtavio.cmn.module.ui.dialog.anim.BaseLoadingAnimCreative;
import com.ixtavio.cmn.module.ui.dialog.anim.LoadingAnimCreative;

public abstract class BaseLoadingDialogCreative {
    // 黑色
    private static final String BLACK = "#000000";
    // 上下文
    protected Context mContext;
    // 根Dialog
    protected RelativeLayout mDialogRootView;
    // 动画对象
    protected BaseLoadingAnimCreative mLoadingAnimCreative;
    // 动画目标View
    protected ImageView mTarget;


    public BaseLoadingDialogCreative(Context context) {
        this.mContext = context;
        // Base View
        initCmnView();
        // 初始化View
        initView();
        // 初始化数据
        initData();
    }

    private void initCmnView() {
        // 根Dialog的View
        mDialogRootView = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams dialogRootViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mDialogRootView.setLayoutParams(dialogRootViewParams);
        // 设置根Dialog背景
        addDialogRootBG();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Runs after initView so that mTarget already holds the subclass's image; if this ran
        // earlier, the animation would wrap a null target.
        mLoadingAnimCreative = new LoadingAnimCreative(mTarget);
    }

    // 取消动画
    public void cancelAnim() {
        mLoadingAnimCreative.cancel();
    }

    // 启动动画
    public void startAnim() {
        mLoadingAnimCreative.start();
    }

    // 初始化自己的View
    public abstract void initView();

    // 获取View
    public View getView() {
        return mDialogRootView;
    }

    // 添加根部背景
    public abstract void addDialogRootBG();
}
