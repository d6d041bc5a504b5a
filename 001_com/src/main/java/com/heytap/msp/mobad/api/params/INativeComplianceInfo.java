package com.heytap.msp.mobad.api.params;

/**
 * The compliance facts (app and developer) of a loaded native ad.
 */
public interface INativeComplianceInfo {
}
