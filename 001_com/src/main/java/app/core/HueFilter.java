/*
 * A shader filter that rotates hue by an angle given in degrees and uploaded to the "hueAdjust"
 * uniform. onInit must run before setHue can reach the right uniform location. onPreDraw re-sends
 * the stored hue before each draw.
 */
package app.core;

import android.opengl.GLES20;

import seu.magicfilter.R;
import seu.magicfilter.utils.MagicFilterType;

/**
 * change hue filter
 */
public class HueFilter extends BaseFilter {
    public int hueLocation;
    public float hue;
    public HueFilter() {
        this(0.0f);
    }

    public HueFilter(float hue) {
        super(MagicFilterType.HUE, R.raw.hue);
        this.hue = hue;
    }

    public void setHue(float hue) {
        this.hue = hue;
        // The degrees are reduced modulo 360 and converted to radians. Example: 450 becomes 90,
        // then about 1.5708. A negative angle stays negative, so -90 gives about -1.5708.
        setFloat(hueLocation, hue % 360 * 3.1415927f / 180);
    }

    @Override
    public void onInit() {
        super.onInit();
        hueLocation = GLES20.glGetUniformLocation(getProgram(), "hueAdjust");
    }

    @Override
    public void onPreDraw() {
        super.onPreDraw();
        setHue(hue);
    }
}
