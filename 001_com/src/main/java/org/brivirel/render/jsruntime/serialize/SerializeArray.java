package org.brivirel.render.jsruntime.serialize;

import java.util.List;

import org.json.JSONArray;

/** The list counterpart of SerializeObject. */
public interface SerializeArray {

    Object get(int index) throws SerializeException;

    Object opt(int index);

    String getString(int index) throws SerializeException;

    String optString(int index);

    int getInt(int index) throws SerializeException;

    long getLong(int index) throws SerializeException;

    double getDouble(int index) throws SerializeException;

    boolean getBoolean(int index) throws SerializeException;

    SerializeObject getSerializeObject(int index) throws SerializeException;

    SerializeArray getSerializeArray(int index) throws SerializeException;

    SerializeArray put(Object value);

    int length();

    List<Object> toList();

    JSONArray toJSONArray();
}
