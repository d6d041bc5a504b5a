package org.brivirel.common.utils;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;

import java.util.Locale;

/**
 * Reads colors as pages write them: "#rgb", "#rrggbb", "#aarrggbb", "rgb(r, g, b)",
 * "rgba(r, g, b, a)" with a from 0 to 1, or a color name.
 */
public class ColorUtil {
    private static final String TAG = "ColorUtil";

    /** Transparent for text that is no color. */
    public static int getColor(String color) {
        return getColor(color, Color.TRANSPARENT);
    }

    public static int getColor(String color, int defaultColor) {
        if (TextUtils.isEmpty(color)) {
            return defaultColor;
        }
        String text = color.trim().toLowerCase(Locale.ROOT);
        try {
            if (text.startsWith("#") && text.length() == 4) {
                char r = text.charAt(1);
                char g = text.charAt(2);
                char b = text.charAt(3);
                return Color.parseColor("#" + r + r + g + g + b + b);
            }
            if (text.startsWith("rgb")) {
                int open = text.indexOf('(');
                int close = text.lastIndexOf(')');
                String[] parts = text.substring(open + 1, close).split(",");
                int r = Integer.parseInt(parts[0].trim());
                int g = Integer.parseInt(parts[1].trim());
                int b = Integer.parseInt(parts[2].trim());
                int a = parts.length > 3 ? Math.round(Float.parseFloat(parts[3].trim()) * 255) : 255;
                return Color.argb(a, r, g, b);
            }
            return Color.parseColor(text);
        } catch (RuntimeException e) {
            Log.w(TAG, "not a color: " + color);
            return defaultColor;
        }
    }

    /** How far apart two colors look: the distance of their CIE Lab values (ΔE 1976). */
    public static double LabDiff(int color1, int color2) {
        double[] lab1 = toLab(color1);
        double[] lab2 = toLab(color2);
        double dl = lab1[0] - lab2[0];
        double da = lab1[1] - lab2[1];
        double db = lab1[2] - lab2[2];
        return Math.sqrt(dl * dl + da * da + db * db);
    }

    private static double[] toLab(int color) {
        double r = linear(Color.red(color) / 255.0);
        double g = linear(Color.green(color) / 255.0);
        double b = linear(Color.blue(color) / 255.0);
        // sRGB to XYZ (D65), relative to the white point.
        double x = (r * 0.4124 + g * 0.3576 + b * 0.1805) / 0.95047;
        double y = r * 0.2126 + g * 0.7152 + b * 0.0722;
        double z = (r * 0.0193 + g * 0.1192 + b * 0.9505) / 1.08883;
        double fx = labF(x);
        double fy = labF(y);
        double fz = labF(z);
        return new double[] {116 * fy - 16, 500 * (fx - fy), 200 * (fy - fz)};
    }

    private static double linear(double channel) {
        return channel <= 0.04045 ? channel / 12.92 : Math.pow((channel + 0.055) / 1.055, 2.4);
    }

    private static double labF(double t) {
        return t > 216.0 / 24389 ? Math.cbrt(t) : (24389.0 / 27 * t + 16) / 116;
    }
}
