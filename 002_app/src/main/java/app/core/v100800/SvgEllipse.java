/*
 * SVG ellipse element holding centre (cx, cy) and radius (rx, ry) lengths; o() returns its tag
 * name.
 */
package app.core.v100800;

public final class SvgEllipse extends SvgGraphicsElement {
    public com.caverock.androidsvg.i cx;
    public com.caverock.androidsvg.i cy;
    public com.caverock.androidsvg.i rx;
    public com.caverock.androidsvg.i ry;

    @Override
    public final String o() {
        return "ellipse";
    }
}
