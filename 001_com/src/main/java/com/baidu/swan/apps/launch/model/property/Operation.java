/*
 * Provides a ready-made Operator for each kind of value a Bundle can hold, and each maps a typed
 * read and write onto the matching Bundle getter and putter. Callers pick a constant and go
 * through Operator.get or put. Those fetch the Properties bucket and then call these hooks, so the
 * constants keep no state and can be shared. The numeric and boolean constants, STRING and
 * CHAR_SEQUENCE honour the caller's default on a read. Every other constant ignores it and returns
 * null for a missing key. As with Bundle itself, a write replaces whatever value the key held
 * before.
 */
package com.baidu.swan.apps.launch.model.property;

import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcelable;
import android.util.Log;
import android.util.Size;
import android.util.SizeF;
import android.util.SparseArray;

import androidx.annotation.RequiresApi;

import com.baidu.swan.apps.runtime.SwanApp;
import com.baidu.swan.apps.statistic.SwanAppBusinessUbc;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;

/**
 * Properties's property operation classes.
 */
/* Apply bundle primitive types. */
interface Operation {
    /**
     * Returns whatever value the key holds, of any type, and ignores def, so a missing key yields
     * null. Its put body is empty, so writes through this constant leave the bucket unchanged.
     */
    static final Operator<Object> OBJECT = new Operator<Object>() {

        @Override
        public Object getFromBucket(Bundle bucket, String key, Object def) {
            // Primitive values come back boxed; for example, a value written by INTEGER reads back
            // here as an Integer.
            return bucket.get(key);
        }

        @Override
        public void putToBucket(Bundle bucket, String key, Object value) {
        }

    };

    /**
     * The false passed to the constructor is the fallback that Operator.get(config, key) uses.
     * Both def and value are unboxed on their way into Bundle, so a null default or a null value
     * throws NullPointerException, as it does for every numeric constant below.
     */
    static final Operator<Boolean> BOOLEAN = new Operator<Boolean>(false) {

        @Override
        public Boolean getFromBucket(Bundle bucket, String key, Boolean def) {
            // A missing key or a value of another type yields def; for example, a key holding the
            // int 1 reads back as def, not true.
            return bucket.getBoolean(key, def);
        }

        @Override
        public void putToBucket(Bundle bucket, String key, Boolean value) {
            bucket.putBoolean(key, value);
        }

    };

    /**
     * Defaults to (byte) 0. The getter returns a boxed Byte built from a primitive, so the result
     * is never null, even for a missing key.
     */
    static final Operator<Byte> BYTE = new Operator<Byte>((byte) 0) {

        @Override
        public Byte getFromBucket(Bundle bucket, String key, Byte def) {
            return bucket.getByte(key, def);
        }

        @Override
        public void putToBucket(Bundle bucket, String key, Byte value) {
            bucket.putByte(key, value);
        }

    };

    static final Operator<Short> SHORT = new Operator<Short>((short) 0) {

        @Override
        public Short getFromBucket(Bundle bucket, String key, Short def) {
            return bucket.getShort(key, def);
        }

        @Override
        public void putToBucket(Bundle bucket, String key, Short value) {
            bucket.putShort(key, value);
        }

    };

    /**
     * Defaults to 0. Unlike the other numeric constants, its write catches
     * ConcurrentModificationException instead of letting it reach the caller.
     */
    static final Operator<Integer> INTEGER = new Operator<Integer>(0) {

        @Override
        public Integer getFromBucket(Bundle bucket, String key, Integer def) {
            return bucket.getInt(key, def);
        }

        @Override
        public void putToBucket(Bundle bucket, String key, Integer value) {
            // If putInt throws ConcurrentModificationException, the write is dropped and the
            // caller sees no error. Only the report below records the failure.
            try {
                bucket.putInt(key, value);
                return;
            } catch (ConcurrentModificationException swanException) {
                // Reports event 10011 with the current app key, or the literal placeholder when no
                // SwanApp is current, the failing key as the source and the full stack trace as
                // the info.
                new SwanAppBusinessUbc.Builder(10011)
                        .buildAppId(SwanApp.get() == null ? "null appKey" : SwanApp.get().getAppKey())
                        .buildSource(key)
                        .buildInfo(Log.getStackTraceString(swanException))
                        .report();
            }
        }

    };

    /**
     * Defaults to 0L. Bundle does not widen types on a read, so an Integer stored under the same
     * key reads back as def here.
     */
    static final Operator<Long> LONG = new Operator<Long>((long) 0) {

        @Override
        public Long getFromBucket(Bundle bucket, String key, Long def) {
            return bucket.getLong(key, def);
        }

        @Override
        public void putToBucket(Bundle bucket, String key, Long value) {
            bucket.putLong(key, value);
        }

    };

    static final Operator<Float> FLOAT = new Operator<Float>((float) 0) {

        @Override
        public Float getFromBucket(Bundle bucket, String key, Float def) {
            // Float and Double values are kept apart, so a value written by DOUBLE reads back as
            // def through this constant.
            return bucket.getFloat(key, def);
        }

        @Override
        public void putToBucket(Bundle bucket, String key, Float value) {
            bucket.putFloat(key, value);
        }

    };

    static final Operator<Double> DOUBLE = new Operator<Double>(0d) {

        @Override
        public Double getFromBucket(Bundle bucket, String key, Double def) {
            return bucket.getDouble(key, def);
        }

        @Override
        public void putToBucket(Bundle bucket, String key, Double value) {
            bucket.putDouble(key, value);
        }

    };

    /**
     * No default is fixed, so Operator.get(config, key) passes null. getString returns def when
     * the key is missing, when it maps to null and when it maps to a non-String.
     */
    static final Operator<String> STRING = new Operator<String>() {

        @Override
        public String getFromBucket(Bundle bucket, String key, String def) {
            return bucket.getString(key, def);
        }

        @Override
        public void putToBucket(Bundle bucket, String key, String value) {
            // A null value is stored as a real mapping, so the key counts as present even though
            // reads return def.
            bucket.putString(key, value);
        }

    };

    static final Operator<CharSequence> CHAR_SEQUENCE = new Operator<CharSequence>() {

        @Override
        public CharSequence getFromBucket(Bundle bucket, String key, CharSequence def) {
            // A String stored by STRING is also a CharSequence and reads back here. A CharSequence
            // that is not a String reads back as def through STRING.
            return bucket.getCharSequence(key, def);
        }

        @Override
        public void putToBucket(Bundle bucket, String key, CharSequence value) {
            // After null is written, getCharSequence treats the key like a missing one and returns
            // def.
            bucket.putCharSequence(key, value);
        }

    };

    static final Operator<Serializable> SERIALIZABLE = new Operator<Serializable>() {

        /**
         * Compat no default value.
         *
         * @param bucket bucket
         * @param key    key
         * @param def    default value
         */
        @Override
        public Serializable getFromBucket(Bundle bucket, String key, Serializable def) {
            // Returns null for a missing key whatever def is, so callers that need a fallback must
            // test the result themselves.
            return bucket.getSerializable(key);
        }

        @Override
        public void putToBucket(Bundle bucket, String key, Serializable value) {
            bucket.putSerializable(key, value);
        }

    };

    static final Operator<ArrayList<Integer>> INTEGER_ARRAY_LIST = new Operator<ArrayList<Integer>>() {

        @Override
        public ArrayList<Integer> getFromBucket(Bundle bucket, String key, ArrayList<Integer> def) {
            // Here and in every list and array constant below, def is ignored, and a missing key
            // or a value of another type gives null.
            return bucket.getIntegerArrayList(key);
        }

        @Override
        public void putToBucket(Bundle bucket, String key, ArrayList<Integer> value) {
            bucket.putIntegerArrayList(key, value);
        }

    };

    static final Operator<ArrayList<String>> STRING_ARRAY_LIST = new Operator<ArrayList<String>>() {

        @Override
        public ArrayList<String> getFromBucket(Bundle bucket, String key, ArrayList<String> def) {
            return bucket.getStringArrayList(key);
        }

        @Override
        public void putToBucket(Bundle bucket, String key, ArrayList<String> value) {
            bucket.putStringArrayList(key, value);
        }

    };

    static final Operator<ArrayList<CharSequence>> CHAR_SEQUENCE_ARRAY_LIST =
            new Operator<ArrayList<CharSequence>>() {

                @Override
                public ArrayList<CharSequence> getFromBucket(Bundle bucket, String key, ArrayList<CharSequence> def) {
                    return bucket.getCharSequenceArrayList(key);
                }

                @Override
                public void putToBucket(Bundle bucket, String key, ArrayList<CharSequence> value) {
                    bucket.putCharSequenceArrayList(key, value);
                }

            };

    /**
     * Compat no default value.
     */
    static final Operator<boolean[]> BOOLEAN_ARRAY = new Operator<boolean[]>() {

        @Override
        public boolean[] getFromBucket(Bundle bucket, String key, boolean[] def) {
            // Absence gives null, while a stored empty array reads back with length 0, so the two
            // cases can be told apart.
            return bucket.getBooleanArray(key);
        }

        @Override
        public void putToBucket(Bundle bucket, String key, boolean[] value) {
            bucket.putBooleanArray(key, value);
        }

    };

    /**
     * Compat no default value.
     */
    static final Operator<byte[]> BYTE_ARRAY = new Operator<byte[]>() {

        @Override
        public byte[] getFromBucket(Bundle bucket, String key, byte[] def) {
            return bucket.getByteArray(key);
        }

        @Override
        public void putToBucket(Bundle bucket, String key, byte[] value) {
            bucket.putByteArray(key, value);
        }

    };

    /**
     * Compat no default value.
     */
    static final Operator<short[]> SHORT_ARRAY = new Operator<short[]>() {

        @Override
        public short[] getFromBucket(Bundle bucket, String key, short[] def) {
            return bucket.getShortArray(key);
        }

        @Override
        public void putToBucket(Bundle bucket, String key, short[] value) {
            bucket.putShortArray(key, value);
        }

    };

    /**
     * Compat no default value.
     */
    static final Operator<char[]> CHAR_ARRAY = new Operator<char[]>() {

        @Override
        public char[] getFromBucket(Bundle bucket, String key, char[] def) {
            return bucket.getCharArray(key);
        }

        @Override
        public void putToBucket(Bundle bucket, String key, char[] value) {
            bucket.putCharArray(key, value);
        }

    };

    /**
     * Compat no default value.
     */
    static final Operator<int[]> INT_ARRAY = new Operator<int[]>() {

        @Override
        public int[] getFromBucket(Bundle bucket, String key, int[] def) {
            return bucket.getIntArray(key);
        }

        @Override
        public void putToBucket(Bundle bucket, String key, int[] value) {
            // Holds int[] only; an ArrayList written under the same key by INTEGER_ARRAY_LIST
            // reads back as null here.
            bucket.putIntArray(key, value);
        }

    };

    /**
     * Compat no default value.
     */
    static final Operator<long[]> LONG_ARRAY = new Operator<long[]>() {

        @Override
        public long[] getFromBucket(Bundle bucket, String key, long[] def) {
            return bucket.getLongArray(key);
        }

        @Override
        public void putToBucket(Bundle bucket, String key, long[] value) {
            bucket.putLongArray(key, value);
        }

    };

    /**
     * Compat no default value.
     */
    static final Operator<float[]> FLOAT_ARRAY = new Operator<float[]>() {

        @Override
        public float[] getFromBucket(Bundle bucket, String key, float[] def) {
            return bucket.getFloatArray(key);
        }

        @Override
        public void putToBucket(Bundle bucket, String key, float[] value) {
            bucket.putFloatArray(key, value);
        }

    };

    /**
     * Compat no default value.
     */
    static final Operator<double[]> DOUBLE_ARRAY = new Operator<double[]>() {

        @Override
        public double[] getFromBucket(Bundle bucket, String key, double[] def) {
            return bucket.getDoubleArray(key);
        }

        @Override
        public void putToBucket(Bundle bucket, String key, double[] value) {
            bucket.putDoubleArray(key, value);
        }

    };

    /**
     * Compat no default value.
     */
    static final Operator<String[]> STRING_ARRAY = new Operator<String[]>() {

        @Override
        public String[] getFromBucket(Bundle bucket, String key, String[] def) {
            return bucket.getStringArray(key);
        }

        @Override
        public void putToBucket(Bundle bucket, String key, String[] value) {
            bucket.putStringArray(key, value);
        }

    };

    /**
     * Compat no default value.
     */
    static final Operator<CharSequence[]> CHAR_SEQUENCE_ARRAY = new Operator<CharSequence[]>() {

        @Override
        public CharSequence[] getFromBucket(Bundle bucket, String key, CharSequence[] def) {
            return bucket.getCharSequenceArray(key);
        }

        @Override
        public void putToBucket(Bundle bucket, String key, CharSequence[] value) {
            bucket.putCharSequenceArray(key, value);
        }

    };

    /* Version sensitive types. */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    static final Operator<Size> SIZE = new Operator<Size>() {

        @Override
        public Size getFromBucket(Bundle bucket, String key, Size def) {
            // Bundle.getSize and putSize exist only from API 21. The annotation only drives lint
            // checks, so callers must check Build.VERSION.SDK_INT before using SIZE or SIZE_F.
            return bucket.getSize(key);
        }

        @Override
        public void putToBucket(Bundle bucket, String key, Size value) {
            bucket.putSize(key, value);
        }

    };

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    static final Operator<SizeF> SIZE_F = new Operator<SizeF>() {

        @Override
        public SizeF getFromBucket(Bundle bucket, String key, SizeF def) {
            // SizeF and Size are separate types, so a value written through SIZE reads back as
            // null here.
            return bucket.getSizeF(key);
        }

        @Override
        public void putToBucket(Bundle bucket, String key, SizeF value) {
            bucket.putSizeF(key, value);
        }

    };

    /* Dynamic types. */
    static final Operator<Bundle> BUNDLE = new Operator<Bundle>() {

        @Override
        public Bundle getFromBucket(Bundle bucket, String key, Bundle def) {
            return bucket.getBundle(key);
        }

        @Override
        public void putToBucket(Bundle bucket, String key, Bundle value) {
            bucket.putBundle(key, value);
        }

    };

    static final Operator<Parcelable> PARCELABLE = new Operator<Parcelable>() {

        @Override
        public Parcelable getFromBucket(Bundle bucket, String key, Parcelable def) {
            // Returns null when the key is missing or holds a non-Parcelable. The result is typed
            // only as Parcelable, so callers must cast it to the concrete class.
            return bucket.getParcelable(key);
        }

        @Override
        public void putToBucket(Bundle bucket, String key, Parcelable value) {
            bucket.putParcelable(key, value);
        }

    };

    static final Operator<Parcelable[]> PARCELABLE_ARRAY = new Operator<Parcelable[]>() {

        @Override
        public Parcelable[] getFromBucket(Bundle bucket, String key, Parcelable[] def) {
            return bucket.getParcelableArray(key);
        }

        @Override
        public void putToBucket(Bundle bucket, String key, Parcelable[] value) {
            bucket.putParcelableArray(key, value);
        }

    };

    static final Operator<ArrayList<? extends Parcelable>> PARCELABLE_ARRAY_LIST =
            new Operator<ArrayList<? extends Parcelable>>() {

                @Override
                public ArrayList<? extends Parcelable> getFromBucket(Bundle bucket,
                                                                     String key,
                                                                     ArrayList<? extends Parcelable> def) {
                    // The wildcard lets a list of any Parcelable subtype be stored. The returned
                    // list cannot take new elements until the caller casts it to a concrete
                    // element type.
                    return bucket.getParcelableArrayList(key);
                }

                @Override
                public void putToBucket(Bundle bucket, String key, ArrayList<? extends Parcelable> value) {
                    bucket.putParcelableArrayList(key, value);
                }

            };

    static final Operator<SparseArray<? extends Parcelable>> SPARSE_PARCELABLE_ARRAY =
            new Operator<SparseArray<? extends Parcelable>>() {

                @Override
                public SparseArray<? extends Parcelable> getFromBucket(Bundle bucket,
                                                                       String key,
                                                                       SparseArray<? extends Parcelable> def) {
                    // The SparseArray keys its entries by int, separately from the String key in
                    // the bucket. A missing bucket key returns null, not def.
                    return bucket.getSparseParcelableArray(key);
                }

                @Override
                public void putToBucket(Bundle bucket, String key, SparseArray<? extends Parcelable> value) {
                    bucket.putSparseParcelableArray(key, value);
                }

            };

    static final Operator<IBinder> BINDER = new Operator<IBinder>() {

        @Override
        public IBinder getFromBucket(Bundle bucket, String key, IBinder def) {
            // Returns null when the key is missing or holds something other than an IBinder.
            return bucket.getBinder(key);
        }

        @Override
        public void putToBucket(Bundle bucket, String key, IBinder value) {
            bucket.putBinder(key, value);
        }

    };

}
