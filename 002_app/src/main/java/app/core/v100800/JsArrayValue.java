/*
 * Wraps a list of script values as a serial array. Reads go by index, nested maps come back
 * wrapped in BridgeMap and nested lists in JsArrayValue, and getAsJSONArray or toString turn the
 * whole tree into JSON. The list passed in is kept and changed in place rather than copied, so add
 * and toList act on the caller's list.
 */
package app.core.v100800;

import java.util.List;
import java.util.Map;

import org.brivirel.bridge.JSArrayBuffer;
import org.brivirel.bridge.JSTypedArray;
import org.brivirel.bridge.JSValue;
import org.brivirel.render.jsruntime.serialize.SerializeException;
import org.json.JSONArray;
import org.json.JSONException;

public final class JsArrayValue extends AbstractSerialReader {
    public final List items;

    public JsArrayValue(List list) {
        this.items = list;
        int size = list.size();
        // Undefined entries become null, so ensureLoaded rejects them like any other null.
        for (int i = 0; i < size; i++) {
            if (list.get(i) instanceof JSValue.Undefined) {
                list.set(i, null);
            }
        }
    }

    @Override
    public final JSONArray getAsJSONArray() {
        JSONArray jSONArray = new JSONArray();
        try {
        // Nulls, non-finite doubles, array buffers, typed arrays and unknown types are skipped, so
        // JSON indexes can differ from item indexes.
        for (Object next : this.items) {
            if (next instanceof Integer) {
                jSONArray.put(((Integer) next).intValue());
            } else if (next instanceof Long) {
                jSONArray.put(((Long) next).longValue());
            } else if (next instanceof Double) {
                if (!((Double) next).isNaN() && !((Double) next).isInfinite()) {
                    jSONArray.put(((Double) next).doubleValue());
                }
            } else if (next instanceof Boolean) {
                jSONArray.put(((Boolean) next).booleanValue());
            } else if (next instanceof String) {
                jSONArray.put(next);
            } else if (!(next instanceof JSArrayBuffer) && !(next instanceof JSTypedArray)) {
                if (next instanceof Map) {
                    // Nested maps and lists are converted recursively.
                    jSONArray.put(new BridgeMap((Map) next).toJson());
                } else if (next instanceof List) {
                    jSONArray.put(new JsArrayValue((List) next).getAsJSONArray());
                }
            }
        }
        } catch (JSONException e2) {
        }
        return jSONArray;
    }

    @Override
    public final void ensureLoaded(int i) throws SerializeException {
        // Guards reads by index: it rejects indexes outside 0 to size minus 1, and entries that
        // are null, including those that were undefined.
        if (i < 0 || i >= this.items.size()) {
            throw new SerializeException("index out of range");
        } else if (this.items.get(i) == null) {
            throw new SerializeException("null value");
        }
    }

    @Override
    public final SerialValue getMap(int i) {
        // There is no bounds check here: a bad index fails in List.get, and a non-map entry gives
        // null.
        Object obj = this.items.get(i);
        if (obj instanceof Map) {
            return new BridgeMap((Map) obj);
        }
        return null;
    }

    @Override
    public final String getString(int i) {
        Object obj = null;
        // An index out of range passes null to formatValue, with "" as the fallback.
        if (i >= 0 && i < this.items.size()) {
            obj = this.items.get(i);
            if (obj instanceof Map) {
                obj = new BridgeMap((Map) obj);
            } else if (obj instanceof List) {
                obj = new JsArrayValue((List) obj);
            }
        }
        return ValueFormatter.formatValue(obj, "");
    }

    @Override
    public final int getType() {
        return 1;
    }

    @Override
    public final int length() {
        return this.items.size();
    }

    @Override
    public final String toString() {
        return getAsJSONArray().toString();
    }

    @Override
    public final SerialReader add(InstanceRef instanceRef) {
        // Returns this so calls can be chained.
        this.items.add(instanceRef.getValue());
        return this;
    }

    @Override
    public final List toList() {
        // Returns the backing list itself, not a copy.
        return this.items;
    }
}
