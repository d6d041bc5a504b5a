/*
 * Builds a color scheme from a seed HCT color and an integer variant code. The public constructor
 * maps the code to a library Variant. In the same call it derives three tonal palettes whose hue
 * and chroma depend on that code. The variant, the palettes and the boolean and double arguments
 * all go to the ToneCurve base. Codes 1 to 6 select fixed variants, and any other value falls to
 * CONTENT. variantFor and tones use the same numbering, so the variant and the palettes always
 * match.
 */
package app.core.v100800;

import com.google.android.material.color.utilities.DislikeAnalyzer;
import com.google.android.material.color.utilities.Hct;
import com.google.android.material.color.utilities.TonalPalette;
import com.oplus.materialsdk.uxcolor.m3color.m3.OriginalAlgorithm.Variant;

import java.util.ArrayList;
import java.util.HashMap;

public final class DynamicColorScheme extends ToneCurve {
    public static final double[] HUE_BREAKPOINTS = {0.0d, 21.0d, 51.0d, 121.0d, 151.0d, 191.0d, 271.0d, 321.0d, 360.0d};
    public static final double[] CHROMA_STOPS = {45.0d, 95.0d, 45.0d, 20.0d, 45.0d, 90.0d, 45.0d, 45.0d, 45.0d};
    public static final double[] TONE_STOPS = {120.0d, 120.0d, 20.0d, 45.0d, 20.0d, 15.0d, 20.0d, 120.0d, 120.0d};
    public static final double[] HUE_ANGLES = {0.0d, 41.0d, 61.0d, 101.0d, 131.0d, 181.0d, 251.0d, 301.0d, 360.0d};
    public static final double[] LIGHTNESS_STOPS = {18.0d, 15.0d, 10.0d, 12.0d, 15.0d, 18.0d, 15.0d, 12.0d, 12.0d};
    public static final double[] SATURATION_STOPS = {35.0d, 30.0d, 20.0d, 25.0d, 30.0d, 35.0d, 30.0d, 25.0d, 25.0d};

    public DynamicColorScheme(Hct colorSpec, boolean z, double d, int i) {
        this(colorSpec, variantFor(i), z, d, tones(colorSpec, i));
    }

    /**
     * Lets tones run once and spreads its three entries into the next constructor; a this(...)
     * call must be the first statement and cannot bind a local first.
     */
    private DynamicColorScheme(Hct colorSpec, Variant v, boolean z, double d, TonalPalette[] tones) {
        this(colorSpec, v, z, d, tones[0], tones[1], tones[2]);
    }

    public DynamicColorScheme(Hct colorSpec, Variant v, boolean z, double d, TonalPalette n, TonalPalette n2, TonalPalette n3) {
        super(colorSpec, v, z, d, n, n2, n3);
    }

    /**
     * Any code outside 1 to 6, including 0 and negatives, returns CONTENT.
     */
    private static Variant variantFor(int i) {
        switch (i) {
            case 1:
                return Variant.FIDELITY;
            case 2:
                return Variant.FRUIT_SALAD;
            case 3:
                return Variant.MONOCHROME;
            case 4:
                return Variant.NEUTRAL;
            case 5:
                return Variant.RAINBOW;
            case 6:
                return Variant.TONAL_SPOT;
            default:
                return Variant.CONTENT;
        }
    }

    // Returns the three tones handed to the base scheme for the given variant.
    private static TonalPalette[] tones(Hct colorSpec, int i) {
        // Code 1: the first palette keeps the seed hue and chroma; the second uses max(c - 32, c /
        // 2), so chroma 40 gives max(8, 20) = 20 and chroma 100 gives max(68, 50) = 68; the third
        // uses c / 8.
        if (i == 1) {
            TonalPalette colorHct = TonalPalette.fromHueAndChroma(colorSpec.getHue(), colorSpec.getChroma());
            TonalPalette colorHct2 = TonalPalette.fromHueAndChroma(colorSpec.getHue(), Math.max(colorSpec.getChroma() - 32.0d, colorSpec.getChroma() * 0.5d));
            PaletteMapper paletteMapper = new PaletteMapper(colorSpec);
            Hct cachedTone = paletteMapper.cachedTone;
            // The search below runs only when the mapper has no cached tone, and its pick is
            // stored back in cachedTone.
            if (cachedTone == null) {
                double d = paletteMapper.lowestTone().getHue();
                double d2 = paletteMapper.toneDistances().get(paletteMapper.lowestTone());
                double highestHue = paletteMapper.highestTone().getHue();
                // d2 and d3 rescale each toneDistances value so the lowest tone maps to 0 and the
                // highest to 1.
                double d3 = paletteMapper.toneDistances().get(paletteMapper.highestTone()) - d2;
                // isBetween on the seed hue decides which arc between the lowest and highest hue
                // the walk covers, by swapping start and end.
                boolean between = PaletteMapper.isBetween(colorSpec.getHue(), d, highestHue);
                double startHue = between ? highestHue : d;
                double endHue = between ? d : highestHue;
                // If no hue on the arc beats the starting difference, the pick stays the tone at
                // the rounded seed hue.
                Hct colorSpec3 = paletteMapper.toneMap().get((int) Math.round(colorSpec.getHue()));
                double d4 = 1.0d - paletteMapper.distance(colorSpec);
                double d5 = 1000.0d;
                double d6 = 0.0d;
                // d6 steps from 0 to 360 inclusive, 361 one-degree steps from startHue; for each
                // hue on the arc it keeps the tone whose rescaled distance is closest to d4, and
                // the strict comparison keeps the earlier hue on ties.
                while (d6 <= 360.0d) {
                    double normalizeAngle = GeometryMath.normalizeAngle(d6 + startHue);
                    if (PaletteMapper.isBetween(normalizeAngle, startHue, endHue)) {
                        Hct colorSpec4 = paletteMapper.toneMap().get((int) Math.round(normalizeAngle));
                        double abs = Math.abs(d4 - ((paletteMapper.toneDistances().get(colorSpec4).doubleValue() - d2) / d3));
                        if (abs < d5) {
                            colorSpec3 = colorSpec4;
                            d5 = abs;
                        }
                    }
                    d6 += 1.0d;
                }
                paletteMapper.cachedTone = colorSpec3;
                cachedTone = colorSpec3;
            }
            DislikeAnalyzer.fixIfDisliked(cachedTone);
            new HashMap();
            TonalPalette colorHct3 = TonalPalette.fromHueAndChroma(colorSpec.getHue(), colorSpec.getChroma() / 8.0d);
            TonalPalette.fromHueAndChroma(colorSpec.getHue(), (colorSpec.getChroma() / 8.0d) + 4.0d);
            return new TonalPalette[]{colorHct, colorHct2, colorHct3};
        } else if (i == 2) {
            // Code 2: the first two palettes share the seed hue turned back 50 degrees and wrapped
            // by normalizeAngle, at chroma 48 and 36; the third keeps the seed hue at chroma 10.
            TonalPalette create = TonalPalette.fromHueAndChroma(GeometryMath.normalizeAngle(colorSpec.getHue() - 50.0d), 48.0d);
            TonalPalette create2 = TonalPalette.fromHueAndChroma(GeometryMath.normalizeAngle(colorSpec.getHue() - 50.0d), 36.0d);
            TonalPalette.fromHueAndChroma(colorSpec.getHue(), 36.0d);
            TonalPalette create4 = TonalPalette.fromHueAndChroma(colorSpec.getHue(), 10.0d);
            TonalPalette.fromHueAndChroma(colorSpec.getHue(), 16.0d);
            return new TonalPalette[]{create, create2, create4};
        } else if (i == 3) {
            // Code 3: every palette has chroma 0, so the colors are grays whatever the seed hue.
            TonalPalette create = TonalPalette.fromHueAndChroma(colorSpec.getHue(), 0.0d);
            TonalPalette create2 = TonalPalette.fromHueAndChroma(colorSpec.getHue(), 0.0d);
            TonalPalette.fromHueAndChroma(colorSpec.getHue(), 0.0d);
            TonalPalette create4 = TonalPalette.fromHueAndChroma(colorSpec.getHue(), 0.0d);
            TonalPalette.fromHueAndChroma(colorSpec.getHue(), 0.0d);
            return new TonalPalette[]{create, create2, create4};
        } else if (i != 4) {
            if (i == 5) {
                // Code 5: seed hue at chroma 48, 16 and 0.
                TonalPalette create = TonalPalette.fromHueAndChroma(colorSpec.getHue(), 48.0d);
                TonalPalette create2 = TonalPalette.fromHueAndChroma(colorSpec.getHue(), 16.0d);
                TonalPalette.fromHueAndChroma(GeometryMath.normalizeAngle(colorSpec.getHue() + 60.0d), 24.0d);
                TonalPalette create4 = TonalPalette.fromHueAndChroma(colorSpec.getHue(), 0.0d);
                TonalPalette.fromHueAndChroma(colorSpec.getHue(), 0.0d);
                return new TonalPalette[]{create, create2, create4};
            } else if (i != 6) {
                // Any code outside 1 to 6: the returned palettes match code 1, that is seed
                // chroma, max(c - 32, c / 2) and c / 8.
                TonalPalette create5 = TonalPalette.fromHueAndChroma(colorSpec.getHue(), colorSpec.getChroma());
                TonalPalette create6 = TonalPalette.fromHueAndChroma(colorSpec.getHue(), Math.max(colorSpec.getChroma() - 32.0d, colorSpec.getChroma() * 0.5d));
                PaletteMapper paletteMapper2 = new PaletteMapper(colorSpec);
                // The list starts with the tone at the rounded seed hue; the loop then adds up the
                // absolute change in distance over a full 360-degree lap, and d9 is one sixth of
                // that total.
                int round = (int) Math.round(colorSpec.getHue());
                Hct colorSpec5 = paletteMapper2.toneMap().get(round);
                double distance = paletteMapper2.distance(colorSpec5);
                ArrayList arrayList = new ArrayList();
                arrayList.add(colorSpec5);
                double d8 = 0.0d;
                for (int i3 = 0; i3 < 360; i3++) {
                    int hueIndex = GeometryMath.normalizeAngle(round + i3);
                    double distance2 = paletteMapper2.distance(paletteMapper2.toneMap().get(hueIndex));
                    d8 += Math.abs(distance2 - distance);
                    distance = distance2;
                }
                double d9 = d8 / 6.0d;
                double distance3 = paletteMapper2.distance(colorSpec5);
                int i4 = 1;
                double d10 = 0.0d;
                // Walks forward one degree at a time, adding each change in distance to d10. The
                // current tone is added when d10 reaches the list size times d9. The inner loop
                // can add the same tone more than once when d10 is large.
                while (arrayList.size() < 6) {
                    int hueIndex2 = GeometryMath.normalizeAngle(round + i4);
                    Hct colorSpec6 = paletteMapper2.toneMap().get(hueIndex2);
                    double distance4 = paletteMapper2.distance(colorSpec6);
                    d10 += Math.abs(distance4 - distance3);
                    boolean z = d10 >= ((double) arrayList.size()) * d9;
                    int i5 = 1;
                    while (true) {
                        if (!z || arrayList.size() >= 6) {
                            break;
                        }
                        arrayList.add(colorSpec6);
                        z = d10 >= d9 * ((double) (arrayList.size() + i5));
                        i5++;
                    }
                    int i6 = i4 + 1;
                    // Past 360 steps, any free slots are filled with the last tone visited, so the
                    // list leaves this loop with six entries.
                    if (i6 > 360) {
                        while (arrayList.size() < 6) {
                            arrayList.add(colorSpec6);
                        }
                        break;
                    } else {
                        distance3 = distance4;
                        i4 = i6;
                    }
                }
                ArrayList arrayList2 = new ArrayList();
                arrayList2.add(colorSpec);
                // floor is (3 - 1) / 2 = 1, so one neighbour goes on each side of the seed: index
                // -1 wraps to 5 and is inserted first, then index 1 is appended, giving [list[5],
                // seed, list[1]].
                int floor = (int) Math.floor((3 - 1.0d) / 2.0d);
                for (int i7 = 1; i7 < floor + 1; i7++) {
                    int i8 = -i7;
                    while (i8 < 0) {
                        i8 += arrayList.size();
                    }
                    if (i8 >= arrayList.size()) {
                        i8 %= arrayList.size();
                    }
                    arrayList2.add(0, arrayList.get(i8));
                }
                int i9 = 3 - floor;
                for (int i10 = 1; i10 < i9; i10++) {
                    int i11 = i10;
                    while (i11 < 0) {
                        i11 += arrayList.size();
                    }
                    if (i11 >= arrayList.size()) {
                        i11 %= arrayList.size();
                    }
                    arrayList2.add(arrayList.get(i11));
                }
                // Index 2 is list[1], the first tone the forward walk added after the seed's own
                // tone.
                DislikeAnalyzer.fixIfDisliked((Hct) arrayList2.get(2));
                new HashMap();
                TonalPalette create7 = TonalPalette.fromHueAndChroma(colorSpec.getHue(), colorSpec.getChroma() / 8.0d);
                TonalPalette.fromHueAndChroma(colorSpec.getHue(), (colorSpec.getChroma() / 8.0d) + 4.0d);
                return new TonalPalette[]{create5, create6, create7};
            } else {
                // Code 6: seed hue at chroma 36, 16 and 6.
                TonalPalette create = TonalPalette.fromHueAndChroma(colorSpec.getHue(), 36.0d);
                TonalPalette create2 = TonalPalette.fromHueAndChroma(colorSpec.getHue(), 16.0d);
                TonalPalette.fromHueAndChroma(GeometryMath.normalizeAngle(colorSpec.getHue() + 60.0d), 24.0d);
                TonalPalette create4 = TonalPalette.fromHueAndChroma(colorSpec.getHue(), 6.0d);
                TonalPalette.fromHueAndChroma(colorSpec.getHue(), 8.0d);
                return new TonalPalette[]{create, create2, create4};
            }
        } else {
            // Code 4: seed hue at chroma 12, 8 and 2.
            TonalPalette create = TonalPalette.fromHueAndChroma(colorSpec.getHue(), 12.0d);
            TonalPalette create2 = TonalPalette.fromHueAndChroma(colorSpec.getHue(), 8.0d);
            TonalPalette.fromHueAndChroma(colorSpec.getHue(), 16.0d);
            TonalPalette create4 = TonalPalette.fromHueAndChroma(colorSpec.getHue(), 2.0d);
            TonalPalette.fromHueAndChroma(colorSpec.getHue(), 2.0d);
            return new TonalPalette[]{create, create2, create4};
        }
    }
}
