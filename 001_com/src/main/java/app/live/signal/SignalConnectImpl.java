/*
 * Runs the client side of a room's signaling over a socket: it sends requests to a media server to
 * join, publish, consume, chat, use room storage, sync whiteboard data and send custom broadcasts,
 * and it handles the server's own requests and notifications. Public Sync and Async entry points
 * and all socket callbacks queue their work on requestExecutor, and most listener notifications
 * are queued on eventExecutor. Joining takes two steps: beginJoin creates the SocketIoSignaling
 * and moves to CONNECTING, and when the socket reports CONNECTED, joinRoom fetches router
 * capabilities, creates the send transport, lets the listener build the local peer connection,
 * sends join and loads the peer list. These paths share roomConnectState, userInfos, the consumers
 * map, mediaParams and the active-speaker fields. destroy3 moves to CLOSED, clears that state,
 * closes the socket and shuts down both executors.
 */
package app.live.signal;

import app.benchmark.RoomBenchmark;
import app.zalnelor.producer.ConsumerInfo;
import app.zalnelor.producer.DataConsumerInfo;
import app.zalnelor.producer.MediaCapabilities;
import app.zalnelor.producer.TransportInfo;

import android.text.TextUtils;

import com.oplus.ortc.Logging;
import com.oplus.ortc.engine.concurrent.OperationExecutor;
import com.oplus.ortc.engine.def.ChatMessage;
import com.oplus.ortc.engine.def.ErrorInfo;
import com.oplus.ortc.engine.def.MediaSource;
import com.oplus.ortc.engine.def.OrtcParams;
import com.oplus.ortc.engine.def.RoomConnectState;
import com.oplus.ortc.engine.def.RoomStateChangeReason;
import com.oplus.ortc.engine.def.UserInfo;
import com.oplus.ortc.engine.signaling.util.JsonUtils;
import com.oplus.ortc.engine.signaling.util.SocketIoUtils;
import com.oplus.ortc.mediasoup.SendTransport;
import com.oplus.ortc.mediasoup.Transport;

import io.socket.client.Ack;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * context, roomConnectState, userInfos, getUserInfo and the room-wide audio and video producing
 * counters are not declared here and come from BaseSignalClient. beginJoin registers this object
 * as the SocketIoSignaling listener, so socket events arrive through onStateChange, onRequest2,
 * onNotify and onError.
 */
public class SignalConnectImpl extends BaseSignalClient implements SignalClient,
        SocketIoSignaling.SignalingListener {
    private static final String TAG = "SignalConnectImpl";
    /**
     * Holds the router RTP capabilities, the send transport's id, ICE, DTLS and SCTP parameters
     * and, once the listener has built the peer connection, the local RTP and SCTP capabilities.
     * joinRoom reads an empty local RTP value as a sign that the whole preparation must run again.
     */
    public final MediaCapabilities mediaParams = new MediaCapabilities();
    /**
     * Keyed by consumer id. createConsumerIfNeeded and onNewDataConsumer add entries and
     * closeConsumer removes them. Because it is a ConcurrentHashMap, the loops in updateConsumers
     * and hasConsumerForTransport do not throw while another executor removes entries.
     */
    public final Map<String, ConsumerInfo> consumers = new ConcurrentHashMap<>();
    public final OperationExecutor eventExecutor = new OperationExecutor();//用于回调信号处理结果
    public final OperationExecutor requestExecutor = new OperationExecutor();//发出信号请求,并接收信号
    /**
     * Receives START_ENTER_ROOM, ROOM_CONNECTED and new video consumer events. It is used without
     * a null check, so it must be non-null.
     */
    public final RoomBenchmark statsReporter;
    /**
     * A weak reference, so this class does not keep the listener alive. Each notify helper calls
     * get() and drops the event when the listener has been collected.
     */
    public final WeakReference<SignalingEventListener> listenerRef;
    /**
     * Peer currently flagged as active speaker. updateUserProducingInfo sets it back to null when
     * that peer's audio producer count reaches zero.
     */
    public String activeSpeakerId = null;
    /**
     * The last peer that passed the volume check. It is replaced only when a different peer
     * passes, and candidateSpeakerSince is then reset to the current time.
     */
    public String candidateSpeakerId = null;
    /**
     * Time of the last accepted speaker change, from System.currentTimeMillis. Its starting value
     * of 0 lets the first change pass the minimum-interval check.
     */
    public long lastSpeakerNotifyTime = 0L;
    public long candidateSpeakerSince = 0L;
    /**
     * Called directly on the request side when whiteboard data arrives, not through eventExecutor.
     * While it is null, every syncDocInfo notification is dropped.
     */
    public SignalClient.WhiteBoardListener whiteBoardListener = null;
    /**
     * Set by beginJoin and set back to null by releaseSignalClient. While it is null, sendRequest
     * returns null and sendRequestNoWait returns false, so every request made through them fails
     * quietly.
     */
    public SocketIoSignaling signalClient = null;

    /**
     * Only the listener is held weakly. The reporter is held strongly and is called without a null
     * check in joinRoomSync and joinRoom.
     */
    public SignalConnectImpl(SignalContext context,
                             @NotNull SignalingEventListener listener,
                             @NotNull OrtcParams ortcParams,
                             RoomBenchmark reporter) {
        super(context, ortcParams);
        this.listenerRef = new WeakReference<>(listener);
        this.statsReporter = reporter;
    }

    public void setWhiteBoardListener(SignalClient.WhiteBoardListener listener) {
        whiteBoardListener = listener;
    }

    /**
     * Runs requestProduceId on requestExecutor and casts the result to a String. The result is
     * null when the room is not CONNECTED, the transport is null, the server does not answer, or
     * the reply has errCode.
     */
    public String produceIdSync(Transport transport, String kind, String rtpParameters,
                                String appData) {
        return (String) requestExecutor.runInOperationThreadWithResult(
                () -> requestProduceId(transport, kind, rtpParameters, appData), 1500L);
    }

    /**
     * Same path as produceIdSync, but for a data producer. A missing reply or a reply without an
     * id gives an empty string rather than null.
     */
    public String dataProduceIdSync(
            SendTransport sendTransport, String sctpStreamParameters, String label, String protocol,
            String appData) {
        return (String) requestExecutor.runInOperationThreadWithResult(
                () -> requestDataProduceId(
                        sendTransport, sctpStreamParameters, label, protocol, appData),
                1500L);
    }

    /**
     * A result of true only means some reply came back. The reply is not checked for errCode.
     */
    public boolean sendCustomBroadcast(String peersId, String message) {
        return OperationExecutor.getBooleanResult((Boolean) requestExecutor
                        .runInOperationThreadWithResult(
                                () -> sendCustomBroadcastRequest(peersId, message),
                                1500L),
                "sendCustomBroadcast in LiveSignalClient timeout");
    }

    /**
     * Runs without waiting. Failures reach the listener only through reportError and
     * listener.onError.
     */
    public void connectRtcTransportAsync(Transport transport, String dtlsParameters) {
        requestExecutor.runInOperationThread(() -> connectRtcTransport(transport, dtlsParameters));
    }

    /**
     * Once the room is CONNECTED and the id is non-null, the result is true even if the server
     * replied with errCode or did not reply at all. Such errors reach the listener only through
     * checkErrorResponse.
     */
    public boolean closeProducerSync(String producerId) {
        return OperationExecutor.getBooleanResult((Boolean) requestExecutor
                        .runInOperationThreadWithResult(
                                () -> closeProducer(producerId), 1500L),
                "closeProducer in LiveSignalClient timeout");
    }

    /**
     * The benchmark event is recorded before the work is queued. A result of true only means a
     * socket was created and the state moved to CONNECTING; the real join request is sent later,
     * when the socket reports CONNECTED through onStateChange.
     */
    public boolean joinRoomSync(String roomId) {
        statsReporter.onEvent(RoomBenchmark.Event2.START_ENTER_ROOM);
        return OperationExecutor.getBooleanResult((Boolean) requestExecutor
                        .runInOperationThreadWithResult(() -> beginJoin(roomId), 1500L),
                "join in LiveSignalClient timeout");
    }

    /**
     * Gives false unless the room is CONNECTED, the producer is not paused, the consumer has a
     * transport id and the server sends any reply.
     */
    public boolean resumeConsumerSync(@NotNull ConsumerInfo consumerInfo) {
        return OperationExecutor.getBooleanResult((Boolean) requestExecutor
                        .runInOperationThreadWithResult(
                                () -> resumeConsumerWithResult(consumerInfo), 1500L),
                "resumeConsumerWithResult in LiveSignalClient timeout");
    }

    /**
     * The result depends only on the room being CONNECTED and a reply arriving. An errCode in the
     * reply is not inspected.
     */
    public boolean setRoleSync(int newRole) {
        return OperationExecutor.getBooleanResult((Boolean) requestExecutor
                .runInOperationThreadWithResult(() -> setRole(newRole), 1500L), "setRole in LiveSignalClient timeout");
    }

    public boolean changeNameSync(String newName, String toWho) {
        return OperationExecutor.getBooleanResult((Boolean) requestExecutor
                        .runInOperationThreadWithResult(() -> changeName(newName, toWho), 1500L),
                "changeName in SignalingConnect timeout");
    }

    /**
     * Reads the inherited state without switching executors, so the value may change right after
     * it is read.
     */
    public boolean isConnected() {
        return RoomConnectState.CONNECTED == roomConnectState;
    }

    /**
     * Closes the socket and moves to DISCONNECTED. Unlike destroy3, it keeps userInfos, consumers,
     * mediaParams and both executors, so joinRoomSync can run again.
     */
    public boolean leaveRoomSync() {
        return OperationExecutor.getBooleanResult((Boolean) requestExecutor
                .runInOperationThreadWithResult(() -> leaveRoom2(), 1500L), "leave in LiveSignalClient timeout");
    }

    /**
     * Checks self info before queuing because sendChatMessage reads the self user id for the
     * "from" field.
     */
    public boolean sendMessage(String toWho, String message) {
        if (context.getSelfUserInfo() == null) {
            Logging.w(TAG, "sendMessage error, cannot get self userInfo");
            return false;
        }
        return OperationExecutor.getBooleanResult((Boolean) requestExecutor
                        .runInOperationThreadWithResult(
                                () -> sendChatMessage(message, toWho), 1500L),
                "sendMessage in LiveSignalClient timeout");
    }

    public boolean pauseConsumerSync(String consumerId) {
        return OperationExecutor.getBooleanResult((Boolean) requestExecutor
                        .runInOperationThreadWithResult(
                                () -> pauseConsumer(consumerId), 1500L),
                "pauseConsumer in LiveSignalClient timeout");
    }

    /**
     * Runs without waiting. The result of the resume request is not returned to the caller.
     */
    public void resumeConsumerAsync(@NotNull final ConsumerInfo consumerInfo) {
        requestExecutor.runInOperationThread(() -> resumeConsumer(consumerInfo));
    }

    /**
     * The request has no connect-state check of its own and fails only when there is no
     * signalClient or no reply.
     */
    public boolean sendRoomStorageData(String command, String key, String value) {
        return OperationExecutor.getBooleanResult((Boolean) requestExecutor
                        .runInOperationThreadWithResult(
                                () -> sendRoomStorage(command, key, value), 1500L),
                "sendRoomStorageData in LiveSignalClient timeout");
    }

    /**
     * Gives null when the room is not CONNECTED or no reply arrives. Otherwise it returns the raw
     * storageQuery reply.
     */
    public JSONObject getRoomStorageSync() {
        return (JSONObject) requestExecutor.runInOperationThreadWithResult(
                () -> requestRoomStorage(), 1500L);
    }

    /**
     * syncDocInfo sends the three objects nested under an "info" key.
     */
    public boolean sendWhiteBoardData(JSONObject doc, JSONObject canvas, JSONObject fabric) {
        return OperationExecutor.getBooleanResult((Boolean) requestExecutor
                        .runInOperationThreadWithResult(
                                () -> syncDocInfo(doc, canvas, fabric), 1500L),
                "sendWhiteBoardData in LiveSignalClient timeout");
    }

    @Override
    public boolean sendStatReportSync(String method, JSONObject statReport) {
        // The first argument is used as the request method name, and the request is posted without
        // waiting for a reply. A result of true means the request was handed to the socket while
        // the room was CONNECTED.
        return OperationExecutor.getBooleanResult((Boolean) requestExecutor
                        .runInOperationThreadWithResult(
                                () -> sendStatReport(method, statReport), 1500L),
                "sendStatReport timeout");
    }

    public final boolean getRouterRtpCapabilities() {
        //step0,通过socketClient请求router的能力属性,填充至mMediaParams
        if (null == signalClient) {
            Logging.w(TAG, "getRouterRtpCapabilities failed, mSignalClient is null");
            reportError("69001", "prepareForMedia failed, getRouterRtpCapabilities failed");
            return false;
        }
        // The request carries no data. Once the reply has no errCode, the whole reply is stored as
        // the router capabilities string.
        JSONObject requestData = SocketIoUtils
                .generateJsonObject("getRouterRtpCapabilities", null);
        JSONObject response = signalClient.requestSync(requestData);
        if (null == response) {
            Logging.w(TAG, "getRouterRtpCapabilities failed, routerRtpCapabilities is null");
            reportError("69001", "prepareForMedia failed, getRouterRtpCapabilities failed");
            return false;
        }
        // checkErrorResponse has already sent the server's errCode and errMsg to the listener, so
        // no second error is reported here.
        if (checkErrorResponse(response)) {
            return false;
        }
        mediaParams.setRouterRtpCapabilities(response.toString());
        return true;
    }

    /**
     * Each step depends on the one before it, and a failing step reports its own error before
     * returning false, so callers do not report again.
     */
    public final boolean prepareForMedia() {
        if (!getRouterRtpCapabilities()) {
            return false;
        }

        // The send transport's parameters must be in mediaParams before the listener receives it
        // in the next step.
        if (!createSendTransport2()) {
            return false;
        }
        //step3, 调用PeerConnectClient的方法，创建本地的peerConnection，并填充至mMediaParams
        SignalingEventListener listener = listenerRef.get();
        if (null == listener) {
            reportError("69001", "prepareForMedia failed, signalingEventListener disposed");
            return false;
        }
        if (!listener.onSignalParamGotten(mediaParams)) {//创建本地的peerConnection
            reportError("69001", "prepareForMedia failed, init PeerConnectClient failed");
            return false;
        }
        //step4,获取本地peerConnection的能力,填充至mMediaParams
        if (TextUtils.isEmpty(mediaParams.getLocalRtpCapabilities())) {
            reportError("69001", "prepareForMedia failed, getLocalRtpCapabilities failed");
            return false;
        }
        return true;
    }

    /**
     * Gives the server's join reply, or null when there is no client, no reply, an errCode reply,
     * or any JSONException. Local RTP and SCTP capabilities that are not valid JSON throw while
     * the request is being built and therefore also give null.
     */
    public final JSONObject sendJoinRoomRequest() {
        if (signalClient == null) {
            Logging.d(TAG, "sendJoinRoomRequest failed, mSocketIoSignalingClient is null");
            return null;
        }
        try {
            JSONObject data = new JSONObject();
            JSONObject rtpCapabilities = new JSONObject(mediaParams.getLocalRtpCapabilities());
            JSONObject sctpCapabilities = new JSONObject(mediaParams.getLocalSctpCapabilities());
            // Self user info is assumed to be non-null here. joinRoom checks it before calling.
            data.put("roler", this.context.getSelfUserInfo().mRole);
            data.put("displayName", this.context.getSelfUserInfo().mUserName);
            data.put("picture", "");
            data.put("platform", this.context.getSelfUserInfo().mPlatform);
            data.put("rtpCapabilities", rtpCapabilities);
            data.put("sctpCapabilities", sctpCapabilities);
            data.put("uid", this.context.getSelfUserInfo().mAppUserId);
            data.put("metadata", this.context.getSelfUserInfo().getMetaData());
            JSONObject joinRequest = SocketIoUtils.generateJsonObject("join", data);
            JSONObject response = signalClient.requestSync(joinRequest);

            if (null == response) {
                Logging.w(TAG, "sendJoinRoomRequest failed, because send signal request failed");
                return null;
            }
            if (checkErrorResponse(response)) {
                return null;
            }

            // getBoolean throws when "joined" is missing or not a boolean, which makes the method
            // return null. A true value is only logged, and the reply is still returned.
            if (response.getBoolean("joined")) {
                Logging.w(TAG, "sendJoinRoomRequest failed, because has already joined");
            }
            return response;
        } catch (JSONException e) {
            Logging.w(TAG, "sendJoinRoomRequest encounter exception:" + e);
            return null;
        }

    }

    /**
     * optString returns an empty string for missing keys, so the string fields are never null.
     * Nested objects such as rtpParameters are kept as JSON text. A peer that is not in userInfos
     * gets a placeholder UserInfo holding only the id. The placeholder is not added to userInfos,
     * so producing-count updates for it find no user.
     */
    public final ConsumerInfo getConsumerInfoFromJson(JSONObject consumerJson) {
        if (null == consumerJson) {
            Logging.e(TAG, "getConsumerInfoFromJson failed, consumerJson is null");
            return null;
        }

        ConsumerInfo consumerInfo = new ConsumerInfo();
        String peerId = consumerJson.optString("peerId");
        consumerInfo.producerId = consumerJson.optString("producerId");
        consumerInfo.producerPaused = consumerJson.optBoolean("producerPaused");
        consumerInfo.id = consumerJson.optString("id");
        consumerInfo.kind = consumerJson.optString("kind");
        consumerInfo.rtpParameters = consumerJson.optString("rtpParameters");
        consumerInfo.appData = consumerJson.optString("appData");
        consumerInfo.peer = this.userInfos.get(peerId);
        if (consumerInfo.peer == null) {
            // an unknown user
            consumerInfo.peer = new UserInfo();
            consumerInfo.peer.mUserId = peerId;
        }

        TransportInfo transportInfo = new TransportInfo();
        transportInfo.transportId = consumerJson.optString("transportId");
        transportInfo.dtlsParameters = consumerJson.optString("dtlsParameters");
        transportInfo.iceCandidates = consumerJson.optString("iceCandidates");
        transportInfo.iceParameters = consumerJson.optString("iceParameters");
        transportInfo.sctpParameters = consumerJson.optString("sctpParameters");
        consumerInfo.transportInfo = transportInfo;

        return consumerInfo;
    }

    private void notifyRoomCustomBroadcast(String json) {
        SignalingEventListener listener = listenerRef.get();
        if (null != listener) {
            listener.onRoomCustomBroadcastReceived(json);
        }
    }

    /**
     * Runs on requestExecutor when syncReleaseSignalClient queues it. The latch is counted down
     * even when there is no client.
     */
    private void releaseSignalClientAsync(CountDownLatch actionCompletionSignal) {
        releaseSignalClient(actionCompletionSignal);
    }

    /**
     * Filters the server's active-speaker reports through the checks listed below. It sets the
     * user flags and activeSpeakerId on the calling executor and only then queues the listener
     * callback on eventExecutor.
     */
    public final void handleActiveSpeaker(JSONObject data) {
        // 1.判定1：peerId是否为空
        // 2.判定2：peerId是否已是当前话语者
        // 3.判定3：volume是否大于阈值
        // 4.判定4：能否在用户列表中找到该用户
        // 5.判定5：时间间隔阈值(有可能频繁切换话语者)
        if (null == data) {
            Logging.w(TAG, "handleActiveSpeaker failed, NullPointerCheck failed");
            return;
        }
        String peerId = data.optString("peerId");
        if (TextUtils.isEmpty(peerId)) { // 判定1
            return;
        }
        if (peerId.equals(activeSpeakerId)) { // 判定2
            return;
        }
        // A missing volume reads as 0, and a volume equal to the threshold is rejected as well.
        if (data.optInt("volume") <= this.context.getActiveSpeakerVolumeThreshold()) { // 判定3
            return;
        }
        // 判定5
        if (!peerId.equals(candidateSpeakerId)) {
            // 处理到下一个话语者才重置倒计时间
            candidateSpeakerSince = System.currentTimeMillis();
            candidateSpeakerId = peerId;
        }
        // Example with a disturb threshold of 500 ms and a minimum interval of 1000 ms: A is loud
        // at 0 ms and becomes the candidate but is ignored; at 600 ms A passes and becomes active;
        // B is loud at 800 ms and is ignored as a new candidate; at 1400 ms B has waited 600 ms
        // but only 800 ms have passed since 600, so it is ignored; at 1700 ms B becomes active.
        if (System.currentTimeMillis() - candidateSpeakerSince
                < this.context.getDisturbSpeakerThresholdInMs()) {
            Logging.d(TAG, "ignore this active speaker notify, too often to think it as a disturb");
            return;
        }

        if (System.currentTimeMillis() - lastSpeakerNotifyTime
                < this.context.getMinSpeakerNotifyIntervalInMs()) {
            Logging.d(TAG, "handleActiveSpeaker abort, interval time is smaller than minInterval");
            return;
        }
        UserInfo userInfo;
        // The new peer is looked up before the previous speaker's flag is cleared. If the new peer
        // is unknown, the previous speaker stays as it is.
        // 更新为当前话语者状态
        userInfo = getUserInfo(peerId); // 判定4
        if (null == userInfo) {
            Logging.e(TAG, "handleActiveSpeaker failed, because cannot find this user in userList");
            return;
        }
        // The old speaker's flag is cleared only after the new peer is known, so at most one user
        // carries the flag that this method sets.
        if (null != activeSpeakerId) {
            // 取消上一话语者状态
            UserInfo previousInfo = getUserInfo(activeSpeakerId);
            if (null != previousInfo) {
                previousInfo.mIsActiveSpeaker = false;
            }
        }
        userInfo.mIsActiveSpeaker = true;
        lastSpeakerNotifyTime = System.currentTimeMillis();
        activeSpeakerId = peerId;
        String finalPeerId = peerId;
        eventExecutor.runInOperationThread(() -> notifyActiveSpeakerChanged(finalPeerId));
    }

    private void notifyActiveSpeakerChanged(String activeSpeakerId) {
        SignalingEventListener listener = listenerRef.get();
        if (null != listener) {
            listener.onActiveSpeakerChanged(activeSpeakerId);
        }
    }

    /**
     * Drops the notification when self info or its id is null, even though the rename is about
     * another peer. The name is changed on the shared UserInfo object, and that same object is
     * passed to the listener.
     */
    public final void handleUserChangeName(JSONObject data) {

        if (null == data || context.getSelfUserInfo() == null || context.getSelfUserInfo()
                .mUserId == null) {
            Logging.e(TAG, "handleUserChangeName failed, NullPointerCheck failed");
            return;
        }
        String peerId = data.optString("peerId");
        String newName = data.optString("displayName");
        UserInfo userInfo = userInfos.get(peerId);
        if (null == userInfo) {
            Logging.e(TAG, "handleUserChangeName failed, cannot get userInfo, peerId:" + peerId);
            return;
        }

        userInfo.mUserName = newName;
        eventExecutor.runInOperationThread(() -> notifyUserInfoUpdated(userInfo));
    }

    private void notifyUserInfoUpdated(UserInfo userInfo) {
        SignalingEventListener listener = listenerRef.get();
        if (null != listener) {
            listener.onUserInfoChanged(userInfo);
        }
    }

    private void notifyRoomStorage(JSONObject roomStorage) {
        SignalingEventListener listener = listenerRef.get();
        if (null != listener) {
            listener.onRoomStorageDataReceived(roomStorage);
        }
    }

    /**
     * Passes the notification's data object to the listener unchanged.
     */
    public final void handleRoomStorageData(JSONObject json) {
        if (null == json) {
            Logging.w(TAG, "handleRoomStorageData failed, NullPointerCheck failed");
            return;
        }
        eventExecutor.runInOperationThread(() -> notifyRoomStorage(json));
    }

    /**
     * A missing "roler" value is read by optInt as 0 and stored as the new role.
     */
    public final void handleUserChangeRole(JSONObject data) {

        if (null == data || context.getSelfUserInfo() == null || context.getSelfUserInfo()
                .mUserId == null) {
            Logging.w(TAG, "handleUserChangeRole failed, NullPointerCheck failed");
            return;
        }

        // 更新用户角色
        String peerId = data.optString("peerId");
        // The role is changed on the shared UserInfo object before the callback is queued, so
        // readers on other threads may see it before the listener runs.
        int newRole = data.optInt("roler");
        UserInfo userInfo = userInfos.get(peerId);
        if (userInfo == null) {
            Logging.w(TAG, "handleUserChangeRole failed, cannot get userInfo, peerId:" + peerId);
            return;
        }
        userInfo.mRole = newRole;
        eventExecutor.runInOperationThread(() -> dispatchUserInfoChanged(userInfo));
    }

    /**
     * Notifies only on a real change, so setting the same state again produces no callback. The
     * listener always gets RoomStateChangeReason.NO_REASON.
     */
    public void setConnectState(final RoomConnectState newState) {
        if (roomConnectState != newState) {
            roomConnectState = newState;
            eventExecutor.runInOperationThread(() -> notifyConnectStateChanged(newState));
        }
    }

    /**
     * The JSON is parsed on the calling executor. Registration, and the ack to the server, happen
     * later on eventExecutor. updateConsumers also calls this with a null callback, and then no
     * ack is sent.
     */
    public final void createNewConsumer(JSONObject consumerJson, Ack callback) {
        ConsumerInfo consumerInfo = getConsumerInfoFromJson(consumerJson);
        if (null == consumerInfo) {
            Logging.e(TAG, "createNewConsumer failed, cannot get consumerInfo");
            return;
        }
        if ("video".equals(consumerInfo.kind)) {
            statsReporter
                    .onConsumerEvent(RoomBenchmark.Event2.NEW_VIDEO_CONSUMER_REQUEST,
                            consumerInfo.id);
        }
        eventExecutor.runInOperationThread(
                () -> createConsumerAndCallback(consumerInfo, callback));
    }

    /**
     * Runs on eventExecutor, so consumers.put in createConsumerIfNeeded happens on that executor.
     */
    private void createConsumerAndCallback(ConsumerInfo consumerInfo, Ack callback) {
        onNewConsumer(consumerInfo, callback);
    }

    private void notifyNewConsumer(ConsumerInfo consumerInfo) {
        SignalingEventListener listener = listenerRef.get();
        if (null != listener) {
            listener.onConsumerNeedCreate(consumerInfo);
        }
    }

    public final void onConsumerPaused(final JSONObject data) {
        requestExecutor.runInOperationThread(() -> handleConsumerPaused(data));
    }

    /**
     * Marks the consumer's producer as paused and lowers its peer's producing count by one before
     * notifying. Example: pausing a camera consumer lowers both the peer's mProducingVideoCount
     * and videoProducingCount by one. An unknown id is logged and ignored.
     */
    private void handleConsumerPaused(JSONObject data) {
        String id = data.optString("consumerId");
        ConsumerInfo consumer = consumers.get(id);
        if (null == consumer) {
            Logging.w(TAG, "handleConsumerPaused: " + id + ", but not find consumerInfo");
            return;
        }
        Logging.i(TAG, "handleConsumerPaused: " + id);
        consumer.producerPaused = true;
        updateProducingInfo(-1, consumer);
        eventExecutor.runInOperationThread(() -> notifyConsumerPaused(consumer));
    }

    /**
     * The reason argument is not passed on; the listener gets RoomStateChangeReason.NO_REASON. A
     * state equal to the current one produces no callback.
     */
    public void updateConnectState(RoomConnectState newState, RoomStateChangeReason reason) {
        if (roomConnectState != newState) {
            roomConnectState = newState;
            eventExecutor.runInOperationThread(() -> notifyRoomConnectState(newState));
        }
    }

    private void notifyConsumerPaused(ConsumerInfo consumerInfo) {
        SignalingEventListener listener = listenerRef.get();
        if (null == listener) {
            Logging.e(TAG, "handleConsumerPaused abort, because signalingEvents is null");
            return;
        }
        listener.onConsumerNeedPause(consumerInfo.id);
    }

    public final void onConsumerResumed(JSONObject data) {
        requestExecutor.runInOperationThread(() -> handleConsumerResumed(data));
    }

    /**
     * producerPaused is cleared before resumeSingleConsumer runs, because that method refuses
     * paused producers. The count goes up by one, the server resume is sent if the room is
     * CONNECTED, and then the listener is told.
     */
    private void handleConsumerResumed(JSONObject data) {
        String id = data.optString("consumerId");
        ConsumerInfo consumer = consumers.get(id);
        if (null == consumer) {
            Logging.w(TAG, "handleConsumerResumed: " + id + ", but not find consumerInfo");
            return;
        }
        Logging.i(TAG, "handleConsumerResumed: " + id);
        consumer.producerPaused = false;
        updateProducingInfo(1, consumer);
        resumeSingleConsumer(consumer);
        eventExecutor.runInOperationThread(() -> notifyConsumerResumed(consumer));
    }

    private void notifyConsumerResumed(ConsumerInfo consumerInfo) {
        SignalingEventListener listener = listenerRef.get();
        if (null == listener) {
            Logging.e(TAG, "handleConsumerResumed abort, because signalingEvents is null");
            return;
        }
        listener.onConsumerNeedResume(consumerInfo.id);
    }

    /**
     * Reached through handleConsumerClosed, which queues this on requestExecutor. Removal from
     * consumers therefore always happens on eventExecutor.
     */
    private void closeConsumerAsync(String consumerId) {
        eventExecutor.runInOperationThread(() -> closeConsumer(consumerId));
    }

    /**
     * The entry is removed before any check, so it is gone even when its transportInfo or the
     * listener is missing. Producing counts are not changed here.
     */
    private void closeConsumer(String consumerId) {
        ConsumerInfo consumerInfo = consumers.remove(consumerId);
        if (null == consumerInfo) {
            Logging.w(TAG, "closeConsumer failed, consumerInfo is null, consumerId:" + consumerId);
            return;
        }
        if (consumerInfo.transportInfo == null) {
            Logging.w(TAG, "closeConsumer failed, transportInfo is null, consumerId:" + consumerId);
            return;
        }
        SignalingEventListener listener = listenerRef.get();
        if (null == listener) {
            Logging.e(TAG, "just closeConsumer, not give callback, because listener is null");
            return;
        }
        Logging.i(TAG, "closeConsumer " + consumerInfo.toLogString());
        listener.onConsumerClosed(consumerId, consumerInfo.transportInfo.transportId);
    }

    /**
     * CONNECTED is not stored here. joinRoom stores it after the join request succeeds, because
     * joinRoom accepts only the CONNECTING and DISCONNECTED states. Every other socket state goes
     * straight to updateConnectState.
     */
    private void handleConnectChanged(RoomConnectState newState, RoomStateChangeReason reason) {
        Logging.i(TAG, "onConnectChanged, " + roomConnectState + " -> " + newState);

        switch (newState) {
            case CONNECTED:
                // 信令连接建立后加入房间
                joinRoomAsync();
                break;
            default:
                updateConnectState(newState, reason);
                break;
        }
    }

    /**
     * Used after a reconnect to bring the local consumer map in line with the join reply. Example:
     * local consumers {a, b} and server consumers [b, c] give a queued close for a and a new
     * consumer for c, and b is left alone. Closes are queued, so a still shows in the map until
     * eventExecutor removes it.
     */
    public final void updateConsumers(final JSONObject response) {
        try {
            JSONArray consumers = response.optJSONArray("consumers");
            if (null == consumers) {
                Logging.w(TAG,
                        "updateConsumers abort, can not get consumers from response");
                return;
            }

            // 遍历本地consumers,剔除服务端没有而本地存在的异常consumer
            for (String consumerId : this.consumers.keySet()) {
                if (hasConsumerInResponse(consumerId, consumers)) {
                    continue;
                }
                Logging.w(TAG, "closeConsumer after reconnect: " + consumerId);
                handleConsumerClosed(consumerId);
            }

            // An element that is not a JSON object makes getJSONObject throw. The catch block
            // below then ends the whole update, and later elements are skipped.
            for (int index = 0; index < consumers.length(); index++) {
                JSONObject consumerJson = consumers.getJSONObject(index);
                if (null == consumerJson) {
                    Logging.w(TAG, "updateConsumers encounter an null consumerJsonObj at " + index);
                    continue;
                }
                String consumerId = consumerJson.optString("id");
                if (TextUtils.isEmpty(consumerId)) {
                    Logging.e(TAG, "updateConsumers encounter an null consumerId, "
                            + consumerJson.toString());
                    continue;
                }

                if (!this.consumers.containsKey(consumerId)) {
                    createNewConsumer(consumerJson, null);
                }
            }
        } catch (JSONException e) {
            Logging.e(TAG, "updateConsumers encounter exception:" + e);
        }
    }

    /**
     * Brings userInfos in line with the "peers" array of the join reply. Missing local peers are
     * closed and unknown server peers are created; both are queued on requestExecutor. The size
     * logged at the end may not include those queued changes yet.
     */
    public final void updateUsers(final JSONObject response) {
        try {
            JSONArray peers = response.optJSONArray("peers");
            if (null == peers) {
                Logging.e(TAG, "updateUsers abort, can not get peers from response");
                return;
            }

            // 遍历本地peers,剔除服务端没有而本地存在的异常peer
            for (String peerId : userInfos.keySet()) {
                // hasConsumerInResponse only compares each element's "id" field, so it works for
                // the peer array too.
                if (hasConsumerInResponse(peerId, peers)) {
                    continue;
                }
                Logging.d(TAG, "removeUser after reconnect : " + peerId);
                closePeerAsync(peerId);
            }

            for (int index = 0; index < peers.length(); index++) {
                JSONObject peerJson = peers.getJSONObject(index);
                if (null == peerJson) {
                    Logging.e(TAG, "updateUsers encounter an null peerJsonObj at " + index);
                    continue;
                }
                String peerId = peerJson.optString(("id"));
                if (TextUtils.isEmpty(peerId)) {
                    Logging.e(TAG, "updateUsers encounter an null peerId, " + peerJson.toString());
                    continue;
                }
                if (!userInfos.containsKey(peerId)) {
                    createPeerAsync(peerJson);
                }
            }
            Logging.d(TAG, "updateUsers successful, peers size:" + userInfos.size());
        } catch (JSONException e) {
            Logging.e(TAG, "updateUsers encounter exception:" + e);
        }
    }

    /**
     * A linear scan, so callers that loop over the local map do local-size times array-size
     * comparisons. A null array gives false, so every local entry counts as missing.
     */
    public final boolean hasConsumerInResponse(String consumerId, JSONArray consumerList)
            throws JSONException {
        if (null == consumerList) {
            return false;
        }
        for (int index = 0; index < consumerList.length(); index++) {
            JSONObject consumerJson = consumerList.getJSONObject(index);
            if (null == consumerJson) {
                Logging.w(TAG, "hasConsumerInResponse encounter an null consumerJson at " + index);
                continue;
            }

            String id = consumerJson.optString("id");
            if (consumerId.equals(id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Chooses the producing category from kind and appData. Any video consumer whose appData text
     * contains "screen", for example an appData of {"source":"screen"}, counts as screen, and all
     * other video counts as camera. Kinds other than audio or video return false and change
     * nothing.
     */
    public boolean updateProducingInfo(int delta, ConsumerInfo consumerInfo) {
        if (null == consumerInfo || null == consumerInfo.peer) {
            Logging.w(TAG, "updateUserProducingInfo failed because consumerInfo param error");
            return false;
        }
        if ("audio".equals(consumerInfo.kind)) {
            updateUserProducingInfo(delta, consumerInfo.peer.mUserId,
                    "audio");
        } else if ("video".equals(consumerInfo.kind)) {
            if (consumerInfo.appData.indexOf("screen") != -1) {
                updateUserProducingInfo(delta, consumerInfo.peer.mUserId,
                        "screen");
            } else {
                updateUserProducingInfo(delta, consumerInfo.peer.mUserId,
                        "camera");
            }
        } else {
            Logging.w(TAG, "updateUserProducingInfo failed because of unknown mKind:"
                    + consumerInfo.kind);
            return false;
        }

        return true;
    }

    /**
     * Screen changes only the user's own count, while camera and audio also change the room-wide
     * counts from the base class. The delta is applied without bounds. Example: a user with one
     * audio producer and the active-speaker flag, given delta -1, drops to zero, loses the flag,
     * and activeSpeakerId becomes null.
     */
    public void updateUserProducingInfo(int delta, String peerId, String mediaKind) {
        if (TextUtils.isEmpty(peerId) || TextUtils.isEmpty(mediaKind)) {
            Logging.w(TAG,
                    "updateUserProducingInfo abort, peerId or kind is empty");
            return;
        }

        UserInfo userInfo = userInfos.get(peerId);
        if (userInfo == null) {
            Logging.w(TAG,
                    "updateUserProducingInfo abort, cannot get userInfo for peerId:"
                            + peerId);
            return;
        }

        switch (mediaKind) {
            case "camera":
                userInfo.mProducingVideoCount += delta;
                videoProducingCount += delta;
                break;
            case "screen":
                userInfo.mProducingScreenCount += delta;
                break;
            case "audio":
                userInfo.mProducingAudioCount += delta;
                if (userInfo.mProducingAudioCount == 0 && userInfo.mIsActiveSpeaker) {
                    userInfo.mIsActiveSpeaker = false;
                    this.activeSpeakerId = null;
                }
                audioProducingCount += delta;
                break;
            default:
                Logging.w(TAG,
                        "updateUserProducingInfo do nothing, because unknown kind:"
                                + mediaKind);
                return;
        }
        Logging.d(TAG, "updateUserProducingInfo peerId:" + peerId + ", a:"
                + userInfo.mProducingAudioCount + ", v:" + userInfo.mProducingVideoCount
                + ", s:" + userInfo.mProducingScreenCount);
        eventExecutor.runInOperationThread(() -> notifyUserInfoChanged(userInfo));
    }

    /**
     * The ack is sent only after the consumer is registered. For a self-produced consumer, or one
     * with an empty id, createConsumerIfNeeded returns false and the server request is never
     * acked.
     */
    public final void onNewConsumer(final ConsumerInfo consumer, final Ack callback) {
        if (!createConsumerIfNeeded(consumer)) {
            Logging.w(TAG, "onNewConsumer abort, create consumer failed");
            return;
        }

        if (callback != null) {
            callback.call();
        }
    }

    @Override
    public void onStateChange(RoomConnectState newState, RoomStateChangeReason reason) {
        // Each socket callback only queues its work on requestExecutor, and handling happens
        // there.
        requestExecutor.runInOperationThread(() -> handleConnectChanged(newState, reason));
    }

    @Override
    public void onRequest2(JSONObject request, Ack callback) {
        requestExecutor.runInOperationThread(() -> handleRequest(request, callback));
    }

    @Override
    public void onNotify(final JSONObject notification) {
        requestExecutor.runInOperationThread(() -> handleNotification(notification));
    }

    @Override
    public void onError(ErrorInfo errorInfo) {
        // Error reports take two hops: requestExecutor, then eventExecutor, where the listener is
        // called.
        requestExecutor.runInOperationThread(() -> reportErrorAsync(errorInfo));
    }

    private void reportErrorAsync(ErrorInfo errorInfo) {
        eventExecutor.runInOperationThread(() -> forwardError(errorInfo));
    }

    private void forwardError(ErrorInfo errorInfo) {
        SignalingEventListener listener = listenerRef.get();
        if (null != listener) {
            listener.onError(errorInfo);
        }
    }

    private void notifyError(ErrorInfo errorInfo) {
        SignalingEventListener listener = listenerRef.get();
        if (null != listener) {
            listener.onError(errorInfo);
        }
    }

    /**
     * Accepts CONNECTING for a first join and DISCONNECTED for a reconnect after the socket
     * dropped. In any other state it reports an error and does nothing.
     */
    private void joinRoom() {
        if (this.roomConnectState
                != RoomConnectState.CONNECTING
                && this.roomConnectState
                != RoomConnectState.DISCONNECTED) {
            reportError("69001", "join failed, mRoomConnectState is "
                    + "not in CONNECTING or DISCONNECTED State, but in " + this.roomConnectState);
            return;
        }

        if (this.context.getSelfUserInfo() == null) {
            reportError("69001", "join failed, NullPointerCheck failed");
            return;
        }

        Logging.i(TAG, "join()");
        try {
            //step1,开始prepare音视频依赖参数
            if (TextUtils.isEmpty(mediaParams.getLocalRtpCapabilities())) {
                if (!prepareForMedia()) {
                    Logging.e(TAG, "join failed, prepareForMedia failed");
                    //prepareForMedia方法失败时已经反馈过错误消息
                    return;
                }
            }

            //step2, 发送join请求,接收返回和发送peer信息
            JSONObject response = sendJoinRoomRequest();
            if (null == response) {
                reportError("69001", "join failed, sendJoinRoomRequest failed");
                return;
            }

            //赋值当前房间里的用户
            updateUsers(response);
            // Computed before setConnectState overwrites the state. A join that started from
            // DISCONNECTED is treated as a reconnect.
            boolean isReconnected =
                    RoomConnectState.DISCONNECTED == this.roomConnectState;
            if (isReconnected) {
                // On a reconnect, ICE is restarted on the server before the state becomes
                // CONNECTED. The listener's onIceNeedRestart is called directly on this executor,
                // not through eventExecutor.
                restartIceForTransports();
                SignalingEventListener listener = listenerRef.get();
                if (listener != null) {
                    listener.onIceNeedRestart();
                }
            }
            setConnectState(RoomConnectState.CONNECTED);
            statsReporter.onEvent(RoomBenchmark.Event2.ROOM_CONNECTED);
            // Consumers are matched against the join reply only on a reconnect, after the state is
            // CONNECTED.
            if (isReconnected) {
                updateConsumers(response);
            }

        } catch (Exception e) {
            Logging.e(TAG, "join() failed:", e);
            reportError("69001", "join Encounter Exception");
            // Any exception ends with destroy3, which shuts down both executors. This instance
            // cannot join again after that.
            destroy3();
        }
    }

    public final boolean hasErrorCode(@NotNull JSONObject data) {
        return data.has("errCode");
    }

    /**
     * Returns true and reports the error when the reply has errCode. A missing errMsg is reported
     * as an empty string. Callers use true to stop without reporting a second error.
     */
    public final boolean checkErrorResponse(@NotNull JSONObject errorRes) {
        if (!errorRes.has("errCode")) {
            return false;
        }
        reportError(errorRes.optString("errCode"), errorRes.optString("errMsg"));
        return true;
    }

    /**
     * Logs at once and queues the ErrorInfo on eventExecutor. The listener therefore hears about
     * the error after the caller has already returned.
     */
    public final void reportError(String errCode, String errMsg) {
        Logging.w(TAG, "errCode: " + errCode + ", reportError: " + errMsg);
        ErrorInfo errorInfo = new ErrorInfo(errCode, errMsg);
        eventExecutor.runInOperationThread(() -> notifyError(errorInfo));
    }

    /**
     * Asks for a transport that produces but does not consume, with SCTP capabilities requested
     * and TCP forced according to the context flag. Nested reply objects are stored as JSON text,
     * and missing keys are stored as empty strings.
     */
    public final boolean createSendTransport2() {
        JSONObject requestInfo = new JSONObject();
        JsonUtils.jsonPut(requestInfo, "forceTcp", context.getForceTcpFlag());
        JsonUtils.jsonPut(requestInfo, "producing", Boolean.TRUE);
        JsonUtils.jsonPut(requestInfo, "consuming", Boolean.FALSE);
        JsonUtils.jsonPut(requestInfo, "sctpCapabilities", Boolean.TRUE);
        JSONObject response = sendRequest("createWebRtcTransport", requestInfo);
        if (null == response) {
            Logging.w(TAG, "createSendTransport failed, because send signal request failed");
            reportError("69001", "createSendTransport failed, webRtcTransportInfo is null");
            return false;
        }

        Logging.i(TAG, "createSendTransport() response:" + response);
        if (checkErrorResponse(response)) {
            return false;
        }
        this.mediaParams.setSendTransportId(response.optString("id"));//发布流transport的标识符
        this.mediaParams.setSendIceParameters(response.optString("iceParameters"));
        this.mediaParams.setSendIceCandidates(response.optString("iceCandidates"));
        this.mediaParams.setSendDtlsParameters(response.optString("dtlsParameters"));
        this.mediaParams.setSendSctpParameters(response.optString("sctpParameters"));
        return true;
    }

    public final void joinRoomAsync() {
        requestExecutor.runInOperationThread(this::joinRoom);
    }

    /**
     * Returns true only for a reply with no errCode whose "closed" value is false. A missing
     * "closed" key counts as closed. When the receive-transport check is on, a closed or failed
     * transport with no consumer on it returns false without any error being reported, because
     * this check runs before checkErrorResponse.
     */
    public boolean checkTransportOnServerSide(String transportId, boolean isNeedCheckConsumer) {
        JSONObject requestInfo = new JSONObject();
        JsonUtils.jsonPut(requestInfo, "transportId", transportId);

        Logging.i(TAG, "checkTransportOnServerSide " + transportId + ", isRecv:"
                + isNeedCheckConsumer);
        JSONObject response = sendRequest("getTransportStats", requestInfo);

        if (null == response) {
            reportError("69021", "cannot get transport stat from server");
            return false;
        }

        // server message
        boolean transportClosed = response.optBoolean("closed", true);

        // 接收端transport上没有consumer时忽略异常状态
        if (isNeedCheckConsumer && (transportClosed || hasErrorCode(response))
                && !hasConsumerForTransport(transportId)) {
            Logging.w(TAG, "ignore abnormal stat for recvTransport, because no consumer on it");
            return false;
        }

        if (checkErrorResponse(response)) {
            Logging.e(TAG, "checkTransportOnServerSide have err, please check err notify");
            return false;
        }

        if (transportClosed) {
            reportError("69022", "transport have closed");
            return false;
        }

        return true;
    }

    /**
     * When the send transport fails the server check, the method returns and receive transports
     * are not restarted either. Each receive transport is checked and restarted on its own, and a
     * failing one is skipped.
     */
    public final void restartIceForTransports() {

        if (!checkTransportOnServerSide(this.mediaParams.getSendTransportId(), false)) {
            return;
        }

        // The stored parameters are kept when the request fails or the reply has no
        // iceParameters.
        String newIceParameters = restartIce(this.mediaParams.getSendTransportId());
        if (!TextUtils.isEmpty(newIceParameters)) {
            this.mediaParams.setSendIceParameters(newIceParameters);
        }

        for (Map.Entry<String, String> pair : this.mediaParams.getRecvTransports().entrySet()) {
            String recvTransportId = pair.getKey();
            if (!checkTransportOnServerSide(recvTransportId, true)) {
                continue;
            }

            newIceParameters = restartIce(recvTransportId);
            if (!TextUtils.isEmpty(newIceParameters)) {
                this.mediaParams.updateRecvIceParameters(recvTransportId, newIceParameters);
            }
        }
    }

    /**
     * An error reply is reported but still passed to optString. A reply without iceParameters
     * gives an empty string, so the caller keeps the old parameters.
     */
    public String restartIce(String transportId) {
        Logging.i(TAG, "restartIce, transportId:" + transportId);
        JSONObject data = new JSONObject();
        JsonUtils.jsonPut(data, "transportId", transportId);
        JSONObject response = sendRequest("restartIce", data);
        if (null == response) {
            Logging.w(TAG, "restartIce failed, because send signaling request failed");
            return null;
        }
        checkErrorResponse(response);
        return response.optString("iceParameters");
    }

    public final void createPeerAsync(JSONObject data) {
        requestExecutor.runInOperationThread(() -> createPeer(data));
    }

    /**
     * Your own entry reuses the context's self UserInfo, updated from the JSON, so userInfos and
     * the context share one object. put replaces any entry with the same id. The listener's
     * onUserEnter is queued for your own entry as well.
     */
    private void createPeer(JSONObject peInfoJson) {
        UserInfo userInfo;
        if (isMySelf(peInfoJson)) {
            userInfo = context.getSelfUserInfo();
            userInfo.mIsMySelf = true;
            userInfo.updateUserInfo(peInfoJson);
        } else {
            userInfo = new UserInfo(peInfoJson, isMySelf(peInfoJson));
        }
        this.userInfos.put(userInfo.mUserId, userInfo);
        Logging.i(TAG, "createPeer peerId:" + userInfo.mUserId + ", name:" + userInfo.mUserName);

        eventExecutor.runInOperationThread(() -> notifyUserEnter(userInfo));
    }


    private void notifyUserEnter(UserInfo userInfo) {
        SignalingEventListener listener = listenerRef.get();
        if (null == listener) {
            Logging.w(TAG, "cannot give onUserEnter notify, mSignalEventsListener is null");
            return;
        }

        listener.onUserEnter(userInfo);
    }

    /**
     * Compares the self user id with the peer JSON's "id". A null peer, null self info or empty
     * self id gives false.
     */
    public final boolean isMySelf(JSONObject peerInfo) {
        if (peerInfo == null || context.getSelfUserInfo() == null) {
            Logging.w(TAG, "get isMySelf info failed, NullPointCheck failed");
            return false;
        }
        String mySelfId = context.getSelfUserInfo().mUserId;

        if (TextUtils.isEmpty(mySelfId)) {
            Logging.w(TAG, "get isMySelf info failed, cannot get mySelfId");
            return false;
        }
        return mySelfId.equals(peerInfo.optString("id"));
    }

    /**
     * A result of true means a reply arrived. The reply content is not checked.
     */
    private Object sendCustomBroadcastRequest(String peersId, String message) throws Exception {
        JSONObject data = new JSONObject();
        JsonUtils.jsonPut(data, "peersId", peersId);
        JsonUtils.jsonPut(data, "msg", message);
        JSONObject response = sendRequest("customBroadcast", data);
        return null != response;
    }

    /**
     * Requires a non-null transportInfo, which is read without a check. Once the request is sent,
     * any reply gives true, and an errCode in the reply is only reported.
     */
    public final boolean resumeSingleConsumer(@NotNull ConsumerInfo consumerInfo) {
        if (roomConnectState != RoomConnectState.CONNECTED) {
            Logging.w(TAG, "resumeSingleConsumer failed, because is not connected, but "
                    + roomConnectState);
            return false;
        }
        if (consumerInfo.producerPaused) {
            Logging.w(TAG, "resumeSingleConsumer failed, because the producer is paused");
            return false;
        }
        String transportId = consumerInfo.transportInfo.transportId;
        //空参数检查
        if (TextUtils.isEmpty(transportId)) {
            Logging.w(TAG, "resumeSingleConsumer abort, because transportId is empty");
            return false;
        }

        Logging.i(TAG, "resumeSingleConsumer: " + consumerInfo.toLogString());
        JSONObject data = new JSONObject();
        JsonUtils.jsonPut(data, "consumerId", consumerInfo.id);
        JsonUtils.jsonPut(data, "transportId", transportId);

        JSONObject response = sendRequest("resumeConsumer", data);
        if (null == response) {
            Logging.w(TAG, "resumeSingleConsumer abort, because response is null");
            return false;
        }
        checkErrorResponse(response);
        return true;
    }

    /**
     * @param consumerInfo 待恢复拉流的consumer
     * @return 单个consumer恢复拉流操作请求是否成功
     */
    private Object resumeConsumerWithResult(@NotNull ConsumerInfo consumerInfo) throws Exception {

        // The state check repeats the one in resumeSingleConsumer, which runs next.
        if (roomConnectState != RoomConnectState.CONNECTED) {
            Logging.w(TAG,
                    "resumeConsumerWithResult abort, Room is not in CONNECTED state, but in:"
                            + roomConnectState);
            return false;
        }

        return resumeSingleConsumer(consumerInfo);
    }

    private void resumeConsumer(@NotNull ConsumerInfo consumerInfo) {
        // Same checks as resumeConsumerWithResult, but the result is dropped because
        // resumeConsumerAsync does not wait.
        if (roomConnectState != RoomConnectState.CONNECTED) {
            Logging.w(TAG,
                    "resumeConsumer abort, Room is not in CONNECTED state, but in:"
                            + roomConnectState);
            return;
        }

        resumeSingleConsumer(consumerInfo);
    }

    /**
     * @return 是否已离开房间
     */
    private Object leaveRoom2() throws Exception {
        // Only CONNECTING or CONNECTED can leave. The fresh latch has no waiter, so the close runs
        // inline on this executor. The state then moves to DISCONNECTED.
        if (RoomConnectState.CONNECTING == roomConnectState
                || RoomConnectState.CONNECTED == roomConnectState) {

            Logging.d(TAG, "leaveRoom()");
            releaseSignalClient(new CountDownLatch(1));

            updateConnectState(RoomConnectState.DISCONNECTED, RoomStateChangeReason.NORMAL_DISCONNECT);
            return true;
        }
        Logging.w(TAG, "leave failed, because Room is connecting or connected");
        return false;
    }

    private Object beginJoin(String roomId) throws Exception {
        // Any state other than CONNECTING or CONNECTED may start a join. The new SocketIoSignaling
        // gets this object as its listener, and the state becomes CONNECTING after it is built.
        if (RoomConnectState.CONNECTING != roomConnectState
                && RoomConnectState.CONNECTED != roomConnectState) {
            signalClient = new SocketIoSignaling(roomId, context, this);
            setConnectState(RoomConnectState.CONNECTING);
            return true;
        }
        Logging.w(TAG, "join failed, because Room is connecting or connected");
        return false;
    }

    private void notifyUserInfoChanged(UserInfo userInfo) {
        SignalingEventListener listener = listenerRef.get();
        if (null != listener) {
            listener.onUserInfoChanged(userInfo);
        }
    }

    private void dispatchUserInfoChanged(UserInfo userInfo) {
        SignalingEventListener listener = listenerRef.get();
        if (null != listener) {
            listener.onUserInfoChanged(userInfo);
        }
    }

    /**
     * Queues the close on requestExecutor and waits up to 1500 ms for the latch. After a timeout
     * or interrupt it returns anyway, and the close may still be pending.
     */
    public final void syncReleaseSignalClient() {
        final CountDownLatch latch = new CountDownLatch(1);
        requestExecutor.runInOperationThread(() -> releaseSignalClientAsync(latch));

        try {
            latch.await(1500L, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Logging.e(TAG, "syncReleaseSignalClient encounter exception:" + e);
        }
    }

    public final void releaseSignalClient(CountDownLatch completion) {
        // The field is copied to a local before closing. countDown always runs, so a waiter in
        // syncReleaseSignalClient is released even when there was no client.
        SocketIoSignaling client = this.signalClient;
        if (client != null) {
            client.close();
            signalClient = null;
        }

        completion.countDown();
    }

    /**
     * @return 角色变更请求是否发送成功
     */
    private Object setRole(int newRole) throws Exception {
        // A result of true only means a reply arrived. Any errCode in it is not inspected.
        if (roomConnectState != RoomConnectState.CONNECTED) {
            Logging.w(TAG, "setRole failed, because room is not connected");
            return false;
        }
        JSONObject data = new JSONObject();
        JsonUtils.jsonPut(data, "roler", newRole);
        Logging.i(TAG, "setRole, newRole: " + newRole);
        JSONObject response = sendRequest("changeRoler", data);
        return null != response;
    }

    private Object sendStatReport(String peerId, JSONObject statReport) throws Exception {
        // The first argument, named peerId, is used as the request method name by
        // sendRequestNoWait.
        if (!this.isConnected()) {
            Logging.e(TAG, "sendStatReport failed, because room is not connected");
            return false;
        }

        return sendRequestNoWait(peerId, statReport);
    }

    private Object changeName(String newName, String toWho) throws Exception {

        // 房间状态检查
        if (roomConnectState != RoomConnectState.CONNECTED) {
            Logging.e(TAG, "changeName failed, because room is not connected");
            return false;
        }

        JSONObject data = new JSONObject();
        JsonUtils.jsonPut(data, "displayName", newName);
        JsonUtils.jsonPut(data, "toPeer", toWho);
        JSONObject response = sendRequest("changeName", data);
        if (response == null) {
            return false;
        }
        return true;
    }

    private Object sendRoomStorage(String op, String key, String value)
            throws Exception {

        // The op argument goes out as the "type" field. There is no connect-state check, so this
        // works in any state that still has a signalClient.
        JSONObject data = new JSONObject();
        JsonUtils.jsonPut(data, "type", op);
        JsonUtils.jsonPut(data, "key", key);
        JsonUtils.jsonPut(data, "value", value);
        JSONObject response = sendRequest("roomStorage", data);
        return response != null;
    }

    private Object requestRoomStorage()
            throws Exception {
        // The query carries an empty data object, and the raw reply is returned as is.
        if (roomConnectState != RoomConnectState.CONNECTED) {
            Logging.w(TAG, "requestRoomStorage failed because room is not connecting");
            return null;
        }
        JSONObject data = new JSONObject();
        return sendRequest("storageQuery", data);

    }

    private Object syncDocInfo(JSONObject doc, JSONObject canvas, JSONObject fabric)
            throws Exception {
        // The three parts are nested under "info". handleWhiteBoardData receives the matching
        // syncDocInfo notifications from other peers.
        JSONObject data = new JSONObject();
        JsonUtils.jsonPut(data, "doc", doc);
        JsonUtils.jsonPut(data, "canvas", canvas);
        JsonUtils.jsonPut(data, "fabric", fabric);
        JSONObject info = new JSONObject();
        JsonUtils.jsonPut(info, "info", data);
        JSONObject response = sendRequest("syncDocInfo", info);
        return response != null;
    }

    private Object sendChatMessage(String message, String to)
            throws Exception {
        // 房间状态检查
        if (roomConnectState != RoomConnectState.CONNECTED) {
            Logging.w(TAG,
                    "sendMessage abort, Room is not in CONNECTED state, but in:"
                            + roomConnectState);
            return false;
        }
        // 参数检查
        if (TextUtils.isEmpty(message)) {
            Logging.w(TAG, "sendMessage failed, because message is empty");
            return false;
        }

        JSONObject data = new JSONObject();
        JsonUtils.jsonPut(data, "chatMessage", message);
        JsonUtils.jsonPut(data, "from", this.context.getSelfUserInfo().mUserId);
        JsonUtils.jsonPut(data, "to", TextUtils.isEmpty(to) ? "all" : to);

        JSONObject response = sendRequest("chatMessage", data);
        return response != null;
    }

    /**
     * Self info is assumed to be non-null. The sender's own echo is ignored, and a message counts
     * as private when its "to" equals the self id. An unknown sender gives a ChatMessage with a
     * null user.
     */
    public final void handleChatMessage(JSONObject data) {
        if (null == data) {
            Logging.w(TAG, "handleChatMessage failed, data is null");
            return;
        }
        // 忽略自己发布的消息
        String fromPeerId = data.optString("peerId");
        if (this.context.getSelfUserInfo().mUserId.equals(fromPeerId)) {
            Logging.d(TAG, "receive the message sent by me, ignore it");
            return;
        }

        boolean isPrivateString = this.context.getSelfUserInfo().mUserId.equals(data.optString("to"));

        ChatMessage message = new ChatMessage(this.userInfos.get(fromPeerId),
                data.optString("chatMessage"), isPrivateString);
        eventExecutor.runInOperationThread(() -> notifyChatMessage(message));
    }

    private void notifyChatMessage(ChatMessage message) {
        SignalingEventListener listener = listenerRef.get();
        if (null != listener) {
            listener.onRoomTextMsgReceived(message);
        }
    }

    /**
     * The whiteboard listener is called directly on the request side. After that,
     * onWhiteBoardOpen(true) is queued for the main listener on each accepted message, not just
     * the first.
     */
    public final void handleWhiteBoardData(JSONObject data) {
        // 忽略自己消息
        if (null == data || context.getSelfUserInfo() == null || null == whiteBoardListener) {
            Logging.w(TAG, "handleWhiteBoardData failed, NullPointerCheck failed");
            return;
        }
        String fromPeerId = data.optString("peerId");
        if (context.getSelfUserInfo().mUserId.equals(fromPeerId)) {
            Logging.d(TAG, "handleWhiteBoardData receive the message sent by me, ignore it");
            return;
        }

        whiteBoardListener.onWhiteBoardDataReceived(data);
        eventExecutor.runInOperationThread(() -> notifyWhiteBoardOpen());
    }

    /**
     * handleNotification reads this payload as a string, so it is passed on unparsed.
     */
    public final void handleCustomBroadcast(String data) {
        if (null == data) {
            Logging.w(TAG, "handleCustomBroadcast failed, NullPointerCheck failed");
            return;
        }

        eventExecutor.runInOperationThread(() -> notifyRoomCustomBroadcast(data));
    }

    private void notifyWhiteBoardOpen() {
        SignalingEventListener listener = listenerRef.get();
        if (null != listener) {
            listener.onWhiteBoardOpen(true);
        }
    }

    /**
     * @param producerId 对应的producerId
     * @return 通知后台关闭指定Producer，成功返回true，失败返回false
     */
    private Object closeProducer(String producerId) throws Exception {
        // Once the state and id checks pass, true is returned whether a reply arrives or not. An
        // errCode reply is only reported.
        if (roomConnectState != RoomConnectState.CONNECTED) {
            Logging.w(TAG,
                    "closeProducer abort, Room is not in CONNECTED state, but in:"
                            + roomConnectState);
            return false;
        }

        if (producerId == null) {
            Logging.w(TAG, "closeProducer failed, producerId is null");
            return false;
        }
        JSONObject data = new JSONObject();
        JsonUtils.jsonPut(data, "producerId", producerId);
        Logging.i(TAG, "closeProducer id:" + producerId);
        JSONObject response = sendRequest("closeProducer", data);
        if (null != response) {
            checkErrorResponse(response);
        }
        return true;
    }


    private Object pauseConsumer(String consumerId) throws Exception {
        // A result of true means a reply arrived. Any errCode is reported to the listener and not
        // returned.
        if (roomConnectState != RoomConnectState.CONNECTED) {
            Logging.w(TAG,
                    "pauseConsumer abort, Room is not in CONNECTED state, but in:"
                            + roomConnectState);
            return false;
        }

        if (consumerId == null) {
            Logging.w(TAG, "pauseConsumer abort, because consumerId is null");
            return false;
        }

        Logging.i(TAG, "pauseConsumer consumerId:" + consumerId);
        JSONObject data = new JSONObject();
        JsonUtils.jsonPut(data, "consumerId", consumerId);

        JSONObject response = sendRequest("pauseConsumer", data);
        if (null == response) {
            Logging.w(TAG,
                    "pauseConsumer abort, because response is null");
            return false;
        }
        checkErrorResponse(response);
        return true;
    }

    private Object requestDataProduceId(
            SendTransport sendTransport, String sctpStreamParamters, String label, String protocol,
            String appData) throws Exception {
        String produceId = null;
        // Gives null when the room is not CONNECTED or the transport is null. Otherwise it gives
        // what fetchDataProduceId returns, which may be an empty string.
        if (roomConnectState != RoomConnectState.CONNECTED) {
            Logging.w(TAG,
                    "requestDataProduceId abort, Room is not in CONNECTED state, but in:"
                            + roomConnectState);
            return produceId;
        }

        if (null == sendTransport) {
            Logging.w(TAG, "requestDataProduceId failed, because transport is null");
            return produceId;
        }
        produceId = fetchDataProduceId(
                sendTransport, sctpStreamParamters, label, protocol, appData);
        return produceId;
    }

    private Object requestProduceId(Transport sendTransport, String kind, String rtpParameters,
                                    String appData) throws Exception {

        String produceId = null;
        // Gives null before any request when the room is not CONNECTED or the transport is null.
        // Otherwise the result and error reports come from fetchProduceId2.
        if (roomConnectState != RoomConnectState.CONNECTED) {
            Logging.w(TAG,
                    "requestProduceId abort, Room is not in CONNECTED state, but in:"
                            + roomConnectState);
            return produceId;
        }

        if (null == sendTransport) {
            Logging.w(TAG, "requestProduceId failed, because transport is null");
            return produceId;
        }
        produceId = fetchProduceId2(sendTransport, kind, rtpParameters, appData);
        return produceId;
    }

    private void connectRtcTransport(Transport transport, String dtlsParameters) {
        // The DTLS string is turned into a JSON object before sending. A missing reply is reported
        // here, and an errCode reply through checkErrorResponse.
        if (roomConnectState != RoomConnectState.CONNECTED) {
            Logging.w(TAG,
                    "requestConnectRtcTransport abort, Room is not in CONNECTED state, but in:"
                            + roomConnectState);
            return;
        }

        if (null == transport) {
            Logging.w(TAG, "requestConnectRtcTransport failed, NullPointerCheck failed");
            return;
        }
        JSONObject data = new JSONObject();
        JsonUtils.jsonPut(data, "transportId", transport.getId());
        JsonUtils.jsonPut(data, "dtlsParameters", JsonUtils.toJsonObject(dtlsParameters));
        Logging.i(TAG, "requestConnectRtcTransport id:" + transport.getId());
        JSONObject response = sendRequest("connectWebRtcTransport", data);

        if (null == response) {
            reportError("69002", "connectWebRtcTransport failed, response is null");
            return;
        }

        checkErrorResponse(response);
    }

    /**
     * Sends a request and waits on the socket through requestSync. It gives null when there is no
     * client or requestSync returns null. It does not check for errCode; callers do that.
     */
    public final JSONObject sendRequest(String method, JSONObject data) {
        if (null == signalClient) {
            Logging.w(TAG, "sendRequest failed, mSignalClient is null");
            return null;
        }
        JSONObject request = SocketIoUtils.generateJsonObject(method, data);
        return signalClient.requestSync(request);
    }

    /**
     * Posts the request and returns at once. A result of true only means the socket was handed the
     * request.
     */
    public final boolean sendRequestNoWait(String printTag, JSONObject data) {
        if (null == signalClient) {
            Logging.w(TAG, "sendRequest failed, mSignalClient is null");
            return false;
        }
        JSONObject request = SocketIoUtils.generateJsonObject(printTag, data);
        signalClient.postRequest(request);
        return true;
    }


    private void notifyRoomConnectState(RoomConnectState newState) {
        SignalingEventListener listener = listenerRef.get();
        if (null != listener) {
            listener.onRoomConnectStateChanged(
                    newState, RoomStateChangeReason.NO_REASON);
        }
    }

    private void notifyConnectStateChanged(RoomConnectState newState) {
        SignalingEventListener listener = listenerRef.get();
        if (null != listener) {
            listener.onRoomConnectStateChanged(newState, RoomStateChangeReason.NO_REASON);
        }
    }

    /**
     * Empty ids are rejected before queuing, and closePeer runs later on requestExecutor.
     */
    public final void closePeerAsync(String peerId) {
        if (TextUtils.isEmpty(peerId)) {
            Logging.e(TAG, "closePeer failed, peerId is empty");
            return;
        }
        requestExecutor.runInOperationThread(() -> closePeer(peerId));
    }

    /**
     * Takes two hops, first requestExecutor and then eventExecutor, where the consumer is removed
     * and the listener is told.
     */
    public final void handleConsumerClosed(String consumerId) {
        requestExecutor.runInOperationThread(() -> closeConsumerAsync(consumerId));
    }

    /**
     * The data is only logged. The same error is reported whatever the data holds, even when it is
     * null.
     */
    public final void handleMediaOffline(JSONObject data) {
        if (null == data) {
            Logging.e(TAG, "handleMediaOffLine, data is null");
        } else {
            Logging.e(TAG, "handleMediaOffLine, data: " + data.toString());
        }
        reportError("70002", "MediaNode offline");
    }

    public final boolean hasConsumerForTransport(String transportId) {
        // Every entry this class puts into consumers has a transportInfo, and the comparison below
        // relies on that. Self-produced consumers are counted too, because they are stored as
        // well.
        for (ConsumerInfo consumerInfo : this.consumers.values()) {
            if (transportId.equals(consumerInfo.transportInfo.transportId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The consumer is stored before the self check, so self-produced consumers stay in the map and
     * take part in the reconnect and transport checks, but the listener is never asked to create
     * them. Requires a non-null peer, which getConsumerInfoFromJson always sets.
     */
    public final boolean createConsumerIfNeeded(ConsumerInfo consumerInfo) {
        if (TextUtils.isEmpty(consumerInfo.id)) {
            Logging.e(TAG, "createConsumerIfNeeded failed, consumerId is empty");
            return false;
        }

        Logging.i(TAG, "createConsumerIfNeeded " + consumerInfo.toLogString());
        consumers.put(consumerInfo.id, consumerInfo);// 放到缓存列表中

        // 自己发布的流不需要消费
        if (context.getSelfUserInfo().mUserId.equals(consumerInfo.peer.mUserId)) {
            Logging.w(TAG, "Produced by myself, no need to consume");
            return false;
        }
        eventExecutor.runInOperationThread(() -> notifyNewConsumer(consumerInfo));
        return true;
    }

    /**
     * Removing your own entry moves the room to FAILED instead of calling onUserExit. The peer's
     * consumers are not closed here; they leave through their own consumerClosed notifications.
     */
    private void closePeer(String peerId) {
        Logging.i(TAG, "closePeer:" + peerId);
        UserInfo user = userInfos.remove(peerId);
        if (null == user) {
            Logging.w(TAG, "cannot get userInfo for " + peerId + " when closePeer");
            return;
        }

        if (user.mIsMySelf) {
            setConnectState(RoomConnectState.FAILED);
        } else {
            eventExecutor.runInOperationThread(() -> notifyUserExit(user));
        }
    }

    private void notifyUserExit(UserInfo userInfo) {
        SignalingEventListener listener = listenerRef.get();
        if (null == listener) {
            Logging.w(TAG, "cannot give onUserExit notify, mSignalEventsListener is null");
            return;
        }
        listener.onUserExit(userInfo);
    }

    /**
     * The CLOSED guard makes a second call return false without doing anything. The maps are
     * cleared first, then the socket close is awaited for up to 1500 ms, and only then are the
     * executors shut down.
     */
    public boolean destroy3() {
        if (RoomConnectState.CLOSED == roomConnectState) {
            Logging.w(TAG, "destroy aborted, because mRoomConnectState is CLOSED");
            return false;
        }
        Logging.d(TAG, "destroy()");

        setConnectState(RoomConnectState.CLOSED);

        this.userInfos.clear();
        mediaParams.clear();
        consumers.clear();

        syncReleaseSignalClient();
        requestExecutor.shutDown();
        eventExecutor.shutDown();
        return true;
    }

    /**
     * A missing reply, or a reply without "id", gives an empty string. appData or SCTP parameters
     * that are not valid JSON give null. An errCode reply is not reported here, and the protocol
     * argument is not sent.
     */
    public final String fetchDataProduceId(SendTransport sendTransport,
                                           String sctpStreamParamters, String label,
                                           String protocol, String appData) {
        Logging.i(TAG, "fetchDataProduceId: transportId:" + sendTransport.getId());
        try {
            JSONObject objData = new JSONObject();
            JSONObject objAppData = new JSONObject(appData);

            JsonUtils.jsonPut(objData, "transportId", sendTransport.getId());
            JsonUtils.jsonPut(objData, "label", label);
            JsonUtils.jsonPut(objData, "sctpStreamParameters", new JSONObject(sctpStreamParamters));
            JsonUtils.jsonPut(objData, "appData", objAppData);
            Logging.v(TAG, "objData :" + objData.toString());
            JSONObject response = sendRequest("produceData", objData);
            String id = "";
            if (response == null) {
                Logging.e(TAG, "fetchDataProduceId failed, response is null");
                return id;
            }
            Logging.v(TAG, "response :" + response.toString());
            if (response.has("id")) {
                id = response.getString("id");
            } else {
                Logging.w(TAG, "empty data producer id");
            }
            return id;
        } catch (JSONException e) {
            Logging.e(TAG, "fetchProduceId encounter exception:", e);
            return null;
        }
    }

    /**
     * Invalid appData or RTP JSON, or a reply without "id", is caught below, reported and returns
     * null. An errCode reply is reported by checkErrorResponse. An empty id is reported but still
     * returned.
     */
    public final String fetchProduceId2(Transport sendTransport,
                                        String kind, String rtpParameters, String appData) {
        Logging.i(TAG, "fetchProduceId: transportId:" + sendTransport.getId() + ", kind:" + kind + ", appData:" + appData);
        try {
            JSONObject objData = new JSONObject();
            JSONObject objAppData = new JSONObject(appData);

            JsonUtils.jsonPut(objData, "transportId", sendTransport.getId());
            JsonUtils.jsonPut(objData, "kind", kind);
            JsonUtils.jsonPut(objData, "rtpParameters", new JSONObject(rtpParameters));
            JsonUtils.jsonPut(objData, "appData", objAppData);
            JSONObject response = sendRequest("produce", objData);

            if (null == response) {
                // When there is no reply, the error code depends on the source taken from appData
                // and on kind. Example: a camera source with kind "audio" reports the microphone
                // message, and a camera source with any other kind reports the camera message. An
                // unknown or null source falls back to the general code.
                String mediaSource = MediaSource.getMediaSourceFromAppData(appData);
                if (null == mediaSource) {
                    Logging.e(TAG, "fetchProduceId(), mediaSource is null");
                    reportError("69015", "the response of produce is null, may timeout");
                    return null;
                }

                switch (mediaSource) {
                    case "camera":
                        if (kind.equals("audio")) {
                            reportError("69011", "the response of microphone produce is null, may timeout");
                        } else {
                            reportError("69012", "the response of camera produce is null, may timeout");
                        }
                        break;
                    case "screen":
                        if (kind.equals("audio")) {
                            reportError("69013", "the response of system audio produce is null, may " +
                                    "timeout");
                        } else {
                            reportError("69014", "the response of screen produce is null, may timeout");
                        }
                        break;
                    default:
                        reportError("69015", "the response of produce is null, may timeout");
                }
                return null;
            }

            if (checkErrorResponse(response)) {
                return null;
            }
            String produceId = response.getString("id");
            if (TextUtils.isEmpty(produceId)) {
                Logging.e(TAG, "produceId is empty, kind:" + kind + ", transportId:"
                        + sendTransport.getId() + ", response:" + response);
                reportError("69016", "produceId is empty");
            }

            return produceId;
        } catch (JSONException e) {
            reportError("69016", "get produceId encounter " +
                    "exception:" + e);
            e.printStackTrace();
        }
        return null;
    }

    private void notifyDataConsumer(DataConsumerInfo dataConsumerInfo) {
        SignalingEventListener listener = listenerRef.get();
        if (null != listener) {
            listener.onCreateNewDataConsumer(dataConsumerInfo);
        }
    }

    /**
     * Handles the two server requests, newConsumer and newDataConsumer. A missing method or data
     * object throws, is logged, and the callback is never called, so the server gets no ack.
     */
    private void handleRequest(JSONObject request, Ack callback) {
        if (null == request) {
            Logging.w(TAG, "onRequest abort, NullPointerCheck failed");
            return;
        }
        Logging.v(TAG, "onRequest() " + request.toString());
        try {
            String method = request.getString("method");
            switch (method) {
                case "newConsumer":
                    createNewConsumer(request.getJSONObject("data"), callback);
                    break;

                case "newDataConsumer":
                    JSONObject data = request.getJSONObject("data");
                    Logging.v(TAG, data.toString());
                    onNewDataConsumer(data, callback);
                    break;

                default:
                    Logging.w(TAG, "unknown request method:" + method);
                    break;
            }
        } catch (JSONException e) {
            Logging.e(TAG, "onRequest encounter exception", e);
        }
    }

    /**
     * Every method except customBroadcast must carry a "data" object, or the exception is logged
     * and the notification dropped. switchComponent and unknown methods are ignored. For
     * consumerClosed, a missing consumerId makes the log call throw, so the close is skipped.
     */
    private void handleNotification(JSONObject notification) {
        try {
            String method = notification.getString("method");
            JSONObject data = null;
            if (!method.equals("customBroadcast")) {
                data = notification.getJSONObject("data");
            }

            switch (method) {
                case "peerClosed":
                    closePeerAsync(data.optString("peerId"));
                    break;

                case "newPeer":
                    createPeerAsync(data);
                    break;

                case "chatMessage":
                    handleChatMessage(data);
                    break;
                case "syncDocInfo":
                    handleWhiteBoardData(data);
                    break;
                case "customBroadcast":
                    handleCustomBroadcast(notification.getString("data"));
                    break;
                case "consumerPaused":
                    onConsumerPaused(data);
                    break;

                case "consumerResumed":
                    onConsumerResumed(data);
                    break;

                case "consumerClosed":
                    Logging.i(TAG, "onNotification consumerClosed:" + data.getString("consumerId"));
                    handleConsumerClosed(data.optString("consumerId"));
                    break;

                case "changeName":
                    handleUserChangeName(data);
                    break;

                case "changeRoler":
                    handleUserChangeRole(data);
                    break;

                case "roomStorage":
                    handleRoomStorageData(data);
                    break;

                case "activeSpeaker":
                    handleActiveSpeaker(data);
                    break;

                case "mediaOffline":
                    handleMediaOffline(data);
                    break;

                case "switchComponent":
                    break;

                default:
                    break;
            }

        } catch (JSONException e) {
            Logging.w(TAG, "onNotification encounter exception:" + e);
        }
    }

    /**
     * The data consumer is stored in the same consumers map under its id. When the server passes a
     * callback, it is acked at once. Without a callback, a "video" kind in the data triggers a
     * resume without waiting.
     */
    public final void onNewDataConsumer(JSONObject data, Ack callback) {
        Logging.w(TAG, "onNewDataConsumer");

        if (null == data) {
            Logging.w(TAG, "onNewDataConsumer failed, NullPointerCheck failed");
            return;
        }
        DataConsumerInfo consumerInfo = new DataConsumerInfo();
        consumerInfo.appData = data.optString("appData");
        consumerInfo.id = data.optString("id");
        consumerInfo.label = data.optString("label");
        consumerInfo.dataProducerId = data.optString("dataProducerId");
        data.optString("sctpStreamParameters");

        TransportInfo tInfo = new TransportInfo();
        tInfo.transportId = data.optString("transportId");
        tInfo.iceParameters = data.optString("iceParameters");
        tInfo.iceCandidates = data.optString("iceCandidates");
        tInfo.dtlsParameters = data.optString("dtlsParameters");
        tInfo.sctpParameters = data.optString("sctpParameters");
        consumerInfo.transportInfo = tInfo;

        // The entry is stored before the listener is told, so hasConsumerForTransport already
        // counts its transport.
        consumers.put(consumerInfo.id, consumerInfo);
        eventExecutor.runInOperationThread(() -> notifyDataConsumer(consumerInfo));
        if (null != callback) {
            callback.call();
        } else if ("video".equals(data.optString("kind"))) {
            resumeConsumerAsync(consumerInfo);
        }
    }
}
