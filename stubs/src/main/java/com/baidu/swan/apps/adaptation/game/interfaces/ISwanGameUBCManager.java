// Stand-in for com.baidu.swan.apps.adaptation.game.interfaces.ISwanGameUBCManager of Baidu's swan
// (smart program) runtime (no registry serves it): called members only, the calls its default
// implementation answers.
package com.baidu.swan.apps.adaptation.game.interfaces;

public interface ISwanGameUBCManager {
    void doPerformanceUBC(String json);
}
