/*
 * Reads the theme's elevation overlay settings and the display density once, at construction, into
 * immutable fields.
 */
package app.core.v100800;

import android.content.Context;
import android.util.TypedValue;

import com.nearme.instant.card.R;
import com.google.android.material.resources.MaterialAttributes;

public final class ElevationOverlayParams {
    public final int overlayColor;
    public final int surfaceColor;
    public final float density;
    public final boolean elevationEnabled;

    public ElevationOverlayParams(Context context) {
        TypedValue n = MaterialAttributes.resolve(context, R.attr.elevationOverlayEnabled);
        boolean z = true;
        // The overlay counts as enabled only when the attribute resolves to a boolean (type 18 is
        // TypedValue.TYPE_INT_BOOLEAN) with a nonzero value; a missing attribute or one of another
        // type disables it.
        if (n == null || n.type != 18 || n.data == 0) {
            z = false;
        }
        this.elevationEnabled = z;
        TypedValue color = MaterialAttributes.resolve(context, R.attr.elevationOverlayColor);
        // Colour attributes that do not resolve fall back to 0.
        this.overlayColor = color != null ? color.data : 0;
        TypedValue colorSurface = MaterialAttributes.resolve(context, R.attr.colorSurface);
        this.surfaceColor = colorSurface != null ? colorSurface.data : 0;
        this.density = context.getResources().getDisplayMetrics().density;
    }
}
