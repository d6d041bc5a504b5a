// Stand-in for com.baidu.swan.apps.res.ui.FullScreenFloatViewManager of Baidu's swan (smart program)
// runtime (no registry serves it): called members only; puts a floating button into a view.
package com.baidu.swan.apps.res.ui;

import android.app.Activity;
import android.view.ViewGroup;

public final class FullScreenFloatViewManager {
    private FullScreenFloatViewManager() {
    }

    public static FullScreenFloatView addFloatView(Activity activity, ViewGroup parent, int type) {
        FullScreenFloatView view = new FullScreenFloatView(activity);
        if (parent != null) {
            parent.addView(view);
        }
        return view;
    }
}
