package org.brivirel.bridge;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A component the pages can use: its tag name, the class that draws it, its type variants and the
 * methods pages may call on it.
 */
public class Widget {
    private final String mName;
    private final Class<?> mClazz;
    private final Map<String, Boolean> mTypes = new LinkedHashMap<>();
    private final List<String> mMethods = new ArrayList<>();

    public Widget(String name, Class<?> clazz) {
        mName = name;
        mClazz = clazz;
    }

    public void addMethod(String method) {
        mMethods.add(method);
    }

    /** A type variant; isDefault is "true" for the variant used when the page names none. */
    public void addType(String type, String isDefault) {
        mTypes.put(type, Boolean.parseBoolean(isDefault));
    }

    public String getName() {
        return mName;
    }

    public Class<?> getClazz() {
        return mClazz;
    }

    public Map<String, Boolean> getTypes() {
        return mTypes;
    }

    public List<String> getMethods() {
        return mMethods;
    }
}
