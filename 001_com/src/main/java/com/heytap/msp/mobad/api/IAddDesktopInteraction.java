/*
 * Lets the host app decide whether an add-to-home-screen option is offered and carry it out,
 * reporting the outcome through Callback.
 */
package com.heytap.msp.mobad.api;

import android.content.Context;

/**
 * 添加至主页面的交互入口
 */
public interface IAddDesktopInteraction {

    public interface Callback {
        /**
         * 请求成功
         */
        void onSuccess();

        /**
         * 请求失败
         */
        void onFail(int code, String msg);
    }

    /**
     * 是否显示添加至主页面
     */
    boolean allowToAddDesktop();

    /**
     * 执行添加至主页面操作
     */
    void execute(Context context, Callback callback);
}
