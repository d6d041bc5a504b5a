package app.core;

import org.json.JSONObject;

import java.util.List;

/**
 * A subpackage of a quick app as the server describes it: where to download it, whether it runs
 * standalone, its root path and its pages.
 */
public class SubpackageInfo {
    public final String name;
    public final String url;
    public final String downloadUrl;
    public final boolean standalone;
    public final String rootPath;
    public final List<PageInfo> pageInfos;
    public final long size;
    /** The sub-package's card type (statistics read it; nothing fills it yet). */
    public String type;

    public SubpackageInfo(String name, String url, String downloadUrl, boolean standalone, String rootPath,
                          List<PageInfo> pageInfos, long size) {
        this.name = name;
        this.url = url;
        this.downloadUrl = downloadUrl;
        this.standalone = standalone;
        this.rootPath = rootPath;
        this.pageInfos = pageInfos;
        this.size = size;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "SubpackageInfo{name=" + name + ", rootPath=" + rootPath + ", size=" + size + "}";
    }

    /**
     * A page of the subpackage: its name and route path.
     */
    public static class PageInfo {
        public final String name;
        public final String path;

        public PageInfo(String name, String path) {
            this.name = name;
            this.path = path;
        }

        public static PageInfo parse(JSONObject json) {
            return new PageInfo(json.optString("name"), json.optString("path"));
        }
    }
}
