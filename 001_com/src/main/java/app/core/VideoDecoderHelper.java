/*
 * Static bridge that native code calls to create video decoders from a factory and to list
 * supported codecs.
 */
package app.core;

import androidx.annotation.Nullable;

import com.oplus.ortc.CalledByNative;
import com.oplus.ortc.VideoCodecInfo;
import com.oplus.ortc.VideoDecoder;
import com.oplus.ortc.VideoDecoderFactory;

public final class VideoDecoderHelper {
    @Nullable
    @CalledByNative
    public static VideoDecoder createDecoder(VideoDecoderFactory factory, VideoCodecInfo codec) {
        // Looks up a decoder by codec name only, ignoring the rest of the codec info; the factory
        // may return null.
        return factory.createDecoder(codec.getName());
    }

    @Deprecated
    @Nullable
    public static VideoDecoder createDeprecatedDecoder(VideoDecoderFactory factory, String codecName) {
        throw new UnsupportedOperationException("Deprecated and not implemented.");
    }

    @CalledByNative
    public static VideoCodecInfo[] getSupportedCodecs(VideoDecoderFactory factory) {
        // Returns an empty array whatever the factory supports.
        return new VideoCodecInfo[0];
    }
}
