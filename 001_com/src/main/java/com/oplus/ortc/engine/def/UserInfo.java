/*
 * Models one room participant. The JSON constructor sets the same defaults as the no-argument one,
 * then hands the object to updateUserInfo, which copies the id, display name, role, platform,
 * create time, app user id and metadata. Metadata is kept as a string, so each getMetaData call
 * parses a new JSONObject, and edits to that object do not change the stored text. Producing
 * counts, mute and active speaker state are never read from JSON; callers change them directly or
 * through resetProducingCount.
 */
package com.oplus.ortc.engine.def;

import android.text.TextUtils;

import com.oplus.ortc.Logging;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo implements Serializable {
    public static final String TAG = "UserInfo";

    public static final int UNKNOWN_ROLE = -1;

    public static class Platform {
        public static final String ANDROID = "android";
        public static final String IOS = "ios";
        public static final String CHROME = "chrome";
        public static final String SAFARI = "safari";
        public static final String FIREFOX = "firefox";
    }

    public static class VideoConnectState {
        public static final int IDLE = 1;
        public static final int REQUESTING = 2;
        public static final int APPROVED = 3;
    }

    public boolean mIsMySelf;
    public boolean mIsActiveSpeaker;
    public String mUserId;
    public String mUserName;
    public String mAppUserId;
    public String mUserAvatar;
    public int mRole;
    public String mPlatform;
    public long mCreateTime;

    public int mVideoConnectState;
    public int mProducingAudioCount;
    public int mProducingVideoCount;
    public int mProducingScreenCount;


    // 用户是否处于mute状态
    public boolean mAudioPlayMuted;

    public String mMetaDataStr;

    public UserInfo() {
        mIsMySelf = false;
        mIsActiveSpeaker = false;
        mUserId = null;
        mUserName = null;
        mAppUserId = null;
        mUserAvatar = null;
        mRole = UNKNOWN_ROLE;
        mPlatform = Platform.ANDROID;
        mCreateTime = 0;
        mVideoConnectState = VideoConnectState.IDLE;
        mProducingVideoCount = 0;
        mProducingScreenCount = 0;
        mProducingAudioCount = 0;
        // Starts true in both constructors and is not changed by updateUserInfo.
        mAudioPlayMuted = true;
        mMetaDataStr = null;
    }

    public UserInfo(JSONObject userInfo, boolean isMySelf) {
        mIsMySelf = isMySelf;
        mIsActiveSpeaker = false;
        mUserId = null;
        mUserName = null;
        mAppUserId = null;
        mUserAvatar = null;
        mRole = UNKNOWN_ROLE;
        mPlatform = Platform.ANDROID;
        mCreateTime = 0;
        mVideoConnectState = VideoConnectState.IDLE;
        mProducingVideoCount = 0;
        mProducingScreenCount = 0;
        mProducingAudioCount = 0;
        mAudioPlayMuted = true;
        mMetaDataStr = null;

        updateUserInfo(userInfo);
    }

    public JSONObject getMetaData() {
        // Empty or null text gives null; text that fails to parse is logged and also gives null,
        // so callers cannot tell the two cases apart.
        if (TextUtils.isEmpty(mMetaDataStr)) {
            return null;
        }
        try {
            return new JSONObject(mMetaDataStr);
        } catch (JSONException e) {
            Logging.e(TAG, "getMetaData encounter exception", e);
            return null;
        }
    }

    public void setMetaData(JSONObject metaData) {
        this.mMetaDataStr = metaData == null ? null : metaData.toString();
    }

    public void resetProducingCount() {
        mProducingAudioCount = 0;
        mProducingVideoCount = 0;
        mProducingScreenCount = 0;
    }

    /**
     * A null object is logged and leaves every field as it was. Missing keys overwrite old values
     * instead of keeping them: optString yields an empty string, optLong yields 0 and the role
     * falls back to UNKNOWN_ROLE, so an update carrying only "id" clears the display name to "".
     */
    public void updateUserInfo(JSONObject userInfo) {
        if (userInfo == null) {
            Logging.w(TAG, "updateUserInfo abort, info is null");
            return;
        }
        mUserId = userInfo.optString("id");
        mUserName = userInfo.optString("displayName");
        mRole = userInfo.optInt("roler", UNKNOWN_ROLE);
        mPlatform = userInfo.optString("platform");
        mCreateTime = userInfo.optLong("createTime");
        mAppUserId = userInfo.optString("uid");
        // A missing or non-object "metadata" value gives null, which clears mMetaDataStr.
        setMetaData(userInfo.optJSONObject("metadata"));
    }
}
