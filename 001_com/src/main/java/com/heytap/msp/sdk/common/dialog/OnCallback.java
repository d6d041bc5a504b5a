package com.heytap.msp.sdk.common.dialog;

/**
 * Description: OnCallback.
 *
 *
 */
public interface OnCallback {
    /**
     * cancel.
     */
    void cancel();

    /**
     * updateConfirm.
     */
    void updateConfirm();

    /**
     * confirm.
     */
    void confirm();
}
