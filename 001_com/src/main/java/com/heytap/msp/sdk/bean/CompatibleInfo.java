package com.heytap.msp.sdk.bean;

import java.io.Serializable;

/**
 * The asking app and device, sent with a compatible request.
 */
public class CompatibleInfo implements Serializable {

    public final String appPackageName;

    public final String ouid;

    public final int androidVersion;

    public CompatibleInfo(String appPackageName, String ouid, int androidVersion) {
        this.appPackageName = appPackageName;
        this.ouid = ouid;
        this.androidVersion = androidVersion;
    }
}
