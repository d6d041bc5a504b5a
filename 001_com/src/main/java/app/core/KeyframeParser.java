/*
 * Reads one animation keyframe from a JSON stream, either as a bare value or as an object with
 * start and end values, timing, a hold flag and Bezier control points. Control points are clamped,
 * hashed and turned into a path interpolator, kept in a shared cache of weak references keyed by
 * that hash so equal curves reuse one instance while it stays reachable.
 */
package app.core;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.utils.MiscUtils;
import com.airbnb.lottie.utils.Utils;
import com.airbnb.lottie.value.Keyframe;
import android.graphics.PointF;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;
import androidx.collection.SparseArrayCompat;
import androidx.core.view.animation.PathInterpolatorCompat;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;
import java.lang.ref.WeakReference;

public class KeyframeParser {
    /**
     * Bound for control-point y values, which are clamped to -100..100 before hashing.
     */
    public static final float SCALE_FACTOR = 100;
    public static final Interpolator LINEAR_INTERPOLATOR = new LinearInterpolator();
    public static JsonReader.Options JSON_NAMES =
            JsonReader.Options.of("", "", "", "", "", "", "", "");

    // Interpolators keyed by the hash of their control points
    public static SparseArrayCompat<WeakReference<Interpolator>> interpolatorCache = null;

    /**
     * Within this class it is called only under the KeyframeParser class lock.
     */
    public static SparseArrayCompat<WeakReference<Interpolator>> getInterpolatorCache() {
        if (interpolatorCache == null) {
            interpolatorCache = new SparseArrayCompat<>();
        }
        return interpolatorCache;
    }

    @Nullable
    public static WeakReference<Interpolator> getCachedInterpolator(int hash) {
        synchronized (KeyframeParser.class) {
            return getInterpolatorCache().get(hash);
        }
    }

    public static void putCachedInterpolator(int hash, WeakReference<Interpolator> interpolator) {
        synchronized (KeyframeParser.class) {
            // Writes to the field directly, so the cache must already exist; parseBezierKeyframe
            // ensures this by calling getCachedInterpolator first.
            interpolatorCache.put(hash, interpolator);
        }
    }

    public static <T> Keyframe<T> parse(JsonReader reader, LottieComposition composition, float scale,
            ValueParser<T> valueParser, boolean isBezier) throws IOException {
        // isBezier selects the full keyframe object; otherwise the reader holds only a value,
        // which becomes a keyframe built from that single value.
        if (isBezier) {
            return parseBezierKeyframe(composition, reader, scale, valueParser);
        } else {
            return parseValueKeyframe(reader, scale, valueParser);
        }
    }

    public static <T> Keyframe<T> parseValueKeyframe(JsonReader reader, float scale,
            ValueParser<T> valueParser) throws IOException {
        T start = valueParser.parse(reader, scale);
        return new Keyframe<>(start);
    }

    public static <T> Keyframe<T> parseBezierKeyframe(LottieComposition composition,
            JsonReader reader, float scale, ValueParser<T> valueParser) throws IOException {
        T start = null;
        T end = null;
        float startFrame = 0f;
        Interpolator interpolator = null;
        boolean hold = false;

        PointF cp1 = null;
        PointF cp2 = null;

        PointF pathCp1 = null;
        PointF pathCp2 = null;

        reader.beginObject();

        while (reader.hasNext()) {
            // Fields are matched by position in JSON_NAMES: 0 start frame, 1 and 2 start and end
            // values, 3 and 4 interpolator control points, 5 hold flag, 6 and 7 path control
            // points; anything else is skipped.
            switch (reader.selectName(JSON_NAMES)) {
                case 0:
                    startFrame = (float) reader.nextDouble();
                    continue;
                case 1:
                    start = valueParser.parse(reader, scale);
                    break;
                case 2:
                    end = valueParser.parse(reader, scale);
                    break;
                case 3:
                    cp1 = JsonUtils4.jsonToPoint(reader, scale);
                    break;
                case 4:
                    cp2 = JsonUtils4.jsonToPoint(reader, scale);
                    break;
                case 5:
                    hold = reader.nextInt() == 1;
                    break;
                case 6:
                    pathCp1 = JsonUtils4.jsonToPoint(reader, scale);
                    break;
                case 7:
                    pathCp2 = JsonUtils4.jsonToPoint(reader, scale);
                    break;
                default:
                    reader.skipValue();
            }
        }
        reader.endObject();

        // A hold keyframe keeps its start value throughout: end is set to start and the curve is
        // linear, whatever control points were read.
        if (hold) {
            interpolator = LINEAR_INTERPOLATOR;
            end = start;
        } else if (cp1 != null && cp2 != null) {
            // x is clamped to plus or minus scale and y to plus or minus SCALE_FACTOR before
            // hashing, so points that clamp to the same values share one cached interpolator.
            cp1.x = MiscUtils.clamp(cp1.x, -scale, scale);
            cp1.y = MiscUtils.clamp(cp1.y, -SCALE_FACTOR, SCALE_FACTOR);
            cp2.x = MiscUtils.clamp(cp2.x, -scale, scale);
            cp2.y = MiscUtils.clamp(cp2.y, -SCALE_FACTOR, SCALE_FACTOR);

            int hash = Utils.hashFor(cp1.x, cp1.y, cp2.x, cp2.y);
            WeakReference<Interpolator> interpolatorRef = getCachedInterpolator(hash);
            if (interpolatorRef != null) {
                interpolator = interpolatorRef.get();
            }
            // A cache miss or a collected reference rebuilds the curve, and only on this path are
            // the points divided by scale. Example: scale 2 and cp1 (3, 150) clamp to (2, 100) and
            // become (1, 50).
            if (interpolatorRef == null || interpolator == null) {
                cp1.x /= scale;
                cp1.y /= scale;
                cp2.x /= scale;
                cp2.y /= scale;
                try {
                    interpolator = PathInterpolatorCompat.create(cp1.x, cp1.y, cp2.x, cp2.y);
                } catch (IllegalArgumentException e) {
                    // A curve rejected with the loop-back message is retried with x1 capped at 1
                    // and x2 raised to at least 0; any other rejection falls back to a linear
                    // curve.
                    if (e.getMessage().equals("The Path cannot loop back on itself.")) {
                        interpolator = PathInterpolatorCompat.create(
                                Math.min(cp1.x, 1f), cp1.y,
                                Math.max(cp2.x, 0f), cp2.y);
                    } else {
                        interpolator = new LinearInterpolator();
                    }
                }
                try {
                    // Cached under the hash of the clamped, unscaled points, matching the lookup
                    // above.
                    putCachedInterpolator(hash, new WeakReference<>(interpolator));
                } catch (ArrayIndexOutOfBoundsException e) {
                }
            }
        } else {
            interpolator = LINEAR_INTERPOLATOR;
        }

        Keyframe<T> keyframe = new Keyframe<>(composition, start, end, interpolator,
                startFrame, null);
        keyframe.pathCp1 = pathCp1;
        keyframe.pathCp2 = pathCp2;
        return keyframe;
    }
}
