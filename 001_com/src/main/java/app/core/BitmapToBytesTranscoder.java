package app.core;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.ByteArrayOutputStream;

/**
 * An {@link ResourceTranscoder} that converts {@link Bitmap}s into byte arrays using the given
 * format and quality ({@link Bitmap.CompressFormat#JPEG} and {@code 100} by default).
 */
public class BitmapToBytesTranscoder implements ResourceTranscoder<Bitmap, byte[]> {
  public final Bitmap.CompressFormat format;
  public final int quality;

  public BitmapToBytesTranscoder() {
    this(Bitmap.CompressFormat.JPEG, 100);
  }

  public BitmapToBytesTranscoder(@NonNull Bitmap.CompressFormat format, int quality) {
    this.format = format;
    this.quality = quality;
  }

  /**
   * Compresses with the set format and quality, then recycles the source resource; the bitmap must
   * not be used after this call.
   */
  @Nullable
  @Override
  public Resource2<byte[]> transcode(
      @NonNull Resource2<Bitmap> toTranscode, @NonNull TranscodeOptions options) {
    ByteArrayOutputStream os = new ByteArrayOutputStream();
    toTranscode.get().compress(format, quality, os);
    toTranscode.recycle();
    return new BytesResource(os.toByteArray());
  }
}
