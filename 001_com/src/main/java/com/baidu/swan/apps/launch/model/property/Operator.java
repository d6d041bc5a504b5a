/*
 * Base for typed Bundle accessors. Both get and put take the Properties bucket from requireBucket
 * and hand it to the subclass hooks. The two-argument get passes the default fixed at
 * construction, which is null when the no-argument constructor is used.
 */
package com.baidu.swan.apps.launch.model.property;

import android.os.Bundle;

/**
 * Properties's property operator class.
 */
abstract class Operator<ValueT> {

    private final ValueT mDefaultValue;

    public Operator() {
        this(null);
    }

    public Operator(ValueT defaultValue) {
        mDefaultValue = defaultValue;
    }

    public ValueT get(Properties config, String key) {
        return get(config, key, mDefaultValue);
    }

    public ValueT get(Properties config, String key, ValueT def) {
        // Subclasses may ignore def, and most reference-typed operators return null for a missing
        // key.
        return getFromBucket(config.requireBucket(), key, def);
    }

    public ValueT getDefaultValue() {
        return mDefaultValue;
    }

    public void put(Properties config, String key, ValueT value) {
        putToBucket(config.requireBucket(), key, value);
    }

    public abstract ValueT getFromBucket(Bundle bucket, String key, ValueT def);

    public abstract void putToBucket(Bundle bucket, String key, ValueT value);

}
