/*
 * Holds two color tones and a tone polarity in final fields, set once by the constructor.
 */
package app.core.v100800;

import com.oplus.materialsdk.uxcolor.m3color.m3.OriginalAlgorithm.TonePolarity;

public final class ColorPair {
    public final ColorTone first;
    public final TonePolarity polarity;
    public final ColorTone second;

    public ColorPair(ColorTone colorTone, ColorTone colorTone2, TonePolarity polarity) {
        this.first = colorTone;
        this.second = colorTone2;
        this.polarity = polarity;
    }
}
