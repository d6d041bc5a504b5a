/*
 * Mutable holder for one tab entry: the page it opens and that page's parameters, its label, its
 * icon paths and URIs for the normal and selected states, and whether it is selected. It has no
 * logic, and because the fields are public, both the setters and direct assignment change them.
 */
package app.core;

import android.net.Uri;

public class TabItemInfo {
    public static final String KEY_ICON_PATH = "iconPath";
    public static final String KEY_INDEX = "index";
    public static final String KEY_PAGE_PARAMS = "pageParams";
    public static final String KEY_PAGE_PATH = "pagePath";
    public static final String KEY_SELECTED_ICON_PATH = "selectedIconPath";
    public static final String KEY_TEXT = "text";

    public String pagePath;
    public String iconPath;
    public String selectedIconPath;
    public String text;
    /**
     * The URI fields are set separately from the path fields: setting iconPath does not change
     * iconUri, and the same holds for the selected pair.
     */
    public Uri iconUri;
    public Uri selectedIconUri;
    public String pageParams;

    /**
     * False until setSelected is called.
     */
    public boolean selected;

    public TabItemInfo() {

    }

    public String getIconPath() {
        return iconPath;
    }

    public Uri getIconUri() {
        return iconUri;
    }

    public String getPageParams() {
        return pageParams;
    }

    public String getPagePath() {
        return pagePath;
    }

    public String getSelectedIconPath() {
        return selectedIconPath;
    }

    public Uri getSelectedIconUri() {
        return selectedIconUri;
    }

    public String getText() {
        return text;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public void setIconUri(Uri iconUri) {
        this.iconUri = iconUri;
    }

    public void setPageParams(String pageParams) {
        this.pageParams = pageParams;
    }

    public void setPagePath(String pagePath) {
        this.pagePath = pagePath;
    }

    public void setSelectedIconPath(String selectedIconPath) {
        this.selectedIconPath = selectedIconPath;
    }

    public void setSelectedIconUri(Uri selectedIconUri) {
        this.selectedIconUri = selectedIconUri;
    }

    public void setText(String text) {
        this.text = text;
    }
}
