package com.oplus.deepthinker.sdk.app.aidl.proton.appactionpredict;

/**
 * Stand-in for the device awareness SDK's PredictAABResult type (com.oplus.deepthinker, a system service of the maker's
 * devices; no registry serves it); no member of it is called.
 */
public class PredictAABResult {
}
