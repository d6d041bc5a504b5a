package com.heytap.msp.mobad.api.listener;

/**
 * Answer of MobAdManager.init: success, or failure with its reason.
 */
public interface IInitListener {

    void onSuccess();

    void onFailed(String reason);
}
