// Stand-in for com.baidu.swan.apps.framework.SwanFrameConfig of Baidu's swan (smart program) runtime
// (no registry serves it): called members only; the files that use it only name the type.
package com.baidu.swan.apps.framework;

public class SwanFrameConfig {
}
