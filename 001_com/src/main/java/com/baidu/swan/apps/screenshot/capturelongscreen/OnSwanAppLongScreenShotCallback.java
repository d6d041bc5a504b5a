/*
 * Receives the outcome of a long screenshot: onSuccess gets the captured bitmap, and onFail gets a
 * SwanApiResult describing the failure.
 */
package com.baidu.swan.apps.screenshot.capturelongscreen;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.baidu.swan.apps.api.result.SwanApiResult;

/**
 * 接收回调函数
 * 成功需要把图片传入
 * 失败需要把失败返回类型传入
 */
public interface OnSwanAppLongScreenShotCallback {

    void onFail(@NonNull SwanApiResult result);

    void onSuccess(@NonNull Bitmap bitmap);
}
