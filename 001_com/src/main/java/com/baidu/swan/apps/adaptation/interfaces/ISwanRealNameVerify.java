package com.baidu.swan.apps.adaptation.interfaces;

import android.content.Context;

import com.baidu.swan.apps.util.typedbox.TypedCallback;

/**
 * 认证相关
 */
public interface ISwanRealNameVerify {

    /**
     * 人脸识别模块
     *
     * @param faceRecognitionParams 返回的参数
     * @param callback              回调
     */
    void faceVerify(String faceRecognitionParams, TypedCallback<String> callback);

    /**
     * 绑定手机号
     *
     * @param callback 回调
     */
    void requestBindPhone(TypedCallback<Integer> callback);

    /**
     * 实名认证
     *
     * @param callback 回调
     */
    void requestRealNameAuth(TypedCallback<String> callback);

    /**
     * 检查实名结果
     *
     * @param activity 实名activity
     * @param callback 回调
     */
    void checkRealNameResult(Context activity, TypedCallback<String> callback);

    /**
     * 检查游客
     *
     * @param activity 上下文
     * @param callback 回调
     */
    void isGuestLogin(Context activity, TypedCallback<Boolean> callback);
}
