// Stand-in for com.baidu.swan.apps.menu.SwanAppMenuHelper of Baidu's swan (smart program) runtime (no
// registry serves it): called members only; binds the tool menu's items to the page. The menu draws
// no items here, so there are none to bind.
package com.baidu.swan.apps.menu;

import com.baidu.swan.apps.core.fragment.SwanAppBaseFragment;
import com.baidu.swan.apps.view.menu.SwanAppMenuHeaderView;
import com.baidu.swan.menu.SwanAppMenu;

public class SwanAppMenuHelper {
    public SwanAppMenuHelper(SwanAppMenu menu, SwanAppBaseFragment fragment, SwanAppMenuHeaderView header) {
    }

    public void setMenuItemClickListener() {
    }
}
