/*
 * Holds the parsed properties of a shape and creates its drawing content. The constructor used
 * sets kind: the SizeValue overload gives 0, and createSource then builds a RectangleContent. The
 * TransformProperties overload gives 1, and createSource then builds a RepeaterContent. toString
 * uses the same kind to choose a rectangle description or the default one.
 */
package app.core.v100800;

public final class RectangleShapeSpec implements ContentFactory {
    public final FloatValue fill;
    public final String name;
    public final KeyframeSource position;
    /**
     * The declared type is Object because size holds a SizeValue when kind is 0 and a
     * TransformProperties when kind is 1.
     */
    public final Object size;
    public final boolean visible;
    public final int kind;

    /**
     * Constructor for kind 1; the FloatValue given as position is stored in the KeyframeSource
     * field.
     */
    public RectangleShapeSpec(String name, FloatValue fill, FloatValue position, TransformProperties size, boolean visible) {
        this.kind = 1;
        this.name = name;
        this.fill = fill;
        this.position = position;
        this.size = size;
        this.visible = visible;
    }

    @Override // app.core.v100800.ContentFactory
    public final NamedListener createSource(LottieDrawable2 drawable, BaseLayer layer) {
        switch (this.kind) {
            case 0:
                return new RectangleContent(drawable, layer, this);
            default:
                return new RepeaterContent(drawable, layer, this);
        }
    }

    @Override
    public final String toString() {
        switch (this.kind) {
            case 0:
                // The cast is valid only here, because size is a SizeValue only when kind is 0.
                return "RectangleShape{position=" + this.position + ", size=" + ((SizeValue) this.size) + "}";
            default:
                return super.toString();
        }
    }

    /**
     * Constructor for kind 0, the rectangle case.
     */
    public RectangleShapeSpec(String name, KeyframeSource position, SizeValue size, FloatValue fill, boolean visible) {
        this.kind = 0;
        this.name = name;
        this.position = position;
        this.size = size;
        this.fill = fill;
        this.visible = visible;
    }
}
