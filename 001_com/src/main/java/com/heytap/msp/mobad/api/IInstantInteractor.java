/*
 * Host-supplied bridge between ads and the mini-game platform. It reports platform version names
 * and runs a two-step launch, prepare and then execute, and each step reports success, or failure
 * with a code and message, through Callback.
 */
package com.heytap.msp.mobad.api;

import android.content.Context;

import java.util.Map;

/**
 * 广告和微游戏交互
 */
public interface IInstantInteractor {

    public interface Callback {
        /**
         * 请求失败
         */
        void onFail(int code, String msg);

        /**
         * 请求成功
         */
        void onSucc();
    }

    /**
     * 获取微游戏平台版本名
     */
    String getXgamePlatformVersionName(Context context);


    /**
     * 获取平台版本名
     */
    String getPlatformVersionName(Context context);

    /**
     * 在调用微游戏前的准备工作
     */
    void prepare(Context context, String pkgName, Callback callback, String data, String extraData);

    /**
     * 调起微游戏
     */
    void execute(Context context, String pkgName, Callback callback, String data, String extraData, Map<String, String> dataParams);

}
