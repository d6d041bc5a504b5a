package com.heytap.msp.mobad.api.params;

/**
 * The app facts a native download ad must show: app name, version, developer and the links to its
 * privacy, permission and description pages.
 */
public interface INativeAdvanceComplianceInfo {

    String getAppName();

    String getAppVersion();

    String getDeveloperName();

    String getPrivacyUrl();

    String getPermissionUrl();

    String getAppDescUrl();
}
