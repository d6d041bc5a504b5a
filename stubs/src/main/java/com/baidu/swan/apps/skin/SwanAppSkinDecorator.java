// Stand-in for com.baidu.swan.apps.skin.SwanAppSkinDecorator of Baidu's swan (smart program) runtime
// (no registry serves it): called members only. Lays a dim cover over a view in night mode.
package com.baidu.swan.apps.skin;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

public class SwanAppSkinDecorator {
    private View mCover;

    public void decorateNightModeCover(View view) {
        if (!(view instanceof ViewGroup) || mCover != null) {
            return;
        }
        mCover = new View(view.getContext());
        mCover.setBackgroundColor(Color.argb(0x80, 0, 0, 0));
        ((ViewGroup) view).addView(mCover, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void removeNightModeCover(View view) {
        if (view instanceof ViewGroup && mCover != null) {
            ((ViewGroup) view).removeView(mCover);
            mCover = null;
        }
    }
}
