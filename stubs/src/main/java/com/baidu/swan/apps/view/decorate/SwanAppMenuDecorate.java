// Stand-in for com.baidu.swan.apps.view.decorate.SwanAppMenuDecorate of Baidu's swan (smart program)
// runtime (no registry serves it): called members only; the tool menu's look, with nothing to change.
package com.baidu.swan.apps.view.decorate;

public class SwanAppMenuDecorate {
}
