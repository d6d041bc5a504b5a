// Stand-in for the Pangle / CSJ ad SDK (com.bytedance.sdk.openadsdk): called members only.
package com.bytedance.sdk.openadsdk;

import java.util.Map;

public interface ComplianceInfo {
    String getAppName();

    String getAppVersion();

    String getDeveloperName();

    String getPermissionUrl();

    Map<String, String> getPermissionsMap();

    String getPrivacyUrl();

    String getFunctionDescUrl();
}
