/*
 * Connects a hosted battle game to a battle engine over a socket and turns engine events into JSON
 * callbacks for the caller. setupAgent (or setupAgentOverSea, which first supplies its own
 * connection manager and switches the mode) builds BattleData from the JSON game information. It
 * then wires a connection listener and an engine listener in init, sets up the engine in
 * setupBattle, and finally connects to the room URL. Each socket connect or reconnect makes the
 * engine log in. Platform messages come back through a callback keyed by message id and reach the
 * engine only while it reports being in game. Engine events become GameEndData or GameInitData,
 * then JSON strings for the external PlayAgentListener. The outgoing calls (ready, win/lose/draw,
 * broadcasts, blackboard, quit) forward to the engine and rely on state that setupAgent fills in,
 * so they belong after it.
 */
package com.nearme.play.battle.sdk;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.Nullable;

import com.heytap.game.instant.battle.proto.game.GameOverNotify;
import com.heytap.game.instant.battle.proto.game.GameOverNotifySolo;
import com.heytap.game.instant.battle.proto.game.GameOverNotifyTeamRandom;
import com.heytap.game.instant.battle.proto.game.GetTableStatusRsp;
import com.heytap.game.instant.battle.proto.game.NotifyMsg;
import com.heytap.game.instant.battle.proto.game.PrepareFinish;
import com.heytap.game.instant.battle.proto.game.StartGameNotify;
import com.heytap.game.instant.battle.proto.game.UploadGameScheduleNotify;
import com.heytap.game.instant.battle.proto.game.agora.AgoraTokenRsp;
import com.heytap.game.instant.battle.proto.login.GameStatusSettingNotify;
import com.heytap.game.instant.battle.proto.login.LoginGameRsp;
import com.nearme.play.battle.PlayBattleEngine;
import com.nearme.play.battle.PlayBattleListener;
import com.nearme.play.battle.component.dialog.delete.AlertDialogListener;
import com.nearme.play.battle.component.dialog.delete.DeleteDialogHelper;
import com.nearme.play.battle.gamesupport.entity.BattleGameCamp;
import com.nearme.play.battle.gamesupport.entity.BattleGamePlayer;
import com.nearme.play.battle.gamesupport.entity.BattlePrepareFinish;
import com.nearme.play.battle.gamesupport.entity.BattleUploadGameSchedule;
import com.nearme.play.battle.gamesupport.enumerate.GameTableState;
import com.nearme.play.battle.gamesupport.interactive.BattleVoiceRoomParams;
import com.nearme.play.battle.gamesupport.interactive.GameEndNotify;
import com.nearme.play.battle.gamesupport.interactive.GameEndNotifySolo;
import com.nearme.play.battle.gamesupport.interactive.GameEndNotifyTeamBased;
import com.nearme.play.battle.gamesupport.interactive.GameRecvMsgNotify;
import com.nearme.play.battle.gamesupport.interactive.GameRecvMsgNotifyV1;
import com.nearme.play.battle.gamesupport.interactive.GameStartNotify;
import com.nearme.play.battle.gamesupport.interactive.GetWayNotify;
import com.nearme.play.battle.gamesupport.interactive.MicStatusChanged;
import com.nearme.play.battle.gamesupport.interactive.MultiCastNotify;
import com.nearme.play.battle.gamesupport.interactive.SendMsg2PlayersNotify;
import com.nearme.play.battle.gamesupport.interactive.SpeakerStatusChanged;
import com.nearme.play.battle.sdk.module.entity.BattleData;
import com.nearme.play.battle.sdk.module.entity.GameEndData;
import com.nearme.play.battle.sdk.module.entity.GameInitData;
import com.nearme.play.battle.sdk.module.entity.GamePlayer;
import com.nearme.play.battle.sdk.module.entity.GameRoom;
import com.nearme.play.battle.sdk.module.json.JsonInstantGame;
import com.nearme.play.battle.sdk.module.json.JsonNoticeHall;
import com.nearme.play.battle.sdk.module.json.JsonOnGameEnd;
import com.nearme.play.battle.sdk.module.json.JsonOnGameStart;
import com.nearme.play.battle.sdk.module.json.JsonOnInit;
import com.nearme.play.battle.sdk.module.json.JsonOnMessage;
import com.nearme.play.battle.sdk.module.json.JsonOnMicSettingChanged;
import com.nearme.play.battle.sdk.module.json.JsonPlayer;
import com.nearme.play.battle.sdk.network.ConnectionManager;
import com.nearme.play.battle.sdk.network.IEngineConnectManager;
import com.nearme.play.battle.sdk.utils.DataConverter;
import com.nearme.play.battle.sdk.utils.DeviceStateProviderHelper;
import com.nearme.play.battle.sdk.utils.JsonHelper;
import com.nearme.play.battle.sdk.utils.PlayAgentUtils;
import com.nearme.play.log.QGLog;
import com.nearme.play.net.websocket.listener.ConnectionListener;
import com.nearme.play.sdk.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One instance holds one battle session: the engine is created with the agent, while the
 * connection manager, both listeners and the battle data are filled in by setupAgent.
 */
public class PlayAgent {

    private static final String LOG_TAG = "QGBattle";

    /**
     * Held weakly, so the agent does not keep the context from being collected; quit and
     * quitByDialog stop early once it has been cleared.
     */
    private WeakReference<Context> mContext;

    /**
     * Set in setupBattle; the game-end paths check it for null before reading version code and
     * battle id, while escape reads it directly and so needs setup to have run.
     */
    private BattleData mBattleData;
    /**
     * Assigned in setupBattle; every engine callback in initBattleEngine forwards to it.
     */
    private PlayAgentListenerInner mPlayAgentListener;
    /**
     * Created with the agent and reused; setupBattle, the outgoing calls and the platform callback
     * all drive this same engine.
     */
    private PlayBattleEngine mPlayBattleEngine = new PlayBattleEngine();
    /**
     * Either a ConnectionManager created by setupAgent in China mode or the manager handed to
     * setupAgentOverSea; it must be set before init, since initConnectionManager calls init on it.
     */
    private IEngineConnectManager iEngineConnectManager;
    /**
     * Built in initBattleEngine and registered on the connection manager so that platform replies
     * reach the engine.
     */
    private IEngineConnectionCallback iEngineConnectionCallback;

    /**
     * Defaults to China mode; setupAgentOverSea switches it before calling setupAgent, which then
     * keeps the supplied manager instead of creating one. The value is also passed to the engine's
     * init.
     */
    private int mBattleChinaOverSea = BATTLE_MODE_CHINA;

    /**
     * Mode values compared against mBattleChinaOverSea; they are public and static but not final.
     */
    public static int BATTLE_MODE_CHINA = 1;
    public static int BATTLE_MODE_OVERSEA = 2;


    /**
     * Callbacks used by quitByDialog: onQuitUIshow once the dialog is shown, onQuitSure after a
     * confirmed quit was sent, onQuitCancel on cancel, and onQuitFail when no context is left.
     */
    public interface quitListener {
        void onQuitUIshow();

        void onQuitSure();

        void onQuitCancel();

        void onQuitFail(String ErrorMessage);
    }

    /**
     * Stores the context first because both init steps read it, and initializes the connection
     * manager before the engine takes its proto proxy and decoder from it.
     */
    private void init(Context context, boolean noticeHallSSL) {
        mContext = new WeakReference<>(context);

        initConnectionManager(noticeHallSSL);

        initBattleEngine(noticeHallSSL);


    }


    /**
     * Each socket connect and reconnect triggers an engine login; a disconnect is only logged.
     */
    private void initConnectionManager(boolean noticeHallSSL) {
        ConnectionListener connectionListener = new ConnectionListener() {
            @Override
            public void onConnectSuccess() {
                QGLog.d(LOG_TAG, "PlayAgent ==> onConnectSocketSuccess");
                // The first connect comes from setupBattle's connectUrl, which runs after the
                // engine setup this login depends on.
                mPlayBattleEngine.login();
            }

            @Override
            public void onDisconnected() {
                QGLog.d(LOG_TAG, "PlayAgent ==> onSocketDisconnected");
            }

            @Override
            public void onReconnectSuccess() {
                QGLog.d(LOG_TAG, "PlayAgent ==> onReconnectSocketSuccess");
                // Reconnecting repeats the same login done on the first connect.
                mPlayBattleEngine.login();
            }
        };
        iEngineConnectManager.init(mContext.get(), connectionListener, noticeHallSSL);
    }

    private void initBattleEngine(boolean noticeHallSsl) {
        // Turns engine events into the entity types of PlayAgentListenerInner. The team, solo,
        // upload-schedule, V1, team-message, player-message and get-way events are logged or
        // ignored here and never reach the caller.
        PlayBattleListener battleListener = new PlayBattleListener() {
            @Override
            public void onGameStart(GameStartNotify gameStartNotify) {
                QGLog.d(LOG_TAG, "PlayAgent ==> PlayBattleListener.onGameStart %s", gameStartNotify.param);
                mPlayAgentListener.onGameStart(gameStartNotify.param);
            }

            @Override
            public void onGameError() {
                QGLog.d(LOG_TAG, "PlayAgent ==> PlayBattleListener.onError");

                // An engine error goes down the same game-end path as a normal end. It carries
                // only the blackboard and, when battle data exists, version code and battle id,
                // with no win, lose or draw fields.
                GameEndData gameEndData = new GameEndData();
                gameEndData.setBlackboard(mPlayBattleEngine.getBlackBoardData());
                if (mBattleData != null) {
                    gameEndData.setVersionCode(mBattleData.getVersionCode());
                    gameEndData.setBattleId(mBattleData.getBattleId());
                }
                mPlayAgentListener.onGameEnd(gameEndData);
            }

            @Override
            public void onGameEnd(GameEndNotifyTeamBased gameEndNotifyTeamBased) {

            }

            @Override
            public void onGameEnd(GameEndNotifySolo gameEndNotifySolo) {

            }

            @Override
            public void onGameEnd(GameEndNotify gameEndNotify) {
                QGLog.d(LOG_TAG, "PlayAgent ==> PlayBattleListener.onGameEnd %s", gameEndNotify);

                // Copies the result from the notify, including its own battle id; only the version
                // code comes from mBattleData, and the blackboard is read from the engine at this
                // moment.
                GameEndData gameEndData = new GameEndData();
                gameEndData.setBattleId(gameEndNotify.battleId);
                gameEndData.setDraw(gameEndNotify.isDraw);
                gameEndData.setWinPlayerIdList(gameEndNotify.winPlayerIdList);
                gameEndData.setLosePlayerIdList(gameEndNotify.failedPlayerIdList);
                gameEndData.setReason(gameEndNotify.reason);
                gameEndData.setReasonMsg(gameEndNotify.reasonStr);
                gameEndData.setBlackboard(mPlayBattleEngine.getBlackBoardData());
                if (mBattleData != null) {
                    gameEndData.setVersionCode(mBattleData.getVersionCode());
                }

                mPlayAgentListener.onGameEnd(gameEndData);
            }

            @Override
            public void onLogin(Integer errorCode, GameTableState tableState) {
                QGLog.d(LOG_TAG, "PlayAgent ==> PlayBattleListener.onLogin errorCode:%s ,GameTableState:%s", errorCode, tableState);
                // After login, LOAD reports progress 100, while NONE or GAME_END is treated as a
                // finished game and sent down the game-end path. Any other state, and the error
                // code, are only logged.
                if (tableState == GameTableState.LOAD) {
                    mPlayBattleEngine.reportProgress(100);
                } else if (tableState == GameTableState.NONE || tableState == GameTableState.GAME_END) {
                    GameEndData gameEndData = new GameEndData();
                    gameEndData.setBlackboard(mPlayBattleEngine.getBlackBoardData());
                    if (mBattleData != null) {
                        gameEndData.setVersionCode(mBattleData.getVersionCode());
                        gameEndData.setBattleId(mBattleData.getBattleId());
                    }
                    mPlayAgentListener.onGameEnd(gameEndData);
                }
            }

            @Override
            public void onResPrepareFinish(BattlePrepareFinish battlePrepareFinish) {
                QGLog.d(LOG_TAG, "PlayAgent ==> PlayBattleListener.onResPrepareFinish info: %s", battlePrepareFinish);

                // Order matters: index 0 is the engine's self player and index 1 the opponent, and
                // setupAgent's onInit reads them back by those indexes.
                List<GamePlayer> players = new ArrayList<>();
                players.add(DataConverter.battleGamePlayer2GamePlayer(mPlayBattleEngine.getSelfPlayer()));
                players.add(DataConverter.battleGamePlayer2GamePlayer(mPlayBattleEngine.getOpponentPlayer()));

                GameInitData data = new GameInitData();
                data.setPkgName(mPlayBattleEngine.getPkgName());
                data.setTableId(mPlayBattleEngine.getTableId());
                data.setTableToken(mPlayBattleEngine.getTableToken());
                data.setPlayers(players);
                mPlayAgentListener.onInit(data);
            }

            @Override
            public void onUploadGameSchedule(BattleUploadGameSchedule battleUploadGameSchedule) {
                QGLog.d(LOG_TAG, "PlayAgent ==> PlayBattleListener.onUploadGameSchedule info:%s", battleUploadGameSchedule);
            }

            @Override
            public void onInterruptMessage(GameRecvMsgNotify gameRecvMsgNotify, String data) {
                // Interrupt messages skip the debug log that onMessage writes and forward only the
                // sender uid and the payload.
                mPlayAgentListener.onInterruptMessage(gameRecvMsgNotify.uid, data);
            }

            @Override
            public void onMessage(GameRecvMsgNotify gameRecvMsgNotify, String data) {
                QGLog.d(LOG_TAG, "PlayAgent ==> PlayBattleListener.onMessage uid: %s, msg: %s", gameRecvMsgNotify.uid, data);
                mPlayAgentListener.onMessage(gameRecvMsgNotify.uid, data);
            }

            @Override
            public void onTeamMessage(MultiCastNotify multiCastNotify, String s) {
            }

            @Override
            public void onSend2PlayerMessage(SendMsg2PlayersNotify sendMsg2PlayersNotify, String data) {
            }

            @Override
            public void onStatusSettingChanged(MicStatusChanged micStatusChanged, SpeakerStatusChanged speakerStatusChanged) {
                QGLog.d(LOG_TAG, "PlayAgent ==> PlayBattleListener.onStatusSettingChanged");
                // Only microphone changes reach the caller, and only when the mic notify is
                // present; status 1 maps to true and every other status to false. Speaker changes
                // are ignored.
                if (micStatusChanged != null) {
                    mPlayAgentListener.onMicSettingChanged(micStatusChanged.uid, micStatusChanged.status == 1 ? true : false);
                }
            }

            @Override
            public void onMessageV1(GameRecvMsgNotifyV1 notifyV1) {
                QGLog.d(LOG_TAG, "PlayAgent ==> PlayBattleListener.onMessageV1 info:%s", notifyV1);
            }

            @Override
            public void onBattleVoice1v1Rsp(BattleVoiceRoomParams params) {
                // Voice room parameters are passed on unchanged.
                mPlayAgentListener.onBattleVoice1v1Rsp(params);
            }

            @Override
            public void onGetWay(GetWayNotify getWayNotify) {
            }
        };
        // The engine gets its listener, the connection manager's proto proxy and decoder, a device
        // state provider, the manager itself, the context and the China/oversea mode.
        mPlayBattleEngine.init(battleListener, iEngineConnectManager.getProtoProxy(), iEngineConnectManager.getDecoder(),
                DeviceStateProviderHelper.getDevicesStateProvider(), iEngineConnectManager, mContext.get(),
                mBattleChinaOverSea);

        // Dispatches platform messages to the battle engine by response message id
        iEngineConnectionCallback = new IEngineConnectionCallback() {
            @Override
            public void recvCallBackFromPlatform(int rspMsgId, Object data, String method) {
                QGLog.e(LOG_TAG, "recvCallBackFromPlatform rspMsgId = " + rspMsgId + " data = " + data + " method name = " + method + " engine = " + mPlayBattleEngine);

                if (mPlayBattleEngine == null) return;

                // Each id's payload is cast to the protobuf type that case expects, so a payload
                // of another type throws ClassCastException. Every case acts only while isInGame()
                // is true, so messages outside a game are dropped, and unknown ids fall through to
                // default and are ignored.
                switch (rspMsgId) {
                    case 20002:
                        if (mPlayBattleEngine.isInGame())
                            mPlayBattleEngine.onLoginGameRsp((LoginGameRsp) data);
                        break;
                    case 20004:
                        if (mPlayBattleEngine.isInGame())
                            mPlayBattleEngine.onGameStart((StartGameNotify) data);
                        break;
                    case 20023:
                        if (mPlayBattleEngine.isInGame())
                            mPlayBattleEngine.onGameOverNotifyTeamRandom((GameOverNotifyTeamRandom) data);
                        break;
                    case 20025:
                        if (mPlayBattleEngine.isInGame())
                            mPlayBattleEngine.onGameOverNotifySolo((GameOverNotifySolo) data);
                        break;
                    case 20005:
                        if (mPlayBattleEngine.isInGame())
                            mPlayBattleEngine.onGameEnd((GameOverNotify) data);
                        break;
                    case 20010:
                        if (mPlayBattleEngine.isInGame())
                            mPlayBattleEngine.onUploadGameSchedule((UploadGameScheduleNotify) data);
                        break;
                    case 20011:
                        if (mPlayBattleEngine.isInGame())
                            mPlayBattleEngine.onGamePreparationFinish((PrepareFinish) data);
                        break;
                    case 20021:
                        if (mPlayBattleEngine.isInGame())
                            mPlayBattleEngine.onSendMsg2PlayersNotify((com.heytap.game.instant.battle.proto.game.SendMsg2PlayersNotify) data);
                        break;
                    case 20019:
                        if (mPlayBattleEngine.isInGame())
                            mPlayBattleEngine.onMultiCastNotify((com.heytap.game.instant.battle.proto.game.MultiCastNotify) data);
                        break;
                    case 20017:
                        if (mPlayBattleEngine.isInGame())
                            mPlayBattleEngine.onGetTableRsp((GetTableStatusRsp) data);
                        break;
                    case 20007:
                        if (mPlayBattleEngine.isInGame())
                            mPlayBattleEngine.onReceiveMsg((NotifyMsg) data);
                        break;
                    case 20015:
                        if (mPlayBattleEngine.isInGame())
                            mPlayBattleEngine.onStatusSettingNotify((GameStatusSettingNotify) data);
                        break;
                    case 20029:
                        if (mPlayBattleEngine.isInGame())
                            mPlayBattleEngine.onBattleVoice1v1Notify((AgoraTokenRsp) data);
                        break;
                    case 20027:
                        if (mPlayBattleEngine.isInGame())
                            mPlayBattleEngine.onGetWayNotify((com.heytap.game.instant.battle.proto.game.GetWayNotify) data);
                        break;
                    default:
                        break;
                }
            }
        };

        // Registration happens after the engine is initialized, so replies can only reach an
        // engine that already has its listener and proxies.
        if (iEngineConnectManager != null) {
            iEngineConnectManager.setEngineConnectionCallback(iEngineConnectionCallback);
        }
    }

    /**
     * Stores the battle data, then converts the players and puts each in a camp of its own. Two
     * players, for example, give two camps of one player each, both with camp id 0. The first
     * converted player's id is passed as the self id, matching setupAgent's order of self then
     * rival. An empty player list makes players.get(0) throw.
     */
    private void setupBattle(BattleData battleData, PlayAgentListenerInner listener) {
        QGLog.d(LOG_TAG, "PlayAgent ==> setupBattle: pkgName=%s", battleData.getPkgName());
        mBattleData = battleData;
        List<BattleGamePlayer> players = DataConverter.gamePlayerList2BattleGamePlayerList(battleData.getGamePlayers());
        List<BattleGameCamp> camps = new ArrayList<>();
        for (BattleGamePlayer player : players) {
            List<BattleGamePlayer> list = new ArrayList<>();
            list.add(player);
            BattleGameCamp camp = new BattleGameCamp();
            camp.setCampId(0);
            camp.setBattleGamePlayers(list);
            camps.add(camp);
        }
        mPlayBattleEngine.setup(battleData.getBattleId(), 1, battleData.getPkgName(), players.get(0).getId(),
                camps, DataConverter.gameRoom2BattleGameRoom(battleData.getGameRoom()), battleData.isFistPlayGame());
        // The inner listener is assigned before connecting, so engine callbacks caused by the
        // connection find it set.
        mPlayAgentListener = listener;
        // Connecting comes last: a successful connect makes the connection listener call login on
        // the engine that was just set up.
        iEngineConnectManager.connectUrl(mBattleData.getGameRoom().getUrl());
    }

    /**
     * Stores the caller's connection manager and switches to oversea mode before setupAgent, which
     * then skips creating a ConnectionManager. The mode stays oversea for later setupAgent calls
     * on this instance.
     */
    public void setupAgentOverSea(Context context, JsonInstantGame.JsonInstantGameInformation jsonInstantGameInformation,
                                  JsonInstantGame.JsonEngineInformation engineInformation,
                                  PlayAgentListener externalListener, IEngineConnectManager overseaConectManager) {
        iEngineConnectManager = overseaConectManager;
        mBattleChinaOverSea = BATTLE_MODE_OVERSEA;
        setupAgent(context, jsonInstantGameInformation, engineInformation, externalListener);
    }

    //setup请求
    public void setupAgent(Context context, JsonInstantGame.JsonInstantGameInformation jsonInstantGameInformation,
                           JsonInstantGame.JsonEngineInformation jsonEngineInformation,
                           PlayAgentListener externalListener) {
        QGLog.d(LOG_TAG, "PlayAgent ==> setupAgent enter ");

        // In China mode each setupAgent call creates a fresh ConnectionManager and replaces any
        // earlier one.
        if (mBattleChinaOverSea == BATTLE_MODE_CHINA) {//国内方式
            iEngineConnectManager = new ConnectionManager();
        }

        // The room's id, token and URL come straight from the JSON; the URL is what setupBattle
        // connects to.
        GameRoom gameRoom = new GameRoom();
        {
            gameRoom.setId(jsonInstantGameInformation.tableId);
            gameRoom.setToken(jsonInstantGameInformation.tableToken);
            gameRoom.setUrl(jsonInstantGameInformation.url);
        }


        // playerList must hold at least two entries: index 0 becomes the local player and index 1
        // the rival. Further entries are ignored, and fewer than two throws
        // ArrayIndexOutOfBoundsException.
        List<GamePlayer> players = new ArrayList<>();
        GamePlayer player = new GamePlayer();
        GamePlayer rival = new GamePlayer();
        {
            players.add(player);
            player.setAvatarUrl(jsonInstantGameInformation.playerList[0].avatarUrl);
            player.setGamePlayerId(jsonInstantGameInformation.playerList[0].playerId);
            player.setId(jsonInstantGameInformation.playerList[0].id);
            player.setNickName(jsonInstantGameInformation.playerList[0].name);
            player.setRobot(jsonInstantGameInformation.playerList[0].isRobot);
            player.setSex(jsonInstantGameInformation.playerList[0].sex);


            players.add(rival);
            rival.setAvatarUrl(jsonInstantGameInformation.playerList[1].avatarUrl);
            rival.setGamePlayerId(jsonInstantGameInformation.playerList[1].playerId);
            rival.setId(jsonInstantGameInformation.playerList[1].id);
            rival.setNickName(jsonInstantGameInformation.playerList[1].name);
            rival.setRobot(jsonInstantGameInformation.playerList[1].isRobot);
            rival.setSex(jsonInstantGameInformation.playerList[1].sex);
        }

        BattleData battleData = new BattleData();
        // The JSON gameId is what fills the package name that the engine and onInit later report.
        battleData.setPkgName(jsonInstantGameInformation.gameId);
        battleData.setBattleId(jsonInstantGameInformation.battleId);
        battleData.setGameRoom(gameRoom);
        battleData.setGamePlayers(players);
        QGLog.d(LOG_TAG, "PlayAgent ==> setupAgent battleData: %s", battleData);

        // SSL defaults to false when no engine information is given.
        boolean noticeHallIsSSL = jsonEngineInformation != null && jsonEngineInformation.isSSL;
        // init must come before setupBattle, which uses the engine and connection manager that
        // init wires together.
        init(context, noticeHallIsSSL);
        // Turns each typed inner callback into a JSON string for the external listener; every
        // method checks externalListener for null, so a null external listener only drops the
        // output.
        setupBattle(battleData, new PlayAgentListenerInner() {
            @Override
            public void onBattleVoice1v1Rsp(BattleVoiceRoomParams battleVoiceRoomParams) {
                if (externalListener != null) {
                    externalListener.onBattleVoice1v1Rsp(battleVoiceRoomParams);
                }
            }

            @Override
            public void onGameEnd(GameEndData gameEndData) {
                QGLog.d(LOG_TAG, "PlayAgent ==> onGameEnd: %s", gameEndData);
                JsonOnGameEnd jsonOnGameEnd = new JsonOnGameEnd();
                // The game-end JSON always carries the empty object "{}". Battle id, version code
                // and blackboard travel instead in the deep-link URL built below, which is
                // reported after onGameEnd.
                jsonOnGameEnd.data = "{}";

                JsonNoticeHall jsonNoticeHall = new JsonNoticeHall();
                jsonNoticeHall.battleId = gameEndData.getBattleId();
                jsonNoticeHall.versionCode = gameEndData.getVersionCode();
                jsonNoticeHall.blackboard = gameEndData.getBlackboard();

                if (externalListener != null) {
                    externalListener.onGameEnd(JsonHelper.toJson(jsonOnGameEnd));
                }

                // The return URL is built from the original game information plus the end data,
                // even when no external listener is there to receive it.
                String deepLinkUrl = PlayAgentUtils.getReturnUrl(jsonInstantGameInformation, jsonNoticeHall);
                if (externalListener != null) {
                    QGLog.d(LOG_TAG, "PlayAgent ==> deepLinkUrl: %s", deepLinkUrl);
                    externalListener.onGameEndUrlReturn(deepLinkUrl);
                }
            }

            @SuppressLint("CheckResult")
            @Override
            public void onGameStart(String data) {
                QGLog.d(LOG_TAG, "PlayAgent ==> onGameStart: %s", data);

                JsonOnGameStart jsonOnGameStart = new JsonOnGameStart();
                jsonOnGameStart.data = data;
                if (externalListener != null) {
                    externalListener.onGameStart(JsonHelper.toJson(jsonOnGameStart));
                }
            }

            @SuppressLint("CheckResult")
            @Override
            public void onInit(GameInitData gameInitData) {

                JsonOnInit jsonOnInit = new JsonOnInit();
                // Init is always reported with code "0" and an empty message; failures are not
                // signalled through this path.
                jsonOnInit.code = "0";
                jsonOnInit.message = "";
                jsonOnInit.pkgName = gameInitData.getPkgName();
                jsonOnInit.tableId = gameInitData.getTableId();
                jsonOnInit.tableToken = gameInitData.getTableToken();
                // Two fixed slots that follow onResPrepareFinish's order: self at 0, opponent at
                // 1. For each player tag is 1 for a robot and 0 otherwise, and uid is the game
                // player id.
                jsonOnInit.players = new JsonPlayer[2];

                GamePlayer selfPlayer = gameInitData.getPlayers().get(0);
                JsonPlayer jsonPlayer = new JsonPlayer();
                jsonPlayer.name = selfPlayer.getNickName();
                jsonPlayer.headIcon = selfPlayer.getAvatarUrl();
                jsonPlayer.sex = selfPlayer.getSex();
                jsonPlayer.tag = selfPlayer.isRobot() ? 1 : 0;
                jsonPlayer.uid = selfPlayer.getGamePlayerId();
                jsonOnInit.players[0] = jsonPlayer;

                GamePlayer opponentPlayer = gameInitData.getPlayers().get(1);
                JsonPlayer jsonOpponentPlayer = new JsonPlayer();
                jsonOpponentPlayer.name = opponentPlayer.getNickName();
                jsonOpponentPlayer.headIcon = opponentPlayer.getAvatarUrl();
                jsonOpponentPlayer.sex = opponentPlayer.getSex();
                jsonOpponentPlayer.tag = opponentPlayer.isRobot() ? 1 : 0;
                jsonOpponentPlayer.uid = opponentPlayer.getGamePlayerId();
                jsonOnInit.players[1] = jsonOpponentPlayer;

                QGLog.d(LOG_TAG, "PlayAgent ==> onInit: %s", jsonOnInit);
                if (externalListener != null) {
                    externalListener.onInit(JsonHelper.toJson(jsonOnInit));
                }
            }

            @Override
            public void onInterruptMessage(String uid, String msg) {
                QGLog.d(LOG_TAG, "PlayAgent ==> onInterruptMessage: %s, %s", uid, msg);

                JsonOnMessage jsonOnMessage = new JsonOnMessage();
                // Both interrupt and normal messages use type 1; they differ only in which
                // external callback receives them.
                jsonOnMessage.type = 1;
                jsonOnMessage.sender = uid;
                jsonOnMessage.data = msg;
                if (externalListener != null) {
                    externalListener.onInterruptMessage(JsonHelper.toJson(jsonOnMessage));
                }
            }

            @Override
            public void onMessage(String uid, String msg) {
                QGLog.d(LOG_TAG, "PlayAgent ==> onMessage: %s, %s", uid, msg);

                JsonOnMessage jsonOnMessage = new JsonOnMessage();
                jsonOnMessage.type = 1;
                jsonOnMessage.sender = uid;
                jsonOnMessage.data = msg;
                if (externalListener != null) {
                    externalListener.onMessage(JsonHelper.toJson(jsonOnMessage));
                }
            }

            @Override
            public void onMicSettingChanged(String uid, boolean param) {
                QGLog.d(LOG_TAG, "PlayAgent ==> onMicSettingChanged: %s, %s", uid, param);

                JsonOnMicSettingChanged jsonOnMicSettingChanged = new JsonOnMicSettingChanged();
                jsonOnMicSettingChanged.uid = uid;
                jsonOnMicSettingChanged.enable = param;
                if (externalListener != null) {
                    externalListener.onMicSettingChanged(JsonHelper.toJson(jsonOnMicSettingChanged));
                }
            }
        });
    }

    /**
     * Sends the ready signal with the empty JSON object "{}" as its payload.
     */
    public void setGameReady() {
        QGLog.d(LOG_TAG, "PlayAgent ==> setGameReady");
        mPlayBattleEngine.sendGameReady("{}");
    }

    /**
     * Draw, win and lose share quitGameByNormal: draw passes null, win passes the local player's
     * game id and lose the opponent's, both read from the engine, so setup must have run.
     */
    public void setDraw() {
        QGLog.d(LOG_TAG, "PlayAgent ==> setDraw");
        mPlayBattleEngine.quitGameByNormal(null);
    }

    public void setWin() {
        QGLog.d(LOG_TAG, "PlayAgent ==> setWin");
        mPlayBattleEngine.quitGameByNormal(mPlayBattleEngine.getSelfPlayer().getGamePlayerId());
    }

    public void setLose() {
        QGLog.d(LOG_TAG, "PlayAgent ==> setLose");
        mPlayBattleEngine.quitGameByNormal(mPlayBattleEngine.getOpponentPlayer().getGamePlayerId());
    }

    /**
     * Uses the first player in the battle data, which setupAgent fills with the local player, and
     * the room id; it needs setupAgent to have run, because mBattleData is read without a null
     * check.
     */
    public void escape() {
        QGLog.d(LOG_TAG, "PlayAgent ==> escape");
        mPlayBattleEngine.escape(mBattleData.getGamePlayers().get(0).getGamePlayerId(), mBattleData.getGameRoom().getId());
    }

    /**
     * isSelfNotGet is the flag logged as exceptSelf and is passed on as is.
     */
    public void broadcast(String data, boolean isSelfNotGet) {
        QGLog.d(LOG_TAG, "PlayAgent ==> broadcast: msg: %s, exceptSelf: %s", data, isSelfNotGet);
        mPlayBattleEngine.sendBroadcast(data, isSelfNotGet);
    }

    public void broadInterruptCast(String data, boolean isSelfNotGet) {
        QGLog.d(LOG_TAG, "PlayAgent ==> broadInterruptCast: msg: %s, exceptSelf: %s", data, isSelfNotGet);
        mPlayBattleEngine.sendInterruptBroadcast(data, isSelfNotGet);
    }

    /**
     * The engine takes the target id list first and the payload second, the reverse of this
     * method's order.
     */
    public void sendMessageToPlayers(String data, List<String> playerIdList) {
        QGLog.d(LOG_TAG, "PlayAgent ==> sendMessageToPlayers: msg: %s", data);
        mPlayBattleEngine.sendPlayer2PlayersMsg(playerIdList, data);
    }

    /**
     * Entries written here are what getBlackBoardData returns later, which the game-end paths
     * attach to GameEndData and the return URL.
     */
    public void writeBlackboard(String key, String value) {
        QGLog.d(LOG_TAG, "PlayAgent ==> writeBlackboard: key: %s, value: %s", key, value);
        mPlayBattleEngine.setBlackBoard(key, value);
    }

    public void teamBroadcast(String data, boolean isSelfNotGet) {
        QGLog.d(LOG_TAG, "PlayAgent ==> team broadcast: msg: %s, exceptSelf: %s", data, isSelfNotGet);
        mPlayBattleEngine.sendTeamBroadcast(data, isSelfNotGet);
    }

    /**
     * Code 3 quits by exception, with the reason taken from the "reason" key of cinfo, or "" when
     * missing. Code 4 surrenders and code 5 quits by getting away. Any other code throws
     * IllegalArgumentException, but only after the context checks: with no context left the method
     * returns silently whatever the code.
     */
    public void quit(int code, quitListener listener, @Nullable Map<String, String> cinfo) {
        QGLog.d(LOG_TAG, "PlayAgent ==> quit");
        if (mContext == null) return;
        Context context = mContext.get();
        if (context == null) return;

        String reason = null;
        switch (code) {
            case 3:
                reason = null;
                if (cinfo != null) {
                    reason = cinfo.get("reason");
                }
                if (reason == null)
                    reason = "";
                quitByException(reason);
                break;
            case 4:
                quitBySurrender();
                break;
            case 5:
                quitByGetAway();
                break;
            default:
                throw new IllegalArgumentException("quit params illegal");
        }
    }

    /**
     * Same code mapping as quit, run only after the user confirms the dialog. An illegal code
     * throws inside onSure, after the dialog was shown, and onQuitSure is then not called.
     */
    public void quitByDialog(int code, quitListener listener, Map<String, String> cinfo) {
        QGLog.d(LOG_TAG, "PlayAgent ==> quitByDialog");
        if (mContext == null || mContext.get() == null) {
            if (listener != null)
                listener.onQuitFail("context = null");
            return;
        }
        final Context context = mContext.get();
        DeleteDialogHelper.showCenterDialog(context,
                context.getString(R.string.engine_battle_text_exit_content),
                context.getString(R.string.engine_battle_text_exit_and_fail),
                context.getString(R.string.engine_battle_text_game_continue),
                new AlertDialogListener() {
                    @Override
                    public void onSure() {
                        switch (code) {
                            case 3:
                                String reason = null;
                                if (cinfo != null) {
                                    reason = cinfo.get("reason");
                                }
                                if (reason == null)
                                    reason = "";
                                // The reason defaults to an empty string, so the engine never
                                // receives null here.
                                quitByException(reason);
                                break;
                            case 4:
                                quitBySurrender();
                                break;
                            case 5:
                                quitByGetAway();
                                break;
                            default:
                                throw new IllegalArgumentException("quit params illegal");
                        }
                        QGLog.d(LOG_TAG, "quit confirm");
                        if (listener != null) {
                            listener.onQuitSure();
                        }
                    }

                    @Override
                    public void onCancel() {
                        if (listener != null) {
                            listener.onQuitCancel();
                        }
                        QGLog.d(LOG_TAG, "quit cancel");
                    }
                });
        // Fires right after the dialog is requested, before the user chooses either button.
        if (listener != null) {
            listener.onQuitUIshow();
        }
    }

    /**
     * Surrender, exception and get-away quits go straight to the engine with no context check or
     * dialog.
     */
    public void quitBySurrender() {
        mPlayBattleEngine.quitGameBySurrender();
    }

    public void quitByException(String reason) {
        mPlayBattleEngine.quitGameByException(reason);
    }

    public void quitByGetAway() {
        mPlayBattleEngine.quitGameByGetAway();
    }

    /**
     * The platform's reply arrives as message id 20029 and reaches the engine through the platform
     * callback, and only while the engine is in game.
     */
    public void requestBattleVoice1v1Token(String selfUserId, String peerUserId, String battleId) {
        QGLog.d(LOG_TAG, "PlayAgent ==> setBattleVoice1v1Request");
        mPlayBattleEngine.getBattleVoice1v1Token(selfUserId, peerUserId, battleId);
    }

    /**
     * Typed callbacks between the engine listener and setupAgent's implementation, which converts
     * each one into the JSON form sent to PlayAgentListener.
     */
    public interface PlayAgentListenerInner {
        void onGameStart(String data);

        void onGameEnd(GameEndData gameEndData);

        void onInit(GameInitData gameInitData);

        void onInterruptMessage(String uid, String data);

        void onMessage(String uid, String data);

        void onMicSettingChanged(String uid, boolean isMicOpen);

        void onBattleVoice1v1Rsp(BattleVoiceRoomParams params);
    }

}
