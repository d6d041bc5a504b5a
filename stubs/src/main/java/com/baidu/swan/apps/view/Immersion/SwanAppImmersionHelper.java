// Stand-in for com.baidu.swan.apps.view.Immersion.SwanAppImmersionHelper of Baidu's swan (smart
// program) runtime (no registry serves it): called members only. Moves a page's action bar below
// the status bar by a top margin.
package com.baidu.swan.apps.view.Immersion;

import android.view.ViewGroup;

import com.baidu.swan.apps.core.fragment.SwanAppBaseFragment;
import com.baidu.swan.apps.view.SwanAppActionBar;

public class SwanAppImmersionHelper {
    public void setActionBarTopMargin(SwanAppBaseFragment fragment, int topMargin) {
        SwanAppActionBar actionBar = fragment.getSwanAppActionBar();
        if (actionBar != null && actionBar.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) actionBar.getLayoutParams()).topMargin = topMargin;
            actionBar.requestLayout();
        }
    }
}
