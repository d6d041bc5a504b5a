/*
 * Invokes a NativeFuncCallback's onResult or onSuccess only when the callback is non-null. Any
 * Throwable the callback throws is caught and logged as a warning, so a failing callback never
 * propagates into the caller.
 */
package com.ixtavio.mobad.qa.json;

import com.nearme.instant.game.sdk.NativeFuncCallback;
import com.ixtavio.cmn.an.logan.LogTool;

/**
 * NativeFuncCallback回调帮助类
 */
public class NativeFuncCallbackUtils {
    public static void invokeOnResult(NativeFuncCallback callback, int resultCode, String msg){
        if (callback != null){
            try{
                callback.onResult(resultCode,msg);
            } catch (Throwable e) {
                LogTool.w("NativeFuncCallbackUtils", "onResult() failed", e);
            }
        }
    }

    public static void invokeOnSuccess(NativeFuncCallback callback, String msg){
        if (callback != null){
            try{
                callback.onSuccess(msg);
            } catch (Throwable e) {
                LogTool.w("NativeFuncCallbackUtils", "onSuccess() failed", e);
            }
        }
    }
}
