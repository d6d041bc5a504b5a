// Stand-in for com.baidu.swan.game.ad.entity.AdElementInfo of Baidu's swan game ad library (no
// registry serves it): called members only; one ad's content, read from the ad's JSON.
package com.baidu.swan.game.ad.entity;

import org.json.JSONObject;

public class AdElementInfo {
    private final String title;
    private final String appName;
    private final String pictureUrl;
    private final int actionType;

    public AdElementInfo(JSONObject ad) {
        title = ad.optString("title");
        appName = ad.optString("app_name");
        pictureUrl = ad.optString("picture_url");
        actionType = ad.optInt("action_type");
    }

    public String getTitle() {
        return title;
    }

    public String getAppName() {
        return appName;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public int getActionType() {
        return actionType;
    }
}
