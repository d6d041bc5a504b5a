// Stand-in for com.baidu.swan.apps.adaptation.game.interfaces.ISwanGameViewRoot of Baidu's swan (smart
// program) runtime (no registry serves it): called members only; the files that use it only name the
// type (the root of a game's native or ad views).
package com.baidu.swan.apps.adaptation.game.interfaces;

public interface ISwanGameViewRoot {
}
