// Stand-in for com.baidu.swan.apps.ioc.interfaces.IBdWebViewCompat of Baidu's swan (smart program)
// runtime (no registry serves it): called members only; the swan runtime hands it out through SwanAppRuntime; its default does nothing.
package com.baidu.swan.apps.ioc.interfaces;

public interface IBdWebViewCompat {
    final class Default {
        private static final IBdWebViewCompat INSTANCE = new IBdWebViewCompat() {
        };

        private Default() {
        }

        public static IBdWebViewCompat get() {
            return INSTANCE;
        }
    }
}
