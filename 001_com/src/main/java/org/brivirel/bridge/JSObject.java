package org.brivirel.bridge;

import android.util.Log;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

/**
 * JSObject is a wrapper of JSON object
 *
 * <p>currently, support string key only
 */
public class JSObject extends JSValue {
    /**
     * Null values are stored as JSValue.makeNull(), so a key added with null still shows in
     * containsKey and keySet.
     */
    Map<String, Object> mMap =
            new HashMap<String, Object>() {
                @Override
                @Nullable
                public Object put(String key, Object value) {
                    return super.put(key, (value == null) ? JSValue.makeNull() : value);
                }
            };
    String TAG = JSObject.class.getSimpleName();

    /** Create a new empty map object */
    public JSObject() {
    }

    /**
     * Create a JSObject instance from a java.util.Map
     *
     * @return a JSObject instance
     */
    public static JSObject createFromMap(Map<String, ? extends Object> map) {
        if (map == null) {
            return null;
        }
        return new JSObject().fromMap(map);
    }

    /**
     * add a constant value to the map
     *
     * @param key json key
     * @param value value, type of int32
     */
    public void add(String key, int value) {
        mMap.put(key, value);
    }

    /**
     * add a constant value to the map
     *
     * @param key json key
     * @param value value, type of BOOL
     */
    public void add(String key, boolean value) {
        mMap.put(key, value);
    }

    /**
     * add a constant value to the map
     *
     * @param key json key
     * @param value value, type of float64
     */
    public void add(String key, double value) {
        mMap.put(key, value);
    }

    /**
     * add a constant value to the map
     *
     * @param key json key
     * @param value value, type of STRING
     */
    public void add(String key, String value) {
        mMap.put(key, value);
    }

    /**
     * add a constant value to the map
     *
     * @param key json key
     * @param value value, type of JSValue
     */
    public void add(String key, JSValue value) {
        mMap.put(key, value);
    }

    /**
     * add all entries of a map to the map
     *
     * @param map java map
     */
    public JSObject fromMap(Map<String, ? extends Object> map) {
        // A null map leaves this object unchanged. Entries are added in the source map's iteration
        // order, and an existing key is overwritten.
        if (map == null) {
            return this;
        }
        Iterator<?> iter = map.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, ? extends Object> entry = (Map.Entry<String, ? extends Object>) iter.next();
            String key = entry.getKey();
            Object val = entry.getValue();
            if (val == null) {
                add(key, JSValue.makeNull());
            } else if (val instanceof Integer) {
                add(key, ((Integer) val).intValue());
            } else if (val instanceof Long) {
                // A Long or Float goes through add(String, double) and is stored as a Double.
                // getInteger on it throws ClassCastException, and longs beyond 2^53 lose
                // precision.
                add(key, ((Long) val).longValue());
            } else if (val instanceof Double) {
                add(key, ((Double) val).doubleValue());
            } else if (val instanceof Float) {
                add(key, ((Float) val).floatValue());
            } else if (val instanceof String) {
                add(key, (String) val);
            } else if (val instanceof Boolean) {
                add(key, ((Boolean) val).booleanValue());
            } else if (val instanceof JSValue) {
                add(key, (JSValue) val);
            } else if (val instanceof Map) {
                // Nested maps, lists and arrays are converted recursively into new JSObject and
                // JSArray instances built from their elements.
                add(key, new JSObject().fromMap((Map<String, Object>) val));
            } else if (val instanceof List) {
                add(key, new JSArray().fromList((List<? super Object>) val));
            } else if (val instanceof Object[]) {
                add(key, new JSArray().fromList((Object[]) val));
            } else {
                // Unsupported types are logged and stored only as their toString() text.
                Log.d(TAG, "Unknown Object of type: " + val.getClass());
                add(key, val.toString());
            }
        }
        return this;
    }

    public boolean contains(String key) {
        return mMap.containsKey(key);
    }

    public boolean containsKey(String key) {
        return mMap.containsKey(key);
    }

    /** Get an object according to a key */
    public Object get(String key) {
        // A missing key throws NullPointerException rather than returning null.
        return Objects.requireNonNull(mMap.get(key));
    }

    /** Get a BOOL value according to the key */
    public boolean getBoolean(String key) {
        return (Boolean) Objects.requireNonNull(mMap.get(key));
    }

    /** Get a double numerical value according to the key */
    public double getDouble(String key) {
        // The stored value must be a Double. An int added with add(String, int) is an Integer and
        // fails the cast.
        return (Double) Objects.requireNonNull(mMap.get(key));
    }

    /** Get an integer numerical value according to the key */
    public int getInteger(String key) {
        return (Integer) Objects.requireNonNull(mMap.get(key));
    }

    /** Get the type of the object according to the key */
    public int getType(String key) {
        // A missing key passes null to getType(Object), unlike the getters, which throw.
        Object value = mMap.get(key);
        return getType(value);
    }

    /** Get a String value according to a key */
    public String getString(String key) {
        return (String) Objects.requireNonNull(mMap.get(key));
    }

    /** Get a JSValue object according to a key */
    public JSValue getValue(String key) {
        return (JSValue) Objects.requireNonNull(mMap.get(key));
    }

    @Override
    public int getType() {
        // Fixed type code for objects; JSArray overrides it with 6.
        return 7;
    }

    /** Get keys of the object */
    public String[] keySet() {
        // Returns a new array in HashMap order, not insertion order.
        return mMap.keySet().toArray(new String[0]);
    }

    public String toJSON() {
        return toString();
    }

    /** Converts to a normal java Map<String, Object> */
    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<String, Object>(mMap.size());
        Iterator<?> iter = mMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            String key = (String) entry.getKey();
            Object val = entry.getValue();
            map.put(key, val);
            // JSArray is checked before JSObject because it is a subclass. The raw value put above
            // is replaced only for these two kinds; other JSValue instances stay as they are.
            if (val instanceof JSValue) {
                if (val instanceof JSArray) {
                    map.put(key, ((JSArray) val).toList());
                } else if (val instanceof JSObject) {
                    map.put(key, ((JSObject) val).toMap());
                }
            }
        }
        return map;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        Iterator<?> iter = mMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            // Keys and string values are quoted and escaped as JSON strings, and entries come out
            // in HashMap order. Example: {"a":1,"b":"x"}.
            sb.append(JSONObject.quote((String) entry.getKey()));
            sb.append(":");
            if (entry.getValue() instanceof String) {
                sb.append(JSONObject.quote((String) entry.getValue()));
            } else {
                sb.append(entry.getValue());
            }
            sb.append(",");
        }
        // Removes the trailing comma; an empty map yields {}.
        if (mMap.entrySet().size() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        sb.append("}");
        return sb.toString();
    }
}
