/*
 * Connects a game running on the device to a battle server, turning the game's calls into protocol
 * requests and server notifications into listener callbacks. The expected order is init, which
 * stores the collaborators and binds each incoming command to a decode class and a handler; then
 * setup, which resets per-battle state, finds the local player and marks the engine in game; then
 * login. Outgoing requests all pass through send. In oversea mode, send hands them to the connect
 * manager. Otherwise, send queues them until a successful login reply sets the connected flag and
 * flushes the queue in order. Every incoming handler drops its message unless the engine is in
 * game, and exit (called by onGameEnd) clears that flag.
 */
package com.nearme.play.battle;

import android.content.Context;

import com.heytap.game.instant.battle.proto.constant.BattleReasonEnum;
import com.heytap.game.instant.battle.proto.constant.BattleRetEnum;
import com.heytap.game.instant.battle.proto.constant.LoginRetCodeEnum;
import com.heytap.game.instant.battle.proto.constant.TableStatusEnum;
import com.heytap.game.instant.battle.proto.game.BroadCast;
import com.heytap.game.instant.battle.proto.game.GameFinish;
import com.heytap.game.instant.battle.proto.game.GameFinishSolo;
import com.heytap.game.instant.battle.proto.game.GameFinishTeamRandom;
import com.heytap.game.instant.battle.proto.game.GameOverNotify;
import com.heytap.game.instant.battle.proto.game.GameOverNotifySolo;
import com.heytap.game.instant.battle.proto.game.GameOverNotifyTeamRandom;
import com.heytap.game.instant.battle.proto.game.GetTableStatusReq;
import com.heytap.game.instant.battle.proto.game.GetTableStatusRsp;
import com.heytap.game.instant.battle.proto.game.GetWay;
import com.heytap.game.instant.battle.proto.game.GetWayNotify;
import com.heytap.game.instant.battle.proto.game.MultiCastNotify;
import com.heytap.game.instant.battle.proto.game.MultiCastReq;
import com.heytap.game.instant.battle.proto.game.NotifyMsg;
import com.heytap.game.instant.battle.proto.game.Player;
import com.heytap.game.instant.battle.proto.game.PrepareFinish;
import com.heytap.game.instant.battle.proto.game.Ready;
import com.heytap.game.instant.battle.proto.game.SendMsg2Players;
import com.heytap.game.instant.battle.proto.game.SendMsg2PlayersNotify;
import com.heytap.game.instant.battle.proto.game.SettlementCamp;
import com.heytap.game.instant.battle.proto.game.SettlementPlayer;
import com.heytap.game.instant.battle.proto.game.StartGameNotify;
import com.heytap.game.instant.battle.proto.game.UploadGameSchedule;
import com.heytap.game.instant.battle.proto.game.UploadGameScheduleNotify;
import com.heytap.game.instant.battle.proto.game.agora.AgoraTokenReq;
import com.heytap.game.instant.battle.proto.game.agora.AgoraTokenRsp;
import com.heytap.game.instant.battle.proto.login.GameStatusSettingNotify;
import com.heytap.game.instant.battle.proto.login.GameStatusSettingReq;
import com.heytap.game.instant.battle.proto.login.LoginGameReq;
import com.heytap.game.instant.battle.proto.login.LoginGameRsp;
import com.nearme.play.battle.gamesupport.entity.BattleGameCamp;
import com.nearme.play.battle.gamesupport.entity.BattleGamePlayer;
import com.nearme.play.battle.gamesupport.entity.BattleGameRoom;
import com.nearme.play.battle.gamesupport.entity.BattlePrepareFinish;
import com.nearme.play.battle.gamesupport.enumerate.GameTableState;
import com.nearme.play.battle.gamesupport.interactive.BattleVoiceRoomParams;
import com.nearme.play.battle.gamesupport.interactive.GameEndNotify;
import com.nearme.play.battle.gamesupport.interactive.GameEndNotifySolo;
import com.nearme.play.battle.gamesupport.interactive.GameEndNotifyTeamBased;
import com.nearme.play.battle.gamesupport.interactive.GameFinishSettlementCamp;
import com.nearme.play.battle.gamesupport.interactive.GameFinishSettlementPlayer;
import com.nearme.play.battle.gamesupport.interactive.GameRecvMsgNotify;
import com.nearme.play.battle.gamesupport.interactive.GameRecvMsgNotifyV1;
import com.nearme.play.battle.gamesupport.interactive.GameStartNotify;
import com.nearme.play.battle.gamesupport.interactive.MicStatusChanged;
import com.nearme.play.battle.gamesupport.interactive.SettlementGameCamp;
import com.nearme.play.battle.gamesupport.interactive.SettlementGamePlayer;
import com.nearme.play.battle.gamesupport.interactive.SpeakerStatusChanged;
import com.nearme.play.battle.sdk.PlayAgent;
import com.nearme.play.battle.sdk.network.IEngineConnectManager;
import com.nearme.play.log.QGLog;
import com.nearme.play.net.websocket.core.IDecoder;
import com.nearme.play.net.websocket.core.IDevicesStateProvider;
import com.nearme.play.net.websocket.core.IProtoHandler;
import com.nearme.play.net.websocket.core.IProtoProxy;

import io.protostuff.ByteString;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

/**
 * One instance is reused across battles: setup clears the command queue, the blackboard and the
 * connected flag, and overwrites the table and player fields, so nothing from a previous battle is
 * queued into the next one.
 */
public class PlayBattleEngine {
    private static final String LOG_TAG = "PlayBattleEngine";
    /**
     * Used only by send in oversea mode, where it replaces the proto proxy and the command queue
     * entirely.
     */
    private IEngineConnectManager iEngineConnectManager;

    /**
     * Only the value 1 changes behaviour, in setup, where it picks a lookup that reads just the
     * first player of each camp; otherwise the value is only stored.
     */
    private int mBattleMode;
    private String mBattleId;
    private String mUrl;
    private String mTableToken;
    /**
     * Table id and token come from the room given to setup and are put into the login request; the
     * table id also goes into the escape and settlement requests.
     */
    private String mTableId;
    /**
     * Sent as the game id at login and as the package in the voice token request.
     */
    private String mPkgName;
    private String mSelfUid;
    private boolean mIsFistPlayGame;
    /**
     * Free key-value store for the game, cleared at each setup; getBlackBoardData hands out this
     * same map, so callers can change it directly.
     */
    private final HashMap<String, String> mBlackBoard = new HashMap<>();
    /**
     * FIFO of non-forced commands that could not go out yet; it is drained in onLoginGameRsp after
     * a successful login and cleared at setup.
     */
    private Queue<CmdWrap> mCachedCmd = new LinkedList<>();

    private Context mContext;
    /**
     * Resolved in setup from the self uid; login, setMicStatus, setSpeakerStatus, escape and
     * quitGameByNormal dereference it, so setup must have found the local player before any of
     * them runs.
     */
    private BattleGamePlayer mSelfPlayer;
    /**
     * Set only when the battle mode is 1, to the first player of a camp whose first player is not
     * the local one; with several such camps the last one scanned wins.
     */
    private BattleGamePlayer mOpponentPlayer;
    private List<BattleGameCamp> mBattleGameCamps;
    private IProtoProxy mProtoProxy;
    private IDecoder mDecoder;
    private IDevicesStateProvider mDevicesStateProvider;
    private PlayBattleListener mPlayBattleListener;
    /**
     * Last device mic and speaker state given by the game; both start at 0 and are replayed to the
     * server and listener in onGameStart, so a change made with sync false still takes effect at
     * game start.
     */
    private int mMicStatus = 0;

    private int mSpeakerStatus = 0;

    /**
     * A value of 1 switches onReceiveMsg to the V1 callback and makes sendBroadcast always exclude
     * the sender; any other value, including the default 2, uses the newer paths.
     */
    private int mVer = 2;
    /**
     * Gate checked by every registered handler and by checkGameState; set true at the end of setup
     * and false by exit.
     */
    private boolean mIsInGame;
    /**
     * Boxed so it can stay null until a getaway or surrender quit, or the setter, gives it a
     * value; callers of the getter must allow for null.
     */
    private Boolean isQuitForThisGame;
    /**
     * False from setup until a successful login reply; while false, send queues every non-forced
     * command instead of sending it.
     */
    private boolean mGameSvrConnected = false;

    /**
     * Set once in init; when it equals the oversea mode, send bypasses the proto proxy and never
     * queues.
     */
    private int mBattleChinaOverSea = PlayAgent.BATTLE_MODE_CHINA;

    /**
     * Holds one pending request as its command id and unserialised payload, so send can be called
     * again later with the same arguments when the queue is flushed.
     */
    public class CmdWrap {
        private int cmd;
        private Object content;
        public CmdWrap(int cmd, Object content) {
            this.cmd = cmd;
            this.content = content;
        }

        public int getCmd() {
            return cmd;
        }

        public Object getContent() {
            return content;
        }

        public void setCmd(int cmd) {
            this.cmd = cmd;
        }

        public void setContent(Object content) {
            this.content = content;
        }
    }


    /**
     * Called once from init, so init must run before any server traffic. Each block binds a
     * command id to its protocol class and registers a handler for the same id. Each handler
     * checks isInGame, decodes the bytes and casts the result to the bound class, then forwards it
     * to the matching on* method. Notifications that arrive before setup or after exit are
     * therefore dropped without any callback.
     */
    private void initProto() {

        //登录结果
        getDecoder().bindDecoder(20002, LoginGameRsp.class);
        // The cast in each handler assumes the decoder returns an instance of the class bound to
        // the same id just above, so a binding and its handler must be changed together.
        getProtoProxy().registHandler(20002, new IProtoHandler() {
            @Override
            public void handle(int ret, byte[] bytes) {
                if(isInGame()) {
                    onLoginGameRsp(
                            (LoginGameRsp) getDecoder().decode(ret, bytes)
                    );
                }
            }
        });


        //查询状态及结果
        getDecoder().bindDecoder(20017, GetTableStatusRsp.class);
        getProtoProxy().registHandler(20017, new IProtoHandler() {
            @Override
            public void handle(int ret, byte[] bytes) {
                if(isInGame()) {
                    onGetTableRsp(
                            (GetTableStatusRsp) getDecoder().decode(ret, bytes)
                    );
                }
            }
        });



        //上报游戏进度
        getDecoder().bindDecoder(20010, UploadGameScheduleNotify.class);
        getProtoProxy().registHandler(20010, new IProtoHandler() {
            @Override
            public void handle(int ret, byte[] bytes) {
                if(isInGame()) {
                    onUploadGameSchedule(
                            (UploadGameScheduleNotify) getDecoder().decode(ret, bytes)
                    );
                }
            }
        });



        // 通知游戏准备完毕
        getDecoder().bindDecoder(20011, PrepareFinish.class);
        getProtoProxy().registHandler(20011, new IProtoHandler() {
            @Override
            public void handle(int ret, byte[] bytes) {
                if(isInGame()) {
                    onGamePreparationFinish(
                            (PrepareFinish) getDecoder().decode(ret, bytes)
                    );
                }
            }
        });



        //通知游戏开始
        getDecoder().bindDecoder(20004, StartGameNotify.class);
        getProtoProxy().registHandler(20004, new IProtoHandler() {
            @Override
            public void handle(int ret, byte[] bytes) {
                if(isInGame()) {
                    onGameStart(
                            (StartGameNotify) getDecoder().decode(ret, bytes)
                    );
                }
            }
        });

        //通知游戏结束
        getDecoder().bindDecoder(20005, GameOverNotify.class);
        // onGameEnd calls exit first, so once this notification is handled every later
        // notification, including the solo and team results below, is ignored until the next
        // setup.
        getProtoProxy().registHandler(20005, new IProtoHandler() {
            @Override
            public void handle(int ret, byte[] bytes) {
                if(isInGame()) {
                    onGameEnd(
                            (GameOverNotify) getDecoder().decode(ret, bytes)
                    );
                }
            }
        });


        //游戏过程中收到的所有消息
        getDecoder().bindDecoder(20007, NotifyMsg.class);
        getProtoProxy().registHandler(20007, new IProtoHandler() {
            @Override
            public void handle(int ret, byte[] bytes) {
                if(isInGame()) {
                    onReceiveMsg(
                            (NotifyMsg) getDecoder().decode(ret, bytes)
                    );
                }
            }
        });

        //设置mic,speaker状态
        getDecoder().bindDecoder(20015, GameStatusSettingNotify.class);
        getProtoProxy().registHandler(20015, new IProtoHandler() {
            @Override
            public void handle(int ret, byte[] bytes) {
                if(isInGame()) {
                    onStatusSettingNotify(
                            (GameStatusSettingNotify) getDecoder().decode(ret, bytes)
                    );
                }
            }
        });

        //牌桌内组队成员发送的给同个队伍的消息
        getDecoder().bindDecoder(20019, MultiCastNotify.class);
        getProtoProxy().registHandler(20019, new IProtoHandler() {
            @Override
            public void handle(int ret, byte[] bytes) {
                if(isInGame()) {
                    onMultiCastNotify(
                            (MultiCastNotify) getDecoder().decode(ret, bytes)
                    );
                }
            }
        });

        //牌桌内指定玩家消息
        getDecoder().bindDecoder(20021, SendMsg2PlayersNotify.class);
        getProtoProxy().registHandler(20021, new IProtoHandler() {
            @Override
            public void handle(int ret, byte[] bytes) {
                if(isInGame()) {
                    onSendMsg2PlayersNotify(
                            (SendMsg2PlayersNotify) getDecoder().decode(ret, bytes)
                    );
                }
            }
        });

        //逃跑通知
        getDecoder().bindDecoder(20027, GetWayNotify.class);
        getProtoProxy().registHandler(20027, new IProtoHandler() {
            @Override
            public void handle(int ret, byte[] bytes) {
                if(isInGame()) {
                    onGetWayNotify(
                            (GetWayNotify) getDecoder().decode(ret, bytes)
                    );
                }
            }
        });


        //组队对战游戏结果
        getDecoder().bindDecoder(20023, GameOverNotifyTeamRandom.class);
        // Unlike the plain game-over path, neither this nor the solo result handler calls exit, so
        // the engine stays in game after forwarding the result.
        getProtoProxy().registHandler(20023, new IProtoHandler() {
            @Override
            public void handle(int ret, byte[] bytes) {
                if(isInGame()) {
                    onGameOverNotifyTeamRandom(
                            (GameOverNotifyTeamRandom) getDecoder().decode(ret, bytes)
                    );
                }
            }
        });

        //单人对战游戏结果
        getDecoder().bindDecoder(20025, GameOverNotifySolo.class);
        getProtoProxy().registHandler(20025, new IProtoHandler() {
            @Override
            public void handle(int ret, byte[] bytes) {
                if(isInGame()) {
                    onGameOverNotifySolo(
                            (GameOverNotifySolo) getDecoder().decode(ret, bytes)
                    );
                }
            }
        });


        //1v1 语音token
        getDecoder().bindDecoder(20029, AgoraTokenRsp.class);
        getProtoProxy().registHandler(20029, new IProtoHandler() {
            @Override
            public void handle(int ret, byte[] bytes) {
                if(isInGame()) {
                    onBattleVoice1v1Notify(
                            (AgoraTokenRsp) getDecoder().decode(ret, bytes)
                    );
                }
            }
        });

    }

    /**
     * Sent with forceSend true because the login must go out while mGameSvrConnected is still
     * false; a normal send would queue it behind a login that never happens. The player id comes
     * from mSelfPlayer, so setup must already have resolved it.
     */
    private void loginToGameSvr() {
        QGLog.d(LOG_TAG, "login");
        LoginGameReq req = new LoginGameReq();
        req.setGameId(mPkgName);
        req.setTblToken(mTableToken);
        req.setPlayerId(mSelfPlayer.getGamePlayerId());
        req.setTblId(mTableId);
        send(20001, req, true);
    }

    /**
     * Decides the route of every outgoing request. In oversea mode the request goes straight to
     * the connect manager, and forceSend and the queue play no part. Otherwise a non-forced
     * request is queued while the proxy is closed or login has not succeeded, and is sent right
     * away once both allow it. For example, calling reportProgress(50) after setup but before the
     * login reply queues it, and the successful reply sends it, keeping the order it was queued
     * in.
     */
    private void send(int cmd, Object content, boolean forceSend) {
        if(mBattleChinaOverSea==PlayAgent.BATTLE_MODE_OVERSEA) {
            iEngineConnectManager.sendToPlatformRequest(mContext, cmd, content);
            return;
        }
        try {
            // A forced send skips both checks, so it is attempted even on a closed proxy; any
            // exception from serialising or sending is only printed, and the request is neither
            // queued nor retried.
            if (!forceSend && (getProtoProxy().isClosed() || !mGameSvrConnected)) {
                //连接已关闭或未登录，且不是强制发送，先缓存
                mCachedCmd.add(new CmdWrap(cmd, content));
            } else {
                getProtoProxy().serializerSend(cmd, content);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plain requests from the game use this overload, so they take part in queueing until login.
     */
    private void send(int cmd, Object content) {
        send(cmd, content, false);
    }

    /**
     * Requests the mic setting (type 1) and then tells the listener at once, using the local
     * player id, without waiting for the server's echo. The listener is told even when the request
     * itself was only queued.
     */
    private void setMicStatus(int status) {
        QGLog.d(LOG_TAG, "setMicStatus");
        GameStatusSettingReq req = new GameStatusSettingReq();
        req.setType(1);
        req.setValue(status);
        send(20014, req);
        MicStatusChanged micStatusChanged = new MicStatusChanged();
        micStatusChanged.uid = mSelfPlayer.getGamePlayerId();
        micStatusChanged.status = status;
        this.mPlayBattleListener.onStatusSettingChanged(micStatusChanged, null);
    }

    /**
     * The raw bytes are copied into a ByteString, so the caller may reuse the array afterwards.
     */
    private void setReady(byte[] param) {
        QGLog.d(LOG_TAG, "setReady");
        Ready ready = new Ready();
        ready.setContent(ByteString.copyFrom(param));
        send(20008, ready);
    }

    /**
     * Same flow as setMicStatus, but with type 2, and the listener receives only the speaker
     * change.
     */
    private void setSpeakerStatus(int status) {
        QGLog.d(LOG_TAG, "setSpeakerStatus");
        GameStatusSettingReq req = new GameStatusSettingReq();
        req.setType(2);
        req.setValue(status);
        send(20014, req);
        SpeakerStatusChanged speakerStatusChanged = new SpeakerStatusChanged();
        speakerStatusChanged.uid = mSelfPlayer.getGamePlayerId();
        speakerStatusChanged.status = status;
        this.mPlayBattleListener.onStatusSettingChanged(null, speakerStatusChanged);

    }

    /**
     * Sends nothing outside a game. The reply comes back through the handler registered for
     * GetTableStatusRsp and ends in onGetTableRsp.
     */
    public void checkGameState() {
        QGLog.d(LOG_TAG, "checkGameState");
        if(isInGame()) {
            GetTableStatusReq req = new GetTableStatusReq();
            send(20016, req);
        }
    }

    /**
     * The request is filled from the local player set in setup and the stored table id, then goes
     * through the normal send path.
     */
    public void escape(String playerId, String tableId) {
        GetWay getWay = new GetWay();
        getWay.setPlayerId(mSelfPlayer.getGamePlayerId());
        getWay.setTableId(mTableId);
        send(20026, getWay);
    }

    /**
     * The reply arrives asynchronously through the AgoraTokenRsp handler and reaches the listener
     * via onBattleVoice1v1Notify.
     */
    public void getBattleVoice1v1Token(String uid, String fUid, String battleId) {
        QGLog.d(LOG_TAG, "getBattleVoice1v1Token");
        AgoraTokenReq req = new AgoraTokenReq();
        req.setMyUid(uid);
        req.setOtherUid(fUid);
        req.setPkg(mPkgName);
        req.setBattleId(battleId);
        send(20028, req);
    }

    /**
     * Returns null when the key was never set or setup has cleared the board since.
     */
    public String getBlackBoardValue(String key) {
        return mBlackBoard.get(key);
    }

    /**
     * Maps only three server states; null and every other value fall back to NONE. For example,
     * GAMING gives IN_GAME, while a null status, as passed on by a login reply without one, gives
     * NONE.
     */
    public GameTableState getGameTableState(TableStatusEnum tableStatusEnum) {
        GameTableState gameTableState = GameTableState.NONE;
        if(tableStatusEnum != null) {
            if (tableStatusEnum == TableStatusEnum.GAMEREADY) {
                gameTableState = GameTableState.GAME_READY;
            } else if (tableStatusEnum == TableStatusEnum.GAMING) {
                gameTableState = GameTableState.IN_GAME;
            } else if (tableStatusEnum == TableStatusEnum.LOAD) {
                gameTableState = GameTableState.LOAD;
            }
        }
        return gameTableState;
    }

    /**
     * Must be called before setup and login, because send and the handlers use the proxy, the
     * decoder and the mode stored here. It ends by registering all protocol handlers.
     */
    public void init(PlayBattleListener playBattleListener, IProtoProxy protoProxy, IDecoder decoder, IDevicesStateProvider devicesStateProvider,
                     IEngineConnectManager iEngineConnectManager, Context context, int battleChinaOverSea) {
        this.mPlayBattleListener = playBattleListener;
        this.mProtoProxy = protoProxy;
        this.mDecoder = decoder;
        this.mDevicesStateProvider = devicesStateProvider;
        this.iEngineConnectManager = iEngineConnectManager;
        this.mContext=context;
        this.mBattleChinaOverSea=battleChinaOverSea;
        initProto();
    }

    public void login() {
        loginToGameSvr();
    }

    /**
     * Copies the app id, channel name and token into the voice room parameters the listener
     * expects; the token value is not checked.
     */
    public void onBattleVoice1v1Notify(AgoraTokenRsp agoraTokenRsp) {
        QGLog.d(LOG_TAG, "onBattleVoice1v1Notify");
        BattleVoiceRoomParams battleVoice1v1Rsp=new BattleVoiceRoomParams();
        battleVoice1v1Rsp.voiceAppId = agoraTokenRsp.getAgoraAppId();
        battleVoice1v1Rsp.voiceRoomName = agoraTokenRsp.getChannelName();
        battleVoice1v1Rsp.voiceToken = agoraTokenRsp.getToken();
        mPlayBattleListener.onBattleVoice1v1Rsp(battleVoice1v1Rsp);
    }



    /**
     * Calls exit before building the callback, so any notification that arrives while the listener
     * runs is already being dropped. Winner and loser id lists are passed on as given by the
     * server.
     */
    public void onGameEnd(GameOverNotify gameOverNotify) {
        QGLog.d(LOG_TAG, "onGameEnd");
        exit();
        GameEndNotify gameEndNotify = new GameEndNotify();
        gameEndNotify.battleId = gameOverNotify.getBattleId();
        gameEndNotify.reasonStr = gameOverNotify.getReasonStr();
        gameEndNotify.reason = gameOverNotify.getReason();
        gameEndNotify.isDraw = gameOverNotify.isDraw();
        gameEndNotify.winPlayerIdList = gameOverNotify.getWinPlayerIdList();
        gameEndNotify.failedPlayerIdList = gameOverNotify.getFailedPlayerIdList();
        mPlayBattleListener.onGameEnd(gameEndNotify);

    }

    /**
     * Rebuilds the solo result as listener objects: each settlement player is copied field by
     * field into a fresh list, so the listener does not hold the protocol objects.
     */
    public void onGameOverNotifySolo(GameOverNotifySolo gameEndSoloRsp) {
        QGLog.d(LOG_TAG, "onGameOverNotifySolo");
        GameEndNotifySolo gameEndSoloNotify = new GameEndNotifySolo();
        gameEndSoloNotify.tableId = gameEndSoloRsp.getTableId();
        gameEndSoloNotify.battleId = gameEndSoloRsp.getBattleId();
        gameEndSoloNotify.pkgName = gameEndSoloRsp.getPkgName();
        gameEndSoloNotify.battleReason = gameEndSoloRsp.getBattleReason();
        gameEndSoloNotify.reasonStr = gameEndSoloRsp.getReasonStr();
        gameEndSoloNotify.settlementType = gameEndSoloRsp.getSettlementType();
        gameEndSoloNotify.settlementPlayerList = new ArrayList<>();
        List<SettlementPlayer> settlementPlayerList = gameEndSoloRsp.getSettlementPlayerList();
        for (SettlementPlayer settlementPlayer : settlementPlayerList) {
            SettlementGamePlayer settlementGamePlayer = new SettlementGamePlayer();
            settlementGamePlayer.battleRet = settlementPlayer.getBattleRet();
            settlementGamePlayer.isRobot = settlementPlayer.isRobot();
            settlementGamePlayer.playerId = settlementPlayer.getPlayerId();
            settlementGamePlayer.score = settlementPlayer.getScore();
            settlementGamePlayer.uid = settlementPlayer.getUid();
            gameEndSoloNotify.settlementPlayerList.add(settlementGamePlayer);
        }
        mPlayBattleListener.onGameEnd(gameEndSoloNotify);

    }

    /**
     * Copies each camp's result and then, for each player in the camp, only uid, player id and
     * robot flag; per-player score and battle result are left at their defaults.
     */
    public void onGameOverNotifyTeamRandom(GameOverNotifyTeamRandom gameOverNotifyTeamRandom) {
        QGLog.d(LOG_TAG, "onGameOverNotifyTeamRandom");
        GameEndNotifyTeamBased gameEndTeamBasedNotify = new GameEndNotifyTeamBased();
        gameEndTeamBasedNotify.tableId = gameOverNotifyTeamRandom.getTableId();
        gameEndTeamBasedNotify.battleId = gameOverNotifyTeamRandom.getBattleId();
        gameEndTeamBasedNotify.pkgName = gameOverNotifyTeamRandom.getPkgName();
        gameEndTeamBasedNotify.battleReason = gameOverNotifyTeamRandom.getBattleReason();
        gameEndTeamBasedNotify.reasonStr = gameOverNotifyTeamRandom.getReasonStr();
        gameEndTeamBasedNotify.settlementType = gameOverNotifyTeamRandom.getSettlementType();
        gameEndTeamBasedNotify.settlementCampList = new ArrayList<>();
        List<SettlementCamp> settlementCampList = gameOverNotifyTeamRandom.getSettlementCampList();
        for (SettlementCamp settlementCamp : settlementCampList) {
            SettlementGameCamp settlementGameCamp = new SettlementGameCamp();
            settlementGameCamp.battleRet = settlementCamp.getBattleRet();
            settlementGameCamp.campId = settlementCamp.getCampId();
            settlementGameCamp.score = settlementCamp.getScore();
            settlementGameCamp.playerList = new ArrayList<>();
            List<Player> playerList = settlementCamp.getPlayerList();
            for (Player player : playerList) {
                SettlementGamePlayer settlementGamePlayer = new SettlementGamePlayer();
                settlementGamePlayer.uid = player.getUid();
                settlementGamePlayer.playerId = player.getPlayerId();
                settlementGamePlayer.isRobot = player.isRobot();
                settlementGameCamp.playerList.add(settlementGamePlayer);
            }
            gameEndTeamBasedNotify.settlementCampList.add(settlementGameCamp);
        }
        mPlayBattleListener.onGameEnd(gameEndTeamBasedNotify);

    }

    /**
     * The server's game id becomes the package name of the preparation result.
     */
    public void onGamePreparationFinish(PrepareFinish prepareFinish) {
        QGLog.d(LOG_TAG, "onGamePreparationFinish");
        BattlePrepareFinish battlePrepareFinish = new BattlePrepareFinish();
        battlePrepareFinish.setPkgName(prepareFinish.getGameId());
        battlePrepareFinish.setBattleId(prepareFinish.getBattleId());
        mPlayBattleListener.onResPrepareFinish(battlePrepareFinish);
    }

    /**
     * A start notification without content gives the game the string "{}" instead of null. After
     * the listener hears of the start, the cached mic and speaker states are sent and echoed to
     * the listener, so they reach the server only once the game has started.
     */
    public void onGameStart(StartGameNotify startGameNotify) {
        QGLog.d(LOG_TAG, "onGameStart");
        GameStartNotify gameStartNotify = new GameStartNotify();
        gameStartNotify.param = startGameNotify.getContent() != null ? Helper.byteArrayToStr(startGameNotify.getContent().toByteArray()) : "{}";
        mPlayBattleListener.onGameStart(gameStartNotify);

        setMicStatus(mMicStatus);
        setSpeakerStatus(mSpeakerStatus);


    }

    /**
     * Only a missing status or the NONE status is reported, as a game error; any other state
     * produces no callback.
     */
    public void onGetTableRsp(GetTableStatusRsp getTableStatusRsp) {
        QGLog.d(LOG_TAG, "onGetTableRsp " + getTableStatusRsp.getTableStatus());
        if(isInGame()) {
            String tableState = getTableStatusRsp.getTableStatus();
            if (tableState == null || tableState.equals(TableStatusEnum.NONE.getStatus())) {
                this.mPlayBattleListener.onGameError();
            }
        }

    }

    /**
     * The server's list of player ids is passed through as the uIdList of the listener's object.
     */
    public void onGetWayNotify(GetWayNotify getWayNotify) {
        QGLog.d(LOG_TAG, "onGetWayNotify");
        com.nearme.play.battle.gamesupport.interactive.GetWayNotify gameGetWayNotify = new com.nearme.play.battle.gamesupport.interactive.GetWayNotify();
        gameGetWayNotify.uIdList = getWayNotify.getPlayerIdList();
        this.mPlayBattleListener.onGetWay(gameGetWayNotify);

    }

    /**
     * On success the connected flag is set before the queue is flushed, so the flushed commands
     * pass the checks in send instead of being queued again. The listener is told 5 with the
     * mapped table state on success, and 6 with NONE otherwise.
     */
    public void onLoginGameRsp(LoginGameRsp loginGameRsp) {
        QGLog.d(LOG_TAG, "onLoginGameRsp " + loginGameRsp.getRetCode());

        if (loginGameRsp.getRetCode() == LoginRetCodeEnum.SUCCESS) {

            QGLog.d(LOG_TAG, "onLoginGameRsp true!");
            mGameSvrConnected = true;
            TableStatusEnum tableStatusEnum = loginGameRsp.getTableStatus();
            GameTableState gameTableState = getGameTableState(tableStatusEnum);
            this.mPlayBattleListener.onLogin(5, gameTableState);


            // Drains in the order the commands were queued; each one goes through send again, so
            // in oversea mode or with forcing rules it takes the same path as a fresh call.
            while (mCachedCmd.size() > 0) {
                CmdWrap cmdWrap = mCachedCmd.poll();
                send(cmdWrap.cmd, cmdWrap.content);
            }
            return;
        }
        // On failure mGameSvrConnected stays false, so queued commands remain queued and later
        // ones keep joining them.
        QGLog.d(LOG_TAG, "onLoginGameRsp false!");
        this.mPlayBattleListener.onLogin(6, GameTableState.NONE);
    }

    /**
     * The message body arrives as bytes and is turned into a string before it reaches the
     * listener, together with the camp id and the sender's player id.
     */
    public void onMultiCastNotify(MultiCastNotify multiCastNotify) {
        QGLog.d(LOG_TAG, "onMultiCastNotify");
        com.nearme.play.battle.gamesupport.interactive.MultiCastNotify gameMultiCastNotify = new com.nearme.play.battle.gamesupport.interactive.MultiCastNotify();
        gameMultiCastNotify.campId = multiCastNotify.getCampId();
        gameMultiCastNotify.uid = multiCastNotify.getSenderPlayerId();
        String content = Helper.byteArrayToStr(multiCastNotify.getMsgContent().toByteArray());
        this.mPlayBattleListener.onTeamMessage(gameMultiCastNotify, content);

    }

    /**
     * Does nothing when the version is 1; otherwise it forwards the sender id and the decoded text
     * as an interrupt message.
     */
    public void onReceiveInterruptMessage(NotifyMsg notifyMsg) {
        QGLog.d(LOG_TAG, "onReceiveInterruptMessage");
        if(mVer != 1) {
            GameRecvMsgNotify gameRecvMsgNotify = new GameRecvMsgNotify();
            gameRecvMsgNotify.uid = notifyMsg.getPlayerId();
            String content = Helper.byteArrayToStr(notifyMsg.getMsgContent().toByteArray());
            this.mPlayBattleListener.onInterruptMessage(gameRecvMsgNotify, content);
        }
    }


    /**
     * Version 1 games get the text inside the msg field of a V1 object; other versions get a
     * notify object carrying only the sender, with the text as a separate argument.
     */
    public void onReceiveMsg(NotifyMsg notifyMsg) {
        if(mVer == 1) {
            GameRecvMsgNotifyV1 msgNotifyV1 = new GameRecvMsgNotifyV1();
            msgNotifyV1.msg = Helper.byteArrayToStr(notifyMsg.getMsgContent().toByteArray());
            msgNotifyV1.uid = notifyMsg.getPlayerId();
            this.mPlayBattleListener.onMessageV1(msgNotifyV1);
        } else {
            GameRecvMsgNotify gameRecvMsgNotify = new GameRecvMsgNotify();
            gameRecvMsgNotify.uid = notifyMsg.getPlayerId();
            String content = Helper.byteArrayToStr(notifyMsg.getMsgContent().toByteArray());
            this.mPlayBattleListener.onMessage(gameRecvMsgNotify, content);
        }
    }

    public void onSendMsg2PlayersNotify(SendMsg2PlayersNotify sendMsg2PlayersNotify) {
        QGLog.d(LOG_TAG, "onSendMsg2PlayersNotify");
        com.nearme.play.battle.gamesupport.interactive.SendMsg2PlayersNotify gameSendMsg2PlayersNotify = new com.nearme.play.battle.gamesupport.interactive.SendMsg2PlayersNotify();
        gameSendMsg2PlayersNotify.uid = sendMsg2PlayersNotify.getSenderPlayerId();
        String content = Helper.byteArrayToStr(sendMsg2PlayersNotify.getMsgContent().toByteArray());
        this.mPlayBattleListener.onSend2PlayerMessage(gameSendMsg2PlayersNotify, content);

    }

    /**
     * Type 1 is a mic change and type 2 a speaker change, matching the request types sent by
     * setMicStatus and setSpeakerStatus; any other type is ignored. Exactly one argument of the
     * listener call is non-null.
     */
    public void onStatusSettingNotify(GameStatusSettingNotify gameStatusSettingNotify) {
        QGLog.d(LOG_TAG, "onStatusSettingNotify");
        if (gameStatusSettingNotify.getType() == 1) {
            MicStatusChanged micStatusChanged = new MicStatusChanged();
            micStatusChanged.uid = gameStatusSettingNotify.getPlayerId();
            micStatusChanged.status = gameStatusSettingNotify.getValue();
            this.mPlayBattleListener.onStatusSettingChanged(micStatusChanged, null);
            return;
        }

        if (gameStatusSettingNotify.getType() == 2) {
            SpeakerStatusChanged speakerStatusChanged = new SpeakerStatusChanged();
            speakerStatusChanged.uid = gameStatusSettingNotify.getPlayerId();
            speakerStatusChanged.status = gameStatusSettingNotify.getValue();
            this.mPlayBattleListener.onStatusSettingChanged(null, speakerStatusChanged);
        }

    }

    /**
     * Progress notifications from the server are logged and not forwarded to the listener.
     */
    public void onUploadGameSchedule(UploadGameScheduleNotify uploadGameScheduleNotify) {
        QGLog.d(LOG_TAG, "onUploadGameSchedule");
    }

    /**
     * Reports a failure with the exception reason and the given text as the reason string. Unlike
     * the getaway and surrender quits, it leaves isQuitForThisGame unchanged.
     */
    public void quitGameByException(String data) {
        GameFinish gameFinish = new GameFinish();
        gameFinish.setBattleRet(BattleRetEnum.FAIL);
        gameFinish.setBattleReason(BattleReasonEnum.EXCEPTION.getBattleReason());
        gameFinish.setReasonStr(data);
        send(20003, gameFinish);

    }

    /**
     * The quit flag is set before sending, so it is true even if the request is only queued or
     * fails to send.
     */
    public void quitGameByGetAway() {
        isQuitForThisGame = true;
        GameFinish gameFinish = new GameFinish();
        gameFinish.setBattleRet(BattleRetEnum.FAIL);
        gameFinish.setBattleReason(BattleReasonEnum.GETAWAY.getBattleReason());
        send(20003, gameFinish);

    }

    /**
     * The result is derived from the winner id: null gives Draw, the local player's id gives WIN,
     * and any other id gives FAIL. For example, with the local id "p1", passing "p2" reports FAIL
     * with the normal reason. A non-null winner needs mSelfPlayer to be set.
     */
    public void quitGameByNormal(String winnerId) {
        GameFinish gameFinish = new GameFinish();
        BattleRetEnum battleRet;
        if (winnerId == null) {
            battleRet = BattleRetEnum.Draw;
        } else if (winnerId.equals(mSelfPlayer.getGamePlayerId())) {
            battleRet = BattleRetEnum.WIN;
        } else {
            battleRet = BattleRetEnum.FAIL;
        }
        int battleReason = BattleReasonEnum.NORMAL.getBattleReason();
        gameFinish.setBattleReason(battleReason);
        gameFinish.setBattleRet(battleRet);
        send(20003, gameFinish);
    }

    public void quitGameBySurrender() {
        isQuitForThisGame = true;
        GameFinish gameFinish = new GameFinish();
        gameFinish.setBattleRet(BattleRetEnum.FAIL);
        gameFinish.setBattleReason(BattleReasonEnum.SURRENDER.getBattleReason());
        send(20003, gameFinish);

    }


    /**
     * The value is sent as given; its range is not checked here.
     */
    public void reportProgress(int progress) {
        QGLog.d(LOG_TAG, "report progress: " + progress);
        UploadGameSchedule uploadGameSchedule = new UploadGameSchedule();
        uploadGameSchedule.setSchedule(progress);
        send(20009, uploadGameSchedule);
    }

    /**
     * A null message becomes an empty body through Helper. When the version is 1 the sender is
     * always excluded, whatever exceptSelf says.
     */
    public void sendBroadcast(String msg, boolean exceptSelf) {
        BroadCast broadCast = new BroadCast();
        broadCast.setMsgContent(ByteString.copyFrom(Helper.strToByteArray(msg)));
        if(mVer == 1) {
            broadCast.setExcepteSelf(true);
        } else {
            broadCast.setExcepteSelf(exceptSelf);
        }
        send(20006, broadCast);
    }

    /**
     * Copies uid, player id, score and result of each entry; the robot flag is not sent. The
     * reason is always NORMAL and the table id comes from setup. An empty list sends a settlement
     * with no players.
     */
    public void sendGameFinishSolo(List<GameFinishSettlementPlayer> gameFinishSettlementPlayers) {
        List<SettlementPlayer> list = new ArrayList<>();
        for (GameFinishSettlementPlayer gameFinishSettlementPlayer : gameFinishSettlementPlayers) {
            SettlementPlayer settlementPlayer = new SettlementPlayer();
            settlementPlayer.setUid(gameFinishSettlementPlayer.uid);
            settlementPlayer.setPlayerId(gameFinishSettlementPlayer.playerId);
            settlementPlayer.setScore(gameFinishSettlementPlayer.score);
            settlementPlayer.setBattleRet(gameFinishSettlementPlayer.battleRet);
            list.add(settlementPlayer);
        }
        GameFinishSolo gameFinishSolo = new GameFinishSolo();
        gameFinishSolo.setBattleReason(BattleReasonEnum.NORMAL.getBattleReason());
        gameFinishSolo.setTableId(mTableId);
        gameFinishSolo.setSettlementPlayerList(list);
        send(20024, gameFinishSolo);

    }

    /**
     * Only camp id, score and result go to the server; the players of each camp are not included.
     * Reason and table id are set as in the solo case.
     */
    public void sendGameFinishTeamBased(List<GameFinishSettlementCamp> gameFinishSettlementCamps) {
        List<SettlementCamp> list = new ArrayList<>();
        for (GameFinishSettlementCamp gameFinishSettlementCamp : gameFinishSettlementCamps) {
            SettlementCamp settlementCamp = new SettlementCamp();
            settlementCamp.setCampId(gameFinishSettlementCamp.campId);
            settlementCamp.setScore(gameFinishSettlementCamp.score);
            settlementCamp.setBattleRet(gameFinishSettlementCamp.battleRet);
            list.add(settlementCamp);
        }
        GameFinishTeamRandom gameFinishRandomMatchRep = new GameFinishTeamRandom();
        gameFinishRandomMatchRep.setBattleReason(BattleReasonEnum.NORMAL.getBattleReason());
        gameFinishRandomMatchRep.setTableId(mTableId);
        gameFinishRandomMatchRep.setSettlementCampList(list);
        send(20022, gameFinishRandomMatchRep);
    }

    /**
     * A null string becomes an empty ready payload through Helper.strToByteArray.
     */
    public void sendGameReady(String str) {
        setReady(Helper.strToByteArray(str));
    }

    public void sendInterruptBroadcast(String msg, boolean exceptSelf) {
        BroadCast broadCast = new BroadCast();
        broadCast.setMsgContent(ByteString.copyFrom(Helper.strToByteArray(msg)));
        if(mVer != 1) {
            broadCast.setExcepteSelf(exceptSelf);
        }
    }

    /**
     * The id list is passed as given; an empty list is not rejected here.
     */
    public void sendPlayer2PlayersMsg(List<String> playerIds, String msg) {
        SendMsg2Players sendMsg2Players = new SendMsg2Players();
        sendMsg2Players.setMsgContent(ByteString.copyFrom(Helper.strToByteArray(msg)));
        sendMsg2Players.setPlayerIdList(playerIds);
        send(20020, sendMsg2Players);
    }

    /**
     * Unlike sendBroadcast, exceptSelf is honoured for every version.
     */
    public void sendTeamBroadcast(String msg, boolean exceptSelf) {
        MultiCastReq multiCastReq = new MultiCastReq();
        multiCastReq.setMsgContent(ByteString.copyFrom(Helper.strToByteArray(msg)));
        multiCastReq.setExcepteSelf(exceptSelf);
        send(20018, multiCastReq);
    }

    /**
     * A repeated key replaces the earlier value.
     */
    public void setBlackBoard(String key, String value) {
        mBlackBoard.put(key, value);
    }

    /**
     * Always caches the status for the next onGameStart. With sync true it is also sent at once,
     * which queues it if login has not yet succeeded, and the listener is told immediately.
     */
    public void setDeviceMicStatus(int status, boolean sync) {
        mMicStatus = status;
        if(sync) {
            setMicStatus(mMicStatus);
        }

    }

    /**
     * Same as setDeviceMicStatus, for the speaker.
     */
    public void setDeviceSpeakerStatus(int status, boolean sync) {
        mSpeakerStatus = status;
        if(sync) {
            setSpeakerStatus(mSpeakerStatus);
        }
    }

    /**
     * Prepares one battle. It clears the queue, the blackboard and the connected flag, stores the
     * room and battle data, resolves the players and only then marks the engine in game.
     * battleGameRoom must be non-null.
     */
    public void setup(
            String battleId, int battleMode, String pkgName, String selfUid, List<BattleGameCamp> battleGameCamps,
            BattleGameRoom battleGameRoom, boolean isFirstPlayGame) {

        mCachedCmd.clear();
        mBlackBoard.clear();
        mGameSvrConnected = false;

        this.mBattleId = battleId;
        this.mBattleMode = battleMode;
        this.mPkgName = pkgName;
        this.mUrl = battleGameRoom.getUrl();
        this.mSelfUid = selfUid;
        this.mTableId = battleGameRoom.getId();
        this.mTableToken = battleGameRoom.getToken();
        this.mBattleGameCamps = battleGameCamps;
        this.mIsFistPlayGame = isFirstPlayGame;

        // Mode 1 compares only each camp's first player. For example, camps [[A],[B]] with self
        // uid B give self B and opponent A. An empty camp throws inside the loop, and the
        // Throwable is caught after printing, leaving whatever players were assigned before it.
        if (battleMode == 1) {
            try {
                for (BattleGameCamp battleGameCamp : battleGameCamps) {
                    if (battleGameCamp.getBattleGamePlayers().get(0).getId().equals(selfUid)) {
                        mSelfPlayer = battleGameCamp.getBattleGamePlayers().get(0);
                    } else {
                        mOpponentPlayer = battleGameCamp.getBattleGamePlayers().get(0);
                    }
                }
            } catch (Throwable th) {
                th.printStackTrace();
            }
        } else {
            // Other modes scan every player of every camp and never set the opponent. If the self
            // uid is not found, mSelfPlayer keeps its earlier value, which is null before the
            // first setup.
            for (BattleGameCamp battleGameCamp : battleGameCamps) {
                for (BattleGamePlayer battleGamePlayer : battleGameCamp.getBattleGamePlayers()) {
                    if (battleGamePlayer.getId().equals(mSelfUid)) {
                        mSelfPlayer = battleGamePlayer;
                    }
                }
            }
        }

        // Set last, so the handlers start accepting notifications only after all the per-battle
        // fields are filled.
        mIsInGame = true;
    }

    private IDecoder getDecoder() {
        return mDecoder;
    }

    private IProtoProxy getProtoProxy() {
        return mProtoProxy;
    }

    /**
     * String and byte conversions use the platform default charset, which is UTF-8 on Android, so
     * both sides of a message stay consistent.
     */
    public static class Helper {
        public static String byteArrayToStr(byte[] byteArray) {
            return new String(byteArray);
        }

        public static byte[] strToByteArray(String str) {
            // A null string becomes an empty array, so message setters never receive null bytes.
            return str != null ? str.getBytes() : new byte[0];
        }

    }

    /**
     * Only clears the in-game flag. The queue, blackboard, connected flag and players stay until
     * the next setup.
     */
    public void exit() {
        mIsInGame = false;
    }

    /**
     * Returns the live map, not a copy, so callers' changes affect later getBlackBoardValue
     * results.
     */
    public Map<String, String> getBlackBoardData() {
        return mBlackBoard;
    }

    public BattleGamePlayer getOpponentPlayer() {
        return mOpponentPlayer;
    }

    public String getPkgName() {
        return mPkgName;
    }

    public Boolean getQuitForThisGame() {
        return isQuitForThisGame;
    }

    public BattleGamePlayer getSelfPlayer() {
        return mSelfPlayer;
    }

    public String getSelfUid() {
        return mSelfUid;
    }

    public String getTableId() {
        return mTableId;
    }

    public String getTableToken() {
        return mTableToken;
    }

    public boolean isFirstPlayGame() {
        return mIsFistPlayGame;
    }

    public boolean isInGame() {
        return mIsInGame;
    }

    public void setQuitForThisGame(Boolean isQuitForThisGame) {
        this.isQuitForThisGame = isQuitForThisGame;
    }

    /**
     * Affects only onReceiveMsg, onReceiveInterruptMessage, sendBroadcast and
     * sendInterruptBroadcast.
     */
    public void setVer(int ver) {
        mVer = ver;
    }


}
