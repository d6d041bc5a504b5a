/*
 * SVG linearGradient element holding start (x1, y1) and end (x2, y2) lengths; o() returns its tag
 * name.
 */
package app.core.v100800;

public final class SvgLinearGradient extends com.caverock.androidsvg.h {
    public com.caverock.androidsvg.i x1;
    public com.caverock.androidsvg.i y1;
    public com.caverock.androidsvg.i x2;
    public com.caverock.androidsvg.i y2;

    public SvgLinearGradient() {
    }

    @Override
    public final String o() {
        return "linearGradient";
    }
}
