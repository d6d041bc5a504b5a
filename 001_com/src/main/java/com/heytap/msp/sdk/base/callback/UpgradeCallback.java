package com.heytap.msp.sdk.base.callback;

/**
 * Handed to the SDK at init for the MSP app's upgrade.
 */
public interface UpgradeCallback {
}
