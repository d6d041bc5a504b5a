/*
 * Runs one voice-chat session for the current game on top of the ORTC VideoCallEngine. A join
 * arrives either as JSON arguments, which trigger a server token request, or as a ready
 * VoiceCluster; both paths build AuthInfo, create or reuse the engine, enter the room and save a
 * MuteConfig. Engine events come back through the OVoiceEventListener methods, which keep a
 * per-channel list of online uids and forward each change as a JSON notice to the
 * NativeFuncNoticer and as a typed call to the optional IVoiceListener. Game stop, resume and
 * destroy events and Android audio-focus changes pause, restore or tear down the microphone and
 * remote playback. The engine, current channel, in-channel flag, focus flag, room state and saved
 * mute config are shared by all these paths, and mic and speaker settings reach the engine only
 * while focus is held and the room is CONNECTED.
 */
package com.nearme.play.sdk.voice;

import android.app.Activity;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;
import android.text.TextUtils;

import com.heytap.instant.game.web.proto.common.Response;
import com.heytap.instant.game.web.proto.common.ResponseCode;
import com.heytap.instant.game.web.proto.ovoice.OVoiceTokenRsp;
import com.nearme.common.util.AppUtil;
import com.nearme.common.util.DeviceUtil;
import com.nearme.common.util.NetworkUtil;
import com.nearme.play.battle.sdk.utils.JsonHelper;
import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.GameLifecyclePoster;
import com.nearme.play.sdk.InstantGameSDK;
import com.nearme.play.sdk.NativeFuncCallback;
import com.nearme.play.sdk.NativeFuncNoticer;
import com.nearme.play.sdk.account.QuickLoginManager;
import com.nearme.play.sdk.common.AESUtil;
import com.nearme.play.sdk.common.AppVersionUtil;
import com.nearme.play.sdk.common.QgNetWorkManager;
import com.nearme.play.sdk.quitguide.IGameEngineHelper;
import com.nearme.play.sdk.utils.HandlerUtil;
import com.nearme.play.sdk.voice.module.JsonArgsCluster;
import com.nearme.play.sdk.voice.module.MuteConfig;
import com.nearme.play.sdk.voice.module.VoiceCluster;
import com.nearme.play.sdk.voice.module.VoiceContext;
import com.nearme.transaction.TransactionEndListener;
import com.oplus.ortc.engine.def.AuthInfo;
import com.oplus.ortc.engine.def.ErrorInfo;
import com.oplus.ortc.engine.def.OrtcParams;
import com.oplus.ortc.engine.def.RoomConnectState;
import com.oplus.ortc.engine.def.RoomStateChangeReason;
import com.oplus.ortc.engine.def.UserInfo;
import com.oplus.ortc.ext.audiomanager.OrtcAudioManager;
import com.oplus.ortc.videocall.VideoCallEngine;
import com.oplus.ortc.videocall.VideoCallParameters;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A single instance serves as the lifecycle adapter, the engine event listener, the audio-focus
 * listener and the IVoiceEngine; it registers for lifecycle events when built and unregisters in
 * destroyVoice.
 */
public class OVoiceManager extends GameLifecyclePoster.LifecycleListener.Adapter implements OVoiceEventListener,
        AudioManager.OnAudioFocusChangeListener, IVoiceEngine {

    private static final String TAG = "OVoiceManager";
    public static final int INTERVAL_MS_VOLUME_INDICATION = 500;
    /**
     * These four names are both the property keys sent through the noticer and the switch cases
     * that pick which IVoiceListener method the notice overloads call.
     */
    public static final String NOTICE_ON_VOIP_MEMBERS_CHANGE = "onVoIPChatMembersChanged";
    public static final String NOTICE_ON_VOIP_MICROPHONE_CHANGE = "onVoIPMicrophoneChanged";
    public static final String NOTICE_ON_VOIP_STATUS_CHANGE = "onVoIPChatStatusChanged";
    public static final String NOTICE_ON_VOIP_SPEAKERS_CHANGE = "onVoIPChatSpeakersChanged";

    /**
     * Playback levels are divided by 30 in adjustPlaybackVolume, so 60 becomes an engine volume of
     * 2.0; the record value is passed unchanged to adjustLocalRecordVolume.
     */
    static final private int VOLUME_MIN_PLAYBACK = 60;
    static final private int VOLUME_MAX_PLAYBACK = 60;
    static final private int VOLUME_MAX_PLAYBACK_HEADSET = 60;
    static final private int VOLUME_RECORD_DEFAULT = 200;
    /**
     * Read only while a new engine is being built, so changing it affects the next engine created,
     * not one that already exists.
     */
    static private boolean USE_TEST_RTC_HOST = false;

    /**
     * Handed to OrtcAudioManager.start after a successful enterRoom; it only logs the name of the
     * active audio device. onGameDestroy sets it to null after stopping the audio manager.
     */
    private OrtcAudioManager.AudioManagerEvents audioManagerEvents = new OrtcAudioManager.AudioManagerEvents() {
        @Override
        public void onAudioDeviceChanged(OrtcAudioManager.AudioDevice activeDevice,
                                         Set<OrtcAudioManager.AudioDevice> availableDevices) {

            QGLog.w(TAG, "onAudioDeviceChanged; use " +
                    (OrtcAudioManager.AudioDevice.NONE == activeDevice ? "NONE"
                            : OrtcAudioManager.AudioDevice.BLUETOOTH == activeDevice ? "BLUETOOTH"
                            : OrtcAudioManager.AudioDevice.EARPIECE == activeDevice ? "EARPIECE"
                            : OrtcAudioManager.AudioDevice.SPEAKER_PHONE == activeDevice ? "SPEAKER_PHONE"
                            : OrtcAudioManager.AudioDevice.WIRED_HEADSET == activeDevice ? "WIRED_HEADSET"
                            : ""));
        }
    };

    /**
     * Null until the first join and again after leave or destroy; most methods return early or
     * skip engine calls while it is null.
     */
    private VideoCallEngine mRtcEngine;
    /**
     * Recreated with every new engine and bound to that engine's channel and uid;
     * adjustPlaybackVolume asks it for the ids of the remote streams.
     */
    private OVoiceEventListenerImp mOrtcListener;
    /**
     * App id and channel of the latest join; ensureRtcEngineReady compares a new join against them
     * to decide whether the engine can be reused.
     */
    private String mCurrentAgoraAppId;
    private String mCurrentChannelName;
    /**
     * Pending callback of a JSON-path join; onMyselfJoined answers it once and clears it, and
     * onError answers it with an error code.
     */
    private NativeFuncCallback mJoinCallBack;
    private NativeFuncNoticer mNativeFuncNoticer;
    private AudioManager mAudioManager;
    private AudioFocusRequest mFocusRequest;
    /**
     * Set only by onMyselfJoined and cleared by onMyselfOffline or by a leave while an engine
     * exists; it blocks a second join and gates status notices.
     */
    private boolean mCurrentInChannel;
    /**
     * Kept after the first apply so resumeVoice, the delayed re-apply after joining and remote mic
     * changes can restore the same settings.
     */
    private MuteConfig mCurrentMuteConfig;// 当前的配置需要保存，便于 应用到引擎
    private boolean mHasAudioFocus;
    /**
     * True between onGameStop and onGameResume; while set, applyMuteConfig does not request focus
     * and newly enabled remote streams are paused.
     */
    private boolean mInBackground;
    private OrtcAudioManager mOrtcAudioManager;
    /**
     * Last state reported by the engine; applyMuteConfig and onMyselfJoined touch mic and speaker
     * only when it is CONNECTED.
     */
    private RoomConnectState mRoomConnectState;
    // <channel, onlineUList>
    private ConcurrentHashMap<String, ArrayList<Integer>> mOnlineUidMap = new ConcurrentHashMap<>();
    private IGameEngineHelper.GameInfo mGameInfo;
    private IVoiceListener mVoiceListener;

    /**
     * The nested class is initialized on the first getInstance call, so the single instance, and
     * its lifecycle registration, come into being at that point.
     */
    public static class OVoiceManagerHolder {
        public static final OVoiceManager mInstance = new OVoiceManager();

        private OVoiceManagerHolder() {
        }
    }

    public static OVoiceManager getInstance() {
        return OVoiceManagerHolder.mInstance;
    }

    private OVoiceManager() {
        InstantGameSDK.getLifecyclePoster().addLifecycleListener(this);
    }

    public static void setUseTestRtcHost(boolean use) {
        USE_TEST_RTC_HOST = use;
    }

    private static final String RTC_TEST_HOST_NAME = "rtc-test.example";

    /**
     * The uid is added only if absent, but the members notice is sent in either case; for example,
     * a second join of uid 5 on list [5] leaves [5] and still notifies.
     */
    private void checkMemberJoined(String channel, int uid) {
        final ArrayList<Integer> onlineUidList = getOnlineUidList(channel);

        if (!onlineUidList.contains(uid)) {
            onlineUidList.add(uid);
        }

        notice(NOTICE_ON_VOIP_MEMBERS_CHANGE, onlineUidList);
    }

    private void checkMemberOffline(String channel, int uid) {
        ArrayList<Integer> onlineUidList = getOnlineUidList(channel);
        // Boxing makes this remove(Object): uid 3 removes the value 3, not the element at index 3.
        onlineUidList.remove(new Integer(uid));
        notice(NOTICE_ON_VOIP_MEMBERS_CHANGE, onlineUidList);
    }


    /**
     * For an empty channel name a new, unstored list is returned, so members added to it are lost
     * and the notice shows just that uid.
     */
    private ArrayList<Integer> getOnlineUidList(String channel) {
        if (!TextUtils.isEmpty(channel) && mOnlineUidMap != null) {
            ArrayList<Integer> onlineUidList = mOnlineUidMap.get(channel);
            if (onlineUidList == null) {
                onlineUidList = new ArrayList<>();
                mOnlineUidMap.put(channel, onlineUidList);
            }
            return onlineUidList;
        }
        return new ArrayList<>();
    }

    /**
     * Each notice overload sends a JSON payload to the noticer and calls a typed listener method
     * only when the property matches one of its cases; other properties reach the noticer only.
     */
    private void notice(String property, int errCode, String errMsg) {
        if (mNativeFuncNoticer != null) {
            JSONObject json = new JSONObject();
            fillJSONObject(json, "errCode", errCode);
            fillJSONObject(json, "errMsg", errMsg);
            QGLog.d(TAG, "notice property=" + property + ", json:" + json.toString());
            mNativeFuncNoticer.notice(property, json.toString());
        }

        // notify interface
        if (null != mVoiceListener) {
            switch (property) {
                case NOTICE_ON_VOIP_STATUS_CHANGE:
                    mVoiceListener.onVoIPChatStatusChanged(errCode, errMsg);
                    break;
            }
        }
    }

    /**
     * Microphone notices always carry errCode 0 and errMsg OK alongside the uid and flag.
     */
    private void notice(String property, int uId, boolean enable) {
        if (mNativeFuncNoticer != null) {
            JSONObject json = new JSONObject();
            fillJSONObject(json, "errCode", 0);
            fillJSONObject(json, "errMsg", "OK");
            fillJSONObject(json, "uId", uId);
            fillJSONObject(json, "enable", enable);
            QGLog.d(TAG, "notice property=" + property + ", json:" + json.toString());
            mNativeFuncNoticer.notice(property, json.toString());
        }

        // notify interface
        if (null != mVoiceListener) {
            switch (property) {
                case NOTICE_ON_VOIP_MICROPHONE_CHANGE:
                    mVoiceListener.onVoIPMicrophoneChanged(uId, enable);
                    break;
            }
        }
    }

    private void notice(String property, ArrayList<Integer> uIdList) {
        if (mNativeFuncNoticer != null) {
            JSONObject json = new JSONObject();
            fillJSONObject(json, "errCode", 0);
            fillJSONObject(json, "errMsg", "OK");
            fillJSONObject(json, "uIdList", uIdList);
            QGLog.d(TAG, "notice property=" + property + ", json:" + json.toString());
            mNativeFuncNoticer.notice(property, json.toString());
        }

        // notify interface
        if (null != mVoiceListener) {
            switch (property) {
                case NOTICE_ON_VOIP_MEMBERS_CHANGE:
                    mVoiceListener.onVoIPChatMembersChanged(uIdList);
                    break;
                case NOTICE_ON_VOIP_SPEAKERS_CHANGE:
                    mVoiceListener.onVoIPChatSpeakersChanged(uIdList);
                    break;
            }
        }
    }

    /**
     * A null callback is ignored; errCode 0 goes to onSuccess, any other code to onFailure with
     * the same code, e.g. -1 yields onFailure(json, -1).
     */
    private void safeCallNativeFunc(NativeFuncCallback callback, int errCode, String errMsg) {
        if (callback == null) {
            return;
        }
        JSONObject json = new JSONObject();
        fillJSONObject(json, "errCode", errCode);
        fillJSONObject(json, "errMsg", errMsg);
        QGLog.d(TAG, "safeCallNativeFunc, resultStr=" + json.toString());
        if (errCode == 0) {

            callback.onSuccess(json.toString());
        } else {
            callback.onFailure(json.toString(), errCode);
        }
    }

    /**
     * Same split as the shorter overload, with the uid list added as a JSON array, e.g. errCode 0
     * and [5, 7] give onSuccess with uIdList [5,7].
     */
    private void safeCallNativeFunc(NativeFuncCallback callback, int errCode, String errMsg,
                                    ArrayList<Integer> uIdList) {
        if (callback == null) {
            return;
        }
        JSONObject json = new JSONObject();
        fillJSONObject(json, "errCode", errCode);
        fillJSONObject(json, "errMsg", errMsg);
        fillJSONObject(json, "uIdList", uIdList);

        QGLog.d(TAG, "safeCallNativeFunc, resultStr=" + json.toString());
        if (errCode == 0) {

            callback.onSuccess(json.toString());
        } else {
            callback.onFailure(json.toString(), errCode);
        }
    }

    /**
     * A JSON error is only printed, so the key is missing from the payload and the call still goes
     * ahead.
     */
    private static <T> void fillJSONObject(JSONObject json, String key, T object) {
        try {
            json.put(key, object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * ArrayList arguments bind to this overload at compile time; null and empty lists both become
     * an empty JSON array.
     */
    private static <T> void fillJSONObject(JSONObject json, String key, ArrayList<T> object) {
        try {
            if (object != null && object.size() > 0) {
                json.put(key, new JSONArray(object));
            } else {
                json.put(key, new JSONArray());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * JSON-path join: refuses with -1 when already in a channel, with -1000 for missing args or
     * when no login token or uid is set, then requests an ORTC token and enters the room. Success
     * is reported later by onMyselfJoined through the saved callback, failure at once through the
     * same callback.
     */
    private void handleJoinChannel(final VoiceContext context) {

        if (mCurrentInChannel) {
            NativeFuncCallback callback = context.mCallBack;
            safeCallNativeFunc(callback, -1, "already join channel.");
            return;
        }

        final JsonArgsCluster cluster = context.mJsonCluster;
        if (cluster == null) {
            safeCallNativeFunc(context.mCallBack, -1000, "invalid args.");
            return;
        }
        String token = QuickLoginManager.getInstance().getPlatToken();
        final int uId = QuickLoginManager.getInstance().getIntUid();

        if (TextUtils.isEmpty(token) || uId == 0) {
            NativeFuncCallback callback = context.mCallBack;
            safeCallNativeFunc(callback, -1000, "please login first.");
            return;
        }

        QGLog.d(TAG, "handleJoinChannel; " + cluster + ", uid=" + uId);

        // Without init the package name and app id stay empty strings and are still sent in the
        // token request.
        String pkgName_tmp = "";
        String appId_tmp = "";
        if (mGameInfo != null) {
            pkgName_tmp = mGameInfo.getPkgName();
            appId_tmp = mGameInfo.getAppId();
        }

        final String pkgName = pkgName_tmp;
        final String appId = appId_tmp;
        final String groupId = cluster.groupId;
        final String nonceStr = cluster.nonceStr;
        final String signature = cluster.signature;
        final long timeStamp = cluster.timeStamp;
        final OVoiceTokenRequest request = new OVoiceTokenRequest(pkgName, appId, token, groupId,
                nonceStr, timeStamp, signature);
        // The request is asynchronous; the join continues only inside this listener.
        QgNetWorkManager.getInstance().request(request, null,
                new TransactionEndListener<Response<OVoiceTokenRsp>>() {
                    @Override
                    public void onTransactionSuccess(int taskId, int requestId, int statusCode,
                                                     Response<OVoiceTokenRsp> data) {
                        QGLog.d(TAG, "Resp o voice request onTransactionSuccess");
                        try {
                            // Every validation failure is routed to onTransactionFailed, which
                            // answers the game callback with -1000 and the given message.
                            if (statusCode != 200) {

                                onTransactionFailed(taskId, requestId, statusCode, "o voice request code is not 200");
                                return;
                            }

                            if (data == null) {
                                onTransactionFailed(taskId, requestId, statusCode, "o voice response is null");
                                return;
                            }

                            String responseCode = data.getCode();
                            if (!ResponseCode.SUCCESS.getCode().equals(responseCode)) {
                                onTransactionFailed(taskId, requestId, statusCode,
                                        "o voice response code is not success, current is " + data.getCode() + " , msg is " + data.getMsg());
                                return;
                            }

                            OVoiceTokenRsp rsp = data.getData();
                            if (rsp == null) {
                                onTransactionFailed(taskId, requestId, statusCode, "o voice response data is null");
                                return;
                            }

                            // The time stamp, developer id and game app id are boxed and required;
                            // they are turned into strings for AuthInfo, while app id, token and
                            // channel are passed as received.
                            Long timeStampObj = rsp.getTimeStamp();
                            if (timeStampObj == null) {
                                onTransactionFailed(taskId, requestId, statusCode, "o voice response data timeStamp object is null");
                                return;
                            }

                            Long devId = rsp.getDevId();
                            if (devId == null) {
                                onTransactionFailed(taskId, requestId, statusCode, "o voice response data developerId object is null");
                                return;
                            }

                            Long gameAppId = rsp.getGameAppId();
                            if (gameAppId == null) {
                                onTransactionFailed(taskId, requestId, statusCode, "o voice response data gameAppId object is null");
                                return;
                            }

                            String oVoiceAppId = rsp.getoVoiceAppId();
                            String timeStamp = timeStampObj.toString();
                            String oVoiceAppToken = rsp.getToken();
                            String developerId = devId.toString();
                            String oVoiceGameAppId = gameAppId.toString();
                            String channelName = rsp.getChannelName();

                            AuthInfo authInfo = new AuthInfo(oVoiceAppId, timeStamp, oVoiceAppToken, developerId, oVoiceGameAppId);

                            try {
                                // ensureRtcEngineReady compares the new app id and channel with
                                // the stored ones, so those fields are overwritten only after it
                                // returns.
                                ensureRtcEngineReady(context.mContext, oVoiceAppId, channelName, uId);

                                mJoinCallBack = context.mCallBack;
                                mCurrentAgoraAppId = oVoiceAppId;
                                mCurrentChannelName = channelName;

                                // A true result only means the request was accepted; joining is
                                // confirmed by onMyselfJoined or rejected by onError.
                                boolean result = mRtcEngine.enterRoom(authInfo, mCurrentChannelName);
                                QGLog.d(TAG, "Resp join channel result=" + result + " , room name is " + mCurrentChannelName);

                                if (result) {
                                    if (mOrtcAudioManager != null) {
                                        mOrtcAudioManager.start(audioManagerEvents);
                                    }
                                    // The room is not yet CONNECTED here, so this mostly saves the
                                    // config, requests focus and selects the voice-call stream;
                                    // onMyselfJoined applies it again.
                                    applyMuteConfig(context.mContext, cluster.muteConfig);
                                    return;
                                }
                                // A false result is turned into an exception so the catch below
                                // answers the callback with -1000 and this message.
                                throw new Exception("join channel failed");
                            } catch (Exception e) {
                                QGLog.e(TAG, "Resp joinChannel failed.", e);
                                // The game callback is answered whether or not a voice listener
                                // is set.
                                safeCallNativeFunc(context.mCallBack, -1000, e.getMessage());
                            }

                        } catch (Exception e) {
                            QGLog.e(TAG, "Resp joinChannel failed.", e);
                            safeCallNativeFunc(context.mCallBack, -1000, e.getMessage());
                        }
                    }


                    @Override
                    public void onTransactionFailed(int taskId, int requestId, int statusCode, Object data) {
                        QGLog.e(TAG, "Resp o voice request onTransactionFailed " + (data == null ? "" : data.toString()));
                        safeCallNativeFunc(context.mCallBack, -1000, data != null ? data.toString() : "");
                    }
                });
    }
    
    /**
     * Listener-path join: credentials come straight from the VoiceCluster with no server request,
     * and results go to IVoiceListener.onJoinChannel with -1 when already joined, -6 without
     * login, or -1000 on any exception.
     */
    private void handleJoinChannel2(final VoiceContext context) {
        if (mCurrentInChannel) {
            if (null != mVoiceListener) {
                mVoiceListener.onJoinChannel(-1, "already join channel.");
            }
            return;
        }

        String token = QuickLoginManager.getInstance().getPlatToken();
        final int uId = QuickLoginManager.getInstance().getIntUid();

        if (TextUtils.isEmpty(token) || uId == 0) {
            if (null != mVoiceListener) {
                mVoiceListener.onJoinChannel(-6, "please login first.");
            }
            return;
        }

        QGLog.d(TAG, "handleJoinChannel2; " + context.mVoiceCluster + ", uid = " + uId);

        // The outer catch also covers reading a null cluster, which is reported as -1000 with the
        // exception message.
        try {
            VoiceCluster voice = context.mVoiceCluster;
            String oVoiceAppId = voice.mAgoraAppId;
            String timeStamp = voice.mTimeStamp;
            String oVoiceAppToken = voice.mAgoraToken;
            String channelName = voice.mAgoraChannel;
            String developerId = voice.mDeveloperId;
            String oVoiceGameAppId = voice.mGameAppId;

            AuthInfo authInfo = new AuthInfo(oVoiceAppId, timeStamp, oVoiceAppToken, developerId, oVoiceGameAppId);

            try {
                ensureRtcEngineReady(context.mContext, oVoiceAppId, channelName, uId);

                mJoinCallBack = context.mCallBack;
                mCurrentAgoraAppId = oVoiceAppId;
                mCurrentChannelName = channelName;

                boolean result = mRtcEngine.enterRoom(authInfo, mCurrentChannelName);
                QGLog.d(TAG, "join channel result=" + result + " , room name is " + mCurrentChannelName);

                if (result) {
                    if (mOrtcAudioManager != null) {
                        mOrtcAudioManager.start(audioManagerEvents);
                    }
                    applyMuteConfig(context.mContext, context.mVoiceCluster.muteConfig);
                    return;
                }
                throw new Exception("join channel failed");
            } catch (Exception e) {
                QGLog.e(TAG, "joinChannel failed.", e);
                if (mVoiceListener != null) {
                    mVoiceListener.onJoinChannel(-1000, e.getMessage());
                }
            }
        } catch (Exception e) {
            QGLog.e(TAG, "joinChannel failed.", e);
            if (mVoiceListener != null) {
                mVoiceListener.onJoinChannel(-1000, e.getMessage());
            }
        }
    }


    /**
     * Reuses the current engine unless the stored app id or channel is non-empty and differs from
     * the new one; e.g. stored roomA and new roomB leaves the old channel and builds a new engine,
     * while an empty stored channel counts as unchanged. Exceptions propagate to the join
     * handlers.
     */
    private void ensureRtcEngineReady(Context context, String currentAgoraAppId,
                                      String currentChannelName, int uId) throws Exception {

        if (mRtcEngine != null) {
            boolean agoraAppIdChanged = !TextUtils.isEmpty(mCurrentAgoraAppId)
                    && !currentAgoraAppId.equals(mCurrentAgoraAppId);

            boolean channelNameChanged = !TextUtils.isEmpty(mCurrentChannelName)
                    && !currentChannelName.equals(mCurrentChannelName);

            if (channelNameChanged) {
                QGLog.w(TAG, "join channel but channel-name changed, why? " + mCurrentChannelName + " VS " + currentChannelName);
            }

            // Reuse case: only the default playback and record volumes are reapplied.
            if (!channelNameChanged && !agoraAppIdChanged) {
                adjustPlaybackVolume(VOLUME_MAX_PLAYBACK);
                return;
            }

            QGLog.w(TAG, "join channel but oVoice-app-id changed, recreate name is "
                    + mCurrentAgoraAppId + " VS " + currentAgoraAppId);

            // Leaving clears the in-channel flag, the stored channel name and its uid list before
            // the new engine is built below.
            handleLeaveChannel(mCurrentChannelName, null);

            // handleLeaveChannel already destroys the engine and clears the field
            if (mRtcEngine != null) {
                mRtcEngine.destroy();
            }
        }

        QGLog.w(TAG, "needInit; join channel but oVoice-app-id changed, recreate name is "
                + mCurrentAgoraAppId + " VS " + currentAgoraAppId);

        // The new engine is audio only (camera off, mic on), uses the test host when enabled, and
        // gets speaker notices at most every 2000 ms.
        VideoCallParameters parameters = new VideoCallParameters();

        if (USE_TEST_RTC_HOST) {
            parameters.setServerHostName(RTC_TEST_HOST_NAME);
        }

        UserInfo self = new UserInfo();
        self.mUserId = String.valueOf(uId);
        self.mUserName = QuickLoginManager.getInstance().getAccountNickName();
        self.mUserAvatar = "";

        parameters.setSelfUserInfo(self);

        String gamePkg = "";
        String gameName = "";
        String gameVName = "";
        String gameAppId = "";
        String gameVId = "";

        if (mGameInfo != null) {
            gamePkg = mGameInfo.getPkgName();
            gameName = mGameInfo.getGameName();
            gameVName = mGameInfo.getVersionName();
            gameAppId = mGameInfo.getAppId();
            // Concatenating with an empty string turns the numeric vid into text for the metadata.
            gameVId = "" + mGameInfo.getVid();
        }

        // JSONObject.put can throw JSONException; through the throws clause it reaches the join
        // handler, which reports -1000.
        JSONObject obj_tmp = new JSONObject();
        obj_tmp.put("gamePkg", gamePkg);
        obj_tmp.put("gameName", gameName);
        obj_tmp.put("gameVName", gameVName);
        obj_tmp.put("gameAppId", gameAppId);
        obj_tmp.put("gameVId", gameVId);
        obj_tmp.put("userPlatformId", self.mUserId);
        obj_tmp.put("engineVName", AppVersionUtil.getAppVersionName(AppUtil.getAppContext()));
        obj_tmp.put("displayName", self.mUserName);

        QGLog.d(TAG, "stat info is " + obj_tmp.toString());

        self.setMetaData(obj_tmp);

        parameters.setEnableCamFlag(false);
        parameters.setEnableMicFlag(true);
        parameters.setPreferVideoEncoder(OrtcParams.VideoCodec.H264_BASE_LINE);
        parameters.setMinSpeakerNotifyIntervalInMs(2000);
        mOrtcListener = new OVoiceEventListenerImp(currentChannelName, uId, this);
        mRtcEngine = VideoCallEngine.create(context.getApplicationContext(), parameters, mOrtcListener);

        mRtcEngine.initVideoRender(null);
        mRtcEngine.setLocalVideoRenderer(null);

        mRtcEngine.setRemoteVideoRenderer("", null);

        // A new engine starts with playback level 60, which is 2.0 on the engine scale, and the
        // default record volume.
        adjustPlaybackVolume(VOLUME_MAX_PLAYBACK);

    }

    /**
     * Sends a devInfo stat report with device, network, version and room fields; if building the
     * JSON throws, the fields added so far are still sent.
     */
    private void reportOvoiceDeviceStat(VideoCallEngine rtcEngine, String currentChannelName, int uId) {
        if (rtcEngine == null) {
            return;
        }

        JSONObject data = new JSONObject();
        try {
            data.put("devType", android.os.Build.MODEL);
            NetworkUtil.NetworkState networkState = NetworkUtil.getCurrentNetworkState(AppUtil.getAppContext());
            data.put("netType", networkState == null ? "" : networkState.getName());
            data.put("osVersion", DeviceUtil.getMobileRomVersion());
            data.put("sdkVersion", String.valueOf(rtcEngine.getSdkVersionCode()));
            data.put("platformType", "android");
            data.put("osType", "android");
            data.put("appVersion", AppVersionUtil.getAppVersionName(AppUtil.getAppContext()));
            data.put("uid", String.valueOf(uId));
            data.put("peerId", String.valueOf(uId));
            data.put("roomId", currentChannelName);
            data.put("displayName", QuickLoginManager.getInstance().getAccountNickName());
            String devId = DeviceUtil.getOpenId();
            // A non-empty open id is sent AES-encrypted; an empty one is sent as it is.
            data.put("devId", !TextUtils.isEmpty(devId) ? AESUtil.encrypt(devId) : devId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        rtcEngine.sendAppStatReport("devInfo", data);


    }


    /**
     * Destroys the engine and clears the in-channel flag only when an engine exists, but always
     * clears the channel name, drops that channel's uid list and answers the callback with 0 OK.
     */
    private void handleLeaveChannel(String channel, NativeFuncCallback callback) {

        if (mRtcEngine != null) {
            mRtcEngine.destroy();
            mRtcEngine = null;
            mCurrentInChannel = false;
        }

        mCurrentChannelName = "";
        if (!TextUtils.isEmpty(channel) && mOnlineUidMap != null) {
            mOnlineUidMap.remove(channel);//停止语音后清空id列表
        }
        safeCallNativeFunc(callback, 0, "OK");
    }

    /**
     * Wraps the JSON arguments and callback in a VoiceContext and runs the JSON-path join.
     */
    @Override
    public void joinVoiceChannel(Context context, JSONObject argsJson, String argsStr,
                                 NativeFuncCallback callback) {
        QGLog.d(TAG, "joinVoiceChannel, argsJson=" + argsJson);

        VoiceContext voiceContext = new VoiceContext();
        voiceContext.mCallBack = callback;
        voiceContext.mContext = context;
        // The arguments are parsed from the JSON text; the join then reads the cluster's fields,
        // and a parse that returns null is answered with a failure there.
        voiceContext.mJsonCluster = JsonHelper.fromJson(argsJson.toString(),
                JsonArgsCluster.class);

        handleJoinChannel(voiceContext);
    }

    @Override
    public void leaveVoiceChannel(Context context, JSONObject argsJson, String argsStr,
                                  NativeFuncCallback callback) {
        QGLog.d(TAG, "leaveVoiceChannel, argsJson=" + argsJson + ",channel=" + mCurrentChannelName);
        handleLeaveChannel(mCurrentChannelName, callback);
    }

    /**
     * Answers -1000 when the arguments do not parse or applyMuteConfig fails, which includes
     * having no engine or no audio focus; otherwise 0 OK.
     */
    @Override
    public void updateVoiceConfig(Context context, JSONObject argsJson, String argsStr,
                                  NativeFuncCallback callback) {
        QGLog.d(TAG, "updateVoiceConfig, argsJson=" + argsJson);
        JsonArgsCluster cluster = JsonHelper.fromJson(argsJson.toString(),
                JsonArgsCluster.class);

        if (cluster == null || !applyMuteConfig(context, cluster.muteConfig)) {
            safeCallNativeFunc(callback, -1000, "updateVoiceConfig error");
        } else {
            safeCallNativeFunc(callback, 0, "OK");
        }
    }
    

    /**
     * Teardown order: leave the channel if joined, stop the audio device manager, drop the
     * AudioManager, destroy an engine still present when no channel was joined, then clear state
     * and unregister from lifecycle events.
     */
    @Override
    public void onGameDestroy() {
        QGLog.d(TAG, "onGameDestroy");
        exitVoice();

        if (mOrtcAudioManager != null) {
            mOrtcAudioManager.stop();
            audioManagerEvents = null;
        }

        if (mAudioManager != null) {
            mAudioManager = null;
        }

        if (mRtcEngine != null) {
            mRtcEngine.destroy();
            mRtcEngine = null;
        }

        destroyVoice();
    }

    /**
     * After this the instance gets no more lifecycle events, and a later join needs init again for
     * the noticer and game info.
     */
    private void destroyVoice() {
        mGameInfo = null;
        mNativeFuncNoticer = null;
        mCurrentMuteConfig = null;
        if (mOnlineUidMap != null) {
            mOnlineUidMap.clear();
        }
        InstantGameSDK.getLifecyclePoster().removeLifecycleListener(this);
        QGLog.d(TAG, "destroyVoice completed");
    }

    /**
     * Marks background, then pauses and gives up audio focus; while in a channel a status notice
     * with -1000 and this reason is sent.
     */
    @Override
    public void onGameStop() {
        mInBackground = true;
        QGLog.d(TAG, "onGameStop");
        pauseVoice(true, "switch background.");
    }

    /**
     * Clears the background flag and tries to restore voice, asking for focus again when in a
     * channel.
     */
    @Override
    public void onGameResume() {
        mInBackground = false;
        QGLog.d(TAG, "onGameResume");
        resumeVoice(true, "switch foreground.");
    }

    @Override
    public boolean runInMain() {
        return true;
    }

    /**
     * With an engine present: turns the mic off, mutes remote playback, optionally abandons focus,
     * reports -1000 while in a channel, and points volume keys at the music stream. Focus loss
     * passes false because focus is already gone.
     */
    private void pauseVoice(boolean abandonAudioFocus, String reason) {
        if (mRtcEngine != null) {
            QGLog.d(TAG, "pauseVoice.");
            mRtcEngine.setMicEnable(false);

            pauseAllRemoteStream();

            if (abandonAudioFocus) {
                abandonAudioFocus();
            }

            if (mCurrentInChannel) {
                notice(NOTICE_ON_VOIP_STATUS_CHANGE, -1000, reason);
            }

            setVolumeStream(AppUtil.getAppContext(), AudioManager.STREAM_MUSIC);
        }
    }

    /**
     * Restores nothing while focus is missing or no config has been saved, so the mic stays off
     * from the earlier pause; otherwise the mic and speaker follow the saved config.
     */
    private void resumeVoice(boolean requestAudioFocus, String reason) {
        if (mRtcEngine == null) {
            return;
        }

        QGLog.d(TAG, "resumeVoice");

        if (mCurrentInChannel && requestAudioFocus) {
            requestAudioFocus(AppUtil.getAppContext());
        }

        if (!mHasAudioFocus || mCurrentMuteConfig == null) {
            return;
        }
        QGLog.d(TAG, "resume set :" + mCurrentMuteConfig);

        if (mRtcEngine != null) {
            mRtcEngine.setMicEnable(!mCurrentMuteConfig.muteMicrophone);
        }

        if (mCurrentMuteConfig.muteSpeakerPhone) {
            pauseAllRemoteStream();
        } else {
            resumeAllRemoteStream();
        }

        // Status 0 and the voice-call volume stream are set only while in a channel.
        if (mCurrentInChannel) {
            notice(NOTICE_ON_VOIP_STATUS_CHANGE, 0, reason);

            setVolumeStream(AppUtil.getAppContext(), AudioManager.STREAM_VOICE_CALL);
        }
    }

    /**
     * Confirms the local join: when the room is already CONNECTED the mic and playback are muted
     * first, and the saved config is re-applied 100 ms later on the sub handler.
     */
    @Override
    public void onMyselfJoined(final String channel, int uid) {

        if (RoomConnectState.CONNECTED == mRoomConnectState && mRtcEngine != null) {
            mRtcEngine.setMicEnable(false);
            pauseAllRemoteStream();
        }

        // re-apply the saved mute config shortly after joining
        HandlerUtil.getInstance().getSubHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                applyMuteConfig(AppUtil.getAppContext(), mCurrentMuteConfig);
            }
        },100);

        // Set before the member check and callback so that later calls see the session as joined.
        mCurrentInChannel = true;
        QGLog.d(TAG, "onMyselfJoined");

        checkMemberJoined(channel, uid);

        // The pending callback gets the current uid list once and is cleared, so a later join
        // event cannot answer it again.
        NativeFuncCallback callback = mJoinCallBack;
        if (callback != null) {
            safeCallNativeFunc(callback, 0, "OK", getOnlineUidList(channel));
            mJoinCallBack = null;
        }

        //第一时间通知接口调用方
        if(null !=mVoiceListener){
            mVoiceListener.onJoinChannel(0, "");
        }

        int uId = QuickLoginManager.getInstance().getIntUid();
        // Reads the uid from the login manager again rather than using the uid passed in.
        reportOvoiceDeviceStat(mRtcEngine, mCurrentChannelName, uId);
    }

    @Override
    public void onMyselfRejoined(final String channel, int uid) {
    }

    /**
     * Marks the session as left, removes this user's uid and sends the members notice, then tells
     * the listener with code 0.
     */
    @Override
    public void onMyselfOffline(String channel, int uid) {
        QGLog.d(TAG, "onMyselfOffline");
        mCurrentInChannel = false;

        checkMemberOffline(channel, uid);
        if(null != mVoiceListener){
            //第一时间通知接口调用方
            mVoiceListener.onLeaveChannel(0, "");
        }
    }

    @Override
    @Deprecated
    public void onError(String channel, int err) {

    }

    /**
     * Errors for other channels are ignored; a pending join (callback or listener set while not
     * yet in a channel) gets -8 for codes "1000" or "1001", -9 for "69000", and -1000 with the
     * description for anything else.
     */
    @Override
    public void onError(String channel, ErrorInfo errorInfo) {
        if (!channel.equals(mCurrentChannelName)) {
            return;
        }

        if ((mJoinCallBack != null || mVoiceListener != null )
                && !mCurrentInChannel) {
            if ("1000".equals(errorInfo.mErrCode) || "1001".equals(errorInfo.mErrCode)) {
                safeCallNativeFunc(mJoinCallBack, -8, "signature verify fail");
                if(null != mVoiceListener){
                    mVoiceListener.onJoinChannel(-8, "signature verify fail");
                }
            } else if ("69000".equals(errorInfo.mErrCode)) {
                safeCallNativeFunc(mJoinCallBack, -9, "signature verify time out");
                if(null != mVoiceListener){
                    mVoiceListener.onJoinChannel(-9, "signature verify time out");
                }
            } else {
                safeCallNativeFunc(mJoinCallBack, -1000, "internal error: " + errorInfo.mDescription);
                if(null != mVoiceListener){
                    mVoiceListener.onJoinChannel(-1000, "internal error: " + errorInfo.mDescription);
                }
            }
        }
    }

    /**
     * Sent whatever the channel, as a -1000 status change.
     */
    @Override
    public void onConnectionInterrupted(String channel) {
        notice(NOTICE_ON_VOIP_STATUS_CHANGE, -1000, "connection interrupted");
    }

    @Override
    public void onRemoteUserJoined(String channel, int uid) {
        checkMemberJoined(channel, uid);
    }

    @Override
    public void onRemoteUserOffline(String channel, int uid, int reason) {
        checkMemberOffline(channel, uid);
    }

    @Override
    public void onRemoteUserMicrophoneChanged(int uid, boolean enable) {
    }

    /**
     * Runs only with a listener and an engine. An enabled remote stream gets volume 2.0, the same
     * as level 60, and is paused again if the speaker is muted or the game is in background; the
     * change is then reported for every uid.
     */
    @Override
    public void onRemoteUserMicrophoneChanged(int uid, String id, boolean enable) {
        if (mOrtcListener != null && mRtcEngine != null) {
            if (enable) {
                mRtcEngine.setAudioStreamVolume(id, 2.0);

                // keep the stream paused while the speaker is muted or the game is in background
                if ((mCurrentMuteConfig != null && mCurrentMuteConfig.muteSpeakerPhone) || mInBackground) {
                    if (mRtcEngine != null) {
                        mRtcEngine.pauseStream(id);
                        QGLog.e(TAG, "onRemoteUserMicrophoneChanged; pause stream because of in background");
                    }
                }
            }
            notice(NOTICE_ON_VOIP_MICROPHONE_CHANGE, uid, enable);
        }
    }

    @Override
    public void onSpeakersChanged(String channel, ArrayList<Integer> uIdList) {
        notice(NOTICE_ON_VOIP_SPEAKERS_CHANGE, uIdList);
    }

    @Override
    public void onAudioRouteChanged(int routing) {
    }

    @Override
    public void onRoomConnectStateChanged(RoomConnectState roomConnectState, RoomStateChangeReason roomStateChangeReason) {
        mRoomConnectState = roomConnectState;
    }

    /**
     * Maps the game level to engine volume as volume / 30, so 60 gives 2.0 and 30 gives 1.0;
     * negative values are ignored, and the record volume is reset to 200 each time.
     */
    @Override
    public void adjustPlaybackVolume(int volume) {
        if (mRtcEngine == null || volume < 0) {
            return;
        }

        final List<String> streamIdList = mOrtcListener.getRemoteStreamIdAll();

        if (streamIdList != null) {
            double ortcVolume = volume / 30d;
            for (String streamId : streamIdList) {
                mRtcEngine.setAudioStreamVolume(streamId, ortcVolume);
            }
        } else {
            QGLog.e(TAG, "adjustPlaybackVolume; current no uid");
        }

        try {
            mRtcEngine.adjustLocalRecordVolume(VOLUME_RECORD_DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gets the AudioManager on first use; on Android O and later one AudioFocusRequest for voice
     * communication is built and reused, before that the listener form with STREAM_VOICE_CALL is
     * used.
     */
    private boolean requestAudioFocus(Context context) {
        if (mAudioManager == null) {
            mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }

        if (mFocusRequest == null) {
            int apiVersion = Build.VERSION.SDK_INT;

            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build();

            if (apiVersion >= Build.VERSION_CODES.O) {
                mFocusRequest = new AudioFocusRequest.
                        Builder(AudioManager.AUDIOFOCUS_GAIN).
                        setAudioAttributes(audioAttributes).
                                setAcceptsDelayedFocusGain(true).
                        setOnAudioFocusChangeListener(this).
                                build();
            }
        }

        int res;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            res = mAudioManager.requestAudioFocus(mFocusRequest);
        } else {
            res = mAudioManager.requestAudioFocus(this, AudioManager.STREAM_VOICE_CALL,
                    AudioManager.AUDIOFOCUS_GAIN);
        }

        // Only GRANTED counts; a delayed grant leaves the flag false until onAudioFocusChange
        // reports GAIN.
        mHasAudioFocus = (res == AudioManager.AUDIOFOCUS_REQUEST_GRANTED);
        QGLog.d(TAG, "请求audio focus:" + mHasAudioFocus);

        return mHasAudioFocus;
    }

    /**
     * Does nothing before the first focus request has created the AudioManager; on O and later it
     * releases the saved request.
     */
    private void abandonAudioFocus() {
        if (mAudioManager != null) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                mAudioManager.abandonAudioFocusRequest(mFocusRequest);
            } else {

                mAudioManager.abandonAudioFocus(this);
            }
            QGLog.d(TAG, "放弃audio focus");
            mHasAudioFocus = false;
        }
    }

    /**
     * Loss and transient loss pause voice without abandoning focus; a duck loss is ignored, so
     * voice keeps playing; a gain restores voice without asking for focus again.
     */
    @Override
    public void onAudioFocusChange(int focusChange) {
        QGLog.d(TAG, "onAudioFocusChange, focus=" + focusChange);
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_LOSS:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                QGLog.d(TAG, "失去audio focus");
                mHasAudioFocus = false;
                pauseVoice(false, "loss audio focus");
                break;

            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                break;
            case AudioManager.AUDIOFOCUS_GAIN:
                QGLog.d(TAG, "获得audio focus");
                mHasAudioFocus = true;
                resumeVoice(false, "gain audio focus");
                break;
            default:
                break;
        }
    }

    /**
     * Mutes local playback through the engine, with null as the first argument;
     * resumeAllRemoteStream below undoes it.
     */
    private void pauseAllRemoteStream() {

        if (mRtcEngine != null) {
            mRtcEngine.muteLocalAudioPlay(null, true);
            QGLog.d(TAG, "pauseAllRemoteStream;");
        } else {
            QGLog.e(TAG, "pauseAllRemoteStream; no engine");
        }
    }

    private void resumeAllRemoteStream() {

        if (mRtcEngine != null) {
            mRtcEngine.muteLocalAudioPlay(null, false);
            QGLog.d(TAG, "resumeAllRemoteStream;");
        } else {
            QGLog.e(TAG, "resumeAllRemoteStream; no engine");
        }
    }

    /**
     * Returns false when config or engine is null. Otherwise the config is saved and, in the
     * foreground without focus, focus is requested; with focus and a CONNECTED room mic and
     * speaker are set, a failed mic change returns false, and the voice-call stream is selected
     * and true returned. Without focus it returns false but the saved config is used later by
     * resumeVoice.
     */
    private boolean applyMuteConfig(Context context, MuteConfig muteConfig) {
        if (muteConfig == null || mRtcEngine == null) {
            return false;
        }

        mCurrentMuteConfig = muteConfig;

        if (!mInBackground && !mHasAudioFocus) {
            requestAudioFocus(context);

            //如果在频道中之前获得audio focus丢失
            if (mCurrentInChannel && mHasAudioFocus) {
                QGLog.d(TAG, "applyMuteConfig but loss focus when in channel, re");
                resumeVoice(false, "gain audio focus");
            }
        }

        if (mHasAudioFocus) {

            if (RoomConnectState.CONNECTED == mRoomConnectState) {
                boolean muteMicrophone = muteConfig.muteMicrophone;
                boolean muteSpeaker = muteConfig.muteSpeakerPhone;

                final boolean micEnabled = !muteMicrophone;
                boolean result = true;
                if (mRtcEngine != null) {
                    result = mRtcEngine.setMicEnable(micEnabled);
                }

                if (muteSpeaker) {
                    pauseAllRemoteStream();
                } else {
                    resumeAllRemoteStream();
                }

                QGLog.d(TAG, "set mic " + micEnabled
                        + " ,result is " + result + " ,set speaker " + !muteSpeaker);
                if (!result) {
                    return false;
                }
            }

            setVolumeStream(context, AudioManager.STREAM_VOICE_CALL);

            return true;
        }
        return false;
    }

    /**
     * For an Activity the volume keys are pointed at the stream; for any other context
     * adjustSuggestedStreamVolume with ADJUST_SAME suggests the stream without changing its level.
     */
    private void setVolumeStream(Context context, int streamType) {
        QGLog.d(TAG, "set volume stream:"
                + (streamType == AudioManager.STREAM_VOICE_CALL ? "voice_call"
                : streamType == AudioManager.STREAM_MUSIC ? "music" : ""));

        if (context instanceof Activity) {
            Activity ac = (Activity) context;
            ac.setVolumeControlStream(streamType);
        } else {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

            if (audioManager != null) {
                audioManager.adjustSuggestedStreamVolume(AudioManager.ADJUST_SAME, streamType, 0);
            }
        }
    }

    /**
     * Listener-path leave with no callback to answer.
     */
    @Override
    public void leaveVoiceChannel(Context context) {
        QGLog.d(TAG, "leaveVoiceChannel2, channel=" + mCurrentChannelName);
        handleLeaveChannel(mCurrentChannelName, null);
    }

    /**
     * Maps applyMuteConfig's result to 0 on success and -1000 otherwise.
     */
    @Override
    public int updateVoiceConfig(Context context, MuteConfig muteConfig) {
        QGLog.d(TAG, "updateVoiceConfig, config="+muteConfig);
        return applyMuteConfig(context, muteConfig) ? 0 : -1000;
    }

    /**
     * Should run before a join so stat metadata and notices have game info and a noticer; the
     * audio device manager is created only when an app context exists.
     */
    @Override
    public void init(IGameEngineHelper.GameInfo gameInfo, NativeFuncNoticer noticer) {
        mNativeFuncNoticer = noticer;
        mGameInfo = gameInfo;
        Context appContext = AppUtil.getAppContext();
        if (appContext != null) {
            mOrtcAudioManager = OrtcAudioManager.create(appContext);
        }
    }

    /**
     * Leaves only when joined; the JSON leave ignores its arguments, so nulls are passed.
     */
    public void exitVoice() {
        if (mCurrentInChannel){
            leaveVoiceChannel(null, null, null, null);
        }
    }

    /**
     * The context built here carries no callback, so the listener path reports results only
     * through IVoiceListener.
     */
    @Override
    public void joinVoiceChannel(Context context, VoiceCluster cluster) {
        QGLog.d(TAG, "joinVoiceChannel,"+cluster);

        VoiceContext voiceContext = new VoiceContext();
        voiceContext.mContext = context;
        voiceContext.mVoiceCluster = cluster;

        handleJoinChannel2(voiceContext);
    }

    @NotNull
    @Override
    public EVoiceEngine getVoiceType() {
        return EVoiceEngine.O_VOICE;
    }

    /**
     * A null listener turns off all typed callbacks; JSON notices still go to the noticer.
     */
    @Override
    public void setVoiceListener(IVoiceListener listener) {
        mVoiceListener = listener;
    }

    @Override
    public IVoiceListener getVoiceListener() {
        return mVoiceListener;
    }
}
