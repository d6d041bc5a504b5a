/*
 * Provides a themeable circular progress component whose view, a RoundProgressBar inside a
 * ComponentFrameLayout, is built by createViewImpl. setAttribute handles single attributes such as
 * percent, start angle, layer colour and stroke width. The setProgressPercentEffect method runs
 * applyAttributes, which parses conic-gradient colours and a cubic-bezier curve and then animates
 * the progress. Colour lists are resolved through UxColorist into colors and matching
 * gradientStops, again on each theme change. Attributes that touch progressView are dropped before
 * createViewImpl has run.
 */
package app.core.v100800;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.nearme.instant.colorist.UxColorist;
import org.brivirel.runtime.HapEngine;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class RoundProgressComponent extends ThemeComponent {

    /**
     * Resolved colour ints, paired index by index with gradientStops; null after an empty
     * resolution.
     */
    public int[] colors;
    /**
     * Easing control points x1, y1, x2, y2 passed to PathInterpolator for the percent animation.
     */
    public Float[] bezierPoints = {Float.valueOf(0.3f), Float.valueOf(0.0f), Float.valueOf(0.1f), Float.valueOf(1.0f)};
    /**
     * Animation length in milliseconds, changed only by an Integer animationDuration argument.
     */
    public int animationDuration = 500;
    public String layerColor = "#fff0f0f0";
    public String themeLayerColor;
    public float strokeWidth = defaultStrokeWidth;
    /**
     * Degrees; setAttribute accepts only 0 through 360 and keeps the old value otherwise.
     */
    public int startAngle = 90;
    public RoundProgressBar progressView;
    /**
     * Stop positions from 0 to 1 for each colour, rounded to one decimal place.
     */
    public float[] gradientStops;
    /**
     * Raw colour tokens from the last conic-gradient progressColor with at least two entries.
     */
    public String[] progressColors;
    public String[] themeProgressColors;

    public RoundProgressComponent(HapEngine containerContext, Context context, BaseComponent parent, int ref, ComponentCallback2 callback, Map<String, Object> attributes) {
        super(containerContext, context, parent, ref, callback, attributes);
    }

    // Splits on commas while keeping function calls such as rgb(...) whole.
    public static String[] splitArgs(String value) {
        // Without both parentheses this is a plain split, which keeps inner empty parts but drops
        // trailing ones, so "a,,b" gives three parts and "a,b," gives two.
        if (value.indexOf('(') == -1 || value.indexOf(')') == -1) {
            return value.split(",");
        }
        // Each match takes optional spaces and a word before an opening parenthesis and stops at
        // the first closing one after it.
        Matcher matcher = Pattern.compile("(\\s*\\w*\\s*\\(.*?\\))").matcher(value);
        ArrayList list = new ArrayList();
        int start = 0;
        while (matcher.find()) {
            // Text between calls is split on commas with empty parts dropped; "red, rgb(1,2,3),
            // blue" yields "red", " rgb(1,2,3)" and " blue", with spaces kept.
            if (start < matcher.start()) {
                for (String part : value.substring(start, matcher.start()).split(",")) {
                    if (!TextUtils.isEmpty(part)) {
                        list.add(part);
                    }
                }
            }
            list.add(value.substring(matcher.start(), matcher.end()));
            start = matcher.end();
        }
        if (start < value.length()) {
            for (String part : value.substring(start).split(",")) {
                if (!TextUtils.isEmpty(part)) {
                    list.add(part);
                }
            }
        }
        String[] result = new String[list.size()];
        list.toArray(result);
        return result;
    }

    @Override
    public final void invokeMethod(String methodName, ArrayMap args) {
        super.invokeMethod(methodName, args);
        if ("setProgressPercentEffect".equals(methodName)) {
            try {
                applyAttributes(args);
            } catch (Exception e) {
                // Parse failures, such as a non-numeric bezier value or a gradient string too
                // short to cut, end up here and leave the rest of the call undone.
                e.printStackTrace();
            }
        }
    }

    @Override
    public final boolean setAttribute(Object attribute, String key) {
        int progress = 0;
        switch (key) {
            case "startAngle":
                // Values outside 0..360 are ignored, but the key still counts as handled.
                int angle = ConfigUtils2.getInt(getPageInfo(), attribute, 90);
                if (angle >= 0 && angle <= 360) {
                    this.startAngle = angle;
                }
                return true;
            case "percent":
                int percent = ConfigUtils2.getInt(getPageInfo(), attribute, 0);
                ProgressBar progressBar = this.progressView;
                if (progressBar != null) {
                    // Negative percents become 0 and values above 100 become 100, so -5 gives 0
                    // and 150 gives 100; nothing happens without a view.
                    if (percent >= 0) {
                        progress = percent;
                    }
                    progressBar.setProgress(progress > 100 ? 100 : progress);
                }
                return true;
            case "layerColor":
                String newLayerColor = ConfigUtils2.getString(attribute, null);
                // Stored only when non-empty and different from the current value, ignoring letter
                // case.
                if (!TextUtils.isEmpty(newLayerColor) && !newLayerColor.equalsIgnoreCase(this.layerColor)) {
                    this.layerColor = newLayerColor;
                }
                return true;
            case "color":
                setColor(ConfigUtils2.getString(attribute, org.brivirel.common.utils.ColorUtils.toHexString(-13388545)));
                return true;
            case "themeLayerColor":
                String newThemeLayerColor = ConfigUtils2.getString(attribute, null);
                if (!TextUtils.isEmpty(newThemeLayerColor) && !newThemeLayerColor.equalsIgnoreCase(this.themeLayerColor)) {
                    this.themeLayerColor = newThemeLayerColor;
                    // A change also registers this component through the callback, which is cast
                    // to ComponentRegistry.
                    ComponentCallback2 callback = this.componentCallback;
                    if (callback != null) {
                        ((ComponentRegistry) callback).register(this);
                    }
                }
                return true;
            case "themeColor":
                setThemeColor(ConfigUtils2.getString(attribute, null));
                return true;
            case "strokeWidth":
                int defaultWidth = this.defaultStrokeWidth;
                int width = ConfigUtils2.getInt(getPageInfo(), attribute, defaultWidth);
                if (this.progressView != null) {
                    // Zero or negative widths fall back to the default.
                    if (width <= 0) {
                        width = defaultWidth;
                    }
                    this.strokeWidth = width;
                }
                return true;
            default:
                return super.setAttribute(attribute, key);
        }
    }

    public final void applyAttributes(ArrayMap args) {
        // Without a view nothing is parsed, so arguments sent before createViewImpl are lost.
        if (this.progressView == null) {
            return;
        }
        if (args != null) {
            // Missing keys give null, which fails every instanceof check below.
            Object percentValue = args.getOrDefault("percent", null);
            Object progressColorValue = args.getOrDefault("progressColor", null);
            Object themeProgressColorValue = args.getOrDefault("themeProgressColor", null);
            Object durationValue = args.getOrDefault("animationDuration", null);
            Object bezierValue = args.getOrDefault("bezierPoints", null);
            if ((progressColorValue instanceof String) || (themeProgressColorValue instanceof String)) {
                // A progress gradient with fewer than two colours breaks out of this labelled
                // block, which also skips the theme colour and the colour resolution.
                colorUpdate:
                if (progressColorValue != null || themeProgressColorValue != null) {
                    if (progressColorValue instanceof String) {
                        String color = (String) progressColorValue;
                        if (color.startsWith("conic-gradient")) {
                            // Index 15 skips "conic-gradient(" and the final character is dropped,
                            // so "conic-gradient(red,blue)" gives "red" and "blue".
                            String[] gradientColors = splitArgs(color.substring(15, color.length() - 1));
                            if (gradientColors == null || gradientColors.length < 2) {
                                Logger2.d("RoundProgress", "setConicGradientColor colors is null or colors length not enough");
                                break colorUpdate;
                            } else {
                                this.progressColors = gradientColors;
                            }
                        } else {
                            setColor(color);
                        }
                    }
                    if (themeProgressColorValue instanceof String) {
                        String themeColor = (String) themeProgressColorValue;
                        if (!TextUtils.isEmpty(themeColor)) {
                            // Registration happens for any non-empty theme colour, before it is
                            // parsed.
                            ComponentCallback2 callback = this.componentCallback;
                            if (callback != null) {
                                ((ComponentRegistry) callback).register(this);
                            }
                            if (themeColor.startsWith("conic-gradient")) {
                                String[] themeGradientColors = splitArgs(themeColor.substring(15, themeColor.length() - 1));
                                if (themeGradientColors == null || themeGradientColors.length < 2) {
                                    Logger2.d("RoundProgress", "setConicGradientColor colors is null or colors length not enough");
                                } else {
                                    this.themeProgressColors = themeGradientColors;
                                    // Resolution uses the stored progress list with the newly
                                    // parsed theme list.
                                    applyColors(UxColorist.resolveColorArray(this.progressColors, themeGradientColors, isThemeEnabled(), getThemeMode()));
                                }
                            } else {
                                setThemeColor(themeColor);
                                applyColors(UxColorist.resolveColorArray(this.progressColors, this.themeProgressColors, isThemeEnabled(), getThemeMode()));
                            }
                        } else {
                            applyColors(UxColorist.resolveColorArray(this.progressColors, this.themeProgressColors, isThemeEnabled(), getThemeMode()));
                        }
                    } else {
                        applyColors(UxColorist.resolveColorArray(this.progressColors, this.themeProgressColors, isThemeEnabled(), getThemeMode()));
                    }
                }
            }
            // Only an Integer is taken; other number types leave the duration unchanged.
            if (durationValue instanceof Integer) {
                this.animationDuration = ((Integer) durationValue).intValue();
            }
            if (bezierValue instanceof String) {
                String bezier = (String) bezierValue;
                if (bezier.startsWith("cubic-bezier")) {
                    Float[] points = new Float[4];
                    // Index 13 skips "cubic-bezier(" and the last character is dropped;
                    // "cubic-bezier(0.2,,0.4,1)" gives four parts with an empty second, while
                    // "cubic-bezier(0.2,0.1,0.4,)" gives three and is rejected.
                    String[] params = splitArgs(bezier.substring(13, bezier.length() - 1));
                    if (params.length != 4) {
                        Logger2.d("RoundProgress", "parseCubicBezier params error");
                    } else {
                        for (int index = 0; index < params.length; index++) {
                            String param = params[index];
                            // An empty parameter keeps the value from the previous curve in its
                            // slot.
                            if (!TextUtils.isEmpty(param)) {
                                points[index] = Float.valueOf(param);
                            } else {
                                points[index] = this.bezierPoints[index];
                            }
                        }
                        // The new array replaces the old one only after all four values parse, so
                        // a bad number leaves the previous curve in place.
                        this.bezierPoints = points;
                    }
                }
            }
            // The animation is built after the duration and curve are read, so values sent in the
            // same call apply to it.
            if (percentValue instanceof Integer) {
                int target = 100;
                // The target is clamped to 0..100: -10 gives 0, 250 gives 100 and 40 stays 40.
                int intValue = ((Integer) percentValue).intValue() >= 0 ? ((Integer) percentValue).intValue() : 0;
                if (intValue <= 100) {
                    target = intValue;
                }
                Logger2.d("RoundProgress", "RoundProgress startProgressAnimation");
                // Animates the bar's progress property from its current value, so repeated calls
                // continue from wherever the bar is.
                ObjectAnimator animator = ObjectAnimator.ofInt(this.progressView, "progress", this.progressView.getProgress(), target);
                animator.setDuration(this.animationDuration);
                animator.setInterpolator(new PathInterpolator(this.bezierPoints[0].floatValue(), this.bezierPoints[1].floatValue(), this.bezierPoints[2].floatValue(), this.bezierPoints[3].floatValue()));
                animator.start();
            }
        }
    }

    public final void applyColors(int[] newColors) {
        // A null or empty array clears both colours and stops.
        if (newColors != null && newColors.length != 0) {
            this.colors = newColors;
            this.gradientStops = new float[newColors.length];
            for (int index = 0; index < newColors.length; index++) {
                // Stops are spaced evenly and rounded half up to one decimal through BigDecimal;
                // three colours give 0, 0.5 and 1.0, and four give 0, 0.3, 0.7 and 1.0.
                this.gradientStops[index] = new BigDecimal(Float.toString((1.0f / (newColors.length - 1)) * index)).setScale(1, RoundingMode.HALF_UP).floatValue();
            }
            return;
        }
        Log.w("RoundProgress", "colors is empty");
        this.colors = null;
        this.gradientStops = null;
    }

    @Override
    public final void onThemeChanged() {
        RoundProgressBar view = this.progressView;
        if (view == null) {
            Log.w("RoundProgress", "progress bar is null");
            return;
        }
        // Colours are re-resolved for the new theme before the redraw.
        applyColors(UxColorist.resolveColorArray(this.progressColors, this.themeProgressColors, isThemeEnabled(), getThemeMode()));
        // invalidate is called only on the main thread; other threads use postInvalidate to queue
        // the redraw there.
        if (MainHandler2.isMainThread()) {
            view.invalidate();
        } else {
            view.postInvalidate();
        }
    }

    @Override
    public final boolean needsThemeUpdate() {
        // True when a theme colour is set, or when a theme layer colour is set and theming is
        // enabled.
        return !TextUtils.isEmpty(themeStyle.themeColor) || (!TextUtils.isEmpty(this.themeLayerColor) && isThemeEnabled());
    }

    @Override
    public final View createViewImpl() {
        // The bar is stored before it is added to the container, so setAttribute and
        // applyAttributes can reach it.
        this.progressView = new RoundProgressBar(this, viewContext);
        // Fills the container in both directions and is centred.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        ComponentFrameLayout container = new ComponentFrameLayout(viewContext);
        container.addView(this.progressView, layoutParams);
        container.setComponent(this);
        return container;
    }
}
