/*
 * Abstract presenter base that only stores the context and the start-up params for subclasses to
 * read; it implements none of the ICustomDialogPresenter methods and leaves all of them to
 * subclasses.
 */
package com.ixtavio.cmn.module.ui.dialog.presenter;

import android.content.Context;

import com.ixtavio.cmn.module.ui.dialog.params.CustomDialogInitParams;

/**
 * 自定义弹框构造基类.
 */
public abstract class BaseCustomDialogPresenter implements ICustomDialogPresenter {

    /**
     * 上下文
     */
    protected Context mContext;

    /**
     * 其他辅助参数
     */
    protected CustomDialogInitParams mCustomDialogInitParams;


    /**
     * 基类构造方法
     *
     * @param context 上下文活动
     * @param customDialogInitParams 其他辅助参数
     */
    public BaseCustomDialogPresenter(Context context, CustomDialogInitParams customDialogInitParams) {
        this.mContext = context;
        this.mCustomDialogInitParams = customDialogInitParams;
    }
}
