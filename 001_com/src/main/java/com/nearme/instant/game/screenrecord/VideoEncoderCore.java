package com.nearme.instant.game.screenrecord;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.view.Surface;

import com.nearme.instant.game.utils.XGameLogger;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

import org.elrarix.lib.ElrarixScreenRecoderManager;

/**
 * Wraps one H.264 MediaCodec encoder fed through an input Surface and a MediaMuxer that writes a
 * single video track to an .mp4 file. The muxer can only start once the encoder reports its output
 * format.
 */
public class VideoEncoderCore {
    private static final String TAG="VideoEncoderCore";
    private static final boolean VERBOSE = false;
    private Surface mInputSurface;
    private MediaCodec mEncoder;
    private MediaMuxer mMuxer;
    private MediaCodec.BufferInfo mBufferInfo = new MediaCodec.BufferInfo();
    private int mTrackIndex;
    private boolean mMuxerStarted;
    private long preTimeStamp;

    // TODO: these ought to be configurable as well
    private static final String MIME_TYPE = "video/avc";    // H.264 Advanced Video Coding


    /**
     * Every resource is created and the encoder is started here; if a later step throws, whatever
     * was already created is released before the exception propagates.
     */
    public VideoEncoderCore(int width, int height, int frameRate, int bitRate, int iFrameInterval,
                            String outputFile) throws IOException {

        MediaFormat format = MediaFormat.createVideoFormat(MIME_TYPE, width, height);

        // Set some properties.  Failing to specify some of these can cause the MediaCodec
        // configure() call to throw an unhelpful exception.
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT,
                MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        // bitRate is taken in kilobits per second, so a value of 4000 becomes 4,000,000 bits per
        // second.
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitRate*1000);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, iFrameInterval);

        if (VERBOSE) XGameLogger.d(TAG, "format: " + format);

        // Create a MediaCodec encoder, and configure it with our format.  Get a Surface
        // we can use for input.
        mEncoder = MediaCodec.createEncoderByType(MIME_TYPE);
        mEncoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        mInputSurface = mEncoder.createInputSurface();



        mEncoder.start();

        // Create a MediaMuxer.  We can't add the video track and start() the muxer here,
        // because our MediaFormat doesn't have the Magic Goodies.  These can only be
        // obtained from the encoder after it has started processing data.
        //
        // We're not actually interested in multiplexing audio.  We just want to convert
        // the raw H.264 elementary stream we get from MediaCodec into a .mp4 file.
        try {
            mMuxer = new MediaMuxer(outputFile, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        } catch (IOException e) {
            mInputSurface.release();
            release();
            throw e;
        }

        // -1 means no track has been added yet; the real index is set when the encoder first
        // reports its output format.
        mTrackIndex = -1;
        mMuxerStarted = false;
    }

    /**
     * Returns the encoder's input surface.
     */
    public Surface getInputSurface() {
        return mInputSurface;
    }


    /**
     * Extracts all pending data from the encoder and forwards it to the muxer.
     * <p>
     * If endOfStream is not set, this returns when there is no more data to drain.  If it
     * is set, we send EOS to the encoder, and then iterate until we see EOS on the output.
     * Calling this with endOfStream set should be done once, right before stopping the muxer.
     * <p>
     * We're just using the muxer to get a .mp4 file (instead of a raw H.264 stream).  We're
     * not recording audio.
     */
    public void drainEncoder(boolean endOfStream) {
        // Each dequeue call waits at most 10 ms, so a drain without endOfStream returns quickly
        // once the encoder has nothing ready.
        final int TIMEOUT_USEC = 10000;
        if (VERBOSE) XGameLogger.d(TAG, "drainEncoder(" + endOfStream + ")");
        // If release() has already nulled the encoder or muxer, draining does nothing.
        if(mEncoder == null || mMuxer == null){
            return;
        }
        if (endOfStream) {
            XGameLogger.d(TAG, "sending EOS to encoder");
            mEncoder.signalEndOfInputStream();
        }

        // This array is indexed by the status value that dequeueOutputBuffer returns, and it has
        // to be fetched again when the buffers change.
        ByteBuffer[] encoderOutputBuffers = mEncoder.getOutputBuffers();
        while (true) {
            int encoderStatus = mEncoder.dequeueOutputBuffer(mBufferInfo, TIMEOUT_USEC);
            if (encoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
                // no output available yet
                if (!endOfStream) {
                    break;      // out of while
                } else {
                    // After EOS has been signalled, the loop keeps polling until the encoder
                    // returns a buffer flagged END_OF_STREAM. Nothing else stops this loop.
                    XGameLogger.d(TAG, "no output available, spinning to await EOS");
                }
            } else if (encoderStatus == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                // not expected for an encoder
                encoderOutputBuffers = mEncoder.getOutputBuffers();
            } else if (encoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // should happen before receiving buffers, and should only happen once
                if (mMuxerStarted) {
                    // A MediaMuxer cannot add a track after start(), so a second format change
                    // cannot be handled.
                    throw new RuntimeException("format changed twice");
                }
                MediaFormat newFormat = mEncoder.getOutputFormat();
                XGameLogger.d(TAG, "encoder output format changed: " + newFormat);

                // now that we have the Magic Goodies, start the muxer
                mTrackIndex = mMuxer.addTrack(newFormat);
                // The muxer has to be started before any writeSampleData call. Sample buffers that
                // arrive before this point throw.
                mMuxer.start();
                mMuxerStarted = true;
            } else if (encoderStatus < 0) {
                XGameLogger.w(TAG, "unexpected result from encoder.dequeueOutputBuffer: " +
                        encoderStatus);
                // let's ignore it
            } else {
                ByteBuffer encodedData = encoderOutputBuffers[encoderStatus];
                if (encodedData == null) {
                    throw new RuntimeException("encoderOutputBuffer " + encoderStatus +
                            " was null");
                }

                if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    // The codec config data was pulled out and fed to the muxer when we got
                    // the INFO_OUTPUT_FORMAT_CHANGED status.  Ignore it.
                    XGameLogger.d(TAG, "ignoring BUFFER_FLAG_CODEC_CONFIG");
                    // Setting size to zero skips the write below, but the buffer is still released
                    // back to the codec.
                    mBufferInfo.size = 0;
                }

                if (mBufferInfo.size != 0) {
                    if (!mMuxerStarted) {
                        throw new RuntimeException("muxer hasn't started");
                    }

                    // adjust the ByteBuffer values to match BufferInfo (not needed?)
                    ((Buffer) encodedData).position(mBufferInfo.offset);
                    ((Buffer) encodedData).limit(mBufferInfo.offset + mBufferInfo.size);
                    // The codec's own timestamp is replaced with wall-clock time minus the
                    // recording start time and the paused time, so pauses leave no gap in the
                    // output file.
                    mBufferInfo.presentationTimeUs = getPTSUs();

                    mMuxer.writeSampleData(mTrackIndex, encodedData, mBufferInfo);
                    if (VERBOSE) {
                        XGameLogger.d(TAG, "sent " + mBufferInfo.size + " bytes to muxer");
                    }
                    // This is the lower bound that getPTSUs() enforces on the next sample.
                    preTimeStamp = mBufferInfo.presentationTimeUs;
                }

                // Every dequeued buffer must be released, whether or not it was written, or the
                // encoder runs out of output buffers.
                mEncoder.releaseOutputBuffer(encoderStatus, false);

                if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    if (!endOfStream) {
                        XGameLogger.w(TAG, "reached end of stream unexpectedly");
                    } else {
                        if (VERBOSE) XGameLogger.d(TAG, "end of stream reached");
                    }
                    break;      // out of while
                }
            }
        }
    }


    /**
     * Returns microseconds of recording time, never smaller than the last written timestamp. For
     * example, 5,000,000,000 ns elapsed with 1,000,000,000 ns paused gives 4,000,000 µs.
     */
    public long getPTSUs() {
        long result = (System.nanoTime() - ElrarixScreenRecoderManager.startTimeStamp- ElrarixScreenRecoderManager.pauseTime) / 1000L;
        // presentationTimeUs should be monotonic
        // otherwise muxer fail to write
        if (result < preTimeStamp) {
            result = preTimeStamp ;
        }
        return result;
    }

    /**
     * Releases encoder resources.  May be called after partial / failed initialization.
     */
    public void release() {
        // The encoder is stopped before the muxer; a failed stop is logged and the object is
        // still released. Any other exception here is logged and swallowed.
        try{
            if (mEncoder != null) {
                XGameLogger.d(TAG, "releasing encoder objects");
                try {
                    mEncoder.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mEncoder.release();
                mEncoder = null;
            }
            if (mMuxer != null) {
                try {
                    mMuxer.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mMuxer.release();
                mMuxer = null;
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
