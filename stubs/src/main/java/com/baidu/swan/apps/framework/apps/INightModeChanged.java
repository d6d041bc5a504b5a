// Stand-in for com.baidu.swan.apps.framework.apps.INightModeChanged of Baidu's swan (smart program)
// runtime (no registry serves it): called members only; told when night mode turns on or off.
package com.baidu.swan.apps.framework.apps;

public interface INightModeChanged {
    void onNightModeCoverChanged(boolean isNightMode, boolean isSendEvent);
}
