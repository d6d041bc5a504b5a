// Stand-in for com.baidu.swan.apps.inlinewidget.rtcroom.model.RtcRoomUserInfo of Baidu's swan
// (smart program) runtime (no registry serves it): called members only, one remote user of a room.
package com.baidu.swan.apps.inlinewidget.rtcroom.model;

import org.json.JSONException;
import org.json.JSONObject;

public class RtcRoomUserInfo {
    public final long userId;
    public final String displayName;

    public RtcRoomUserInfo(long userId, String displayName) {
        this.userId = userId;
        this.displayName = displayName;
    }

    public JSONObject toJSONObject() {
        try {
            return new JSONObject().put("userId", userId).put("displayName", displayName);
        } catch (JSONException e) {
            return null;
        }
    }
}
