// Stand-in for com.baidu.swan.apps.adaptation.interfaces.ISwanAppMyApplet of Baidu's swan (smart program)
// runtime (no registry serves it): called members only; the swan runtime hands it out through SwanAppRuntime; its default does nothing.
package com.baidu.swan.apps.adaptation.interfaces;

public interface ISwanAppMyApplet {
    class DefaultSwanAppMyAppletImpl implements ISwanAppMyApplet {
    }
}
