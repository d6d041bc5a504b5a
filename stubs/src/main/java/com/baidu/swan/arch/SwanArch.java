// Stand-in for com.baidu.swan.arch.SwanArch of Baidu's swan (smart program) architecture module (no
// registry serves it): called members only. The host app fills the swan properties; this build has
// no Baidu host, so the table stays empty.
package com.baidu.swan.arch;

import java.util.Properties;

public final class SwanArch {
    private static final Properties PROPERTIES = new Properties();

    private SwanArch() {
    }

    public static Properties getProperties() {
        return PROPERTIES;
    }
}
