package app.core;

import android.graphics.Color;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** The manifest's "tabBar" section: text colour and sizes, background and the tabs ("list"). */
public class TabBarConfig {
    public int fontColor = Color.BLACK;
    public int fontSize;
    public int iconSize;
    public String backgroundColor;
    public List<TabItem> items;

    /** Null when the manifest has no tab bar. */
    public static TabBarConfig parse(JSONObject obj) {
        if (obj == null) {
            return null;
        }
        TabBarConfig config = new TabBarConfig();
        String color = obj.optString("fontColor");
        if (!TextUtils.isEmpty(color)) {
            try {
                config.fontColor = Color.parseColor(color);
            } catch (IllegalArgumentException e) {
                // keeps the default colour
            }
        }
        config.fontSize = obj.optInt("fontSize");
        config.iconSize = obj.optInt("iconSize");
        config.backgroundColor = obj.optString("backgroundColor");
        config.items = new ArrayList<>();
        JSONArray list = obj.optJSONArray("list");
        if (list != null) {
            for (int i = 0; i < list.length(); i++) {
                JSONObject item = list.optJSONObject(i);
                if (item != null) {
                    config.items.add(TabItem.fromJson(item));
                }
            }
        }
        return config;
    }

    public int getFontColor() {
        return fontColor;
    }

    public int getFontSize() {
        return fontSize;
    }

    public int getIconSize() {
        return iconSize;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public List<TabItem> getItems() {
        return items;
    }
}
