package com.heytap.msp.mobad.api.listener;

/**
 * Told when the user leaves the instant game from an exit-scene interstitial.
 */
public interface IInstantExitListener {

    void onInstantExit();
}
