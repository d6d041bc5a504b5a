/*
 * Builds, once at class load, int tables indexed by enum ordinal that give each known
 * CopyActionResult and OnErrorResult constant a case number starting at 1; ordinals not listed
 * stay 0.
 */
package app.core.v100800;

import kotlin.io.path.CopyActionResult;
import kotlin.io.path.OnErrorResult;

// Ordinal lookup tables for switches over the kotlin.io.path result enums.
public abstract class PathCopyResultMap {
    public static final int[] $SwitchMap$kotlin$io$path$CopyActionResult;
    public static final int[] $SwitchMap$kotlin$io$path$OnErrorResult;

    static {
        int[] copyResults = new int[CopyActionResult.values().length];
        // Each store is guarded by NoSuchFieldError, so a library lacking one constant leaves only
        // that slot at 0 instead of failing class initialization.
        try {
            copyResults[CopyActionResult.CONTINUE.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            copyResults[CopyActionResult.TERMINATE.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            copyResults[CopyActionResult.SKIP_SUBTREE.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$kotlin$io$path$CopyActionResult = copyResults;
        int[] errorResults = new int[OnErrorResult.values().length];
        try {
            errorResults[OnErrorResult.TERMINATE.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            errorResults[OnErrorResult.SKIP_SUBTREE.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$kotlin$io$path$OnErrorResult = errorResults;
    }
}
