/*
 * Keeps the state of one 1v1 battle voice channel and connects the game toolbar, the voice SDK
 * proxy and stats reporting. init must run first: it stores both user IDs, hooks game lifecycle
 * events and registers mVoiceListener. joinChat toggles the local mic when already in the room, or
 * stores the wanted states and starts a join. A join asks BattleManager for a token, and
 * setVoice1v1Token or setOVoice1v1Token then calls joinVoiceChannel. The result arrives in
 * onJoinChannel. Robot games skip the SDK and call the listener directly. Per-user timestamps and
 * mic states live in preferences, so reports can carry durations.
 */
package com.nearme.play.sdk.voice.battlevoice1v1;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;

import com.nearme.common.util.AppUtil;
import com.nearme.instant.game.content.ProviderAppHelper;
import com.nearme.instant.game.content.model.AppRow;
import com.nearme.play.battle.gamesupport.interactive.BattleVoiceRoomParams;
import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.GameLifecyclePoster;
import com.nearme.play.sdk.InstantGameSDK;
import com.nearme.play.sdk.common.dialog.QGDialogBuilder;
import com.nearme.play.sdk.game.BattleManager;
import com.nearme.play.sdk.game.GameManager;
import com.nearme.play.sdk.game.toolbar.GameToolbarManager;
import com.nearme.play.sdk.stat.StatMgr;
import com.nearme.play.sdk.utils.SPUtil;
import com.nearme.play.sdk.voice.IVoiceListener;
import com.nearme.play.sdk.voice.VoiceManagerProxy;
import com.nearme.play.sdk.voice.module.MuteConfig;
import com.nearme.play.sdk.voice.module.VoiceCluster;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * There is one shared instance, created through Holder. The private constructor stops other code
 * from making a second one, so every caller sees the same room flags, user IDs and pending join
 * data.
 */
public class BattleVoice1v1Manager {

    /**
     * updateRemoteMicrophoneIsEnable returns this when the speaker is turned on before a join has
     * succeeded. It is distinct from the -1000 that updateLocalMicrophoneIsEnable returns outside
     * a room.
     */
    public static final int ERROR_CODE_NOT_IN_ROOM = -100;
    private static final String TAG = "BattleVoice1v1Manager";

    /**
     * getRpkPermission caches this row on its first read. An authRecord of 1 is what
     * checkRpkPermission treats as granted, and both the built-in allow button and
     * onRpkPermissionResult write 1 back through ProviderAppHelper.
     */
    private AppRow mRpkPermission;
    private Activity mGameActivity;
    private RpkPermissionListener mRpkPermissionListener;
    private VoiceStatusListener mVoiceStatusListener;
    private VoiceCluster mVoiceRoomParams;
    /**
     * These are the believed mic and speaker states. They are set from joinChat arguments,
     * overwritten from mTempBundle when a join succeeds, and changed by the update methods only
     * after the SDK returns 0. Both are reset to false on leave.
     */
    private boolean mLocalMicrophone = false, mRemoteMicrophone = false;
    /**
     * mHasInChatRoom becomes true only when onJoinChannel reports success, and it decides whether
     * joinChat toggles or joins. mIsExitingChatRoom is true only while the body of exitChatRoom
     * runs.
     */
    private boolean mHasInChatRoom = false, mIsExitingChatRoom = false;
    /**
     * Holds the mic and speaker defaults for the pending join, keyed by the toolbar status
     * constants turned into strings. It is read when the token arrives and when the join succeeds,
     * then cleared on success, so later token calls fall back to the boolean fields.
     */
    private Bundle mTempBundle = null;
    /**
     * Holds the IDs the voice SDK last reported as present. It is a set, so repeated member
     * updates only log real joins and leaves.
     */
    private final Set<Integer> mCurrentUsers = new HashSet<>();
    /**
     * Both IDs are compared as strings, ignoring case, against speaker IDs from the SDK. mUserId
     * also prefixes every preference key, so stored times and states are kept per user.
     */
    private String mUserId = "", mFighterId = "";
    private boolean mHasRobot = false;
    /**
     * Holds the last join failure code other than -1. A repeat of the same code is ignored in
     * onJoinChannel, and -6 triggers a rejoin when a quick account login ends. It is reset to 0
     * before each new join attempt.
     */
    private int mCurrentJoinErrorCode = 0;
    public static final String SP_CONFIG_FILE_NAME = "BV121_SP";
    /**
     * These suffixes are appended to mUserId to form preference keys; for example, user "42"
     * stores the join time under "42join_voice_room_time".
     */
    private final String JOIN_VOICE_ROOM_TIME = "join_voice_room_time";
    private final String LEAVE_VOICE_ROOM_TIME = "leave_voice_room_time";
    private final String LOCAL_MIC_OPEN_TIME = "local_mic_open_time";
    private final String LOCAL_MIC_CLOSE_TIME = "local_mic_close_time";
    private final String REMOTE_MIC_OPEN_TIME = "remote_mic_open_time";
    private final String REMOTE_MIC_CLOSE_TIME = "remote_mic_close_time";

    public interface RpkPermissionListener {
        void onShowPermissionDialog();
    }

    public interface VoiceStatusListener {
        void onMyFighterSpeaking(boolean isMicOpen);

        void onMySelfSpeaking(boolean isMicOpen);
    }

    /**
     * Permission counts as granted only when the cached row's authRecord equals exactly 1; any
     * other value counts as not granted.
     */
    private boolean checkRpkPermission() {
        QGLog.d(TAG, "check permission");
        return getRpkPermission().authRecord == 1;
    }

    public static BattleVoice1v1Manager getInstance() {
        return BattleVoice1v1Manager.Holder.instance;
    }

    /**
     * Loads the row once and returns the same object afterwards, so writes to authRecord stay
     * visible to later checks within this instance.
     */
    private AppRow getRpkPermission() {
        if (mRpkPermission == null) {
            mRpkPermission = ProviderAppHelper.getAppRowByUserIDAndAppID("", "");
        }
        return mRpkPermission;
    }

    /**
     * Must run before any join: it sets the IDs that key preferences and match speakers, and it
     * registers mVoiceListener, without which join results never reach this class. With
     * setDefaultMic true it joins at once using the stored mic states.
     */
    public void init(String userId, String fighterId, boolean isRobotGame, boolean setDefaultMic) {
        this.mUserId = userId;
        this.mFighterId = fighterId;
        this.mHasRobot = isRobotGame;
        QGLog.d(TAG, "init ;uid = " + userId + ", fighter uid = " + fighterId);

        // The lifecycle hooks keep stats split by foreground time. Pause reports open mics as
        // closed, and resume stamps a new open time and reports them open again, so each reported
        // duration covers only time in the game. Robot games report nothing.
        InstantGameSDK.getLifecyclePoster().addLifecycleListener(new GameLifecyclePoster.LifecycleListener.Adapter() {
            @Override
            public void onGameDestroy() {
                // Reports the leave on destroy in case exitChatRoom never ran; the flag inside
                // reportLeaveVoiceRoom keeps the event from being sent twice.
                if (BattleVoice1v1Manager.this.mHasInChatRoom && !mHasRobot) {
                    reportLeaveVoiceRoom();
                }
            }

            @Override
            public void onGamePause() {
                if (BattleVoice1v1Manager.this.mHasInChatRoom) {
                    if (BattleVoice1v1Manager.this.mLocalMicrophone && !mHasRobot) {
                        reportLocalMicroPhoneClose();
                    }
                    if (BattleVoice1v1Manager.this.mRemoteMicrophone && !mHasRobot) {
                        reportRemoteMicroPhoneClose();
                    }
                }
            }

            @Override
            public void onGameResume() {
                if (BattleVoice1v1Manager.this.mHasInChatRoom) {
                    if (BattleVoice1v1Manager.this.mLocalMicrophone && !mHasRobot) {
                        setLocalMicroPhoneOpenTime();
                        reportLocalMicroPhoneOpen();
                    }
                    if (BattleVoice1v1Manager.this.mRemoteMicrophone && !mHasRobot) {
                        setRemoteMicroPhoneOpenTime();
                        reportRemoteMicroPhoneOpen();
                    }
                }
            }

            @Override
            public void onQuickAccountLoginEnd(boolean success, String platToken) {
                // A join that failed with -6 is retried with the stored VoiceCluster once a quick
                // account login finishes. The code is cleared first, so a second login event does
                // not retry again. The login's success value is not checked.
                if (BattleVoice1v1Manager.this.mCurrentJoinErrorCode == -6 && BattleVoice1v1Manager.this.mVoiceRoomParams != null && !mHasRobot) {
                    BattleVoice1v1Manager.this.mCurrentJoinErrorCode = 0;
                    VoiceManagerProxy.getInstance().joinVoiceChannel(AppUtil.getAppContext(), BattleVoice1v1Manager.this.mVoiceRoomParams);
                }
            }
        });

        VoiceManagerProxy.getInstance().setVoiceListener(mVoiceListener);

        if (setDefaultMic) {
            initDefaultMicrophone();
        }
    }

    /**
     * Reads the stored mic states, which are OFF if never saved, and passes them to joinChat as a
     * bundle with false for both booleans. The mute config sent with the join therefore comes from
     * the bundle, and the booleans take those values only when the join succeeds.
     */
    private void initDefaultMicrophone() {
        int localMic = getLocalMicrophoneStatus();

        int remoteMic = getRemoteMicrophoneStatus();

        Bundle tempBundle = new Bundle();
        tempBundle.putInt(String.valueOf(GameToolbarManager.BattleVoice1v1.VOICE_LOCAL_MICROPHONE_STATUS), localMic);
        tempBundle.putInt(String.valueOf(GameToolbarManager.BattleVoice1v1.VOICE_REMOTE_MICROPHONE_STATUS), remoteMic);


        // Both flags are false here, so joinChatRoom skips the permission check and joinChat
        // reports no opens; the opens are reported just below from the stored states instead.
        joinChat(false, false, tempBundle);
        if (mHasRobot) {
            return;
        }

        // The open events are sent as soon as the join is requested, before its result is known.
        if (localMic == GameToolbarManager.BattleVoice1v1.VOICE_MICROPHONE_STATUS_ON) {
            getInstance().setLocalMicroPhoneOpenTime();
            getInstance().reportLocalMicroPhoneOpen();
        }

        if (remoteMic == GameToolbarManager.BattleVoice1v1.VOICE_MICROPHONE_STATUS_ON) {
            getInstance().setRemoteMicroPhoneOpenTime();
            getInstance().reportRemoteMicroPhoneOpen();
        }
    }


    /**
     * The condition reduces to this: permission is needed only when the local mic is wanted. For
     * example, local=false with remote=true joins directly, while local=true without authRecord 1
     * shows the dialog, whose approval calls joinChat again with the saved flags and bundle.
     */
    private void joinChatRoom(Bundle bundle) {
        QGLog.d(TAG, "joining the chat room");
        mTempBundle = bundle;
        if ((!mLocalMicrophone && mRemoteMicrophone) || (!mLocalMicrophone && !mRemoteMicrophone) || checkRpkPermission()) {
            // Robot games fake a successful join synchronously, so onJoinChannel runs before this
            // method returns. Otherwise the join goes on only when a token is passed to
            // setVoice1v1Token or setOVoice1v1Token.
            if (mHasRobot) {
                mVoiceListener.onJoinChannel(0, "");
            } else {
                BattleManager.getInstance().requestBattleVoice1v1Token();
            }
        } else {
            showRpkPermissionDialog();
        }
    }

    /**
     * The value passed is mRemoteMicrophone, the local speaker flag, not anything the SDK reported
     * about the opponent's mic.
     */
    private void onMyFighterSpeaking() {
        QGLog.d(TAG, "myFighterSpeaking");
        if (mVoiceStatusListener != null) {
            mVoiceStatusListener.onMyFighterSpeaking(mRemoteMicrophone);
        }
    }

    /**
     * Speech detected while the local mic flag is off is dropped, so listeners hear of the player
     * speaking only with the mic on, and always with true.
     */
    private void onMySelfSpeaking() {
        if (!mLocalMicrophone) {
            return;
        }
        QGLog.d(TAG, "mySelfSpeaking");
        if (mVoiceStatusListener != null) {
            mVoiceStatusListener.onMySelfSpeaking(true);
        }
    }

    /**
     * Does nothing without a live activity. A registered RpkPermissionListener replaces the
     * built-in dialog; onRpkPermissionResult performs the same grant-and-retry steps as the
     * built-in allow button.
     */
    private void showRpkPermissionDialog() {
        if (mGameActivity == null || mGameActivity.isDestroyed()) {
            return;
        }
        QGLog.d(TAG, "show permission dialog");

        if (mRpkPermissionListener != null) {
            mRpkPermissionListener.onShowPermissionDialog();
        } else {
            QGDialogBuilder builder = new QGDialogBuilder(mGameActivity);
            builder.setTitle("权限申请");
            builder.setCancelable(false);
            builder.setMessage("语音");
            builder.setPositiveButton("允许", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dia, int which) {
                    dia.dismiss();
                    // Granting writes authRecord 1 to the cached row and persists it, then retries
                    // joinChat with the saved flags and bundle. Deny only dismisses, so no join is
                    // attempted.
                    getRpkPermission().authRecord = 1;
                    ProviderAppHelper.UpdateOrInsertAppRow(mRpkPermission);
                    joinChat(mLocalMicrophone, mRemoteMicrophone, mTempBundle);
                }
            });
            builder.setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dia, int which) {
                    dia.dismiss();
                }
            });
            // Android cannot show a dialog on a finishing or destroyed activity, so both states
            // are checked again right before show.
            if (!mGameActivity.isFinishing() && !mGameActivity.isDestroyed()) {
                builder.show();
            }
        }
    }

    /**
     * Does nothing unless a join has succeeded. Robot games go straight to onLeaveChannel.
     * Otherwise the leave is requested, the leave event and any open mic or speaker are reported
     * closed with durations, and the flags are cleared. mHasInChatRoom itself is cleared only when
     * onLeaveChannel arrives.
     */
    public void exitChatRoom() {
        QGLog.d(TAG, "leaving the chat room start");
        if (!mHasInChatRoom) {
            return;
        }
        if (mHasRobot) {
            mVoiceListener.onLeaveChannel(0, "");
        } else {
            // isExitingChatRoom returns true only while the steps between here and the reset below
            // run.
            mIsExitingChatRoom = true;
            VoiceManagerProxy.getInstance().leaveVoiceChannel(AppUtil.getAppContext());
            if (!mHasRobot) {
                reportLeaveVoiceRoom();
            }
            // Each flag is cleared before its close is reported, so a later pause, which still
            // sees mHasInChatRoom true, finds no open mic and sends no second close.
            if (mLocalMicrophone) {
                mLocalMicrophone = false;
                reportLocalMicroPhoneClose();
            }
            if (mRemoteMicrophone) {
                mRemoteMicrophone = false;
                reportRemoteMicroPhoneClose();
            }
            mIsExitingChatRoom = false;
            QGLog.d(TAG, "leaving the chat room end");
        }
    }

    /**
     * Time getters default to 0, so a report made with no stored stamp gets a start time of 0.
     */
    public long getJoinVoiceRoomTime() {
        return SPUtil.getLong(AppUtil.getAppContext(), SP_CONFIG_FILE_NAME, mUserId + JOIN_VOICE_ROOM_TIME, 0);
    }

    public long getLocalMicroPhoneOpenTime() {
        return SPUtil.getLong(AppUtil.getAppContext(), SP_CONFIG_FILE_NAME, mUserId + LOCAL_MIC_OPEN_TIME, 0);
    }

    /**
     * The status defaults to OFF, so a user with no saved state joins with the mic and speaker
     * muted.
     */
    public int getLocalMicrophoneStatus() {
        return SPUtil.getInt(AppUtil.getAppContext(), SP_CONFIG_FILE_NAME, mUserId + GameToolbarManager.BattleVoice1v1.VOICE_LOCAL_MICROPHONE_STATUS, GameToolbarManager.BattleVoice1v1.VOICE_MICROPHONE_STATUS_OFF);
    }

    public long getRemoteMicroPhoneOpenTime() {
        return SPUtil.getLong(AppUtil.getAppContext(), SP_CONFIG_FILE_NAME, mUserId + REMOTE_MIC_OPEN_TIME, 0);
    }

    public int getRemoteMicrophoneStatus() {
        return SPUtil.getInt(AppUtil.getAppContext(), SP_CONFIG_FILE_NAME, mUserId + GameToolbarManager.BattleVoice1v1.VOICE_REMOTE_MICROPHONE_STATUS, GameToolbarManager.BattleVoice1v1.VOICE_MICROPHONE_STATUS_OFF);
    }

    public void initActivity(Activity activity) {
        this.mGameActivity = activity;
    }

    public boolean isExitingChatRoom() {
        return mIsExitingChatRoom;
    }


    /**
     * Once in the room this acts as a toggle: the arguments and bundle are ignored, and the local
     * mic flips after a permission check. GameManager hears of the new state only when the update
     * returns 0. Outside the room it stores the wanted states and starts a join.
     */
    public void joinChat(boolean localMic, boolean remoteMic, Bundle bundle) {
        QGLog.d(TAG, "joining the chat ");
        if (mHasInChatRoom) {
            // 判断权限
            if (!checkRpkPermission()) {
                showRpkPermissionDialog();
                return;
            }
            QGLog.d(TAG, "has join the chat room ,change the local microphone");
            // Only the local mic is toggled here; the speaker keeps its state.
            if (mLocalMicrophone) {
                // 关闭麦克风
                int error = updateLocalMicrophoneIsEnable(false);
                if (error == 0) {
                    GameManager.getInstance().updateLocalMicrophoneCloseResult(0, "", true);
                }
            } else if (!mLocalMicrophone) {
                // 开启麦克风
                int error = updateLocalMicrophoneIsEnable(true);

                if (error == 0) {
                    GameManager.getInstance().updateLocalMicrophoneOpenResult(0, "", true);
                }
            }
            return;
        }

        // The flags are set before joinChatRoom because its permission check and the dialog's
        // retry both read them.
        mLocalMicrophone = localMic;
        mRemoteMicrophone = remoteMic;
        joinChatRoom(bundle);
        // The open time is stamped and the event sent at request time, whether the join later
        // succeeds, fails or waits on the permission dialog.
        if (localMic && !mHasRobot) {
            setLocalMicroPhoneOpenTime();
            reportLocalMicroPhoneOpen();
        }
        if (remoteMic && !mHasRobot) {
            setRemoteMicroPhoneOpenTime();
            reportRemoteMicroPhoneOpen();
        }
    }

    /**
     * Only mutes the local mic when it is on. Unlike exitChatRoom, the channel, mHasInChatRoom and
     * the speaker stay as they are.
     */
    public void leaveChat() {
        QGLog.d(TAG, "leaving the chat ");
        if (!mHasInChatRoom) {
            return;
        }

        if (mLocalMicrophone) {
            // 关闭麦克风
            int error = updateLocalMicrophoneIsEnable(false);
            if (error == 0) {
                GameManager.getInstance().updateLocalMicrophoneCloseResult(0, "", true);
            }
        }
    }

    /**
     * Receives the answer from a custom RpkPermissionListener's dialog. Denial changes nothing,
     * while approval persists authRecord 1 and retries joinChat with the flags and bundle saved by
     * the first attempt.
     */
    public void onRpkPermissionResult(boolean isPermit) {
        QGLog.d(TAG, "on permission result = " + isPermit);
        if (isPermit) {
            getRpkPermission().authRecord = 1;
            ProviderAppHelper.UpdateOrInsertAppRow(mRpkPermission);
            joinChat(mLocalMicrophone, mRemoteMicrophone, mTempBundle);
        }
    }

    public void reportJoinVoiceRoom() {
        QGLog.d(TAG, "report join voice room");
        StatMgr.getInstance().begin(AppUtil.getAppContext(), "20_1001", "20_1001_003").add("mod_id", "10").add("page_id", "100").send();
    }

    /**
     * onJoinChannel clears this on success and the first leave report sets it, so leave reports
     * are limited to one per successful join.
     */
    private boolean mHasReportLevelRoom = false;

    public void reportLeaveVoiceRoom() {
        // The leave event is reported at most once per join, because the flag is reset only when a
        // join succeeds.
        // Both game destroy and exitChatRoom can trigger it.
        if (mHasReportLevelRoom) {
            QGLog.d(TAG, "report leave voice room fail ,because of has reported");
            return;
        }
        mHasReportLevelRoom = true;
        QGLog.d(TAG, "report leave voice room");
        // Duration example: a join stamped at 1,000,000 ms and a leave at 1,060,000 ms reports dur
        // 60000. With no stamp stored, startTime is 0 and dur equals the current time.
        long startTime = getJoinVoiceRoomTime();
        long endTime = System.currentTimeMillis();
        StatMgr.getInstance().begin(AppUtil.getAppContext(), "20_1001", "20_1001_004").add("mod_id", "10").add("page_id", "100").add("startTime", String.valueOf(startTime)).add("endTime", String.valueOf(endTime)).add("dur", String.valueOf(endTime - startTime)).send();
    }

    public void reportLocalMicroPhoneClose() {
        QGLog.d(TAG, "report local microphone close ");
        // Measures from the latest open or resume stamp. Mic and speaker share these event IDs and
        // are told apart only by rela_cont_desc.
        long startTime = getLocalMicroPhoneOpenTime();
        long endTime = System.currentTimeMillis();
        StatMgr.getInstance().begin(AppUtil.getAppContext(), "20_1001", "20_1001_002").add("mod_id", "10").add("page_id", "100").add("cont_type", "widget").add("cont_desc", "chat_device").add("rela_cont_type", "icon").add("rela_cont_desc", "microphone").add("startTime", String.valueOf(startTime)).add("endTime", String.valueOf(endTime)).add("dur", String.valueOf(endTime - startTime)).send();
    }

    public void reportLocalMicroPhoneOpen() {
        QGLog.d(TAG, "report local microphone open ");
        StatMgr.getInstance().begin(AppUtil.getAppContext(), "20_1001", "20_1001_001").add("mod_id", "10").add("page_id", "100").add("cont_type", "widget").add("cont_desc", "chat_device").add("rela_cont_type", "icon").add("rela_cont_desc", "microphone").send();
    }

    public void reportRemoteMicroPhoneClose() {
        QGLog.d(TAG, "report remote microphone close ");
        // Has the same shape as the local close report, but uses the remote open time and the
        // speaker label.
        long startTime = getRemoteMicroPhoneOpenTime();
        long endTime = System.currentTimeMillis();
        StatMgr.getInstance().begin(AppUtil.getAppContext(), "20_1001", "20_1001_002").add("mod_id", "10").add("page_id", "100").add("cont_type", "widget").add("cont_desc", "chat_device").add("rela_cont_type", "icon").add("rela_cont_desc", "speaker").add("startTime", String.valueOf(startTime)).add("endTime", String.valueOf(endTime)).add("dur", String.valueOf(endTime - startTime)).send();
    }

    public void reportRemoteMicroPhoneOpen() {
        QGLog.d(TAG, "report remote microphone open ");
        StatMgr.getInstance().begin(AppUtil.getAppContext(), "20_1001", "20_1001_001").add("mod_id", "10").add("page_id", "100").add("cont_type", "widget").add("cont_desc", "chat_device").add("rela_cont_type", "icon").add("rela_cont_desc", "speaker").send();
    }

    public void setJoinVoiceRoomTime() {
        // Within this class it is called only after a successful non-robot join, and
        // reportLeaveVoiceRoom measures from this value. Times are written with putLong, while
        // statuses use putIntAsync.
        SPUtil.putLong(AppUtil.getAppContext(), SP_CONFIG_FILE_NAME, mUserId + JOIN_VOICE_ROOM_TIME, System.currentTimeMillis());
    }

    public void setLocalMicroPhoneOpenTime() {
        SPUtil.putLong(AppUtil.getAppContext(), SP_CONFIG_FILE_NAME, mUserId + LOCAL_MIC_OPEN_TIME, System.currentTimeMillis());
    }

    public void setLocalMicrophoneStatus(int status) {
        // Stored asynchronously; initDefaultMicrophone reads this value back as the mic default
        // for the next join.
        SPUtil.putIntAsync(AppUtil.getAppContext(), SP_CONFIG_FILE_NAME, mUserId + GameToolbarManager.BattleVoice1v1.VOICE_LOCAL_MICROPHONE_STATUS, status);
    }

    /**
     * Builds the join request from raw token fields and starts the join. The mute flags come from
     * mTempBundle when a join with defaults is pending, otherwise from the current booleans. For
     * example, a bundle with local ON and remote OFF sends muteMicrophone false and
     * muteSpeakerPhone true.
     */
    public void setOVoice1v1Token(String agoraAppId, String agoraToken, String timeStamp, String agoraChannel, String developerId, String gameAppId) {
        if (this.mVoiceRoomParams == null) {
            // The VoiceCluster is created once and reused, including by the -6 retry in init's
            // login hook.
            this.mVoiceRoomParams = new VoiceCluster();
        }

        MuteConfig muteConfig = new MuteConfig();

        if (mTempBundle != null) {
            QGLog.d(TAG, "the config when join ,has default ");
            int localMic = mTempBundle.getInt(String.valueOf(GameToolbarManager.BattleVoice1v1.VOICE_LOCAL_MICROPHONE_STATUS), GameToolbarManager.BattleVoice1v1.VOICE_MICROPHONE_STATUS_OFF);
            int remoteMic = mTempBundle.getInt(String.valueOf(GameToolbarManager.BattleVoice1v1.VOICE_REMOTE_MICROPHONE_STATUS), GameToolbarManager.BattleVoice1v1.VOICE_MICROPHONE_STATUS_OFF);
            muteConfig.muteMicrophone = localMic != GameToolbarManager.BattleVoice1v1.VOICE_MICROPHONE_STATUS_ON;
            muteConfig.muteSpeakerPhone = remoteMic != GameToolbarManager.BattleVoice1v1.VOICE_MICROPHONE_STATUS_ON;
        } else {
            QGLog.d(TAG, "the config when join ,no default ");
            muteConfig.muteMicrophone = !mLocalMicrophone;
            muteConfig.muteSpeakerPhone = !mRemoteMicrophone;
        }
        QGLog.d(TAG, "the config when join, local microphone =" + !muteConfig.muteMicrophone);
        QGLog.d(TAG, "the config when join, remote microphone =" + !muteConfig.muteSpeakerPhone);

        mVoiceRoomParams.mAgoraAppId = agoraAppId;
        mVoiceRoomParams.mAgoraChannel = agoraChannel;
        mVoiceRoomParams.mAgoraToken = agoraToken;
        mVoiceRoomParams.mTimeStamp = timeStamp;
        mVoiceRoomParams.mDeveloperId = developerId;
        mVoiceRoomParams.mGameAppId = gameAppId;
        mVoiceRoomParams.muteConfig = muteConfig;
        // Clearing the last error before joining lets onJoinChannel act on a failure even if it
        // repeats the previous code.
        mCurrentJoinErrorCode = 0;
        VoiceManagerProxy.getInstance().joinVoiceChannel(AppUtil.getAppContext(), mVoiceRoomParams);
    }

    public void setRemoteMicroPhoneOpenTime() {
        SPUtil.putLong(AppUtil.getAppContext(), SP_CONFIG_FILE_NAME, mUserId + REMOTE_MIC_OPEN_TIME, System.currentTimeMillis());
    }

    public void setRemoteMicrophoneStatus(int status) {
        SPUtil.putIntAsync(AppUtil.getAppContext(), SP_CONFIG_FILE_NAME, mUserId + GameToolbarManager.BattleVoice1v1.VOICE_REMOTE_MICROPHONE_STATUS, status);
    }

    public void setRpkPermissionListener(RpkPermissionListener rpkPermissionListener) {
        this.mRpkPermissionListener = rpkPermissionListener;
    }

    public void setVoiceStatusListener(VoiceStatusListener voiceStatusListener) {
        this.mVoiceStatusListener = voiceStatusListener;
    }

    /**
     * Works like setOVoice1v1Token, but fills only the app ID, channel and token. The timestamp,
     * developer ID and game app ID keep whatever an earlier call stored in the reused
     * VoiceCluster.
     */
    public void setVoice1v1Token(BattleVoiceRoomParams params) {
        if (this.mVoiceRoomParams == null) {
            this.mVoiceRoomParams = new VoiceCluster();
        }
        MuteConfig muteConfig = new MuteConfig();
        if (mTempBundle != null) {
            QGLog.d(TAG, "the config when join ,has default ");
            int localMic = mTempBundle.getInt(String.valueOf(GameToolbarManager.BattleVoice1v1.VOICE_LOCAL_MICROPHONE_STATUS), GameToolbarManager.BattleVoice1v1.VOICE_MICROPHONE_STATUS_OFF);
            int remoteMic = mTempBundle.getInt(String.valueOf(GameToolbarManager.BattleVoice1v1.VOICE_REMOTE_MICROPHONE_STATUS), GameToolbarManager.BattleVoice1v1.VOICE_MICROPHONE_STATUS_OFF);
            muteConfig.muteMicrophone = localMic != GameToolbarManager.BattleVoice1v1.VOICE_MICROPHONE_STATUS_ON;
            muteConfig.muteSpeakerPhone = remoteMic != GameToolbarManager.BattleVoice1v1.VOICE_MICROPHONE_STATUS_ON;
        } else {
            QGLog.d(TAG, "the config when join ,no default ");
            muteConfig.muteMicrophone = !mLocalMicrophone;
            muteConfig.muteSpeakerPhone = !mRemoteMicrophone;
        }
        QGLog.d(TAG, "the config when join, local microphone =" + !muteConfig.muteMicrophone);
        QGLog.d(TAG, "the config when join, remote microphone =" + !muteConfig.muteSpeakerPhone);

        mVoiceRoomParams.mAgoraAppId = params.voiceAppId;
        mVoiceRoomParams.mAgoraChannel = params.voiceRoomName;
        mVoiceRoomParams.mAgoraToken = params.voiceToken;
        mVoiceRoomParams.muteConfig = muteConfig;
        QGLog.d(TAG, "response token; token = " + this.mVoiceRoomParams.toString());
        mCurrentJoinErrorCode = 0;
        VoiceManagerProxy.getInstance().joinVoiceChannel(AppUtil.getAppContext(), mVoiceRoomParams);
    }


    /**
     * Returns -1000 outside a room, 0 in robot games after just flipping the flag, and otherwise
     * the code from updateVoiceConfig. Each update carries both mute flags, so the current speaker
     * state is sent again. On success the flag changes and an open stamps a new time; on failure
     * the flag and stats are left alone.
     */
    public int updateLocalMicrophoneIsEnable(boolean localMicroPhone) {
        if (!mHasInChatRoom) {
            QGLog.d(TAG, "update local microphone to " + localMicroPhone + ", but not in room,so fail");
            return -1000;
        }
        QGLog.d(TAG, "update local microphone to " + localMicroPhone);
        QGLog.d(TAG, "keep remote microphone to " + mRemoteMicrophone);
        if (mHasRobot) {
            mLocalMicrophone = localMicroPhone;
            return 0;
        }
        MuteConfig muteConfig = new MuteConfig();
        muteConfig.muteMicrophone = !localMicroPhone;
        muteConfig.muteSpeakerPhone = !mRemoteMicrophone;
        int errorCode = VoiceManagerProxy.getInstance().updateVoiceConfig(AppUtil.getAppContext(), muteConfig);

        if (errorCode == 0) {
            QGLog.d(TAG, "update local microphone success");
            mLocalMicrophone = localMicroPhone;
            if (localMicroPhone) {
                setLocalMicroPhoneOpenTime();
                reportLocalMicroPhoneOpen();
            } else {
                reportLocalMicroPhoneClose();
            }
        } else {
            QGLog.d(TAG, "update local microphone fail");
        }

        return errorCode;
    }

    public int updateRemoteMicrophoneIsEnable(boolean remoteMicroPhone) {
        // Unlike the local version, only turning the speaker on needs a room; turning it off
        // outside a room still goes to the SDK.
        if (remoteMicroPhone && !mHasInChatRoom) {
            QGLog.d(TAG, "update remote microphone to " + remoteMicroPhone + ", but not in room,so join the room");
            return ERROR_CODE_NOT_IN_ROOM;
        }
        QGLog.d(TAG, "update remote microphone to " + remoteMicroPhone);
        QGLog.d(TAG, "keep local microphone to " + mLocalMicrophone);
        if (mHasRobot) {
            mRemoteMicrophone = remoteMicroPhone;
            return 0;
        }
        MuteConfig muteConfig = new MuteConfig();
        muteConfig.muteMicrophone = !mLocalMicrophone;
        muteConfig.muteSpeakerPhone = !remoteMicroPhone;
        // Playback volume is set to 135 or 0 before the config update, whatever code that update
        // then returns.
        if (remoteMicroPhone) {
            VoiceManagerProxy.getInstance().adjustPlaybackVolume(135);
        } else {
            VoiceManagerProxy.getInstance().adjustPlaybackVolume(0);
        }
        int errorCode = VoiceManagerProxy.getInstance().updateVoiceConfig(AppUtil.getAppContext(), muteConfig);


        if (errorCode == 0) {
            QGLog.d(TAG, "update remote microphone success");
            mRemoteMicrophone = remoteMicroPhone;

            if (remoteMicroPhone) {
                setRemoteMicroPhoneOpenTime();
                reportRemoteMicroPhoneOpen();
            } else {
                reportRemoteMicroPhoneClose();
            }
        } else {
            QGLog.d(TAG, "update remote microphone fail");
        }

        return errorCode;
    }

    private BattleVoice1v1Manager() {

    }

    /**
     * The instance is created when Holder is first initialized, at the first getInstance call; JVM
     * class initialization runs that creation once.
     */
    public static class Holder {
        public static BattleVoice1v1Manager instance = new BattleVoice1v1Manager();
    }

    /**
     * Receives SDK callbacks, plus the robot-game fakes that joinChatRoom and exitChatRoom send
     * directly. init registers it with VoiceManagerProxy.
     */
    private final IVoiceListener mVoiceListener = new IVoiceListener() {
        @Override
        public void onJoinChannel(int errorCode, String reason) {
            // On success, the bundle defaults replace the boolean flags if present, and
            // GameManager is told which of mic and speaker are open. The leave-report flag is
            // reset so the next leave is reported.
            if (errorCode == 0) {
                if (!BattleVoice1v1Manager.this.mHasRobot) {
                    setJoinVoiceRoomTime();
                }
                QGLog.d(TAG, "join the chat room success");
                BattleVoice1v1Manager.this.mHasInChatRoom = true;
                BattleVoice1v1Manager.this.mHasReportLevelRoom = false;
                // Clearing the bundle here means later token calls take their mute flags from the
                // booleans.
                if (mTempBundle != null) {
                    int local = mTempBundle.getInt(String.valueOf(GameToolbarManager.BattleVoice1v1.VOICE_LOCAL_MICROPHONE_STATUS), GameToolbarManager.BattleVoice1v1.VOICE_MICROPHONE_STATUS_OFF);
                    int remote = mTempBundle.getInt(String.valueOf(GameToolbarManager.BattleVoice1v1.VOICE_REMOTE_MICROPHONE_STATUS), GameToolbarManager.BattleVoice1v1.VOICE_MICROPHONE_STATUS_OFF);
                    BattleVoice1v1Manager.this.mLocalMicrophone = local == GameToolbarManager.BattleVoice1v1.VOICE_MICROPHONE_STATUS_ON;
                    BattleVoice1v1Manager.this.mRemoteMicrophone = remote == GameToolbarManager.BattleVoice1v1.VOICE_MICROPHONE_STATUS_ON;
                    mTempBundle = null;
                }
                if (BattleVoice1v1Manager.this.mLocalMicrophone) {
                    GameManager.getInstance().updateLocalMicrophoneOpenResult(errorCode, reason, true);
                }

                if (BattleVoice1v1Manager.this.mRemoteMicrophone) {
                    GameManager.getInstance().updateRemoteMicrophoneOpenResult(errorCode, reason, true);
                    if (!BattleVoice1v1Manager.this.mHasRobot) {
                        // The speaker is on, so playback volume is set to 135 here. Robot games skip
                        // this because no real channel was joined.
                        VoiceManagerProxy.getInstance().adjustPlaybackVolume(135);
                    }
                } else {
                    if (!BattleVoice1v1Manager.this.mHasRobot) {
                        VoiceManagerProxy.getInstance().adjustPlaybackVolume(0);
                    }

                }
                QGLog.d(TAG, "join result,local microphone = " + BattleVoice1v1Manager.this.mLocalMicrophone + " , remote microphone = " + mRemoteMicrophone);
                if (!BattleVoice1v1Manager.this.mHasRobot) {
                    reportJoinVoiceRoom();
                }
            } else {
                // A failure with the same code as the last one is dropped, so a repeated error is
                // handled once. The -1 code is only logged and leaves the room flag untouched.
                if (mCurrentJoinErrorCode == errorCode) {
                    return;
                }
                if (errorCode == -1) {
                    QGLog.d(TAG, "join the chat room fail ;already in room ");
                } else {
                    // Any other failure marks the room as not joined and reports the wanted mic
                    // and speaker as closed with the error. Storing the code enables the -6 retry
                    // in init's login hook.
                    mCurrentJoinErrorCode = errorCode;
                    BattleVoice1v1Manager.this.mHasInChatRoom = false;
                    if (BattleVoice1v1Manager.this.mLocalMicrophone) {
                        GameManager.getInstance().updateLocalMicrophoneCloseResult(errorCode, reason, true);
                    }

                    if (BattleVoice1v1Manager.this.mRemoteMicrophone) {
                        GameManager.getInstance().updateRemoteMicrophoneCloseResult(errorCode, reason, true);
                    }
                    QGLog.d(TAG, "join the chat room fail ;errorCode= " + errorCode + ", reason= " + reason);
                }
            }

        }

        @Override
        public void onLeaveChannel(int errorCode, String reason) {
            // Clears all flags and reports both closed regardless of errorCode, so even a failed
            // leave leaves the manager out of the room.
            BattleVoice1v1Manager.this.mLocalMicrophone = false;
            BattleVoice1v1Manager.this.mRemoteMicrophone = false;
            BattleVoice1v1Manager.this.mHasInChatRoom = false;
            GameManager.getInstance().updateLocalMicrophoneCloseResult(errorCode, reason, false);
            GameManager.getInstance().updateRemoteMicrophoneCloseResult(errorCode, reason, false);
            if (errorCode == 0) {
                QGLog.d(TAG, "leave the chat room success");
            } else {
                QGLog.d(TAG, "leave the chat room fail ;errorCode= " + errorCode + ", reason= " + reason);
            }
        }

        @Override
        public void onVoIPChatMembersChanged(ArrayList<Integer> userList) {
            // Compares the new list with the last known set in two passes. For example, set {1,2}
            // with list [2,3] logs 1 leaving and 3 joining and ends as {2,3}. Removals are
            // collected first because removing from the HashSet while iterating it would throw
            // ConcurrentModificationException.
            if (userList == null) {
                return;
            }
            List<Integer> removeUsers = new ArrayList<>();
            for (int userId : BattleVoice1v1Manager.this.mCurrentUsers) {
                if (!userList.contains(userId)) {
                    QGLog.d(TAG, "user " + userId + "  leave the room");
                    removeUsers.add(userId);
                }
            }
            BattleVoice1v1Manager.this.mCurrentUsers.removeAll(removeUsers);

            List<Integer> addUsers = new ArrayList<>();
            for (int userId : userList) {
                if (!mCurrentUsers.contains(userId)) {
                    QGLog.d(TAG, "user " + userId + "  join the room");
                    addUsers.add(userId);
                }
            }
            BattleVoice1v1Manager.this.mCurrentUsers.addAll(addUsers);
        }

        @Override
        public void onVoIPChatSpeakersChanged(ArrayList<Integer> speakerList) {
            // Each speaker ID is turned into a string for comparison with both stored IDs; an ID
            // matching both would fire both callbacks.
            if (speakerList != null) {
                QGLog.d(TAG, "current speak persion size = " + speakerList.size());
                for (int userId : speakerList) {
                    String userIdSTr = String.valueOf(userId);
                    if (userIdSTr.equalsIgnoreCase(mUserId)) {
                        // 自己说话了
                        onMySelfSpeaking();
                    }

                    if (userIdSTr.equalsIgnoreCase(mFighterId)) {
                        // 对手说话了
                        onMyFighterSpeaking();
                    }

                }
            }
        }

        @Override
        public void onVoIPChatStatusChanged(int status, String reason) {
            QGLog.d(TAG, "chat room status change, " + reason);
        }

        @Override
        public void onVoIPMicrophoneChanged(int userId, boolean isEnable) {
            // The change is only logged; the mic flags here follow local requests and join
            // results, not these SDK reports.
            QGLog.d(TAG, "user " + userId + " microphone status change to " + isEnable);
        }
    };

}
