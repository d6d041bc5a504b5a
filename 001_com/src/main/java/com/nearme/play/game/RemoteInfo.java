/*
 * Carries the launch data of a remote game: its app id, version id, ad box and position ids, play
 * type and first-frame picture. parse reads it from a JSON string and toJson writes it back under
 * the same keys. An app id of two characters or fewer makes parse return null and toJson leave the
 * key out.
 */
package com.nearme.play.game;

import android.text.TextUtils;

import org.json.JSONObject;

public class RemoteInfo {
    public static final int SELF_PLAY_TYPE = 1;
    public static final int BATTLE_PLAY_TYPE = 2;

    public String mAppId;
    public long mVid;
    public String adBoxId;
    public String adPosId;
    public String mFirstFramePic;
    public int mPlayType = SELF_PLAY_TYPE;

    public static RemoteInfo parse(String data) {
        try {
            JSONObject object = new JSONObject(data);
            final String appId = object.optString("appId");
            // Example: "ab" is rejected, "abc" is accepted. Malformed JSON is caught below, and
            // both cases return null.
            if (!TextUtils.isEmpty(appId) && appId.length() > 2) {
                RemoteInfo info = new RemoteInfo();
                info.mAppId = appId;
                info.adBoxId = object.optString("adBoxId", "");
                info.adPosId = object.optString("adPosId", "");
                // A missing vid becomes -1 and a missing playType becomes SELF_PLAY_TYPE (1).
                info.mVid = object.optLong("vid", -1);
                info.mPlayType = object.optInt("playType", SELF_PLAY_TYPE);
                info.mFirstFramePic = object.optString("firstFrame", "");
                return info;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public String toJson() {
        JSONObject object = new JSONObject();
        try {
            // This mirrors parse's length rule, so parsing the output of an object with a short or
            // empty app id returns null. Empty ad ids are omitted and read back as "".
            if (!TextUtils.isEmpty(mAppId) && mAppId.length() > 2) {
                object.put("appId", mAppId);
            }
            if (!TextUtils.isEmpty(adBoxId)) {
                object.put("adBoxId", adBoxId);
            }
            if (!TextUtils.isEmpty(adPosId)) {
                object.put("adPosId", adPosId);
            }
            object.put("vid", mVid);
            object.put("playType", mPlayType);
            object.put("firstFrame", mFirstFramePic);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    @Override
    public String toString() {
        return "RemoteInfo{" +
                "mAppId='" + mAppId + '\'' +
                ", mVid=" + mVid +
                ", adBoxId='" + adBoxId + '\'' +
                ", adPosId='" + adPosId + '\'' +
                ", mFirstFramePic='" + mFirstFramePic + '\'' +
                ", mPlayType=" + mPlayType +
                '}';
    }
}
