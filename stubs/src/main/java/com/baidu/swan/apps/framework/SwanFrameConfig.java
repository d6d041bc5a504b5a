// Stand-in for com.baidu.swan.apps.framework.SwanFrameConfig of Baidu's swan (smart program) runtime
// (no registry serves it): called members only; how a smart program's frame is laid out: its action
// bar's top margin and its runtime mode.
package com.baidu.swan.apps.framework;

public class SwanFrameConfig {
    public int actionBarTopMargin;
    public String runtimeMode;
}
