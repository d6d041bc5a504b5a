package org.brivirel.render.jsruntime.serialize;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;

/** SerializeArray kept in a java.util.List; nested values are wrapped as in JavaSerializeObject. */
public class JavaSerializeArray implements SerializeArray {

    private final List<Object> mList;

    public JavaSerializeArray() {
        mList = new ArrayList<>();
    }

    public JavaSerializeArray(Collection<?> values) {
        mList = new ArrayList<>();
        if (values != null) {
            for (Object value : values) {
                mList.add(JavaSerializeObject.wrap(value));
            }
        }
    }

    public JavaSerializeArray(JSONArray json) {
        mList = new ArrayList<>();
        if (json != null) {
            for (int i = 0; i < json.length(); i++) {
                mList.add(JavaSerializeObject.wrap(json.opt(i)));
            }
        }
    }

    @Override
    public Object get(int index) throws SerializeException {
        Object value = opt(index);
        if (value == null) {
            throw new SerializeException("No value at index " + index);
        }
        return value;
    }

    @Override
    public Object opt(int index) {
        return index >= 0 && index < mList.size() ? mList.get(index) : null;
    }

    @Override
    public String getString(int index) throws SerializeException {
        return String.valueOf(get(index));
    }

    @Override
    public String optString(int index) {
        Object value = opt(index);
        return value == null ? "" : String.valueOf(value);
    }

    private Number getNumber(int index) throws SerializeException {
        Object value = get(index);
        if (value instanceof Number) {
            return (Number) value;
        }
        try {
            return Double.valueOf(String.valueOf(value));
        } catch (NumberFormatException e) {
            throw new SerializeException("Value at " + index + " is not a number: " + value);
        }
    }

    @Override
    public int getInt(int index) throws SerializeException {
        return getNumber(index).intValue();
    }

    @Override
    public long getLong(int index) throws SerializeException {
        return getNumber(index).longValue();
    }

    @Override
    public double getDouble(int index) throws SerializeException {
        return getNumber(index).doubleValue();
    }

    @Override
    public boolean getBoolean(int index) throws SerializeException {
        Object value = get(index);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        String text = String.valueOf(value);
        if ("true".equalsIgnoreCase(text) || "false".equalsIgnoreCase(text)) {
            return Boolean.parseBoolean(text);
        }
        throw new SerializeException("Value at " + index + " is not a boolean: " + value);
    }

    @Override
    public SerializeObject getSerializeObject(int index) throws SerializeException {
        Object value = get(index);
        if (value instanceof SerializeObject) {
            return (SerializeObject) value;
        }
        throw new SerializeException("Value at " + index + " is not an object: " + value);
    }

    @Override
    public SerializeArray getSerializeArray(int index) throws SerializeException {
        Object value = get(index);
        if (value instanceof SerializeArray) {
            return (SerializeArray) value;
        }
        throw new SerializeException("Value at " + index + " is not an array: " + value);
    }

    @Override
    public JavaSerializeArray put(Object value) {
        mList.add(JavaSerializeObject.wrap(value));
        return this;
    }

    @Override
    public int length() {
        return mList.size();
    }

    @Override
    public List<Object> toList() {
        List<Object> list = new ArrayList<>(mList.size());
        for (Object value : mList) {
            list.add(JavaSerializeObject.unwrap(value));
        }
        return list;
    }

    @Override
    public JSONArray toJSONArray() {
        JSONArray json = new JSONArray();
        for (Object value : mList) {
            json.put(JavaSerializeObject.toJSONValue(value));
        }
        return json;
    }

    @Override
    public String toString() {
        return toJSONArray().toString();
    }
}
