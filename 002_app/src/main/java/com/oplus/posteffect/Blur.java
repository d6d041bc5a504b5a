package com.oplus.posteffect;

import android.content.Context;
import android.hardware.HardwareBuffer;

import com.oplus.posteffect.manager.BlurDrawableManager;

import java.util.List;

/**
 * The facade for blur client.
 */
public final class Blur {
    /**
     * Blur frequency of 120 fps.
     */
    public static final int BLUR_FREQUENCY_120FPS = 1;

    /**
     * Blur frequency of 60 fps.
     */
    public static final int BLUR_FREQUENCY_60FPS = 2;

    /**
     * Blur frequency of 30 fps.
     */
    public static final int BLUR_FREQUENCY_30FPS = 4;

    /**
     * Blur frequency of 20 fps.
     */
    public static final int BLUR_FREQUENCY_20FPS = 6;

    /**
     * Calculate the blur texture once.
     */
    public static final int BLUR_FREQUENCY_ONCE = -1;

    /**
     * Set the blur render frequency for the given context.
     * @param context the context ref used by current app.
     * @param fps the blur frequency, one of:
     *             <p>{@link #BLUR_FREQUENCY_120FPS}</p>
     *             <p>{@link #BLUR_FREQUENCY_60FPS}</p>
     *             <p>{@link #BLUR_FREQUENCY_30FPS}</p>
     *             <p>{@link #BLUR_FREQUENCY_20FPS}</p>
     *             <p>{@link #BLUR_FREQUENCY_ONCE}</p>
     */
    public static void setBlurFrequency(Context context, @BlurFrequency int fps) {
        // Every call looks up the manager for the given context, so settings apply to that
        // context's manager.
        BlurDrawableManager.Companion.getInstance(context).setBlurFrequency(fps);
    }

    /**
     * Get the blur frequency for the given context.
     * @see #setBlurFrequency
     */
    public static int getBlurFrequency(Context context) {
        return BlurDrawableManager.Companion.getInstance(context).getBlurFrequency();
    }

    /**
     * Set whether blur for the given context runs in preemptive mode.
     * @param enable the flag to set is preemptive
     */
    public static void setBlurPreemptive(Context context, boolean enable) {
        BlurDrawableManager.Companion.getInstance(context).setPreemptive(enable);
    }

    /**
     * Get if current window is preemptive mode
     * @see #setBlurPreemptive
     */
    public static boolean isBlurPreemptive(Context context) {
        return BlurDrawableManager.Companion.getInstance(context).isPreemptive();
    }

    /**
     * Init the default blur service
     */
    public static void initBlur(Context context) {
        BlurDrawableManager.Companion.getInstance(context).init();
    }

    /**
     * Pause the window blur.
     */
    public static void pauseWindowBlur(Context context) {
        BlurDrawableManager.Companion.getInstance(context).pauseWindowBlur();
    }

    /**
     * Resume the window blur after {@link #pauseWindowBlur}.
     */
    public static void resumeWindowBlur(Context context) {
        BlurDrawableManager.Companion.getInstance(context).resumeWindowBlur();
    }

    /**
     * Blur a list of hardware buffers.
     *
     * @param context      context ref
     * @param inputBuffers list of hardware buffers to blur.
     * @param radius       blur radius for each input buffer.
     * @return the blurred hardware buffers
     */
    public static
    List<HardwareBuffer> blurBuffers(
            Context context,
            List<HardwareBuffer> inputBuffers,
            float[] radius) {
        // The radius array pairs with the buffers by index.
        return BlurDrawableManager.Companion.getInstance(context)
                .blurBuffers(inputBuffers, radius);
    }

    /**
     * Simplified blur function using one blur radius for every hardware buffer.
     *
     * @param context      context ref
     * @param inputBuffers list of hardware buffers to blur.
     * @param blurRadius   radius of blur effect
     * @return the blurred hardware buffers
     * @see #blurBuffers(Context context, List inputBuffers, float[] radius)
     */
    public static
    List<HardwareBuffer> blurBuffers(
            Context context, List<HardwareBuffer> inputBuffers, float blurRadius) {
        var bm = BlurDrawableManager.Companion.getInstance(context);
        // Fills one radius per buffer, e.g. three buffers with radius 10 give {10, 10, 10}. An
        // empty list gives an empty array.
        final float[] blurredBuffers = new float[inputBuffers.size()];
        for (int i = 0; i < inputBuffers.size(); i++) {
            blurredBuffers[i] = blurRadius;
        }
        return bm.blurBuffers(inputBuffers, blurredBuffers);
    }
}
