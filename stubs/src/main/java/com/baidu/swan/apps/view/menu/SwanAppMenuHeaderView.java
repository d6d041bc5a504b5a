// Stand-in for com.baidu.swan.apps.view.menu.SwanAppMenuHeaderView of Baidu's swan (smart program)
// runtime (no registry serves it): called members only. The tool menu's header; its attention
// (favourite) button shows whether the app is a favourite.
package com.baidu.swan.apps.view.menu;

import android.content.Context;
import android.widget.FrameLayout;

public class SwanAppMenuHeaderView extends FrameLayout {
    public SwanAppMenuHeaderView(Context context) {
        super(context);
    }

    public void setAttentionBtnStates(boolean favorite) {
        setSelected(favorite);
    }
}
