/*
 * Carries one room storage operation as a type, key and value. The OPERATION_ constants are the
 * type values, and the other three constants are key names for those parts. The constructor stores
 * all three as given, without checking the type.
 */
package com.oplus.ortc.engine.def;

public class RoomStorageMessage {
    public static final String OPERATION_TYPE = "type";
    public static final String ROOM_STORAGE_KEY = "key";
    public static final String ROOM_STORAGE_VALUE = "value";
    public static final String OPERATION_ADD = "add";
    public static final String OPERATION_UPDATE = "update";
    public static final String OPERATION_DELETE = "delete";

    public String mType;
    public String mKey;
    public String mValue;

    public RoomStorageMessage(String type, String key, String value) {
        mType = type;
        mKey = key;
        mValue = value;
    }

    public String getKey() {
        return mKey;
    }

    public String getType() {
        return mType;
    }

    public String getValue() {
        return mValue;
    }
}
