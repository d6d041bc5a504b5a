// Stand-in for com.baidu.swan.apps.ioc.interfaces.ISwanAppHtmlDumper of Baidu's swan (smart program)
// runtime (no registry serves it): called members only; the swan runtime hands it out through SwanAppRuntime; its default does nothing.
package com.baidu.swan.apps.ioc.interfaces;

public interface ISwanAppHtmlDumper {
    ISwanAppHtmlDumper DEFAULT = new ISwanAppHtmlDumper() {
    };
}
