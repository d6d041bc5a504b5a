/*
 * Maps each Env constant's ordinal to a case number: DEV to 1, TEST to 2, any other to 0.
 */
package app.core.v100800;

import com.heytap.nearx.cloudconfig.Env;

public abstract class EnvSwitchMap {
    public static final int[] $SwitchMap$com$heytap$nearx$cloudconfig$Env = new int[Env.values().length];

    static {
        $SwitchMap$com$heytap$nearx$cloudconfig$Env[Env.DEV.ordinal()] = 1;
        $SwitchMap$com$heytap$nearx$cloudconfig$Env[Env.TEST.ordinal()] = 2;
    }
}
