/*
 * Glide decoder that turns android.resource URIs into Bitmap resources in two steps. The wrapped
 * ResourceDrawableDecoder first loads a Drawable at the requested size, then
 * DrawableToBitmapConverter draws it into a Bitmap using the shared bitmap pool. handles accepts
 * only URIs whose scheme is android.resource, so other URIs are left to other decoders.
 */
package app.core;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.drawable.ResourceDrawableDecoder;
import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A {@link ResourceDecoder} that obtains {@link android.graphics.Bitmap}s
 * for android.resource Uris using a provided {@link ResourceDrawableDecoder}.
 */
public class ResourceUriDecoder implements  ResourceDecoder<Uri, Bitmap> {
  public final ResourceDrawableDecoder drawableDecoder;
  public final BitmapPool bitmapPool;

  public ResourceUriDecoder(ResourceDrawableDecoder drawableDecoder, BitmapPool bitmapPool) {
    this.drawableDecoder = drawableDecoder;
    this.bitmapPool = bitmapPool;
  }

  @Nullable
  @Override
  public Resource<Bitmap> decode(@NonNull Uri source, int width, int height, @NonNull Options options) {
    Resource<Drawable> drawable = drawableDecoder.decode(source, width, height, options);
    // A null drawable result is passed on as null, which tells Glide this decoder produced nothing
    // for the source.
    if (drawable == null) {
      return null;
    }

    // The bitmap pool goes to the converter along with the unchanged width and height.
    return DrawableToBitmapConverter.convert(bitmapPool, drawable.get(), width, height);
  }

  @Override
  public boolean handles(@NonNull Uri source, @NonNull Options options) {
    return ContentResolver.SCHEME_ANDROID_RESOURCE.equals(source.getScheme());
  }
}
