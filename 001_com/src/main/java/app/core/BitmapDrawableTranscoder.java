package app.core;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.LazyBitmapDrawableResource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;
import com.bumptech.glide.util.Preconditions;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * An {@link ResourceTranscoder} that converts {@link Bitmap}s into
 * {@link BitmapDrawable}s.
 */
public class BitmapDrawableTranscoder implements ResourceTranscoder<Bitmap, BitmapDrawable> {
    /**
     * Set once in the constructor and never reassigned.
     */
    public final Resources resources;

    /**
     * Construct a new {@link BitmapDrawableTranscoder}.
     *
     * @param context the {@link Context} this transcoder uses to get the
     *                {@link Context#getResources() resources}.
     */
    public BitmapDrawableTranscoder(@NonNull Context context) {
        // Delegates so that the null check on the resources happens in a single place.
        this(context.getResources());
    }

    /**
     * Construct a new {@link BitmapDrawableTranscoder}.
     *
     * @param resources The resources to use to create new {@link
     *                  BitmapDrawable BitmapDrawables}.
     * @deprecated Use {@link #BitmapDrawableTranscoder(android.content.Context)},
     * or {@link #BitmapDrawableTranscoder(android.content.res.Resources)}.
     * <p>
     * The pool is unused in {@link BitmapDrawableTranscoder}.
     */
    @Deprecated
    public BitmapDrawableTranscoder(@NonNull Resources resources, BitmapPool bitmapPool) {
        // The pool argument is ignored here.
        this(resources);
    }

    /**
     * Construct a new {@link BitmapDrawableTranscoder}.
     *
     * @param resources The resources to use to create new {@link
     *                  BitmapDrawable BitmapDrawables}.
     */
    public BitmapDrawableTranscoder(@NonNull Resources resources) {
        // Rejects null at construction time, so transcode never runs with missing resources.
        this.resources = Preconditions.checkNotNull(resources);
    }

    /**
     * May return null, depending on what obtain gives back for the input.
     */
    @Nullable
    @Override
    public Resource<BitmapDrawable> transcode(@NonNull Resource<Bitmap> toTranscode,
                                               @NonNull Options options) {
        // The options argument is not used. The result wraps the bitmap using these resources.
        return LazyBitmapDrawableResource.obtain(resources, toTranscode);
    }
}
