/*
 * Holds one tab's page path, label, and normal and selected icon paths, filled from a JSON object
 * by fromJson.
 */
package app.core;

import org.json.JSONObject;

public class TabItem {

    public String pagePath;
    public String text;
    public String iconPath;
    public String selectedIconPath;

    /**
     * optString yields an empty string for an absent key, so a missing entry leaves a field empty
     * rather than failing. A null obj throws NullPointerException.
     */
    public static TabItem fromJson(JSONObject obj) {
        TabItem tab = new TabItem();
        tab.pagePath = obj.optString("pagePath");
        tab.iconPath = obj.optString("iconPath");
        tab.text = obj.optString("text");
        tab.selectedIconPath = obj.optString("selectedIconPath");
        return tab;
    }

    public String getIconPath() {
        return iconPath;
    }

    public String getPagePath() {
        return pagePath;
    }

    public String getSelectedIconPath() {
        return selectedIconPath;
    }

    public String getText() {
        return text;
    }
}
