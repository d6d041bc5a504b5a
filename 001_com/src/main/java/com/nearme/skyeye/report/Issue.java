package com.nearme.skyeye.report;

import org.json.JSONObject;

/**
 * One finding of a SkyEye monitor (a slow startup, a leaked page, a storage report): its tag, its
 * type and the JSON content that is reported.
 */
public class Issue {
    private Integer type;
    private String tag;
    private JSONObject content;

    public Issue() {
        this.content = new JSONObject();
    }

    public Issue(int type) {
        this();
        this.type = type;
    }

    public Issue(JSONObject content) {
        this.content = content == null ? new JSONObject() : content;
    }

    public Integer getType() {
        return type;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public JSONObject getContent() {
        return content;
    }

    public void setContent(JSONObject content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "Issue{tag=" + tag + ", type=" + type + ", content=" + content + "}";
    }
}
