/*
 * Decodes an encoded image with a bitmap config, with or without a sample size, into a LeakGuard.
 */
package app.core.v100800;

import android.graphics.Bitmap;

public interface BitmapDecoder {
  LeakGuard decodeSampled(EncodedImage encodedImage, Bitmap.Config config, int sampleSize);

  LeakGuard decode(EncodedImage encodedImage, Bitmap.Config config);
}
