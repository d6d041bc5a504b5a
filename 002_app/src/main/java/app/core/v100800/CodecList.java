/*
 * Gives indexed access to the device's media codec infos, plus checks for format support and
 * hardware acceleration.
 */
package app.core.v100800;

import android.media.MediaCodecInfo;

public interface CodecList {
    MediaCodecInfo getCodecInfo(int i);

    int getCodecCount();

    boolean supportsFormat(String str, MediaCodecInfo.CodecCapabilities codecCapabilities);

    boolean isHardwareAccelerated();
}
