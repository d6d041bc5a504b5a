/*
 * Forwards an integer to MccTableWrapper.defaultLanguageForMcc and returns its result as a plain
 * Object.
 */
package com.oplus.compat.telephony;

import com.color.inner.telephony.MccTableWrapper;

public class MccTableNativeOplusCompat {

    public static Object defaultLanguageForMccCompat(int intValue) {
        return MccTableWrapper.defaultLanguageForMcc(intValue);
    }
}
