// Stand-in for com.baidu.swan.apps.view.narootview.SwanAppNARootViewManager of Baidu's swan (smart
// program) runtime (no registry serves it): called members only; the files that use it only name the
// type (the native views over a page).
package com.baidu.swan.apps.view.narootview;

public class SwanAppNARootViewManager {
}
