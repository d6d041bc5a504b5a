/*
 * Maps each kotlinx BufferOverflow constant's ordinal to a fixed case number (SUSPEND 1,
 * DROP_LATEST 2, DROP_OLDEST 3) for use in switches; any slot left unset stays 0.
 */
package app.core.v100800;

import kotlinx.coroutines.channels.BufferOverflow;

public abstract class BufferOverflowMapping {
    public static final int[] $SwitchMap$kotlinx$coroutines$channels$BufferOverflow;

    static {
        int[] iArr = new int[BufferOverflow.values().length];
        // Each entry has its own try, so a constant missing at run time, which raises
        // NoSuchFieldError, leaves only that slot unset.
        try {
            iArr[BufferOverflow.SUSPEND.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[BufferOverflow.DROP_LATEST.ordinal()] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[BufferOverflow.DROP_OLDEST.ordinal()] = 3;
        } catch (NoSuchFieldError unused) {
        }
        $SwitchMap$kotlinx$coroutines$channels$BufferOverflow = iArr;
    }
}
