/*
 * Contract for a serialized value that is read by key as text, numbers, nested objects or arrays,
 * walked through keySet or toMap, and converted to a JSONObject or typed array. The put methods
 * and putAt return a SerialValue, so writes can be chained. copy, get, getIntProperty and
 * getStringOrThrow declare SerializeException for failures.
 */
package app.core.v100800;

import java.util.Map;
import java.util.Set;

import org.brivirel.bridge.JSArrayBuffer;
import org.brivirel.bridge.JSTypedArray;
import org.brivirel.bridge.typedarrays.UInt8Array;
import org.brivirel.render.jsruntime.serialize.SerializeException;
import org.json.JSONObject;

public interface SerialValue extends SerialNode {
    String getText(String key);
    Object getProperty(String key);
    Set keySet();
    Map toMap();
    Object remove(String key);
    boolean isArray();
    SerialArray getArray(String key);
    SerialValue getObjectByKey(String key);
    boolean hasProperty(String key);
    int getIntProperty(String key) throws SerializeException;
    int length();
    long getTimestamp();
    JSTypedArray toTypedArray();
    JSONObject toJSONObject();
    boolean isUndefined(String key);

    SerialValue copy() throws SerializeException;
    Object get() throws SerializeException;
    SerialValue putString(String key, String value);
    SerialValue putLong(long value);
    SerialValue putArrayBuffer(String key, JSArrayBuffer buffer);
    SerialValue putUInt8Array(UInt8Array array);
    SerialValue putAt(int index, String value);
    int getIntValue(String key);
    String getStringOrDefault(String key, String defaultValue);
    String getStringOrThrow(String key) throws SerializeException;
    int indexOf(int index, String value);

}
