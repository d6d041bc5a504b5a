package com.oplus.deepthinker.sdk.app.aidl.proton.deepsleep;

/**
 * Stand-in for the device awareness SDK's DeepSleepPredictResultWithPercentile type (com.oplus.deepthinker, a system service of the maker's
 * devices; no registry serves it); no member of it is called.
 */
public class DeepSleepPredictResultWithPercentile {
}
