/*
 * Manages one websocket connection for the battle SDK. init builds the shared client, a protobuf
 * proxy and a decoder, and ties the client's events to a connection state. After the socket opens
 * or reopens, a security request goes out and the state waits for the reply. Only when that reply
 * arrives does the state become CONNECTED, the ConnectionListener get told, and a heartbeat timer
 * start. init must run before connectUrl, close or isClosed, because the client they use is
 * assigned only there.
 */
package com.nearme.play.battle.sdk.network;

import android.content.Context;

import com.heytap.game.instant.battle.proto.GameMsgIdDef;
import com.heytap.game.instant.battle.proto.login.HeartBeat;
import com.heytap.game.instant.platform.proto.MsgIdDef;
import com.heytap.game.instant.platform.proto.security.ConnectSecurityMsg;
import com.nearme.play.battle.sdk.IEngineConnectionCallback;
import com.nearme.play.battle.sdk.module.enumerate.ConnectionState;
import com.nearme.play.battle.sdk.utils.DeviceStateProviderHelper;
import com.nearme.play.log.QGLog;
import com.nearme.play.net.websocket.core.ClientEvent;
import com.nearme.play.net.websocket.core.ClientFactory;
import com.nearme.play.net.websocket.core.IClient;
import com.nearme.play.net.websocket.core.IDecoder;
import com.nearme.play.net.websocket.core.IProtoHandler;
import com.nearme.play.net.websocket.core.IProtoProxy;
import com.nearme.play.net.websocket.core.impl.ProtobufDecoder;
import com.nearme.play.net.websocket.core.impl.WSProtoProxy;
import com.nearme.play.net.websocket.encrypt.WSEncryptUtil;
import com.nearme.play.net.websocket.listener.ConnectionListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class ConnectionManager implements IEngineConnectManager {
    private String LOG_TAG = "connectionManager";
    /**
     * The first heartbeat tick runs at once. startHeartBeat multiplies HEART_BEAT_INTERVAL by 1000
     * to get the 10000 ms period that Timer takes.
     */
    private final static int HEART_BEAT_DELAY = 0;
    private final static int HEART_BEAT_INTERVAL = 10;

    private IClient mClient;
    private IProtoProxy mProtoProxy;
    private IDecoder mDecoder;
    /**
     * Written by the client event handlers and by close, and read by sendHeartBeat on the Timer's
     * own thread. It is NOT_CONNECT right after init.
     */
    private ConnectionState mConnectionState;
    /**
     * Null whenever no heartbeat is scheduled. startHeartBeat replaces it, and stopHeartBeat
     * cancels and clears it.
     */
    private Timer mHeartBeatTimer;
    private ConnectionListener mConnectionListener;

    /**
     * A connect or a reconnect starts the heartbeat timer; a disconnect or close stops it, and
     * sendHeartBeat skips ticks while the state is not CONNECTED.
     */
    private void doWhenConnectedAndRecvSecurityMsg() {
        setConnectionState(ConnectionState.CONNECTED);
        mConnectionListener.onConnectSuccess();
        startHeartBeat();
    }


    /**
     * Same as the first-connect path except that the listener hears onReconnectSuccess.
     * startHeartBeat cancels any timer left over from before the drop.
     */
    private void doWhenReConnectedAndRecvSecurityMsg() {
        setConnectionState(ConnectionState.CONNECTED);
        mConnectionListener.onReconnectSuccess();
        startHeartBeat();
    }

    /**
     * Every handler set below changes mConnectionState. Only the connected and reconnected events
     * go on to the security handshake instead of setting a final state directly.
     */
    private void initSocket(Context context, boolean isSSL) {
        QGLog.d(LOG_TAG, "initSocket ==> isSSL:" + isSSL);
        ClientFactory.setDevicesStateProvider(DeviceStateProviderHelper.getDevicesStateProvider());
        final IClient socket = ClientFactory.getSharedClient(context, ClientFactory.ClientType.WEBSOCKET, isSSL);

        mClient = socket;
        mProtoProxy = new WSProtoProxy();
        mDecoder = new ProtobufDecoder();

        mProtoProxy.setSender(socket);
        mProtoProxy.setDecoder(mDecoder);

        // heart beat messages are not logged
        ArrayList<Integer> logBlackList = new ArrayList<>();
        // 99 is the id sendHeartBeat sends, so the heartbeat sent every 10 seconds stays out of
        // the proxy's log.
        logBlackList.add(99);
        mProtoProxy.setLogBlackList(logBlackList);

        socket.setEventHandler(ClientEvent.EventType.ON_START_CONNECT, new ClientEvent.DefaultEventHandler() {
            @Override
            public void onEvent(IClient client, Object data) {
                setConnectionState(ConnectionState.CONNECTING);
            }
        });

        socket.setEventHandler(ClientEvent.EventType.ON_CONNECTED, new ClientEvent.DefaultEventHandler() {
            @Override
            public void onEvent(IClient client, Object data) {
                onConnectSuccess();
            }
        });

        socket.setEventHandler(ClientEvent.EventType.ON_DISCONNECTED, new ClientEvent.DefaultEventHandler() {
            @Override
            public void onEvent(IClient client, Object data) {
                // Stopping the timer here means no ticks run while disconnected. The listener is
                // told only after the state is already NOT_CONNECT.
                stopHeartBeat();
                setConnectionState(ConnectionState.NOT_CONNECT);
                mConnectionListener.onDisconnected();
            }
        });

        socket.setEventHandler(ClientEvent.EventType.ON_ERROR, new ClientEvent.DefaultEventHandler() {
            @Override
            public void onEvent(IClient client, Object data) {
                // Errors and failed reconnects only change the state and leave any heartbeat timer
                // scheduled. Its ticks then return early because the state is no longer CONNECTED.
                setConnectionState(ConnectionState.NOT_CONNECT);
            }
        });

        socket.setEventHandler(ClientEvent.EventType.ON_RECEIVE_DATA, new ClientEvent.DefaultEventHandler() {
            @Override
            public void onEvent(IClient client, Object data) {
                // Raw frames go to the proxy. The security reply reaches
                // onReceiveConnectSecurityMsg through the handler that init registers for id 98.
                mProtoProxy.onRecv((byte[]) data);
            }
        });
        socket.setEventHandler(ClientEvent.EventType.ON_START_RECONNECT, new ClientEvent.DefaultEventHandler() {
            @Override
            public void onEvent(IClient client, Object data) {
                setConnectionState(ConnectionState.RECONNECTING);
            }
        });

        socket.setEventHandler(ClientEvent.EventType.ON_RECONNECTED, new ClientEvent.DefaultEventHandler() {
            @Override
            public void onEvent(IClient client, Object data) {
                onReconnectSuccess();
            }
        });

        socket.setEventHandler(ClientEvent.EventType.ON_RECONNECTED_FAIL, new ClientEvent.DefaultEventHandler() {
            @Override
            public void onEvent(IClient client, Object data) {
                setConnectionState(ConnectionState.NOT_CONNECT);
            }
        });

        // map message ids to their constant names for logging
        try {
            // Public constant fields of both id classes are read by reflection. Any failure, such
            // as a missing no-arg constructor, only prints the stack trace and leaves the proxy
            // without a name map.
            HashMap<Integer, String> msgMap = new HashMap<>();
            Field[] msgIdFields = MsgIdDef.class.getFields();
            Object obj = MsgIdDef.class.newInstance();
            for (Field f : msgIdFields) {
                msgMap.put(f.getInt(obj), f.getName());
            }

            // A GameMsgIdDef name replaces a MsgIdDef name that has the same int value, since
            // HashMap.put keeps the last entry.
            Field[] gameMsgIdFields = GameMsgIdDef.class.getFields();
            obj = GameMsgIdDef.class.newInstance();
            for (Field f : gameMsgIdFields) {
                msgMap.put(f.getInt(obj), f.getName());
            }

            mProtoProxy.setMsgMap(msgMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void onConnectSuccess() {
        QGLog.d(LOG_TAG, "ConnectionManager.onReconnectSuccess 连接成功");
        // The socket is open but not yet usable. CONNECTED is set only once the security reply
        // arrives.
        setConnectionState(ConnectionState.CONNECTED_WAITING_SECURITYMSG);
        sendSecurityReq();
    }

    private void onReceiveConnectSecurityMsg(ConnectSecurityMsg connectSecurityMsg) {
        QGLog.d(LOG_TAG, "connectSecurityMsg:" + connectSecurityMsg);
        // A null reply skips the encryption setup but still advances the state below. An env of 2
        // or 3 is treated as a test host.
        if (connectSecurityMsg != null) {
            boolean isTestHost = connectSecurityMsg.getEnv() == 2 || connectSecurityMsg.getEnv() == 3;
            QGLog.d(LOG_TAG, "isTestHost:" + isTestHost);
            WSEncryptUtil.d(isTestHost);
            getProtoProxy().setConnectEncryptStr(connectSecurityMsg.getMsg());
        }
        // The current state decides which handshake this reply completes. In any other state, such
        // as a second reply after CONNECTED, only the encryption string is updated, with no
        // listener call and no heartbeat restart.
        if (getConnectionState() == ConnectionState.CONNECTED_WAITING_SECURITYMSG) {
            doWhenConnectedAndRecvSecurityMsg();
        } else if (getConnectionState() == ConnectionState.RECONNECTED_WAITING_SECURITYMSG) {
            doWhenReConnectedAndRecvSecurityMsg();
        }
    }

    private void onReconnectSuccess() {
        QGLog.d(LOG_TAG, "ConnectionManager.onReconnectSuccess 重连成功");
        setConnectionState(ConnectionState.RECONNECTED_WAITING_SECURITYMSG);
        sendSecurityReq();
    }

    private void sendHeartBeat() {
        // With the provider that DeviceStateProviderHelper builds, isInBackground always returns
        // false, so this check never skips.
        if (DeviceStateProviderHelper.getDevicesStateProvider().isInBackground()) {
            QGLog.d(LOG_TAG, "app is in background, skip send heart beat");
            return;
        }

        // Ticks during a waiting, reconnecting or disconnected state send nothing, but the timer
        // keeps running.
        if (mConnectionState != ConnectionState.CONNECTED) {
            return;
        }

        HeartBeat heartBeat = new HeartBeat();
        heartBeat.setTimeStamp(new Date().getTime());

        QGLog.d(LOG_TAG, "send heart beat");
        mProtoProxy.serializerSend(99, heartBeat);
    }

    private void sendSecurityReq() {
        // Sends id 97 with a null body. The state then waits for the id-98 ConnectSecurityMsg,
        // which onReceiveConnectSecurityMsg handles.
        getProtoProxy().serializerSend(97, null);
    }

    private void setConnectionState(ConnectionState connectionState) {
        QGLog.d(LOG_TAG, "setConnectionState: %s", connectionState);
        mConnectionState = connectionState;
    }

    private void startHeartBeat() {
        // Stopping first keeps at most one timer alive. A cancelled Timer cannot be scheduled
        // again, so a new one is created each time.
        stopHeartBeat();
        mHeartBeatTimer = new Timer();
        TimerTask heartBeatTimerTask = new TimerTask() {
            @Override
            public void run() {
                sendHeartBeat();
            }
        };
        // Runs at delay 0, then every 10 * 1000 = 10000 ms on the Timer's background thread.
        mHeartBeatTimer.schedule(heartBeatTimerTask,
                HEART_BEAT_DELAY,
                HEART_BEAT_INTERVAL * 1000);
    }

    private void stopHeartBeat() {
        if (mHeartBeatTimer != null) {
            mHeartBeatTimer.cancel();
            mHeartBeatTimer = null;
        }
    }

    public void close() {
        stopHeartBeat();
        mClient.close();
        setConnectionState(ConnectionState.NOT_CONNECT);
    }

    @Override
    public void connectUrl(String url) {
        QGLog.d(LOG_TAG, "websocket 连接 " + url);
        mClient.connectUrl(url);
    }

    @Override
    public void connectNearmePlatform(Context context) {

    }

    @Override
    public void init(Context context, ConnectionListener connectionListener, boolean isSSL) {
        // Stored before the socket is wired, because the connect, reconnect and disconnect events
        // call it.
        mConnectionListener = connectionListener;
        initSocket(context, isSSL);
        setConnectionState(ConnectionState.NOT_CONNECT);
        // Binding 98 to ConnectSecurityMsg makes decode in the handler below return that type,
        // which the handler then casts.
        getDecoder().bindDecoder(98, ConnectSecurityMsg.class);
        getProtoProxy().registHandler(98, new IProtoHandler() {
            @Override
            public void handle(int MsgId, byte[] data) {
                onReceiveConnectSecurityMsg((ConnectSecurityMsg) getDecoder().decode(MsgId, data));
            }
        });
    }

    @Override
    public void registerWebsocketRspReceiver(Context context, int MsgId, Class rspEntityClz, String action) {

    }

    @Override
    public void sendToPlatformRequest(Context context, int MsgId, Object requestEntity) {

    }

    public boolean isClosed() {
        return mClient.isClosed();
    }

    private void close(int reason) {
        stopHeartBeat();
        mClient.close(reason);
        setConnectionState(ConnectionState.NOT_CONNECT);
    }

    @Override
    public IProtoProxy getProtoProxy() {
        return mProtoProxy;
    }

    @Override
    public IDecoder getDecoder() {
        return mDecoder;
    }

    public ConnectionState getConnectionState() {
        return mConnectionState;
    }

    @Override
    public void setEngineConnectionCallback(IEngineConnectionCallback engineConnectionCallback) {

    }
}
