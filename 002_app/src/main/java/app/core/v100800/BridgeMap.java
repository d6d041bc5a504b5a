/*
 * Wraps a Java Map as a serial value for a JS bridge. The constructor drops entries whose value is
 * JS undefined, and the typed getters convert loosely between numbers, strings and booleans,
 * falling back to defaults. Nested maps and lists are wrapped as BridgeMap and JsArrayValue when
 * read. Writes go straight into the wrapped map, which is the caller's own object since it is
 * stored and returned by getMap without copying. toJson and toString render the map as JSON,
 * recursing into nested containers.
 */
package app.core.v100800;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.brivirel.bridge.JSArrayBuffer;
import org.brivirel.bridge.JSTypedArray;
import org.brivirel.bridge.JSValue;
import org.brivirel.bridge.typedarrays.UInt8Array;
import org.brivirel.render.jsruntime.serialize.SerializeException;
import org.json.JSONException;
import org.json.JSONObject;

public final class BridgeMap extends BaseSerialValue {

    /**
     * The backing map, used as given: every put, remove and the constructor's filtering change the
     * caller's map directly.
     */
    public final Map map;

    public BridgeMap(Map map) {
        this.map = map;
        // Removal goes through the iterator, which is what allows deleting during traversal.
        // Calling map.remove inside this loop would make a standard HashMap iterator throw
        // ConcurrentModificationException.
        Iterator it = map.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            if (entry.getValue() instanceof JSValue.Undefined) {
                it.remove();
            }
        }
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        // A JSONException ends the loop and the entries written so far are returned.
        try {
            // Only the listed types are written. Null values, non-finite doubles and any other
            // type are skipped without error.
            for (Map.Entry<String, Object> entry : (Set<Map.Entry<String, Object>>) map.entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();
                if (value instanceof Integer) {
                    json.put(key, ((Integer) value).intValue());
                } else if (value instanceof Long) {
                    json.put(key, ((Long) value).longValue());
                } else if (value instanceof Double) {
                    if (!((Double) value).isNaN() && !((Double) value).isInfinite()) {
                        json.put(key, ((Double) value).doubleValue());
                    }
                } else if (value instanceof Boolean) {
                    json.put(key, ((Boolean) value).booleanValue());
                } else if (value instanceof String) {
                    json.put(key, value);
                } else if ((value instanceof JSArrayBuffer) || (value instanceof JSTypedArray)) {
                    // binary buffers are left out of the JSON form
                } else if (value instanceof Map) {
                    // A fresh wrapper is built for each nested map. Its constructor also strips
                    // undefined values from that inner map, so toJson can modify nested data.
                    json.put(key, new BridgeMap((Map<String, Object>) value).toJson());
                } else if (value instanceof List) {
                    json.put(key, new JsArrayValue((List<Object>) value).toJsonArray());
                }
            }
        } catch (JSONException e) {
        }
        return json;
    }

    @Override
    public int length() {
        return this.map.size();
    }

    @Override
    public SerialValue putAge(long age) {
        // putAge and putRaw write under the fixed keys "age" and "raw", replacing any earlier
        // value there.
        this.map.put("age", Long.valueOf(age));
        return this;
    }

    @Override
    public SerialValue putBuffer(String str, JSArrayBuffer jSArrayBuffer) {
        this.map.put(str, jSArrayBuffer);
        return this;
    }

    @Override
    public SerialValue putInt(int i, String str) {
        // The value comes before the key in the parameters. It is boxed as Integer, which getInt
        // returns without conversion.
        this.map.put(str, Integer.valueOf(i));
        return this;
    }

    @Override
    public SerialValue putRaw(UInt8Array uInt8Array) {
        this.map.put("raw", uInt8Array);
        return this;
    }

    @Override
    public SerialValue putString(String str, String str2) {
        this.map.put(str, str2);
        return this;
    }

    @Override
    public boolean getBoolean(String str) {
        // A Boolean is returned as is, and the strings "true" and "false" match in any case.
        // Anything else gives false, including a missing key. For example, "TRUE" gives true,
        // while "yes" or 1 gives false.
        Object value = this.map.get(str);
        if (value instanceof Boolean) {
            return ((Boolean) value).booleanValue();
        }
        if (value instanceof String) {
            String str2 = (String) value;
            if ("true".equalsIgnoreCase(str2)) {
                return true;
            }
            if ("false".equalsIgnoreCase(str2)) {
                return false;
            }
        }
        return false;
    }

    @Override
    public JSTypedArray getArrayBuffer() {
        // Only a JSTypedArray under the key "arrayBuffer" is returned. Any other value there, or
        // none, gives null.
        Object value = this.map.get("arrayBuffer");
        if (value instanceof JSTypedArray) {
            return (JSTypedArray) value;
        }
        return null;
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public Object getValue(String str) {
        Object value = this.map.get(str);
        // Containers are wrapped anew on each call. Two calls give two wrapper objects over the
        // same inner map or list, so changes through either reach the shared data.
        return value instanceof Map ? new BridgeMap((Map) value) : value instanceof List ? new JsArrayValue((List) value) : value;
    }

    @Override
    public SerialReader getArray(String str) {
        Object value = this.map.get(str);
        if (value instanceof List) {
            return new JsArrayValue((List) value);
        }
        return null;
    }

    @Override
    public String toString() {
        return toJson().toString();
    }

    @Override
    public long getTimeout() {
        // Any Number is truncated to long. A string is parsed as a double and then truncated, so
        // "1500.9" gives 1500. A missing, unparseable or other-typed value gives 0.
        Object value = this.map.get("timeout");
        if (value instanceof Long) {
            return ((Long) value).longValue();
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof String) {
            try {
                return (long) Double.parseDouble((String) value);
            } catch (NumberFormatException unused) {
                return 0L;
            }
        } else {
            return 0L;
        }
    }

    @Override
    public Map getMap() {
        return this.map;
    }

    @Override
    public Object remove(String str) {
        // The value is read through getValue before removal, so a nested map or list comes back
        // wrapped rather than raw.
        Object value = getValue(str);
        this.map.remove(str);
        return value;
    }

    @Override
    public boolean hasKey(String str) {
        return this.map.containsKey(str);
    }

    @Override
    public Set keySet() {
        return this.map.keySet();
    }

    @Override
    public SerialValue getObject(String str) {
        Object value = this.map.get(str);
        if (value instanceof Map) {
            return new BridgeMap((Map) value);
        }
        return null;
    }

    @Override
    public void requireValue(String str) throws SerializeException {
        // Map.get returns null both for a missing key and for a key mapped to null, so either case
        // throws.
        if (this.map.get(str) == null) {
            throw new SerializeException("null value");
        }
    }

    @Override
    public int getInt(int i, String str) {
        // i is the default. An Integer is returned directly and other Numbers are truncated. A
        // string is parsed as a double and cast, so "12.7" gives 12, while "abc", a missing key or
        // another type gives i.
        Object value = this.map.get(str);
        if (value instanceof Integer) {
            return ((Integer) value).intValue();
        }
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                return (int) Double.parseDouble((String) value);
            } catch (NumberFormatException unused) {
                return i;
            }
        } else {
            return i;
        }
    }

    @Override
    public String getString(String str, String str2) {
        // The value reaches ValueFormatter as getValue returns it, so nested containers arrive
        // wrapped. str2 is passed through unchanged.
        return ValueFormatter.formatValue(getValue(str), str2);
    }
}
