// Stand-in for com.baidu.swan.apps.adaptation.interfaces.ISwanAppFavor of Baidu's swan (smart program)
// runtime (no registry serves it): called members only; the host's favourites.
package com.baidu.swan.apps.adaptation.interfaces;

public interface ISwanAppFavor {
    boolean isAllowFavor();

    void onSwanFavor();
}
