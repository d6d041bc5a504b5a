package org.brivirel.render.jsruntime.serialize;

import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A key-value object passed between the JS side and native code without going through JSON
 * text. The get methods throw when the key is missing or has another type; the opt methods give
 * a default instead.
 */
public interface SerializeObject {

    Object get(String key) throws SerializeException;

    Object opt(String key);

    String getString(String key) throws SerializeException;

    String optString(String key);

    String optString(String key, String defaultValue);

    int getInt(String key) throws SerializeException;

    int optInt(String key);

    int optInt(String key, int defaultValue);

    long getLong(String key) throws SerializeException;

    long optLong(String key);

    long optLong(String key, long defaultValue);

    double getDouble(String key) throws SerializeException;

    double optDouble(String key);

    double optDouble(String key, double defaultValue);

    boolean getBoolean(String key) throws SerializeException;

    boolean optBoolean(String key);

    boolean optBoolean(String key, boolean defaultValue);

    SerializeObject getSerializeObject(String key) throws SerializeException;

    SerializeObject optSerializeObject(String key);

    SerializeArray getSerializeArray(String key) throws SerializeException;

    SerializeArray optSerializeArray(String key);

    JSONObject getJSONObject(String key) throws SerializeException;

    JSONObject optJSONObject(String key);

    JSONArray getJSONArray(String key) throws SerializeException;

    JSONArray optJSONArray(String key);

    SerializeObject put(String key, int value);

    SerializeObject put(String key, long value);

    SerializeObject put(String key, double value);

    SerializeObject put(String key, boolean value);

    SerializeObject put(String key, String value);

    SerializeObject put(String key, SerializeObject value);

    SerializeObject put(String key, SerializeArray value);

    SerializeObject put(String key, Object value);

    Object remove(String key);

    boolean has(String key);

    Set<String> keySet();

    int length();

    Map<String, Object> toMap();

    JSONObject toJSONObject();
}
