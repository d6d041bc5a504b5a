/*
 * Transcodes a media file into an MPEG-4 file. Two extractors read the video and audio tracks
 * separately. Decoded video passes through a SurfaceTexture and an OpenGL ES draw onto the AVC
 * encoder's input surface, and decoded PCM is copied into an AAC encoder. Both encoders write to
 * one muxer. convert runs a single loop that steps each present track once per pass until every
 * track ends or cancelled is set, then always calls release. setupCodecs must run after the stage
 * objects exist and before setupVideo and setupAudio, and the muxer starts only after every
 * present track has been added.
 */
package app.core.v100800;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.Handler;
import android.view.Surface;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.util.Vector;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.locks.ReentrantLock;

import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.json.JSONObject;

public final class VideoConverter {
    public static final ArrayBlockingQueue frameQueue = new ArrayBlockingQueue<>(100);
    public MediaFormat audioFormat;
    public StageHandler audioHandlerStage;
    public CodecStage audioDecodeStage;
    public CodecStage audioEncodeStage;
    public MediaCodec audioDecoder;
    public MediaCodec audioEncoder;
    public MediaExtractor audioExtractor;
    public OutputStage audioOutputStage;
    public InputStage audioInputStage;
    public Handler audioHandler;
    /**
     * Presentation time in microseconds of the last audio sample written to the muxer (videoTimeUs
     * is the same for video). A missing track starts at Long.MAX_VALUE, so the minimum in
     * updateProgress follows the other track alone.
     */
    public long audioTimeUs;
    /**
     * Muxer track index, -1 until the encoder reports its output format in drain. While the index
     * is set but the muxer has not started, drain and moveAudio hold output back. videoTrackIndex
     * works the same way.
     */
    public int audioTrackIndex;
    /**
     * Set from another thread to stop the conversion. Both convert's loop and moveAudio's wait for
     * an encoder input buffer check it, and convert then returns false.
     */
    public volatile boolean cancelled;
    /**
     * Holds the EGL display, context and window surface over the video encoder's input surface.
     * release tears them down.
     */
    public IoUtils eglCore;
    /**
     * Set by checkFinished once every present track is done, and never cleared. It ends convert's
     * loop.
     */
    public volatile boolean finished;
    public volatile boolean hasAudio;
    public volatile boolean hasVideo;
    public CodecStage videoDecodeStage;
    public CodecStage videoEncodeStage;
    public MediaCodec videoDecoder;
    public MediaCodec videoEncoder;
    public MediaExtractor videoExtractor;
    public OutputStage videoOutputStage;
    public InputStage videoInputStage;
    public Handler videoHandler;
    public StageHandler videoHandlerStage;
    /**
     * Makes release do its work only once.
     */
    public volatile boolean released;
    /**
     * Highest position, in ms, of the slower track seen by updateProgress. The percentage is
     * recomputed only when this grows.
     */
    public long lastProgressMs;
    public ConvertCallback callback;
    public StageHandler outputStage;
    /**
     * updateProgress calls this without a null check, so it must be set before convert whenever
     * progress can be reported.
     */
    public ProgressListener progressListener;
    public ReentrantLock encoderLock;
    public ReentrantLock decoderLock;
    public MediaFormat videoFormat;
    public Handler muxHandler;
    public MediaMuxer muxer;
    /**
     * Output time in ms of the last frame drawn by renderFrameAt, or -1 before the first.
     */
    public int currentPositionMs;
    public volatile boolean stopped;
    public volatile boolean audioDone;
    public volatile boolean videoDone;
    public int videoTrackIndex;
    public StageHandler muxHandlerStage;
    public Renderer renderer;
    /**
     * Duration in ms of the video track, or of the audio track when there is no video. A value of
     * 0 or less disables percentage updates.
     */
    public int totalDurationMs;
    /**
     * Decoded video frames, oldest first. The decoder still owns each one until renderFrameAt
     * renders or drops it.
     */
    public Vector pendingOutputs;
    /**
     * Set once by startMuxerIfReady after muxer.start. release stops the muxer only when this is
     * set.
     */
    public volatile boolean muxerStarted;
    /**
     * Set when the video decoder emits end of stream.
     */
    public boolean inputEnded;
    public int unusedCounter;
    /**
     * Holds the source presentation time, in microseconds, of the last rendered frame, or -1 for
     * none. renderFrameAt compares it with targetPositionMs * 1000.
     */
    public long lastPresentationMs;
    public volatile boolean started;
    /**
     * Last percent sent to progressListener. Only a higher percent is sent again.
     */
    public int lastProgress;
    public long videoTimeUs;

    /**
     * Only ever sets finished, never clears it. convert calls this after every loop pass.
     */
    public static void checkFinished(VideoConverter vc) {
        if (!vc.finished) {
            // finished once every present track is done
            boolean audioComplete = !vc.hasAudio || vc.audioDone;
            boolean videoComplete = !vc.hasVideo || vc.videoDone;
            if (audioComplete && videoComplete) {
                vc.finished = true;
            }
        }
    }

    /**
     * MediaMuxer accepts addTrack only before start, so the muxer waits until each present track
     * has an index. With both tracks, adding video first leaves audio at -1, and start happens
     * when audio is added later.
     */
    public static void startMuxerIfReady(VideoConverter vc) {
        if (!vc.muxerStarted) {
            boolean audioReady = !vc.hasAudio || vc.audioTrackIndex != -1;
            boolean videoReady = !vc.hasVideo || vc.videoTrackIndex != -1;
            if (audioReady && videoReady) {
                vc.muxer.start();
                // The flag stops a second start and lets drain and moveAudio release held output.
                vc.muxerStarted = true;
            }
        }
    }

    /**
     * Reports the percent of totalDurationMs reached by the slower track, and only when that
     * percent rises. For example, videoTimeUs 5,000,000 with no audio (Long.MAX_VALUE) gives 5000
     * ms. With totalDurationMs 20000 that is 100 * 5000 / 20000 = 25, which is sent if
     * lastProgress is below 25.
     */
    public static void updateProgress(VideoConverter vc) {
        // Progress follows the slower of the two tracks, in milliseconds as totalDurationMs is.
        int currentProgress = (int) (Math.min(vc.audioTimeUs, vc.videoTimeUs) / 1000L);

        // Once finished, 100 is sent on every call, whatever lastProgress holds.
        if (vc.finished) {
            vc.lastProgress = 100;
            vc.progressListener.onProgress(100);
        } else {
            long currentProgressMs = currentProgress;
            if (currentProgressMs > vc.lastProgressMs) {
                vc.lastProgressMs = currentProgressMs;
                if (vc.totalDurationMs > 0) {
                    int progressPercent = (int) ((100 * currentProgressMs) / vc.totalDurationMs);
                    // Caps the percent at 100 when a timestamp passes totalDurationMs.
                    if (progressPercent >= 100) progressPercent = 100;
                    if (progressPercent > vc.lastProgress) {
                        vc.lastProgress = progressPercent;
                        vc.progressListener.onProgress(progressPercent);
                    }
                }
            }
        }
    }

    /**
     * Returns the first track whose mime starts with audio/ or video/, as asked, or -1 when there
     * is none. The extractor must already have its data source.
     */
    public static int findTrack(MediaExtractor extractor, boolean isAudio) {
        int trackCount = extractor.getTrackCount();
        for (int i = 0; i < trackCount; i++) {
            String mime = extractor.getTrackFormat(i).getString("mime");
            if (isAudio) {
                if (mime.startsWith("audio/")) return i;
            } else {
                if (mime.startsWith("video/")) return i;
            }
        }
        return -1;
    }

    /**
     * Re-encodes srcPath into outPath (video to AVC through the GL surface path, audio to AAC) on
     * the calling thread. A failure answers the request with code 200; false on failure or cancel.
     */
    public final boolean convert(Request request, String srcPath, String outPath, JSONObject info) {
        try {
            // A separate extractor per track lets each one select a single track and advance
            // through it at its own pace.
            videoExtractor = new MediaExtractor();
            videoExtractor.setDataSource(srcPath);
            audioExtractor = new MediaExtractor();
            audioExtractor.setDataSource(srcPath);
            int videoTrack = findTrack(videoExtractor, false);
            int audioTrack = findTrack(audioExtractor, true);
            hasVideo = videoTrack >= 0;
            hasAudio = audioTrack >= 0;
            // -1 marks track indices and render positions as not yet known. drain,
            // startMuxerIfReady and renderFrameAt test for it.
            videoTrackIndex = -1;
            audioTrackIndex = -1;
            currentPositionMs = -1;
            lastPresentationMs = -1;
            // A missing track counts as complete for the progress, which follows the slower track.
            videoTimeUs = hasVideo ? 0 : Long.MAX_VALUE;
            audioTimeUs = hasAudio ? 0 : Long.MAX_VALUE;
            pendingOutputs = new Vector();
            muxer = new MediaMuxer(outPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            if (hasVideo) {
                videoExtractor.selectTrack(videoTrack);
                videoFormat = videoExtractor.getTrackFormat(videoTrack);
                videoDecodeStage = new CodecStage();
                videoEncodeStage = new CodecStage();
                // The duration comes in microseconds, so 12,345,678 becomes 12345 ms. The audio
                // duration is used only when there is no video.
                totalDurationMs = (int) (videoFormat.getLong(MediaFormat.KEY_DURATION) / 1000);
            }
            if (hasAudio) {
                audioExtractor.selectTrack(audioTrack);
                audioFormat = audioExtractor.getTrackFormat(audioTrack);
                audioDecodeStage = new CodecStage();
                audioEncodeStage = new CodecStage();
                if (!hasVideo) {
                    totalDurationMs = (int) (audioFormat.getLong(MediaFormat.KEY_DURATION) / 1000);
                }
            }
            // setupCodecs stores codecs into the stage objects created just above, so it must
            // follow them.
            setupCodecs();
            // Video setup runs first, and a video failure skips audio setup. configureCodec has
            // already answered the request, and finally still releases whatever was created.
            if ((hasVideo && !setupVideo(request)) || (hasAudio && !setupAudio(request))) {
                return false;
            }
            started = true;
            // Frames are spaced by the source frame rate using integer division: 25 gives 40 ms
            // and 30 gives 33 ms. A missing rate uses 30. A rate of 0 is raised to 1, giving 1000
            // ms.
            int frameIntervalMs = 1000 / (videoFormat != null && videoFormat.containsKey(MediaFormat.KEY_FRAME_RATE)
                    ? Math.max(1, videoFormat.getInteger(MediaFormat.KEY_FRAME_RATE)) : 30);
            // Output time of the next frame to draw. It advances only when renderFrameAt draws, so
            // a frame still waiting on decoder output is retried at the same time.
            int nextFrameMs = 0;
            boolean videoInputClosed = false;
            // Each pass does at most one feed and one decoder drain per track, interleaving video
            // and audio on this thread.
            while (!finished && !cancelled) {
                if (hasVideo && !videoDone) {
                    feed(videoExtractor, videoDecoder);
                    drainVideoDecoder();
                    // After the decoder's end of stream, and once no held frames are left, the
                    // surface-fed encoder is told its input has ended. The local flag makes this
                    // happen once only.
                    if (inputEnded && pendingOutputs.isEmpty()) {
                        if (!videoInputClosed) {
                            videoEncoder.signalEndOfInputStream();
                            videoInputClosed = true;
                        }
                    } else if (renderFrameAt(nextFrameMs)) {
                        nextFrameMs += frameIntervalMs;
                    }
                    // drain returns true only after writing the encoder's end-of-stream buffer.
                    videoDone = drain(videoEncoder, false);
                }
                if (hasAudio && !audioDone) {
                    feed(audioExtractor, audioDecoder);
                    moveAudio();
                    audioDone = drain(audioEncoder, true);
                }
                checkFinished(this);
                updateProgress(this);
            }
            // A cancel exits the loop, possibly before finished is set. The result is true only
            // when every track completed without a cancel.
            return finished && !cancelled;
        } catch (Exception e) {
            Logger2.error("VideoConverter", "convert error:", e);
            request.getCallback().callback(new Response(Response.CODE_GENERIC_ERROR, "failed to convert video: " + e.getMessage()));
            return false;
        } finally {
            // Runs on every return and on exceptions, so codecs, muxer and EGL are freed however
            // convert ends.
            release();
        }
    }

    private boolean setupVideo(Request request) {
        // The output keeps the source's width and height.
        int width = videoFormat.getInteger(MediaFormat.KEY_WIDTH);
        int height = videoFormat.getInteger(MediaFormat.KEY_HEIGHT);
        MediaFormat format = MediaFormat.createVideoFormat("video/avc", width, height);
        // The surface color format makes the encoder take frames from createInputSurface rather
        // than from byte buffers.
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        // Bit rate, frame rate and key-frame interval of the output are chosen here.
        format.setInteger(MediaFormat.KEY_BIT_RATE, 2000000);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        // The encoder must be configured before createInputSurface is called on it below.
        if (!configureCodec(request, format, videoEncoder, null, MediaCodec.CONFIGURE_FLAG_ENCODE)) {
            return false;
        }
        eglCore = new IoUtils();
        eglCore.display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        // version receives the EGL major and minor numbers at offsets 0 and 1.
        EGL14.eglInitialize(eglCore.display, version, 0, version, 1);
        // 0x3142 is EGL_RECORDABLE_ANDROID: the surface feeds a video encoder.
        int[] attribs = {EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, 0x3142, 1, EGL14.EGL_NONE};
        EGLConfig[] configs = new EGLConfig[1];
        int[] count = new int[1];
        // Asks for at most one matching config and uses configs[0].
        EGL14.eglChooseConfig(eglCore.display, attribs, 0, configs, 0, 1, count, 0);
        eglCore.context = EGL14.eglCreateContext(eglCore.display, configs[0], EGL14.EGL_NO_CONTEXT,
                new int[] {EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
        // Drawing to this window surface and swapping it delivers frames into the encoder.
        eglCore.surface = EGL14.eglCreateWindowSurface(eglCore.display, configs[0], videoEncoder.createInputSurface(),
                new int[] {EGL14.EGL_NONE}, 0);
        // The context is made current before the renderer and its texture are created.
        eglCore.makeCurrent();
        renderer = new Renderer();
        renderer.frameRenderer = FrameRenderer.create();
        // Decoded frames released with render set to true land in this texture, which drawFrame
        // samples.
        renderer.surfaceTexture = new SurfaceTexture(renderer.frameRenderer.textureId);
        renderer.surfaceTexture.setOnFrameAvailableListener(renderer);
        // The decoder keeps the source format and outputs to a Surface over the SurfaceTexture.
        // Its output buffers are therefore never read for pixels, only released with or without
        // rendering.
        if (!configureCodec(request, videoFormat, videoDecoder, new Surface(renderer.surfaceTexture), 0)) {
            return false;
        }
        // Both codecs start only after each has been configured.
        videoEncoder.start();
        videoDecoder.start();
        return true;
    }

    private boolean setupAudio(Request request) {
        // The output keeps the source's sample rate and channel count.
        MediaFormat format = MediaFormat.createAudioFormat("audio/mp4a-latm",
                audioFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE), audioFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT));
        // AAC-LC at 128 kbit/s, chosen here.
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        format.setInteger(MediaFormat.KEY_BIT_RATE, 128000);
        // The decoder takes the source format. If configuring it fails, the encoder is never
        // configured.
        if (!configureCodec(request, audioFormat, audioDecoder, null, 0)
                || !configureCodec(request, format, audioEncoder, null, MediaCodec.CONFIGURE_FLAG_ENCODE)) {
            return false;
        }
        audioDecoder.start();
        audioEncoder.start();
        return true;
    }

    /** Feeds one sample of the track to its decoder, or the end of the stream once none is left. */
    private static void feed(MediaExtractor extractor, MediaCodec decoder) {
        // Waits up to 10 ms for an input buffer. If none frees up, it returns and convert retries
        // on the next pass.
        int index = decoder.dequeueInputBuffer(10000);
        if (index < 0) {
            return;
        }
        int size = extractor.readSampleData(decoder.getInputBuffer(index), 0);
        // readSampleData returns a negative size once the track has no samples left, so an empty
        // buffer carrying the end flag is queued.
        if (size < 0) {
            decoder.queueInputBuffer(index, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
        } else {
            decoder.queueInputBuffer(index, 0, size, extractor.getSampleTime(), 0);
            // Advancing only after queueing means the next call reads the following sample.
            extractor.advance();
        }
    }

    /** Queues the decoder's next video frame for renderFrameAt. */
    private void drainVideoDecoder() {
        // A new BufferInfo per call matters because each holder keeps a reference to its own
        // instance.
        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
        int index = videoDecoder.dequeueOutputBuffer(bufferInfo, 10000);
        // Timeouts and format or buffer change codes are negative, and are simply skipped.
        if (index < 0) {
            return;
        }
        if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
            inputEnded = true;
            // The end-of-stream buffer is released without rendering.
            videoDecoder.releaseOutputBuffer(index, false);
            return;
        }
        // The decoder keeps owning the buffer until renderFrameAt releases it, rendered or
        // dropped.
        BufferInfoHolder holder = new BufferInfoHolder();
        holder.index = index;
        holder.info = bufferInfo;
        pendingOutputs.add(holder);
    }

    /** Hands the audio decoder's next PCM buffer to the encoder. */
    private void moveAudio() {
        // Decoded audio waits while the muxer awaits the other track, since the encoder cannot be drained.
        if (audioTrackIndex != -1 && !muxerStarted) {
            return;
        }
        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
        int index = audioDecoder.dequeueOutputBuffer(bufferInfo, 10000);
        if (index < 0) {
            return;
        }
        ByteBuffer pcm = audioDecoder.getOutputBuffer(index);
        boolean end = (bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
        int offset = 0;
        // Assumes 16-bit PCM, that is 2 bytes per sample per channel. 44100 Hz stereo gives 2 * 2
        // * 44100 = 176,400 bytes per second.
        int bytesPerSecond = 2 * audioFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT)
                * audioFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
        // One decoder buffer may fill several encoder buffers. The do-while runs at least once, so
        // an empty end-of-stream buffer still queues a zero-size buffer carrying the end flag.
        do {
            int in = audioEncoder.dequeueInputBuffer(10000);
            // With no encoder input free, it keeps polling in 10 ms waits and leaves the loop only
            // when cancelled.
            if (in < 0) {
                if (cancelled) {
                    break;
                }
                continue;
            }
            ByteBuffer target = audioEncoder.getInputBuffer(in);
            // Copies whatever fits: the rest of the decoder buffer, or the room left in the
            // encoder buffer, whichever is smaller.
            int size = Math.min(bufferInfo.size - offset, target.remaining());
            // Setting the limit before the position narrows the window so that put copies exactly
            // size bytes, starting after the bytes already sent.
            pcm.limit(bufferInfo.offset + offset + size).position(bufferInfo.offset + offset);
            target.put(pcm);
            // Each chunk's time adds the duration of the bytes already sent. At 176,400 bytes per
            // second, a chunk at offset 88,200 is 500,000 µs after the buffer's time.
            long timeUs = bufferInfo.presentationTimeUs + offset * 1000000L / bytesPerSecond;
            offset += size;
            // Only the last chunk of the end-of-stream buffer carries the end flag.
            audioEncoder.queueInputBuffer(in, 0, size, timeUs,
                    end && offset >= bufferInfo.size ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);
        } while (offset < bufferInfo.size);
        // The decoder buffer is returned only after all its bytes have been copied.
        audioDecoder.releaseOutputBuffer(index, false);
    }

    /** Writes the encoder's pending output to the muxer; true once its stream ended. */
    private boolean drain(MediaCodec encoder, boolean audio) {
        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
        while (true) {
            // The index is read on each pass because a format change inside this loop sets it.
            int trackIndex = audio ? audioTrackIndex : videoTrackIndex;
            // Output waits in the encoder until the muxer has every track and has started.
            if (trackIndex != -1 && !muxerStarted) {
                return false;
            }
            int index = encoder.dequeueOutputBuffer(bufferInfo, 10000);
            // A format change registers this encoder's track and tries to start the muxer. The
            // next pass then writes, or returns false at the check above if another track is still
            // missing.
            if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                if (audio) {
                    audioTrackIndex = muxer.addTrack(encoder.getOutputFormat());
                } else {
                    videoTrackIndex = muxer.addTrack(encoder.getOutputFormat());
                }
                startMuxerIfReady(this);
                continue;
            }
            // Any other negative result, such as a timeout, ends this call without output.
            if (index < 0) {
                return false;
            }
            // Codec-config buffers are skipped because the muxer gets that data from the format
            // given to addTrack, and empty buffers are skipped too. The times written here feed
            // updateProgress.
            if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && bufferInfo.size > 0) {
                muxer.writeSampleData(trackIndex, encoder.getOutputBuffer(index), bufferInfo);
                if (audio) {
                    audioTimeUs = bufferInfo.presentationTimeUs;
                } else {
                    videoTimeUs = bufferInfo.presentationTimeUs;
                }
            }
            // Every dequeued buffer goes back to the encoder, whether it was written or not.
            encoder.releaseOutputBuffer(index, false);
            // The loop keeps writing until the output runs dry or the end of stream arrives.
            if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                return true;
            }
        }
    }

    /** Frees the codecs, extractors, muxer and EGL objects of this conversion. */
    private void release() {
        // Later calls return at once, so release can safely be reached more than once.
        if (released) {
            return;
        }
        released = true;
        // Null entries are codecs that were never created, such as the audio ones for a file
        // without an audio track.
        for (MediaCodec codec : new MediaCodec[] {videoDecoder, videoEncoder, audioDecoder, audioEncoder}) {
            if (codec != null) {
                try {
                    // stop throws IllegalStateException when the codec was never started, for
                    // example after a configure failure. It is caught so that release still
                    // follows.
                    codec.stop();
                } catch (IllegalStateException ignored) {
                    // not started
                }
                codec.release();
            }
        }
        if (videoExtractor != null) {
            videoExtractor.release();
        }
        if (audioExtractor != null) {
            audioExtractor.release();
        }
        if (muxer != null) {
            try {
                // stop is called only on a muxer that has started.
                if (muxerStarted) {
                    muxer.stop();
                }
            } catch (IllegalStateException ignored) {
                // nothing was written
            }
            muxer.release();
        }
        if (renderer != null && renderer.surfaceTexture != null) {
            renderer.surfaceTexture.release();
        }
        // EGL is torn down only if a display was obtained. The context was already unbound at the
        // end of each drawFrame.
        if (eglCore != null && eglCore.display != EGL14.EGL_NO_DISPLAY) {
            EGL14.eglDestroySurface(eglCore.display, eglCore.surface);
            EGL14.eglDestroyContext(eglCore.display, eglCore.context);
            EGL14.eglTerminate(eglCore.display);
        }
    }

    /**
     * Returns false instead of throwing. On failure it logs the error, reports it with the code
     * string 200, answers the request with CODE_GENERIC_ERROR, and passes progressListener to
     * callback.onFailed when a callback is set. Callers then stop setting up.
     */
    public final boolean configureCodec(Request request, MediaFormat format, MediaCodec codec, Surface surface, int flags) {
        try {
            codec.configure(format, surface, null, flags);
            return true;
        } catch (Exception e) {
            Logger2.error("VideoConverter", "configure error:", e);
            Response error = new Response(Response.CODE_GENERIC_ERROR, "failed to configure mediacoder");
            ResponseHelper.getInstance().reportError(request, Integer.toString(200), "configure mediacoder");
            request.getCallback().callback(error);
            if (this.callback != null) {
                this.callback.onFailed(this.progressListener);
            }
            return false;
        }
    }

    /**
     * Creates decoders by the source mime and encoders for AAC and AVC, then stores each codec in
     * its stage. The stage objects must already exist, as convert creates them first. A creation
     * failure throws IOException, which convert catches.
     */
    public final void setupCodecs() throws IOException {
        if (this.hasAudio) {
            this.audioDecoder = MediaCodec.createDecoderByType(this.audioFormat.getString("mime"));
            this.audioEncoder = MediaCodec.createEncoderByType("audio/mp4a-latm");
            this.audioDecodeStage.codec = this.audioDecoder;
            this.audioEncodeStage.codec = this.audioEncoder;
        }
        if (this.hasVideo) {
            this.videoDecoder = MediaCodec.createDecoderByType(this.videoFormat.getString("mime"));
            this.videoEncoder = MediaCodec.createEncoderByType("video/avc");
            this.videoDecodeStage.codec = this.videoDecoder;
            this.videoEncodeStage.codec = this.videoEncoder;
        }
    }

    /**
     * Picks which decoded frame to show at output time targetPositionMs and draws it there. It
     * returns false only when it needs more decoder output. Frames are retimed onto the output
     * grid: a frame at or before the target is shown, older ones are dropped unrendered, and the
     * current image is drawn again when the last frame already reaches the target. For example, at
     * target 100 with held frames at 67 and 133 ms, the 67 ms frame is rendered at 100. With
     * frames at 67 and 100 ms, 67 is dropped and 100 is rendered.
     */
    public final boolean renderFrameAt(int targetPositionMs) throws InterruptedException {
        BufferInfoHolder source = null;
        BufferInfoHolder target = null;
        // 0: wait for more decoder output, 1: redraw the current frame,
        // 2: render the first pending frame, 3: render the second pending frame
        int state;
        long timeUs;
        while (true) {
            int pendingCount = this.pendingOutputs.size();
            // State 1 repeats the current image when the last frame's source time already reaches
            // the target, for example a last frame at 100,000 µs and a target of 66 ms.
            if (this.currentPositionMs >= targetPositionMs || this.lastPresentationMs >= targetPositionMs * 1000L) {
                state = 1;
                break;
            }
            if (pendingCount != 0) {
                source = (BufferInfoHolder) this.pendingOutputs.get(0);
                // The first frame ever drawn, or a held frame at or past the target, takes the
                // else path and is rendered at once.
                if (this.currentPositionMs != -1 && source.info.presentationTimeUs / 1000 < targetPositionMs) {
                    if (pendingCount != 1) {
                        target = (BufferInfoHolder) this.pendingOutputs.get(1);
                        // A second frame not past the target makes the first obsolete, so the
                        // first is dropped. Unless the second matches the target exactly, the loop
                        // then checks the next pair.
                        if (target.info.presentationTimeUs / 1000 <= targetPositionMs) {
                            // drop the older frame, the next one is still not past the target
                            this.pendingOutputs.remove(0);
                            this.videoDecoder.releaseOutputBuffer(source.index, false);
                            if (target.info.presentationTimeUs / 1000 == targetPositionMs) {
                                state = 3;
                                break;
                            }
                            if (this.pendingOutputs.size() <= 0) {
                                state = 0;
                                break;
                            }
                        } else {
                            state = 2;
                            break;
                        }
                    } else {
                        // With only one frame before the target, it waits to see whether a closer
                        // frame follows, unless the decoder has already ended.
                        if (!this.inputEnded) {
                            state = 0;
                            break;
                        }
                        state = 2;
                        break;
                    }
                } else {
                    state = 2;
                    break;
                }
            } else if (!this.inputEnded) {
                state = 0;
                break;
            } else {
                // With nothing held and the input ended, the last image is repeated.
                state = 1;
                break;
            }
        }
        if (state == 1) {
            this.currentPositionMs = targetPositionMs;
            this.eglCore.makeCurrent();
            drawFrame((long) targetPositionMs);
            return true;
        } else {
            if (state == 2) {
                timeUs = source.info.presentationTimeUs;
                this.pendingOutputs.remove(0);
                // Releasing with render set to true sends the frame to the SurfaceTexture.
                // awaitNewImage runs before the draw, and the output time used is the target, not
                // the source time.
                this.videoDecoder.releaseOutputBuffer(source.index, true);
                this.lastPresentationMs = source.info.presentationTimeUs;
                this.currentPositionMs = targetPositionMs;
                this.eglCore.makeCurrent();
                this.renderer.awaitNewImage();
                drawFrame((long) targetPositionMs);
                return true;
            }
            // Only state 0 reaches this point, and convert keeps nextFrameMs for the retry.
            if (state != 3) {
                return false;
            }
            timeUs = target.info.presentationTimeUs;
            // After the drop above, the matching frame is first in the list, so removing index 0
            // removes it.
            this.pendingOutputs.remove(0);
            this.videoDecoder.releaseOutputBuffer(target.index, true);
            this.lastPresentationMs = target.info.presentationTimeUs;
            this.currentPositionMs = targetPositionMs;
            this.eglCore.makeCurrent();
            this.renderer.awaitNewImage();
            drawFrame((long) targetPositionMs);
            return true;
        }
    }

    /**
     * Draws the current external texture onto the encoder's surface with presentation time
     * positionMs, then swaps and unbinds the context. Each caller therefore makes the context
     * current first.
     */
    public final void drawFrame(long positionMs) {
        Renderer r = this.renderer;

        // 1. Texture transform matrix
        FrameRenderer frameRenderer = r.frameRenderer;
        SurfaceTexture surfaceTexture = r.surfaceTexture;

        FrameRenderer.checkGlError("onDrawFrame start");

        float[] texMatrix = frameRenderer.texMatrix;
        // When set, an override matrix replaces the SurfaceTexture's own transform, and 16 floats
        // are copied.
        if (frameRenderer.overrideMatrix) {
            System.arraycopy(frameRenderer.overrideHolder.matrix, 0, texMatrix, 0, 16);
        } else {
            surfaceTexture.getTransformMatrix(texMatrix);
        }

        GLES20.glClearColor(0.0f, 1.0f, 0.0f, 1.0f);
        GLES20.glClear(16640);

        GLES20.glUseProgram(frameRenderer.program);
        FrameRenderer.checkGlError("glUseProgram");

        // 2. Bind the external OES texture
        GLES20.glActiveTexture(33984);
        GLES20.glBindTexture(36197, frameRenderer.textureId);

        // 3. Set Vertex Attributes
        FloatBuffer vertexBuffer = frameRenderer.vertexBuffer;

        // Position attribute
        ((Buffer) vertexBuffer).position(0);
        // Each vertex is 5 four-byte values, 3 for position followed by 2 for texture, giving the
        // stride of 20. The texture pointer starts at element 3.
        GLES20.glVertexAttribPointer(frameRenderer.positionHandle, 3, 5126, false, 20, frameRenderer.vertexBuffer);
        FrameRenderer.checkGlError("glVertexAttribPointer maPosition");
        GLES20.glEnableVertexAttribArray(frameRenderer.positionHandle);
        FrameRenderer.checkGlError("glEnableVertexAttribArray maPositionHandle");

        // Texture coordinate attribute
        ((Buffer) vertexBuffer).position(3);
        GLES20.glVertexAttribPointer(frameRenderer.textureHandle, 2, 5126, false, 20, frameRenderer.vertexBuffer);
        FrameRenderer.checkGlError("glVertexAttribPointer maTextureHandle");
        GLES20.glEnableVertexAttribArray(frameRenderer.textureHandle);
        FrameRenderer.checkGlError("glEnableVertexAttribArray maTextureHandle");

        // 4. Apply Uniforms (Matrices)
        float[] modelMatrix = frameRenderer.identityMatrix;
        // The MVP matrix is reset to identity every frame, so the geometry is drawn untransformed.
        Matrix.setIdentityM(modelMatrix, 0);

        // Uniform Matrices (Count, Transpose flag, Value, Offset)
        GLES20.glUniformMatrix4fv(frameRenderer.mvpMatrixHandle, 1, false, modelMatrix, 0);
        GLES20.glUniformMatrix4fv(frameRenderer.texMatrixHandle, 1, false, texMatrix, 0);

        // 5. Draw
        GLES20.glDrawArrays(5, 0, 4);
        FrameRenderer.checkGlError("glDrawArrays");

        // glFinish waits for drawing to complete before the time is stamped and the buffer
        // swapped.
        GLES20.glFinish();

        // 6. Setup EGL Presentation Time and Swap
        // Convert milliseconds to nanoseconds for EGL
        long timestampNs = positionMs * 1000000L;

        IoUtils core = this.eglCore;
        EGLExt.eglPresentationTimeANDROID(
                core.display,
                core.surface,
                timestampNs
        );

        core = this.eglCore;
        // Swapping submits the frame to the encoder's input surface.
        EGL14.eglSwapBuffers(core.display, core.surface);

        // Unbind context
        EGLDisplay display = this.eglCore.display;
        EGLSurface surface = EGL14.EGL_NO_SURFACE;
        // A failure to unbind throws, which ends convert through its catch.
        if (!EGL14.eglMakeCurrent(display, surface, surface, EGL14.EGL_NO_CONTEXT)) {
            throw new RuntimeException("eglMakeCurrent failed");
        }
    }
}
