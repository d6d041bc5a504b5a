/*
 * Looks up a registered handle in ViewRegistry by the stored font family and style. Its page info
 * is used to convert and measure values, with shared default metrics used when the lookup returns
 * null.
 */
package app.core.v100800;

import android.os.Build;

public abstract class TypefaceMetrics {
    public final int fontFamily;
    public final int fontStyle;

    public static final DefaultMetrics defaultMetrics = new DefaultMetrics();

    public int maxWidth;
    public int minWidth;

    public TypefaceMetrics(int fontFamily, int fontStyle) {
        this.fontFamily = fontFamily;
        this.fontStyle = fontStyle;
    }

    public void reset() {
    }

    public final TypefaceHandle obtainTypeface() {
        // read only so that RegistryState is loaded before the lookup
        Object registryState = RegistryState.current;
        return ViewRegistry.instance.lookup(fontFamily, fontStyle);
    }

    public final int convertToPixels(int value) {
        // The cast truncates toward zero.
        return (int) getMetrics().toPixels(value);
    }

    public final float measureFloat(float value) {
        // From Android P on, measurements are rounded up to the next whole value; 10.2 becomes 11.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return getMetrics().measure(value);
        }
        return (float) Math.ceil(getMetrics().measure(value));
    }

    public final PageInfo getMetrics() {
        BaseWidget widget = obtainTypeface();
        return widget != null ? widget.getPageInfo() : defaultMetrics;
    }
}
