/*
 * Lookup table from IPCType ordinal to a case number for switch statements: ACTIVITY 1, SERVICE 2,
 * PROVIDER 3, and 0 for any other ordinal.
 */
package app.core.v100800;

import com.heytap.msp.ipc.annotation.IPCType;

public abstract class IpcTypeSwitchMap {
    public static final int[] $SwitchMap$com$heytap$msp$ipc$annotation$IPCType = new int[IPCType.values().length];

    static {
        // Each entry is filled in its own try, so a constant missing at run time leaves only that
        // slot at 0.
        try {
            $SwitchMap$com$heytap$msp$ipc$annotation$IPCType[IPCType.ACTIVITY.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$heytap$msp$ipc$annotation$IPCType[IPCType.SERVICE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$heytap$msp$ipc$annotation$IPCType[IPCType.PROVIDER.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
    }
}
