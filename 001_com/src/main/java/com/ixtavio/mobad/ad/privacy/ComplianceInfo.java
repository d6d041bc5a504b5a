package com.ixtavio.mobad.ad.privacy;

import java.util.Map;

/**
 * The compliance data of an ad's app: its privacy policy page, its permissions (as a page or as a
 * name-to-description map) and its function description page.
 */
public class ComplianceInfo {
    public final String privacyUrl;
    public final String permissionUrl;
    public final Map<String, String> permissionsMap;
    public final String appDescUrl;

    public ComplianceInfo(String privacyUrl, String permissionUrl, String appDescUrl) {
        this.privacyUrl = privacyUrl;
        this.permissionUrl = permissionUrl;
        this.permissionsMap = null;
        this.appDescUrl = appDescUrl;
    }

    public ComplianceInfo(String privacyUrl, Map<String, String> permissionsMap, String appDescUrl) {
        this.privacyUrl = privacyUrl;
        this.permissionUrl = null;
        this.permissionsMap = permissionsMap;
        this.appDescUrl = appDescUrl;
    }
}
