package com.heytap.msp.mobad.api.listener;

/**
 * Click, exposure and error of a bound native advance ad.
 */
public interface INativeAdvanceInteractListener {

    void onClick();

    void onShow();

    void onError(int code, String message);
}
