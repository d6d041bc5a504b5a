// Stand-in for com.baidu.swan.apps.adaptation.game.implementation.DefaultSwanGameConsole of Baidu's swan
// (smart program) runtime (no registry serves it): called members only; the default game console,
// which nothing here calls.
package com.baidu.swan.apps.adaptation.game.implementation;

import com.baidu.swan.apps.adaptation.game.interfaces.ISwanGameConsole;

public class DefaultSwanGameConsole implements ISwanGameConsole {
}
