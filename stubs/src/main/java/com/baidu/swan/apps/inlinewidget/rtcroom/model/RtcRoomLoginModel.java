// Stand-in for com.baidu.swan.apps.inlinewidget.rtcroom.model.RtcRoomLoginModel of Baidu's swan
// (smart program) runtime (no registry serves it): called members only. A login can enter a room
// when it names the room, the RTC app and the token, and carries a user id (-1 means none).
package com.baidu.swan.apps.inlinewidget.rtcroom.model;

import android.text.TextUtils;

public class RtcRoomLoginModel {
    public final String roomName;
    public final long userId;
    public final String displayName;
    public final String rtcAppId;
    public final String token;

    public RtcRoomLoginModel(String roomName, long userId, String displayName, String rtcAppId, String token) {
        this.roomName = roomName;
        this.userId = userId;
        this.displayName = displayName;
        this.rtcAppId = rtcAppId;
        this.token = token;
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(roomName) && userId >= 0 && !TextUtils.isEmpty(rtcAppId)
                && !TextUtils.isEmpty(token);
    }
}
