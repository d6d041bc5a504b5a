package com.heytap.msp.mobad.api.params;

/**
 * The app facts a native download ad must show: app name, version and developer.
 */
public interface INativeAdvanceComplianceInfo {

    String getAppName();

    String getAppVersion();

    String getDeveloperName();
}
