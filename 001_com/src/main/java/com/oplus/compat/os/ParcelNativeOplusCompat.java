/*
 * Static pass-throughs from Parcel reads and writes to ParcelWrapper, with read results returned
 * as Object.
 */
package com.oplus.compat.os;

import android.os.Build;
import android.os.Parcel;
import android.util.ArraySet;

import androidx.annotation.RequiresApi;

import com.color.inner.os.ParcelWrapper;

/**
 * for {@link com.color.inner.os.ParcelWrapper}
 * @see android.os.Parcel
 */
public class ParcelNativeOplusCompat {

  public static Object readStringArrayCompat(final Parcel in) {
    return ParcelWrapper.readStringArray(in);
  }

  /**
   * Limited to API level M and up, the level where android.util.ArraySet first exists.
   */
  @RequiresApi(api = Build.VERSION_CODES.M)
  public static void writeArraySetCompat(final Parcel in, final ArraySet<? extends Object> val) {
    ParcelWrapper.writeArraySet(in,val);
  }

  public static Object readArraySetCompat(final Parcel in, final ClassLoader loader) {
    return ParcelWrapper.readArraySet(in,loader);
  }

}
