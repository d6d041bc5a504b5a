package app.core;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.gifdecoder.GifDecoder;

/**
 * Decodes by taking the decoder's next frame, so each call advances the animation by one frame.
 */
public final class GifFrameResourceDecoder implements ResourceDecoder<GifDecoder, Bitmap> {

    public final BitmapPool bitmapPool;

    public GifFrameResourceDecoder(BitmapPool bitmapPool) {
        this.bitmapPool = bitmapPool;
    }

    @Override
    public Resource2<Bitmap> decode(@NonNull GifDecoder source, int width, int height,
                                                       @NonNull FileMeta options) {
        // width and height are ignored; the frame keeps its own size.
        return BitmapResources.obtain(source.getNextFrame(), bitmapPool);
    }

    @Override
    public boolean handles(@NonNull GifDecoder source, @NonNull FileMeta options) {
        return true;
    }
}
