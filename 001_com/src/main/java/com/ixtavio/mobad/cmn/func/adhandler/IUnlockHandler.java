/*
 * Declares screen-unlock support: checking lock state and verify support, requesting keyguard or
 * verification with a success/failure listener, plus destroy.
 */
package com.ixtavio.mobad.cmn.func.adhandler;

import android.content.Context;

/**
 * 解锁方法
 */
public interface IUnlockHandler {

    boolean isScreenLock();

    boolean supportVerify();

    void requestKeyguard(Context context, IUnlockListener listener);

    void requestVerify(Context context, IUnlockListener listener);

    void destroy();

    /**
     * 解锁监听
     */
    interface IUnlockListener {
        void onSuccess();

        void onFailed();
    }
}
