/*
 * Adapts a Glide Bitmap transformation so that it can run on Drawables. The drawable is turned
 * into a pooled bitmap, the wrapped transformation runs on it, and a changed result is wrapped
 * back as a lazily built BitmapDrawable. The disk cache key, equals and hashCode all delegate to
 * the wrapped transformation. Two wrappers around equal transformations therefore compare equal
 * and write the same key, whatever their required flag.
 */
package app.core;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.LazyBitmapDrawableResource;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

public class DrawableTransformation implements Transformation<Drawable> {
    public final Transformation<Bitmap> bitmapTransformation;
    /**
     * When true, a drawable that cannot be converted to a bitmap throws; when false, the input
     * resource is returned unchanged.
     */
    public final boolean required;

    public DrawableTransformation(Transformation<Bitmap> bitmapTransformation, boolean required) {
        this.bitmapTransformation = bitmapTransformation;
        this.required = required;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The required flag adds nothing to the key, so only the wrapped transformation decides
        // cache identity.
        this.bitmapTransformation.updateDiskCacheKey(messageDigest);
    }

    @Override
    @NonNull
    public Resource<Drawable> transform(@NonNull Context context, @NonNull Resource<Drawable> resource, int outWidth, int outHeight) {
        BitmapPool bitmapPool = com.bumptech.glide.Glide.get(context).getBitmapPool();
        Drawable drawable = resource.get();
        // The converter draws into a bitmap taken from Glide's pool at the requested size; a null
        // result is treated as a failed conversion.
        Resource<Bitmap> bitmapResourceBefore = DrawableToBitmapConverter.convert(bitmapPool, drawable, outWidth, outHeight);
        if (bitmapResourceBefore == null) {
            if (this.required) {
                throw new IllegalArgumentException("Unable to convert " + drawable + " to a Bitmap");
            } else {
                return resource;
            }
        } else {
            Resource<Bitmap> bitmapResourceAfter = this.bitmapTransformation.transform(context, bitmapResourceBefore, outWidth, outHeight);
            // An equal resource means the transformation changed nothing. The intermediate bitmap
            // resource is recycled and the original drawable resource is returned, rather than
            // rewrapping an unchanged bitmap.
            if (bitmapResourceAfter.equals(bitmapResourceBefore)) {
                bitmapResourceAfter.recycle();
                return resource;
            } else {
                // The transformed bitmap is wrapped so that its BitmapDrawable is built only when
                // first requested.
                return this.toDrawableResource(context, bitmapResourceAfter);
            }
        }
    }

    // Reuses this instance under the BitmapDrawable type.
    public Transformation<BitmapDrawable> toBitmapDrawableTransformation() {
        return (Transformation<BitmapDrawable>) (Transformation) this;
    }

    public final Resource<Drawable> toDrawableResource(Context context, Resource<Bitmap> bitmapResource) {
        // LazyBitmapDrawableResource is typed for BitmapDrawable, so the raw double cast is needed
        // to return it as a Resource of Drawable; the cast is unchecked.
        return (Resource<Drawable>) (Resource) LazyBitmapDrawableResource.obtain(context.getResources(), bitmapResource);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof DrawableTransformation) {
            DrawableTransformation other = (DrawableTransformation) o;
            // The required flag is ignored, matching hashCode and the cache key.
            return this.bitmapTransformation.equals(other.bitmapTransformation);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return this.bitmapTransformation.hashCode();
    }
}
