// Stand-in for com.baidu.swan.apps.view.decorate.SwanAppDialogDecorate of Baidu's swan (smart program)
// runtime (no registry serves it): called members only; the night-mode mask of a dialog, which this
// host does not draw.
package com.baidu.swan.apps.view.decorate;

public class SwanAppDialogDecorate {
}
