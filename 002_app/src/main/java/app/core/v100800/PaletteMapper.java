package app.core.v100800;

import com.google.android.material.color.utilities.Hct;
import com.google.android.material.color.utilities.TemperatureCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Colour temperatures around the hue wheel of one source colour: the source's chroma and tone at
 * each whole degree, each with its raw temperature. cachedTone holds the complement once found.
 */
public final class PaletteMapper {
    public final Hct input;
    public Hct cachedTone;
    private List<Hct> hctsByHue;
    private Map<Hct, Double> tempsByHct;
    private Hct coldest;
    private Hct warmest;

    public PaletteMapper(Hct input) {
        this.input = input;
    }

    /** 361 colours, hue 0 to 360 in whole degrees, at the source's chroma and tone. */
    public List<Hct> toneMap() {
        if (hctsByHue == null) {
            hctsByHue = new ArrayList<>();
            for (double hue = 0.0; hue <= 360.0; hue += 1.0) {
                hctsByHue.add(Hct.from(hue, input.getChroma(), input.getTone()));
            }
        }
        return hctsByHue;
    }

    /** The raw temperature of the source and of every colour of toneMap. */
    public Map<Hct, Double> toneDistances() {
        if (tempsByHct == null) {
            tempsByHct = new HashMap<>();
            for (Hct hct : toneMap()) {
                tempsByHct.put(hct, TemperatureCache.rawTemperature(hct));
            }
            tempsByHct.put(input, TemperatureCache.rawTemperature(input));
        }
        return tempsByHct;
    }

    public Hct lowestTone() {
        if (coldest == null) {
            for (Hct hct : toneMap()) {
                if (coldest == null || toneDistances().get(hct) < toneDistances().get(coldest)) {
                    coldest = hct;
                }
            }
        }
        return coldest;
    }

    public Hct highestTone() {
        if (warmest == null) {
            for (Hct hct : toneMap()) {
                if (warmest == null || toneDistances().get(hct) > toneDistances().get(warmest)) {
                    warmest = hct;
                }
            }
        }
        return warmest;
    }

    /** The temperature of hct from 0 (coldest) to 1 (warmest); 0.5 when all are equal. */
    public double distance(Hct hct) {
        double coldestTemp = toneDistances().get(lowestTone());
        double range = toneDistances().get(highestTone()) - coldestTemp;
        Double temp = toneDistances().get(hct);
        double value = temp != null ? temp : TemperatureCache.rawTemperature(hct);
        return range == 0.0 ? 0.5 : (value - coldestTemp) / range;
    }

    /** Whether angle lies from a to b going up, wrapping past 360 when b is below a. */
    public static boolean isBetween(double angle, double a, double b) {
        return a < b ? a <= angle && angle <= b : a <= angle || angle <= b;
    }
}
