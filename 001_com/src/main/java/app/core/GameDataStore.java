/*
 * Keeps a list of game records as one JSON array string under the "content" key of the parameter
 * map it wraps, using the inherited getString and putString. saveGameDataList turns each GameData
 * into a JSON object with the KEY_ constants and writes the array. getGameDataList reads the
 * string back and parses each element with the same keys. Because toJson omits null strings and
 * parseGameData reads a missing string as empty, a record with a null name comes back with "" and
 * is no longer equal to the original.
 */
package app.core;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameDataStore extends ParamsHolder {
    public static final String KEY_FROM = "from";
    public static final String KEY_APP_ID = "app_id";
    public static final String KEY_NAME = "name";
    public static final String KEY_PKG = "pkg";
    public static final String KEY_ICON = "icon";
    public static final String KEY_RELEASE_TIME = "release_time";
    public static final String KEY_LIFECYCLE = "lifecycle";
    public static final String KEY_HANDLED = "handled";

    /**
     * One game record. equals and hashCode compare all eight fields, so two records match only
     * when every string, number and flag is the same.
     */
    public static class GameData implements Cloneable {

        public static final String TYPE_GC = "gc";
        public static final String TYPE_BOOKED = "booked"; //已预约
        public static final String TYPE_PUBLISHED = "published"; //已发布
        public static final String TYPE_INSTALLED = "installed"; //已安装


        public String from;
        public String pkg;
        public String name;
        public String icon;
        public long appId;
        public long releaseTime;
        public String lifecycle;
        public boolean handled;

        /**
         * Shallow copy through Object.clone. The fields are primitives and Strings, so the copy
         * shares nothing mutable with the original.
         */
        @Override
        public GameData clone() {
            try {
                return (GameData) super.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            GameData gameData = (GameData) o;
            return appId == gameData.appId && releaseTime == gameData.releaseTime && handled == gameData.handled && Objects.equals(from, gameData.from)
                    && Objects.equals(name, gameData.name)
                    && Objects.equals(pkg, gameData.pkg)
                    && Objects.equals(icon, gameData.icon)
                    && Objects.equals(lifecycle, gameData.lifecycle);
        }

        @Override
        public int hashCode() {
            return Objects.hash(from, appId, name, pkg, icon, releaseTime, lifecycle, handled);
        }

        @Override
        public String toString() {
            return "GameData{" +
                    "from='" + from + '\'' +
                    ", appId=" + appId +
                    ", name='" + name + '\'' +
                    ", pkg='" + pkg + '\'' +
                    ", icon='" + icon + '\'' +
                    ", releaseTime=" + releaseTime +
                    ", lifecycle='" + lifecycle + '\'' +
                    ", handled=" + handled +
                    '}';
        }
    }

    public GameDataStore(Map<String, Object> params) {
        super(params);
    }

    public static GameDataStore create(Map<String, Object> map) {
        return new GameDataStore(map);
    }

    /**
     * Missing keys give defaults rather than errors: "" for strings, 0 for appId and releaseTime,
     * false for handled. A null object yields null.
     */
    public GameData parseGameData(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        GameData data = new GameData();
        data.from = jsonObject.optString(KEY_FROM);
        data.appId = jsonObject.optLong(KEY_APP_ID);
        data.name = jsonObject.optString(KEY_NAME);
        data.pkg = jsonObject.optString(KEY_PKG);
        data.icon = jsonObject.optString(KEY_ICON);
        data.releaseTime = jsonObject.optLong(KEY_RELEASE_TIME);
        data.lifecycle = jsonObject.optString(KEY_LIFECYCLE);
        data.handled = jsonObject.optBoolean(KEY_HANDLED);
        return data;
    }

    public List<GameData> getGameDataList() {
        String content = getString("content", "");
        // A missing or empty "content" value returns null rather than an empty list.
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        // entries parsed before a JSON error are still returned
        List<GameData> list = null;
        try {
            // A malformed string fails in this constructor, before the list exists, so the method
            // then returns null; optJSONObject inside the loop does not throw.
            JSONArray array = new JSONArray(content);
            list = new ArrayList<>(array.length());
            for (int i = 0; i < array.length(); i++) {
                // An element that is not an object is kept as a null entry, so later entries
                // survive.
                list.add(parseGameData(array.optJSONObject(i)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * putOpt skips null values, so a null string field leaves its key out, while the two longs and
     * the boolean are always written.
     */
    public JSONObject toJson(GameData data) {
        if (data == null) {
            return null;
        }
        JSONObject object = new JSONObject();
        try {
            object.putOpt(KEY_FROM, data.from);
            object.putOpt(KEY_APP_ID, data.appId);
            object.putOpt(KEY_NAME, data.name);
            object.putOpt(KEY_PKG, data.pkg);
            object.putOpt(KEY_ICON, data.icon);
            object.putOpt(KEY_RELEASE_TIME, data.releaseTime);
            object.putOpt(KEY_LIFECYCLE, data.lifecycle);
            object.putOpt(KEY_HANDLED, data.handled);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    public GameDataStore saveGameDataList(List<GameData> dataList) {
        // A null or empty list returns without writing, so it cannot clear content saved earlier.
        // Returning this lets calls be chained.
        if (dataList == null || dataList.isEmpty()) {
            return this;
        }
        JSONArray array = new JSONArray();
        for (GameData data : dataList) {
            array.put(toJson(data));
        }
        putString("content", array.toString());
        return this;
    }
}
