/*
 * Lists the platform's codecs by index through MediaCodecList and accepts only the "video/avc"
 * MIME type, ignoring the capabilities passed in. It reports itself as not hardware accelerated.
 */
package app.core.v100800;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

/**
 * A {@link CodecList} backed by {@link MediaCodecList}.
 */
public final class HardwareCodecList implements CodecList {

  /**
   * The int argument is unused.
   */
  public HardwareCodecList(int i) {
    this();
  }

  @Override
  public boolean isHardwareAccelerated() {
    return false;
  }

  @Override
  public int getCodecCount() {
    return MediaCodecList.getCodecCount();
  }

  @Override
  public MediaCodecInfo getCodecInfo(int index) {
    return MediaCodecList.getCodecInfoAt(index);
  }

  @Override
  public boolean supportsFormat(String mimeType, MediaCodecInfo.CodecCapabilities capabilities) {
    return "video/avc".equals(mimeType);
  }

  private HardwareCodecList() {
  }

}
