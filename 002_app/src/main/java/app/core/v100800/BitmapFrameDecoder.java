/*
 * Renders the first frame of an animated GIF or WebP image into a bitmap and wraps it as an image
 * result. Bitmaps come from the injected BitmapPool. Frame drawing goes through an
 * AnimatedImageCompositor built on a backend from bitmapCache. decodeFrames either returns that
 * frame as a static result or builds an animated result that carries it as a preview. Bitmaps are
 * passed around as LeakGuard references, which must be closed once the holder is done with them.
 */
package app.core.v100800;

import android.graphics.Bitmap;

import com.facebook.animated.gif.GifImage;
import com.facebook.animated.webp.WebPImage;

public final class BitmapFrameDecoder {
    /**
     * Each decoder is filled once, in the static block below, and stays null if creating the
     * instance or the cast throws.
     */
    public static final AnimatedImageDecoder gifDecoder;
    public static final AnimatedImageDecoder webpDecoder;
    public final BitmapCache bitmapCache;
    public final BitmapPool bitmapPool;

    static {
        AnimatedImageDecoder animatedImageDecoder = null;
        try {
            animatedImageDecoder = (AnimatedImageDecoder) GifImage.class.newInstance();
        } catch (Throwable unused) {
        }
        gifDecoder = animatedImageDecoder;
        AnimatedImageDecoder animatedImageDecoder2 = null;
        try {
            animatedImageDecoder2 = (AnimatedImageDecoder) WebPImage.class.newInstance();
        } catch (Throwable unused2) {
        }
        webpDecoder = animatedImageDecoder2;
    }

    public BitmapFrameDecoder(ConvertCallback convertCallback, BitmapPool bitmapPool) {
        this.bitmapCache = convertCallback;
        this.bitmapPool = bitmapPool;
    }

    /**
     * Returns a new pooled reference that the caller owns and must close.
     */
    public final LeakGuard createBitmap(AnimatedImage animatedImage, Bitmap.Config config) {
        int width = animatedImage.getWidth();
        int height = animatedImage.getHeight();
        // The bitmap matches the image's full canvas size, so frame 0 is composited at its real
        // position.
        LeakGuard bitmapRef = this.bitmapPool.createBitmap(width, height, config);
        ((Bitmap) bitmapRef.getUnderlying()).eraseColor(0);
        ((Bitmap) bitmapRef.getUnderlying()).setHasAlpha(true);
        AdUtils adUtils = new AdUtils(animatedImage);
        // Frame 0 is drawn onto the transparent, alpha-enabled bitmap prepared above, so areas the
        // frame leaves uncovered stay clear.
        new com.facebook.imagepipeline.animated.impl.AnimatedImageCompositor(this.bitmapCache.createBackend(adUtils, null), new Callback2(4, this)).renderFrame(0, (Bitmap) bitmapRef.getUnderlying());
        return bitmapRef;
    }

    /**
     * The try block ensures the local preview reference is closed on both the normal path and the
     * exception path.
     */
    public final ImageResult decodeFrames(DecodeOptions decodeOptions, AnimatedImage animatedImage, Bitmap.Config config) {
        LeakGuard leakGuard = null;
        try {
            // getClass() is used only as a null check, so null options throw NullPointerException
            // before any bitmap is taken.
            decodeOptions.getClass();
            // In static mode only frame 0 is returned, at full quality, and no animated result is
            // built.
            if (decodeOptions.forceStaticImage) {
                CloseableBitmapResult closeableBitmapResult = new CloseableBitmapResult(createBitmap(animatedImage, config), QualityInfo.FULL_QUALITY, 0, 0);
                int referenceMode = LeakGuard.sBitmapRotation;
                return closeableBitmapResult;
            }
            if (decodeOptions.decodePreviewFrame) {
                leakGuard = createBitmap(animatedImage, config);
            }
            // The animated result keeps its own clone of the preview and no pre-decoded frames;
            // frame 0 is the preview index.
            AnimatedResultBuilder builder = new AnimatedResultBuilder(animatedImage);
            builder.previewBitmap = LeakGuard.cloneIfValid(leakGuard);
            builder.frameForPreview = 0;
            builder.decodedFrames = LeakGuard.cloneAll(null);
            builder.bitmapTransformation = null;
            AdUtils imageResult = builder.build();
            CloseableAnimatedResult result = new CloseableAnimatedResult();
            result.imageResult = imageResult;
            result.stateful = true;
            // The builder holds a clone, so the local reference is closed here to drop this
            // method's own count.
            LeakGuard.closeQuietly(leakGuard);
            return result;
        } catch (Throwable th) {
            LeakGuard.closeQuietly(leakGuard);
            throw th;
        }
    }
}
