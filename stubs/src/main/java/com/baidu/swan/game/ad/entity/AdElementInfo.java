// Stand-in for com.baidu.swan.game.ad.entity.AdElementInfo of Baidu's swan game ad library (no
// registry serves it): called members only; one ad's content, read from the ad's JSON.
package com.baidu.swan.game.ad.entity;

import org.json.JSONObject;

public class AdElementInfo {
    private final String title;
    private final String appName;
    private final String pictureUrl;
    private final int actionType;
    private final String iconUrl;
    private final String description;
    private final String bannerHtml;
    private final String endFrameUrl;
    private final String endFrameHtml;
    private final int rewardTime;
    private final int skipTime;

    public AdElementInfo(JSONObject ad) {
        title = ad.optString("title");
        appName = ad.optString("app_name");
        pictureUrl = ad.optString("picture_url");
        actionType = ad.optInt("action_type");
        iconUrl = ad.optString("icon_url");
        description = ad.optString("description");
        bannerHtml = ad.optString("banner_html");
        endFrameUrl = ad.optString("end_frame_url");
        endFrameHtml = ad.optString("end_frame_html");
        rewardTime = ad.optInt("reward_time");
        skipTime = ad.optInt("skip_time");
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

    public String getIconUrl() {
        return iconUrl;
    }

    public String getDescription() {
        return description;
    }

    public String getBannerHtml() {
        return bannerHtml;
    }

    public String getEndFrameUrl() {
        return endFrameUrl;
    }

    public String getEndFrameHtml() {
        return endFrameHtml;
    }

    public int getRewardTime() {
        return rewardTime;
    }

    public int getSkipTime() {
        return skipTime;
    }
}
