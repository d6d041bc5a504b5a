package app.core.v100800;

/**
 * Hue buckets of the colour engine (ColorConfigFactory.fromSingleClock).
 */
public final class HueUtils {
    // Bucket width chosen here: ten 36-degree buckets, each named by its first degree (0, 36, 72, ...).
    private static final int BUCKET_DEGREES = 36;

    private HueUtils() {
    }

    public static int hueBucket(float hue) {
        return ((int) hue % 360) / BUCKET_DEGREES * BUCKET_DEGREES;
    }
}
