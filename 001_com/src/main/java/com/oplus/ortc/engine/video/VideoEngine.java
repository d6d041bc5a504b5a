/*
 * Builds and runs the local video pipeline for each source kind (camera, screen, file), and routes
 * local and remote frames to app sinks. For each kind, createVideoSource builds a capturer, a
 * VideoSource, a SurfaceTextureHelper and a VideoTrack from the PeerConnectionFactory, which
 * setPeerConnectionFactory must supply first. startVideoSource then begins capture, and
 * closeVideoSource tears the pipeline down. Each local track feeds one VideoSinkProxy per kind,
 * and each remote consumer id gets its own proxy, so app sinks can move between streams without
 * touching tracks. The add methods first detach a sink from other streams, and camera, screen-stop
 * and switch events are forwarded to a weakly held listener.
 */
package com.oplus.ortc.engine.video;

import app.benchmark.RoomBenchmark;

import android.content.Context;
import android.media.projection.MediaProjection;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.oplus.ortc.Camera1Enumerator;
import com.oplus.ortc.Camera2Enumerator;
import com.oplus.ortc.CameraEnumerator;
import com.oplus.ortc.CameraVideoCapturer;
import com.oplus.ortc.EglBase;
import com.oplus.ortc.FileVideoCapturer;
import com.oplus.ortc.Logging;
import com.oplus.ortc.PeerConnectionFactory;
import com.oplus.ortc.ScreenCapturerAndroid;
import com.oplus.ortc.SurfaceTextureHelper;
import com.oplus.ortc.VideoCapturer;
import com.oplus.ortc.VideoProcessor;
import com.oplus.ortc.VideoSink;
import com.oplus.ortc.VideoSource;
import com.oplus.ortc.VideoTrack;
import com.oplus.ortc.engine.video.OrtcVideoSource.CameraFacing;
import com.oplus.ortc.engine.video.OrtcVideoSource.Type;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Receives camera lifecycle events itself, because every camera capturer is created with this
 * engine as its events handler.
 */
public class VideoEngine implements CameraVideoCapturer.CameraEventsHandler {
    public static final String TAG = "VideoEngine";
    /**
     * Lowest frame rate requested from the screen capturer through setMinFps.
     */
    public static final int SCREEN_CAPTURE_MIN_FPS = 5;
    /**
     * Frame rate used for screen sources both when configuring the VideoSource and when starting
     * capture, whatever the caller's mFrameRate is.
     */
    public static final int SCREEN_CAPTURE_TARGET_FPS = 30;
    public final Context mContext;
    public final EglBase mEglBase;
    /**
     * Held weakly, so the engine does not keep the listener alive; once the listener is collected,
     * events are silently dropped.
     */
    public final WeakReference<VideoEngineEvents> mEvents;
    public final CameraEnumerator mCamEnumerator;
    /**
     * Facing of the open camera: set when the camera capturer is created or a switch succeeds, and
     * reset to null when the camera source closes.
     */
    public CameraFacing mUsedCameraFacing = null;
    /**
     * Device name to facing, filled once in the constructor and used to pick a device for a
     * requested facing.
     */
    public Map<String, CameraFacing> mCameraDevices;
    /**
     * Must be set before createVideoSource, which dereferences it; dispose sets it back to null.
     */
    public PeerConnectionFactory mPeerConnectionFactory;

    // Different VideoCapturer instances for the different OrtcVideoSource.Type.
    public HashMap<Type, VideoCapturer> mVideoCapturer = new HashMap<>();
    /**
     * Sources, tracks and texture helpers are added and removed together with the capturer of the
     * same kind, so a kind is open exactly while it has entries here.
     */
    public HashMap<Type, VideoSource> mVideoSources = new HashMap<>();
    /**
     * Processors outlive close and reopen: setVideoProcessor stores one even before the source
     * exists, and createVideoSource applies it.
     */
    public HashMap<Type, VideoProcessor> mVideoProcessors = new HashMap<>();
    public HashMap<Type, VideoTrack> mLocalVideoTracks = new HashMap<>();

    public HashMap<Type, SurfaceTextureHelper> mSurfaceTextureHelpers = new HashMap<>();

    /**
     * Local sink to the kind it renders, used to find the right proxy when the sink is removed.
     */
    public HashMap<VideoSink, Type> mProducerSinkMap = new HashMap<>();
    /**
     * One proxy per kind, created in the constructor and attached to the kind's track when the
     * source opens, so sinks can be added before or after opening.
     */
    public HashMap<Type, VideoSinkProxy> mLocalSinks = new HashMap<>();

    /**
     * Consumer id to the proxy that fans out that consumer's frames; created on the first
     * addRemoteVideoSink for the id.
     */
    public HashMap<String, VideoSinkProxy> mConsumerSinkMap = new HashMap<>();
    /**
     * Remote sink to the proxy it was last added to, used to detach it when it is re-added for
     * another consumer.
     */
    public HashMap<VideoSink, VideoSinkProxy> mAllConsumerSinksMap = new HashMap<>();

    /**
     * On success the new facing is taken from the capturer's report; on error mUsedCameraFacing is
     * left unchanged. Both outcomes are reported to the listener.
     */
    public CameraVideoCapturer.CameraSwitchHandler mCamSwitchHandler =
            new CameraVideoCapturer.CameraSwitchHandler() {
                @Override
                public void onCameraSwitchDone(boolean isFrontCamera) {
                    mUsedCameraFacing = isFrontCamera ? CameraFacing.FRONT : CameraFacing.BACK;
                    VideoEngineEvents events = mEvents.get();
                    if (events != null) {
                        events.onCameraSwitchDone(true);
                    }
                }

                @Override
                public void onCameraSwitchError(String errorDescription) {
                    Logging.e(TAG, "onCameraSwitchError: " + errorDescription);
                    VideoEngineEvents events = mEvents.get();
                    if (events != null) {
                        events.onCameraSwitchDone(false);
                    }
                }
            };

    public VideoEngine(Context context, EglBase eglBase, VideoEngineEvents event) {
        this.mContext = context;
        this.mEglBase = eglBase;
        this.mEvents = new WeakReference<>(event);

        // Camera2 is used when the device supports it; otherwise Camera1 is used, with false
        // passed to its constructor.
        mCamEnumerator = Camera2Enumerator.isSupported(context) ? new Camera2Enumerator(context) : new Camera1Enumerator(false);
        mCameraDevices = new HashMap<>();
        // Each device is classified as front, back, or EXTERNAL when it is neither.
        for (String deviceName : mCamEnumerator.getDeviceNames()) {

            if (mCamEnumerator.isFrontFacing(deviceName)) {
                mCameraDevices.put(deviceName, CameraFacing.FRONT);
            } else if (mCamEnumerator.isBackFacing(deviceName)) {
                mCameraDevices.put(deviceName, CameraFacing.BACK);
            } else {
                mCameraDevices.put(deviceName, CameraFacing.EXTERNAL);
            }
        }

        // Proxies exist for every kind up front, so addLocalVideoSink and setMirror find one for
        // any kind before a source is created.
        mLocalSinks.put(Type.CAMERA, new VideoSinkProxy());
        mLocalSinks.put(Type.SCREEN, new VideoSinkProxy());
        mLocalSinks.put(Type.FILE, new VideoSinkProxy());
    }

    /**
     * Picks a device for the requested facing, falling back to the first known device, and returns
     * null only when no camera exists. mUsedCameraFacing records the requested facing, which can
     * differ from the fallback device's facing.
     */
    @Nullable
    private VideoCapturer createCameraCapturer(Context context, OrtcVideoSource.Attributes attr) {

        final String camName = getPreferredCamName(attr.mCameraFacing);
        if (TextUtils.isEmpty(camName)) {
            Logging.e(TAG, "create camera capturer fail with no device match");
            return null;
        }

        mUsedCameraFacing = attr.mCameraFacing;
        // Passing this engine as the handler routes open, error, disconnect and first-frame events
        // to the overrides below.
        return mCamEnumerator.createCapturer(camName, this);
    }

    /**
     * Dispatches on the kind; a null result makes createVideoSource log and return without storing
     * anything.
     */
    private VideoCapturer createCapturer(Type type, OrtcVideoSource.Attributes attr) {
        switch (type) {
            case CAMERA:
                return createCameraCapturer(mContext, attr);
            case SCREEN:
                return createScreenCapturer(attr);
            case FILE:
                return createFileCapturer(attr);
        }
        return null;
    }

    /**
     * An IOException from opening the file is printed and turned into null.
     */
    @Nullable
    private VideoCapturer createFileCapturer(OrtcVideoSource.Attributes attr) {
        try {
            return new FileVideoCapturer(attr.mFilePath);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Wraps the MediaProjection permission intent from the attributes; when the projection stops,
     * the listener gets onScreenCaptureStopped with a fixed code and message.
     */
    @Nullable
    private VideoCapturer createScreenCapturer(OrtcVideoSource.Attributes attr) {
        Logging.d(TAG, "createScreenCapturer");
        ScreenCapturerAndroid ret = new ScreenCapturerAndroid(attr.mMediaProjectionIntent, new MediaProjection.Callback() {
            @Override
            public void onStop() {
                super.onStop();
                Logging.w(TAG, "User revoked permission to capture the screen");
                VideoEngineEvents events = mEvents.get();
                if (events != null) {
                    events.onScreenCaptureStopped("69006", "the screen capture session is no longer valid");
                }
            }
        });

        ret.setMinFps(SCREEN_CAPTURE_MIN_FPS);
        return ret;
    }

    /**
     * Logs one line per known camera with its name and facing.
     */
    private void dumpCameraDevices() {
        StringBuilder sb = new StringBuilder(128);
        sb.append("camera devices:\n");
        for (String name : mCameraDevices.keySet()) {
            sb.append("deviceName:").append(name)
                    .append(", facing:")
                    .append(mCameraDevices.get(name)).append("\n");
        }
        Logging.d(TAG, sb.toString());
    }

    /**
     * Maps a boolean to FRONT or BACK; switchCamera uses it and never targets EXTERNAL.
     */
    private String getPreferredCamName(boolean isFrontCamera) {
        CameraFacing facing = isFrontCamera ? CameraFacing.FRONT : CameraFacing.BACK;
        return getPreferredCamName(facing);
    }

    /**
     * Moves a sink onto this kind's local stream after removing it from any remote proxy and from
     * every local proxy, so it renders only this kind. Always returns 0.
     */
    public int addLocalVideoSink(Type type, @NotNull VideoSink videoSink) {
        //一个videoSink 不能同时是远端和本地流的sink，移除
        removeRemoteVideoSink(videoSink);

        //video sink 只能同时对应一路流的渲染 移除其他local的videosnk
        for (VideoSinkProxy localSink : mLocalSinks.values()) {
            localSink.removeTarget(videoSink);
        }

        // Example: a sink showing CAMERA that is then added for SCREEN is removed from the CAMERA
        // proxy by the loop, added to the SCREEN proxy, and its map entry is overwritten to
        // SCREEN.
        VideoSinkProxy localSink = mLocalSinks.get(type);
        localSink.addTarget(videoSink);
        mProducerSinkMap.put(videoSink, type);
        return 0;
    }

    /**
     * Attaches a sink to a consumer's proxy after detaching it from local streams and from the
     * consumer proxy it was last added to. The first call for a consumer id creates the proxy and
     * returns it, so the caller can attach it to the remote track; later calls return null.
     */
    public VideoSink addRemoteVideoSink(String consumerId, @NotNull VideoSink videoSink, RoomBenchmark benchMark) {
        //一个videoSink 不能同时是远端和本地流的sink
        removeLocalVideoSink(videoSink);

        // Computed before the proxy is created, because it decides the return value.
        boolean isNew = !mConsumerSinkMap.containsKey(consumerId);
        if (mAllConsumerSinksMap.containsKey(videoSink)) {
            VideoSinkProxy oldProxy = mAllConsumerSinksMap.get(videoSink);
            oldProxy.removeTarget(videoSink);
        }

        if (isNew) {
            mConsumerSinkMap.put(consumerId, new VideoSinkProxy());
        }

        VideoSinkProxy consumerSink = mConsumerSinkMap.get(consumerId);
        consumerSink.addTarget(videoSink);
        // The benchmark and consumer id are overwritten on each call for this id, and the proxy
        // reports its first frame against them.
        consumerSink.setBenchMark(benchMark, consumerId);

        mAllConsumerSinksMap.put(videoSink, consumerSink);

        //返回null 默认你已经创建过VideoSource终端，如果是新创建的，需要返回对应的VideoSink出去
        return isNew ? consumerSink : null;
    }

    /**
     * Empties the kind's proxy only if some sink was registered for that kind; mProducerSinkMap
     * entries are kept. Always returns 0.
     */
    public int clearLocalVideoSink(Type type) {
        if (mProducerSinkMap.containsValue(type)) {
            VideoSinkProxy localSink = mLocalSinks.get(type);
            localSink.clearTargets();
        }
        return 0;
    }

    /**
     * Unknown consumer ids are ignored, and the proxy stays in mConsumerSinkMap with no targets.
     */
    public void clearRemoteVideoSink(String consumerId) {
        VideoSinkProxy sink = mConsumerSinkMap.get(consumerId);
        if (sink != null) {
            sink.clearTargets();
        }
    }

    /**
     * Requires an open source. After detaching the local proxy from the track, it disposes the
     * track, capturer, source and texture helper in that order. The proxy keeps its sinks and the
     * stored processor stays, so reopening the kind resumes rendering to the same sinks with the
     * same processor.
     */
    public void closeVideoSource(Type type) {
        if (!mVideoSources.containsKey(type)) {
            Logging.e(TAG, type + " close fail, not open");
            return;
        }

        // Clearing the facing makes getUsedCamFacing return null while the camera is closed.
        if (Type.CAMERA.equals(type)) {
            mUsedCameraFacing = null;
        }

        VideoTrack localTrack = mLocalVideoTracks.get(type);
        localTrack.removeSink(mLocalSinks.get(type));
        localTrack.dispose();

        VideoCapturer capturer = mVideoCapturer.get(type);
        capturer.dispose();

        VideoSource source = mVideoSources.get(type);
        source.dispose();

        SurfaceTextureHelper textureHelper = mSurfaceTextureHelpers.get(type);
        textureHelper.dispose();

        mLocalVideoTracks.remove(type);
        mVideoSources.remove(type);
        mVideoCapturer.remove(type);
        mSurfaceTextureHelpers.remove(type);
    }

    /**
     * Does nothing if the kind already has a capturer or its capturer cannot be made.
     * mPeerConnectionFactory must already be set, and capture only begins with a separate
     * startVideoSource call.
     */
    public void createVideoSource(Type type, OrtcVideoSource.Attributes attr) {

        if (mVideoCapturer.containsKey(type)) {
            Logging.e(TAG, type + " source already created");
            return;
        }

        VideoCapturer capturer = createCapturer(type, attr);
        if (capturer == null) {
            Logging.e(TAG, "createVideoSource failed, no " + type + "capturer");
            return;
        }

        // Example: CAMERA gives the thread name CAMERACapturerThread.
        String threadName = type + "CapturerThread";
        // The capturer's screencast flag is passed on to configure the VideoSource.
        VideoSource source = mPeerConnectionFactory.createVideoSource(capturer.isScreencast());
        if (Type.SCREEN == type) {
            // Screen sources use a fixed target frame rate with compensation enabled
            source.setVideoFrameRate(SCREEN_CAPTURE_TARGET_FPS);
            source.enableCompensation(capturer.isScreencast());
        }

        // The helper shares the engine's EGL context and runs on its own named thread; the
        // capturer is initialized to push frames into the source's observer.
        SurfaceTextureHelper textureHelper = SurfaceTextureHelper.create(threadName, mEglBase.getEglBaseContext());
        capturer.initialize(textureHelper, mContext, source.getCapturerObserver());

        // The track id is the kind's name, for example SCREEN.
        final VideoTrack track = mPeerConnectionFactory.createVideoTrack(type.toString(), source);
        track.setEnabled(true);

        // A processor stored by setVideoProcessor while the kind was closed is applied here.
        VideoProcessor processor = mVideoProcessors.get(type);
        if (processor != null) {
            source.setVideoProcessor(processor);
        }

        mVideoCapturer.put(type, capturer);
        mVideoSources.put(type, source);
        mLocalVideoTracks.put(type, track);
        mSurfaceTextureHelpers.put(type, textureHelper);

        //和自己创建的VideoSink连接一下
        track.addSink(mLocalSinks.get(type));
    }

    /**
     * Releases every open pipeline and empties every map, including the per-kind local proxies and
     * the stored processors. Remote proxies lose their sinks, and the factory and switch handler
     * references are dropped.
     */
    public void dispose() {
        // Each open kind is detached from its proxy before its track is disposed; its source,
        // capturer and helper are then released.
        for (Type type : mLocalVideoTracks.keySet()) {
            VideoTrack localTrack = mLocalVideoTracks.get(type);
            localTrack.removeSink(mLocalSinks.get(type));

            localTrack.dispose();

            VideoSinkProxy localSink = mLocalSinks.get(type);
            localSink.clearTargets();

            VideoSource source = mVideoSources.get(type);
            source.dispose();

            VideoCapturer capturer = mVideoCapturer.get(type);
            capturer.dispose();

            SurfaceTextureHelper textureHelper = mSurfaceTextureHelpers.get(type);
            textureHelper.dispose();
        }

        mVideoCapturer.clear();
        mVideoSources.clear();
        mLocalVideoTracks.clear();
        mSurfaceTextureHelpers.clear();
        mVideoProcessors.clear();

        mProducerSinkMap.clear();
        mLocalSinks.clear();

        // Remote sinks are cleared through mAllConsumerSinksMap, which reaches each proxy that has
        // ever had a sink added.
        for (VideoSinkProxy remoteSink : mAllConsumerSinksMap.values()) {
            remoteSink.clearTargets();
        }

        mConsumerSinkMap.clear();
        mAllConsumerSinksMap.clear();

        mCameraDevices.clear();
        mPeerConnectionFactory = null;
        mCamSwitchHandler = null;
    }

    /**
     * Returns null when the kind is not open.
     */
    public VideoTrack getLocalVideoTrack(Type type) {
        return mLocalVideoTracks.get(type);
    }

    /**
     * Returns null when the kind is not open.
     */
    public VideoSource getVideoSource(Type type) {
        return mVideoSources.get(type);
    }

    /**
     * True only when a camera track exists and is enabled; tracks are enabled when they are
     * created.
     */
    public boolean isCamEnabled() {
        if (mLocalVideoTracks.containsKey(Type.CAMERA)) {
            VideoTrack track = mLocalVideoTracks.get(Type.CAMERA);
            return track.enabled();
        }

        return false;
    }

    /**
     * Closed, freeze and opening events are only logged, while disconnect, error and first-frame
     * events are also forwarded to the listener.
     */
    @Override
    public void onCameraClosed() {
        Logging.d(TAG, "onCameraClosed");
    }

    @Override
    public void onCameraDisconnected() {
        Logging.d(TAG, "onCameraDisconnected");
        VideoEngineEvents events = mEvents.get();
        if (events != null) {
            events.onCameraDisconnected();
        }
    }

    @Override
    public void onCameraError(String errorDescription) {
        Logging.e(TAG, "onCameraError: " + errorDescription);
        VideoEngineEvents events = mEvents.get();
        if (events != null) {
            events.onCameraError(errorDescription);
        }
    }

    @Override
    public void onCameraFreezed(String errorDescription) {
        Logging.d(TAG, "onCameraFreezed");
    }

    @Override
    public void onCameraOpening(String cam) {
        Logging.d(TAG, "onCameraOpening");
    }

    @Override
    public void onFirstFrameAvailable() {
        Logging.d(TAG, "onFirstFrameAvailable");
        VideoEngineEvents events = mEvents.get();
        if (events != null) {
            events.onFirstFrameAvailable();
        }
    }

    /**
     * Detaches a local sink from the kind it was registered for; unknown sinks are ignored. Always
     * returns 0.
     */
    public int removeLocalVideoSink(@NotNull VideoSink videoSink) {
        if (mProducerSinkMap.containsKey(videoSink)) {
            Type type = mProducerSinkMap.get(videoSink);
            mProducerSinkMap.remove(videoSink);
            VideoSinkProxy localSink = mLocalSinks.get(type);
            localSink.removeTarget(videoSink);
        }
        return 0;
    }

    /**
     * Acts only on sinks added through addRemoteVideoSink. The sink is removed from every consumer
     * proxy, not just the last one it was added to, and its mAllConsumerSinksMap entry is kept.
     */
    public void removeRemoteVideoSink(@NotNull VideoSink videoSink) {
        if (!mAllConsumerSinksMap.containsKey(videoSink)) {
            Logging.w(TAG, "remove a unknown remote VideoSink:" + videoSink);
            return;
        }

        for (String consumerId : mConsumerSinkMap.keySet()) {
            VideoSinkProxy proxy = mConsumerSinkMap.get(consumerId);
            proxy.removeTarget(videoSink);
        }
    }

    /**
     * The mirror state is stored in the kind's proxy and applied to its current renderer targets
     * and to those added later.
     */
    public void setMirror(Type type, boolean isMirror) {
        VideoSinkProxy localSink = mLocalSinks.get(type);
        localSink.setMirror(isMirror);
    }

    /**
     * Stored first, so a later createVideoSource applies it, and given to the live source at once
     * if the kind is open. A null processor is stored and passed on in the same way.
     */
    public void setVideoProcessor(Type type, @Nullable VideoProcessor videoProcessor) {
        mVideoProcessors.put(type, videoProcessor);

        if (!mVideoSources.containsKey(type)) {
            Logging.e(TAG, "setVideoProcessor fail, " + type + " not open");
            return;
        }

        VideoSource source = mVideoSources.get(type);
        source.setVideoProcessor(videoProcessor);
    }

    /**
     * Has no effect if the kind has no capturer, so createVideoSource must run first. Width and
     * height come from the attributes.
     */
    public void startVideoSource(Type type, @NotNull OrtcVideoSource.Attributes attr) {
        VideoCapturer videoCapturer = mVideoCapturer.get(type);
        if (null != videoCapturer) {
            //开始采集
            if (Type.SCREEN == type) {
                //开始screen capture时候不指定帧率，将使用最大帧率30FPS进行屏幕录制
                videoCapturer.startCapture(attr.mWidth, attr.mHeight, SCREEN_CAPTURE_TARGET_FPS);
            } else {
                videoCapturer.startCapture(attr.mWidth, attr.mHeight, attr.mFrameRate);
            }
        }
    }

    /**
     * Toggles the facing: from FRONT it asks for a back device, and from BACK, EXTERNAL or null it
     * asks for a front one. If no device has the wanted facing, the first known device is chosen.
     * The result arrives later in mCamSwitchHandler.
     */
    public void switchCamera() {
        if (!mVideoCapturer.containsKey(Type.CAMERA)) {
            Logging.e(TAG, "camera not open, can not switch");
            return;
        }

        CameraVideoCapturer vc = (CameraVideoCapturer) mVideoCapturer.get(Type.CAMERA);
        boolean isFront = (CameraFacing.FRONT != mUsedCameraFacing);
        String camName = getPreferredCamName(isFront);
        vc.switchCamera(mCamSwitchHandler, camName);
    }

    /**
     * Returns the first device with the wanted facing in HashMap iteration order, so with two
     * matching devices the choice is unspecified. With no match, including a null facing, the
     * first device in iteration order is returned. Returns null only when no camera exists.
     */
    private String getPreferredCamName(CameraFacing facing) {
        if (mCameraDevices.size() == 0) {
            Logging.e(TAG, "no camera devices");
            return null;
        }

        for (String name : mCameraDevices.keySet()) {
            if (mCameraDevices.get(name) == facing) {
                return name;
            }
        }

        Map.Entry<String, CameraFacing> entry = mCameraDevices.entrySet().iterator().next();
        Logging.w(TAG, "no " + facing + " camera device, choose camera:"
                + entry.getKey() + ", facing:" + entry.getValue());
        return entry.getKey();
    }

    /**
     * Null while the camera is closed.
     */
    public CameraFacing getUsedCamFacing() {
        return mUsedCameraFacing;
    }

    /**
     * Must be called before createVideoSource.
     */
    public void setPeerConnectionFactory(@NotNull PeerConnectionFactory connectionFactory) {
        this.mPeerConnectionFactory = connectionFactory;
    }

    /**
     * Each callback is skipped if the weakly held listener is gone. onCameraSwitchDone reports
     * true on success and false on error.
     */
    public interface VideoEngineEvents {
        void onCameraError(String errorDescription);

        void onCameraDisconnected();

        void onCameraSwitchDone(boolean isSuccess);

        void onFirstFrameAvailable();

        void onScreenCaptureStopped(String code, String message);
    }
}
