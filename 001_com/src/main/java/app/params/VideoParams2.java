/*
 * Holds mutable video send settings with defaults: codec NONE, enabled, zero bitrates and frame
 * counts, normal codec mode, one simulcast stream and one temporal layer. toVideoCodecType maps
 * the engine's codec enum onto the local VideoCodecType.
 */
package app.params;

import com.oplus.ortc.engine.def.OrtcParams;

public class VideoParams2 {
    public String roomId = null;
    public String userId = null;
    public VideoCodecType videoCodec = VideoCodecType.NONE;
    public boolean enabled = true;
    public boolean reconnecting = false;
    public int minBitrate = 0;
    public int maxBitrate = 0;
    public int startBitrate = 0;
    public int frameRate = 0;
    public int maxFrames = 0;
    public boolean useHardwareEncoder = false;
    public boolean useSimulcast = false;
    public OrtcParams.VideoCodecMode codecMode = OrtcParams.VideoCodecMode.NORMAL;
    public int simulcastStreams = 1;
    public int temporalLayers = 1;

    /**
     * Any codec without a case here maps to NONE, so this method never returns MULTIPLEX. A null
     * argument makes the enum switch throw a NullPointerException.
     */
    public static VideoCodecType toVideoCodecType(OrtcParams.VideoCodec videoCodec) {
        switch (videoCodec) {
            case VP8:
                return VideoCodecType.VP8;
            case VP9:
                return VideoCodecType.VP9;
            case H264_BASE_LINE:
                return VideoCodecType.H264_BASE_LINE;
            case H264_HIGH_PROFILE:
                return VideoCodecType.H264_HIGH_PROFILE;
            default:
                return VideoCodecType.NONE;
        }
    }

    public enum VideoCodecType {
        NONE,
        VP8,
        VP9,
        H264_BASE_LINE,
        H264_HIGH_PROFILE,
        MULTIPLEX,
    }
}
