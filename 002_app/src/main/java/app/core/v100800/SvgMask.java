/*
 * SVG container node whose element name is "mask"; it holds the mask width and height and whether
 * each was specified.
 */
package app.core.v100800;

public final class SvgMask extends SvgElement implements SvgContainer {

    public com.caverock.androidsvg.i maskWidth;
    public com.caverock.androidsvg.i maskHeight;
    public Boolean widthSpecified;
    public Boolean heightSpecified;

    @Override
    public final String getElementName() {
        return "mask";
    }
}
