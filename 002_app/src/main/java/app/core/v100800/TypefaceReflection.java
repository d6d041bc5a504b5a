/*
 * Looks up a private Typeface field, native method and long constructor once at class load, and
 * keeps a small cache with a lock object beside them.
 */
package app.core.v100800;

import android.graphics.Typeface;
import android.util.Log;
import android.util.LongSparseArray;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class TypefaceReflection {
    public static final Constructor exactStyleConstructor;
    public static final Object cacheLock;
    public static final Field nativeInstanceField;
    public static final Method nativeCreateMethod;
    public static final LongSparseArray typefaceCache;

    static {
        Field field;
        Method method;
        Constructor<Typeface> constructor;
        // The method and constructor are made accessible; the field is only looked up.
        try {
            field = Typeface.class.getDeclaredField("native_instance");
            method = Typeface.class.getDeclaredMethod("nativeCreateFromTypefaceWithExactStyle", long.class, int.class, boolean.class);
            method.setAccessible(true);
            constructor = Typeface.class.getDeclaredConstructor(long.class);
            constructor.setAccessible(true);
        } catch (NoSuchFieldException | NoSuchMethodException e) {
            Log.e("WeightTypeface", e.getClass().getName(), e);
            field = null;
            constructor = null;
            method = null;
        }
        nativeInstanceField = field;
        nativeCreateMethod = method;
        exactStyleConstructor = constructor;
        // Cache keyed by long, created with initial capacity 3.
        typefaceCache = new LongSparseArray(3);
        cacheLock = new Object();
    }

    private TypefaceReflection() {
    }
}
