/*
 * Builds the payload bundles sent through the process-bridge clients. getClientData takes the
 * bundle held by a provider, service or activity client. attachCommonBundle then adds a nested
 * bundle of SDK metadata made by buildCommonBundle, and returns the same bundle object now
 * carrying the "msp_sdk_common_bundle" entry.
 */
package com.heytap.mspsdk.util;

import android.os.Bundle;

import com.heytap.mspsdk.core.SdkRunTime;
import com.ixtavio.process.bridge.client.BaseActivityClient;
import com.ixtavio.process.bridge.client.BaseProviderClient;
import com.ixtavio.process.bridge.client.BaseServiceClient;

public class SdkBundleUtils {

    /**
     * Return protocl data
     */
    @SuppressWarnings("WeakerAccess")
    public static <T> Bundle getClientData(T callbackClient) {
        // Any other client type, including null, gets a fresh empty Bundle.
        if (callbackClient instanceof BaseProviderClient) {
            return ((BaseProviderClient) callbackClient).getData();
        } else if (callbackClient instanceof BaseServiceClient) {
            return ((BaseServiceClient) callbackClient).getData();
        } else if (callbackClient instanceof BaseActivityClient) {
            return ((BaseActivityClient) callbackClient).getData();
        } else {
            return new Bundle();
        }
    }

    /**
     * Add cmt data
     */
    public static <T> Bundle attachCommonBundle(T callbackClient, Bundle bundle) {
        // A bundle passed in takes precedence; only a null one is replaced with the client's own
        // data.
        if (bundle == null) {
            bundle = getClientData(callbackClient);
        }

        // 添加 SDK 的公共信息
        bundle.putBundle("msp_sdk_common_bundle", buildCommonBundle(bundle.getString("msp_sdk_kit_name")));
        return bundle;
    }

    /**
     * Return common bundle
     */
    @SuppressWarnings("WeakerAccess")
    public static Bundle buildCommonBundle(String kitName) {
        Bundle commonBundle = new Bundle();
        commonBundle.putInt("msp_sdk_version_code", 2000114);
        commonBundle.putString("msp_sdk_verison_name", "2.0.1.14");
        // Requires SdkRunTime to already hold a context, since the calling package name is read
        // from it.
        commonBundle.putString("msp_sdk_calling_pkg", SdkRunTime.getInstance().getContext().getPackageName());
        commonBundle.putString("msp_sdk_kit_name", kitName);
        // The IPC time-recorder entry starts as an empty bundle.
        commonBundle.putBundle("msp_sdk_ipc_time_recorder_bundle", new Bundle());
        return commonBundle;
    }

}
