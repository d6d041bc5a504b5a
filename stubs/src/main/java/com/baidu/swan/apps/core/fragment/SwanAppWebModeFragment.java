// Stand-in for com.baidu.swan.apps.core.fragment.SwanAppWebModeFragment of Baidu's swan (smart program)
// runtime (no registry serves it): called members only; its debug switch that forces web mode, which
// this build has no way to turn on.
package com.baidu.swan.apps.core.fragment;

public class SwanAppWebModeFragment {
    public static final class DebugUtil {
        private DebugUtil() {
        }

        public static boolean isOpen() {
            return false;
        }
    }
}
