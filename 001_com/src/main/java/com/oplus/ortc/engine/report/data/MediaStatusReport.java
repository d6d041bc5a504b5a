/*
 * Resource-usage report carrying app and device CPU and memory figures plus lists of PusherInfo
 * and PlayerInfo entries.
 */
package com.oplus.ortc.engine.report.data;

import com.oplus.ortc.engine.def.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class MediaStatusReport extends BaseReport
{
    public int memUsedAppInKBytes;
    public int cpuUsedAPP;
    public int cpuUsedALL;

    public int memUsedAPP;

    /**
     * Lists start empty, so callers can add entries without null checks.
     */
    public List<PusherInfo> pusherInfo = new ArrayList<>();
    public List<PlayerInfo> playersInfo = new ArrayList<>();

    public MediaStatusReport()
    {
    }

    public MediaStatusReport(String roomId, UserInfo localUserInfo)
    {
        super(roomId, localUserInfo);
    }
}
