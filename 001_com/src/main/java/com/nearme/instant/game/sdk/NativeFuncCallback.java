/*
 * Returns one native call's result to native code. onSuccess, onFail and onResult all end in
 * onResult, which first hands the code and message to an optional intercept on the caller's thread
 * and then posts nativeCallback with the stored pointer to the GL thread. Both constructors and
 * the pointer setter are private, so no Java code here creates an instance or sets its pointer.
 */
package com.nearme.instant.game.sdk;

import com.nearme.instant.game.utils.XGameLogger;

import org.elrarix.lib.ElrarixActivity;
import org.elrarix.lib.ElrarixHelper;

/**
 * Native方法执行回调
 */
public final class NativeFuncCallback {
    private static final String TAG = "NativeFuncCallback";

    /**
     * Stays 0 when the no-argument constructor is used, until setNativeFuncPtr assigns it.
     */
    private long nativeFuncPtr = 0;
    private NativeFuncCallbackIntercept mIntercept;

    private NativeFuncCallback(long nativeFuncPtr) {
        super();
        this.nativeFuncPtr = nativeFuncPtr;
    }

    private NativeFuncCallback() {
        super();
    }

    private void setNativeFuncPtr(long nativeFuncPtr) {
        this.nativeFuncPtr = nativeFuncPtr;
    }

    private static void runOnGLThread(Runnable runnable) {
        ElrarixActivity activity = ElrarixHelper.getElrarixActivity();
        if (activity != null) {
            activity.runOnGLThread(runnable);
        } else {
            XGameLogger.e(TAG, "error:glActivity is null");
        }
    }

    /**
     * 返回结果给Native端
     *
     * @param reponse 结果
     * @param resCode 错误码（成功时为0）
     */
    @Deprecated
    public void onFail(String reponse, int resCode) {
        // Reorders the arguments for onResult, so onFail("x", 9001) becomes onResult(9001, "x").
        onResult(resCode, reponse);
    }

    public void onResult(final int resultCode, final String resultMsg) {
        // The intercept runs synchronously before posting and does not stop delivery. It still
        // sees the result when no activity exists and the native callback is dropped.
        if (mIntercept != null) {
            mIntercept.onResult(resultCode, resultMsg);
        }
        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                nativeCallback(nativeFuncPtr, resultCode, resultMsg);
            }
        });
    }

    /**
     * 返回结果给Native端
     *
     * @param reponse 结果
     */
    public void onSuccess(String reponse) {
        // Success is reported as code 0, matching ResultCode.CODE_SUCCESS.
        onResult(0, reponse);
    }

    private native void nativeCallback(long nativeFuncPtr, int resCode, String reponse);

    public NativeFuncCallbackIntercept getCallbackIntercept() {
        return mIntercept;
    }

    public long getNativeFuncPtr() {
        return nativeFuncPtr;
    }

    public void setCallbackIntercept(NativeFuncCallbackIntercept intercept) {
        mIntercept = intercept;
    }
}
