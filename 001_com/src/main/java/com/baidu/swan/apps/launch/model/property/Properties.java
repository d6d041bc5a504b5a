/*
 * Wraps an Android Bundle behind typed get and put methods, and creates the Bundle only when
 * something first needs it. Each typed accessor hands itself and the key to a matching Operation
 * constant, which performs the typed read or write. Put methods then return self(), so calls can
 * be chained on the concrete subtype. Each instance holds two pieces of state: the backing Bundle
 * and one Transacting object. The inspecting and removing methods treat a missing Bundle as empty
 * and never create one, while putAll and requireBucket may create it; Impl is the ready-made
 * concrete subtype.
 */
package com.baidu.swan.apps.launch.model.property;

import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcelable;
import android.util.Size;
import android.util.SizeF;
import android.util.SparseArray;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.baidu.swan.apps.util.Transacting;
import com.baidu.swan.apps.util.typedbox.TypedSelf;
import com.facebook.common.internal.Sets;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Set;

import kotlin.TypeCastException;

/**
 * An easier way to access the Bundle's data.
 *
 * @param <SelfT> self type
 */
public abstract class Properties<SelfT extends Properties<SelfT>>
        implements TypedSelf<SelfT> {

    static final boolean DEBUG = false;


    /**
     * Created eagerly and final, so each instance keeps one Transacting for its whole lifetime,
     * and transacting() returns this same object every time.
     */
    private final Transacting mTransacting = new Transacting();

    /**
     * Backing bundle, created lazily by {@link #requireBucket()}.
     */
    private Bundle mBucket;

    /**
     * Empty constructor.
     */
    public Properties() {
        // Starts with no bucket, so isEmpty(), size() and keySet() report empty until something
        // creates one.
        this(null);
    }

    /**
     * Wraps the given Bundle.
     *
     * @param bucket bucket
     */
    public Properties(final Bundle bucket) {
        // The given Bundle is stored, not copied, so changes made through this object show in the
        // caller's Bundle and the reverse; a null argument behaves like the empty constructor.
        mBucket = bucket;
    }

    /**
     * Joins with a single dot: prefix "launch" and key "id" give "launch.id". A null part becomes
     * the text "null", as Java string concatenation does.
     */
    public static String joinPrefix(final String prefix, final String key) {
        return prefix + "." + key;
    }


    public SelfT clear() {
        // The guard keeps clear() from creating a bucket just to empty it; with no bucket there is
        // nothing to clear, and the instance is still returned for chaining.
        if (hasBucket()) {
            mBucket.clear();
        }
        return self();
    }

    public boolean containsKey(final String key) {
        // The short-circuit returns false before touching mBucket when no bucket exists.
        return hasBucket() && mBucket.containsKey(key);
    }

    public @Nullable Object get(final String key) {
        // Every typed getter follows this pattern: the Operation constant for the type receives
        // this instance and the key, and supplies the result.
        return Operation.OBJECT.get(this, key);
    }

    public @Nullable IBinder getBinder(@Nullable final String key) {
        return Operation.BINDER.get(this, key);
    }

    public boolean getBoolean(final String key) {
        // Operation.BOOLEAN.get yields a boxed Boolean here, which is unboxed to the primitive;
        // the other primitive getters below unbox implicitly.
        return Operation.BOOLEAN.get(this, key).booleanValue();
    }

    public @Nullable boolean[] getBooleanArray(@Nullable final String key) {
        return Operation.BOOLEAN_ARRAY.get(this, key);
    }

    public @Nullable Bundle getBundle(@Nullable final String key) {
        return Operation.BUNDLE.get(this, key);
    }

    public byte getByte(final String key) {
        return Operation.BYTE.get(this, key);
    }

    public @Nullable byte[] getByteArray(@Nullable final String key) {
        return Operation.BYTE_ARRAY.get(this, key);
    }

    public @Nullable char[] getCharArray(@Nullable final String key) {
        return Operation.CHAR_ARRAY.get(this, key);
    }

    public @Nullable CharSequence getCharSequence(@Nullable final String key) {
        return Operation.CHAR_SEQUENCE.get(this, key);
    }

    public @Nullable CharSequence[] getCharSequenceArray(@Nullable final String key) {
        return Operation.CHAR_SEQUENCE_ARRAY.get(this, key);
    }

    public @Nullable ArrayList<CharSequence> getCharSequenceArrayList(@Nullable final String key) {
        return Operation.CHAR_SEQUENCE_ARRAY_LIST.get(this, key);
    }

    public double getDouble(final String key) {
        return Operation.DOUBLE.get(this, key);
    }

    public @Nullable double[] getDoubleArray(@Nullable final String key) {
        return Operation.DOUBLE_ARRAY.get(this, key);
    }

    public float getFloat(final String key) {
        return Operation.FLOAT.get(this, key);
    }

    public @Nullable float[] getFloatArray(@Nullable final String key) {
        return Operation.FLOAT_ARRAY.get(this, key);
    }

    public int getInt(final String key) {
        return Operation.INTEGER.get(this, key);
    }

    public @Nullable int[] getIntArray(@Nullable final String key) {
        return Operation.INT_ARRAY.get(this, key);
    }

    public @Nullable ArrayList<Integer> getIntegerArrayList(@Nullable final String key) {
        return Operation.INTEGER_ARRAY_LIST.get(this, key);
    }

    public long getLong(final String key) {
        return Operation.LONG.get(this, key);
    }

    public @Nullable long[] getLongArray(@Nullable final String key) {
        return Operation.LONG_ARRAY.get(this, key);
    }

    public @Nullable <T extends Parcelable>
    T getParcelable(@Nullable final String key) {
        try {
            // The unchecked cast to T is erased at runtime, so a wrong subtype is not caught here
            // but at the caller's assignment; a kotlin TypeCastException raised by the Operation
            // call is turned into null.
            return (T) Operation.PARCELABLE.get(this, key);
        } catch (TypeCastException e) {
            return null;
        }
    }

    public @Nullable Parcelable[] getParcelableArray(@Nullable final String key) {
        return Operation.PARCELABLE_ARRAY.get(this, key);
    }

    public @Nullable <T extends Parcelable>
    ArrayList<T> getParcelableArrayList(@Nullable final String key) {
        try {
            // Casting through the raw ArrayList lets the result be retyped as ArrayList<T> without
            // checking any element, and any Exception from the call gives null instead of
            // propagating.
            return (ArrayList<T>) (ArrayList) Operation.PARCELABLE_ARRAY_LIST.get(this, key);
        } catch (Exception e) {
            return null;
        }
    }

    public @Nullable Serializable getSerializable(@Nullable final String key) {
        return Operation.SERIALIZABLE.get(this, key);
    }

    public short getShort(final String key) {
        return Operation.SHORT.get(this, key);
    }

    public @Nullable short[] getShortArray(@Nullable final String key) {
        return Operation.SHORT_ARRAY.get(this, key);
    }

    /**
     * Size and SizeF exist only from API 21, so these accessors are marked for Lollipop and up.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public @Nullable Size getSize(@Nullable final String key) {
        return Operation.SIZE.get(this, key);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public @Nullable SizeF getSizeF(@Nullable final String key) {
        return Operation.SIZE_F.get(this, key);
    }

    public @Nullable <T extends Parcelable>
    SparseArray<T> getSparseParcelableArray(@Nullable final String key) {
        try {
            // Takes the same raw-type route as the list getter, giving SparseArray<T> without
            // checking elements; any Exception gives null.
            return (SparseArray<T>) (SparseArray) Operation.SPARSE_PARCELABLE_ARRAY.get(this, key);
        } catch (Exception e) {
            return null;
        }
    }

    public @Nullable String getString(@Nullable final String key) {
        return Operation.STRING.get(this, key);
    }

    public @Nullable String[] getStringArray(@Nullable final String key) {
        return Operation.STRING_ARRAY.get(this, key);
    }

    public @Nullable ArrayList<String> getStringArrayList(@Nullable final String key) {
        return Operation.STRING_ARRAY_LIST.get(this, key);
    }

    public boolean isEmpty() {
        // With no bucket this reports empty instead of creating one.
        return !hasBucket() || mBucket.isEmpty();
    }

    public Set<String> keySet() {
        // With no bucket a fresh empty HashSet is returned, so callers never receive null; with a
        // bucket, the Bundle's own keySet() result is returned.
        return hasBucket() ? mBucket.keySet() : Sets.newHashSet();
    }

    public SelfT putAll(final Bundle bundle) {
        // Null or empty input is skipped, so merging nothing never creates a bucket; otherwise
        // each key from the argument replaces a same-named key already here.
        if (bundle != null && !bundle.isEmpty()) {
            requireBucket().putAll(bundle);
        }
        return self();
    }

    public SelfT putBinder(@Nullable final String key, @Nullable final IBinder value) {
        // Each put method hands the value to its Operation constant and then returns self(), so
        // new Impl().putInt("a", 1).putString("b", "x") chains on the same Impl.
        Operation.BINDER.put(this, key, value);
        return self();
    }

    public SelfT putBoolean(@Nullable final String key, final boolean value) {
        Operation.BOOLEAN.put(this, key, value);
        return self();
    }

    public SelfT putBooleanArray(@Nullable final String key, @Nullable final boolean[] value) {
        Operation.BOOLEAN_ARRAY.put(this, key, value);
        return self();
    }

    public SelfT putBundle(@Nullable final String key, @Nullable final Bundle value) {
        Operation.BUNDLE.put(this, key, value);
        return self();
    }

    public SelfT putByte(@Nullable final String key, final byte value) {
        Operation.BYTE.put(this, key, value);
        return self();
    }

    public SelfT putByteArray(@Nullable final String key, @Nullable final byte[] value) {
        Operation.BYTE_ARRAY.put(this, key, value);
        return self();
    }

    public SelfT putCharArray(@Nullable final String key, @Nullable final char[] value) {
        Operation.CHAR_ARRAY.put(this, key, value);
        return self();
    }

    public SelfT putCharSequence(@Nullable final String key, @Nullable final CharSequence value) {
        Operation.CHAR_SEQUENCE.put(this, key, value);
        return self();
    }

    public SelfT putCharSequenceArray(@Nullable final String key,
                                      @Nullable final CharSequence[] value) {
        Operation.CHAR_SEQUENCE_ARRAY.put(this, key, value);
        return self();
    }

    public SelfT putCharSequenceArrayList(@Nullable final String key,
                                          @Nullable final ArrayList<CharSequence> value) {
        Operation.CHAR_SEQUENCE_ARRAY_LIST.put(this, key, value);
        return self();
    }

    public SelfT putDouble(@Nullable final String key, final double value) {
        Operation.DOUBLE.put(this, key, value);
        return self();
    }

    public SelfT putDoubleArray(@Nullable final String key, @Nullable final double[] value) {
        Operation.DOUBLE_ARRAY.put(this, key, value);
        return self();
    }

    public SelfT putFloat(@Nullable final String key, final float value) {
        Operation.FLOAT.put(this, key, value);
        return self();
    }

    public SelfT putFloatArray(@Nullable final String key, @Nullable final float[] value) {
        Operation.FLOAT_ARRAY.put(this, key, value);
        return self();
    }

    public SelfT putInt(@Nullable final String key, final int value) {
        Operation.INTEGER.put(this, key, value);
        return self();
    }

    public SelfT putIntArray(@Nullable final String key, @Nullable final int[] value) {
        Operation.INT_ARRAY.put(this, key, value);
        return self();
    }

    public SelfT putIntegerArrayList(@Nullable final String key,
                                     @Nullable final ArrayList<Integer> value) {
        Operation.INTEGER_ARRAY_LIST.put(this, key, value);
        return self();
    }

    public SelfT putLong(@Nullable final String key, final long value) {
        Operation.LONG.put(this, key, value);
        return self();
    }

    public SelfT putLongArray(@Nullable final String key, @Nullable final long[] value) {
        Operation.LONG_ARRAY.put(this, key, value);
        return self();
    }

    public SelfT putParcelable(@Nullable final String key, @Nullable final Parcelable value) {
        Operation.PARCELABLE.put(this, key, value);
        return self();
    }

    public SelfT putParcelableArray(@Nullable final String key,
                                    @Nullable final Parcelable[] value) {
        Operation.PARCELABLE_ARRAY.put(this, key, value);
        return self();
    }

    public SelfT putParcelableArrayList(@Nullable final String key,
                                        @Nullable final ArrayList<? extends Parcelable> value) {
        Operation.PARCELABLE_ARRAY_LIST.put(this, key, value);
        return self();
    }

    public SelfT putSerializable(@Nullable final String key,
                                 @Nullable final Serializable value) {
        Operation.SERIALIZABLE.put(this, key, value);
        return self();
    }

    public SelfT putShort(@Nullable final String key, final short value) {
        Operation.SHORT.put(this, key, value);
        return self();
    }

    public SelfT putShortArray(@Nullable final String key, @Nullable final short[] value) {
        Operation.SHORT_ARRAY.put(this, key, value);
        return self();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public SelfT putSize(@Nullable final String key, @Nullable final Size value) {
        Operation.SIZE.put(this, key, value);
        return self();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public SelfT putSizeF(@Nullable final String key, @Nullable final SizeF value) {
        Operation.SIZE_F.put(this, key, value);
        return self();
    }

    public SelfT putSparseParcelableArray(@Nullable final String key,
                                          @Nullable final SparseArray<? extends Parcelable> value) {
        Operation.SPARSE_PARCELABLE_ARRAY.put(this, key, value);
        return self();
    }

    public SelfT putString(@Nullable final String key, @Nullable final String value) {
        Operation.STRING.put(this, key, value);
        return self();
    }

    public SelfT putStringArray(@Nullable final String key, @Nullable final String[] value) {
        Operation.STRING_ARRAY.put(this, key, value);
        return self();
    }

    public SelfT putStringArrayList(@Nullable final String key,
                                    @Nullable final ArrayList<String> value) {
        Operation.STRING_ARRAY_LIST.put(this, key, value);
        return self();
    }

    public SelfT remove(final String key) {
        // No-op when there is no bucket, and it creates none; removing a key that is not present
        // leaves the Bundle unchanged.
        if (hasBucket()) {
            mBucket.remove(key);
        }

        return self();
    }

    public Bundle requireBucket() {
        // Created once and then reused, so repeated calls return the same live Bundle; writing to
        // it changes this object directly, unlike writing to the result of toBundle().
        if (!hasBucket()) {
            mBucket = new Bundle();
        }
        return mBucket;
    }

    public int size() {
        // Returns 0 without a bucket, which matches isEmpty() returning true in that case.
        return hasBucket() ? mBucket.size() : 0;
    }

    public Bundle toBundle() {
        // The Bundle copy constructor copies the key-to-value mappings into a new Bundle, so
        // adding or removing keys on the result leaves this object untouched, while the value
        // objects themselves are shared. With no bucket, a new empty Bundle is returned and none
        // is created here.
        return hasBucket() ? new Bundle(requireBucket()) : new Bundle();
    }

    @Override
    public synchronized String toString() {
        // "empty" means no bucket was ever created; a bucket that exists but holds no keys prints
        // in Bundle's own format instead.
        return hasBucket() ? mBucket.toString() : "empty";
    }

    public SelfT update(final Bundle bundle) {
        // Performs the same merge as putAll, including skipping null or empty input.
        putAll(bundle);
        return self();
    }

    private boolean hasBucket() {
        return mBucket != null;
    }

    /**
     * Get the boolean value, or the default value if not found.
     *
     * @param key key
     * @param defaultValue defaultValue
     * @return value
     */
    public boolean getBoolean(final String key, final boolean defaultValue) {
        // The defaulted getters pass the fallback to the Operation constant, which decides when
        // the fallback is returned instead of a stored value.
        return Operation.BOOLEAN.get(this, key, defaultValue);
    }

    /**
     * Get the byte value, or the default value if not found.
     *
     * @param key key
     * @param defaultValue defaultValue
     * @return value
     */
    public Byte getByte(final String key, final byte defaultValue) {
        // Returns a boxed Byte, unlike getByte(key), which returns a primitive byte.
        return Operation.BYTE.get(this, key, defaultValue);
    }

    /**
     * Get the CharSequence value, or the default value if not found.
     *
     * @param key key
     * @param defaultValue defaultValue
     * @return value
     */
    public CharSequence getCharSequence(@Nullable final String key,
                                        final CharSequence defaultValue) {
        return Operation.CHAR_SEQUENCE.get(this, key, defaultValue);
    }

    /**
     * Get the double value, or the default value if not found.
     *
     * @param key key
     * @param defaultValue defaultValue
     * @return value
     */
    public double getDouble(final String key, final double defaultValue) {
        return Operation.DOUBLE.get(this, key, defaultValue);
    }

    /**
     * Get the float value, or the default value if not found.
     *
     * @param key key
     * @param defaultValue defaultValue
     * @return value
     */
    public float getFloat(final String key, final float defaultValue) {
        return Operation.FLOAT.get(this, key, defaultValue);
    }

    /**
     * Get the int value, or the default value if not found.
     *
     * @param key key
     * @param defaultValue defaultValue
     * @return value
     */
    public int getInt(final String key, final int defaultValue) {
        return Operation.INTEGER.get(this, key, defaultValue);
    }

    /**
     * Get the long value, or the default value if not found.
     *
     * @param key key
     * @param defaultValue defaultValue
     * @return value
     */
    public long getLong(final String key, final long defaultValue) {
        return Operation.LONG.get(this, key, defaultValue);
    }

    /**
     * Get the short value, or the default value if not found.
     *
     * @param key key
     * @param defaultValue defaultValue
     * @return value
     */
    public short getShort(final String key, final short defaultValue) {
        return Operation.SHORT.get(this, key, defaultValue);
    }

    /**
     * Get the String value, or the default value if not found.
     *
     * @param key key
     * @param defaultValue defaultValue
     * @return value
     */
    public String getString(@Nullable final String key, final String defaultValue) {
        return Operation.STRING.get(this, key, defaultValue);
    }

    /**
     * Returns the same Transacting instance on every call for this object.
     */
    public Transacting transacting() {
        return mTransacting;
    }


    /**
     * Concrete subtype whose self() returns this, so every chained put on an Impl yields that same
     * Impl; use it when no custom subclass is needed.
     */
    public static final class Impl extends Properties<Impl> {

        public Impl() {
            super();
        }

        public Impl(final Bundle bucket) {
            super(bucket);
        }

        @Override
        public Impl self() {
            return this;
        }
    }

}
