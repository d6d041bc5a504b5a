/*
 * Common report fields, filled from a room id and the local user's id and name.
 */
package com.oplus.ortc.engine.report.data;

import com.oplus.ortc.engine.def.UserInfo;

public class BaseReport
{
    public String roomId;
    public String peerId;
    public String displayName;

    public BaseReport()
    {
    }

    /**
     * localUserInfo must not be null.
     */
    public BaseReport(String roomId, UserInfo localUserInfo)
    {
        this.roomId = roomId;
        peerId = localUserInfo.mUserId;
        displayName = localUserInfo.mUserName;
    }
}
