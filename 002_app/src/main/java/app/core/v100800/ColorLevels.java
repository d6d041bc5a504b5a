/*
 * Maps integer levels 1 to 7 onto display colors in a static sparse array: 1 gray, 2 red, 3 and 4
 * yellow, 5 to 7 green.
 */
package app.core.v100800;

import android.graphics.Color;
import android.util.SparseIntArray;

public final class ColorLevels {

    public static final SparseIntArray levelColors = new SparseIntArray(7);

    static {
        // Keys are appended in ascending order, which SparseIntArray.append handles cheaply;
        // lookups of other keys return the caller's default.
        levelColors.append(1, Color.GRAY);
        levelColors.append(2, Color.RED);
        levelColors.append(3, Color.YELLOW);
        levelColors.append(4, Color.YELLOW);
        levelColors.append(5, Color.GREEN);
        levelColors.append(6, Color.GREEN);
        levelColors.append(7, Color.GREEN);
    }
}
