/*
 * Host callback pair for starting a VIP upgrade and receiving its result.
 */
package com.heytap.msp.mobad.api;

public interface IVIPHandler {

    /**
     * 开通VIP
     */
    void promote(String businessBvid);

    /**
     * 返回VIP开通结果
     */
    void onVipExercise(int result);
}
