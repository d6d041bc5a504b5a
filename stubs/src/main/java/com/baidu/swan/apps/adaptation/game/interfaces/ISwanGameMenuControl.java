// Stand-in for com.baidu.swan.apps.adaptation.game.interfaces.ISwanGameMenuControl of Baidu's swan
// (smart program) runtime (no registry serves it): called members only; the files that use it only
// name the type (a game's menu).
package com.baidu.swan.apps.adaptation.game.interfaces;

public interface ISwanGameMenuControl {
}
