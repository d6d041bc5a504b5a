// Stand-in for com.baidu.swan.apps.launch.model.SwanAppProperties of Baidu's swan (smart program)
// runtime (no registry serves it): called members only; a running app's properties (its launch info).
package com.baidu.swan.apps.launch.model;

public interface SwanAppProperties {
    String getLaunchFrom();
}
