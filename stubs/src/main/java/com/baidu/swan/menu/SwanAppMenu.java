// Stand-in for com.baidu.swan.menu.SwanAppMenu of Baidu's swan (smart program) runtime (no registry
// serves it): called members only. A page's tool menu, opened from its action bar; its views are the
// absent library's, so nothing is shown.
package com.baidu.swan.menu;

import android.app.Activity;
import android.view.View;

import com.baidu.swan.apps.view.decorate.SwanAppMenuDecorate;

public class SwanAppMenu {
    public SwanAppMenu(Activity activity, View anchor, int style, ISwanAppMenuExtension extension,
            SwanAppMenuDecorate decorate) {
    }

    public void show(boolean nightMode, int favoriteState, View header, boolean animate) {
    }
}
