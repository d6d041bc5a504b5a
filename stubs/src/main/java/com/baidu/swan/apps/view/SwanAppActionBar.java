// Stand-in for com.baidu.swan.apps.view.SwanAppActionBar of Baidu's swan (smart program) runtime (no
// registry serves it): called members only. A page's action bar; its right zone (menu) can be shown
// or hidden and faded.
package com.baidu.swan.apps.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class SwanAppActionBar extends FrameLayout {
    private boolean mRightZoneShown = true;
    private float mRightMenuAlpha = 1f;
    private View.OnClickListener mRightExitListener;

    public SwanAppActionBar(Context context) {
        super(context);
    }

    public void switchRightZone(boolean show) {
        mRightZoneShown = show;
    }

    public void setRightMenuAlpha(float alpha) {
        mRightMenuAlpha = alpha;
    }

    /** The right zone's menu look; the bar draws no buttons here. */
    public void setRightMenuStyle() {
    }

    public void setRightExitOnClickListener(View.OnClickListener listener) {
        mRightExitListener = listener;
    }
}
