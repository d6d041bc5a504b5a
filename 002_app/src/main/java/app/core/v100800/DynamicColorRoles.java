package app.core.v100800;

import com.google.android.material.color.utilities.DynamicColor;
import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;
import com.google.android.material.color.utilities.Variant;

/**
 * The role colours ColorConfigFactory reads from a DynamicColorScheme, joined to material's MaterialDynamicColors: the
 * scheme is handed to them as material's DynamicScheme. These roles read only its primary and neutral palettes (the
 * scheme keeps primary, secondary and neutral, which stand in the unread tertiary / neutral-variant places too) and its
 * variant only as monochrome, fidelity / content or other (material 1.9 has no rainbow / fruit-salad: tonal spot).
 */
public final class DynamicColorRoles {
    public Role primary() {
        return new Role(MaterialDynamicColors.primary);
    }

    public Role onSurface() {
        return new Role(MaterialDynamicColors.onSurface);
    }

    public Role surface() {
        return new Role(MaterialDynamicColors.surface);
    }

    public Role inversePrimary() {
        return new Role(MaterialDynamicColors.primaryInverse);
    }

    public static final class Role {
        public final DynamicColor color;

        public Role(DynamicColor color) {
            this.color = color;
        }

        public int getArgb(DynamicColorScheme scheme) {
            Variant variant;
            try {
                variant = Variant.valueOf(scheme.variant.name());
            } catch (IllegalArgumentException e) {
                variant = Variant.TONAL_SPOT;
            }
            return color.getArgb(new DynamicScheme(scheme.source, variant, scheme.isDark, scheme.contrast, scheme.tone1,
                    scheme.tone2, scheme.tone2, scheme.tone3, scheme.tone3));
        }
    }
}
