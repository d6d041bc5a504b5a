/*
 * Reads a game's JSON configuration and answers typed queries about it, substituting defaults when
 * a key is missing. Both constructors leave _gameConfigJson non-null, so every getter can use the
 * opt methods directly. Missing strings become empty strings and missing list settings become
 * empty arrays. Orientation and permissions accept either a current key or an older compatible
 * key.
 */
package com.nearme.instant.minigame.game;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.nearme.instant.minigame.game.utils.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class GameConfig implements InstantGameConfigV2 {

    private JSONObject _gameConfigJson;

    private static final String _TAG = "GameConfig";

    private static final String _GAME_CONFIG_RUNTIME_VERSION = "runtimeVersion";

    private static final String _GAME_CONFIG_PERMISSIONS = "permission";

    /**
     * Older spelling, read when the "permission" object is absent; it holds an array of objects
     * whose "origin" values name the permissions.
     */
    public static final String _GAME_CONFIG_PERMISSIONS_COMPATIBLE = "permissions";

    public static final String _GAME_CONFIG_PERMISSIONS_ORIGIN = "origin";

    public static final String _GAME_CONFIG_ICON = "icon";

    public static final String _GAME_CONFIG_NAME = "name";

    public static final String _GAME_CONFIG_PACKAGE = "package";

    public static final String _GAME_CONFIG_VERSION_CODE = "versionCode";

    public static final String _GAME_CONFIG_VERSION_NAME = "versionName";

    private static final String _GAME_CONFIG_NETWORK_TIMEOUT = "networkTimeout";

    /**
     * Every timeout default is 60000. getNetworkTimeout returns these when the named key or the
     * whole networkTimeout object is missing.
     */
    private static final int _GAME_CONFIG_NETWORK_TIMEOUT_REQUEST_DEFAULT = 60000;

    private static final int _GAME_CONFIG_NETWORK_TIMEOUT_UPLOAD_DEFAULT = 60000;

    private static final int _GAME_CONFIG_NETWORK_TIMEOUT_DOWNLOAD_DEFAULT = 60000;

    private static final int _GAME_CONFIG_NETWORK_TIMEOUT_WEB_SOCKET_DEFAULT = 60000;

    private static final String _GAME_CONFIG_SHOW_STATUS_BAR = "showStatusBar";

    private static final String _GAME_CONFIG_SUBPACKAGES = "subpackages";

    private static final String _GAME_CONFIG_WORKERS = "workers";

    private static final String _GAME_CONFIG_PLUGINS = "plugins";

    public static final String _GAME_CONFIG_FEATURES = "features";

    public static final String _GAME_CONFIG_MIN_PLATFORM_VERSION = "minPlatformVersion";

    private static final String _GAME_CONFIG_ORIENTATION = "deviceOrientation";

    /**
     * Older key consulted by deviceOrientation when "deviceOrientation" is missing or empty.
     */
    public static final String _GAME_CONFIG_ORIENTATION_COMPATIBLE = "orientation";

    /**
     * Flattens one level. Each value is stored as its string form via optString, so nested objects
     * or arrays end up as JSON text and numbers as decimal text. Null input yields null.
     */
    private Bundle _jsonToBundle(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        Bundle bundle = new Bundle();
        Iterator<String> iterable = jsonObject.keys();
        while (iterable.hasNext()) {
            String key = iterable.next();
            bundle.putString(key, jsonObject.optString(key));
        }
        return bundle;
    }

    /**
     * Starts with an empty object, so every getter returns its default.
     */
    public GameConfig() {
        _gameConfigJson = new JSONObject();
    }

    /**
     * Throws FileNotFoundException when the file is missing and JSONException when readJsonFile
     * returns null, so a constructed object always holds parsed JSON.
     */
    public GameConfig(@NonNull File configFile) throws Exception {
        if (!configFile.exists()) {
            throw new FileNotFoundException(configFile.getAbsolutePath());
        }
        _gameConfigJson = FileUtils.readJsonFile(configFile);
        if (_gameConfigJson == null) {
            throw new JSONException(configFile.getAbsolutePath());
        }
    }

    @Override
    public String deviceOrientation() {
        // An empty value falls back to the "orientation" key; if both are empty, the result is an
        // empty string.
        String result = _gameConfigJson.optString(_GAME_CONFIG_ORIENTATION, "");
        if (TextUtils.isEmpty(result)) {
            result = _gameConfigJson.optString(_GAME_CONFIG_ORIENTATION_COMPATIBLE, "");
        }
        return result;
    }

    @Override
    public String getIcon() {
        return _gameConfigJson.optString(_GAME_CONFIG_ICON);
    }

    @Override
    public String getInfo(String name) {
        // Raw lookup of any top-level key. A missing key gives an empty string, and a non-string
        // value gives its text form.
        return _gameConfigJson.optString(name);
    }

    @Override
    public String getMinPlatformVersion() {
        return _gameConfigJson.optString(_GAME_CONFIG_MIN_PLATFORM_VERSION);
    }

    @Override
    public String getName() {
        return _gameConfigJson.optString(_GAME_CONFIG_NAME);
    }

    @Override
    public int getNetworkTimeout(@NonNull String timeoutName) {
        JSONObject jsonObject = _gameConfigJson.optJSONObject(_GAME_CONFIG_NETWORK_TIMEOUT);
        // Looks up timeoutName inside networkTimeout. With {"networkTimeout":{"request":5000}},
        // "request" gives 5000 while "uploadFile" gives 60000. A value that can't be read as a
        // number also falls back to the default, and an unknown name gives -1.
        switch (timeoutName) {
            case "connectSocket":
                if (jsonObject == null) {
                    return _GAME_CONFIG_NETWORK_TIMEOUT_WEB_SOCKET_DEFAULT;
                }
                return jsonObject.optInt(timeoutName, _GAME_CONFIG_NETWORK_TIMEOUT_WEB_SOCKET_DEFAULT);
            case "request":
                if (jsonObject == null) {
                    return _GAME_CONFIG_NETWORK_TIMEOUT_REQUEST_DEFAULT;
                }
                return jsonObject.optInt(timeoutName, _GAME_CONFIG_NETWORK_TIMEOUT_REQUEST_DEFAULT);
            case "uploadFile":
                if (jsonObject == null) {
                    return _GAME_CONFIG_NETWORK_TIMEOUT_UPLOAD_DEFAULT;
                }
                return jsonObject.optInt(timeoutName, _GAME_CONFIG_NETWORK_TIMEOUT_UPLOAD_DEFAULT);
            case "downloadFile":
                if (jsonObject == null) {
                    return _GAME_CONFIG_NETWORK_TIMEOUT_DOWNLOAD_DEFAULT;
                }
                return jsonObject.optInt(timeoutName, _GAME_CONFIG_NETWORK_TIMEOUT_DOWNLOAD_DEFAULT);
            default:
                Log.e(_TAG, "invalid timeout type");
                return -1;
        }
    }

    @Override
    public String getPackage() {
        return _gameConfigJson.optString(_GAME_CONFIG_PACKAGE);
    }

    @Override
    public String getVersionCode() {
        return _gameConfigJson.optString(_GAME_CONFIG_VERSION_CODE);
    }

    @Override
    public String getVersionName() {
        return _gameConfigJson.optString(_GAME_CONFIG_VERSION_NAME);
    }

    @Override
    public Bundle permissions() {
        // The object form wins and is flattened as is. Otherwise each array item's origin becomes
        // a key with an empty value: [{"origin":"camera"}] gives camera="". Items that aren't
        // objects are skipped, and an item without origin adds the key "". Returns null when
        // neither form is present or the array is empty.
        JSONObject jsonObject = _gameConfigJson.optJSONObject(_GAME_CONFIG_PERMISSIONS);
        if (jsonObject != null) {
            return _jsonToBundle(jsonObject);
        }
        JSONArray jsonArray = _gameConfigJson.optJSONArray(_GAME_CONFIG_PERMISSIONS_COMPATIBLE);
        if (jsonArray != null && jsonArray.length() > 0) {
            Bundle bundle = new Bundle();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject item = jsonArray.optJSONObject(i);
                if (item != null) {
                    bundle.putString(item.optString(_GAME_CONFIG_PERMISSIONS_ORIGIN), "");
                }
            }
            return bundle;
        }
        return null;
    }

    @Override
    public Bundle[] plugins() {
        // Each plugin whose value is an object becomes one Bundle: the plugin key under "name"
        // plus its fields as strings. {"a":{"version":"1"}} gives name=a, version=1. Because
        // fields are copied after "name", a field called name replaces the plugin key. Entries
        // that aren't objects are dropped.
        JSONObject jsonObject = _gameConfigJson.optJSONObject(_GAME_CONFIG_PLUGINS);
        if (jsonObject == null) {
            return new Bundle[0];
        }
        List<Bundle> result = new ArrayList<>();
        Iterator<String> iterable = jsonObject.keys();
        while (iterable.hasNext()) {
            String pluginName = iterable.next();
            JSONObject item = jsonObject.optJSONObject(pluginName);
            if (item == null) {
                continue;
            }
            Bundle bundle = new Bundle();
            bundle.putString("name", pluginName);
            Iterator<String> items = item.keys();
            while (items.hasNext()) {
                String key = items.next();
                bundle.putString(key, item.optString(key));
            }
            result.add(bundle);
        }
        return result.toArray(new Bundle[0]);
    }

    @Override
    public String runtimeVersion() {
        return _gameConfigJson.optString(_GAME_CONFIG_RUNTIME_VERSION, "");
    }

    @Override
    public boolean showStatusBar() {
        // Defaults to false when the key is missing or its value can't be read as a boolean.
        return _gameConfigJson.optBoolean(_GAME_CONFIG_SHOW_STATUS_BAR, false);
    }

    @Override
    public Bundle[] subpackages() {
        // Produces one Bundle per array entry, in order. An entry that isn't an object is kept as
        // a null element, because _jsonToBundle returns null for it.
        JSONArray jsonArray = _gameConfigJson.optJSONArray(_GAME_CONFIG_SUBPACKAGES);
        if (jsonArray == null) {
            return new Bundle[0];
        }
        List<Bundle> result = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            result.add(_jsonToBundle(jsonObject));
        }
        return result.toArray(new Bundle[0]);
    }

    @Override
    public String[] workers() {
        // The setting is read as one string, so the result has at most one element. An array value
        // would come back as its JSON text in that single element.
        String workers = _gameConfigJson.optString(_GAME_CONFIG_WORKERS, "");
        if (TextUtils.isEmpty(workers)) {
            return new String[0];
        }
        return new String[]{workers};
    }

}
