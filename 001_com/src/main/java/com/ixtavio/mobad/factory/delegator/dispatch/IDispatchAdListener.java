/*
 * Receives ad load failures, tagged with ad type, code and message.
 */
package com.ixtavio.mobad.factory.delegator.dispatch;

public interface IDispatchAdListener {

    /**
     * 广告加载失败回调
     */
    void onAdFailed(int adType,int code, String msg);
}
