package org.brivirel.bridge;

/**
 * A value of the JS engine's own kind. JSObject and JSArray carry data; the null and undefined
 * markers stand for JS null and undefined inside them.
 */
public class JSValue {
    public static final int NULL_TYPE = 0;
    public static final int INTEGER = 1;
    public static final int DOUBLE = 2;
    public static final int BOOLEAN = 3;
    public static final int STRING = 4;
    public static final int ARRAY = 6;
    public static final int OBJECT = 7;
    public static final int ARRAY_BUFFER = 8;
    public static final int TYPED_ARRAY = 9;
    public static final int UNDEFINED = 99;

    private static final JSValue NULL = new Null();

    /** The type code of a value as JSObject and JSArray hold it; null counts as JS null. */
    public static int getType(Object value) {
        if (value == null || value == NULL) {
            return NULL_TYPE;
        }
        if (value instanceof JSValue) {
            return ((JSValue) value).getType();
        }
        if (value instanceof Integer) {
            return INTEGER;
        }
        if (value instanceof Number) {
            return DOUBLE;
        }
        if (value instanceof Boolean) {
            return BOOLEAN;
        }
        if (value instanceof String) {
            return STRING;
        }
        return UNDEFINED;
    }

    /** The one marker for JS null. */
    public static JSValue makeNull() {
        return NULL;
    }

    public boolean isNull() {
        return this == NULL;
    }

    /** The type code of this value. */
    public int getType() {
        return this == NULL ? NULL_TYPE : UNDEFINED;
    }

    private static final class Null extends JSValue {
        @Override
        public String toString() {
            return "null";
        }
    }

    /** JS undefined, as a value read from the engine can be. */
    public static class Undefined extends JSValue {
        @Override
        public String toString() {
            return "undefined";
        }
    }
}
