// Stand-in for com.baidu.swan.apps.setting.oauth.ScopeInfo of Baidu's swan (smart program) runtime (no
// registry serves it): called members only. One permission scope the auth dialog asks for; its detail
// (keyword, link and colours of the detail line) is read from scopeDetailData by parseScopeDetail.
package com.baidu.swan.apps.setting.oauth;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ScopeInfo {
    public String id;
    public String name;
    public String shortName;
    public String explain;
    public String subExplain;
    public String pluginAppName;
    public String pluginIconUrl;
    public String mMultiAuthName;
    public List<ScopeInfo> mMultiAuthScopeList;
    public final List<String> ext = new ArrayList<>();
    public JSONObject scopeDetailData;
    public JSONObject sharedAuthInfo;
    public ScopeDetail scopeDetail;

    public void parseScopeDetail() {
        if (scopeDetailData == null) {
            return;
        }
        ScopeDetail detail = new ScopeDetail();
        detail.keyword = scopeDetailData.optString("keyword");
        detail.keywordColor = scopeDetailData.optString("keyword_color");
        detail.detailUrl = scopeDetailData.optString("detail_url");
        detail.detailText = scopeDetailData.optString("detail_text");
        detail.detailColor = scopeDetailData.optString("detail_color");
        detail.agreements = scopeDetailData.optJSONArray("agreements");
        scopeDetail = detail;
    }

    public JSONObject getSharedAuthInfo() {
        return sharedAuthInfo;
    }

    public static class ScopeDetail {
        public String keyword;
        public String keywordColor;
        public String detailUrl;
        public String detailText;
        public String detailColor;
        public JSONArray agreements;
    }
}
