/*
 * Maps a color scheme to one of its tonal palettes or to a tone value, where the integer role
 * given at construction picks which one. Tones depend on dark mode and the scheme variant, and for
 * the FIDELITY and CONTENT variants they come from ToneAdjuster. Case 3 also searches for the tone
 * at which the secondary palette reaches its chroma.
 */
package app.core.v100800;

import com.oplus.materialsdk.uxcolor.m3color.m3.OriginalAlgorithm.Variant;

import java.util.function.Function;

public final class ColorRoleFunction implements Function {
    /**
     * Picks the switch branch in apply; any value outside 0 to 15 falls to the default tone.
     */
    public final int role;

    public ColorRoleFunction(int i) {
        this.role = i;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        ColorScheme scheme = (ColorScheme) obj;
        switch (this.role) {
            case 0:
                return scheme.primaryPalette;
            case 1:
                return !scheme.isDark ? 80.0 : 40.0;
            case 2:
                return scheme.secondaryPalette;
            case 3: {
                boolean isDark = scheme.isDark;
                // Default tone for case 3: 30 in dark mode, 90 in light mode.
                double tone = isDark ? 30.0 : 90.0;
                Variant variant = scheme.variant;
                Double result;
                if (variant == Variant.MONOCHROME) {
                    result = !isDark ? 85.0 : 30.0;
                } else if (variant != Variant.FIDELITY && variant != Variant.CONTENT) {
                    result = tone;
                } else {
                    ColorPalette palette = scheme.secondaryPalette;
                    double hue = palette.hue;
                    double chroma = palette.chroma;
                    // Light schemes search downward from 90 and dark schemes search upward from
                    // 30, one tone unit per step.
                    boolean decreaseTone = !isDark;
                    HctColor closest = HctColor.from(hue, chroma, tone);
                    double maxChroma = closest.chroma;
                    // Step the tone until the palette's chroma is reached or stops growing.
                    if (maxChroma < chroma) {
                        while (closest.chroma < chroma) {
                            tone += decreaseTone ? -1.0 : 1.0;
                            HctColor candidate = HctColor.from(hue, chroma, tone);
                            double candidateChroma = candidate.chroma;
                            // Stops once chroma falls below the highest value seen so far, or once
                            // it lands within 0.4 of the palette's chroma.
                            if (maxChroma > candidateChroma || Math.abs(candidateChroma - chroma) < 0.4) {
                                break;
                            }
                            // Remembers the candidate closest in chroma, which also feeds the loop
                            // condition.
                            if (Math.abs(candidate.chroma - chroma) < Math.abs(closest.chroma - chroma)) {
                                closest = candidate;
                            }
                            maxChroma = Math.max(maxChroma, candidate.chroma);
                        }
                    }
                    // The tone passed on is the last one stepped to, combined with the palette's
                    // hue and chroma, then adjusted against the scheme.
                    result = ToneAdjuster.adjustTone(HctColor.from(palette.hue, palette.chroma, tone), scheme);
                }
                return result;
            }
            case 4:
                return scheme.primaryPalette;
            case 5:
                return scheme.primaryPalette;
            case 6: {
                // Monochrome schemes use pure 100 or 0 tones; other variants use 80 in dark mode
                // and 40 in light mode.
                boolean monochrome = scheme.variant == Variant.MONOCHROME;
                boolean isDark = scheme.isDark;
                if (monochrome) {
                    return isDark ? 100.0 : 0.0;
                }
                return isDark ? 80.0 : 40.0;
            }
            case 7:
                return scheme.secondaryPalette;
            case 8:
                return scheme.isDark ? 80.0 : 40.0;
            case 9:
                return scheme.tertiaryPalette;
            case 10:
                return scheme.isDark ? 24.0 : 98.0;
            case 11:
                return scheme.primaryPalette;
            case 12: {
                Variant variant = scheme.variant;
                if (variant == Variant.FIDELITY || variant == Variant.CONTENT) {
                    // These variants take the tone adjusted from the source color.
                    return ToneAdjuster.adjustTone(scheme.sourceColor, scheme);
                }
                boolean monochrome = scheme.variant == Variant.MONOCHROME;
                boolean isDark = scheme.isDark;
                if (monochrome) {
                    // Monochrome gives 85 in dark and 25 in light mode; other variants give 30 in
                    // dark and 90 in light mode.
                    return !isDark ? 25.0 : 85.0;
                }
                return !isDark ? 90.0 : 30.0;
            }
            case 13:
                return scheme.tertiaryPalette;
            case 14:
                return !scheme.isDark ? 20.0 : 90.0;
            case 15:
                return scheme.tertiaryPalette;
            default:
                // Reached for role 16 and above or for negative roles: 6 in dark mode, 87 in light
                // mode.
                return scheme.isDark ? 6.0 : 87.0;
        }
    }
}
