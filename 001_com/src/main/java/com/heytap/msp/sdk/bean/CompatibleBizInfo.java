package com.heytap.msp.sdk.bean;

import android.content.pm.PackageInfo;

import java.io.Serializable;

/**
 * The business asked about: its number, the SDK version and the origin app's package and version
 * (empty when that app is not installed).
 */
public class CompatibleBizInfo implements Serializable {

    public final String originAppPackageName;

    public final long originAppVersionCode;

    public final String bizNo;

    public final String sdkVersion;

    public CompatibleBizInfo(PackageInfo originApp, String bizNo, String sdkVersion) {
        this.originAppPackageName = originApp == null ? "" : originApp.packageName;
        this.originAppVersionCode = originApp == null ? 0 : originApp.getLongVersionCode();
        this.bizNo = bizNo;
        this.sdkVersion = sdkVersion;
    }

    public String getBizNo() {
        return bizNo;
    }
}
