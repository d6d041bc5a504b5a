// Stand-in for com.baidu.swan.game.ad.view.RewardLoadWebView of Baidu's swan game ad SDK (no
// registry serves it): called members only. Shows an ad's html banner or end frame; the ad web
// renderer is absent, so it is an empty frame.
package com.baidu.swan.game.ad.view;

import android.content.Context;
import android.widget.FrameLayout;

import com.baidu.swan.game.ad.entity.AdElementInfo;
import com.baidu.swan.game.ad.jsbridge.BaseHtmlBridgeHandler;

public class RewardLoadWebView extends FrameLayout {
    public RewardLoadWebView(Context context) {
        super(context);
    }

    public void addWebView(String type, AdElementInfo info, BaseHtmlBridgeHandler handler) {
    }

    public void destroy() {
        removeAllViews();
    }
}
