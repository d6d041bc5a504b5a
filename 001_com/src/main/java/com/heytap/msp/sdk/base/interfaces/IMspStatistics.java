package com.heytap.msp.sdk.base.interfaces;

/**
 * The host app's statistics sink that it may hand to SdkAgent.init; the SDK keeps it with its
 * agent.
 */
public interface IMspStatistics {
}
