/*
 * SVG line element holding the endpoint attributes x1, y1, x2, y2 and reporting the tag name line.
 */
package app.core.v100800;

public final class SvgLineElement extends SvgShapeElement {
    public com.caverock.androidsvg.i x1;
    public com.caverock.androidsvg.i y1;
    public com.caverock.androidsvg.i x2;
    public com.caverock.androidsvg.i y2;

    @Override
    public final String getTagName() {
        return "line";
    }
}
