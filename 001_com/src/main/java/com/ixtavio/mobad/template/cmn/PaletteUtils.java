/*
 * Picks colors from a Palette: the swatch with the largest population, optionally skipping
 * near-black and near-white swatches, and classifies swatches as black or white by checking HSL
 * and then HSB values against fixed percent thresholds. findColor maps a color to the first
 * ColorScope, in enum declaration order, whose findColor accepts it. The methods are static and
 * keep no state; the swatch lists are copied before filtering and sorting, so the palette's own
 * list is not reordered or shortened.
 */
package com.ixtavio.mobad.template.cmn;

import android.graphics.Color;

import androidx.palette.graphics.Palette;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class PaletteUtils {
    //从预设的颜色范围中选出对应的颜色，若无则返回默认颜色
    public static int findColor(int curColor, int defaultColor) {
        // Scopes are tried in declaration order and the first match wins; when none matches, the
        // caller's defaultColor comes back unchanged.
        for (ColorScope colorScope : ColorScope.values()) {
            if (colorScope.findColor(curColor)) {
                defaultColor = Color.parseColor(colorScope.getColor());
                break;
            }
        }
        return defaultColor;
    }

    //从当前调色板中获取出颜色占比最高的，如果色板为null则返回null
    public static Palette.Swatch getAllColor(Palette palette) {
        // Returns null when the palette is null, has no swatch list, has an empty list, or holds
        // only null entries.
        Palette.Swatch swatch = null;
        List<Palette.Swatch> palettes = palette != null ? palette.getSwatches() : null;
        List<Palette.Swatch> swatches = null;
        int size = 0;
        if (palettes != null) {
            palettes = palette.getSwatches() != null ? palette.getSwatches() : null;
            if (palettes != null) {
                size = palette.getSwatches().size();
            }
            if (size > 0) {
                // Nulls are removed from a copy so swatchSort can read getPopulation on every
                // entry.
                swatches = new ArrayList<>(palette.getSwatches());
                Iterator<Palette.Swatch> iterator = swatches.iterator();
                while (iterator.hasNext()) {
                    if (iterator.next() == null) {
                        iterator.remove();
                    }
                }
                // After the descending sort, index 0 holds the swatch covering the most pixels;
                // ties keep their order, since Collections.sort is stable.
                swatchSort(swatches);
                if (swatches != null && swatches.size() > 0) {
                    swatch = swatches.get(0);
                }
            }
        }
        return swatch;
    }

    //从当前调色板中获取出颜色占比最高的，并过滤黑色和白色
    public static Palette.Swatch getBestColor(Palette palette) {
        // Like getAllColor, except swatches judged black or white are also dropped, so a palette
        // made only of such swatches gives null.
        Palette.Swatch swatch = null;
        List<Palette.Swatch> palettes = palette != null ? palette.getSwatches() : null;
        List<Palette.Swatch> swatches = null;
        int size = 0;
        if (palettes != null) {
            palettes = palette.getSwatches() != null ? palette.getSwatches() : null;
            if (palettes != null) {
                size = palette.getSwatches().size();
            }
            if (size > 0) {
                swatches = new ArrayList<>(palette.getSwatches());
                Iterator<Palette.Swatch> iterator = swatches.iterator();
                while (iterator.hasNext()) {
                    Palette.Swatch curSwatch = iterator.next();
                    if (curSwatch == null) {
                        iterator.remove();
                        continue;
                    }
                    // A swatch is dropped if it passes either the off-white or the blackish test,
                    // in HSL or in HSB terms.
                    if (isBlackAndWhite(curSwatch)) {
                        iterator.remove();
                    }
                }
                swatchSort(swatches);
                if (swatches != null && swatches.size() > 0) {
                    swatch = swatches.get(0);
                }
            }
        }
        return swatch;
    }

    /**
     * Overwrites the saturation and lightness entries of the array from swatch.getHsl() with s and
     * l, keeps the hue, and returns that same array.
     */
    public static float[] getHslSpecify(Palette.Swatch swatch, float s, float l) {
        float[] hsl = swatch.getHsl();
        hsl[1] = s;
        hsl[2] = l;
        return hsl;
    }

    //根据饱和度与亮度判断是否为黑色
    public static boolean isBlack(Palette.Swatch swatch) {
        // Lightness is scaled to percent; for example a swatch with lightness 0.03 gives 3, which
        // is at most 5, so it counts as black.
        boolean isBlack = false;
        float[] hsl = swatch.getHsl();
        float h = hsl[0];
        float s = hsl[1] * 100;
        float l = hsl[2] * 100;
        if (isBlackish(h, s, l)) {
            isBlack = true;
        } else {
            // When the HSL test fails, the third HSB component scaled by 100 replaces lightness in
            // the same test.
            float[] hsb = getHsb(swatch);
            h = hsb[0] * 100;
            s = hsb[1] * 100;
            l = hsb[2] * 100;
            if (isBlackish(h, s, l)) {
                isBlack = true;
            }
        }
        return isBlack;
    }

    /**
     * Combines the off-white and blackish tests and tries HSL values first, then HSB values, as
     * isBlack and isWhite do one test at a time.
     */
    private static boolean isBlackAndWhite(Palette.Swatch swatch) {
        boolean isBW = false;
        float[] hsl = swatch.getHsl();
        float h = hsl[0];
        float s = hsl[1] * 100;
        float l = hsl[2] * 100;
        if (isOffWhite(h, s, l) || isBlackish(h, s, l)) {
            isBW = true;
        } else {
            float[] hsb = getHsb(swatch);
            h = hsb[0] * 100;
            s = hsb[1] * 100;
            l = hsb[2] * 100;
            if (isOffWhite(h, s, l) || isBlackish(h, s, l)) {
                isBW = true;
            }
        }
        return isBW;
    }

    /**
     * Low saturation alone qualifies, so a swatch with saturation 0.02 counts as white whatever
     * its lightness, mid greys included.
     */
    public static boolean isWhite(Palette.Swatch swatch) {
        boolean isWhite = false;
        float[] hsl = swatch.getHsl();
        float h = hsl[0];
        float s = hsl[1] * 100;
        float l = hsl[2] * 100;
        if (isOffWhite(h, s, l)) {
            isWhite = true;
        } else {
            float[] hsb = getHsb(swatch);
            h = hsb[0] * 100;
            s = hsb[1] * 100;
            l = hsb[2] * 100;
            if (isOffWhite(h, s, l)) {
                isWhite = true;
            }
        }
        return isWhite;
    }

    /**
     * Converts the swatch's RGB value to HSB through HSBColorUtil so the classifiers can recheck a
     * swatch that failed the HSL test.
     */
    private static float[] getHsb(Palette.Swatch swatch) {
        float[] hsb = new float[3];
        int curRgb = swatch.getRgb();
        HSBColorUtil.RGBtoHSB(Color.red(curRgb), Color.green(curRgb), Color.blue(curRgb), hsb);
        return hsb;
    }

    /**
     * Expects s and l in percent; only lightness narrows the result, since the hue and saturation
     * bounds cover their whole ranges.
     */
    private static boolean isBlackish(float h, float s, float l) {
        boolean isBlack = false;
        // Bounds are inclusive: a lightness of exactly 5 still counts as blackish.
        if (h >= 0 && h <= 360 && s >= 0 && s <= 100 && l >= 0 && l <= 5) {
            isBlack = true;
        }
        return isBlack;
    }

    /**
     * Only saturation narrows the result: at most 5 percent counts as off-white at any hue or
     * lightness.
     */
    private static boolean isOffWhite(float h, float s, float l) {
        boolean isWhite = false;
        if (h >= 0 && h <= 360 && s >= 0 && s <= 5 && l >= 0 && l <= 100) {
            isWhite = true;
        }
        return isWhite;
    }

    /**
     * Sorts in place by population, largest first; null or empty lists are left as they are.
     */
    private static void swatchSort(List<Palette.Swatch> swatches) {
        if (swatches != null && swatches.size() > 0) {
            Collections.sort(swatches, new Comparator<Palette.Swatch>() {
                @Override
                public int compare(Palette.Swatch o1, Palette.Swatch o2) {
                    // A positive result when o2 has the larger population puts the larger swatch
                    // first.
                    return o2.getPopulation() - o1.getPopulation();
                }
            });
        }
    }
}
