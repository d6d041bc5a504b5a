/*
 * Creates one WebpTranscoderImpl by reflection when the class loads. If construction throws
 * anything, transcoder stays null, so callers must check for null.
 */
package app.core.v100800;

import com.facebook.imagepipeline.nativecode.WebpTranscoderImpl;

public final class WebpTranscoderLoader {
  public static final WebpTranscoderImpl transcoder;

  static {
    WebpTranscoderImpl localInstance;

    try {
      localInstance = WebpTranscoderImpl.class.newInstance();
    } catch (Throwable t) {
      localInstance = null;
    }

    transcoder = localInstance;
  }

}
