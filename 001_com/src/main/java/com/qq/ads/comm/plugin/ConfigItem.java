/*
 * Holds four strings and an int type, all filled from a JSONObject by ConfigItemParser.parse in
 * the constructor and then exposed through read-only getters. The fields are package-private so
 * that parser can set them.
 */
package com.qq.ads.comm.plugin;

import org.json.JSONObject;

/**
 * 用于表示配置项的类，支持从 JSON 对象构造。
 */
public class ConfigItem {
    String description;
    String icon;
    String title;
    String url;

    public ConfigItem(JSONObject jsonObject) {
        ConfigItemParser.parse(this, jsonObject);
    }

    public String getTitle() {
        return this.title;
    }

    public String getDescription() {
        return this.description;
    }

    public String getUrl() {
        return this.url;
    }

    public String getIcon() {
        return this.icon;
    }

    public int getType() {
        return this.type;
    }

    int type;
}
