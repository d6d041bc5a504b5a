/*
 * Compresses a decoded Bitmap resource into a byte-array resource using a format and quality fixed
 * at construction. transcode writes the compressed bytes to an in-memory stream, releases the
 * source resource and wraps the bytes.
 */
package app.core;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bytes.BytesResource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;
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

  /**
   * Defaults to JPEG at quality 100.
   */
  public BitmapToBytesTranscoder() {
    this(Bitmap.CompressFormat.JPEG, 100);
  }

  public BitmapToBytesTranscoder(@NonNull Bitmap.CompressFormat format, int quality) {
    this.format = format;
    this.quality = quality;
  }

  @Nullable
  @Override
  public Resource<byte[]> transcode(
      @NonNull Resource<Bitmap> toTranscode, @NonNull Options options) {
    ByteArrayOutputStream os = new ByteArrayOutputStream();
    // The bitmap must still be readable while its pixels are written out, so the resource is
    // recycled only after compress returns; it must not be used after that.
    toTranscode.get().compress(format, quality, os);
    toTranscode.recycle();
    return new BytesResource(os.toByteArray());
  }
}
