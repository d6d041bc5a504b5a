/*
 * Implements OpenIdProvider on top of StdIDSDK: each getter first calls support, then asks
 * StdIDSDK.getStdIds for one ID type and reads that field from the returned StdIDInfo. support
 * initializes the SDK once per instance and caches whether it is supported, so every call after
 * the first skips init. When unsupported, the getters return null (false for the OUID status) and
 * clear and setLoggable do nothing.
 */
package com.nearme.common.util;

import android.content.Context;
import android.util.Log;

import com.oplus.stdid.bean.StdIDInfo;
import com.oplus.stdid.sdk.StdIDSDK;

public class StdIDSDKProviderImpl implements OpenIdProvider {
    private static final String TAG = "StdIDSDKProviderImpl";
    /**
     * Tri-state cache: null until support runs the first check, then true or false for the life of
     * this instance; volatile so the unlocked read in the double-checked test sees the value
     * written inside the lock.
     */
    private volatile Boolean StdIDSdkInitialized = null;

    @Override
    public void clear(Context context) {
        if (support(context)) {
            StdIDSDK.clear(context);
        }
    }

    @Override
    public String getGUID(Context context) {
        if (support(context)) {
            StdIDInfo info = StdIDSDK.getStdIds(context, StdIDInfo.Type_GUID);
            return info.getGUID();
        } else {
            return null;
        }
    }

    @Override
    public String getOUID(Context context) {
        if (support(context)) {
            StdIDInfo info = StdIDSDK.getStdIds(context, StdIDInfo.Type_OUID);
            // The OUID is returned only when the status flag from the same query is true;
            // otherwise the result is null, the same as when the SDK is unsupported.
            if (info.getOUIDStatus()) {
                return info.getOUID();
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    @Override
    public String getDUID(Context context) {
        if (support(context)) {
            StdIDInfo info = StdIDSDK.getStdIds(context, StdIDInfo.Type_DUID);
            return info.getDUID();
        } else {
            return null;
        }
    }

    @Override
    public String getAUID(Context context) {
        if (support(context)) {
            StdIDInfo info = StdIDSDK.getStdIds(context, StdIDInfo.Type_AUID);
            return info.getAUID();
        } else {
            return null;
        }
    }

    @Override
    public String getAPID(Context context) {
        if (support(context)) {
            StdIDInfo info = StdIDSDK.getStdIds(context, StdIDInfo.Type_APID);
            return info.getAPID();
        } else {
            return null;
        }
    }

    @Override
    public boolean getOUIDStatus(Context context) {
        if (support(context)) {
            StdIDInfo info = StdIDSDK.getStdIds(context, StdIDInfo.Type_OUID);
            return info.getOUIDStatus();
        } else {
            return false;
        }
    }

    @Override
    public void setLoggable(boolean loggable) {
        // No Context is passed in here, so the app-wide context from AppUtil is used if this is
        // the first support check.
        if (support(AppUtil.getAppContext())) {
            StdIDSDK.setLoggable(loggable);
        }
    }

    public boolean support(Context context) {
        if (StdIDSdkInitialized == null) {
            synchronized (this) {
                if (StdIDSdkInitialized == null) {
                    StdIDSDK.init(context);
                    if(StdIDSDK.isSupported()) {
                        StdIDSdkInitialized = true;
                    } else {
                        StdIDSdkInitialized = false;
                        Log.e(TAG, "StdID SDK not support");
                    }
                }
            }
        }

        return StdIDSdkInitialized;
    }

    /**
     * Debug helper that writes the support flag and every ID, one per line, as a single
     * error-level log entry; each getter makes its own SDK query, so the OUID type is queried
     * twice.
     */
    public void printOpenId(Context context) {
        StringBuilder sb = new StringBuilder();
        sb.append("StdID support: ").append(support(context)).append("\n");
        sb.append("APID: ").append(getAPID(context)).append("\n");
        sb.append("DUID: ").append(getDUID(context)).append("\n");
        sb.append("OUID: ").append(getOUID(context)).append("\n");
        sb.append("OUID_STATUS: ").append(getOUIDStatus(context)).append("\n");
        sb.append("GUID: ").append(getGUID(context)).append("\n");
        sb.append("AUID: ").append(getAUID(context));
        Log.e(TAG, sb.toString());
    }
}
