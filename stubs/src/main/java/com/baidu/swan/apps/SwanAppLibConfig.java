// Stand-in for com.baidu.swan.apps.SwanAppLibConfig of Baidu's swan (smart program) runtime (no
// registry serves it): called members only; the library's debug switch, off in this build.
package com.baidu.swan.apps;

public class SwanAppLibConfig {
    public static final boolean DEBUG = false;
}
