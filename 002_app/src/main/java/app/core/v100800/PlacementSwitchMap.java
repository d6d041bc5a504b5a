/*
 * Maps the ordinal of each Placement constant to a fixed number from 1 to 8, so a switch on these
 * numbers stays correct even if the enum's constants are reordered. The array is sized from the
 * enum when the class loads. A listed constant that no longer exists raises NoSuchFieldError,
 * which is caught, so its slot stays 0, like any slot of an unlisted constant, and no listed case
 * uses 0.
 */
package app.core.v100800;

import org.brivirel.component.Placement;

public abstract class PlacementSwitchMap {
    public static final int[] $SwitchMap$org$brivirel$component$Placement = new int[Placement.values().length];

    static {
        try {
            $SwitchMap$org$brivirel$component$Placement[Placement.LEFT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$org$brivirel$component$Placement[Placement.RIGHT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$org$brivirel$component$Placement[Placement.TOP.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$org$brivirel$component$Placement[Placement.BOTTOM.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$org$brivirel$component$Placement[Placement.TOP_LEFT.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$org$brivirel$component$Placement[Placement.TOP_RIGHT.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$org$brivirel$component$Placement[Placement.BOTTOM_LEFT.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$org$brivirel$component$Placement[Placement.BOTTOM_RIGHT.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
    }
}
