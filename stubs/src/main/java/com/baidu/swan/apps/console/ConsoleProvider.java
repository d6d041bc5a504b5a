// Stand-in for com.baidu.swan.apps.console.ConsoleProvider of Baidu's swan (smart program) runtime (no
// registry serves it): called members only; hands out the one debug console manager until released.
// The console's own view (a web page of script logs) is the absent runtime's: the manager shows nothing.
package com.baidu.swan.apps.console;

import android.view.ViewGroup;

import com.baidu.swan.apps.adaptation.webview.ISwanAppConsoleManager;

public final class ConsoleProvider {
    private static ISwanAppConsoleManager sConsoleManager;

    private ConsoleProvider() {
    }

    public static synchronized ISwanAppConsoleManager getConsoleManager() {
        if (sConsoleManager == null) {
            sConsoleManager = new ISwanAppConsoleManager() {
                @Override
                public void addToParent(ViewGroup parent) {
                }

                @Override
                public void toggleConsoleVisibility() {
                }

                @Override
                public void releaseConsole() {
                }
            };
        }
        return sConsoleManager;
    }

    public static synchronized void release() {
        sConsoleManager = null;
    }
}
