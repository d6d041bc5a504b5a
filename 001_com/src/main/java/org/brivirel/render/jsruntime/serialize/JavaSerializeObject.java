package org.brivirel.render.jsruntime.serialize;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.brivirel.bridge.JSValue;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * SerializeObject kept in a java.util.Map. Nested maps and lists become JavaSerializeObject and
 * JavaSerializeArray as they are read; a JSONObject given to the constructor is copied in the
 * same way.
 */
public class JavaSerializeObject implements SerializeObject {

    private final Map<String, Object> mMap;

    public JavaSerializeObject() {
        mMap = new HashMap<>();
    }

    public JavaSerializeObject(Map<String, ?> map) {
        mMap = new HashMap<>();
        if (map != null) {
            for (Map.Entry<String, ?> entry : map.entrySet()) {
                mMap.put(entry.getKey(), wrap(entry.getValue()));
            }
        }
    }

    public JavaSerializeObject(JSONObject json) {
        mMap = new HashMap<>();
        if (json != null) {
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                mMap.put(key, wrap(json.opt(key)));
            }
        }
    }

    /** Turns maps, lists and JSON values into this package's types; JSON null becomes null. */
    static Object wrap(Object value) {
        if (value == null || value == JSONObject.NULL) {
            return null;
        }
        if (value instanceof SerializeObject || value instanceof SerializeArray) {
            return value;
        }
        if (value instanceof JSONObject) {
            return new JavaSerializeObject((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            return new JavaSerializeArray((JSONArray) value);
        }
        if (value instanceof Map) {
            return new JavaSerializeObject((Map<String, ?>) value);
        }
        if (value instanceof Collection) {
            return new JavaSerializeArray((Collection<?>) value);
        }
        if (value instanceof JSValue && ((JSValue) value).isNull()) {
            // The engine's null marker, as JSObject stores it for a null value.
            return null;
        }
        return value;
    }

    /** The inverse of wrap: plain maps and lists, as the JS engine takes them. */
    static Object unwrap(Object value) {
        if (value instanceof SerializeObject) {
            return ((SerializeObject) value).toMap();
        }
        if (value instanceof SerializeArray) {
            return ((SerializeArray) value).toList();
        }
        return value;
    }

    static Object toJSONValue(Object value) {
        if (value == null) {
            return JSONObject.NULL;
        }
        if (value instanceof SerializeObject) {
            return ((SerializeObject) value).toJSONObject();
        }
        if (value instanceof SerializeArray) {
            return ((SerializeArray) value).toJSONArray();
        }
        return value;
    }

    private Object require(String key) throws SerializeException {
        Object value = mMap.get(key);
        if (value == null) {
            throw new SerializeException("No value for " + key);
        }
        return value;
    }

    private static SerializeException typeMismatch(String key, Object value, String type) {
        return new SerializeException("Value " + value + " at " + key + " of type "
                + value.getClass().getName() + " cannot be converted to " + type);
    }

    @Override
    public Object get(String key) throws SerializeException {
        return require(key);
    }

    @Override
    public Object opt(String key) {
        return mMap.get(key);
    }

    @Override
    public String getString(String key) throws SerializeException {
        Object value = require(key);
        if (value instanceof String) {
            return (String) value;
        }
        return String.valueOf(value);
    }

    @Override
    public String optString(String key) {
        return optString(key, "");
    }

    @Override
    public String optString(String key, String defaultValue) {
        Object value = mMap.get(key);
        return value == null ? defaultValue : String.valueOf(value);
    }

    private Number getNumber(String key) throws SerializeException {
        Object value = require(key);
        if (value instanceof Number) {
            return (Number) value;
        }
        if (value instanceof String) {
            try {
                return Double.valueOf((String) value);
            } catch (NumberFormatException e) {
                throw typeMismatch(key, value, "number");
            }
        }
        throw typeMismatch(key, value, "number");
    }

    private Number optNumber(String key) {
        try {
            return mMap.get(key) == null ? null : getNumber(key);
        } catch (SerializeException e) {
            return null;
        }
    }

    @Override
    public int getInt(String key) throws SerializeException {
        return getNumber(key).intValue();
    }

    @Override
    public int optInt(String key) {
        return optInt(key, 0);
    }

    @Override
    public int optInt(String key, int defaultValue) {
        Number number = optNumber(key);
        return number == null ? defaultValue : number.intValue();
    }

    @Override
    public long getLong(String key) throws SerializeException {
        return getNumber(key).longValue();
    }

    @Override
    public long optLong(String key) {
        return optLong(key, 0L);
    }

    @Override
    public long optLong(String key, long defaultValue) {
        Number number = optNumber(key);
        return number == null ? defaultValue : number.longValue();
    }

    @Override
    public double getDouble(String key) throws SerializeException {
        return getNumber(key).doubleValue();
    }

    @Override
    public double optDouble(String key) {
        return optDouble(key, Double.NaN);
    }

    @Override
    public double optDouble(String key, double defaultValue) {
        Number number = optNumber(key);
        return number == null ? defaultValue : number.doubleValue();
    }

    @Override
    public boolean getBoolean(String key) throws SerializeException {
        Object value = require(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if ("true".equalsIgnoreCase(String.valueOf(value))) {
            return true;
        }
        if ("false".equalsIgnoreCase(String.valueOf(value))) {
            return false;
        }
        throw typeMismatch(key, value, "boolean");
    }

    @Override
    public boolean optBoolean(String key) {
        return optBoolean(key, false);
    }

    @Override
    public boolean optBoolean(String key, boolean defaultValue) {
        try {
            return mMap.get(key) == null ? defaultValue : getBoolean(key);
        } catch (SerializeException e) {
            return defaultValue;
        }
    }

    @Override
    public SerializeObject getSerializeObject(String key) throws SerializeException {
        Object value = require(key);
        if (value instanceof SerializeObject) {
            return (SerializeObject) value;
        }
        throw typeMismatch(key, value, "SerializeObject");
    }

    @Override
    public SerializeObject optSerializeObject(String key) {
        Object value = mMap.get(key);
        return value instanceof SerializeObject ? (SerializeObject) value : null;
    }

    @Override
    public SerializeArray getSerializeArray(String key) throws SerializeException {
        Object value = require(key);
        if (value instanceof SerializeArray) {
            return (SerializeArray) value;
        }
        throw typeMismatch(key, value, "SerializeArray");
    }

    @Override
    public SerializeArray optSerializeArray(String key) {
        Object value = mMap.get(key);
        return value instanceof SerializeArray ? (SerializeArray) value : null;
    }

    @Override
    public JSONObject getJSONObject(String key) throws SerializeException {
        return getSerializeObject(key).toJSONObject();
    }

    @Override
    public JSONObject optJSONObject(String key) {
        SerializeObject value = optSerializeObject(key);
        return value == null ? null : value.toJSONObject();
    }

    @Override
    public JSONArray getJSONArray(String key) throws SerializeException {
        return getSerializeArray(key).toJSONArray();
    }

    @Override
    public JSONArray optJSONArray(String key) {
        SerializeArray value = optSerializeArray(key);
        return value == null ? null : value.toJSONArray();
    }

    @Override
    public JavaSerializeObject put(String key, int value) {
        mMap.put(key, value);
        return this;
    }

    @Override
    public JavaSerializeObject put(String key, long value) {
        mMap.put(key, value);
        return this;
    }

    @Override
    public JavaSerializeObject put(String key, double value) {
        mMap.put(key, value);
        return this;
    }

    @Override
    public JavaSerializeObject put(String key, boolean value) {
        mMap.put(key, value);
        return this;
    }

    @Override
    public JavaSerializeObject put(String key, String value) {
        mMap.put(key, value);
        return this;
    }

    @Override
    public JavaSerializeObject put(String key, SerializeObject value) {
        mMap.put(key, value);
        return this;
    }

    @Override
    public JavaSerializeObject put(String key, SerializeArray value) {
        mMap.put(key, value);
        return this;
    }

    @Override
    public JavaSerializeObject put(String key, Object value) {
        mMap.put(key, wrap(value));
        return this;
    }

    @Override
    public Object remove(String key) {
        return mMap.remove(key);
    }

    @Override
    public boolean has(String key) {
        return mMap.containsKey(key);
    }

    @Override
    public Set<String> keySet() {
        return mMap.keySet();
    }

    @Override
    public int length() {
        return mMap.size();
    }

    @Override
    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        for (Map.Entry<String, Object> entry : mMap.entrySet()) {
            map.put(entry.getKey(), unwrap(entry.getValue()));
        }
        return map;
    }

    @Override
    public JSONObject toJSONObject() {
        JSONObject json = new JSONObject();
        for (Map.Entry<String, Object> entry : mMap.entrySet()) {
            try {
                json.put(entry.getKey(), toJSONValue(entry.getValue()));
            } catch (JSONException e) {
                // Only a NaN or infinite number is refused; it is left out.
            }
        }
        return json;
    }

    @Override
    public String toString() {
        return toJSONObject().toString();
    }
}
