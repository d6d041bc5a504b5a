/*
 * Wraps a socket.io client connection to a signaling server: the constructor builds the URL and an
 * auth query string from OrtcParams, creates the socket and connects it. Every registered
 * socket.io event is caught by a listener field that passes the raw args to the OperationExecutor.
 * There, a handler updates connectState and reports to the SignalingListener. Outgoing requests go
 * through sendRequest, either fire-and-forget via postRequest or blocking via requestSync, and
 * both paths need connectState to be CONNECTED. close sends a final closePeer request, then tears
 * the socket down and shuts the executor.
 */
package app.live.signal;


import android.os.SystemClock;
import android.text.TextUtils;

import com.oplus.ortc.Logging;
import com.oplus.ortc.engine.concurrent.OperationExecutor;
import com.oplus.ortc.engine.def.AuthInfo;
import com.oplus.ortc.engine.def.ErrorInfo;
import com.oplus.ortc.engine.def.OrtcParams;
import com.oplus.ortc.engine.def.RoomConnectState;
import com.oplus.ortc.engine.def.RoomStateChangeReason;
import com.oplus.ortc.engine.signaling.util.JsonUtils;
import com.oplus.ortc.engine.signaling.util.SocketIoUtils;
import com.oplus.ortc.engine.signaling.util.SocketIoUtils.SyncAck;

import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;
import io.socket.parser.Packet;

import java.net.URISyntaxException;
import java.util.Arrays;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 * SocketIo信令 通道介绍：
 * 1. Request：SDK <-> MCU/APP Server，有回包
 * 2. Notification：MCU/APP Server -> SDK，无回包
 */
public class SocketIoSignaling {

    private static final String TAG = "SocketIo";

    // SocketIO同步消息超时时间
    private static final long SYNC_REQUEST_TIME_OUT = 2500L;
    /**
     * Used only as the wait bound handed to executor.syncShutDown when the socket is closed.
     */
    private static final long ASYNC_REQUEST_TIME_OUT = 1500L;

    /**
     * Callbacks are invoked from tasks posted to the executor; onRequest2 receives a null Ack when
     * the server's request carried no ack argument.
     */
    public interface SignalingListener {
        // 通知通道
        void onNotify(JSONObject data);
        // 请求通道
        void onRequest2(JSONObject data, Ack callback);
        // 状态改变
        void onStateChange(RoomConnectState state, RoomStateChangeReason reason);
        // 错误回调
        void onError(ErrorInfo errorInfo);
    }

    private String roomId;
    private OrtcParams params;
    private String signalingUrl;

    private Socket socket = null;
    private IO.Options options;
    private SignalingListener listener;
    /**
     * Moves NEW -> CONNECTING -> CONNECTED, then DISCONNECTED, FAILED or CLOSED; handlers write
     * it, and sendRequest and awaitRequest read it to gate every outgoing request.
     */
    private RoomConnectState connectState;

    /**
     * All socket events and postRequest/requestSync work are funnelled through this executor;
     * closeSocket shuts it down.
     */
    private final OperationExecutor executor = new OperationExecutor();

    public SocketIoSignaling(String roomId, OrtcParams params, @NotNull SignalingListener listener) {
        connectState = RoomConnectState.NEW;

        this.roomId = roomId;
        this.params = params;
        this.listener = listener;

        this.signalingUrl = SocketIoUtils.getSignalingUrl(params.getServerHostName());

        // On an invalid URI createSocket returns false, socket stays null and no listeners are
        // attached, so later sends and closeSocket only log and return.
        if (createSocket()) {
            initSocket();
        }

    }

    private boolean createSocket() {
        boolean result = false;

        try {

            options = new IO.Options();
            options.reconnection = true;
            // 15 reconnect attempts; once socket.io exhausts them it emits reconnect_failed, which
            // handleReconnectFailed turns into FAILED.
            options.reconnectionAttempts = 3 + 12;
            options.timeout = 3000;

            // A configured delay of 500 gives 500 ms between retries; 0 or a negative value falls
            // back to 2000 ms.
            if (params.getSignalingReconnectDelayMs() > 0) {
                options.reconnectionDelay = params.getSignalingReconnectDelayMs();
            } else {
                options.reconnectionDelay = 2 * 1000;
            }

            // Websocket only, so there is no polling fallback if websockets are blocked.
            options.transports = new String[]{"websocket"};
            // The query carries the token, timestamp and sign computed now;
            // reconnectAttemptListener rebuilds it before each retry.
            options.query = buildQueryString();

            socket = IO.socket(signalingUrl, options);
            result = true;
        } catch (URISyntaxException e) {
            Logging.w(TAG, "createSocket encounter exception:" + e.toString());
        }
        // Set in both outcomes, so a failed create still leaves the state NEW rather than unset.
        connectState = RoomConnectState.NEW;
        return result;
    }

    /**
     * Produces e.g.
     * roomId=r1&peerId=u1&roler=2&token=t&timestamp=ts&sign=s&deviceType=android&EIO=3&transport=websocket,
     * with values appended as-is without URL encoding.
     */
    private String buildQueryString() {
        AuthInfo authInfo = params.getAuthInfo();
        StringBuilder sb = new StringBuilder();

        // 房间号
        sb.append("roomId=").append(roomId).append("&");
        // 用户名
        sb.append("peerId=").append(params.getSelfUserInfo().mUserId).append("&");
        // 用户角色
        sb.append("roler=").append(params.getSelfUserInfo().mRole).append("&");
        // 登录凭证
        sb.append("token=").append(authInfo.getToken()).append("&");
        // 签名时间戳
        sb.append("timestamp=").append(authInfo.getTimeStamp()).append("&");
        // 签名
        sb.append("sign=").append(authInfo.getSign()).append("&");
        // 启用的默认参数
        sb.append("deviceType=android").append("&");
        sb.append("EIO=3").append("&");
        sb.append("transport=websocket");

        // developerId和applicationId都配置时才附加
        if (!TextUtils.isEmpty(authInfo.getDeveloperId()) && !TextUtils.isEmpty(authInfo.getApplicationId())) {
            sb.append("&").append("developerId=").append(authInfo.getDeveloperId());
            sb.append("&").append("applicationId=").append(authInfo.getApplicationId());
        }

        return sb.toString();
    }

    private void initSocket() {
        if (null == socket) {
            Logging.w(TAG, "initSocket failed, because mSocket is null");
            return;
        }
        // Marked CONNECTING before connect() so requests made before the connect event arrives are
        // rejected as not CONNECTED.
        connectState = RoomConnectState.CONNECTING;
        // Registered on the Manager returned by io() rather than on the socket, so it receives
        // every raw packet, not just named events.
        socket.io().on("packet", packetListener);
        socket.on("connect", connectListener);
        socket.on("disconnect", disconnectListener);
        socket.on("connect_error", connectErrorListener);
        socket.on("connect_timeout", connectTimeoutListener);
        socket.on("notification", notificationListener);
        socket.on("request", requestListener);
        socket.on("refuse", refuseListener);
        socket.on("reconnect_attempt", reconnectAttemptListener);
        socket.on("reconnect_failed", reconnectFailedListener);
        socket.connect();
    }

    private void closeSocket() {
        if (null == socket) {
            Logging.w(TAG, "closeSocket failed, because mSocket is null");
            // The executor is shut down even when no socket was ever created.
            executor.syncShutDown(ASYNC_REQUEST_TIME_OUT);
            return;
        }

        Logging.i(TAG, "closeSocket");

        // 关闭操作线程
        executor.syncShutDown(ASYNC_REQUEST_TIME_OUT);

        // CLOSED is set before disconnect so the gate in sendRequest and awaitRequest rejects any
        // request still being issued.
        connectState = RoomConnectState.CLOSED;
        socket.disconnect();

        // close销毁相关所有socket属性
        socket.io().off("packet", packetListener);
        socket.off("connect", connectListener);
        socket.off("disconnect", disconnectListener);
        socket.off("connect_error", connectErrorListener);
        socket.off("connect_timeout", connectTimeoutListener);
        socket.off("notification", notificationListener);
        socket.off("request", requestListener);
        socket.off("refuse", refuseListener);
        socket.off("reconnect_attempt", reconnectAttemptListener);
        socket.off("reconnect_failed", reconnectFailedListener);
        socket.close();
    }

    /**
     * Fire-and-forget: the request goes out on the executor and any server response is discarded.
     */
    public void postRequest(JSONObject params) {
        executor.runInOperationThread(() -> sendRequestWithoutAck(params));
    }

    /**
     * 通过SocketIo发送同步的request
     *
     * @param data 发送的信息
     * @return 同步请求的应答，为null表示请求失败或超时
     */
    public JSONObject requestSync(JSONObject data) {
        // The executor wait is 2500 + 500 = 3000 ms, so awaitRequest's own 2500 ms ack wait
        // normally ends first and yields null rather than the executor wait expiring.
        return (JSONObject) executor.runInOperationThreadWithResult(() -> awaitRequest(data), SYNC_REQUEST_TIME_OUT + 500L);
    }

    /**
     * closePeer (with stopClass false) must be sent while still CONNECTED and while the executor
     * is running; closeSocket afterwards sets CLOSED and shuts the executor, after which
     * requestSync could not complete.
     */
    public void close() {
        JSONObject jo = SocketIoUtils.generateJsonObject("closePeer", new JSONObject());
        JsonUtils.jsonPut(jo, "stopClass", false);
        requestSync(jo);
        closeSocket();
    }

    /***************************************** 通道SEND&HANDLE ***************************************/
    public void sendRequest(JSONObject data, SyncAck syncAck) {
        if (null == socket) {
            Logging.w(TAG, "sendRequest failed, mSocket is null");
            return;
        }

        // The request is only logged and dropped, so the supplied ack never receives a response.
        if (RoomConnectState.CONNECTED != connectState) {
            Logging.w(TAG, "sendRequest failed, SocketIO is not in CONNECTED state, but in state:" + connectState + ", method:" + data.optString("method"));
            return;
        }

        socket.emit("request", data, syncAck);
    }

    /**
     * Uses a fresh container that nobody reads, satisfying sendRequest's ack parameter without
     * waiting.
     */
    private void sendRequestWithoutAck(JSONObject data) {
        JSONObject jo = new JSONObject();
        sendRequest(data, new SyncAck(jo));
    }

    private void handleRequest(Object[] args) {
        if (args.length < 1) {
            Logging.w(TAG, "onRequest failed, because args is invalid");
            return;
        }

        // With a single argument the server sent no ack function, so the listener cannot reply.
        if (1 == args.length) {
            Logging.d(TAG, "onRequest, args length is 1");
            listener.onRequest2((JSONObject) args[0], null);
            return;
        }

        // socket.io appends the ack function as the last argument; the payload is taken from
        // args[0], and a non-JSONObject payload throws ClassCastException.
        Ack callback = (Ack) args[args.length - 1];
        listener.onRequest2((JSONObject) args[0], callback);
    }

    private void handleNotification(Object[] args) {
        if (args.length < 1) {
            Logging.w(TAG, "mOnNotification failed, because args is invalid");
            return;
        }
        listener.onNotify((JSONObject) args[0]);
    }

    /***************************************** 常用事件回调HANDLE ***************************************/
    private void handleConnect() {
        Logging.d(TAG, "onConnect");
        connectState = RoomConnectState.CONNECTED;
        listener.onStateChange(connectState, RoomStateChangeReason.NO_REASON);
    }

    private void handleDisconnect(Object[] args) {
        Logging.e(TAG, "onDisconnect, error: " + Arrays.toString(args));
        connectState = RoomConnectState.DISCONNECTED;
        listener.onStateChange(connectState, RoomStateChangeReason.HEARTBEAT_TIMEOUT);
    }

    private void handleConnectError(Object[] args) {
        Logging.e(TAG, "onConnectError, error: " + Arrays.toString(args));
        connectState = RoomConnectState.DISCONNECTED;
        listener.onStateChange(connectState, RoomStateChangeReason.CONNECT_ERROR);
    }

    private void handleConnectTimeout() {
        Logging.e(TAG, "onConnectTimeOut");
        // A connect timeout that arrives after reconnects were exhausted must not downgrade FAILED
        // back to DISCONNECTED.
        if (RoomConnectState.FAILED == connectState) {
            Logging.e(TAG, "ConnectState FAILED, no need set to DISCONNECTED");
            return;
        }

        connectState = RoomConnectState.DISCONNECTED;
        listener.onStateChange(connectState, RoomStateChangeReason.CONNECT_TIMEOUT);
    }

    private void handleReconnectFailed() {
        Logging.e(TAG, "EVENT_RECONNECT_FAILED");
        connectState = RoomConnectState.FAILED;
        listener.onStateChange(connectState, RoomStateChangeReason.NO_REASON);
    }

    /**
     * Sees every packet of every type; the only action besides verbose logging is raising an error
     * for one specific payload text.
     */
    private void handlePacket(Object[] args) {
        if (args.length < 1) {
            Logging.w(TAG, "onPacket failed, because args is invalid");
            return;
        }
        Packet socketPacket = (Packet) args[0];
        Logging.v(TAG, "onPacket, type: " + socketPacket.type + ", data:" + socketPacket.data);

        // Matches by substring on the packet data's string form and reports it with the data
        // string as the message.
        if (socketPacket.data != null && socketPacket.data.toString() != null && socketPacket.data.toString().contains("nats: timeout")) {
            ErrorInfo errorInfo = new ErrorInfo("69000", socketPacket.data.toString());
            listener.onError(errorInfo);
        }
    }

    /***************************************** 通道EVENT DISPATCH ***************************************/
    private void dispatchRequest(Object[] args) {
        // Each dispatch method only posts its handler, so listener callbacks and connectState
        // updates run as executor tasks.
        executor.runInOperationThread(() -> handleRequest(args));
    }

    private void dispatchNotification(Object[] args) {
        executor.runInOperationThread(() -> handleNotification(args));
    }

    /***************************************** 常用事件回调DISPATCH ***************************************/
    private void dispatchPacket(Object[] args) {
        executor.runInOperationThread(() -> handlePacket(args));
    }

    private void dispatchConnect(Object[] args) {
        executor.runInOperationThread(this::handleConnect);
    }

    private void dispatchDisconnect(Object[] args) {
        executor.runInOperationThread(() -> handleDisconnect(args));
    }

    private void dispatchConnectError(Object[] args) {
        executor.runInOperationThread(() -> handleConnectError(args));
    }

    private void dispatchReconnectFailed(Object[] args) {
        executor.runInOperationThread(this::handleReconnectFailed);
    }

    private void dispatchConnectTimeout(Object[] args) {
        executor.runInOperationThread(this::handleConnectTimeout);
    }

    private void dispatchError(Object[] args) {
        executor.runInOperationThread(() -> Logging.e(TAG, "onError, error: " + Arrays.toString(args)));
    }

    /***************************************** SYNC ***************************************/
    private Object awaitRequest(JSONObject request) throws Exception {
        // Checked before sending so a caller that is not connected gets null at once instead of
        // waiting the full 2500 ms.
        if (RoomConnectState.CONNECTED != connectState) {
            Logging.w(TAG, "syncRequest failed, SocketIO is not in CONNECTED state, but in:" + connectState + ", method:" + request.optString("method"));
            return null;
        }

        long startTimeMs = SystemClock.uptimeMillis();

        JSONObject resultContainer = new JSONObject();
        SyncAck ack = new SyncAck(resultContainer);

        sendRequest(request, ack);

        // True only if the server acked within 2500 ms; SyncAck stores the reply in
        // resultContainer under "response".
        if (ack.waitResponse(SYNC_REQUEST_TIME_OUT)) {
            Logging.i(TAG, "syncRequest cost " + (SystemClock.uptimeMillis() - startTimeMs) + "ms, Method:" + request.optString("method"));

            // 返回的response，可能为null
            return resultContainer.optJSONObject("response");
        }

        Logging.w(TAG, "syncRequest timeout, Method:" + request.optString("method"));
        return null;
    }

    /***************************************** SocketIO EVENT LISTENER ***************************************/
    private final Emitter.Listener requestListener = this::dispatchRequest;

    /**
     * Like every listener field, this is initialised before the constructor body runs, so it is
     * non-null when initSocket registers it.
     */
    private final Emitter.Listener reconnectAttemptListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            executor.runInOperationThread(this::updateTimeStampAndSign);
        }

        private void updateTimeStampAndSign() {
            if (null == params) {
                Logging.e(TAG, "Cannot update timeStamp and sign when try reconnect, because params is null");
                return;
            }
            if (null == params.getAuthInfo()) {
                Logging.e(TAG, "Cannot update timeStamp and sign when try reconnect, because authInfo is null");
                return;
            }
            // Recomputes the whole query from current AuthInfo so the retry carries a fresh
            // timestamp and sign; options is the same object passed to IO.socket.
            options.query = buildQueryString();
        }
    };

    private final Emitter.Listener notificationListener = this::dispatchNotification;

    private final Emitter.Listener packetListener = this::dispatchPacket;

    private final Emitter.Listener connectListener = this::dispatchConnect;

    private final Emitter.Listener disconnectListener = this::dispatchDisconnect;

    private final Emitter.Listener errorListener = this::dispatchError;

    private final Emitter.Listener connectErrorListener = this::dispatchConnectError;

    private final Emitter.Listener connectTimeoutListener = this::dispatchConnectTimeout;

    private final Emitter.Listener reconnectFailedListener = this::dispatchReconnectFailed;

    /**
     * Reports a server refusal as an error; connectState is left as it is, so reconnect handling
     * continues independently.
     */
    private final Emitter.Listener refuseListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            executor.runInOperationThread(() -> onRefuse(args));
        }

        private void onRefuse(Object[] args) {
            Logging.e(TAG, "refuse by server, give RoomConnectState.FAILED, args:" + Arrays.toString(args));
            String errorMsg = null;
            // With no arguments the error message stays null.
            if (args.length > 0) {
                errorMsg = String.valueOf(args[0]);
            }
            ErrorInfo errorInfo = new ErrorInfo("70001", errorMsg);
            listener.onError(errorInfo);
        }
    };
}
