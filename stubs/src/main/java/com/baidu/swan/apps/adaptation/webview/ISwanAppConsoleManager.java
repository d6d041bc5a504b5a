// Stand-in for com.baidu.swan.apps.adaptation.webview.ISwanAppConsoleManager of Baidu's swan (smart
// program) runtime (no registry serves it): called members only; a debug console put into a view.
package com.baidu.swan.apps.adaptation.webview;

import android.view.ViewGroup;

public interface ISwanAppConsoleManager {
    void addToParent(ViewGroup parent);

    void toggleConsoleVisibility();

    void releaseConsole();
}
