package app.core;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A {@link ResourceDecoder} that obtains {@link android.graphics.Bitmap}s
 * for android.resource Uris using a provided {@link DrawableDecoder}.
 */
public class ResourceUriDecoder implements  ResourceDecoder<Uri, Bitmap> {
  public final DrawableDecoder drawableDecoder;
  public final BitmapPool bitmapPool;

  public ResourceUriDecoder(DrawableDecoder drawableDecoder, BitmapPool bitmapPool) {
    this.drawableDecoder = drawableDecoder;
    this.bitmapPool = bitmapPool;
  }

  @Nullable
  @Override
  public Resource2<Bitmap> decode(@NonNull Uri source, int width, int height, @NonNull FileMeta options) {
    // A null from the drawable decoder yields null here, with no bitmap attempted.
    Resource2<Drawable> drawable = drawableDecoder.decode(source, width, height, options);
    if (drawable == null) {
      return null;
    }

    // Converts the drawable to a bitmap at the requested size, using the shared pool.
    return DrawableToBitmap.convert(bitmapPool, drawable.get(), width, height);
  }

  @Override
  public boolean handles(@NonNull Uri source, @NonNull FileMeta options) {
    // Only android.resource URIs are accepted, and options are ignored.
    return ContentResolver.SCHEME_ANDROID_RESOURCE.equals(source.getScheme());
  }
}
