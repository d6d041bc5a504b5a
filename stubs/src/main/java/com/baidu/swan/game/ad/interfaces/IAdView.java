// Stand-in for com.baidu.swan.game.ad.interfaces.IAdView of Baidu's swan game ad SDK (no registry
// serves it): called members only; the ad's host view, which holds the ad's web page.
package com.baidu.swan.game.ad.interfaces;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.swan.game.ad.entity.AdPortraitVideoInfo;

import org.json.JSONObject;

public interface IAdView {
    void addWebView(Context context, FrameLayout container, AdPortraitVideoInfo adInfo);

    int getWebViewScrollY();

    void openAdLandingPage(String url, JSONObject extra);

    String getSlaveId();

    void removeView(View view);
}
