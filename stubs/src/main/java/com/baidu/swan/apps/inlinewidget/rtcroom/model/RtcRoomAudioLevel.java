// Stand-in for com.baidu.swan.apps.inlinewidget.rtcroom.model.RtcRoomAudioLevel of Baidu's swan
// (smart program) runtime (no registry serves it): called members only, one remote user's volume.
package com.baidu.swan.apps.inlinewidget.rtcroom.model;

import org.json.JSONException;
import org.json.JSONObject;

public class RtcRoomAudioLevel {
    public final long userId;
    public final int audioLevel;

    public RtcRoomAudioLevel(long userId, int audioLevel) {
        this.userId = userId;
        this.audioLevel = audioLevel;
    }

    public JSONObject toJSONObject() {
        try {
            return new JSONObject().put("userId", userId).put("audioLevel", audioLevel);
        } catch (JSONException e) {
            return null;
        }
    }
}
