/*
 * Runs the client side of a mediasoup session: one send transport publishes camera, screen, file
 * and audio tracks as producers, and receive transports, shared by a reference count per transport
 * id, carry remote tracks as consumers. Most public methods post work to operationExecutor, and
 * many also lock that executor object, so transport, producer and consumer state changes one step
 * at a time. The expected order is: construct (which applies field trials), setAudioEngine (which
 * builds the factory), init (which loads the device), then publish or consume. onRoomConnected
 * starts a stats loop that reports every two seconds. Transport callbacks reach a weakly held
 * TransportListener, and connection state changes go out on eventExecutor.
 */
package app.params;

import app.consumer.ConsumerManager;
import app.consumer.ConsumerManager.ConsumerEntry;
import app.zalnelor.producer.ConsumerInfo;
import app.zalnelor.producer.DataConsumerInfo;
import app.zalnelor.producer.MediaCapabilities;
import app.zalnelor.producer.TransportInfo;
import app.params.VideoParams2.VideoCodecType;
import app.rtc.stats.PerformanceCollector;
import app.stats.StatsReporter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.oplus.ortc.AudioTrack;
import com.oplus.ortc.DefaultVideoDecoderFactory;
import com.oplus.ortc.DefaultVideoEncoderFactory;
import com.oplus.ortc.EglBase;
import com.oplus.ortc.Loggable;
import com.oplus.ortc.Logging;
import com.oplus.ortc.PeerConnectionFactory;
import com.oplus.ortc.RtpParameters;
import com.oplus.ortc.SoftwareVideoDecoderFactory;
import com.oplus.ortc.SoftwareVideoEncoderFactory;
import com.oplus.ortc.VideoCodecInfo;
import com.oplus.ortc.VideoDecoderFactory;
import com.oplus.ortc.VideoEncoderFactory;
import com.oplus.ortc.VideoSink;
import com.oplus.ortc.VideoTrack;
import com.oplus.ortc.audio.AudioDeviceModule;
import com.oplus.ortc.audio.JavaAudioDeviceModule;
import com.oplus.ortc.engine.audio.OrtcAudioEngine;
import com.oplus.ortc.engine.concurrent.OperationExecutor;
import com.oplus.ortc.engine.def.MediaConnectState;
import com.oplus.ortc.engine.def.MediaSource;
import com.oplus.ortc.engine.def.OrtcParams;

import rtc.stats.MediaStats;
import rtc.stats.StatsStore;
import com.oplus.ortc.engine.def.UserInfo;
import com.oplus.ortc.engine.signaling.util.JsonUtils;
import com.oplus.ortc.engine.video.OrtcVideoSource;
import com.oplus.ortc.mediasoup.Consumer;
import com.oplus.ortc.mediasoup.Device;
import com.oplus.ortc.mediasoup.MediasoupClient;
import com.oplus.ortc.mediasoup.MediasoupException;
import com.oplus.ortc.mediasoup.PeerConnection;
import com.oplus.ortc.mediasoup.Producer;
import com.oplus.ortc.mediasoup.RecvTransport;
import com.oplus.ortc.mediasoup.SendTransport;
import com.oplus.ortc.mediasoup.Transport;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PeerConnectionClient {
    private static final String TAG = "PeerConnectionClient";
    /**
     * Field-trial templates that buildFieldTrials fills with String.format and joins into one
     * string. For example, the VP9 SVC template with 3 and 2 yields an entry ending in
     * EnabledByFlag_3SL2TL/.
     */
    private static final String FIELD_TRIAL_VP9_SVC = "WebRTC-SupportVP9SVC/EnabledByFlag_%sSL%sTL/";
    private static final String FIELD_TRIAL_FORCE_PLAYOUT_DELAY = "WebRTC-ForcePlayoutDelay/min_ms:%s,max_ms:%s/";
    private static final String FIELD_TRIAL_CUSTOMIZED_RENDER_DELAY = "ORTC-CustomizedRenderDelay/Enabled,render_delay:%s/";
    private static final String FIELD_TRIAL_AUDIO_RED = "WebRTC-Audio-Red-For-Opus/Enabled/";
    private static final String FIELD_TRIAL_MULTIPLEX = "ORTC-Multiplex/Enabled/";
    private static final String METADATA_KEY_SOURCE = "source";
    private static final String METADATA_KEY_INFO = "metadata";
    private static final String METADATA_KEY_DISPLAY_NAME = "displayName";

    private static final String MEDIA_TYPE_CAMERA = "camera";
    private static final String MEDIA_TYPE_SCREEN = "screen";
    private static final String MEDIA_TYPE_FILE = "media";
    private static final String MEDIA_KIND_VIDEO = "video";
    private static final String MEDIA_KIND_AUDIO = "audio";

    /**
     * The only ICE server placed in the RTC configuration that init builds; it is the same for
     * every room.
     */
    private static final String TRANSPORT_ID_RECOMMEND_COTURN = "stun:coturn.google.com:3478?transport=udp";

    private static final String LABEL_MEDIA_CONNECT_STATE_CHANGE = "SendTransportListener onConnectionStateChange: ";
    private static final String LABEL_TRANSPORT_ID = ", transportId:";
    private static final String LABEL_MEDIA_CONNECT_CLOSED = "closed";
    private static final String LABEL_MEDIA_CONNECT_FAILED = "failed";
    private static final String LABEL_MEDIA_CONNECT_CONNECTED = "connected";

    private static final String LABEL_RECV_MEDIA_CONNECT_STATE_CHANGE = "RecvTransportListener onConnectionStateChange: ";

    private static final String LABEL_PRODUCE_KIND = "onProduce kind: ";

    private static final String LABEL_PRODUCE_APP_DATA = ", appData:";

    private static final String LABEL_ON_PRODUCE_DATA = "onProduce dataProducerId: ";

    private static final String LABEL_MEDIA_CONNECT_CLOSED_CONSUMER = "onTransportClose for consumer ";

    /**
     * Milliseconds StatsThread sleeps between passes, so stats are gathered and reported about
     * every two seconds plus the time one pass takes.
     */
    private static final int REPEAT_COLLECT_STATS_TIME_INTERVAL = 2000;

    /**
     * onRoomConnectedInternal starts this loop at most once. While isDestroying is false, it
     * gathers a MediaStats snapshot through getMediaStats, hands non-empty snapshots to the
     * current StatsReporter, and sleeps. After markDestroying sets the flag, the loop ends within
     * one interval, both StatsStores are emptied and the reporter, if any, is destroyed.
     */
    public class StatsThread extends Thread {

        public StatsThread() {
            super(new Runnable() {
                @Override
                public void run() {
                    while (!isDestroying(PeerConnectionClient.this)) {
                        MediaStats mediaStats = PeerConnectionClient.this.getMediaStats();
                        // getMediaStats returns null until init has created performanceCollector,
                        // so passes before init report nothing. The listener is read again at each
                        // use, so a listener set later is picked up on the next pass.
                        if (mediaStats != null && !mediaStats.isEmpty() &&
                                getMediaStatsListener(PeerConnectionClient.this) != null) {
                            getMediaStatsListener(PeerConnectionClient.this).reportMediaStats(mediaStats);
                        }
                        try {
                            Thread.sleep(REPEAT_COLLECT_STATS_TIME_INTERVAL);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    getProducerStats(PeerConnectionClient.this).clear();
                    getConsumerStats(PeerConnectionClient.this).clear();
                    if (getMediaStatsListener(PeerConnectionClient.this) != null) {
                        getMediaStatsListener(PeerConnectionClient.this).destroy();
                    }
                }
            });
        }
    }

    /**
     * Templates used by buildEncodings. With 3 spatial and 2 temporal layers, the VP9 mode is
     * L3T2_KEY, the VP8 simulcast rids are r0, r1 and r2, and each VP8 layer gets S1T2.
     * FRAMES_OFFSET is both the exponent offset in the simulcast factor and the factor of a single
     * plain encoding.
     */
    private static final String LABEL_VP9_SVC = "L%sT%s_KEY";
    private static final double FRAMES_OFFSET = 1.0;
    private static final String LABEL_VP8_RES = "r%s";
    private static final String LABEL_VP8_SCALE = "S1T%s";

    /**
     * Timeout arguments for operation-thread calls: MIC_WAIT_TIMEOUT for disableMic, and
     * IS_MIC_WAIT_TIMEOUT for isMicEnabled and isAudioProducerClosed.
     */
    private static final long MIC_WAIT_TIMEOUT = 1500L;
    private static final long IS_MIC_WAIT_TIMEOUT = 1500L;

    private static final String LABEL_VP8_PRIORITY = "codecs";

    /**
     * Counts how many consumers use one receive transport. A new holder starts at 1 for the
     * consumer that caused its creation. createRecvTransportIfNeeded retains it for each further
     * consumer, and a failed consume or closeConsumer releases it. Only
     * closeInvalidRecvTransportInternal reads the count: after a transport failure it closes the
     * transport when the count is 0 or less. Reaching zero closes nothing by itself.
     */
    public class RecvTransportHolder {

        public RecvTransport transport;
        public int refCount;

        public RecvTransportHolder(RecvTransport transport) {
            this.transport = transport;
            this.refCount = 1;
        }

        public synchronized void release() {
            --this.refCount;
        }

        public synchronized int getRefCount() {
            return this.refCount;
        }

        public synchronized void retain() {
            ++this.refCount;
        }
    }

    public final Context context;

    /**
     * Supplies the EGL context for the default hardware encoder and decoder factories.
     */
    public final EglBase eglBase;
    /**
     * Held weakly so this client does not keep the listener alive. Each callback reads it again;
     * once it has been collected, produce callbacks return an empty id and the others do nothing.
     */
    public final WeakReference<TransportListener> eventsRef;
    public final VideoParams2 config;

    /**
     * Guards videoProducers and the closing of audioProducer against collectProducersStats, which
     * StatsThread calls while producers are published and removed on the operation thread.
     */
    public final Object producerLock = new Object();
    /**
     * Runs media work off the caller's thread. It is also used as a monitor: runInOperationThread2
     * tasks, consumer create and close, getProducerId, init, uninit and destroy all lock it, so
     * these steps never overlap one another.
     */
    public final OperationExecutor operationExecutor = new OperationExecutor();
    /**
     * Holds one ConsumerEntry per consumer id, with the consumer and any video sink attached to
     * it.
     */
    public final ConsumerManager consumerRegistry = new ConsumerManager();
    public final StatsStore producerStats = new StatsStore();
    public final StatsStore consumerStats = new StatsStore();
    public final HashMap<OrtcVideoSource.Type, Producer> videoProducers = new HashMap<>();

    /**
     * Receive transports keyed by signaling transport id, each wrapped with its consumer count.
     * The same id keys the receive ICE map in signalingParams, which restartIceInternal joins
     * against this map.
     */
    public final ConcurrentHashMap<String, RecvTransportHolder> recvTransports = new ConcurrentHashMap<>();
    /**
     * A separate executor for connection-state notifications, so onMediaConnectStateChanged is
     * delivered apart from the operation thread. destroy shuts it down last.
     */
    public final OperationExecutor eventExecutor = new OperationExecutor();

    public PeerConnectionFactory peerConnectionFactory = null;
    public Device device = null;
    /**
     * Set by init from device.canProduce for audio. addAudioInput2 refuses to start any audio
     * input while it is false, so audio cannot start before a successful init.
     */
    public boolean canProduceAudio = false;
    public SendTransport sendTransport = null;
    /**
     * Send transport parameters copied from MediaCapabilities in init. createSendTransport uses
     * them lazily, on the first video publish or audio start.
     */
    public TransportInfo sendTransportInfo = null;
    public PerformanceCollector performanceCollector = null;
    public Producer audioProducer = null;
    public VideoCodecType videoCodec;

    /**
     * Whether the mic and system-audio inputs are on. Both share audioProducer, and
     * removeAudioInput2 closes it only when both are false.
     */
    public boolean micEnabled;
    public boolean systemAudioOn;
    public OrtcAudioEngine audioEngine = null;
    public JavaAudioDeviceModule.AudioRecordSamplesReadyCallback audioRecordCallback = null;

    public StatsReporter mediaStatsListener = null;
    public boolean statsStarted = false;
    /**
     * Volatile because StatsThread reads it on its own thread. markDestroying sets it; once it is
     * true, enableMic, startShareSystemAudio and init refuse to start.
     */
    public volatile boolean isDestroying = false;
    /**
     * The RTC configuration plus factory built in init. It is passed to device.load and to every
     * send and receive transport creation, and getRecvTransport refuses to create a transport
     * while it is null.
     */
    public PeerConnection.Options connectOptions = null;
    public AudioDeviceModule audioDeviceModule = null;
    /**
     * MediaCapabilities from init. It supplies the send ICE parameters and holds the receive ICE
     * map that createRecvTransportIfNeeded adds to, closeInvalidRecvTransportInternal removes
     * from, and restartIceInternal reads.
     */
    public MediaCapabilities signalingParams = null;
    public final SendTransport.Listener sendTransportListener = new SendTransport.Listener() {
        public String logTag = "PeerConnectionClient-SendTransportListener";

        // Asks the TransportListener for the server-side producer id and returns it to the
        // transport. In the mediasoup flow this id becomes the new producer's id, so an empty id
        // (given when the listener is gone or returns null) is later rejected by isBadProducer.
        @Override
        public String onProduce(Transport transport, String kind, String rtpParameters, String appData) {
            String producerId;
            TransportListener events = eventsRef.get();
            if (events == null) {
                return "";
            }
            producerId = events.onProduce(transport, kind, rtpParameters, appData);
            if (producerId == null) {
                Logging.w(logTag, "onProduce producerId is null, give it an empty string to avoid crash");
                producerId = "";
            }
            Logging.i(logTag, LABEL_PRODUCE_KIND + kind + ", producerId: " + producerId
                    + LABEL_PRODUCE_APP_DATA + appData);
            return producerId;
        }

        @Override
        public String onProduceData(SendTransport transport, String sctpStreamParameters,
                                    final String label, final String protocol, final String appData) {
            String dataProducerId;
            TransportListener events = eventsRef.get();
            if (events == null) {
                return "";
            }
            dataProducerId = events.onProduceData(transport, sctpStreamParameters, label,
                    protocol, appData);
            if (dataProducerId == null) {
                Logging.w(logTag, "onProduceData dataProducerId is null, give it an empty string to avoid crash");
                dataProducerId = "";
            }
            Logging.i(logTag, LABEL_ON_PRODUCE_DATA + dataProducerId);
            return dataProducerId;
        }

        @Override
        public void onConnect(Transport transport, String dtlsParameters) {
            Logging.i(logTag, "SendTransportListener onConnect, transportId:" + transport.getId());
            TransportListener events = eventsRef.get();
            if (events != null) {
                events.onTransportEvent(transport, dtlsParameters);
            }
        }

        @Override
        public void onConnectionStateChange(Transport transport, String connectionState) {
            Logging.i(logTag, LABEL_MEDIA_CONNECT_STATE_CHANGE + connectionState
                    + LABEL_TRANSPORT_ID + transport.getId());
            // Only closed, failed and connected map to a state; any other value gives null and
            // nothing is sent. The notification is handed to eventExecutor instead of being
            // delivered on the callback thread.
            final MediaConnectState convertedState = convertConnectState(PeerConnectionClient.this, connectionState, true);
            if (convertedState != null) {
                getEventExecutor(PeerConnectionClient.this).runInOperationThread(() -> {
                    notifyMediaConnectState(convertedState);
                });
            }
        }

        private void notifyMediaConnectState(MediaConnectState state) {
            TransportListener events = eventsRef.get();
            if (events != null) {
                events.onMediaConnectStateChanged(state);
            }
        }
    };

    public final RecvTransport.Listener recvTransportListener = new RecvTransport.Listener() {
        public String logTag = "PeerConnectionClient-RecvTransportListener";

        @Override
        public void onConnect(Transport transport, String dtlsParameters) {
            Logging.i(logTag, "RecvTransportListener onConnect, transportId:" + transport.getId());
            TransportListener events = eventsRef.get();
            if (events != null) {
                events.onTransportEvent(transport, dtlsParameters);
            }
        }

        @Override
        public void onConnectionStateChange(Transport transport, String connectionState) {
            Logging.i(logTag, LABEL_RECV_MEDIA_CONNECT_STATE_CHANGE + connectionState
                    + LABEL_TRANSPORT_ID + transport.getId());
            // A failed receive transport is first offered to closeInvalidRecvTransport, which
            // waits on the operation thread. If no consumer holds the transport, it is closed and
            // dropped and the failure is not reported. If the transport still has users or is
            // unknown, the failure is reported like any other state.
            final MediaConnectState convertedState = convertConnectState(PeerConnectionClient.this, connectionState, false);
            if (MediaConnectState.RECEIVE_TRANSPORT_FAILED == convertedState
                    && closeInvalidRecvTransport(PeerConnectionClient.this, (RecvTransport) transport)) {
                Logging.w(logTag, "the receive transport has no consumer, ignore its failure");
                return;
            }
            if (convertedState != null) {
                getEventExecutor(PeerConnectionClient.this).runInOperationThread(() -> {
                    notifyMediaConnectState(convertedState);
                });
            }

        }

        private void notifyMediaConnectState(MediaConnectState state) {
            TransportListener events = eventsRef.get();
            if (events != null) {
                events.onMediaConnectStateChanged(state);
            }
        }
    };

    public final Producer.Listener audioProducerListener = new Producer.Listener() {
        @Override
        public void onTransportClose(final Producer producer) {
            // Posted to the operation thread so it runs in order with addAudioInput2 and
            // removeAudioInput2, which change audioProducer there.
            getOperationExecutor(PeerConnectionClient.this).runInOperationThread(() -> {
                handleAudioProducerTransportClose(producer);
            });
        }

        private void handleAudioProducerTransportClose(Producer producer) {
            if (getAudioProducer(PeerConnectionClient.this) == null) {
                Logging.w(TAG, "mAudioProducerListener onTransportClose abort, mAudioProducer already is null");
                return;
            }
            Logging.i(TAG, "mAudioProducerListener onTransportClose, Producer:" + producer.getId() + ", "
                    + producer.getAppData());
            // Acts on the current audioProducer field, not the callback's producer, and leaves the
            // field set. The closed producer then counts as closed in isAudioProducerClosedInt2,
            // so the next addAudioInput2 produces a new one.
            getAudioProducer(PeerConnectionClient.this).close();
            getProducerStats(PeerConnectionClient.this).remove(getAudioProducer(PeerConnectionClient.this).getId());
        }
    };

    public final Producer.Listener videoProducerListener = new Producer.Listener() {
        @Override
        public void onTransportClose(final Producer producer) {
            // Goes through runInOperationThread2, so the close and stats removal run under the
            // operationExecutor monitor.
            postRunnable(PeerConnectionClient.this, () -> {
                handleVideoProducerTransportClose(producer);
            });
        }

        private void handleVideoProducerTransportClose(Producer producer) {
            Logging.i(TAG, "onTransportClose, Producer:" + producer.getId() + ", "
                    + producer.getAppData());
            producer.close();
            getProducerStats(PeerConnectionClient.this).remove(producer.getId());
        }
    };
    public final Consumer.Listener consumerListener = new Consumer.Listener() {
        @Override
        public void onTransportClose(Consumer consumer) {
            // Queues the cleanup on the operation thread, where handleConsumerTransportClose drops
            // the consumer's registry entry and stats.
            postConsumerTransportClose(PeerConnectionClient.this, consumer);
        }
    };

    /**
     * Stores collaborators, picks the working codec and initialises the media library with field
     * trials built from config. Only the listener is held weakly. The factory is not built here;
     * setAudioEngine does that.
     */
    public PeerConnectionClient(Context context, EglBase eglBase,
                                TransportListener events, @NotNull VideoParams2 config, Loggable loggable, Logging.Severity logLevel) {
        this.context = context;
        this.eglBase = eglBase;
        this.eventsRef = new WeakReference<>(events);
        this.config = config;
        this.videoCodec = config.videoCodec;
        // With simulcast on, the working codec becomes multiplex for factory choice and codec
        // ordering in init. buildEncodings still reads config.videoCodec.
        if (config.useSimulcast && this.videoCodec != VideoCodecType.MULTIPLEX) {
            Logging.d(TAG, "enable multiplex, change codec from "
                    + this.videoCodec + " to multiplex");
            this.videoCodec = VideoCodecType.MULTIPLEX;
        }
        this.systemAudioOn = false;
        // buildFieldTrials reads this.config for the multiplex trial, so config must be assigned
        // before this call.
        String trials = buildFieldTrials(config);
        Logging.d(TAG, "Initialize ORTC Field trials: " + trials);
        MediasoupClient.initialize(context, trials, loggable, logLevel);
    }

    /**
     * Restarts ICE on the send transport with the send ICE parameters, then on each receive
     * transport listed in the receive map of signalingParams, matched by id in recvTransports.
     * Unknown ids and empty parameters are logged and skipped. A MediasoupException ends the pass,
     * so transports later in the map are not restarted in that call.
     */
    private void restartIceInternal() {
        String iceParams;
        try {
            if (sendTransport != null) {
                iceParams = this.signalingParams.getSendIceParameters();
                if (TextUtils.isEmpty(iceParams)) {
                    Logging.e(TAG, "restartIce for sendTransport failed, iceParams is empty");
                } else {
                    sendTransport.restartIce(iceParams);
                }
            }
            Map<String, String> recvParams = this.signalingParams.getRecvIceParametersMap();
            for (Map.Entry<String, String> entry : recvParams.entrySet()) {
                String transportId = entry.getKey();
                iceParams = entry.getValue();
                RecvTransportHolder transportHolder = this.recvTransports.get(transportId);
                if (transportHolder == null || transportHolder.transport == null) {
                    Logging.w(TAG, "restartIce cannot find recvTransport" + transportId);
                } else {
                    if (TextUtils.isEmpty(iceParams)) {
                        Logging.e(TAG, "restartIce for recvTransport failed, iceParams is empty");
                    } else {
                        transportHolder.transport.restartIce(iceParams);
                        Logging.i(TAG, "restartIce for recvTransport: " + transportHolder.transport.getId());
                    }
                }
            }
        } catch (MediasoupException e) {
            Logging.e(TAG, "restartIce encounter exception", e);
        }
    }

    private void onRoomConnectedInternal() {
        if (TextUtils.isEmpty(this.config.roomId)) {
            Logging.w(TAG, "onRoomConnected failed, NullPointerCheck failed");
            return;
        }
        // statsStarted is never reset, so at most one StatsThread runs per client and later calls
        // do nothing.
        if (!statsStarted) {
            statsStarted = true;
            new StatsThread().start();
        }
    }

    private Object removeSystemAudioInternal() throws Exception {
        return this.removeAudioInput2(false);
    }

    /**
     * restart ice.
     */
    public void restartIce() {
        // The null check runs on the caller's thread before posting; signalingParams is set by
        // init.
        if (null == this.signalingParams) {
            Logging.e(TAG, "restartIce failed, mSignalingParams is null");
            return;
        }
        runInOperationThread2(this::restartIceInternal);
    }

    /**
     * on room connected.
     */
    public void onRoomConnected() {
        runInOperationThread2(() -> this.onRoomConnectedInternal());
    }

    /**
     * stop publish video.
     */
    public boolean stopPublishVideo(OrtcVideoSource.Type type) {
        // Waits for stopPublishVideoInternal and unboxes its Boolean.
        return ((Boolean) operationExecutor.runInOperationThreadWithResult(
                () -> this.stopPublishVideoInternal(type)));
    }

    /**
     * Resumes the consumer with the given id.
     *
     * @param audioConsumerId audio consumer id
     */
    public boolean resumeConsumer(final String audioConsumerId) {
        // Resumes the consumer on the operation thread and always returns true.
        runInOperationThread2(() -> this.clearConsumerEntry(audioConsumerId));
        return true;
    }

    /**
     * create peer connection factory.
     */
    public final void createPeerConnectionFactory2() {
        // Chooses codec factories and builds the PeerConnectionFactory with an audio device module
        // taken from audioEngine, so audioEngine must already be set. When config.enabled is
        // false, the software encoder factory is tried and kept only if it lists the working
        // codec; otherwise the default factory is used. H264 high profile is enabled on the
        // default factory only for H264_HIGH_PROFILE.
        Logging.i(TAG, "createPeerConnectionFactory()");
        VideoEncoderFactory vef = null;
        if (!config.enabled) {
            vef = new SoftwareVideoEncoderFactory();
            if (!isCodecSupported(vef, this.videoCodec)) {
                Logging.w(TAG, "Software Encoder is not supported, changed to Hardware Encoder");
                vef = null;
            }
        }
        if (null == vef) {
            boolean enableH264HighProfile = VideoCodecType.H264_HIGH_PROFILE == this.videoCodec;
            vef = new DefaultVideoEncoderFactory(this.eglBase.getEglBaseContext(), true, enableH264HighProfile);
        }
        VideoDecoderFactory vdf;
        // Software decoding is used when simulcast (which forces multiplex) or the reconnecting
        // flag is set. Otherwise the default decoder factory shares the EGL context.
        if (this.config.useSimulcast || this.config.reconnecting) {
            Logging.d(TAG, "multiplex or SWDecoder enabled, use software decoder");
            vdf = new SoftwareVideoDecoderFactory();
        } else {
            vdf = new DefaultVideoDecoderFactory(this.eglBase.getEglBaseContext());
        }
        // The module is kept so uninit can release it. The factory built below is what init puts
        // into connectOptions.
        this.audioDeviceModule = audioEngine.createJavaAudioDevice(audioRecordCallback);
        peerConnectionFactory = PeerConnectionFactory.builder()
                .setOptions(null)
                .setAudioDeviceModule(this.audioDeviceModule)
                .setVideoEncoderFactory(vef)
                .setVideoDecoderFactory(vdf)
                .createPeerConnectionFactory();
    }

    /**
     * Creates the send transport once, from the parameters init stored; later calls return true at
     * once. It needs init to have run, since it uses device and sendTransportInfo. On a library
     * exception or a null transport it returns false and leaves sendTransport null, so a later
     * call tries again.
     */
    public final boolean createSendTransport() {
        if (null != sendTransport) {
            Logging.d(TAG, "send transport already created");
            return true;
        }

        try {
            sendTransport = device.createSendTransport(sendTransportListener, sendTransportInfo.transportId,
                    sendTransportInfo.iceParameters, sendTransportInfo.iceCandidates,
                    sendTransportInfo.dtlsParameters, sendTransportInfo.sctpParameters, connectOptions, null);
        } catch (MediasoupException e) {
            Logging.e(TAG, "createSendTransport encounter exception", e);
            return false;
        }

        if (null == sendTransport) {
            Logging.e(TAG, "createSendTransport failed sendTransport is null");
            return false;
        }
        Logging.i(TAG, "createSendTransport success, id:" + sendTransport.getId());
        return true;
    }

    /**
     * uninit.
     */
    public synchronized void uninit() {
        // Closes video producers, every consumer, all transports and the device, then releases the
        // audio device module. Locking both this and the executor keeps it from overlapping init
        // or consumer changes.
        synchronized (operationExecutor) {
            Logging.i(TAG, "unInit()");
            this.closeAllProducers();
            consumerRegistry.closeAll();
            disposeTransportDevice2();
            if (audioDeviceModule != null) {
                audioDeviceModule.release();
                audioDeviceModule = null;
            }
        }
    }

    /**
     * destroy.
     */
    public synchronized void destroy() {
        synchronized (operationExecutor) {
            Logging.i(TAG, "destroy()");
            // Stops the operation executor before uninit tears down producers, consumers and
            // transports. It then disposes the factory that built them and finally stops
            // eventExecutor. uninit takes the same two monitors again, which Java allows because
            // monitors are reentrant.
            operationExecutor.syncShutDown(1500L);
            this.uninit();
            if (peerConnectionFactory != null) {
                peerConnectionFactory.dispose();
                peerConnectionFactory = null;
            }
            eventExecutor.shutDown();
        }
    }

    /**
     * mark destroying.
     */
    public void markDestroying() {
        // Only sets the flag. StatsThread exits on its next check, and enableMic,
        // startShareSystemAudio and init refuse new work, but nothing is closed until destroy.
        isDestroying = true;
    }

    /**
     * disable mic.
     */
    public String disableMic() {
        Logging.i(TAG, "disableMic");
        // Returns the id of the audio producer closed by removeAudioInput2. It returns null when
        // system audio still keeps the producer open or when there was no producer.
        return (String) operationExecutor.runInOperationThreadWithResult(
                () -> this.disableMicInternal(), MIC_WAIT_TIMEOUT);
    }

    private Object disableMicInternal() throws Exception {
        return removeAudioInput2(true);
    }

    /**
     * enable mic.
     */
    public boolean enableMic() {
        Logging.i(TAG, "enableMic");
        if (isDestroying) {
            Logging.w(TAG, "enableMic abort, mIsDestroying is true");
            return false;
        }
        // enableMicInternal runs addAudioInput2 for the mic on the operation thread. Its failure
        // paths return before micEnabled is set, so a false result leaves the flag unchanged.
        Boolean ret = (Boolean) operationExecutor.runInOperationThreadWithResult(
                () -> this.enableMicInternal());
        if (false == ret) {
            Logging.e(TAG, "enableMic failed, cannot addAudioInput");
            return false;
        }
        micEnabled = true;
        return true;
    }

    private Object enableMicInternal() throws Exception {
        return addAudioInput2(true, null);
    }

    private Object isAudioProducerClosedInternal() throws Exception {
        return isAudioProducerClosedInt2();
    }

    /**
     * True only when an audio engine exists, the mic flag is on, and the shared audio producer
     * exists, is open and is not paused. System audio alone keeps the producer open, but this
     * still returns false because micEnabled is false.
     */
    private Object isMicEnabledInternal() throws Exception {
        if (null == audioEngine) {
            Logging.w(TAG, "isMicEnabled() AudioEngine is null");
            return false;
        }
        if (!micEnabled) {
            return false;
        } else {
            return !(this.isAudioProducerClosedInt2() || this.isAudioProducerPausedInt2());
        }
    }

    private Object isSystemAudioOnInternal() throws Exception {
        return systemAudioOn;
    }

    /**
     * Builds RTP encodings for a video producer. The bitrate cap is config.minBitrate times 1000
     * and the frame-rate cap is config.maxBitrate; each stays 0 when its source is not positive.
     * VP9 in SVC mode gets one encoding with a scalability mode, VP8 in simulcast mode gets one
     * encoding per stream, and anything else gets one plain encoding with factor 1.0.
     */
    public final List<RtpParameters.Encoding> buildEncodings() {
        int maxBitRate = 0;
        int maxFrameRate = 0;
        if (config.minBitrate > 0) {
            maxBitRate = config.minBitrate * 1000;
        }
        if (config.maxBitrate > 0) {
            maxFrameRate = config.maxBitrate;
        }
        Logging.i(TAG, "encoding max bitrate " + maxBitRate + ", max frame rate " + maxFrameRate);
        List<RtpParameters.Encoding> encodings = new ArrayList<>();
        if (OrtcParams.VideoCodecMode.SVC == this.config.codecMode
                && VideoCodecType.VP9 == this.config.videoCodec) {
            RtpParameters.Encoding encoding = new RtpParameters.Encoding(null, true, 1.0);
            // For example, 3 spatial and 3 temporal layers give L3T3_KEY, and the whole bitrate
            // cap goes to this single encoding.
            encoding.scalabilityMode = String.format(LABEL_VP9_SVC, this.config.simulcastStreams,
                    this.config.temporalLayers);
            encoding.maxBitrateBps = maxBitRate;
            encoding.maxFramerate = maxFrameRate;
            encodings.add(encoding);
        } else if (OrtcParams.VideoCodecMode.SIMULCAST == this.config.codecMode
                && VideoCodecType.VP8 == this.config.videoCodec) {
            for (int idx = 0; idx < this.config.simulcastStreams; ++idx) {
                String rid = String.format(LABEL_VP8_RES, idx);
                // The factor halves toward the last stream. With 3 streams, temporalLayers 2 and
                // minBitrate 1500: r0 gets factor 4 and 375000, r1 gets factor 2 and 750000, and
                // r2 gets factor 1 and the full 1500000, all with S1T2. Zero streams give an empty
                // list.
                double frames = Math.pow(2.0, this.config.simulcastStreams - idx - FRAMES_OFFSET);
                RtpParameters.Encoding encoding = new RtpParameters.Encoding(rid, true, frames);
                encoding.scalabilityMode = String.format(LABEL_VP8_SCALE, this.config.temporalLayers);
                if (maxBitRate > 0) {
                    encoding.maxBitrateBps = (int) (maxBitRate / frames);
                }
                encoding.maxFramerate = maxFrameRate;
                encodings.add(encoding);
            }
        } else {
            RtpParameters.Encoding encoding = new RtpParameters.Encoding(null, true, FRAMES_OFFSET);
            encoding.maxBitrateBps = maxBitRate;
            encoding.maxFramerate = maxFrameRate;
            encodings.add(encoding);
        }
        return encodings;
    }

    public PeerConnectionFactory getPeerConnectionFactory() {
        return peerConnectionFactory;
    }

    /**
     * is audio producer closed.
     */
    public boolean isAudioProducerClosed() {
        Object result = operationExecutor.runInOperationThreadWithResult(() -> this.isAudioProducerClosedInternal(), IS_MIC_WAIT_TIMEOUT);
        return OperationExecutor.getBooleanResult((Boolean) result, "isAudioProducerClosed() timeout in PCClient");
    }

    /**
     * A missing producer counts as closed, which is what makes addAudioInput2 create the first
     * audio producer.
     */
    public final boolean isAudioProducerClosedInt2() {
        if (null == audioProducer) {
            Logging.w(TAG, "isAudioProducerClosedInt() mAudioProducer is null");
            return true;
        }
        return audioProducer.isClosed();
    }

    /**
     * A missing producer also counts as paused, so isMicEnabledInternal gives false in either
     * case.
     */
    public final boolean isAudioProducerPausedInt2() {
        if (null == audioProducer) {
            Logging.w(TAG, "isAudioProducerPausedInt() mAudioProducer is null");
            return true;
        }
        return audioProducer.isPaused();
    }

    /**
     * is mic enabled.
     */
    public boolean isMicEnabled() {
        Object result = operationExecutor.runInOperationThreadWithResult(() -> this.isMicEnabledInternal(), IS_MIC_WAIT_TIMEOUT);
        return OperationExecutor.getBooleanResult((Boolean) result, "isMicEnabled() timeout in PCClient");
    }

    /**
     * is system audio on.
     */
    public boolean isSystemAudioOn() {
        return (boolean) operationExecutor.runInOperationThreadWithResult(() -> this.isSystemAudioOnInternal());
    }

    /**
     * Closes and forgets only the video producers; the audio producer is not in this map.
     */
    public final void closeAllProducers() {
        synchronized (producerLock) {
            for (Producer producer : videoProducers.values()) {
                producer.close();
            }
            videoProducers.clear();
        }
    }

    /**
     * Closes and disposes the send transport, then each receive transport, then the device they
     * were created from. Each reference is nulled or cleared so createSendTransport and init can
     * build fresh ones.
     */
    public final void disposeTransportDevice2() {
        Logging.i(TAG, "disposeTransportDevice()");
        if (null != this.sendTransport) {
            this.sendTransport.close();
            this.sendTransport.dispose();
            this.sendTransport = null;
        }

        if (null != this.recvTransports && !this.recvTransports.isEmpty()) {
            for (Map.Entry<String, RecvTransportHolder> entry : recvTransports.entrySet()) {
                RecvTransport transport = entry.getValue().transport;
                if (transport != null) {
                    transport.close();
                    transport.dispose();
                }
            }
            this.recvTransports.clear();
        }

        if (null != this.device) {
            this.device.dispose();
            this.device = null;
        }

    }

    /**
     * Builds the appData JSON for a producer. For room r1, user u1, type camera and kind video, it
     * yields an object with source r1_camera_video and metadata holding displayName u1. Mic audio
     * uses type camera and system audio uses type screen.
     */
    public final String buildSourceMetadata(String type, String kind) {
        String source = this.config.roomId + "_" + type + "_" + kind;

        JSONObject metadataJson = new JSONObject();
        JSONObject displayNameJson = new JSONObject();
        JsonUtils.jsonPut(metadataJson, METADATA_KEY_SOURCE, source);
        JsonUtils.jsonPut(displayNameJson, METADATA_KEY_DISPLAY_NAME, this.config.userId);
        JsonUtils.jsonPut(metadataJson, METADATA_KEY_INFO, displayNameJson);
        return metadataJson.toString();
    }

    /**
     * publish video.
     */
    public boolean publishVideo(final OrtcVideoSource.Type type, final VideoTrack videoTrack) {
        return (Boolean) operationExecutor.runInOperationThreadWithResult(
                () -> this.publishVideoInternal(type, videoTrack));
    }

    /**
     * Allows one producer per source type; a second publish of the same type is refused until
     * stopPublishVideo. The send transport is created here if needed. A type outside the switch
     * leaves mediaType empty, so in room r1 its source reads r1__video.
     */
    private Object publishVideoInternal(OrtcVideoSource.Type type, VideoTrack videoTrack) throws Exception {
        Logging.i(TAG, "publishVideo " + type);
        if (videoProducers.containsKey(type)) {
            Logging.e(TAG, "stream " + type + " already open, not support publish again");
            return false;
        }

        if (!createSendTransport()) {
            Logging.e(TAG, "no SendTransport when publishVideo");
            return false;
        }

        List<RtpParameters.Encoding> encodings = buildEncodings();
        String mediaType = "";
        switch (type) {
            case CAMERA:
                mediaType = MEDIA_TYPE_CAMERA;
                break;
            case SCREEN:
                mediaType = MEDIA_TYPE_SCREEN;
                break;
            case FILE:
                mediaType = MEDIA_TYPE_FILE;
                break;
            default:
                break;
        }

        String source = buildSourceMetadata(mediaType, MEDIA_KIND_VIDEO);
        Producer producer;
        try {
            // A null or id-less producer is rejected before it reaches the map, so videoProducers
            // only holds producers with ids.
            producer = sendTransport.produce(videoProducerListener, videoTrack, encodings, null, source);
            if (isBadProducer(producer)) {
                Logging.e(TAG, "publishVideo failed, cannot create producer");
                return false;
            }
            synchronized (producerLock) {
                videoProducers.put(type, producer);
            }
        } catch (MediasoupException e) {
            Logging.e(TAG, "publishVideo encounter exception", e);
            return false;
        }

        return true;
    }

    /**
     * Removes the producer and its stats under producerLock so a running stats pass never reads
     * the map mid-change. The producer is then closed outside the lock.
     */
    private Object stopPublishVideoInternal(OrtcVideoSource.Type type) throws Exception {
        Logging.i(TAG, "stopPublishVideo " + type);
        if (!videoProducers.containsKey(type)) {
            Logging.e(TAG, "stream " + type + " not open, not support stop publish");
            return false;
        }
        Producer producer = videoProducers.get(type);
        synchronized (producerLock) {
            videoProducers.remove(type);
            producerStats.remove(producer.getId());
        }
        producer.close();
        return true;
    }

    private Object addSystemAudioInternal(Intent data) throws Exception {
        return addAudioInput2(false, data);
    }

    /**
     * Returns the receive transport for the consumer info, creating it when missing.
     */
    public RecvTransport getRecvTransport(DataConsumerInfo consumerInfo) {
        // Finds or creates the receive transport for a data consumer. A new transport needs a
        // non-empty id, ICE parameters, candidates, DTLS parameters and connectOptions; SCTP
        // parameters may be null. The new holder starts at count 1. Unlike
        // createRecvTransportIfNeeded, reuse here does not retain the holder and ICE parameters
        // are not added to signalingParams. Any exception gives null.
        Logging.v(TAG, "getRecvTransport begin");
        if (consumerInfo == null || consumerInfo.transportInfo == null) {
            Logging.v(TAG, "consumerInfo is null");
            return null;
        }
        try {
            RecvTransport recvTransport;
            RecvTransportHolder recvTransportHolder = null;

            if (!recvTransports.containsKey(consumerInfo.transportInfo.transportId)) {
                Logging.v(TAG, "mRecvTransportListener is null ?  " + (recvTransportListener == null));
                Logging.v(TAG, "mTransportId   " + consumerInfo.transportInfo.transportId);
                Logging.v(TAG, "mIceParameters   " + consumerInfo.transportInfo.iceParameters);
                Logging.v(TAG, "mIceCandidates   " + consumerInfo.transportInfo.iceCandidates);
                Logging.v(TAG, "mDtlsParameters   " + consumerInfo.transportInfo.dtlsParameters);
                Logging.v(TAG, "mSctpParameters   " + consumerInfo.transportInfo.sctpParameters);
                Logging.v(TAG, "option is null ?  " + (connectOptions == null));
                if (consumerInfo.transportInfo.transportId.isEmpty()) {
                    Logging.e(TAG, "wrong parameters, can not create transport");
                    return null;
                }
                if (consumerInfo.transportInfo.iceParameters == null ||
                        consumerInfo.transportInfo.iceCandidates == null ||
                        consumerInfo.transportInfo.dtlsParameters == null || connectOptions == null) {
                    Logging.e(TAG, "wrong parameters, can not create transport");
                    return null;
                }
                recvTransport = device.createRecvTransport(recvTransportListener, consumerInfo.transportInfo.transportId,
                        consumerInfo.transportInfo.iceParameters,
                        consumerInfo.transportInfo.iceCandidates, consumerInfo.transportInfo.dtlsParameters,
                        consumerInfo.transportInfo.sctpParameters, connectOptions, null);
                if (recvTransport == null) {
                    Logging.v(TAG, "create transport error");
                    return null;
                }
                recvTransports.put(consumerInfo.transportInfo.transportId, new RecvTransportHolder(recvTransport));
            } else {
                Logging.v(TAG, "already have this transport");
            }

            // The holder is read again after the put, so the create and reuse paths both return
            // through the same lookup.
            recvTransportHolder = recvTransports.get(consumerInfo.transportInfo.transportId);
            if (recvTransportHolder == null) {
                Logging.w(TAG, "getRecvTransport returns null");
                return null;
            } else {
                return recvTransportHolder.transport;
            }

        } catch (Exception ex) {
            Logging.e(TAG, "getRecvTransport error ", ex);
            return null;
        }

    }

    /**
     * Attaches a renderer to a remote video consumer. If the consumer is not registered yet, the
     * sink is handed to addSinkConsumer instead. A non-video consumer is refused. An existing sink
     * is removed from the track before the new one is added, so each consumer feeds one sink at a
     * time.
     */
    private void setRemoteVideoSinkInternal(String consumerId, VideoSink sink) {
        ConsumerEntry consumerEntry = consumerRegistry.getConsumer(consumerId);
        if (consumerEntry == null) {
            consumerRegistry.addSinkConsumer(consumerId, sink);
            Logging.d(TAG, "setRemoteVideoSink, no consumer now, return");
            return;
        }

        VideoSink oldSink;

        if (!(consumerEntry.consumer.getTrack() instanceof VideoTrack)) {
            Logging.e(TAG, "set remote video sink with non-video consumer id!");
            return;
        }
        VideoTrack remoteVideoTrack = (VideoTrack) consumerEntry.consumer.getTrack();

        assert remoteVideoTrack != null;
        if (consumerEntry.sink != null) {
            oldSink = consumerEntry.sink;
            Logging.i(TAG, "setRemoteVideoSink remove old sink consumerId:"
                    + consumerId + ", oldSink:" + oldSink.hashCode());
            remoteVideoTrack.removeSink(oldSink);
        }

        consumerEntry.sink = sink;
        remoteVideoTrack.addSink(sink);
        Logging.i(TAG, "setRemoteVideoSink consumerId:"
                + consumerId + ", newSink:" + sink.hashCode());
    }

    public void setRemoteVideoSink(final String consumerId, final VideoSink sink) {
        runInOperationThread2(() -> this.setRemoteVideoSinkInternal(consumerId, sink));
    }

    /**
     * Runs on the operation thread under the executor monitor. It gets or creates the receive
     * transport, which counts one reference for this consumer, then consumes the remote producer;
     * on failure that reference is released and false is returned. On success the consumer is
     * registered under its own id, and the callback receives the peer, the consumer id and the
     * media source parsed from appData.
     */
    private Object createNewConsumerInternal(ConsumerInfo info, final boolean statePaused,
                                             @NotNull ConsumerCreatedCallback listener) throws Exception {
        if (!createRecvTransportIfNeeded(info)) {
            Logging.e(TAG, "no RecvTransport when createConsumer");
            return false;
        }
        final RecvTransportHolder recvTransportHolder = recvTransports.get(info.transportInfo.transportId);
        if (null == recvTransportHolder) {
            Logging.w(TAG, "createNewConsumer failed, no receive transport");
            return false;
        }
        Consumer consumer = null;
        try {
            consumer = recvTransportHolder.transport.consume(this.consumerListener, info.id,
                    info.producerId, info.kind, info.rtpParameters, info.appData);
        } catch (Exception e) {
            Logging.e(TAG, "createNewConsumer failed", e);
        }

        if (consumer == null) {
            Logging.e(TAG, "createNewConsumer failed, consumer is null, consumerInfo: "
                    + info.toLogString());
            recvTransportHolder.release();
            return false;
        }
        // The previous entry for this consumer id is taken out here so that its sink can be moved
        // onto the new consumer below.
        ConsumerEntry backConsumer = this.consumerRegistry.removeConsumer(info.id);

        // The consumer starts running only when statePaused is true and info.producerPaused is false.
        // Otherwise it is paused right away.
        if (!statePaused || info.producerPaused) {
            consumer.pause();
        }

        this.consumerRegistry.addConsumer(info.peer.mUserId, consumer.getId(),
                consumer, info.transportInfo.transportId);
        // Only video entries carry a sink over. The sink is recorded on the new entry so a later
        // setRemoteVideoSink removes it from the right track.
        if (MEDIA_KIND_VIDEO.equals(info.kind) && backConsumer != null && backConsumer.sink != null) {
            ((VideoTrack) consumer.getTrack()).addSink(backConsumer.sink);
            consumerRegistry.getConsumer(consumer.getId()).sink = backConsumer.sink;
        }
        Logging.i(TAG, "onNew" + info.kind + "Consumer consumerInfo:" + info.toLogString());
        final String source = MediaSource.getMediaSourceFromAppData(info.appData);
        listener.onConsumerCreated(info.peer, info.id, source);
        return true;
    }

    /**
     * Every frame is pushed with timestamp 0. Frames are dropped while no audio engine is set.
     */
    private void pushAudioFrameInternal(byte[] audioFrame) {
        if (audioEngine != null) {
            audioEngine.pushExternalAudioFrame(audioFrame, 0L);
        }
    }

    /**
     * set audio engine.
     */
    public void setAudioEngine(OrtcAudioEngine audioEngine) {
        // The engine must be stored before createPeerConnectionFactory2, which asks it for the
        // audio device module. Calling this before init lets init put a non-null factory into
        // connectOptions.
        this.audioEngine = audioEngine;
        this.createPeerConnectionFactory2();
    }

    public boolean pushAudioFrame(byte[] audioFrame) {
        operationExecutor.runInOperationThread(() -> pushAudioFrameInternal(audioFrame));
        return true;
    }

    /**
     * init.
     */
    public synchronized boolean init(@NotNull MediaCapabilities mediaCapabilities) {
        // Prepares the session from signaling data. It stores the send transport parameters,
        // creates a fresh Device, builds connection options, and loads the device with router
        // capabilities reordered so the working codec comes first. It writes the device's RTP and
        // SCTP capabilities back into mediaCapabilities, records whether audio can be produced,
        // and creates the collector getMediaStats needs. It fails while destroying, with an empty
        // room id, or when loading throws.
        synchronized (operationExecutor) {
            if (isDestroying) {
                Logging.w(TAG, "init abort, mIsDestroying is true");
                return false;
            }
            if (TextUtils.isEmpty(this.config.roomId)) {
                Logging.w(TAG, "init failed, NullPointerCheck failed");
                return false;
            }
            this.signalingParams = mediaCapabilities;
            sendTransportInfo = new TransportInfo();
            this.sendTransportInfo.transportId = mediaCapabilities.getSendTransportId();
            this.sendTransportInfo.iceParameters = mediaCapabilities.getSendIceParameters();
            sendTransportInfo.iceCandidates = mediaCapabilities.getSendIceCandidates();
            sendTransportInfo.dtlsParameters = mediaCapabilities.getSendDtlsParameters();
            sendTransportInfo.sctpParameters = mediaCapabilities.getSendSctpParameters();
            device = new Device();

            // One ICE server is used. TCP candidates and IPv6 (also on Wi-Fi) are turned off, all
            // media is bundled on one transport with RTCP muxed, gathering continues after the
            // first round, DTLS uses ECDSA keys, and SDP follows unified plan.
            com.oplus.ortc.PeerConnection.IceServer iceServer =
                    com.oplus.ortc.PeerConnection.IceServer.builder(TRANSPORT_ID_RECOMMEND_COTURN).createIceServer();
            List<com.oplus.ortc.PeerConnection.IceServer> iceServers = new ArrayList<>();
            iceServers.add(iceServer);
            com.oplus.ortc.PeerConnection.RTCConfiguration rtcConfiguration =
                    new com.oplus.ortc.PeerConnection.RTCConfiguration(iceServers);
            rtcConfiguration.tcpCandidatePolicy = com.oplus.ortc.PeerConnection.TcpCandidatePolicy.DISABLED;
            rtcConfiguration.bundlePolicy = com.oplus.ortc.PeerConnection.BundlePolicy.MAXBUNDLE;
            rtcConfiguration.rtcpMuxPolicy = com.oplus.ortc.PeerConnection.RtcpMuxPolicy.REQUIRE;
            rtcConfiguration.continualGatheringPolicy =
                    com.oplus.ortc.PeerConnection.ContinualGatheringPolicy.GATHER_CONTINUALLY;
            rtcConfiguration.keyType = com.oplus.ortc.PeerConnection.KeyType.ECDSA;
            rtcConfiguration.enableDtlsSrtp = true;
            rtcConfiguration.sdpSemantics = com.oplus.ortc.PeerConnection.SdpSemantics.UNIFIED_PLAN;
            rtcConfiguration.disableIpv6 = true;
            rtcConfiguration.disableIPv6OnWifi = true;
            connectOptions = new PeerConnection.Options();
            connectOptions.setRTCConfig(rtcConfiguration);
            // createPeerConnectionFactory2, called by setAudioEngine, assigns this factory; before
            // that it is null here.
            connectOptions.setFactory(this.peerConnectionFactory);
            String routerRtpCapabilities = mediaCapabilities.getRouterRtpCapabilities();
            routerRtpCapabilities = adjustVideoEncoderPriority(routerRtpCapabilities, videoCodec);
            try {
                this.device.load(routerRtpCapabilities, connectOptions);
                mediaCapabilities.setRtpCapabilities(this.device.getRtpCapabilities());
                String sctpCapabilities = device.getSctpCapabilities();
                Logging.v(TAG, "local sctp :" + sctpCapabilities);
                mediaCapabilities.setSctpCapabilities(sctpCapabilities);
                canProduceAudio = device.canProduce(MEDIA_KIND_AUDIO);
            } catch (MediasoupException e) {
                Logging.w(TAG, "init encounter Exception:" + e);
                return false;
            }
            // Created only after a successful load, so getMediaStats and StatsThread report
            // nothing after a failed init.
            performanceCollector = new PerformanceCollector(context, this.device.getHz());
            return true;
        }
    }

    /**
     * Removes the registry entry, releases one transport reference as described below, drops the
     * consumer's stats and notifies the listener. If the entry is missing or incomplete, it
     * returns false without touching any transport or calling the listener.
     */
    private Object closeConsumerInternal(@NotNull String consumerId, @NotNull String peerId,
                                         @NotNull ConsumerCloseListener listener) throws Exception {
        ConsumerEntry consumerEntry = consumerRegistry.removeConsumer(consumerId);
        if (consumerEntry == null || consumerEntry.consumer == null || TextUtils.isEmpty(consumerEntry.consumerId)) {
            Logging.w(TAG, "closeConsumer maybe failed, consumer is null or peerId is empty");
            return false;
        }
        // A transport reference is released only when the given peerId matches the receive
        // transport id the entry was added with (its kind slot). The holder is looked up by it.
        if (peerId.equals(consumerEntry.kind)) {
            RecvTransportHolder holder = recvTransports.get(peerId);
            if (null != holder) {
                holder.release();
            } else {
                Logging.w(TAG, "cannot find corresponding transport when closeConsumer");
            }
        }
        consumerStats.remove(consumerId);
        listener.onConsumerRemoved(consumerEntry.consumerId,
                consumerId);
        return true;
    }

    /**
     * Volume changes apply only to audio consumers. A video consumer id is ignored without a log,
     * and an unknown id is logged.
     */
    private void setConsumerVolumeInternal(@NotNull String audioConsumerId, double volume) {
        ConsumerEntry entry = this.consumerRegistry.getConsumer(audioConsumerId);
        if (null == entry || null == entry.consumer) {
            Logging.w(TAG, "change volume of a unknown consumer:" + audioConsumerId);
        } else {
            if (entry.consumer.getKind().equals(MEDIA_KIND_AUDIO)) {
                AudioTrack audioTrack = (AudioTrack) entry.consumer.getTrack();
                audioTrack.setVolume(volume);
            }
        }
    }

    private void clearConsumerEntry(String consumerId) {
        consumerRegistry.resumeConsumer(consumerId);
    }

    private void removeConsumerEntry(String consumerId) {
        consumerRegistry.pauseConsumer(consumerId);
    }

    /**
     * Pauses the consumer with the given id.
     */
    public boolean pauseConsumer(final String consumerId) {
        // Always returns true.
        runInOperationThread2(() -> removeConsumerEntry(consumerId));
        return true;
    }

    /**
     * create consumer.
     */
    public boolean createConsumer(ConsumerInfo info, final boolean statePaused, @NotNull ConsumerCreatedCallback callback) {
        // Waits until the consumer is created. The monitor taken inside the task keeps creation
        // from overlapping runInOperationThread2 tasks, init and uninit.
        return (Boolean) this.operationExecutor.runInOperationThreadWithResult(() -> {
            synchronized (operationExecutor) {
                return this.createNewConsumerInternal(info, statePaused, callback);
            }
        });
    }

    /**
     * close consumer.
     */
    public void closeConsumer(@NotNull String consumerId, @NotNull String peerId,
                              @NotNull ConsumerCloseListener listener) {
        // Waits for the close, but the Boolean result is discarded; success is signalled only by
        // the listener call.
        operationExecutor.runInOperationThreadWithResult(() -> {
            synchronized (operationExecutor) {
                return this.closeConsumerInternal(consumerId, peerId, listener);
            }
        });
    }

    /**
     * set stream volume.
     */
    public void setStreamVolume(@NotNull String consumerId, double volume) {
        Logging.i(TAG, "setStreamVolume audioConsumerId:" + consumerId + ", volume:" + volume);
        operationExecutor.runInOperationThread(() -> this.setConsumerVolumeInternal(consumerId, volume));
    }

    public String removeSystemAudio() {
        return (String) operationExecutor.runInOperationThreadWithResult(() -> this.removeSystemAudioInternal());
    }

    /**
     * start share system audio.
     */
    public boolean startShareSystemAudio(Intent data) {
        // Both checks run on the caller's thread. The Intent is passed to the audio engine to
        // start system capture.
        if (data == null) {
            Logging.w(TAG, "startShareSystemAudio failed, NullPointerCheck failed");
            return false;
        }
        if (isDestroying) {
            Logging.w(TAG, "startShareSystemAudio abort, mIsDestroying is true");
            return false;
        }
        return (Boolean) operationExecutor.runInOperationThreadWithResult(() -> this.addSystemAudioInternal(data));
    }

    /**
     * get producer id.
     */
    public String getProducerId(OrtcVideoSource.Type type) {
        // Reads the map on the caller's thread under the executor monitor, so it never runs during
        // a runInOperationThread2 task. It returns null for a type that is not published.
        synchronized (operationExecutor) {
            if (videoProducers.containsKey(type)) {
                return videoProducers.get(type).getId();
            } else {
                return null;
            }
        }
    }

    /**
     * get media stats.
     */
    public MediaStats getMediaStats() {
        // Refreshes both stores from the live producers and consumers, then combines their values
        // with a performance snapshot. It returns null before init, which StatsThread treats as
        // nothing to report.
        if (null == performanceCollector) {
            Logging.w(TAG, "getMediaStats abort, mSysPerformanceCollector is null");
            return null;
        }
        collectProducersStats();
        collectConsumersStats();
        return new MediaStats(producerStats.getValues(), consumerStats.getValues(), performanceCollector.snapshot());
    }

    /**
     * set media stats listener.
     */
    public void setMediaStatsListener(StatsReporter statsListener) {
        mediaStatsListener = statsListener;
    }

    /**
     * Starts the mic or system audio. Both share one audio producer built from the engine's track;
     * when none is open, one is produced with type camera for the mic or screen for system audio,
     * so the type names whichever input opened it. A rejected producer is cleared, and
     * removeAudioInput2 stops this input if it was already on, before false is returned. If the
     * engine has no track, no producer is made but recording still starts and the result is true.
     */
    public final boolean addAudioInput2(boolean isMic, Intent data) {
        Logging.i(TAG, "addAudioInput() isMic=" + isMic);
        if (!canProduceAudio) {
            Logging.w(TAG, "addAudioInput() abort, cannot produce audio");
            return false;
        }
        if (null == this.audioEngine) {
            Logging.e(TAG, "addAudioInput() audio engine is not ready");
            return false;
        }
        synchronized (operationExecutor) {
            // The monitor makes send transport creation exclusive with runInOperationThread2
            // tasks, consumer changes and teardown.
            if (!createSendTransport()) {
                Logging.e(TAG, "addAudioInput() SendTransport is not ready");
                return false;
            }
        }
        try {
            // A producer is created only when none is open. Otherwise the second input just starts
            // recording into the track the shared producer already sends.
            if (isAudioProducerClosedInt2()) {
                AudioTrack audioTrack = audioEngine.getAudioTrack();
                if (audioTrack != null) {
                    String mediaType = isMic ? MEDIA_TYPE_CAMERA : MEDIA_TYPE_SCREEN;
                    String source = buildSourceMetadata(mediaType, MEDIA_KIND_AUDIO);
                    audioProducer = sendTransport.produce(audioProducerListener, audioTrack, null, null, source);
                    if (isBadProducer(audioProducer)) {
                        Logging.e(TAG, "addAudioInput failed, cannot create producer, isMic:" + isMic);
                        audioProducer = null;
                        removeAudioInput2(isMic);
                        return false;
                    }
                }
                if (isMic) {
                    micEnabled = true;
                    audioEngine.startMicRecording();
                } else {
                    systemAudioOn = true;
                    audioEngine.startSystemRecording(data);
                }
            } else {
                if (isMic) {
                    micEnabled = true;
                    audioEngine.startMicRecording();
                } else {
                    systemAudioOn = true;
                    audioEngine.startSystemRecording(data);
                }
            }
        } catch (MediasoupException e) {
            Logging.e(TAG, "addAudioInput encounter exception:", e);
            return false;
        }
        return true;
    }

    /**
     * Stops the given input if it is on. It then closes the shared producer only when neither
     * input is on, returning that producer's id, and otherwise returns null. For example, with
     * both inputs on, removing the mic stops mic recording and returns null; removing system audio
     * afterwards closes the producer and returns its id.
     */
    public final String removeAudioInput2(boolean isMic) {
        String producerId = null;
        if (null != audioEngine) {
            if (isMic && micEnabled) {
                micEnabled = false;
                audioEngine.stopMicRecording();
            } else if (!isMic && systemAudioOn) {
                systemAudioOn = false;
                audioEngine.stopSystemRecording();
            }
        }
        if (null != audioProducer && !micEnabled && !systemAudioOn) {
            producerId = audioProducer.getId();
            // Closed and nulled under producerLock so collectProducersStats never reads the field
            // in the middle of this change.
            synchronized (producerLock) {
                audioProducer.close();
                audioProducer = null;
            }
            producerStats.remove(producerId);
        }
        Logging.i(TAG, "removeAudioInput() isMic=" + isMic + ",producerId=" + producerId + ",mMicEnabled=" + micEnabled + ",mSystemAudioOn=" + systemAudioOn);
        return producerId;
    }

    /**
     * Static bridges the anonymous listeners and StatsThread use to reach this client's members.
     */
    public static void postRunnable(PeerConnectionClient peerConnectionClient, final Runnable runnable) {
        peerConnectionClient.runInOperationThread2(runnable);
    }

    public static void postConsumerTransportClose(PeerConnectionClient peerConnectionClient, final Consumer consumer) {
        peerConnectionClient.runConsumerTransportClose(consumer);
    }

    /**
     * Drops the consumer's registry entry and stats after its transport has closed; a null
     * consumer is ignored.
     */
    private void handleConsumerTransportClose(Consumer consumer) {
        if (consumer == null) {
            Logging.w(TAG, "onTransportClose abort, consumer already is null");
            return;
        }
        consumerRegistry.removeConsumer(consumer.getId());
        consumerStats.remove(consumer.getId());
        Logging.i(TAG, LABEL_MEDIA_CONNECT_CLOSED_CONSUMER + consumer.getId() + ", " + consumer.getAppData());
    }

    /**
     * Reorders the codecs array in the router capabilities so entries whose mimeType contains the
     * working codec's name come first, each group keeping its order. For VP9 with audio/opus,
     * video/VP8, video/VP9 and video/rtx, the result is VP9, opus, VP8, rtx. Null input, a codec
     * with no name, unparsable JSON or a missing codecs array return the input unchanged. Array
     * items that are not objects are dropped.
     */
    public final String adjustVideoEncoderPriority(String routerRtpCapabilities, @NotNull VideoCodecType videoCodec) {
        if (null == routerRtpCapabilities) {
            Logging.w(TAG, "adjustVideoEncoderPriority abort, routerRtpCapabilities is empty");
            return routerRtpCapabilities;
        }
        String codecLabel = getCodecMimeName(videoCodec);
        if (TextUtils.isEmpty(codecLabel)) {
            return routerRtpCapabilities;
        }
        JSONObject routerRtpCapabilitiesJson = null;
        try {
            routerRtpCapabilitiesJson = new JSONObject(routerRtpCapabilities);
        } catch (JSONException e) {
            Logging.w(TAG, "construct routerRtpCapabilitiesJson encounter exception:" + routerRtpCapabilitiesJson, e);
            return routerRtpCapabilities;
        }

        JSONArray routerRtpCapabilitiesCodecs = routerRtpCapabilitiesJson.optJSONArray("codecs");
        if (routerRtpCapabilitiesCodecs == null) {
            Logging.w(TAG, "adjustVideoEncoderPriority abort, extract " + LABEL_VP8_PRIORITY + " from routerRtpCapabilities failed");
            return routerRtpCapabilities;
        }
        // Codecs of the preferred type first, then all others.
        JSONArray adjustedRouterRtpCapabilitiesCodecs = new JSONArray();
        // contains is case-sensitive, so H264 matches every H264 entry whatever its profile.
        // optString gives an empty string for a missing mimeType, so such entries land in the
        // second pass.
        for (int i = 0; i < routerRtpCapabilitiesCodecs.length(); i++) {
            JSONObject routerRtpCapabilitiesCodec = routerRtpCapabilitiesCodecs.optJSONObject(i);
            if (routerRtpCapabilitiesCodec != null && routerRtpCapabilitiesCodec.optString("mimeType") != null
                    && routerRtpCapabilitiesCodec.optString("mimeType").contains(codecLabel)) {
                adjustedRouterRtpCapabilitiesCodecs.put(routerRtpCapabilitiesCodec);
            }
        }
        for (int i = 0; i < routerRtpCapabilitiesCodecs.length(); i++) {
            JSONObject routerRtpCapabilitiesCodec = routerRtpCapabilitiesCodecs.optJSONObject(i);
            if (routerRtpCapabilitiesCodec != null && routerRtpCapabilitiesCodec.optString("mimeType") != null
                    && !routerRtpCapabilitiesCodec.optString("mimeType").contains(codecLabel)) {
                adjustedRouterRtpCapabilitiesCodecs.put(routerRtpCapabilitiesCodec);
            }
        }
        routerRtpCapabilitiesJson.remove("codecs");
        try {
            routerRtpCapabilitiesJson.put("codecs", adjustedRouterRtpCapabilitiesCodecs);
        } catch (JSONException e) {
            Logging.w(TAG, "adjustVideoEncoderPriority encounter exception", e);
        }
        routerRtpCapabilities = routerRtpCapabilitiesJson.toString();
        return routerRtpCapabilities;
    }

    /**
     * Maps the codec type to the name used both for mimeType matching and for encoder lookup. Both
     * H264 variants share H264, and any other type gives null.
     */
    public final String getCodecMimeName(@NotNull VideoCodecType videoCodec) {
        String codecLabel;
        switch (videoCodec) {
            case VP8:
                codecLabel = "VP8";
                break;
            case VP9:
                codecLabel = "VP9";
                break;
            case H264_HIGH_PROFILE:
            case H264_BASE_LINE:
                codecLabel = "H264";
                break;
            case MULTIPLEX:
                codecLabel = "multiplex";
                break;
            default:
                return null;
        }
        return codecLabel;
    }

    /**
     * Compares that name case-insensitively with each supported codec name of the factory; an
     * unnamed type counts as unsupported.
     */
    public final boolean isCodecSupported(@NotNull VideoEncoderFactory vef, @NotNull VideoCodecType videoCodec) {
        String codecLabel = getCodecMimeName(videoCodec);
        if (null == codecLabel) {
            Logging.w(TAG, "codec type may be wrong: " + videoCodec);
            return false;
        }
        VideoCodecInfo[] supportedCodecs = vef.getSupportedCodecs();
        for (int i = 0; i < supportedCodecs.length; i++) {
            if (supportedCodecs[i].name.equalsIgnoreCase(codecLabel)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Concatenates field trials: playout delay always, render delay when maxFrames is positive,
     * VP9 SVC layering in SVC mode, RED for Opus when useHardwareEncoder is set, and multiplex
     * when simulcast is on. With startBitrate 0, frameRate 100, maxFrames 2 and nothing else set,
     * the result is the playout entry with min_ms:0,max_ms:100 followed by the render entry with
     * render_delay:2.
     */
    public final String buildFieldTrials(@NotNull VideoParams2 config) {
        String fieldTrials = "";

        fieldTrials += buildPlayoutDelayTrial(config.startBitrate, config.frameRate);
        if (config.maxFrames > 0) {
            fieldTrials += buildRenderDelayTrial(config.maxFrames);
        }

        if (OrtcParams.VideoCodecMode.SVC == config.codecMode) {
            fieldTrials += buildVp9SvcFieldTrial(config.simulcastStreams, config.temporalLayers);
        }
        if (config.useHardwareEncoder) {
            fieldTrials += FIELD_TRIAL_AUDIO_RED;
        }

        if (this.config.useSimulcast) {
            fieldTrials += FIELD_TRIAL_MULTIPLEX;
        }
        return fieldTrials;
    }

    public static String buildPlayoutDelayTrial(int startBitrate, int frameRate) {
        return String.format(FIELD_TRIAL_FORCE_PLAYOUT_DELAY, startBitrate, frameRate);
    }

    public static String buildVp9SvcFieldTrial(int simulcastStreams, int temporalLayers) {
        return String.format(FIELD_TRIAL_VP9_SVC, simulcastStreams, temporalLayers);
    }

    public static String buildRenderDelayTrial(int fieldTrial) {
        return String.format(FIELD_TRIAL_CUSTOMIZED_RENDER_DELAY, fieldTrial);
    }

    /**
     * Static accessors used by the inner listeners and StatsThread to read this client's fields.
     */
    public static StatsStore getProducerStats(PeerConnectionClient peerConnectionClient) {
        return peerConnectionClient.producerStats;
    }

    public static OperationExecutor getEventExecutor(PeerConnectionClient peerConnectionClient) {
        return peerConnectionClient.eventExecutor;
    }

    /**
     * Callbacks the caller supplies for consumer removal and creation. They are invoked on the
     * operation thread.
     */
    public interface ConsumerCloseListener {
        void onConsumerRemoved(@NotNull String consumerId, @NotNull String consumerTransportId);
    }

    public interface ConsumerCreatedCallback {
        void onConsumerCreated(@NotNull UserInfo userInfo, @NotNull String consumerId, @NotNull String source);
    }

    public static StatsStore getConsumerStats(PeerConnectionClient peerConnectionClient) {
        return peerConnectionClient.consumerStats;
    }

    public static WeakReference getEventsRef(PeerConnectionClient peerConnectionClient) {
        return peerConnectionClient.eventsRef;
    }

    public static OperationExecutor getOperationExecutor(PeerConnectionClient peerConnectionClient) {
        return peerConnectionClient.operationExecutor;
    }

    public static Producer getAudioProducer(PeerConnectionClient peerConnectionClient) {
        return peerConnectionClient.audioProducer;
    }

    public static StatsReporter getMediaStatsListener(PeerConnectionClient peerConnectionClient) {
        return peerConnectionClient.mediaStatsListener;
    }

    /**
     * Maps a transport state string and a direction to a MediaConnectState. For example, failed on
     * a receive transport gives RECEIVE_TRANSPORT_FAILED, and any other string gives null.
     */
    public final MediaConnectState toMediaConnectState(String connectionState, boolean isSend) {

        MediaConnectState mediaConnectState = null;
        boolean responseFailed = false;
        boolean responseClosed = false;
        boolean responseConnected = false;
        switch (connectionState) {
            case LABEL_MEDIA_CONNECT_CLOSED:
                responseClosed = true;
                break;
            case LABEL_MEDIA_CONNECT_FAILED:
                responseFailed = true;
                break;
            case LABEL_MEDIA_CONNECT_CONNECTED:
                responseConnected = true;
                break;
            default:
                break;
        }

        if (responseFailed) {
            mediaConnectState = isSend ?
                    MediaConnectState.SEND_TRANSPORT_FAILED : MediaConnectState.RECEIVE_TRANSPORT_FAILED;
        } else if (responseClosed) {
            mediaConnectState = isSend ?
                    MediaConnectState.SEND_TRANSPORT_CLOSED : MediaConnectState.RECEIVE_TRANSPORT_CLOSED;
        } else if (responseConnected) {
            mediaConnectState = isSend ?
                    MediaConnectState.SEND_TRANSPORT_CONNECTED : MediaConnectState.RECEIVE_TRANSPORT_CONNECTED;
        }
        return mediaConnectState;
    }

    /**
     * Blocks the calling transport callback until the operation thread has checked the holder,
     * then returns that Boolean.
     */
    public final boolean closeInvalidRecvTransportAsync(RecvTransport recvTransport) {
        return (Boolean) operationExecutor.runInOperationThreadWithResult(
                () -> this.closeInvalidRecvTransportInternal(recvTransport));
    }

    public static boolean isDestroying(PeerConnectionClient peerConnectionClient) {
        return peerConnectionClient.isDestroying;
    }

    public static boolean closeInvalidRecvTransport(PeerConnectionClient peerConnectionClient,
                                                    RecvTransport recvTransport) {
        return peerConnectionClient.closeInvalidRecvTransportAsync(recvTransport);
    }

    public static MediaConnectState convertConnectState(PeerConnectionClient peerConnectionClient,
                                                        String connectionState, boolean isSend) {
        return peerConnectionClient.toMediaConnectState(connectionState, isSend);
    }

    /**
     * Closes a receive transport only when it is registered and no consumer counts on it, that is,
     * its count is 0 or less. It then disposes the transport and removes it from recvTransports
     * and signalingParams, so restartIceInternal no longer looks for it. Returns true only when it
     * closed the transport.
     */
    private Object closeInvalidRecvTransportInternal(RecvTransport recvTransport) throws Exception {
        RecvTransportHolder recvTransportHolder = recvTransports.get(recvTransport.getId());
        if (recvTransportHolder == null) {
            Logging.w(TAG, "closeInvalidRecvTransport abort, because recvTransportHolder is null");
            return false;
        }
        if (recvTransportHolder.getRefCount() > 0) {
            return false;
        }
        Logging.i(TAG, "closeInvalidRecvTransport id:" + recvTransport.getId());
        recvTransport.close();
        recvTransport.dispose();
        recvTransports.remove(recvTransport.getId());
        signalingParams.removeRecvTransportInfo(recvTransport.getId());
        return true;
    }

    /**
     * Runs the task while holding the executor monitor; runInOperationThread2 wraps every task it
     * posts in this.
     */
    private void runLocked(Runnable runnable) {
        synchronized (operationExecutor) {
            runnable.run();
        }
    }

    /**
     * Posts without waiting. The monitor is held both while posting and while the task runs, so
     * such tasks never overlap init, uninit, destroy, consumer create or close, or getProducerId.
     */
    public final void runInOperationThread2(Runnable runnable) {
        synchronized (operationExecutor) {
            operationExecutor.runInOperationThread(() -> runLocked(runnable));

        }
    }

    /**
     * Adds or refreshes a stats record for each video producer and for the audio producer, under
     * producerLock. Any exception is logged and ends the pass.
     */
    public final void collectProducersStats() {
        try {

            synchronized (producerLock) {
                for (Map.Entry<OrtcVideoSource.Type, Producer> videoProducer : videoProducers.entrySet()) {
                    Producer producer = videoProducer.getValue();
                    producerStats.addOrUpdate(null, producer.getId(),
                            producer.getKind(), producer.getStats());
                }
            }

            // Video producers are read under producerLock because publish and stop change the
            // map. The audio producer is read under producerLock because removeAudioInput2 may
            // close it.
            synchronized (producerLock) {
                if (null != audioProducer) {
                    producerStats.addOrUpdate(null, audioProducer.getId(),
                            audioProducer.getKind(), audioProducer.getStats());
                }
            }

        } catch (Exception e) {
            Logging.e(TAG, "getProducersStats encounter exception", e);
        }
    }

    /**
     * A producer with an empty id is closed here before being reported bad, so callers only need
     * to drop their reference.
     */
    public final boolean isBadProducer(Producer producer) {
        if (producer == null) {
            Logging.e(TAG, "isBadProducer | producer is null");
            return true;
        }
        if (TextUtils.isEmpty(producer.getId())) {
            Logging.e(TAG, "isBadProducer | producer id is empty, close it");
            producer.close();
            return true;
        }
        return false;
    }

    public final void runConsumerTransportClose(final Consumer consumer) {
        operationExecutor.runInOperationThread(() -> handleConsumerTransportClose(consumer));
    }

    /**
     * Removes the records of paused consumers and refreshes active ones, so a report lists only
     * running consumers. An exception ends the pass, keeping whatever was updated so far.
     */
    public final void collectConsumersStats() {
        try {
            for (ConsumerEntry consumerEntry : this.consumerRegistry.getConsumers()) {
                if (consumerEntry != null) {
                    Consumer consumer = consumerEntry.consumer;
                    if (consumer == null) {
                        continue;
                    }
                    if (consumer.isPaused()) {
                        consumerStats.remove(consumer.getId());
                    } else {
                        consumerStats.addOrUpdate(consumerEntry.consumerId, consumer.getId(), consumer.getKind(),
                                consumer.getStats());
                    }
                }
            }
        } catch (Exception e) {
            Logging.e(TAG, "getConsumersStats encounter exception", e);
        }
    }

    /**
     * Ensures a receive transport exists for the consumer's transport id and counts one more user.
     * A new transport starts at count 1, and its ICE parameters are registered in signalingParams
     * for restartIce; an existing one is retained. Invalid transport info, an exception, a null
     * transport or a holder without a transport give false without changing any count.
     */
    public final boolean createRecvTransportIfNeeded(ConsumerInfo info) {
        if (!TransportInfo.isValid(info.transportInfo)) {
            Logging.w(TAG, "createRecvTransportIfNeeded return, caused no transport info");
            return false;
        }
        if (!recvTransports.containsKey(info.transportInfo.transportId)) {
            RecvTransport recvTransport;
            try {
                recvTransport = device.createRecvTransport(recvTransportListener, info.transportInfo.transportId,
                        info.transportInfo.iceParameters,
                        info.transportInfo.iceCandidates, info.transportInfo.dtlsParameters,
                        info.transportInfo.sctpParameters, connectOptions, null);
            } catch (MediasoupException e) {
                Logging.e(TAG, "createRecvTransport encounter exception", e);
                return false;
            }
            if (recvTransport == null) {
                Logging.w(TAG, "createRecvTransportIfNeeded failed, recvTransport is null");
                return false;
            }
            Logging.i(TAG, "createRecvTransport success id:" + recvTransport.getId());
            recvTransports.put(info.transportInfo.transportId, new RecvTransportHolder(recvTransport));
            signalingParams.addRecvTransportInfo(info.transportInfo.transportId, info.transportInfo.iceParameters);
        } else {
            RecvTransportHolder holder = recvTransports.get(info.transportInfo.transportId);
            if (null != holder && null != holder.transport) {
                Logging.i(TAG, "createRecvTransportIfNeeded already have, reuse it, id:" + holder.transport.getId());
                holder.retain();
            } else {
                Logging.e(TAG, "createRecvTransportIfNeeded failed, recvTransportHolder or recvTransport is null");
                return false;
            }
        }
        return true;
    }
}
