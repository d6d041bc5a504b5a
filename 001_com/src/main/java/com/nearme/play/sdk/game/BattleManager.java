/*
 * Bridges a game's battle API calls to a PlayAgent match session, 1v1 voice chat and a user info
 * card. init reads the battle info and the decrypted engine info from the launching activity's
 * intent extras. battleInit then picks self and fighter from the player list, builds the
 * PlayAgent, queries the friend relation and starts voice. Later calls for status, messages,
 * blackboard writes and quitting go through that agent and answer through NativeFuncCallback,
 * while agent events flow back to the game as named notices. Ready and start flags shared across
 * calls decide how quit leaves the match, and showUserInfoModal builds the card from the stored
 * players and relation, updating it if the relation answer arrives later.
 */
package com.nearme.play.sdk.game;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.BaseBundle;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.heytap.game.instant.platform.proto.battle.BattleUserInfoRsp;
import com.heytap.instant.game.web.proto.common.Response;
import com.heytap.instant.game.web.proto.common.ResponseCode;
import com.heytap.instant.game.web.proto.ovoice.OVoiceTokenRsp;
import com.nearme.instant.game.stat.constants.StatConstants;
import com.nearme.play.battle.component.dialog.userinfo.BattleUserHeadInfo;
import com.nearme.play.battle.component.dialog.userinfo.BattleUserHeadInfoDialog;
import com.nearme.play.battle.gamesupport.interactive.BattleVoiceRoomParams;
import com.nearme.play.battle.sdk.PlayAgent;
import com.nearme.play.battle.sdk.PlayAgentListener;
import com.nearme.play.battle.sdk.module.json.JsonInstantGame;
import com.nearme.play.battle.sdk.module.json.JsonPostGameStatus;
import com.nearme.play.battle.sdk.module.json.JsonPostMessage;
import com.nearme.play.battle.sdk.module.json.JsonWriteBlackboard;
import com.nearme.play.battle.sdk.utils.JsonHelper;
import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.InstantGameSDK;
import com.nearme.play.sdk.NativeFuncCallback;
import com.nearme.play.sdk.NativeFuncNoticer;
import com.nearme.play.sdk.account.QuickLoginManager;
import com.nearme.play.sdk.common.AESUtil;
import com.nearme.play.sdk.common.QgNetWorkManager;
import com.nearme.play.sdk.handler.BaseMethodHandler;
import com.nearme.play.sdk.handler.ParamsInfoHandler;
import com.nearme.play.sdk.quitguide.IGameEngineHelper;
import com.nearme.play.sdk.stat.StatAgent;
import com.nearme.play.sdk.stat.StatMgr;
import com.nearme.play.sdk.utils.ThreadUtil;
import com.nearme.play.sdk.voice.EVoiceEngine;
import com.nearme.play.sdk.voice.battlevoice1v1.BattleVoice1v1Manager;
import com.nearme.play.sdk.voice.battlevoice1v1.FighterAddFriendRequest;
import com.nearme.play.sdk.voice.battlevoice1v1.FighterRelationRequest;
import com.nearme.play.sdk.voice.battlevoice1v1.OVoiceTokenBattleRequest;
import com.nearme.transaction.TransactionEndListener;
import com.nearme.transaction.TransactionEndUIListener;

import java.util.Map;

import org.json.JSONObject;

public class BattleManager extends BaseMethodHandler {
    /**
     * Intent bundle keys read in init: the battle info is plain JSON and the engine info is
     * AES-encrypted JSON, both nested under KEY_EXTEND_PARAMS.
     */
    private static final String KEY_BATTLE_INFO = "battle_info";
    public static final String KEY_EXTEND_PARAMS = "extend_params";
    private static final String KEY_GAME_ENGINE_INFO = "game_engine_info";
    /**
     * Property names passed to NativeFuncNoticer.notice when the matching PlayAgentListener event
     * fires in cpSetupPlayAgent.
     */
    private static final String NOTICE_ON_GAME_END = "onGameEnd";
    private static final String NOTICE_ON_GAME_START = "onGameStart";
    private static final String NOTICE_ON_MESSAGE = "onMessage";
    private static final String NOTICE_ON_MIC_SETTING_CHANGED = "onMicSettingChanged";
    /**
     * Created lazily by getInstance and kept for the process, so state from one battle stays until
     * fields are overwritten.
     */
    private static BattleManager mInstance;

    private IGameEngineHelper mGameEngineHelper;

    private NativeFuncNoticer mNativeFuncNoticer;

    /**
     * Parsed in init; battleInit requires its playerList to hold at least two entries.
     */
    private JsonInstantGame.JsonInstantGameInformation mInstantGameInformation;

    private JsonInstantGame.JsonEngineInformation mEngineInformation;

    /**
     * Null until battleInit reaches cpSetupPlayAgent; battle calls that need it fail with code 10
     * until then.
     */
    private PlayAgent mPlayAgent;
    /**
     * mInit is set by init; the two ready getters report false until it is true, whatever the
     * ready flags hold.
     */
    private boolean mInit;
    /**
     * Set by the agent's onGameStart; quit uses it to choose the dialog when the player has not
     * posted ready.
     */
    private boolean mGameHasStart;
    /**
     * Set when the agent reports onInit, and by battlePostGameStatus with status 1, respectively.
     */
    private boolean mFighterHasReady;
    private boolean mSelfHasReady;
    /**
     * Filled by battleInit; showUserInfoModal and the voice token request read their ids and
     * player ids without null checks of their own.
     */
    JsonInstantGame.JsonInstantGamePlayer mPlayerSelf;
    JsonInstantGame.JsonInstantGamePlayer mPlayerFighter;
    /**
     * Friend relation from FighterRelationRequest; stays null until that request succeeds with
     * data.
     */
    BattleUserInfoRsp mFighterRelationRsp;
    boolean mInNightMode;
    /**
     * Card data for the most recent showUserInfoModal call, and the dialog while it is shown; a
     * non-null dialog blocks opening another.
     */
    BattleUserHeadInfo mBattleUserHeadInfo;
    BattleUserHeadInfoDialog mBattleUserHeadInfoDialog;

    /**
     * Outcome callback shape for quitting; quit itself takes this type but reports through
     * PlayAgent.quitListener.
     */
    public interface onQuitBattleCallback {
        void onQuitCancel();

        void onQuitSure();
    }

    public BattleManager() {
        this.mInit = false;
        this.mGameHasStart = false;
        this.mFighterHasReady = false;
        this.mSelfHasReady = false;
        this.mInNightMode = false;
    }

    /**
     * Returns the shared instance, creating it on first use.
     */
    public static BattleManager getInstance() {
        if (mInstance == null) {
            mInstance = new BattleManager();
        }
        return mInstance;
    }

    /**
     * Forwards an agent event to the game; dropped silently if init has not supplied a noticer.
     */
    private void notice(final String property, final String msg) {
        NativeFuncNoticer nativeFuncNoticer = this.mNativeFuncNoticer;
        if (nativeFuncNoticer != null) {
            nativeFuncNoticer.notice(property, msg);
        }
    }

    /**
     * Null-tolerant helpers so every API path can report without checking whether the caller
     * passed a callback.
     */
    private void safeCallNativeFuncFail(NativeFuncCallback callback, String resultMsg, int errorCode) {
        if (callback != null) {
            callback.onFailure(resultMsg, errorCode);
        }
    }

    final void safeCallNativeFuncSuccess(NativeFuncCallback callback, String resultMsg) {
        if (callback != null) {
            callback.onSuccess(resultMsg);
        }
    }

    /**
     * Builds and shows the card for mBattleUserHeadInfo, tracking the live dialog in
     * mBattleUserHeadInfoDialog; the dismiss listener clears it so a later showUserInfoModal call
     * can open a new card.
     */
    private void showUserModal(final Context context, final NativeFuncCallback callback) {
        BattleUserHeadInfoDialog battleUserInfoDialog = new BattleUserHeadInfoDialog(context, this.mBattleUserHeadInfo);
        battleUserInfoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            // Clearing the field here is what lets showUserInfoModalOnUiThread pass its
            // one-card-at-a-time check again.
            @Override
            public void onDismiss(DialogInterface dialog) {
                BattleManager.this.mBattleUserHeadInfoDialog = null;
            }
        });
        battleUserInfoDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                BattleManager.this.mBattleUserHeadInfoDialog = (BattleUserHeadInfoDialog) dialog;
            }
        });
        this.mBattleUserHeadInfoDialog = battleUserInfoDialog;
        battleUserInfoDialog.setOnAddFriendListener(new BattleUserHeadInfoDialog.onAddFriendListener() {
            @Override
            public void onAddFriendClick() {
                // The context is cast to Activity for stats; showUserInfoModalOnUiThread only
                // reaches here after checking instanceof Activity.
                final Activity activity = (Activity) context;
                // The card's add-friend button asks the server to add the fighter for the player.
                new FighterAddFriendRequest(BattleManager.this.mPlayerSelf.id, BattleManager.this.mPlayerFighter.id).request(new TransactionEndUIListener<Response>() {
                        @Override
                        public void onTransactionFailedUI(int type, int id, int code, Object failedReason) {
                            QGLog.d("BattleManager", "start add friend failed, " + failedReason);
                            statUserInfoCardClick(StatConstants.ADD_FRIEND, StatConstants.BUTTON_VALUE_NO, logicType()).send();
                        }

                        @Override
                        public void onTransactionSuccessUI(int type, int id, int code, Response resultMsg) {
                            QGLog.d("BattleManager", "start add friend, " + resultMsg);
                            statUserInfoCardClick(StatConstants.ADD_FRIEND, StatConstants.BUTTON_VALUE_YES, logicType()).send();
                        }

                        private StatAgent logicType() {
                            // Logic type for stats: the add-friend button adds the fighter, so the card's user is the fighter.
                            return StatMgr.getInstance().begin(activity, "10_1002", "10_1002_001").add(StatConstants.LOGIC_TYPE, StatConstants.LOGIC_TYPE_FIGHTER);
                        }
                    });
            }

            // Tags the stat with logic object "1" when the card's platform uid equals the game's
            // app id, "2" when it equals StatConstants.UNION_ID, and neither otherwise, then adds
            // the card content fields.
            private StatAgent statUserInfoCardClick(String contDesc, String relaContDesc, StatAgent statParams) {
                if (getGameInfo().getAppId().equals(BattleManager.this.mBattleUserHeadInfo.platformUid)) {
                    statParams.add(StatConstants.LOGIC_OBJECT, "1");
                } else if (StatConstants.UNION_ID.equals(BattleManager.this.mBattleUserHeadInfo.platformUid)) {
                    statParams.add(StatConstants.LOGIC_OBJECT, "2");
                }
                return statParams.add("cont_type", StatConstants.CONTENT_TYPE_USER_INFO_CARD).add("cont_desc", contDesc).add("rela_cont_type", "button").add("rela_cont_desc", relaContDesc);
            }
        });
        this.mBattleUserHeadInfoDialog = battleUserInfoDialog;
        this.mBattleUserHeadInfoDialog.show();
    }

    /**
     * Needs init to have run first, since it reads mInstantGameInformation; a missing or short
     * player list fails at once with code 10. On the valid path the callback is not answered here
     * but later by the agent's onInit in cpSetupPlayAgent.
     */
    public void battleInit(final Context context, JSONObject argsJSON, String argsStr, final NativeFuncCallback callback) {
        QGLog.d("BattleManager", "call api battle.initAfterQuickLogin");
        JsonInstantGame.JsonInstantGameInformation instantGameInformation = this.mInstantGameInformation;
        if (instantGameInformation != null) {
            JsonInstantGame.JsonInstantGamePlayer[] playerList = instantGameInformation.playerList;
            if (playerList != null && playerList.length >= 2) {
                String uid = QuickLoginManager.getInstance().getUid();
                QGLog.d("BattleManager", "self uid　" + uid);
                JsonInstantGame.JsonInstantGamePlayer[] players = this.mInstantGameInformation.playerList;
                // Matches the logged-in uid against the first two players' ids: if uid equals
                // players[1].id, self is players[1] and fighter players[0]. Entries past index 1
                // are ignored.
                if (!TextUtils.isEmpty(uid)) {
                    if (players[0].id.equals(uid)) {
                        this.mPlayerSelf = players[0];
                        this.mPlayerFighter = players[1];
                    } else if (players[1].id.equals(uid)) {
                        this.mPlayerSelf = players[1];
                        this.mPlayerFighter = players[0];
                    } else {
                        QGLog.d("BattleManager", "not find self and fighter");
                    }
                }
                // Fallback when the uid is empty or matches neither player: self becomes index 0
                // and fighter index 1, unless both fields still hold values from an earlier call,
                // which are then kept.
                if (this.mPlayerSelf == null || this.mPlayerFighter == null) {
                    this.mPlayerSelf = players[0];
                    this.mPlayerFighter = players[1];
                }
                QGLog.d("BattleManager", "PlayerSelf = " + this.mPlayerSelf);
                QGLog.d("BattleManager", "PlayerFighter =" + this.mPlayerFighter);
                cpSetupPlayAgent(context, this.mInstantGameInformation, this.mEngineInformation, callback);
                // The relation query runs in parallel with agent setup; its result is stored for
                // later cards and pushed to a card already built by showUserInfoModal through
                // onFriendRelationChange.
                new FighterRelationRequest(this.mPlayerSelf.id, this.mPlayerFighter.id).request(new TransactionEndUIListener<Response<BattleUserInfoRsp>>() {
                    @Override
                    public void onTransactionSuccessUI(int type, int id, int code, Response<BattleUserInfoRsp> result) {
                        QGLog.d("BattleManager", "Resp onTransactionSuccessUI code = " + code);
                        if (result == null) {
                            QGLog.d("BattleManager", "Resp query fighter relation fail, response = null ");
                            return;
                        }
                        BattleUserInfoRsp data = result.getData();
                        if (data == null) {
                            QGLog.d("BattleManager", "Resp query fighter relation fail, response.data = null ");
                            return;
                        }
                        BattleManager.this.mFighterRelationRsp = data;
                        if (BattleManager.this.mBattleUserHeadInfo == null) {
                            QGLog.d("BattleManager", "Resp query fighter relation fail, battle user info  = null ");
                            return;
                        }
                        // The change hook is only installed by showUserInfoModal when the relation
                        // was still unknown, so a null hook here means no card is waiting for it.
                        if (BattleManager.this.mBattleUserHeadInfo.onFriendRelationChange != null) {
                            BattleManager.this.mBattleUserHeadInfo.onFriendRelationChange.onChange(BattleManager.this.mFighterRelationRsp);
                            QGLog.d("BattleManager", "query fighter relation success, " + BattleManager.this.mFighterRelationRsp.toString());
                            return;
                        }
                        QGLog.d("BattleManager", "Resp query fighter relation success, but call back fail.callback = null ");
                    }

                    @Override
                    public void onTransactionFailedUI(int type, int id, int code, Object failedReason) {
                        QGLog.e("BattleManager", "Resp query fighter relation fail, code=  " + code + ";" + (failedReason == null ? "" : failedReason.toString()));
                    }
                });
                // Voice starts in robot mode if either side is a robot; the speaking callbacks
                // drive the microphone animations in GameManager.
                boolean hasRobot = this.mPlayerSelf.isRobot.booleanValue() || this.mPlayerFighter.isRobot.booleanValue();
                BattleVoice1v1Manager.getInstance().init(this.mPlayerSelf.id, this.mPlayerFighter.id, hasRobot, true);
                BattleVoice1v1Manager.getInstance().setVoiceStatusListener(new BattleVoice1v1Manager.VoiceStatusListener() {
                    @Override
                    public void onMyFighterSpeaking(boolean currentIsOpenSpeaker) {
                        GameManager.getInstance().updateRemoteMicrophoneAnimation(currentIsOpenSpeaker);
                    }

                    @Override
                    public void onMySelfSpeaking(boolean currentIsOpenMic) {
                        GameManager.getInstance().updateLocalMicrophoneAnimation(currentIsOpenMic);
                    }
                });
                QGLog.d("BattleManager", "mInstantGameInformation =" + this.mInstantGameInformation.toString());
                return;
            }
        }
        QGLog.e("BattleManager", "mInstantGameInformation is Illegal");
        safeCallNativeFuncFail(callback, "{}", 10);
    }

    /**
     * Maps the posted status to the agent: 1 marks ready (and sets mSelfHasReady), 2 win, 3 draw,
     * 4 lose. Any other value fails with code 5; unparsable JSON or no agent yet fails with code
     * 10.
     */
    public void battlePostGameStatus(final Context context, JSONObject argsJSON, String argsStr, final NativeFuncCallback callback) {
        QGLog.d("BattleManager", "call api battle.postGameStatus， gameStatus: %s", argsStr);
        JsonPostGameStatus gameStatus = JsonHelper.fromJson(argsStr, JsonPostGameStatus.class);
        if (gameStatus != null) {
            PlayAgent playAgent = this.mPlayAgent;
            if (playAgent != null) {
                int status = gameStatus.status;
                // Example: {"status":4} calls setLose and then reaches the shared success reply
                // below; status 1 returns early with its own success reply.
                if (status == 4) {
                    playAgent.setLose();
                } else if (status == 1) {
                    playAgent.setGameReady();
                    this.mSelfHasReady = true;
                    QGLog.d("BattleManager", "battlePostGameStatus; post battle game prepared success");
                    safeCallNativeFuncSuccess(callback, "{}");
                    return;
                } else {
                    if (status == 2) {
                        playAgent.setWin();
                    } else if (gameStatus.status == 3) {
                        this.mPlayAgent.setDraw();
                    } else {
                        safeCallNativeFuncFail(callback, "{}", 5);
                        return;
                    }
                }
                safeCallNativeFuncSuccess(callback, "{}");
                return;
            }
        }
        safeCallNativeFuncFail(callback, "{}", 10);
    }

    /**
     * Broadcasts the message's data field through the agent; fails with code 10 when the JSON does
     * not parse or battleInit has not created the agent.
     */
    public void battlePostMessage(final Context context, JSONObject argsJSON, String argsStr, final NativeFuncCallback callback) {
        QGLog.d("BattleManager", "call api battle.postMessage， message: %s", argsStr);
        JsonPostMessage message = JsonHelper.fromJson(argsStr, JsonPostMessage.class);
        if (message != null) {
            PlayAgent playAgent = this.mPlayAgent;
            if (playAgent != null) {
                playAgent.broadcast(message.data, true);
                safeCallNativeFuncSuccess(callback, "{}");
                return;
            }
        }
        safeCallNativeFuncFail(callback, "{}", 10);
    }

    /**
     * Leaves without a dialog, passing the raw argument string as the "reason" entry; unlike quit,
     * it does not look at the ready or start flags.
     */
    public void battleQuit(final Context context, JSONObject argsJSON, String argsStr, final NativeFuncCallback callback) {
        QGLog.d("BattleManager", "call api battle.quit", argsStr);
        if (this.mPlayAgent != null) {
            Map<String, String> map = new ArrayMap<>();
            map.put("reason", argsStr);
            this.mPlayAgent.quit(3, null, map);
            safeCallNativeFuncSuccess(callback, "{}");
            return;
        }
        QGLog.d("BattleManager", "play agent is null");
        safeCallNativeFuncFail(callback, "{}", 10);
    }

    /**
     * Stores one key and value on the agent's blackboard; same code-10 failure rules as
     * battlePostMessage.
     */
    public void battleWriteBlackBoard(final Context context, JSONObject argsJSON, String argsStr, final NativeFuncCallback callback) {
        QGLog.d("BattleManager", "call api battle.writeBlackboard， message: %s", argsStr);
        JsonWriteBlackboard blackboard = JsonHelper.fromJson(argsStr, JsonWriteBlackboard.class);
        if (blackboard != null) {
            PlayAgent playAgent = this.mPlayAgent;
            if (playAgent != null) {
                playAgent.writeBlackboard(blackboard.key, blackboard.value);
                safeCallNativeFuncSuccess(callback, "{}");
                return;
            }
        }
        safeCallNativeFuncFail(callback, "{}", 10);
    }

    public boolean hasFighterReady() {
        return hasInit() && this.mFighterHasReady;
    }

    public boolean hasInit() {
        return this.mInit;
    }

    public boolean hasMySelfReady() {
        return hasInit() && this.mSelfHasReady;
    }

    /**
     * Must run before battleInit. If decryption throws, the empty default is parsed instead, so
     * init still completes and sets mInit; a missing bundle leaves both inputs null.
     */
    public void init(Activity activity, NativeFuncNoticer noticer) {
        this.mGameEngineHelper = InstantGameSDK.getGameEngineHelper();
        this.mNativeFuncNoticer = noticer;
        BaseBundle bundleExtra = activity.getIntent().getBundleExtra(KEY_EXTEND_PARAMS);
        QGLog.d("BattleManager", "get extendParams = " + bundleExtra);
        String battleInfo = bundleExtra == null ? null : bundleExtra.getString(KEY_BATTLE_INFO, null);
        String engineInfo = bundleExtra != null ? bundleExtra.getString(KEY_GAME_ENGINE_INFO, null) : null;
        String decryptedEngineInfo = "";
        try {
            decryptedEngineInfo = AESUtil.decrypt(engineInfo, ParamsInfoHandler.AES_SECRET_KEY);
            // The decrypted engine info is only logged when the SDK's log switch is on.
            if (InstantGameSDK.shouldShowLog()) {
                QGLog.d("BattleManager", "game_egine_info_decrypt：" + decryptedEngineInfo);
            }
        } catch (Exception e) {
            QGLog.e("BattleManager", "init; decrypt engineInfo fail");
            e.printStackTrace();
        }
        this.mInstantGameInformation = JsonHelper.fromJson(battleInfo, JsonInstantGame.JsonInstantGameInformation.class);
        this.mEngineInformation = JsonHelper.fromJson(decryptedEngineInfo, JsonInstantGame.JsonEngineInformation.class);
        this.mInit = true;
        QGLog.d("BattleManager", "input battleInfo =" + battleInfo);
    }

    /**
     * Always returns true. With an agent, a player who posted ready gets the quitByDialog variant
     * with 4, else a started game gets the one with 5; in every other case, including no agent,
     * the activity is finished directly.
     */
    public boolean quit(final Activity activity, final onQuitBattleCallback callback) {
        final BattleManager battleManager = getInstance();
        if (this.mPlayAgent != null) {
            boolean hasMySelfReady = battleManager.hasMySelfReady();
            // Each dialog event sends a stat with the fighter's id, or an empty string when no
            // fighter is set; onQuitCancel and onQuitSure differ only in the no or yes button
            // value.
            PlayAgent.quitListener quitListener = new PlayAgent.quitListener() {
                @Override
                public void onQuitCancel() {
                    QGLog.d("BattleManager", "quit cancel");
                    StatMgr.getInstance().begin(activity, "10_1002", "10_1002_001").add("mod_id", "10").add("page_id", "100").add("match_uid", BattleManager.this.mPlayerFighter == null ? "" : BattleManager.this.mPlayerFighter.id).add("cont_type", "popup").add("cont_desc", "exit_game").add("rela_cont_type", "button").add("rela_cont_desc", "no").send();
                }

                @Override
                public void onQuitFail(String reason) {
                }

                @Override
                public void onQuitSure() {
                    QGLog.d("BattleManager", "quit sure");
                    StatMgr.getInstance().begin(activity, "10_1002", "10_1002_001").add("mod_id", "10").add("page_id", "100").add("match_uid", BattleManager.this.mPlayerFighter == null ? "" : BattleManager.this.mPlayerFighter.id).add("cont_type", "popup").add("cont_desc", "exit_game").add("rela_cont_type", "button").add("rela_cont_desc", "yes").send();
                }

                @Override
                public void onQuitUIshow() {
                    StatMgr.getInstance().begin(activity, "10_1001", "10_1001_001").add("mod_id", "10").add("page_id", "100").add("match_uid", BattleManager.this.mPlayerFighter == null ? "" : BattleManager.this.mPlayerFighter.id).add("cont_type", "popup").add("cont_desc", "exit_game").send();
                }
            };
            // The ready check comes first, so a player who posted ready and whose game also
            // started still gets the 4 variant.
            if (hasMySelfReady) {
                QGLog.d("BattleManager", "quit by surrender");
                this.mPlayAgent.quitByDialog(4, quitListener, null);
                return true;
            }
            if (this.mGameHasStart) {
                QGLog.d("BattleManager", "quit by get away");
                this.mPlayAgent.quitByDialog(5, quitListener, null);
                return true;
            }
        }
        QGLog.d("BattleManager", "quit direct , because agent is null or game not start");
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
        return true;
    }

    /**
     * Guards the token request on both players being set, then requests the O_VOICE engine token.
     */
    public void requestBattleVoice1v1Token() {
        if (this.mPlayerSelf == null || this.mPlayerFighter == null) {
            QGLog.e("BattleVoice1v1Manager", "player is null ? ");
        } else {
            QGLog.d("BattleManager", "request token");
            requestBattleVoice1v1Token(EVoiceEngine.O_VOICE);
        }
    }

    /**
     * Expects mPlayerSelf, mPlayerFighter and mInstantGameInformation to be set; only O_VOICE is
     * handled, other types are just logged.
     */
    public void requestBattleVoice1v1Token(EVoiceEngine voiceType) {
        if (EVoiceEngine.O_VOICE == voiceType) {
            OVoiceTokenBattleRequest request = new OVoiceTokenBattleRequest(InstantGameSDK.getGameInfo().getPkgName(), this.mPlayerSelf.id, this.mPlayerFighter.id, this.mInstantGameInformation.battleId, QuickLoginManager.getInstance().getPlatToken());
            QgNetWorkManager.getInstance().request(request, null, new TransactionEndListener<Response<OVoiceTokenRsp>>() {
                @Override
                public void onTransactionFailed(int type, int id, int code, Object result) {
                    QGLog.e("BattleManager", "Resp o voice request onTransactionFailed " + (result == null ? "" : result.toString()));
                }

                @Override
                public void onTransactionSuccess(int type, int id, int code, Response<OVoiceTokenRsp> response) {
                    QGLog.d("BattleManager", "Resp o voice request onTransactionSuccess");
                    // The token reaches BattleVoice1v1Manager only after each check passes in
                    // turn: HTTP 200, a response, the success code, data, and non-null time stamp,
                    // developer id and game app id; the three Long values are passed on as
                    // strings.
                    if (code != 200) {
                        QGLog.e("BattleManager", "Resp o voice request code is not 200");
                        return;
                    }
                    if (response == null) {
                        QGLog.e("BattleManager", "Resp o voice response is null");
                        return;
                    }
                    if (!ResponseCode.SUCCESS.getCode().equals(response.getCode())) {
                        QGLog.e("BattleManager", "Resp o voice response code is not success, current is " + response.getCode() + " , msg is " + response.getMsg());
                        return;
                    }
                    OVoiceTokenRsp data = response.getData();
                    if (data == null) {
                        QGLog.e("BattleManager", "Resp o voice response data is null");
                        return;
                    }
                    Long timeStamp = data.getTimeStamp();
                    if (timeStamp == null) {
                        QGLog.e("BattleManager", "Resp o voice response data timeStamp object is null");
                        return;
                    }
                    Long devId = data.getDevId();
                    if (devId == null) {
                        QGLog.e("BattleManager", "Resp o voice response data developerId object is null");
                        return;
                    }
                    Long gameAppId = data.getGameAppId();
                    if (gameAppId == null) {
                        QGLog.e("BattleManager", "Resp o voice response data gameAppId object is null");
                        return;
                    }
                    BattleVoice1v1Manager.getInstance().setOVoice1v1Token(data.getoVoiceAppId(), data.getToken(), timeStamp.toString(), data.getChannelName(), devId.toString(), gameAppId.toString());
                }
            });
            return;
        }
        QGLog.e("BattleVoice1v1Manager", "not support voice type");
    }

    /**
     * Resolves the requested uid to self or fighter, builds the card, and defers showing it to the
     * main thread. Every failure answers the callback with a JSON errCode and message; any
     * exception, such as unparsable JSON or players not yet set, is caught and reported the same
     * way.
     */
    public void showUserInfoModal(final Context context, JSONObject argsJSON, String argsStr, final NativeFuncCallback callback) {
        String fighterOid = "";
        QGLog.d("BattleManager", "call api battle.showUserInfoModal", argsStr);
        try {
            if (TextUtils.isEmpty(argsStr)) {
                safeCallNativeFuncFail(callback, "{ \"errCode\": \"-1\",\"errMsg\": \" input args is null　\"}", -1);
                return;
            }
            final String uid = new JSONObject(argsStr).optString("uid", "");
            if (TextUtils.isEmpty(uid)) {
                safeCallNativeFuncFail(callback, "{ \"errCode\": \"-1\",\"errMsg\": \" uid  is null　\"}", -1);
                return;
            }
            // the uid may name the player itself or its fighter, by alias, player id or id
            final boolean isSelf;
            // Matching is case-insensitive against the alias, player id and id of each side;
            // example: "FIGHTER" fails all three self tests and then matches the "fighter" alias,
            // so isSelf is false.
            if (!uid.toLowerCase().equals("player".toLowerCase()) && !uid.toLowerCase().equals(this.mPlayerSelf.playerId.toLowerCase()) && !uid.toLowerCase().equals(this.mPlayerSelf.id.toLowerCase())) {
                if (!uid.toLowerCase().equals("fighter".toLowerCase()) && !uid.toLowerCase().equals(this.mPlayerFighter.playerId.toLowerCase()) && !uid.toLowerCase().equals(this.mPlayerFighter.id.toLowerCase())) {
                    safeCallNativeFuncFail(callback, "{ \"errCode\": \"-1\",\"errMsg\": \" uid  is not the self's and fighter's　\"}", -1);
                    return;
                }
                isSelf = false;
            } else {
                isSelf = true;
            }
            this.mBattleUserHeadInfo = BattleUserHeadInfo.fromCNObject(isSelf ? this.mPlayerSelf : this.mPlayerFighter);
            if (this.mBattleUserHeadInfo == null) {
                safeCallNativeFuncFail(callback, "{ \"errCode\": \"-1\",\"errMsg\": \" get headInfo error,info = null　\"}", -2);
                return;
            }
            // Only when the relation is still unknown does the card get a hook, so the late answer
            // from battleInit can fill in relation and platform uid and refresh an open dialog.
            if (this.mFighterRelationRsp == null) {
                this.mBattleUserHeadInfo.onFriendRelationChange = new BattleUserHeadInfo.OnFriendRelationChange() {
                    @Override
                    public void onChange(BattleUserInfoRsp newRelation) {
                        if (newRelation == null) {
                            return;
                        }
                        BattleManager.this.mBattleUserHeadInfo.setFriendRelation(newRelation.getRelation());
                        // Re-resolves the captured uid the same way as above to choose the self
                        // oid or the fighter oid from the new relation.
                        if (uid.toLowerCase().equals("player".toLowerCase()) || uid.toLowerCase().equals(BattleManager.this.mPlayerSelf.playerId.toLowerCase()) || uid.toLowerCase().equals(BattleManager.this.mPlayerSelf.id.toLowerCase())) {
                            BattleManager.this.mBattleUserHeadInfo.platformUid = newRelation.getOid();
                        } else if (uid.toLowerCase().equals("fighter".toLowerCase()) || uid.toLowerCase().equals(BattleManager.this.mPlayerFighter.playerId.toLowerCase()) || uid.toLowerCase().equals(BattleManager.this.mPlayerFighter.id.toLowerCase())) {
                            BattleManager.this.mBattleUserHeadInfo.platformUid = newRelation.getfOid();
                        } else {
                            return;
                        }
                        if (BattleManager.this.mBattleUserHeadInfoDialog != null) {
                            BattleManager.this.mBattleUserHeadInfoDialog.updateUserHeadInfo(context, BattleManager.this.mBattleUserHeadInfo);
                        }
                    }
                };
            }
            // Relation is -3 for the self card; for the fighter it is the known relation, or -2
            // with an empty platform uid when the answer has not arrived yet.
            if (isSelf) {
                this.mBattleUserHeadInfo.setFriendRelation(-3);
            } else {
                this.mBattleUserHeadInfo.setFriendRelation(this.mFighterRelationRsp != null ? this.mFighterRelationRsp.getRelation() : -2);
                BattleUserHeadInfo battleUserHeadInfo = this.mBattleUserHeadInfo;
                BattleUserInfoRsp battleUserInfoRsp = this.mFighterRelationRsp;
                if (battleUserInfoRsp != null) {
                    fighterOid = battleUserInfoRsp.getfOid();
                }
                battleUserHeadInfo.platformUid = fighterOid;
            }
            ThreadUtil.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    showUserInfoModalOnUiThread(context, isSelf, callback);
                }
            });
        } catch (Exception e) {
            QGLog.e("BattleManager", "call api battle.battle.showUserInfoModal e = ", e.getMessage());
            safeCallNativeFuncFail(callback, "{ \"errCode\": \"-1\",\"errMsg\": \"" + e.getMessage() + "\"}", -1);
        }
    }

    /**
     * Creates a new agent each call and routes its events: start, message and mic changes become
     * notices, game end also exits the voice room, and onInit answers battleInit's callback and
     * marks the fighter ready.
     */
    private void cpSetupPlayAgent(Context context, JsonInstantGame.JsonInstantGameInformation instantGameInformation, JsonInstantGame.JsonEngineInformation gameEngineInfo, final NativeFuncCallback callback) {
        this.mPlayAgent = new PlayAgent();
        this.mPlayAgent.setupAgent(context, instantGameInformation, gameEngineInfo, new PlayAgentListener() {
            @Override
            public void onGameEnd(String resp) {
                QGLog.d("BattleManager", "onGameEnd");
                BattleVoice1v1Manager.getInstance().exitChatRoom();
                BattleManager.this.notice(BattleManager.NOTICE_ON_GAME_END, resp);
            }

            // Exits the game through the engine helper with the deep link, waiting 200 ms when
            // voice is still leaving its room and 0 otherwise; nothing happens without a helper.
            @Override
            public void onGameEndUrlReturn(String deepLinkUrl) {
                QGLog.d("BattleManager", "onGameEndUrlReturn");
                if (BattleManager.this.mGameEngineHelper != null) {
                    int delay = 0;
                    if (BattleVoice1v1Manager.getInstance().isExitingChatRoom()) {
                        QGLog.d("BattleManager", "user is exiting voice room ,so delay some time");
                        delay = 200;
                    }
                    try {
                        BattleManager.this.mGameEngineHelper.exitGame(deepLinkUrl, delay);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onGameStart(String resp) {
                BattleManager.this.mGameHasStart = true;
                BattleManager.this.notice(BattleManager.NOTICE_ON_GAME_START, resp);
            }

            @Override
            public void onInit(String resp) {
                QGLog.d("BattleManager", "cpSetupPlayAgent; receive battle game prepared success");
                BattleManager.this.mFighterHasReady = true;
                BattleManager.this.safeCallNativeFuncSuccess(callback, resp);
            }

            @Override
            public void onMessage(String resp) {
                BattleManager.this.notice(BattleManager.NOTICE_ON_MESSAGE, resp);
            }

            @Override
            public void onMicSettingChanged(String resp) {
                BattleManager.this.notice(BattleManager.NOTICE_ON_MIC_SETTING_CHANGED, resp);
            }

            @Override
            public void onInterruptMessage(String message) {
            }

            // Voice room parameters from the agent go straight to the voice manager as its token.
            @Override
            public void onBattleVoice1v1Rsp(BattleVoiceRoomParams params) {
                BattleVoice1v1Manager.getInstance().setVoice1v1Token(params);
            }
        });
    }

    /**
     * Requires an Activity context. It fails if a card is already showing, or if the platform uid
     * equals StatConstants.UNION_ID and the dialog class reports it cannot show; otherwise it
     * answers success before showing the card.
     */
    private void showUserInfoModalOnUiThread(Context context, boolean isSelf, NativeFuncCallback callback) {
        if (context instanceof Activity) {
            if (((Activity) context).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                this.mInNightMode = false;
            } else {
                this.mInNightMode = true;
            }
            // This assignment replaces the orientation-based value just set, so mInNightMode ends
            // up true exactly when the card is the fighter's.
            this.mInNightMode = !isSelf;
            if (this.mBattleUserHeadInfo == null) {
                return;
            }
            if (this.mBattleUserHeadInfoDialog != null || (StatConstants.UNION_ID.equals(this.mBattleUserHeadInfo.platformUid) && !BattleUserHeadInfoDialog.canShowUserHeadInfoDialog(context))) {
                safeCallNativeFuncFail(callback, "{ \"errCode\": \"-1\",\"errMsg\": \" not TrackRole　\"}", -1);
                return;
            } else {
                safeCallNativeFuncSuccess(callback, "{ \"errCode\": 0,\"errMsg\": \"\"}");
                showUserModal(context, callback);
                return;
            }
        }
        safeCallNativeFuncFail(callback, "{ \"errCode\": \"-1\",\"errMsg\": \" showModal fail, context is not activity　\"}", -1);
    }
}
