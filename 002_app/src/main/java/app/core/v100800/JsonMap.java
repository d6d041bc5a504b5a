package app.core.v100800;

import java.util.Map;

import org.brivirel.bridge.JSArrayBuffer;
import org.brivirel.render.jsruntime.serialize.JavaSerializeObject;

/** A scan result object as the nearby feature answers it (serialized to the page, buffers included). */
public class JsonMap extends JavaSerializeObject {
    public JsonMap(Map<String, ?> map) {
        super(map);
    }

    public void putArray(String key, JsonList value) {
        put(key, value);
    }

    public void putString(String key, String value) {
        put(key, value);
    }

    /** Value first, then key: the callers' form. */
    public void putInt(int value, String key) {
        put(key, value);
    }

    public void putBuffer(String key, JSArrayBuffer value) {
        put(key, (Object) value);
    }

    /** The scan state, under "state". */
    public void putState(int state) {
        put("state", state);
    }

    /** The age of the scan round (ms), under "age" as the round bundle carries it. */
    public void putLong(long age) {
        put("age", age);
    }
}
