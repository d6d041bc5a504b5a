/*
 * Image ad view: builds an AdImageView, maps numeric scale codes to ImageView scale types, and
 * loads resources through the SDK context's loader. loadImage hands the loader an
 * ImageLoadCallback that holds the view weakly. On load, the callback crops and sets bitmaps in
 * mode 0, asks the loader to round them in mode 1, plays Movies, or applies Drawables. An animated
 * drawable with a positive duration and a loop count other than 1 plays one loop at a time;
 * AnimationLoopTask restarts it until its countdown reaches zero, then notifies the owner's
 * animation listener. DrawableSetter applies a drawable after a delay.
 */
package com.qq.ads.comm.plugin;

import android.graphics.Bitmap;
import android.graphics.Movie;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;

import org.json.JSONArray;

public class ImageAdView extends BaseAdView {

    private float[] cropFactors;

    @Override
    public void clear() {
        super.clear();
        // Crop factors are dropped so that the next load for this view does not crop with stale
        // values.
        cropFactors = null;
    }

    @Override
    public void setScaleTypeFromCode(int code) {
        ImageView.ScaleType scaleType = toScaleType(code);
        // Only center-crop turns crop-to-padding on here; other codes leave the view's current
        // setting unchanged.
        if (scaleType == ImageView.ScaleType.CENTER_CROP) {
            view.setCropToPadding(true);
        }
        view.setScaleType(scaleType);
    }

    /**
     * Codes 1, 2 and 4 map to fit-center, center-crop and center. Every other code, including 0
     * and 3, falls back to FIT_XY.
     */
    private ImageView.ScaleType toScaleType(int code) {
        switch (code) {
            case 1:
                return ImageView.ScaleType.FIT_CENTER;
            case 2:
                return ImageView.ScaleType.CENTER_CROP;
            case 4:
                return ImageView.ScaleType.CENTER;
        }
        return ImageView.ScaleType.FIT_XY;
    }

    @Override
    public void setCropFactors(float[] factors) {
        // Null arrays and arrays shorter than four are ignored, so the previous factors stay. The
        // array is kept by reference, not copied.
        if (factors != null && factors.length >= 4) {
            cropFactors = factors;
        }
    }

    @Override
    public AdImageView createView(SdkViewContext sdkContext) {
        // The sdkContext parameter is not used; the Android context comes from getSdkContext().
        AdImageView imageView = new AdImageView(getSdkContext().getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setCropToPadding(true);
        return imageView;
    }

    @Override
    public void loadImage(Object resource) {
        // Without a target, no load is started and the view is left untouched.
        if (target == null) {
            return;
        }
        SdkViewContext sdkContext = getSdkContext();
        // The callback captures mode, cropFactors, target, view and params as they are at this
        // call, so later changes do not affect a load already in flight.
        sdkContext.getLoader().load(resource, new ImageLoadCallback(this,
                mode, cropFactors, target, view, params));
    }

    @Override
    public AdViewContent<AdImageView> createHolder() {
        return new AdViewContent<AdImageView>(this, view);
    }

    public static class ImageAdViewFactory implements ViewComponentFactory.ViewComponentProvider {

        @Override
        public ImageAdView create() {
            return new ImageAdView();
        }

    }

    public static class ImageLoadCallback implements ImageLoader.Callback {

        private final float[] cropFactors;
        private final int mode;
        /**
         * The view is held weakly so that a pending load does not keep it alive; a result arriving
         * after the view is collected is dropped.
         */
        private final WeakReference<AdImageView> viewRef;
        private final Object target;

        private final ImageAdView owner;
        protected JSONArray params;

        public ImageLoadCallback(ImageAdView owner, int mode, float[] cropFactors, Object target, AdImageView view, JSONArray params) {
            this.owner = owner;
            this.mode = mode;
            this.cropFactors = cropFactors;
            this.target = target;
            viewRef = new WeakReference<AdImageView>(view);
            this.params = params;
        }

        @Override
        public void onLoaded(File file, Object result) {
            AdImageView view = viewRef.get();
            if (view == null) {
                return;
            }
            if (result instanceof Bitmap) {
                Bitmap bitmap = (Bitmap) result;
                // Only modes 0 and 1 use a bitmap result; any other mode ignores it.
                if (mode == 0) {
                    Bitmap processedBitmap = bitmap;
                    if (cropFactors != null) {
                        processedBitmap = cropBitmap(bitmap, cropFactors);
                    }
                    view.setImageBitmap(processedBitmap);
                } else if (mode == 1) {
                    SdkViewContext sdkContext = owner.getSdkContext();
                    if (sdkContext != null && target != null && params != null) {
                        ImageLoader imageLoader = sdkContext.getLoader();
                        if (imageLoader != null) {
                            // The rounding value is params[0]. If that entry is missing or not
                            // numeric, JSONArray.optDouble yields NaN.
                            imageLoader.applyRounded(target, bitmap, (float) params.optDouble(0), view);
                        }
                    }
                }
            } else if (result instanceof Movie) {
                // Movies and drawables are skipped while the owner is disabled.
                if (!owner.enabled) {
                    return;
                }
                view.setMovie((Movie) result);
            } else if (result instanceof Drawable) {
                applyDrawable(view, (Drawable) result);
            }
        }

        @Override
        public void onError(Object target, int mode, Exception e) {
            ErrorLogger.log(target, mode, e);
        }

        /**
         * A factor of at most 1 is a fraction of dim, and a factor above 1 is an absolute pixel
         * count capped at dim. With dim 200: factor 0.25 gives 50, 80 gives 80, 300 gives 200, 1
         * gives 200, and 0 or below gives 0.
         */
        private int scaleDimension(int dim, float factor) {
            if (dim <= 0 || factor <= 0) {
                return 0;
            }
            if (factor == 1 || factor >= dim) {
                return dim;
            }
            if (factor > 1) {
                return (int) factor;
            }
            return (int) (dim * factor);
        }

        private Bitmap cropBitmap(Bitmap bitmap, float[] factors) {
            final int w = bitmap.getWidth();
            final int h = bitmap.getHeight();
            int l = scaleDimension(w, factors[0]);
            int t = scaleDimension(h, factors[1]);
            int ww = scaleDimension(w, factors[2]);
            int hh = scaleDimension(h, factors[3]);
            // Width and height are clamped so the crop stays inside the bitmap. For example, w=100
            // with factors 0.5 and 0.8 gives l=50 and ww=80; since 130 exceeds 100, ww becomes 50.
            // When l reaches w, ww becomes 0 and the uncropped bitmap is returned.
            if (l + ww > w) {
                ww = w - l;
            }
            if (t + hh > h) {
                hh = h - t;
            }
            if (ww == 0 || hh == 0) {
                return bitmap;
            }
            return Bitmap.createBitmap(bitmap, l, t, ww, hh);
        }

        private void applyDrawable(AdImageView view, Drawable drawable) {
            if (!owner.enabled) {
                return;
            }
            if (drawable instanceof AnimatedDrawable) {
                final AnimatedDrawable animation = (AnimatedDrawable) drawable;
                int duration = owner.getDuration();
                int loopCount = owner.getLoopCount();
                // With no positive duration, or a single loop, the drawable loops by itself.
                // Otherwise it plays one loop, and AnimationLoopTask restarts it after each
                // duration until the count runs out.
                if (duration <= 0 || loopCount == 1) {
                    animation.setLoopCount(loopCount);
                } else {
                    animation.setLoopCount(1);
                    animation.getMovieDecoder().addListener(new AnimationLoopTask(owner,
                            animation));
                }
            }

            // A positive delay defers setting the drawable through DrawableSetter, which rechecks
            // that the view still exists.
            if (owner.getDelay() <= 0) {
                view.setImageDrawable(drawable);
            } else {
                view.postDelayed(new DrawableSetter(viewRef, drawable), owner.getDelay());
            }
        }
    }

    public static class AnimationLoopTask implements Runnable, MovieDecoder.Listener {

        private final WeakReference<BaseAdView> ownerRef;
        private final AnimatedDrawable animation;
        private int remainingLoops;

        public AnimationLoopTask(BaseAdView owner, AnimatedDrawable animation) {
            ownerRef = new WeakReference<BaseAdView>(owner);
            this.animation = animation;
            int loopCount = owner.getLoopCount();
            // A loop count of 0 becomes -1, so the countdown starts below zero and does not hit
            // zero on the next decrements; the animation keeps being restarted.
            remainingLoops = loopCount == 0 ? -1 : loopCount;
        }

        @Override
        public void run() {
            animation.start();
        }

        @Override
        public void onStart() {

        }

        @Override
        public void tick() {
            BaseAdView owner = ownerRef.get();
            if (owner == null) {
                return;
            }
            // The cast assumes the owner's view is an AdImageView.
            AdImageView view = (AdImageView) owner.getView();
            if (view == null) {
                return;
            }
            remainingLoops--;
            if (remainingLoops == 0) {
                AnimationListener listener = owner.animationListener;
                if (listener != null) {
                    listener.onAnimationEnd(owner.animationTag);
                }
            } else {
                view.postDelayed(this, owner.getDuration());
            }
        }

        @Override
        public void onFrame(ByteBuffer frame) {

        }

    }

    public static class DrawableSetter implements Runnable {

        private final WeakReference<AdImageView> viewRef;
        private final Drawable drawable;

        public DrawableSetter(WeakReference<AdImageView> viewRef, Drawable drawable) {
            this.viewRef = viewRef;
            this.drawable = drawable;
        }

        @Override
        public void run() {
            // The view may have been collected while the delay was pending; in that case the
            // drawable is discarded.
            ImageView view = viewRef.get();
            if (view == null) {
                return;
            }
            view.setImageDrawable(drawable);
        }
    }
}
