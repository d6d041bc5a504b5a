// Stand-in for com.baidu.swan.apps.tabbar.controller.SwanAppBottomBarViewController of Baidu's swan
// (smart program) runtime (no registry serves it): called members only; hides and shows a page's
// bottom tab bar.
package com.baidu.swan.apps.tabbar.controller;

import android.view.View;

public class SwanAppBottomBarViewController {
    private final View mBottomTabLayout;

    public SwanAppBottomBarViewController(View bottomTabLayout) {
        mBottomTabLayout = bottomTabLayout;
    }

    public View getBottomTabLayout() {
        return mBottomTabLayout;
    }

    /** Hides the bar; false when there is no bar or it is hidden already. */
    public boolean closeBottomBar(boolean anim) {
        if (mBottomTabLayout == null || mBottomTabLayout.getVisibility() != View.VISIBLE) {
            return false;
        }
        mBottomTabLayout.setVisibility(View.GONE);
        return true;
    }

    public void openBottomBar(boolean anim) {
        if (mBottomTabLayout != null) {
            mBottomTabLayout.setVisibility(View.VISIBLE);
        }
    }
}
