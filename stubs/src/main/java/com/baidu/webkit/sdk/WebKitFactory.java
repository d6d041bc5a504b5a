// Stand-in for com.baidu.webkit.sdk.WebKitFactory of Baidu's T7 (Zeus) webkit SDK (no registry
// serves it): called members only. The SDK's process-wide switches and identity.
package com.baidu.webkit.sdk;

import com.baidu.webkit.engine.ZeusEnvironment;
import com.baidu.webkit.internal.utils.ProcessUtils;

public final class WebKitFactory {
    private static volatile String cuid = "0";
    private static volatile boolean userPrivacyConfirmed;

    private WebKitFactory() {
    }

    public static String getAppIdString() {
        return ZeusEnvironment.appId();
    }

    public static String getCUIDString() {
        return cuid;
    }

    public static void setCUIDString(String id) {
        cuid = id;
    }

    public static void notifyUserPrivacyConfirmIfNeeded(boolean confirmed) {
        if (confirmed) {
            userPrivacyConfirmed = true;
        }
    }

    public static boolean isUserPrivacyEnabled() {
        return userPrivacyConfirmed;
    }

    /** The Zeus kernel is not part of this build, so no device supports it here. */
    public static boolean isZeusSupported() {
        return false;
    }

    /** Cloud resources are downloaded by the main process only. */
    public static boolean getNeedDownloadCloudResource() {
        return ProcessUtils.isMainProcess(ZeusEnvironment.appContext());
    }

    /** The http cache is the Zeus kernel's, which this build does not hold. */
    public static void setHttpCacheMbSize(int size) {
    }

    /** Nothing of the SDK outlives the engine: the privacy switch goes back to its start. */
    public static void destroy() {
        userPrivacyConfirmed = false;
    }
}
