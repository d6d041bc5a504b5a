/*
 * Image entry that carries one ParamsBase delegate, left null by the constructor.
 */
package app.core.v100800;

public final class ShapeNode extends ImageEntry {

    public ParamsBase delegate;

    public ShapeNode() {
    }
}
