// Stand-in for com.baidu.swan.game.ad.entity.AdPortraitVideoInfo of Baidu's swan game ad library (no
// registry serves it): called members only; the app a portrait video ad promotes, read from the
// ad's JSON. The button's logo, animation steps, video,
// landing and cost urls and monitor urls come from the ad service, which is absent: none.
package com.baidu.swan.game.ad.entity;

import com.baidu.swan.game.ad.maxview.TransitionItem;

import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

public class AdPortraitVideoInfo {
    private final String appName;
    private final String tit;
    private final String icon;

    public AdPortraitVideoInfo(JSONObject ad) {
        appName = ad.optString("app_name");
        tit = ad.optString("tit");
        icon = ad.optString("icon");
    }

    public String getAppName() {
        return appName;
    }

    public String getTit() {
        return tit;
    }

    public String getIcon() {
        return icon;
    }

    public String getBtnLogo() {
        return null;
    }

    public List<TransitionItem> getTransitions() {
        return Collections.emptyList();
    }

    public String getVurl() {
        return null;
    }

    public String getVideoPoster() {
        return null;
    }

    public String getSurl() {
        return null;
    }

    public String getCostUrl() {
        return null;
    }

    public List<String> getMons() {
        return Collections.emptyList();
    }
}
