package com.oplus.deepthinker.sdk.app.feature.eventassociation;

/**
 * Stand-in for the device awareness SDK's PerformanceOfLongCharging type (com.oplus.deepthinker, a system service of the maker's
 * devices; no registry serves it); no member of it is called.
 */
public class PerformanceOfLongCharging {
}
