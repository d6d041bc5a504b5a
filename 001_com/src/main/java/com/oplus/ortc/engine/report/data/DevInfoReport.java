/*
 * Device-information report: model and OS version come from Build and platform strings are
 * literals, set at construction; room, user, network type, device id and app version come from the
 * caller.
 */
package com.oplus.ortc.engine.report.data;

import android.os.Build;

import com.oplus.ortc.engine.def.UserInfo;

public class DevInfoReport extends BaseReport
{
    public String uid;
    public String devType = Build.MODEL;
    public String devID;
    public String platformType = "android";
    public String osType = "android";
    public String osVersion = Build.VERSION.RELEASE;
    public String sdkVersion = Integer.toString(49);
    public String browserVersion = "";
    public String appVersion;
    public String netType;

    public DevInfoReport()
    {
    }

    public DevInfoReport(String roomId, UserInfo localUserInfo, String netType, String devID, String appVersion)
    {
        super(roomId, localUserInfo);
        this.netType = netType;
        this.devID = devID;
        // uid takes the app-level user id, separate from the peerId set by the super constructor.
        this.uid = localUserInfo.mAppUserId;
        this.appVersion = appVersion;
    }
}
