// Stand-in for com.baidu.swan.apps.api.module.baijiahao.BaijiahaoInfoData of Baidu's swan (smart
// program) runtime (no registry serves it): called members only. An author's public data, read from
// the service's "data" object under the names the API hands on; the data type asked for is not read.
package com.baidu.swan.apps.api.module.baijiahao;

import org.json.JSONObject;

public class BaijiahaoInfoData {
    public String name;
    public String avatar;
    public String vIcon;
    public String authIntroduction;
    public boolean followed;
    public String fansCount;
    public String likeCount;
    public int homePageType;
    public String homePageUrl;

    public static BaijiahaoInfoData parseFromJson(JSONObject data, int dataType) {
        if (data == null) {
            return null;
        }
        BaijiahaoInfoData info = new BaijiahaoInfoData();
        info.name = data.optString("name");
        info.avatar = data.optString("avatar");
        info.vIcon = data.optString("icon");
        info.authIntroduction = data.optString("authIntroduction");
        info.followed = data.optBoolean("followed");
        info.fansCount = data.optString("fansCount");
        info.likeCount = data.optString("likeCount");
        info.homePageType = data.optInt("homePageType");
        info.homePageUrl = data.optString("homePageUrl");
        return info;
    }
}
