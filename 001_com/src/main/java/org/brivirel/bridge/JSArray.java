package org.brivirel.bridge;

import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

/**
 * a jsonarray implemented by an java.util.List<Object>
 *
 * @see JSObject
 */
public class JSArray extends JSObject {
    /**
     * Log tag used when add(Object) meets an unsupported element type.
     */
    private static String TAG = "JSArray";

    /**
     * A null added through this list is stored as JSValue.makeNull(), so push(String) or
     * push(JSValue) with null never leaves a raw null entry.
     */
    private List<Object> mList = new ArrayList<Object>() {
        @Override
        public boolean add(Object obj) {
            return super.add((obj == null) ? JSValue.makeNull() : obj);
        }
    };

    /**
     * Create a JSArray instance from a java.util.List
     *
     * @return a JSArray instance
     */
    public static JSArray createFromList(List<? super Object> list) {
        if (list == null) {
            return null;
        }
        return new JSArray().fromList(list);
    }

    /**
     * Create a JSArray instance from a java.lang.Object[]
     *
     * @return a JSArray instance
     */
    public static JSArray createFromList(Object[] list) {
        if (list == null) {
            return null;
        }
        return new JSArray().fromList(list);
    }

    /**
     * Add a java.lang.Object to the tail of the list
     *
     * <p>Integer is pushed as int; Long, Double and Float as double; String, Boolean and JSValue
     * as they are; Map, List and Object[] are converted to JSObject or JSArray; null becomes a null
     * JSValue and any other object is pushed as its string form.
     */
    private void add(Object obj) {
        if (obj == null) {
            push(JSValue.makeNull());
        } else if (obj instanceof Integer) {
            push(((Integer) obj).intValue());
        } else if (obj instanceof Long) {
            // There is no push(long), so the long widens to push(double) and the slot holds a
            // Double. getInteger on it throws ClassCastException, and values beyond 2^53 lose
            // precision.
            push(((Long) obj).longValue());
        } else if (obj instanceof Double) {
            push(((Double) obj).doubleValue());
        } else if (obj instanceof Float) {
            push(((Float) obj).floatValue());
        } else if (obj instanceof String) {
            push((String) obj);
        } else if (obj instanceof Boolean) {
            push(((Boolean) obj).booleanValue());
        } else if (obj instanceof JSValue) {
            push((JSValue) obj);
        } else if (obj instanceof Map) {
            push(new JSObject().fromMap((Map<String, ? extends Object>) obj));
        } else if (obj instanceof List) {
            push(new JSArray().fromList((List<? super Object>) obj));
        } else if (obj instanceof Object[]) {
            push(new JSArray().fromList((Object[]) obj));
        } else {
            // Unsupported types are logged and kept only as their toString() text, so they come
            // back from toList() as strings.
            Log.d(TAG, "Unknown Object of type: " + obj.getClass());
            push(obj.toString());
        }
    }

    /**
     * Add all elements of a java list to JSArray
     *
     * @see #add(Object)
     * @see List#get(int)
     */
    public JSArray fromList(List<? super Object> list) {
        // A null list leaves the array unchanged. Elements are appended after existing ones, and
        // the same instance is returned for chaining.
        if (list == null) {
            return this;
        }
        if (list.size() > 0) {
            Iterator<? super Object> it = list.iterator();
            while (it.hasNext()) {
                add(it.next());
            }
        }
        return this;
    }

    /**
     * Add all elements of a java array to JSArray
     *
     * @see #add(Object)
     */
    public JSArray fromList(Object[] list) {
        if (list == null) {
            return this;
        }
        if (list.length > 0) {
            for (Object obj : list) {
                add(obj);
            }
        }
        return this;
    }

    /** Get the type of the Nth element */
    public int getType(int index) {
        return getType(mList.get(index));
    }

    /**
     * Get the Nth element of the list
     *
     * @see List#get(int)
     */
    public Object get(int index) {
        // An index outside 0..length()-1 throws IndexOutOfBoundsException; a null entry throws
        // NullPointerException.
        return Objects.requireNonNull(mList.get(index));
    }

    /**
     * Get the boolean value of Nth element
     *
     * @see List#get(int)
     */
    public boolean getBoolean(int index) {
        return (Boolean) Objects.requireNonNull(mList.get(index));
    }

    /**
     * Get the double value of Nth element
     *
     * @see List#get(int)
     */
    public double getDouble(int index) {
        // The element must already be a Double. An element pushed with push(int) is an Integer and
        // throws ClassCastException here rather than converting.
        return Objects.requireNonNull((Double) mList.get(index)).doubleValue();
    }

    /**
     * Get the int value of Nth element
     *
     * @see List#get(int)
     */
    public int getInteger(int index) {
        // Only elements pushed as int are Integer. A value that came from a Long, Float or double
        // is a Double and fails the cast.
        return Objects.requireNonNull((Integer) mList.get(index)).intValue();
    }

    /**
     * Get the string value of Nth element
     *
     * @see List#get(int)
     */
    public String getString(int index) {
        return (String) Objects.requireNonNull(mList.get(index));
    }

    /**
     * Get the JSValue of Nth element
     *
     * @see List#get(int)
     */
    public JSValue getValue(int index) {
        return Objects.requireNonNull((JSValue) mList.get(index));
    }

    @Override
    public int getType() {
        // Fixed type code for arrays; JSObject returns 7 for plain objects.
        return 6;
    }

    /** Return the length of the array */
    public int length() {
        return mList.size();
    }

    /**
     * Push a Int to the tail of the list
     *
     * @see List#add(Object)
     */
    public JSArray push(int value) {
        // Boxed to Integer, so it is read back with getInteger, not getDouble.
        mList.add((Integer) value);
        return this;
    }

    @Override
    public String toJSON() {
        return toString();
    }

    /** Converts to a normal java List<Object> */
    public List<? super Object> toList() {
        List<? super Object> list = new ArrayList(mList.size());
        for (Object obj : mList) {
            // JSArray is tested before JSObject because JSArray extends JSObject. Swapping the
            // branches would turn nested arrays into maps.
            if (obj instanceof JSValue) {
                if (obj instanceof JSArray) {
                    list.add(((JSArray) obj).toList());
                } else if (obj instanceof JSObject) {
                    list.add(((JSObject) obj).toMap());
                } else {
                    list.add(obj);
                }
            } else {
                list.add(obj);
            }
        }
        return list;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        for (Object obj : mList) {
            if (obj == null) {
                sb.append("null");
            } else if (obj instanceof String) {
                // Strings are quoted and escaped as JSON strings. Other elements use their own
                // toString(), so nested arrays and objects render recursively.
                sb.append(JSONObject.quote((String) obj));
            } else {
                sb.append(obj);
            }
            sb.append(",");
        }
        // Drops the trailing comma: [1,"a",] becomes [1,"a"]. An empty array stays [].
        if (mList.size() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        sb.append("]");
        return sb.toString();
    }

    /**
     * Push a boolean value to the tail of the list
     *
     * @see List#add(Object)
     */
    public JSArray push(boolean value) {
        mList.add((Boolean) value);
        return this;
    }

    /**
     * Push a double value to the tail of the list
     *
     * @see List#add(Object)
     */
    public JSArray push(double value) {
        mList.add((Double) value);
        return this;
    }

    /** Push a String to the tail of the list */
    public JSArray push(String value) {
        mList.add(value);
        return this;
    }

    /** Push a JSValue to the tail of the list */
    public JSArray push(JSValue value) {
        mList.add(value);
        return this;
    }
}
