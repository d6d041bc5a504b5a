/*
 * Static pass-through that hands a phone number to PhoneNumberUtilsWrapper's CDMA plus-code
 * handling and returns the result as Object.
 */
package com.oplus.compat.telephony;

import com.color.inner.telephony.PhoneNumberUtilsWrapper;

/**
 * @hide
 */
public class PhoneNumberUtilsNativeOplusCompat {

    public static Object cdmaCheckAndProcessPlusCodeCompat(String number) {
        return PhoneNumberUtilsWrapper.cdmaCheckAndProcessPlusCode(number);
    }

}
