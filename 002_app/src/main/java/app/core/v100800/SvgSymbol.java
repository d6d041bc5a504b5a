/*
 * SVG container node whose element name is "symbol".
 */
package app.core.v100800;

public final class SvgSymbol extends SvgBaseElement implements SvgContainer {

    @Override
    public final String getElementName() {
        return "symbol";
    }
}
