/*
 * Implements the real-time room engine API as a facade over signaling (signalConnect), media
 * transport (peerConnectionClient), capture and rendering (videoEngine), audio (audioEngine) and
 * stats (signalClient). Nearly every public call and incoming callback is handed to
 * operationExecutor, so the status field and the consumer and room-storage maps are read and
 * written from that executor's thread. Listener notifications go one hop further, through
 * postToHandler onto a dedicated "OrtcEngineCallback" HandlerThread. The engine is usable only
 * after the constructor sets status to INITIALIZED. destroy() moves it through DESTROYING to
 * DESTROYED, releases every subsystem and quits the callback thread.
 */
package app.engine.impl;

import app.rtc.sdk.core.EglBaseFactory;
import app.benchmark.RoomBenchmark;
import app.instance.InstanceMsgImpl;
import app.params.PeerConnectionClient;
import app.params.TransportListener;
import app.params.VideoParams2;
import app.live.signal.BaseSignalClient;
import app.live.signal.SignalConnectImpl;
import app.live.signal.SignalingEventListener;
import app.zalnelor.producer.ConsumerInfo;
import app.zalnelor.producer.DataConsumerInfo;
import app.zalnelor.sdk.core.signal.transcoding.LiveTranscodingConfig;
import app.zalnelor.producer.MediaCapabilities;
import app.stats.StatsReporter;
import app.rtc.stats.NetworkStatCollector;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.oplus.ortc.EglBase;
import com.oplus.ortc.GlRectDrawer;
import com.oplus.ortc.Logging;
import com.oplus.ortc.PeerConnectionFactory;
import com.oplus.ortc.SurfaceViewRenderer;
import com.oplus.ortc.TextureViewRenderer;
import com.oplus.ortc.VideoCapturer;
import com.oplus.ortc.VideoProcessor;
import com.oplus.ortc.VideoSink;
import com.oplus.ortc.audio.OrtcAudioSource;
import com.oplus.ortc.engine.OrtcEngine;
import com.oplus.ortc.engine.OrtcListener;
import com.oplus.ortc.engine.audio.OrtcAudioEngine;
import com.oplus.ortc.engine.concurrent.OperationExecutor;
import com.oplus.ortc.engine.def.AuthInfo;
import com.oplus.ortc.engine.def.ChatMessage;
import com.oplus.ortc.engine.def.ErrorInfo;
import com.oplus.ortc.engine.def.MediaConnectState;
import com.oplus.ortc.engine.def.MediaSource;
import com.oplus.ortc.engine.def.NotImplementException;
import com.oplus.ortc.engine.def.ORTCSetting;
import com.oplus.ortc.engine.def.OrtcParams;
import com.oplus.ortc.engine.def.RoomConnectState;
import com.oplus.ortc.engine.def.RoomStateChangeReason;
import com.oplus.ortc.engine.def.RoomStorageMessage;
import com.oplus.ortc.engine.def.StreamInfo;
import com.oplus.ortc.engine.def.UserInfo;
import com.oplus.ortc.engine.log.LogListenerProxy;
import com.oplus.ortc.engine.report.data.MediaStatusReport;
import com.oplus.ortc.engine.video.OrtcVideoSource;
import com.oplus.ortc.engine.video.VideoEngine;
import com.oplus.ortc.engine.view.whiteboard.WhiteBoardContainer;
import com.oplus.ortc.instancemsg.InstanceMsgEngine;
import com.oplus.ortc.mediasoup.Logger;
import com.oplus.ortc.mediasoup.RecvTransport;
import com.oplus.ortc.mediasoup.SendTransport;
import com.oplus.ortc.mediasoup.Transport;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

/**
 * Each listener interface is implemented by routing the call onto the operation thread. The
 * exceptions are the transport callbacks (onTransportEvent, onProduce, onProduceData), onError,
 * onScreenCaptureStopped and setAudioStreamType, which run on the caller's thread.
 */
public class OrtcEngineImpl extends OrtcEngine implements
        SignalingEventListener,
        TransportListener,
        NetworkStatCollector.NetworkStateListener,
        VideoEngine.VideoEngineEvents,
        StatsReporter.Observer2 {
    /**
     * Serializes engine work. The public methods wrap an *Internal or query* helper in a lambda
     * and cast whatever the executor returns to the declared return type.
     */
    public final OperationExecutor operationExecutor = new OperationExecutor();
    /**
     * Lifecycle is NEW → INITIALIZED (end of the constructor) → DESTROYING → DESTROYED
     * (destroyEngine). Most helpers refuse to run unless the status is INITIALIZED. The sink and
     * video-source helpers refuse only DESTROYING and DESTROYED.
     */
    public EngineStatus status = EngineStatus.NEW;
    public final Context context;
    public final SignalConnectImpl signalConnect;
    public final StatsReporter signalClient;
    public final RoomBenchmark statsTracker;

    /**
     * Held weakly, so the listener can be collected while the engine lives. Every notify* method
     * therefore calls get() and logs instead of calling back when it returns null.
     */
    public WeakReference<OrtcListener> listenerRef;
    /**
     * Stays null unless getInstanceMessageEnabled() was true at construction. destroyEngine sets
     * it back to null after deInit. onProduceData and handleDataConsumerCreate check for null
     * before using it.
     */
    public InstanceMsgImpl instanceMsgEngine = null;
    // 一个全局化的变量保存外部的ortcParams值
    public OrtcParams ortcParams = null;
    public final PeerConnectionClient peerConnectionClient;
    public final VideoEngine videoEngine;
    public EglBase eglBase = null;
    public OrtcAudioEngine audioEngine = null;
    /**
     * Local mirror of the room key/value store. Written by setRoomStorage/deleteRoomStorage, by
     * remote notifications in handleRoomStorageData, and by restoreRoomStorage on connect. It is
     * cleared only in releaseResources, not in leaveRoom.
     */
    public HashMap<String, String> roomStorage = new HashMap<>();
    /**
     * Holds the last room state seen by handleRoomConnectChange. It is compared with the incoming
     * state to detect the CONNECTING → CONNECTED edge, and it also appears in the mic-enable error
     * text.
     */
    public RoomConnectState connectState = RoomConnectState.NEW;
    /**
     * Every consumer the server has announced, keyed by consumer id. openedConsumers holds only
     * those actually created locally through receiveRemoteStream(…, true). Entries leave both maps
     * in handleConsumerClosed, or together in leaveRoom and releaseResources.
     */
    public Map<String, ConsumerInfo> consumers = new HashMap<>();
    public Map<String, ConsumerInfo> openedConsumers = new HashMap<>();
    /**
     * Facing used when a CAMERA source is opened. It is seeded in the constructor and refreshed
     * from videoEngine after each camera switch in notifyCameraSwitch.
     */
    public OrtcVideoSource.CameraFacing cameraFacing;
    /**
     * Posts to the "OrtcEngineCallback" HandlerThread created in the constructor. All listener
     * callbacks reach the app on that thread.
     */
    public Handler handler;
    /**
     * Stored by setMediaProjectionIntent and copied into the attributes when a SCREEN video source
     * is opened.
     */
    public Intent mediaProjectionIntent = null;
    /**
     * Recomputed by updateScreenCaptureSize just before each SCREEN source is created. The value
     * stays 0 until then.
     */
    public int screenVideoHeight;
    public int screenVideoWidth;

    /**
     * Construction order matters. eglBase must exist before peerConnectionClient and videoEngine,
     * which are built on it. The audio engine must be attached to the client before the shared
     * PeerConnectionFactory is handed out. signalConnect must exist before the StatsReporter that
     * wraps it. status becomes INITIALIZED only after every step has run.
     */
    public OrtcEngineImpl(Context context,
                          OrtcParams ortcParams,
                          OrtcListener listener,
                          LogListenerProxy logListener,
                          Logging.Severity logLevel) {
        screenVideoHeight = 0;
        screenVideoWidth = 0;

        this.context = context;
        this.ortcParams = ortcParams;
        // Only a weak reference is kept; see listenerRef.
        this.listenerRef = new WeakReference<>(listener);

        // This single EGL context is shared by the peer connection client, the video engine and
        // the renderers set up in initVideoRender. It is released last in releaseResources, after
        // the objects that use it.
        this.eglBase = EglBaseFactory.create();

        // set default log level to debug for debugging informations.
        Logger.setLogLevel(Logger.LogLevel.LOG_DEBUG);
        // Routes the transport library's log output to the caller-supplied log listener.
        Logger.setHandler(logListener);

        // create internal handler
        HandlerThread handlerThread = new HandlerThread("OrtcEngineCallback");
        // The thread is started before getLooper() is called, because HandlerThread only has a
        // looper once it is running. The looper is quit with quitSafely at the end of
        // destroyEngine.
        handlerThread.start();
        this.handler = new Handler(handlerThread.getLooper());

        // 先保存cameraFacing值
        if (this.ortcParams.getPreferCameraFacing() != null) {
            // Facing priority is: an explicit preferred facing first, then the front-camera flag,
            // then BACK. For example, with a null preference and getUseFrontCamFlag() true, the
            // facing is FRONT.
            this.cameraFacing = this.ortcParams.getPreferCameraFacing();
        } else if (this.ortcParams.getUseFrontCamFlag()) {
            this.cameraFacing = OrtcVideoSource.CameraFacing.FRONT;
        } else {
            this.cameraFacing = OrtcVideoSource.CameraFacing.BACK;
        }

        {
            // Video settings are copied field by field from ortcParams into a VideoParams2 that
            // only the peer connection client receives.
            VideoParams2 videoParams = new VideoParams2();
            videoParams.roomId = this.ortcParams.getSelfUserInfo().mUserId;
            videoParams.userId = this.ortcParams.getSelfUserInfo().mUserName;
            videoParams.videoCodec = VideoParams2.toVideoCodecType(this.ortcParams.getPreferVideoEncoder());
            videoParams.enabled = this.ortcParams.getEnableHWCodecFlag();
            videoParams.reconnecting = this.ortcParams.getUseSWDecoderFlag();
            videoParams.minBitrate = this.ortcParams.getVideoMaxBitrateKbps();
            videoParams.maxBitrate = this.ortcParams.getVideoMaxFrameRate();
            videoParams.useHardwareEncoder = this.ortcParams.getAudioRedForOpusEnabled();
            videoParams.codecMode = this.ortcParams.getCodecMode();
            videoParams.simulcastStreams = this.ortcParams.getSpatialLayers();
            videoParams.temporalLayers = this.ortcParams.getTemporalLayers();
            videoParams.useSimulcast = this.ortcParams.getMultiplexCodecEnabled();

            // The engine passes itself as the TransportListener, so transport connect and produce
            // requests come back through onTransportEvent, onProduce and onProduceData.
            this.peerConnectionClient = new PeerConnectionClient(context,
                    this.eglBase, this, videoParams, logListener, logLevel);
        }
        // The engine passes itself as VideoEngineEvents, which brings camera disconnect, error and
        // switch events into onCamera* below.
        this.videoEngine = new VideoEngine(context, this.eglBase, this);

        // audio engine
        {
            // The format object is built only when at least one input option is set. For example,
            // with format 0, sample rate 0 and stereo false, null is passed to OrtcAudioEngine.
            OrtcAudioEngine.OrtcAudioFormat inputAudioFormat = null;
            if (this.ortcParams.getInputAudioFormat() > 0
                    || this.ortcParams.getInputSampleRate() > 0
                    || this.ortcParams.getUseStereoInput()) {
                inputAudioFormat = new OrtcAudioEngine.OrtcAudioFormat()
                        .setInputAudioFormat(this.ortcParams.getInputAudioFormat())
                        .setInputSampleRate(this.ortcParams.getInputSampleRate())
                        .setUseStereoInput(this.ortcParams.getUseStereoInput());
            }
            // The listener is dereferenced once here and handed directly to the audio engine,
            // unlike the weak handling used elsewhere in this class.
            this.audioEngine = new OrtcAudioEngine(context, this.listenerRef.get(), inputAudioFormat);
            this.peerConnectionClient.setAudioEngine(this.audioEngine);
        }
        // The peer connection client owns the factory. The video and audio engines receive the
        // same instance, so tracks they create can be published through that client.
        PeerConnectionFactory peerConnectionFactory = this.peerConnectionClient.getPeerConnectionFactory();
        this.videoEngine.setPeerConnectionFactory(peerConnectionFactory);
        this.audioEngine.setPeerConnectionFactory(peerConnectionFactory);
        // Benchmark
        this.statsTracker = new RoomBenchmark();
        // signal
        this.signalConnect = new SignalConnectImpl(null, this, this.ortcParams, this.statsTracker);
        // The stats reporter wraps signalConnect and is started when the room connects. The peer
        // connection client feeds it media stats, and reports reach the app through onMediaStatus.
        this.signalClient = new StatsReporter(context, this.signalConnect, this, this);
        this.peerConnectionClient.setMediaStatsListener(this.signalClient);

        // instance message engine
        if (this.ortcParams.getInstanceMessageEnabled()) {
            this.instanceMsgEngine = new InstanceMsgImpl();
            // A non-zero return from init() is only logged. The engine keeps the instance and
            // continues constructing.
            int ret = this.instanceMsgEngine.init();
            if (ret != 0) {
                Logging.e("OrtcEngineImpl", "initInstanceMsgEngine failed");
            }
        }

        ORTCSetting.getInstance().initDeviceTypeFromContext(context);

        // Reaching this line is what allows calls gated on INITIALIZED to run.
        this.status = EngineStatus.INITIALIZED;
        Logging.i("OrtcEngineImpl", "OrtcEngine created, version name: 0.13.12.1-SNAPSHOT");
    }

    /**
     * Returns -1 while destroying or destroyed, otherwise 0. Unlike setLocalVideoRenderer, it adds
     * a sink without clearing existing ones.
     */
    @Override
    public int addLocalVideoRenderer(OrtcVideoSource.Type streamType, @NotNull VideoSink videoSink) {
        return (Integer) operationExecutor.runInOperationThreadWithResult(() -> {
            return addLocalVideoSinkInternal(streamType, videoSink);
        });
    }

    /**
     * Like createDataStream, createRoomClient, switchRoom and the other overrides whose body is a
     * single throw, this one throws NotImplementException on every call.
     */
    @Override
    public boolean addPublishStreamUrl(String url, boolean transcodingEnabled) {
        throw new NotImplementException();
    }

    @Override
    public int addRemoteVideoRenderer(@NotNull String streamId, @NotNull VideoSink videoSink) {
        return (Integer) operationExecutor.runInOperationThreadWithResult(() -> {
            return addRemoteVideoSinkInternal(streamId, videoSink);
        });
    }

    @Override
    public void adjustRecordVolume(int volume) {
        // The helper's null result is discarded; only the side effect on the audio engine matters.
        operationExecutor.runInOperationThreadWithResult(() -> {
            return adjustRecordVolumeInternal(volume);
        });
    }

    @Override
    public boolean changeName(String userId, String newName) {
        return (Boolean) operationExecutor.runInOperationThreadWithResult(() -> {
            return changeNameInternal(userId, newName);
        });
    }

    /**
     * Needs INITIALIZED and returns false otherwise. The result is whatever changeNameSync reports
     * from signaling.
     */
    private Object changeNameInternal(String userId, String newName) throws Exception {
        if (EngineStatus.INITIALIZED != this.status) {
            Logging.w("OrtcEngineImpl", "changeName failed, mStatus is not INITIALIZED,"
                    + " but is " + this.status);
            return false;
        }

        return this.signalConnect.changeNameSync(newName, userId);
    }

    @Override
    public int closeVideoSource(OrtcVideoSource.Type streamType) {
        return (Integer) operationExecutor.runInOperationThreadWithResult(() -> {
            return closeVideoSourceInternal(streamType);
        });
    }

    @Override
    public String createDataStream(boolean ordered, boolean reliable) {
        throw new NotImplementException();
    }

    @Override
    public BaseSignalClient createRoomClient(String roomId) {
        throw new NotImplementException();
    }

    @Override
    public boolean deleteRoomStorage(String key) {
        return (Boolean) operationExecutor.runInOperationThreadWithResult(() -> {
            return removeRoomStorageEntry(key);
        });
    }

    /**
     * The key is removed locally before the server is told. If sendRoomStorageData returns false,
     * the local map has already lost the entry.
     */
    private Object removeRoomStorageEntry(String key) throws Exception {
        if (EngineStatus.INITIALIZED != this.status) {
            Logging.w("OrtcEngineImpl", "deleteRoomStorage failed, mStatus is not INITIALIZED,"
                    + " but is " + this.status);
            return false;
        }

        this.roomStorage.remove(key);
        // notify remote room storage delete
        return this.signalConnect.sendRoomStorageData(
                "delete", key, null);
    }

    @Override
    public void destroy() {
        operationExecutor.runInOperationThreadWithResult(() -> {
            return destroyEngine();
        });
    }

    /**
     * A second destroy call, or one made while DESTROYING, is a logged no-op that returns null.
     */
    private Object destroyEngine() throws Exception {
        if (EngineStatus.DESTROYING == this.status || EngineStatus.DESTROYED == this.status) {
            Logging.w("OrtcEngineImpl", "destroy abort, mStatus is " + this.status);
            return null;
        }

        // DESTROYING is set before the teardown calls below. setMicEnable(false) and
        // stopShareSystemAudio still run in this state, while the INITIALIZED-gated helpers refuse
        // to.
        this.status = EngineStatus.DESTROYING;
        Logging.i("OrtcEngineImpl", "OrtcEngine destroying");
        // The peer connection client is marked before any producer is closed, so it knows the
        // following closes are part of teardown.
        this.peerConnectionClient.markDestroying();
        // Both calls go back through the public methods, so they are submitted to
        // operationExecutor from the operation thread itself. setMicEnable(false) reports error
        // 69010 instead of closing the mic producer when signaling is not connected.
        this.stopShareSystemAudio();
        this.setMicEnable(false);

        // release resources
        releaseResources();

        // instance message engine
        if (this.instanceMsgEngine != null) {
            this.instanceMsgEngine.deInit();
            // Cleared so later data-producer callbacks see null and skip the instance-message
            // engine.
            this.instanceMsgEngine = null;
        }

        this.status = EngineStatus.DESTROYED;
        Logging.i("OrtcEngineImpl", "OrtcEngine destroyed");
        // Once the looper quits, later postToHandler calls from other threads post into a dead
        // queue, so no further listener callbacks are delivered.
        this.handler.getLooper().quitSafely();
        return null;
    }

    @Override
    public void enableLocalAudio(boolean mute) {
        operationExecutor.runInOperationThreadWithResult(() -> {
            return enableLocalAudioInternal(mute);
        });
    }

    /**
     * The flag named mute is forwarded unchanged to audioEngine.enableLocalAudio. The audio engine
     * may be null after destroy, hence the check.
     */
    private Object enableLocalAudioInternal(boolean mute) throws Exception {
        if (EngineStatus.INITIALIZED != this.status) {
            Logging.w("OrtcEngineImpl", "enableLocalAudio abort, mStatus is "
                    + this.status);
            return null;
        }

        if (this.audioEngine != null) {
            this.audioEngine.enableLocalAudio(mute);
        }
        return null;
    }

    @Override
    public HashMap<String, String> getAllRoomStorage() {
        return (HashMap<String, String>) operationExecutor.runInOperationThreadWithResult(() -> {
            return getRoomStorageMap();
        });
    }

    /**
     * A copy is returned, so callers do not share the live map with the operation thread.
     */
    private Object getRoomStorageMap() throws Exception {
        return new HashMap<>(this.roomStorage);
    }

    @Override
    public RoomConnectState getConnectionState() {
        return (RoomConnectState) operationExecutor.runInOperationThreadWithResult(() -> {
            return queryConnectState();
        });
    }

    /**
     * Has no status check, so it answers even before a room is joined or after destroy.
     */
    private Object queryConnectState() throws Exception {
        return this.signalConnect.getConnectState();
    }

    @Override
    public int getOpenedCameraCount() {
        return (Integer) operationExecutor.runInOperationThreadWithResult(() -> {
            return queryOpenedCameraCount();
        });
    }

    @Override
    public int getOpenedMicCount() {
        return (Integer) operationExecutor.runInOperationThreadWithResult(() -> {
            return queryOpenedMicCount();
        });
    }

    @Override
    public String getRoomStorage(String key) {
        return (String) operationExecutor.runInOperationThreadWithResult(() -> {
            return queryRoomStorageEntry(key);
        });
    }

    private Object queryRoomStorageEntry(String key) throws Exception {
        return this.roomStorage.get(key);
    }

    /**
     * Returns null once destroy has started, because eglBase is released during teardown.
     */
    private Object queryEglBaseContext() throws Exception {
        EglBase.Context eglContext = null;
        if (EngineStatus.DESTROYING == this.status
                || EngineStatus.DESTROYED == this.status) {
            Logging.w("OrtcEngineImpl", "getSharedEglContext abort, mStatus is "
                    + this.status);
            return null;
        }
        eglContext = this.eglBase.getEglBaseContext();

        return eglContext;
    }

    @Override
    public EglBase.Context getSharedEglContext() {
        return (EglBase.Context) operationExecutor.runInOperationThreadWithResult(() -> {
            return queryEglBaseContext();
        });
    }

    @Override
    public OrtcVideoSource.CameraFacing getUsedCamFacing() {
        return (OrtcVideoSource.CameraFacing) operationExecutor.runInOperationThreadWithResult(() -> {
            return queryCamFacing();
        });
    }

    /**
     * Answers from videoEngine, not from the cameraFacing field, so it reflects the camera
     * actually in use.
     */
    private Object queryCamFacing() throws Exception {
        if (EngineStatus.INITIALIZED != this.status) {
            Logging.w("OrtcEngineImpl", "getUsedCamFacing failed, mStatus is not INITIALIZED,"
                    + " but is " + this.status);
            return null;
        }

        return this.videoEngine.getUsedCamFacing();
    }

    @Override
    public int getUserCount() {
        return (Integer) operationExecutor.runInOperationThreadWithResult(() -> {
            return queryUserCount();
        });
    }

    /**
     * -1 is the not-initialized sentinel, which the caller cannot confuse with a real count of 0.
     */
    private Object queryUserCount() throws Exception {
        if (EngineStatus.INITIALIZED != this.status) {
            Logging.w("OrtcEngineImpl", "getUserCount failed, mStatus is not INITIALIZED,"
                    + " but is " + this.status);
            return -1;
        }

        return this.signalConnect.getUserCount();
    }

    @Override
    public List<UserInfo> getUserList() {
        return (List<UserInfo>) operationExecutor.runInOperationThreadWithResult(() -> {
            return queryUserList();
        });
    }

    /**
     * Returns null, not an empty list, when the engine is not INITIALIZED.
     */
    private Object queryUserList() throws Exception {
        if (EngineStatus.INITIALIZED != this.status) {
            Logging.w("OrtcEngineImpl", "getUserList failed, mStatus is not INITIALIZED,"
                    + " but is " + this.status);
            return null;
        }

        return this.signalConnect.getUserList();
    }

    @Override
    public int initVideoRender(VideoSink renderer) {
        // EglBase.CONFIG_PLAIN is the default EGL attribute set.
        return initVideoRender(renderer, EglBase.CONFIG_PLAIN);
    }

    /**
     * Runs directly on the caller's thread. Only TextureViewRenderer and SurfaceViewRenderer are
     * initialized with the shared EGL context and a new GlRectDrawer. Any other sink is left
     * untouched, and 0 is still returned.
     */
    @Override
    public int initVideoRender(VideoSink renderer, int[] configAttributes) {
        if (EngineStatus.DESTROYING == this.status
                || EngineStatus.DESTROYED == this.status) {
            Logging.e("OrtcEngineImpl", "initVideoRender abort, mStatus error: " + this.status);
            return -1;
        }

        if (renderer instanceof TextureViewRenderer) {
            ((TextureViewRenderer) renderer).init(
                    this.eglBase.getEglBaseContext(),
                    null,
                    configAttributes,
                    new GlRectDrawer());
        } else if (renderer instanceof SurfaceViewRenderer) {
            ((SurfaceViewRenderer) renderer).init(
                    this.eglBase.getEglBaseContext(),
                    null,
                    configAttributes,
                    new GlRectDrawer());
        }

        return 0;
    }

    @Override
    public boolean isCamEnabled() {
        return (Boolean) operationExecutor.runInOperationThreadWithResult(() -> {
            return queryCamEnabled();
        });
    }

    private Object queryCamEnabled() throws Exception {
        if (EngineStatus.INITIALIZED != this.status) {
            Logging.w("OrtcEngineImpl", "isCamEnabled failed, mStatus is not INITIALIZED,"
                    + " but is " + this.status);
            return false;
        }

        return this.videoEngine.isCamEnabled();
    }

    @Override
    public boolean isMicEnabled() {
        return (Boolean) operationExecutor.runInOperationThreadWithResult(() -> {
            return queryMicEnabled();
        });
    }

    private Object queryMicEnabled() throws Exception {
        if (EngineStatus.INITIALIZED != this.status) {
            Logging.w("OrtcEngineImpl", "isMicEnabled failed, mStatus is not INITIALIZED,"
                    + " but is " + this.status);
            return false;
        }

        return this.peerConnectionClient.isMicEnabled();
    }

    /**
     * Evaluated on the caller's thread. It is false once releaseResources has set audioEngine to
     * null.
     */
    @Override
    public boolean isSystemAudioRecordSupported() {
        return this.audioEngine != null && this.audioEngine.isSystemAudioRecordSupported();
    }

    @Override
    public boolean joinRoom(AuthInfo authInfo, String roomId) {
        return (Boolean) operationExecutor.runInOperationThreadWithResult(() -> {
            return joinRoomInternal(roomId, authInfo);
        });
    }

    /**
     * Checks run first: an empty or null room id is rejected before the status is looked at.
     */
    private Object joinRoomInternal(String roomId, AuthInfo authInfo) throws Exception {
        if (TextUtils.isEmpty(roomId)) {
            Logging.w("OrtcEngineImpl", "joinRoom failed"
                    + ", because roomId is null or empty");
            return false;
        }
        if (EngineStatus.INITIALIZED != this.status) {
            Logging.w("OrtcEngineImpl", "joinRoom failed, mStatus is not INITIALIZED,"
                    + " but is " + this.status);
            return false;
        }
        Logging.i("OrtcEngineImpl", "joinRoom");
        // Before signaling starts, the producing counter in the user info is reset and the stats
        // reporter is initialized for this room.
        this.ortcParams.getSelfUserInfo().resetProducingCount();
        this.signalClient.init(roomId, this.ortcParams.getSelfUserInfo());
        // A null authInfo keeps whatever auth was stored before. It is set before joinRoomSync,
        // whose signal connection was built over the same ortcParams.
        if (authInfo != null) {
            this.ortcParams.setAuthInfo(authInfo);
        }
        return this.signalConnect.joinRoomSync(roomId);
    }

    @Override
    public boolean leaveRoom() {
        return (Boolean) operationExecutor.runInOperationThreadWithResult(() -> {
            return leaveRoomInternal();
        });
    }

    /**
     * Tears down in a fixed order: leave signaling, uninit the peer connection client, drop auth,
     * stop and reset stats, then forget all consumers. roomStorage is kept. The engine remains
     * INITIALIZED and can join again.
     */
    private Object leaveRoomInternal() throws Exception {
        if (EngineStatus.INITIALIZED != this.status) {
            Logging.w("OrtcEngineImpl", "leaveRoom failed, mStatus is not INITIALIZED,"
                    + " but is " + this.status);
            return false;
        }
        if (this.signalConnect != null) {
            this.signalConnect.leaveRoomSync();
        } else {
            Logging.w("OrtcEngineImpl", "leaveRoom warning, mDefaultSignalConnect is null");
        }

        this.peerConnectionClient.uninit();

        this.ortcParams.setAuthInfo(null);
        this.signalClient.stop();
        this.signalClient.reset();

        this.consumers.clear();
        this.openedConsumers.clear();

        this.status = EngineStatus.INITIALIZED;
        return true;
    }

    @Override
    public void muteLocalAudioPlay(boolean mute) {
        operationExecutor.runInOperationThreadWithResult(() -> {
            return muteRemoteAudioPlay(mute);
        });
    }

    /**
     * Although the public name mentions local play, it forwards to
     * audioEngine.muteRemoteAudioStream, which mutes playback of remote audio.
     */
    private Object muteRemoteAudioPlay(boolean mute) throws Exception {
        if (this.status != EngineStatus.INITIALIZED) {
            Logging.w("OrtcEngineImpl", "muteLocalAudioPlay abort, mStatus is "
                    + this.status);
            return null;
        }

        if (this.audioEngine != null) {
            this.audioEngine.muteRemoteAudioStream(mute);
        }
        return null;
    }

    @Override
    public void muteLocalAudioStream(boolean mute) {
        // Uses runInOperationThread, which has no result, in contrast with most setters here.
        operationExecutor.runInOperationThread(() -> {
            applyLocalAudioMute(mute);
        });
    }

    private void applyLocalAudioMute(boolean mute) {
        if (this.status != EngineStatus.INITIALIZED) {
            Logging.w("OrtcEngineImpl", "muteLocalAudioStream abort, mStatus is "
                    + this.status);
            return;
        }
        // No null check is needed here: audioEngine is nulled only in releaseResources, which runs
        // after status has left INITIALIZED.
        this.audioEngine.muteLocalAudioStream(mute);
    }

    @Override
    public boolean pauseStream(String consumerId) {
        return (Boolean) operationExecutor.runInOperationThreadWithResult(() -> {
            return pauseConsumerStream(consumerId);
        });
    }

    /**
     * Checks run in order, and each failure returns false: empty id, status, unknown consumer,
     * then local pause. For example, a known "audio" consumer that pauses locally returns true
     * without any server call.
     */
    private Object pauseConsumerStream(String consumerId) throws Exception {
        if (TextUtils.isEmpty(consumerId)) {
            Logging.w("OrtcEngineImpl", "pauseConsumer failed, consumerId is empty");
            return false;
        }
        if (EngineStatus.INITIALIZED != this.status) {
            Logging.w("OrtcEngineImpl", "pauseConsumer failed, mStatus is not INITIALIZED,"
                    + " but is " + this.status);
            return false;
        }

        if (!this.consumers.containsKey(consumerId)) {
            Logging.w("OrtcEngineImpl", "pauseStream with a unknown comsumerId: " + consumerId);
            return false;
        }

        if (!this.peerConnectionClient.pauseConsumer(consumerId)) {
            Logging.w("OrtcEngineImpl", "mPeerConnectionClient.pauseConsumer failed");
            return false;
        }

        // Only video consumers are also paused on the server through pauseConsumerSync. Any other
        // kind is treated as audio and paused locally only.
        if (this.consumers.get(consumerId).kind.equals("video")) {
            return this.signalConnect.pauseConsumerSync(consumerId);
        } else { // "audio"
            return true;
        }
    }

    @Override
    public boolean setMicEnable(boolean enableMic) {
        // Uses the Bool-result variant of the executor rather than the generic one.
        return (Boolean) operationExecutor.runInOperationThreadWithBoolResult(() -> {
            return applyMicEnabled(enableMic);
        });
    }

    /**
     * The signaling connection is checked before the engine status. When not connected, enable
     * reports error 69009 and disable reports 69010, and false is returned.
     */
    private Object applyMicEnabled(boolean enableMic) throws Exception {
        if (!this.signalConnect.isConnected()) {
            this.reportErrorCode((enableMic ? "69009" : "69010"), "set mic enable abort"
                    + ", Room is not CONNECTED but " + this.connectState);
            return false;
        }
        // During DESTROYING only disabling is allowed. This lets destroyEngine turn the mic off.
        if (EngineStatus.DESTROYED == this.status) {
            Logging.w("OrtcEngineImpl", "setMicEnable abort, mStatus is DESTROYED");
            return false;
        } else if (EngineStatus.DESTROYING == this.status && enableMic) {
            Logging.w("OrtcEngineImpl", "enable mic abort, mStatus is DESTROYING");
            return false;
        }

        // If the mic is already in the requested state, the call returns true with no side effects
        // and nothing is reported.
        if (this.peerConnectionClient.isMicEnabled() == enableMic) {
            Logging.d("OrtcEngineImpl", "setMicEnable abort, mic already in state " + enableMic);
            return true;
        }

        if (this.signalClient != null) {
            // The operation is recorded in stats before the actual change. The second argument is
            // true when muting.
            this.signalClient.reportOperation(0, !enableMic);
        }

        if (enableMic) {
            // Captured before enableMic(), because enabling creates the producer. For example,
            // with no producer yet and a successful enable, the producing count goes up by 1. A
            // later re-enable on an existing producer does not change it.
            boolean notProduced = this.peerConnectionClient.isAudioProducerClosed();
            if (!this.peerConnectionClient.enableMic()) {
                Logging.e("OrtcEngineImpl", "setMicEnable(true) failed, get failed from PC");
                // Error 69009 goes to the listener only when a producer already existed. A failure
                // on first production is only logged.
                if (!notProduced) {
                    this.reportErrorCode("69009", "setMicEnable failed, get failed from PC");
                }
                return false;
            } else {
                if (notProduced) {
                    this.updateUserProducingInfo(1, "audio");
                }
                return true;
            }
        } else {
            //关闭了producer,则返回producerId；关闭失败返回null
            String audioProducerId = this.peerConnectionClient.disableMic();
            // A null id means no producer was closed.
            if (audioProducerId == null) {
                // if no producer is closed, we can figure the mic disabled
                // earlier, for system audio capturing. just return
                if (this.peerConnectionClient.isSystemAudioOn()) {
                    Logging.i("OrtcEngineImpl", "setMicEnable(false) done"
                            + ", leave AudioProducer for system audio");
                    return true;
                }
                Logging.w("OrtcEngineImpl", "setMicEnable micProducerId is null");
                return false;
            }
            //关闭producer成功，通知后台producerid,以及mic数
            this.updateUserProducingInfo(-1, "audio");
            return this.signalConnect.closeProducerSync(audioProducerId);
        }
    }

    private Object queryOpenedMicCount() throws Exception {
        if (EngineStatus.INITIALIZED != this.status) {
            Logging.w("OrtcEngineImpl", "getOpenedMicCount failed, mStatus is not INITIALIZED,"
                    + " but is " + this.status);
            return -1;
        }

        return this.signalConnect.getOpenedMicCount();
    }

    /**
     * Replaces rather than appends: all sinks for the source type are cleared first, so passing
     * null just detaches everything and returns 0.
     */
    private Object setLocalVideoSinkInternal(OrtcVideoSource.Type mediaSourceType, @Nullable VideoSink remoteRender) throws Exception {
        if (EngineStatus.DESTROYING == OrtcEngineImpl.this.status
                || EngineStatus.DESTROYED == OrtcEngineImpl.this.status) {
            Logging.e("OrtcEngineImpl", "setLocalVideoRenderer abort, mStatus error: " + OrtcEngineImpl.this.status);
            return -1;
        }

        OrtcEngineImpl.this.videoEngine.clearLocalVideoSink(mediaSourceType);

        if (remoteRender == null) {
            return 0;
        }
        OrtcEngineImpl.this.videoEngine.addLocalVideoSink(mediaSourceType, remoteRender);
        return 0;
    }

    /**
     * Removes one sink, whatever source type it was attached to. It returns -1 only during or
     * after destroy.
     */
    private Object removeLocalVideoSinkInternal(VideoSink remoteRender) throws Exception {
        if (EngineStatus.DESTROYING == OrtcEngineImpl.this.status
                || EngineStatus.DESTROYED == OrtcEngineImpl.this.status) {
            Logging.e("OrtcEngineImpl", "removeLocalVideoRenderer abort, mStatus error: " + OrtcEngineImpl.this.status);
            return -1;
        }
        OrtcEngineImpl.this.videoEngine.removeLocalVideoSink(remoteRender);
        return 0;
    }

    private Object removeRemoteVideoSinkInternal(VideoSink remoteRender) throws Exception {
        if (EngineStatus.DESTROYING == OrtcEngineImpl.this.status
                || EngineStatus.DESTROYED == OrtcEngineImpl.this.status) {
            Logging.e("OrtcEngineImpl", "removeRemoteVideoRenderer abort, mStatus error: " + OrtcEngineImpl.this.status);
            return -1;
        }

        OrtcEngineImpl.this.videoEngine.removeRemoteVideoSink(remoteRender);
        return 0;
    }

    /**
     * Accepts only ids of known video consumers. An unknown id yields "" from getConsumerKind, and
     * an audio id yields "audio"; both return -1.
     */
    private Object setRemoteVideoSink(@NotNull String mediaSourceType, @Nullable VideoSink remoteRender) throws Exception {
        if (EngineStatus.DESTROYING == OrtcEngineImpl.this.status
                || EngineStatus.DESTROYED == OrtcEngineImpl.this.status) {
            Logging.e("OrtcEngineImpl", "setRemoteVideoRenderer abort, mStatus error: " + OrtcEngineImpl.this.status);
            return -1;
        }
        String stringKind = getConsumerKind(mediaSourceType);
        if (!stringKind.equals("video")) {
            Logging.e("OrtcEngineImpl", "set remote video sink with non-video consumer id!");
            return -1;
        }
        videoEngine.clearRemoteVideoSink(mediaSourceType);
        if (remoteRender == null) {
            return 0;
        }

        // videoEngine may return a different sink, such as a wrapper tied to statsTracker. That
        // returned sink, not the caller's, is what the peer connection client feeds. When null
        // comes back, nothing is attached.
        remoteRender = videoEngine.addRemoteVideoSink(mediaSourceType, remoteRender, statsTracker);
        if (remoteRender != null) {
            peerConnectionClient.setRemoteVideoSink(mediaSourceType, remoteRender);
        }
        return 0;
    }

    /**
     * Same kind check as setRemoteVideoSink, but existing sinks for the consumer are kept and the
     * new one is added alongside them.
     */
    private Object addRemoteVideoSinkInternal(@NotNull String consumerId, @NotNull VideoSink remoteRender) throws Exception {
        if (EngineStatus.DESTROYING == OrtcEngineImpl.this.status
                || EngineStatus.DESTROYED == OrtcEngineImpl.this.status) {
            Logging.e("OrtcEngineImpl", "addRemoteVideoRenderer abort, mStatus error: " + OrtcEngineImpl.this.status);
            return -1;
        }
        if (!getConsumerKind(consumerId).equals("video")) {
            Logging.e("OrtcEngineImpl", "set remote video sink with non-video consumer id!");
            return -1;
        }

        VideoSink sink = videoEngine.addRemoteVideoSink(consumerId, remoteRender, statsTracker);
        if (sink != null) {
            peerConnectionClient.setRemoteVideoSink(consumerId, sink);
        }
        return 0;
    }

    private Object closeVideoSourceInternal(OrtcVideoSource.Type streamType) throws Exception {
        if (EngineStatus.DESTROYING == OrtcEngineImpl.this.status
                || EngineStatus.DESTROYED == OrtcEngineImpl.this.status) {
            Logging.e("OrtcEngineImpl", "closeVideoSource abort, mStatus error: " + OrtcEngineImpl.this.status);
            return -1;
        }
        //在停止采集之前，只是停止本地流发布，（通知后台关闭某个流id）
        // 得到该producer的producerID,若不为空则继续，否则直接跳过
        // 增加判断producer是否在关闭
        String producerId = OrtcEngineImpl.this.peerConnectionClient.getProducerId(streamType);
        // With no producer for this type, the publishing step is skipped and only the capture
        // pipeline below is closed.
        if (producerId != null) {
            // The producing count drops only if stopPublishVideo succeeded, but the server close
            // request is sent either way.
            if (OrtcEngineImpl.this.peerConnectionClient.stopPublishVideo(streamType)) {
                OrtcEngineImpl.this.updateUserProducingInfo(-1, MediaSource.getMediaSourceByVideoSourceType(streamType));
            }
            // 通过producerID通知后台关闭
            OrtcEngineImpl.this.signalConnect.closeProducerSync(producerId);
        }

        // 通过VideoEngine，将底层的Capture、VideoSource、VideoTrack关闭
        OrtcEngineImpl.this.videoEngine.closeVideoSource(streamType);

        // Closing a SCREEN source also clears the media projection held by the audio engine, which
        // system-audio capture depends on.
        if (OrtcVideoSource.Type.SCREEN == streamType) {
            if (this.audioEngine != null) {
                this.audioEngine.setMediaProjection(null);
            }
        }

        return 0;
    }

    /**
     * Builds capture attributes per type and then creates and starts the source. Any other type
     * gets only the frame rate. Width, height and facing are left at whatever
     * OrtcVideoSource.Attributes defaults to.
     */
    private Object createVideoSourceInternal(OrtcVideoSource.Type streamType) throws Exception {
        if (EngineStatus.DESTROYING == OrtcEngineImpl.this.status
                || EngineStatus.DESTROYED == OrtcEngineImpl.this.status) {
            Logging.e("OrtcEngineImpl", "createVideoSource abort, mStatus error: " + OrtcEngineImpl.this.status);
            return -1;
        }

        OrtcVideoSource.Attributes attributes = new OrtcVideoSource.Attributes();
        if (OrtcVideoSource.Type.CAMERA == streamType) {
            attributes.mWidth = ortcParams.getVideoWidth();
            attributes.mHeight = ortcParams.getVideoHeight();
            attributes.mCameraFacing = cameraFacing;
        } else if (OrtcVideoSource.Type.SCREEN == streamType) {
            // The screen size is recomputed on each open, so rotation or a display change between
            // opens is picked up.
            updateScreenCaptureSize();
            attributes.mWidth = screenVideoWidth;
            attributes.mHeight = screenVideoHeight;
            attributes.mMediaProjectionIntent = mediaProjectionIntent;
        }
        // The max-frame-rate setting applies to CAMERA and SCREEN alike.
        attributes.mFrameRate = ortcParams.getVideoMaxFrameRate();
        OrtcEngineImpl.this.videoEngine.createVideoSource(streamType, attributes);
        OrtcEngineImpl.this.videoEngine.startVideoSource(streamType, attributes);
        return 0;
    }

    private Object addLocalVideoSinkInternal(OrtcVideoSource.Type mediaSourceType, @NotNull VideoSink remoteRender) throws Exception {
        if (EngineStatus.DESTROYING == OrtcEngineImpl.this.status
                || EngineStatus.DESTROYED == OrtcEngineImpl.this.status) {
            Logging.e("OrtcEngineImpl", "addLocalVideoRenderer abort, mStatus error: " + OrtcEngineImpl.this.status);
            return -1;
        }
        OrtcEngineImpl.this.videoEngine.addLocalVideoSink(mediaSourceType, remoteRender);
        return 0;
    }

    @Override
    public int pauseRemoteVideoStream(String streamId) {
        return (Integer) operationExecutor.runInOperationThreadWithResult(() -> {
            return pauseRemoteVideo(streamId);
        });
    }

    /**
     * Unlike pauseStream, this neither checks the consumer map nor signals the server. It ignores
     * pauseConsumer's result and returns 0 whenever the engine is not being destroyed.
     */
    private Object pauseRemoteVideo(String streamId) throws Exception {
        if (EngineStatus.DESTROYING == OrtcEngineImpl.this.status
                || EngineStatus.DESTROYED == OrtcEngineImpl.this.status) {
            Logging.e("OrtcEngineImpl", "pauseRemoteVideoStream abort, mStatus error: " + OrtcEngineImpl.this.status);
            return -1;
        }
        OrtcEngineImpl.this.peerConnectionClient.pauseConsumer(streamId);
        return 0;
    }

    /**
     * Mirror of pauseRemoteVideo: local resume only, with the result ignored.
     */
    private Object resumeRemoteVideo(String streamId) throws Exception {
        if (EngineStatus.DESTROYING == OrtcEngineImpl.this.status
                || EngineStatus.DESTROYED == OrtcEngineImpl.this.status) {
            Logging.e("OrtcEngineImpl", "resumeRemoteVideoStream abort, mStatus error: " + OrtcEngineImpl.this.status);
            return -1;
        }
        OrtcEngineImpl.this.peerConnectionClient.resumeConsumer(streamId);
        return 0;
    }

    @Override
    public boolean pushExternalAudioFrame(byte[] data) {
        return (Boolean) operationExecutor.runInOperationThreadWithResult(() -> {
            return pushExternalAudioInternal(data);
        });
    }

    /**
     * Returns true as soon as the frame is handed to the peer connection client. Whether the
     * client accepted it is not reported.
     */
    private Object pushExternalAudioInternal(byte[] data) throws Exception {
        if (EngineStatus.INITIALIZED != this.status) {
            Logging.w("OrtcEngineImpl", "pushExternalAudioFrame failed, mStatus is not INITIALIZED,"
                    + " but is " + this.status);
            return false;
        }

        this.peerConnectionClient.pushAudioFrame(data);
        return true;
    }

    @Override
    public void receiveRemoteStream(@NotNull String consumerId, boolean flag) {
        // The two-argument form defaults receiveVideoBigParams to true. That flag also decides
        // whether the consumer is resumed on the server once it opens.
        this.receiveRemoteStream(consumerId, flag, true);
    }

    @Override
    public void receiveRemoteStream(@NotNull String consumerId, boolean flag, boolean receiveVideoBigParams) {
        this.operationExecutor.runInOperationThread(() -> {
            receiveRemoteVideoInternal(consumerId, flag, receiveVideoBigParams);
        });
    }

    /**
     * flag true opens a known consumer and flag false closes an opened one. Opening twice or
     * closing a never-opened consumer is only logged. An unknown id is ignored for both.
     */
    private void receiveRemoteVideoInternal(@NotNull String consumerId, boolean flag, boolean receiveVideoBigParams) {
        if (EngineStatus.DESTROYING == this.status
                || EngineStatus.DESTROYED == this.status) {
            Logging.e("OrtcEngineImpl", "receiveRemoteVideoStream abort, mStatus error: " + this.status);
            return;
        }

        ConsumerInfo consumerInfo = this.consumers.get(consumerId);
        if (consumerInfo == null) {
            Logging.w("OrtcEngineImpl", "receiveRemoteVideoStream(" + flag + ") with not exist consumer id: " + consumerId);
            return;
        }
        if (flag) {
            if (this.openedConsumers.containsKey(consumerId)) {
                Logging.w("OrtcEngineImpl", "stream is already receving: " + consumerId);
            } else {
                // Creation finishes through this callback. It may arrive on another thread, so
                // openRemoteVideoStream re-submits the work to the operation thread.
                this.peerConnectionClient.createConsumer(consumerInfo, receiveVideoBigParams, (userInfo, streamId, extra) -> {
                    this.openRemoteVideoStream(consumerId, consumerInfo, receiveVideoBigParams, userInfo, streamId, extra);
                });
            }
        } else {
            if (this.openedConsumers.containsKey(consumerId)) {
                // The close callback likewise goes through dispatchConsumerClosed back to the
                // operation thread, where the consumer leaves both maps.
                this.peerConnectionClient.closeConsumer(consumerId, consumerInfo.transportInfo.transportId,
                        (serverId, consumerId1) -> this.dispatchConsumerClosed(consumerInfo, serverId, consumerId1));
            } else {
                Logging.w("OrtcEngineImpl", "receiveRemoteVStream close with a not opened consumer: " + consumerId);
                return;
            }
        }
    }

    /**
     * The resume argument is the receiveVideoBigParams value passed to receiveRemoteStream. The
     * trailing extra string from the creation callback is not used.
     */
    private void openRemoteVideoStream(@NotNull String consumerId, ConsumerInfo consumerInfo, boolean resume,
                                       UserInfo userInfo, String streamId, String ignored) {
        this.operationExecutor.runInOperationThread(() -> {
            handleRemoteStreamOpened(consumerId, consumerInfo, resume, userInfo, streamId);
        });
    }

    /**
     * The consumer is marked opened only after creation succeeded, and only if the engine is still
     * INITIALIZED. A leave or destroy in between drops the result.
     */
    private void handleRemoteStreamOpened(@NotNull String consumerId, ConsumerInfo consumerInfo, boolean resume,
                                          UserInfo userInfo, String streamId) {
        if (EngineStatus.INITIALIZED != this.status) {
            Logging.w("OrtcEngineImpl", "receiveRemoteStream callback abort, mStatus is not INITIALIZED,"
                    + " but is " + this.status);
            return;
        }

        this.openedConsumers.put(consumerId, consumerInfo);
        if ("video".equals(consumerInfo.kind)) {
            // Only video consumers are recorded in the benchmark, keyed by the consumer's id.
            this.statsTracker.onConsumerEvent(RoomBenchmark.Event2.NEW_VIDEO_CONSUMER_CREATED, consumerInfo.id);
        }
        if (resume) {
            this.signalConnect.resumeConsumerSync(consumerInfo);
        }

        // The listener then learns of the stream on the callback thread. See
        // notifyRemoteStreamOpened for the matching producing-count update.
        this.postToHandler(() -> {
            notifyRemoteStreamOpened(userInfo, streamId, consumerInfo);
        });
    }

    @Override
    public int sendLocalVideoStream(OrtcVideoSource.Type mediaSourceType, boolean send) {
        return (Integer) operationExecutor.runInOperationThreadWithResult(() -> {
            return sendLocalVideoStreamInternal(mediaSourceType, send);
        });
    }

    /**
     * The local track must already exist, which means openVideoSource must be called first;
     * otherwise -1 is returned. send true publishes the track and send false unpublishes it.
     */
    private Object sendLocalVideoStreamInternal(OrtcVideoSource.Type mediaSourceType, boolean send) throws Exception {
        if (EngineStatus.DESTROYING == OrtcEngineImpl.this.status
                || EngineStatus.DESTROYED == OrtcEngineImpl.this.status) {
            Logging.e("OrtcEngineImpl", "sendLocalVideoStream abort, mStatus error: " + OrtcEngineImpl.this.status);
            return -1;
        }

        if (videoEngine.getLocalVideoTrack(mediaSourceType) == null) {
            Logging.e("OrtcEngineImpl", "sendLocalVideoStream(" + send
                    + ") with closed video source: " + mediaSourceType);
            return -1;
        } else if (send) {
            if (!peerConnectionClient.publishVideo(mediaSourceType, videoEngine.getLocalVideoTrack(mediaSourceType))) {
                Logging.e("OrtcEngineImpl", "sendLocalVideoStream (" + send + ") failed");
                return -1;
            }
        } else {
            if (!peerConnectionClient.stopPublishVideo(mediaSourceType)) {
                Logging.e("OrtcEngineImpl", "sendLocalVideoStream (" + send + ") failed");
                return -1;
            }
        }
        // 调用成功之后才通知后台
        updateUserProducingInfo((send ? 1 : -1), MediaSource.getMediaSourceByVideoSourceType(mediaSourceType));

        return 0;
    }

    @Override
    public void setAudioStreamVolume(@NotNull String streamId, double volume) {
        this.operationExecutor.runInOperationThread(() -> {
            setConsumerVolumeInternal(streamId, volume);
        });
    }

    /**
     * Forwards the per-stream playback volume unchanged to the peer connection client.
     */
    private void setConsumerVolumeInternal(@NotNull String streamId, double volume) {
        if (this.status != EngineStatus.INITIALIZED) {
            Logging.w("OrtcEngineImpl", "setAudioStreamVolume abort, mStatus is "
                    + this.status);
            return;
        }
        this.peerConnectionClient.setStreamVolume(streamId, volume);
    }

    @Override
    public int setCameraFocusPositionInPreview(float x, float y) {
        throw new NotImplementException();
    }

    @Override
    public int setCameraZoomFactor(float factor) {
        throw new NotImplementException();
    }

    @Override
    public void setExternalAudioSource(OrtcAudioSource audioSource) {
        operationExecutor.runInOperationThread(() -> {
            applyExternalAudioSource(audioSource);
        });
    }

    /**
     * No status check. It is a no-op once audioEngine has been released.
     */
    private void applyExternalAudioSource(OrtcAudioSource audioSource) {
        if (this.audioEngine != null) {
            this.audioEngine.setExternalAudioSource(audioSource);
        }
    }

    @Override
    public int setExternalVideoCapturer(VideoCapturer capturer) {
        throw new NotImplementException();
    }

    @Override
    public boolean setLiveTranscoding(LiveTranscodingConfig transcoding) {
        throw new NotImplementException();
    }

    @Override
    public int setLocalRenderMode(int renderMode, int mirrorMode) {
        throw new NotImplementException();
    }

    @Override
    public int setLocalVideoRenderer(OrtcVideoSource.Type mediaSourceType, @Nullable VideoSink remoteRender) {
        return (Integer) operationExecutor.runInOperationThreadWithResult(() -> {
            return setLocalVideoSinkInternal(mediaSourceType, remoteRender);
        });
    }

    @Override
    public void setMediaProjectionIntent(Intent mediaProjectionIntent) {
        operationExecutor.runInOperationThreadWithResult(() -> {
            return storeMediaProjectionIntent(mediaProjectionIntent);
        });
    }

    /**
     * Just stores the intent and returns it as the executor result. It takes effect when a SCREEN
     * source is opened next.
     */
    private Object storeMediaProjectionIntent(Intent mediaProjectionIntent) throws Exception {
        this.mediaProjectionIntent = mediaProjectionIntent;
        return mediaProjectionIntent;
    }

    @Override
    public void setMirror(OrtcVideoSource.Type mediaSourceType, boolean isMirror) {
        operationExecutor.runInOperationThreadWithResult(() -> {
            return applyMirror(mediaSourceType, isMirror);
        });
    }

    /**
     * Mirroring is applied by videoEngine to the local source of the given type.
     */
    private Object applyMirror(OrtcVideoSource.Type mediaSourceType, boolean isMirror) throws Exception {
        if (EngineStatus.INITIALIZED != this.status) {
            Logging.w("OrtcEngineImpl", "setMirror failed, mStatus is not INITIALIZED,"
                    + " but is " + this.status);
            return null;
        }

        videoEngine.setMirror(mediaSourceType, isMirror);
        return null;
    }

    @Override
    public int setRemoteRenderMode(int renderMode, int mirrorMode, int remoteRenderMode) {
        throw new NotImplementException();
    }

    @Override
    public int setRemoteVideoRenderer(@NotNull String consumerId, @Nullable VideoSink remoteRender) {
        return (Integer) operationExecutor.runInOperationThreadWithResult(() -> {
            return setRemoteVideoSink(consumerId, remoteRender);
        });
    }

    @Override
    public boolean setRole(int role) {
        return (Boolean) operationExecutor.runInOperationThreadWithResult(() -> {
            return applyRole(role);
        });
    }

    /**
     * The role is sent to signaling synchronously, and its answer is returned.
     */
    private Object applyRole(int role) throws Exception {
        if (EngineStatus.INITIALIZED != this.status) {
            Logging.w("OrtcEngineImpl", "setRole failed, mStatus is not INITIALIZED,"
                    + " but is " + this.status);
            return false;
        }

        return this.signalConnect.setRoleSync(role);
    }

    @Override
    public boolean setRoomProfile(RoomProfile profile) {
        throw new NotImplementException();
    }

    @Override
    public boolean setRoomStorage(String key, String value) {
        return (Boolean) operationExecutor.runInOperationThreadWithResult(() -> {
            return setRoomStorageEntry(key, value);
        });
    }

    @Override
    public void setVideoProcessor(OrtcVideoSource.Type streamType, @Nullable VideoProcessor videoProcessor) {
        operationExecutor.runInOperationThreadWithResult(() -> {
            return setVideoProcessorInternal(streamType, videoProcessor);
        });
    }

    /**
     * A null processor is passed through to videoEngine as is.
     */
    private Object setVideoProcessorInternal(OrtcVideoSource.Type streamType, @Nullable VideoProcessor videoProcessor) throws Exception {
        if (EngineStatus.INITIALIZED != this.status) {
            Logging.w("OrtcEngineImpl", "setVideoProcessor failed, mStatus is not INITIALIZED,"
                    + " but is " + this.status);
            return null;
        }

        this.videoEngine.setVideoProcessor(streamType, videoProcessor);
        return null;
    }

    @Override
    public boolean setWhiteBoardContainer(WhiteBoardContainer whiteboardContainer, boolean enable) {
        return (Boolean) operationExecutor.runInOperationThreadWithResult(() -> {
            return setWhiteBoardInternal(whiteboardContainer, enable);
        });
    }

    /**
     * No status check. The container is bound directly to signalConnect with the given enable
     * flag.
     */
    private Object setWhiteBoardInternal(WhiteBoardContainer whiteboardContainer, boolean enable) throws Exception {
        if (whiteboardContainer == null) {
            Logging.w("OrtcEngineImpl", "setWhiteBoard failed, whiteboard container is null");
            return false;
        }

        whiteboardContainer.initWhiteBoardView(this.signalConnect, enable);
        return true;
    }

    @Override
    public boolean startShareSystemAudio(Intent mediaProjectionIntent) {
        return (Boolean) operationExecutor.runInOperationThreadWithResult(() -> {
            return startShareSystemAudioInternal(mediaProjectionIntent);
        });
    }

    /**
     * Same producing-count rule as enabling the mic: the count goes up only if the audio producer
     * did not exist before this call.
     */
    private Object startShareSystemAudioInternal(Intent mediaProjectionIntent) throws Exception {
        if (EngineStatus.INITIALIZED != this.status) {
            Logging.w("OrtcEngineImpl", "startShareSystemAudio failed, mStatus is not INITIALIZED,"
                    + " but is " + this.status);
            return false;
        }

        boolean notProduced = this.peerConnectionClient.isAudioProducerClosed();
        if (!this.peerConnectionClient.startShareSystemAudio(mediaProjectionIntent)) {
            Logging.e("OrtcEngineImpl", "startShareSystemAudio failed, get failed from PC");
            return false;
        } else {
            if (notProduced) {
                this.updateUserProducingInfo(1, "audio");
            }
            return true;
        }
    }

    @Override
    public boolean stopShareSystemAudio() {
        return (Boolean) operationExecutor.runInOperationThreadWithResult(() -> {
            return stopShareSystemAudioInternal();
        });
    }

    /**
     * Allowed in every state except DESTROYED, so destroyEngine can still call it. It returns true
     * even when nothing was being shared.
     */
    private Object stopShareSystemAudioInternal() throws Exception {
        if (EngineStatus.DESTROYED == this.status) {
            Logging.w("OrtcEngineImpl", "stopShareSystemAudio failed, mStatus is DESTROYED");
            return false;
        }

        // A null or empty id means no producer was closed, so neither the server nor the count is
        // touched.
        String producerId = this.peerConnectionClient.removeSystemAudio();
        if (!TextUtils.isEmpty(producerId)) {
            //closeProducer
            this.signalConnect.closeProducerSync(producerId);
            this.updateUserProducingInfo(-1, "audio");
        }

        if (this.audioEngine != null) {
            this.audioEngine.setMediaProjection(null);
        }
        return true;
    }

    @Override
    public int switchCamera() {
        return (Integer) operationExecutor.runInOperationThreadWithResult(() -> {
            return switchCameraInternal();
        });
    }

    /**
     * The switch happens asynchronously in videoEngine. Completion arrives through
     * onCameraSwitchDone.
     */
    private Object switchCameraInternal() throws Exception {
        if (EngineStatus.INITIALIZED != this.status) {
            Logging.w("OrtcEngineImpl", "switchCamera failed, mStatus is not INITIALIZED,"
                    + " but is " + this.status);
            return -1;
        }

        videoEngine.switchCamera();
        return 0;
    }

    @Override
    public boolean switchRoom(AuthInfo authInfo, String roomId) {
        throw new NotImplementException();
    }

    @Override
    public boolean updateToken(AuthInfo authInfo) {
        // No status check. Only the stored auth info changes, and it is used by the next signaling
        // request that reads ortcParams.
        return (Boolean) operationExecutor.runInOperationThreadWithResult(() -> {
            return updateTokenInternal(authInfo);
        });
    }

    /**
     * The type is decided before the put. For example, a new key "k" sends "add", and setting "k"
     * again sends "update".
     */
    private Object setRoomStorageEntry(String key, String value) throws Exception {
        if (EngineStatus.INITIALIZED != this.status) {
            Logging.w("OrtcEngineImpl", "setRoomStorage failed, mStatus is not INITIALIZED,"
                    + " but is " + this.status);
            return false;
        }

        String type = this.roomStorage.containsKey(key)
                ? "update"
                : "add";

        // The local map is updated even if the server send later fails.
        this.roomStorage.put(key, value);

        return this.signalConnect.sendRoomStorageData(type, key, value);
    }

    @Override
    public void onCameraDisconnected() {
        this.operationExecutor.runInOperationThread(() -> {
            handleCameraDisconnect();
        });
    }

    @Override
    public void onCameraError(String errorDescription) {
        this.operationExecutor.runInOperationThread(() -> {
            handleCameraError(errorDescription);
        });
    }

    @Override
    public void onCameraSwitchDone(boolean isFrontCamera) {
        this.operationExecutor.runInOperationThread(() -> {
            dispatchCameraSwitch(isFrontCamera);
        });
    }

    /**
     * Intentionally empty; first-frame events are not forwarded.
     */
    @Override
    public void onFirstFrameAvailable() {
    }

    private Object updateTokenInternal(AuthInfo authInfo) throws Exception {
        OrtcParams params = this.ortcParams;
        if (params == null) {
            Logging.w("OrtcEngineImpl", "updateToken failed, mOrtcParam is null");
            return false;
        }

        params.setAuthInfo(authInfo);
        return true;
    }

    @Override
    public boolean onSignalParamGotten(MediaCapabilities signalParams) {
        return (Boolean) operationExecutor.runInOperationThreadWithResult(() -> {
            return handleSignalParams(signalParams);
        });
    }

    /**
     * Starts the peer connection client with the capabilities received from signaling. The result
     * is returned to the signaling layer.
     */
    private Object handleSignalParams(MediaCapabilities signalParams) throws Exception {
        if (EngineStatus.INITIALIZED != this.status) {
            Logging.w("OrtcEngineImpl", "onSignalParamGotten abort, mStatus is not INITIALIZED,"
                    + " but is " + this.status);
            return false;
        }

        return this.peerConnectionClient.init(signalParams);
    }

    @Override
    public void onUserEnter(@NotNull UserInfo userInfo) {
        operationExecutor.runInOperationThread(() -> {
            dispatchUserEnter(userInfo);
        });
    }

    /**
     * Server-requested pause and resume act only locally on the peer connection client; see
     * handleConsumerNeedPause and handleConsumerNeedResume.
     */
    @Override
    public void onConsumerNeedPause(String consumerId) {
        operationExecutor.runInOperationThread(() -> {
            handleConsumerNeedPause(consumerId);
        });
    }

    @Override
    public void onConsumerNeedCreate(@NotNull ConsumerInfo consumerInfo) {
        operationExecutor.runInOperationThread(() -> {
            handleConsumerNeedCreate(consumerInfo);
        });
    }

    @Override
    public void onConsumerNeedResume(String consumerId) {
        operationExecutor.runInOperationThread(() -> {
            handleConsumerNeedResume(consumerId);
        });
    }

    @Override
    public void onUserExit(@NotNull UserInfo userInfo) {
        operationExecutor.runInOperationThread(() -> {
            dispatchUserExit(userInfo);
        });
    }

    @Override
    public void onActiveSpeakerChanged(String speakerId) {
        operationExecutor.runInOperationThread(() -> {
            dispatchActiveSpeaker(speakerId);
        });
    }

    @Override
    public void onConsumerClosed(String consumerId, String remark) {
        operationExecutor.runInOperationThread(() -> {
            handleConsumerClosedByServer(consumerId, remark);
        });
    }

    /**
     * Errors from signaling are forwarded through the same executor and callback path as errors
     * raised internally.
     */
    @Override
    public void onError(ErrorInfo errorInfo) {
        reportError(errorInfo);
    }

    /**
     * Both synchronized on the engine and run through the executor, so only one storage
     * notification is submitted at a time.
     */
    @Override
    public synchronized void onRoomStorageDataReceived(JSONObject jsonObject) {
        operationExecutor.runInOperationThreadWithResult(() -> {
            return handleRoomStorageData(jsonObject);
        });
    }

    @Override
    public void onCreateNewDataConsumer(DataConsumerInfo dataConsumerInfo) {
        operationExecutor.runInOperationThread(() -> {
            handleDataConsumerCreate(dataConsumerInfo);
        });
    }

    @Override
    public void onIceNeedRestart() {
        operationExecutor.runInOperationThread(() -> {
            handleIceRestart();
        });
    }

    /**
     * Runs on the transport's thread, not the operation thread, and passes the event to signaling
     * asynchronously.
     */
    @Override
    public void onTransportEvent(Transport transport, String event) {
        if (EngineStatus.INITIALIZED != status) {
            Logging.w("OrtcEngineImpl", "onTransportConnectReq abort, mStatus is not INITIALIZED,"
                    + " but is " + this.status);
            return;
        }

        this.signalConnect.connectRtcTransportAsync(transport, event);
    }

    /**
     * Runs synchronously on the transport's thread because the transport needs the server-assigned
     * producer id as its return value. null is returned when not INITIALIZED.
     */
    @Override
    public String onProduce(Transport transport, String kind, String rtpParameters, String appData) {
        if (EngineStatus.INITIALIZED != this.status) {
            Logging.w("OrtcEngineImpl", "onProduced abort, mStatus is not INITIALIZED,"
                    + " but is " + this.status);
            return null;
        }

        return this.signalConnect.produceIdSync(transport, kind, rtpParameters, appData);
    }

    /**
     * The data producer id from the server is returned to the transport and, when the
     * instance-message engine exists, also handed to it.
     */
    @Override
    public String onProduceData(SendTransport transport, String sctpStreamParameters, String label,
                                String protocol, String appData) {
        if (EngineStatus.INITIALIZED != this.status) {
            Logging.w("OrtcEngineImpl", "onProducedData abort, mStatus is not INITIALIZED,"
                    + " but is " + this.status);
            return null;
        }

        String dataProducerId = this.signalConnect.dataProduceIdSync(transport, sctpStreamParameters, label, protocol, appData);
        if (dataProducerId == null) {
            Logging.e("OrtcEngineImpl", "dataProducerId is null");
        } else if (this.instanceMsgEngine == null) {
            Logging.w("OrtcEngineImpl", "setDataProducerId abort, because mInstanceMsgEngine is null");
        } else {
            this.instanceMsgEngine.setDataProducerId(dataProducerId);
        }
        return dataProducerId;
    }

    /**
     * Applies a remote change to the local map. optString yields "" for missing fields, and an
     * unknown type leaves the map unchanged, but the listener is notified in every case. For
     * example, {"type":"delete","key":"a"} removes "a" and notifies with value "".
     */
    private Object handleRoomStorageData(JSONObject payload) throws Exception {
        if (EngineStatus.INITIALIZED != this.status) {
            Logging.w("OrtcEngineImpl", "onRoomStorageDataReceived abort, mStatus is not INITIALIZED,"
                    + " but is " + this.status);
            return null;
        }

        String key;
        String type = payload.optString("type");
        key = payload.optString("key");
        String value = payload.optString("value");

        switch (type) {
            case "add":
            case "update":
                roomStorage.put(key, value);
                break;
            case "delete":
                roomStorage.remove(key);
                break;
        }

        this.postToHandler(() -> {
            notifyRoomStorageReceived(type, key, value);
        });
        return null;
    }

    /**
     * Each new data consumer becomes an instance-message session opened on the receive transport
     * that the peer connection client picks for it.
     */
    private void handleDataConsumerCreate(DataConsumerInfo info) {
        if (EngineStatus.INITIALIZED != this.status) {
            Logging.w("OrtcEngineImpl", "onCreateNewDataConsumer abort, mStatus is not INITIALIZED,"
                    + " but is " + this.status);
            return;
        }

        if (this.instanceMsgEngine == null) {
            Logging.e("OrtcEngineImpl", "onCreateNewDataConsumer abort,"
                    + " because mInstanceMsgEngine is null");
            return;
        }

        InstanceMsgEngine.Session session = this.instanceMsgEngine.newEngineSession();

        Logging.v("OrtcEngineImpl", "onCreateNewDataConsumer ");
        session.label = info.label;
        // appData is always an empty string for incoming data sessions.
        session.appData = "";
        session.consumerId = info.id;
        session.protocol = info.protocol;
        session.producerId = info.dataProducerId;

        RecvTransport transport = this.peerConnectionClient.getRecvTransport(info);
        this.instanceMsgEngine.openDataReceiver(transport, session);
    }

    @Override
    public void onMediaConnectStateChanged(MediaConnectState newState) {
        operationExecutor.runInOperationThread(() -> {
            dispatchMediaConnectState(newState);
        });
    }

    @Override
    public void onNetworkTypeChanged(String netTypeDesc) {
        operationExecutor.runInOperationThread(() -> {
            dispatchNetworkType(netTypeDesc);
        });
    }

    @Override
    public void onPoorNetwork() {
        operationExecutor.runInOperationThread(() -> {
            dispatchPoorNetwork();
        });
    }

    @Override
    public void onRoomConnectStateChanged(RoomConnectState newState, RoomStateChangeReason reason) {
        this.operationExecutor.runInOperationThread(() -> {
            handleRoomConnectChange(newState, reason);
        });
    }

    @Override
    public void onRoomCustomBroadcastReceived(String payload) {
        this.operationExecutor.runInOperationThread(() -> {
            dispatchRoomBroadcast(payload);
        });
    }

    @Override
    public void onRoomTextMsgReceived(ChatMessage msg) {
        this.operationExecutor.runInOperationThread(() -> {
            dispatchRoomTextMessage(msg);
        });
    }

    /**
     * Treated as an error: the capture stop code and text go straight to the listener through
     * reportErrorCode.
     */
    @Override
    public void onScreenCaptureStopped(String errorCode, String description) {
        this.reportErrorCode(errorCode, description);
    }

    @Override
    public void onUserInfoChanged(@NotNull UserInfo userInfo) {
        this.operationExecutor.runInOperationThread(() -> {
            dispatchUserInfoChanged(userInfo);
        });
    }

    @Override
    public void onWhiteBoardOpen(boolean open) {
        this.operationExecutor.runInOperationThread(() -> {
            postWhiteBoardOpen(open);
        });
    }

    @Override
    public int openVideoSource(OrtcVideoSource.Type streamType) {
        return (Integer) this.operationExecutor.runInOperationThreadWithResult(() -> {
            return createVideoSourceInternal(streamType);
        });
    }

    /**
     * Needs INITIALIZED. The report goes to signaling synchronously, and the result says whether
     * it was sent.
     */
    private Object sendAppStatReportInternal(String type, JSONObject payload) throws Exception {
        if (EngineStatus.INITIALIZED != this.status) {
            Logging.e("OrtcEngineImpl", "sendAppStatReport failed, mStatus is not INITIALIZED,"
                    + " but is " + this.status);
            return false;
        }

        return this.signalConnect.sendStatReportSync(type, payload);
    }

    /**
     * Only the recording volume in the audio engine changes. The result is always null.
     */
    private Object adjustRecordVolumeInternal(int volume) throws Exception {
        if (EngineStatus.INITIALIZED != this.status) {
            Logging.w("OrtcEngineImpl", "adjustRecordVolume failed, mStatus is " + this.status);
            return null;
        }

        this.audioEngine.adjustRecordVolume(volume);
        return null;
    }

    @Override
    public boolean removePublishStreamUrl(String url) {
        throw new NotImplementException();
    }

    @Override
    public int removeRemoteVideoRenderer(VideoSink remoteRender) {
        return (Integer) operationExecutor.runInOperationThreadWithResult(() -> {
            return removeRemoteVideoSinkInternal(remoteRender);
        });
    }

    @Override
    public int removeLocalVideoRenderer(VideoSink remoteRender) {
        return (Integer) operationExecutor.runInOperationThreadWithResult(() -> {
            return removeLocalVideoSinkInternal(remoteRender);
        });
    }

    @Override
    public int resumeRemoteVideoStream(String streamId) {
        return (Integer) this.operationExecutor.runInOperationThreadWithResult(() -> {
            return resumeRemoteVideo(streamId);
        });
    }

    @Override
    public boolean resumeStream(String consumerId) {
        return (Boolean) this.operationExecutor.runInOperationThreadWithResult(() -> {
            return resumeConsumerStream(consumerId);
        });
    }

    /**
     * Same checks as pauseConsumerStream, but the server resume is sent for every kind, audio
     * included.
     */
    private Object resumeConsumerStream(String consumerId) throws Exception {
        if (TextUtils.isEmpty(consumerId)) {
            Logging.w("OrtcEngineImpl", "resumeConsumer failed, consumerId is empty");
            return false;
        }

        if (EngineStatus.INITIALIZED != this.status) {
            Logging.w("OrtcEngineImpl", "resumeConsumer failed, mStatus is not INITIALIZED,"
                    + " but is " + this.status);
            return false;
        }

        if (!this.consumers.containsKey(consumerId)) {
            Logging.w("OrtcEngineImpl", "resumeConsumer with a unknown comsumerId: " + consumerId);
            return false;
        }

        if (!this.peerConnectionClient.resumeConsumer(consumerId)) {
            Logging.w("OrtcEngineImpl", "mPeerConnectionClient.resumeConsumer failed");
            return false;
        }

        ConsumerInfo consumerInfo = this.consumers.get(consumerId);

        // resume consumer
        return this.signalConnect.resumeConsumerSync(consumerInfo);
    }

    @Override
    public boolean sendCustomBroadcast(String streamId, String type) {
        return (Boolean) this.operationExecutor.runInOperationThreadWithResult(() -> {
            return sendCustomBroadcastInternal(streamId, type);
        });
    }

    private Object sendCustomBroadcastInternal(String streamId, String type) throws Exception {
        if (EngineStatus.INITIALIZED != this.status) {
            Logging.w("OrtcEngineImpl", "sendCustomBroadcast failed, mStatus is not INITIALIZED,"
                    + " but is " + this.status);
            return false;
        }
        return this.signalConnect.sendCustomBroadcast(streamId, type);
    }

    @Override
    public boolean sendMessage(String consumerId, String type) {
        return (Boolean) this.operationExecutor.runInOperationThreadWithResult(() -> {
            return sendMessageInternal(consumerId, type);
        });
    }

    private Object sendMessageInternal(String consumerId, String type) throws Exception {
        if (EngineStatus.INITIALIZED != this.status) {
            Logging.w("OrtcEngineImpl", "sendMessage failed, mStatus is not INITIALIZED,"
                    + " but is " + this.status);
            return false;
        }
        return this.signalConnect.sendMessage(consumerId, type);
    }

    @Override
    public boolean sendStreamMessage(String streamId, byte[] message) {
        throw new NotImplementException();
    }

    /**
     * Runs on the caller's thread without the executor, and does nothing after the audio engine
     * has been released.
     */
    @Override
    public void setAudioStreamType(int audioStream) {
        if (this.audioEngine != null) {
            this.audioEngine.setAudioStreamType(audioStream);
        }
    }

    /**
     * An unexpected camera disconnect first closes the CAMERA source, including its producer, and
     * then tells the listener that the capturer stopped.
     */
    private void handleCameraDisconnect() {
        // 硬件意外相机断开
        closeVideoSource(OrtcVideoSource.Type.CAMERA);
        this.postToHandler(() -> {
            notifyCameraDisconnected();
        });
    }

    /**
     * A camera error closes the CAMERA source and reports error 69008 with the camera's own
     * description.
     */
    private void handleCameraError(String error) {
        this.closeVideoSource(OrtcVideoSource.Type.CAMERA);
        this.reportErrorCode("69008", error);
    }

    /**
     * Called after a locally requested close completes. It forgets the consumer entirely, so
     * receiveRemoteStream(id, true) would then log an unknown id.
     */
    private void handleConsumerClosed(String consumerId, String serverId, ConsumerInfo info) {
        this.openedConsumers.remove(consumerId);
        this.consumers.remove(consumerId);
        this.postToHandler(() -> {
            notifyConsumerClosed(serverId, consumerId, info);
        });
    }

    /**
     * Records a server-announced consumer and offers it to the app. Duplicate announcements for
     * the same id are ignored silently.
     */
    private void handleConsumerNeedCreate(@NotNull ConsumerInfo info) {
        if (EngineStatus.INITIALIZED != this.status) {
            Logging.w("OrtcEngineImpl", "onConsumerNeedCreate abort, mStatus is not INITIALIZED,"
                    + " but is " + this.status);
            return;
        }

        if (this.consumers.containsKey(info.id)) {
            return;
        }
        this.consumers.put(info.id, info);

        StreamInfo streamInfo = new StreamInfo();
        if ("video".equals(info.kind)) {
            streamInfo.mType = StreamInfo.StreamType.VIDEO;
        } else if ("audio".equals(info.kind)) {
            streamInfo.mType = StreamInfo.StreamType.AUDIO;
        } else {
            // A kind other than "video" or "audio" is reported as VIDEO.
            streamInfo.mType = StreamInfo.StreamType.VIDEO;
        }

        streamInfo.mStreamId = info.id;
        // The consumer's transport id serves as the server id in the StreamInfo handed to the app.
        streamInfo.mServerId = info.transportInfo.transportId;
        streamInfo.mProducerUser = info.peer;

        this.postToHandler(() -> {
            notifyConsumerNeedCreate(streamInfo);
        });
    }

    private void handleConsumerNeedPause(String consumerId) {
        if (EngineStatus.INITIALIZED != this.status) {
            Logging.w("OrtcEngineImpl", "onConsumerNeedPause abort, mStatus is not INITIALIZED,"
                    + " but is " + this.status);
            return;
        }

        Logging.i("OrtcEngineImpl", "onConsumerNeedPause");
        this.peerConnectionClient.pauseConsumer(consumerId);
    }

    /**
     * Audio consumers are resumed only when the peer's mAudioPlayMuted flag is true. Video and
     * other kinds are always resumed.
     */
    private void handleConsumerNeedResume(String consumerId) {
        if (EngineStatus.INITIALIZED != this.status) {
            Logging.w("OrtcEngineImpl", "onConsumerNeedResume abort, mStatus is not INITIALIZED,"
                    + " but is " + this.status);
            return;
        }

        ConsumerInfo consumerInfo = this.consumers.get(consumerId);
        if (consumerInfo == null) {
            Logging.w("OrtcEngineImpl", "onConsumerNeedResume failed"
                    + ", consumerInfo is null for consumerId: " + consumerId);
            return;
        }

        if (consumerInfo.kind.equals("audio")
                && !consumerInfo.peer.mAudioPlayMuted) {
            Logging.i("OrtcEngineImpl", "onConsumerNeedResume abort"
                    + ", this audio consumer has been paused locally before"
                    + " for consumerId: " + consumerId);
            return;
        }

        Logging.i("OrtcEngineImpl", "onConsumerNeedResume");
        this.peerConnectionClient.resumeConsumer(consumerId);
    }

    private void dispatchUserEnter(@NotNull UserInfo user) {
        this.postToHandler(() -> {
            notifyUserEnter(user);
        });
    }

    private void dispatchUserExit(@NotNull UserInfo user) {
        this.postToHandler(() -> {
            notifyUserExit(user);
        });
    }

    private void dispatchActiveSpeaker(String speakerId) {
        this.postToHandler(() -> {
            notifyActiveSpeaker(speakerId);
        });
    }

    /**
     * A server-side close only notifies the app through onClosedStreamInfo. The maps keep the
     * entry until the app calls receiveRemoteStream(id, false) or leaves the room.
     */
    private void handleConsumerClosedByServer(String consumerId, String remark) {
        if (!this.consumers.containsKey(consumerId)) {
            Logging.w("OrtcEngineImpl", "server want to close a not exist consumer: "
                    + consumerId + " from: " + remark);
            return;
        }
        this.postToHandler(() -> {
            notifyConsumerClosed(consumerId);
        });
    }

    /**
     * Errors reach the listener in two hops: first onto the operation thread, then onto the
     * callback thread.
     */
    public final void reportError(ErrorInfo errorInfo) {
        this.operationExecutor.runInOperationThread(() -> {
            postNotifyRoomError(errorInfo);
        });
    }

    private void handleIceRestart() {
        if (EngineStatus.INITIALIZED != this.status) {
            Logging.w("OrtcEngineImpl", "onIceNeedRestart abort, mStatus is not INITIALIZED,"
                    + " but is " + this.status);
            return;
        }

        this.peerConnectionClient.restartIce();
    }

    private void dispatchMediaConnectState(MediaConnectState newState) {
        this.postToHandler(() -> {
            notifyMediaConnectState(newState);
        });
    }

    private void dispatchNetworkType(String netTypeDesc) {
        this.postToHandler(() -> {
            notifyNetworkType(netTypeDesc);
        });
    }

    private void dispatchPoorNetwork() {
        this.postToHandler(() -> {
            notifyPoorNetwork();
        });
    }

    /**
     * Ignored unless INITIALIZED. Room setup runs only on the CONNECTING → CONNECTED edge: the
     * transport, storage and stats are started there, then the mic and camera if ortcParams asks
     * for them.
     */
    private void handleRoomConnectChange(RoomConnectState newState,
                                         RoomStateChangeReason reason) {
        if (EngineStatus.INITIALIZED != this.status) {
            Logging.w("OrtcEngineImpl", "onRoomConnectStateChanged abort, mStatus is not INITIALIZED,"
                    + " but is " + this.status
                    + ", newState:" + newState);
            return;
        }
        Logging.i("OrtcEngineImpl", "onRoomConnectStateChanged, newState: " + newState);

        if (RoomConnectState.CONNECTED.equals(newState)
                && RoomConnectState.CONNECTING == this.connectState) {
            this.peerConnectionClient.onRoomConnected();
            // Storage is restored after the peer connection client is told the room is connected,
            // and before the mic and camera are opened automatically.
            restoreRoomStorage();
            this.signalClient.start();
            if (this.ortcParams.getEnableMicFlag()) {
                Logging.d("OrtcEngineImpl", "enable mic automatically according to OrtcParam");
                // Called from the operation thread through the public method. A false result is
                // reported as error 69005.
                if (!setMicEnable(true)) {
                    this.reportErrorCode("69005", "enable mic automatically failed");
                }
            }
            if (this.ortcParams.getEnableCamFlag()) {
                Logging.d("OrtcEngineImpl", "open camera automatically according to OrtcParam");
                openVideoSource(OrtcVideoSource.Type.CAMERA);
            }
        }
        // Stored after the edge check so the next change is compared with this state. For example,
        // CONNECTING → CONNECTED runs setup, while a second CONNECTED does not.
        this.connectState = newState;

        this.postToHandler(() -> {
            notifyRoomConnectState(newState, reason);
        });
    }

    private void dispatchCameraSwitch(boolean isFrontCamera) {
        this.postToHandler(() -> {
            notifyCameraSwitch(isFrontCamera);
        });
    }

    private void dispatchRoomBroadcast(String msg) {
        this.postToHandler(() -> {
            notifyRoomBroadcast(msg);
        });
    }

    private void dispatchRoomTextMessage(ChatMessage msg) {
        this.postToHandler(() -> {
            notifyRoomTextMessage(msg);
        });
    }

    private void dispatchUserInfoChanged(@NotNull UserInfo userInfo) {
        this.postToHandler(() -> {
            notifyUserInfoChanged(userInfo);
        });
    }

    private void postWhiteBoardOpen(boolean open) {
        this.postToHandler(() -> {
            notifyWhiteBoardOpen(open);
        });
    }

    /**
     * Reached from the peer connection client's close callback. It hands the cleanup back to the
     * operation thread.
     */
    private void dispatchConsumerClosed(ConsumerInfo mediaInfo,
                                        String serverId, String consumerId) {
        this.operationExecutor.runInOperationThread(() -> {
            handleConsumerClosed(consumerId, serverId, mediaInfo);
        });
    }

    @Override
    public boolean sendAppStatReport(String type, JSONObject payload) {
        return (Boolean) this.operationExecutor.runInOperationThreadWithResult(() -> {
            return sendAppStatReportInternal(type, payload);
        });
    }

    @Override
    public void onMediaStatus(@NotNull MediaStatusReport report) {
        this.operationExecutor.runInOperationThread(() -> {
            dispatchMediaStats(report);
        });
    }

    private void dispatchMediaStats(@NotNull MediaStatusReport report) {
        this.postToHandler(() -> {
            notifyMediaStats(report);
        });
    }

    // loads the room storage received from the signal server into the local map
    public final void restoreRoomStorage() {
        JSONObject storage = this.signalConnect.getRoomStorageSync();
        if (storage != null && storage.length() != 0) {
            Iterator<String> iterator = storage.keys();
            while (iterator.hasNext()) {
                String key = String.valueOf(iterator.next());
                String value = storage.optString(key);
                this.roomStorage.put(key, value);
            }
        }
    }

    /**
     * Returns "" for an unknown id, which callers treat as not video.
     */
    public final String getConsumerKind(@NotNull String consumerId) {
        if (!this.consumers.containsKey(consumerId)) {
            Logging.w("OrtcEngineImpl", "no such consumerId in consumer map:" + consumerId);
            return "";
        }
        return this.consumers.get(consumerId).kind;
    }

    /**
     * Uses half the real display size, truncated by the int cast. For example, 1080×2340 gives
     * 540×1170, and a width of 1081 gives 540.
     */
    public final void updateScreenCaptureSize() {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
        screenVideoWidth = (int) (displayMetrics.widthPixels * 0.5f);
        screenVideoHeight = (int) (displayMetrics.heightPixels * 0.5f);

        Logging.d("OrtcEngineImpl", "updateScreenCaptureSize"
                + ", screenVideoWidth:" + screenVideoWidth
                + ",screenVideoHeight:" + screenVideoHeight);
    }

    /**
     * i is the change in producing count (+1 or -1) and userType names the media source, such as
     * "audio". Updates are sent only while INITIALIZED, so producer closes during destroy are not
     * counted.
     */
    public final void updateUserProducingInfo(int i, String userType) {
        if (EngineStatus.INITIALIZED != this.status) {
            Logging.w("OrtcEngineImpl", "updateUserProducingInfo failed, mStatus is not INITIALIZED,"
                    + " but " + this.status);
            return;
        }

        if (this.ortcParams == null
                || this.ortcParams.getSelfUserInfo() == null) {
            Logging.w("OrtcEngineImpl", "failed updateUserProducingInfo, because NullPointCheck failed");
            return;
        }

        this.signalConnect.updateUserProducingInfo(i, this.ortcParams.getSelfUserInfo().mUserId, userType);
    }

    public final void reportErrorCode(String errorCode, String errorDescription) {
        this.reportError(new ErrorInfo(errorCode, errorDescription));
    }

    /**
     * Releases users of eglBase before eglBase itself: video, then audio, stats, signaling, the
     * peer connection client, and finally the EGL context. audioEngine is nulled so later audio
     * calls become no-ops.
     */
    public final void releaseResources() {
        // release VideoSource
        if (this.videoEngine != null) {
            this.videoEngine.dispose();
        }

        // release AudioEngine
        if (this.audioEngine != null) {
            this.audioEngine.dispose();
            this.audioEngine = null;
        }

        this.signalClient.destroy();
        this.signalConnect.destroy3();

        // release PeerConnectionClient
        this.peerConnectionClient.destroy();

        // release EglBase
        this.eglBase.release();

        // The maps are emptied last, after every component that might call back into them has been
        // released.
        this.roomStorage.clear();
        this.consumers.clear();
        this.openedConsumers.clear();
        this.statsTracker.clear();
    }

    /**
     * Every notify* method runs on the callback thread and drops the event when the listener is
     * gone. This one, like the error, room-state and storage notifications, has no status check.
     */
    private void notifyNetworkType(String str) {
        OrtcListener listener = this.listenerRef == null ? null : this.listenerRef.get();
        if (listener == null) {
            Logging.w("OrtcEngineImpl", "onNetworkTypeChanged abort, OrtcListener is null");
        } else {
            listener.onNetworkTypeChanged(str);
        }
    }

    /**
     * Media state changes are dropped once the engine leaves INITIALIZED, even if the listener is
     * still alive.
     */
    private void notifyMediaConnectState(MediaConnectState newState) {
        if (EngineStatus.INITIALIZED != this.status) {
            Logging.w("OrtcEngineImpl", "onMediaConnectStateChanged abort, mStatus is not INITIALIZED,"
                    + " but is " + this.status + ", newState: " + newState);
            return;
        }

        OrtcListener listener = this.listenerRef == null ? null : this.listenerRef.get();
        if (listener == null) {
            Logging.w("OrtcEngineImpl", "onMediaConnectStateChanged abort"
                    + ", because OrtcListener is null, newState: " + newState);
        } else {
            Logging.i("OrtcEngineImpl", "onMediaConnectStateChanged, newState: " + newState);
            listener.onMediaConnectStateChanged(newState);
        }
    }

    private void notifyMediaStats(@NotNull MediaStatusReport report) {
        if (EngineStatus.INITIALIZED != this.status) {
            Logging.w("OrtcEngineImpl", "onMediaStats abort, mStatus is not INITIALIZED,"
                    + " but is " + this.status);
            return;
        }

        OrtcListener listener = this.listenerRef == null ? null : this.listenerRef.get();
        if (listener == null) {
            Logging.w("OrtcEngineImpl", "onMediaStats abort, OrtcListener is null");
        } else {
            listener.onStatsReport(report);
        }
    }

    private void notifyError(ErrorInfo errorInfo) {
        OrtcListener listener = this.listenerRef == null ? null : this.listenerRef.get();
        if (listener == null) {
            Logging.e("OrtcEngineImpl", "notifyError abort"
                    + ", listener is null");
        } else {
            Logging.w("OrtcEngineImpl", "notifyError ErrCode:" + errorInfo.mErrCode +
                    ", errorDescription:" + errorInfo.mDescription);
            listener.onError(errorInfo);
        }
    }

    private void notifyCameraDisconnected() {
        OrtcListener listener = this.listenerRef == null ? null : this.listenerRef.get();
        if (listener == null) {
            Logging.w("OrtcEngineImpl", "onCameraDisconnected abort, OrtcListener is null");
        } else {
            listener.onCapturerStopped(OrtcVideoSource.Type.CAMERA);
        }
    }

    private void notifyConsumerNeedCreate(StreamInfo streamInfo) {
        OrtcListener listener = this.listenerRef == null ? null : this.listenerRef.get();
        if (listener == null) {
            Logging.w("OrtcEngineImpl", "onConsumerNeedCreate abort"
                    + ", because OrtcListener is null");
        } else {
            listener.onOpenedStreamInfo(streamInfo);
        }
    }

    /**
     * Besides telling the app, the remote user's producing count goes up by 1 unless the producer
     * was paused. This happens only when a listener is present.
     */
    private void notifyRemoteStreamOpened(UserInfo info, String streamId, ConsumerInfo consumerInfo) {
        OrtcListener listener = this.listenerRef == null ? null : this.listenerRef.get();
        if (listener == null) {
            Logging.w("OrtcEngineImpl", "receiveRemoteStream callback abort"
                    + ", because OrtcListener is null");
        } else {
            listener.onRemoteStreamOpened(info, streamId,
                    StreamInfo.getStreamType(consumerInfo.kind),
                    MediaSource.getMediaSourceFromAppData(consumerInfo.appData));

            if (!consumerInfo.producerPaused) {
                this.signalConnect.updateProducingInfo(1, consumerInfo);
            }
        }
    }

    /**
     * Paired with notifyRemoteStreamOpened: the producing count for the consumer's info goes down
     * by 1 here, again only when a listener is present.
     */
    private void notifyConsumerClosed(String serverId, String consumerId, ConsumerInfo info) {
        OrtcListener listener = this.listenerRef == null ? null : this.listenerRef.get();
        if (listener == null) {
            Logging.w("OrtcEngineImpl", "onConsumerClosed abort, mOrtcListener is null");
        } else {
            listener.onRemoteStreamClosed(serverId, consumerId, StreamInfo.getStreamType(info.kind));
            this.signalConnect.updateProducingInfo(-1, info);
        }
    }

    /**
     * Used for server-initiated closes and carries only the consumer id; compare the
     * three-argument overload for local closes.
     */
    private void notifyConsumerClosed(String consumerId) {
        OrtcListener listener = this.listenerRef == null ? null : this.listenerRef.get();
        if (listener == null) {
            Logging.w("OrtcEngineImpl", "onConsumerClosed abort, because OrtcListener is null");
        } else {
            listener.onClosedStreamInfo(consumerId);
        }
    }

    private void notifyActiveSpeaker(String speakerId) {
        if (EngineStatus.INITIALIZED != this.status) {
            Logging.w("OrtcEngineImpl", "onActiveSpeakerChanged abort, mStatus is not INITIALIZED,"
                    + " but is " + this.status);
            return;
        }

        OrtcListener listener = this.listenerRef == null ? null : this.listenerRef.get();
        if (listener == null) {
            Logging.w("OrtcEngineImpl", "onActiveSpeakerChanged abort, because OrtcListener is null");
        } else {
            listener.onActiveSpeakerChanged(speakerId);
        }
    }

    private void notifyPoorNetwork() {
        if (EngineStatus.INITIALIZED != this.status) {
            Logging.w("OrtcEngineImpl", "onPoorNetwork abort, mStatus is not INITIALIZED,"
                    + " but is " + this.status);
            return;
        }

        OrtcListener listener = this.listenerRef == null ? null : this.listenerRef.get();
        if (listener == null) {
            Logging.w("OrtcEngineImpl", "onPoorNetwork abort, OrtcListener is null");
        } else {
            listener.onPoorNetwork();
        }
    }

    private void notifyUserEnter(@NotNull UserInfo userInfo) {
        if (EngineStatus.INITIALIZED != this.status) {
            Logging.w("OrtcEngineImpl", "onUserEnter abort, mStatus is not INITIALIZED,"
                    + " but is " + this.status);
            return;
        }

        OrtcListener listener = this.listenerRef == null ? null : this.listenerRef.get();
        if (listener == null) {
            Logging.w("OrtcEngineImpl", "onUserEnter abort, because OrtcListener is null");
        } else {
            listener.onUserJoined(userInfo);
        }
    }

    /**
     * Unlike most notify* methods it returns early on a null listener, with the same outcome.
     */
    private void notifyUserExit(@NotNull UserInfo user) {
        if (EngineStatus.INITIALIZED != this.status) {
            Logging.w("OrtcEngineImpl", "onUserExit abort, mStatus is not INITIALIZED,"
                    + " but is " + this.status);
            return;
        }

        OrtcListener listener = this.listenerRef == null ? null : this.listenerRef.get();
        if (listener == null) {
            Logging.w("OrtcEngineImpl", "onUserExit abort, because userInfo or OrtcListener is null");
            return;
        }

        listener.onUserLeaved(user);
    }

    private void postNotifyRoomError(ErrorInfo errorInfo) {
        this.postToHandler(() -> {
            notifyError(errorInfo);
        });
    }

    private void notifyRoomConnectState(RoomConnectState newState,
                                        RoomStateChangeReason reason) {
        OrtcListener listener = this.listenerRef == null ? null : this.listenerRef.get();
        if (listener == null) {
            Logging.w("OrtcEngineImpl", "onRoomConnectStateChanged abort, mOrtcListener is null");
        } else {
            listener.onRoomConnectStateChanged(newState, reason);
        }
    }

    private void notifyRoomStorageReceived(String type, String key, String value) {
        OrtcListener listener = this.listenerRef == null ? null : this.listenerRef.get();
        if (listener == null) {
            Logging.w("OrtcEngineImpl", "onRoomStorageDataReceived abort"
                    + ", because OrtcListener is null");
        } else {
            listener.onRoomStorageDataReceived(new RoomStorageMessage(type, key, value));
        }
    }

    /**
     * cameraFacing is refreshed only when a listener exists, so the facing used by the next CAMERA
     * open depends on that.
     */
    private void notifyCameraSwitch(boolean isFrontCamera) {
        OrtcListener listener = this.listenerRef == null ? null : this.listenerRef.get();
        if (listener == null) {
            Logging.w("OrtcEngineImpl", "onCameraSwitchDone abort, OrtcListener is null");
        } else {
            this.cameraFacing = videoEngine.getUsedCamFacing();
            listener.onCameraSwitchDone(isFrontCamera);
        }
    }

    private void notifyRoomBroadcast(String msg) {
        if (EngineStatus.INITIALIZED != this.status) {
            Logging.w("OrtcEngineImpl", "onRoomCustomBroadcastReceived abort, mStatus is not INITIALIZED,"
                    + " but is " + this.status);
            return;
        }

        OrtcListener listener = this.listenerRef == null ? null : this.listenerRef.get();
        if (listener == null) {
            Logging.w("OrtcEngineImpl", "onRoomCustomBroadcastReceived abort, because mOrtcListener is null");
        } else {
            listener.onRoomCustomBroadcastReceived(msg);
        }
    }

    private void notifyRoomTextMessage(ChatMessage msg) {
        if (EngineStatus.INITIALIZED != this.status) {
            Logging.w("OrtcEngineImpl", "onRoomTextMsgReceived abort, mStatus is not INITIALIZED,"
                    + " but is " + this.status);
            return;
        }

        OrtcListener listener = this.listenerRef == null ? null : this.listenerRef.get();
        if (listener == null) {
            Logging.w("OrtcEngineImpl", "onRoomTextMsgReceived abort, because OrtcListener is null");
        } else {
            listener.onRoomTextMsgReceived(msg);
        }
    }

    private void notifyUserInfoChanged(@NotNull UserInfo userInfo) {
        if (EngineStatus.INITIALIZED != this.status) {
            Logging.w("OrtcEngineImpl", "onUserInfoChanged abort, mStatus is not INITIALIZED,"
                    + " but is " + this.status);
            return;
        }

        OrtcListener listener = this.listenerRef == null ? null : this.listenerRef.get();
        if (listener == null) {
            Logging.w("OrtcEngineImpl", "onUserInfoChanged abort, because listener is null");
        } else {
            listener.onUserInfoChanged(userInfo);
        }
    }

    private void notifyWhiteBoardOpen(boolean open) {
        if (EngineStatus.INITIALIZED != this.status) {
            Logging.w("OrtcEngineImpl", "onWhiteBoardOpen abort, mStatus is not INITIALIZED,"
                    + " but is " + this.status);
            return;
        }

        OrtcListener listener = this.listenerRef == null ? null : this.listenerRef.get();
        if (listener == null) {
            Logging.w("OrtcEngineImpl", "onWhiteBoardOpen abort, OrtcListener is null");
        } else {
            listener.onWhiteBoardOpen(open);
        }
    }

    private Object queryOpenedCameraCount() throws Exception {
        if (EngineStatus.INITIALIZED != this.status) {
            Logging.w("OrtcEngineImpl", "getOpenedCameraCount failed, mStatus is not INITIALIZED,"
                    + " but is " + this.status);
            return -1;
        }

        return this.signalConnect.getOpenedCameraCount();
    }

    /**
     * Runs the task inline when already on the callback thread and posts it otherwise. This keeps
     * the order of notifications raised from that thread. A null handler drops the task.
     */
    public final void postToHandler(Runnable runnable) {
        if (this.handler == null) {
            return;
        }

        if (Looper.myLooper() != handler.getLooper()) {
            this.handler.post(runnable);
        } else {
            runnable.run();
        }
    }

    /**
     * Engine lifecycle states, in the order the engine moves through them; see the status field.
     */
    public enum EngineStatus {
        NEW,
        INITIALIZED,
        DESTROYING,
        DESTROYED
    }
}
