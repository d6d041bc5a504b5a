/*
 * Reads the bundled plugin list from the asset "plugins-builtin.json", parses it as a JSON array,
 * and passes each usable entry to the callback as a PluginInfo. Entries that are null, have an
 * empty name, or whose PluginInfo fails match() are skipped. Any failure while opening or parsing
 * is swallowed, so the caller only sees fewer callbacks.
 */
package app.core;

import android.content.Context;
import android.text.TextUtils;

import app.core.PluginRegistry.PluginInfoCallback;

import com.qihoo360.replugin.model.PluginInfo;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BuiltinPluginLoader {

    public final static void loadFromAssets(Context context, PluginInfoCallback callback) {
        InputStream is = null;
        try {
            is = context.getAssets().open("plugins-builtin.json");
            parseBuiltinJson(is, callback);
        } catch (Throwable e) {
        }
        // Runs after the try whether or not parsing failed; if open() threw, is is still null
        // here.
        IoUtils.closeQuietly(is);
    }

    //解析内置插件json
    public static final void parseBuiltinJson(InputStream in, PluginInfoCallback callback) throws IOException, JSONException {
        String jsonData = TextStreams.readString(in, Charsets.UTF_8);
        JSONArray arr = new JSONArray(jsonData);
        JSONObject obj;
        PluginInfo info;
        for (int i = 0; i < arr.length(); i++) {
            obj = arr.getJSONObject(i);
            // getString throws JSONException when "name" is absent, which ends the whole loop
            // rather than skipping one entry.
            if (obj == null || TextUtils.isEmpty(obj.getString("name"))) {
                continue;
            }

            info = PluginInfo.buildFromBuiltInJson(obj);

            if (!info.match()) {
                continue;
            }
            callback.onPluginFound(info);
        }
    }

}
