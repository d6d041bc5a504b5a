// Stand-in for com.baidu.swan.apps.filemanage.Stats of Baidu's swan (smart program) runtime (no
// registry serves it): called members only. What stat found for a file or directory.
package com.baidu.swan.apps.filemanage;

import org.json.JSONException;
import org.json.JSONObject;

public class Stats {
    public long size;
    public long lastModifiedTime;
    public boolean isDirectory;

    public JSONObject toJSONObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("size", size);
            json.put("lastModifiedTime", lastModifiedTime);
            json.put("isDirectory", isDirectory);
            json.put("isFile", !isDirectory);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }
}
