// Stand-in for com.baidu.swan.game.ad.view.InteractiveEndFrameView of Baidu's swan game ad SDK (no
// registry serves it): called members only. Shows an ad's interactive end frame page; the ad web
// renderer is absent, so it is an empty frame.
package com.baidu.swan.game.ad.view;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.baidu.swan.game.ad.entity.AdElementInfo;

public class InteractiveEndFrameView extends FrameLayout {
    public InteractiveEndFrameView(Context context) {
        super(context);
    }

    public void addWebView(AdElementInfo info, RelativeLayout parent) {
    }

    public void destroy() {
        removeAllViews();
    }
}
