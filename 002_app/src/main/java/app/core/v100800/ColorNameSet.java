package app.core.v100800;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * The colour ids a card component can follow through a colour animation: the ones UxColorist.getConfigColor resolves
 * from a ColorConfig (UxColorist.addColoristComponent parks components named by one of them per card view).
 */
public final class ColorNameSet {
    public static final Set<String> names = new HashSet<>(Arrays.asList("uxCardColorBackground", "uxIconColorPrimary",
            "uxIconColorBackground", "uxIconColorAccent", "uxCardColorPrimary", "uxCardColorHue", "uxCardColorTertiary",
            "uxCardColorSecondary", "uxCardColorHueSecondary", "uxCardColorContainer", "uxCardColorSecondaryVariant",
            "uxIconColorSecondary", "uxCardColorAccent", "uxCardColorQuaternary"));

    private ColorNameSet() {
    }
}
