/*
 * Property setter that writes an int into a drawable's field n and repaints it.
 */
package app.core.v100800;

public final class DrawableAlphaProperty extends PropertyUpdater {
    @Override
    public final void setValue(Object object, int value) {
        org.brivirel.component.view.drawable.b drawable = (org.brivirel.component.view.drawable.b) object;
        // An unchanged value skips both the write and the redraw.
        if (value != drawable.n) {
            drawable.n = value;
            drawable.invalidateSelf();
        }
    }
}
