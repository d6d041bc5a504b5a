/*
 * Maps each FileWalkDirection ordinal to a switch case number, TOP_DOWN to 1 and BOTTOM_UP to 2. A
 * missing constant's NoSuchFieldError is swallowed, leaving its slot 0.
 */
package app.core.v100800;

import kotlin.io.FileWalkDirection;

public abstract class FileWalkDirectionSwitchMap {
    public static final int[] $SwitchMap$kotlin$io$FileWalkDirection;

    static {
        int[] mapping = new int[FileWalkDirection.values().length];
        try {
            mapping[FileWalkDirection.TOP_DOWN.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[FileWalkDirection.BOTTOM_UP.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$kotlin$io$FileWalkDirection = mapping;
    }
}
