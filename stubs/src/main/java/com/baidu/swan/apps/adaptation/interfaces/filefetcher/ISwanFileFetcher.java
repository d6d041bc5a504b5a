// Stand-in for com.baidu.swan.apps.adaptation.interfaces.filefetcher.ISwanFileFetcher of Baidu's swan (smart program)
// runtime (no registry serves it): called members only; the swan runtime hands it out through SwanAppRuntime; its default does nothing.
package com.baidu.swan.apps.adaptation.interfaces.filefetcher;

public interface ISwanFileFetcher {
    class DefaultImpl implements ISwanFileFetcher {
    }
}
