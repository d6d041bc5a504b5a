package app.core;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The subpackages a web app's manifest declares: each one's name, root folder ("resource") and
 * standalone flag, with the router's pages that lie in its root.
 */
public class SubpackageConfig {

    /** Null when the manifest declares no subpackages. */
    public static List<SubpackageInfo> parseList(String pkg, JSONArray subpackages, Map<String, PageConfig> pages,
                                                 PageConfig entryPage) {
        if (subpackages == null) {
            return null;
        }
        List<SubpackageInfo> infos = new ArrayList<>();
        for (int i = 0; i < subpackages.length(); i++) {
            JSONObject json = subpackages.optJSONObject(i);
            if (json == null) {
                continue;
            }
            String root = json.optString("resource");
            List<SubpackageInfo.PageInfo> pageInfos = new ArrayList<>();
            if (pages != null && !root.isEmpty()) {
                for (PageConfig page : pages.values()) {
                    if (page.getPath() != null && page.getPath().startsWith(root)) {
                        pageInfos.add(new SubpackageInfo.PageInfo(page.getName(), page.getPath()));
                    }
                }
            }
            infos.add(new SubpackageInfo(json.optString("name"), null, null, json.optBoolean("standalone", false),
                    root, pageInfos, 0));
        }
        return infos;
    }
}
