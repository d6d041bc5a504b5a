/*
 * Static entry points marked for native callers that wrap an encoder factory: one passes on the
 * factory's supported codecs, and the other returns null instead of a selector.
 */
package app.core;

import com.oplus.ortc.CalledByNative;
import com.oplus.ortc.VideoCodecInfo;
import com.oplus.ortc.VideoEncoderFactory;

public final class VideoEncoderBridge {

    @CalledByNative
    public static VideoEncoderFactory.VideoEncoderSelector createEncoderSelector(VideoEncoderFactory videoEncoderFactory) {
        return null;
    }

    @CalledByNative
    public static VideoCodecInfo[] getSupportedCodecs(VideoEncoderFactory videoEncoderFactory) {
        return videoEncoderFactory.getSupportedCodecs();
    }
}
