/*
 * Static adapters that forward an SmsMessage to SmsMessageWrapper for its destination address or
 * encoding type, returning each as Object for the caller to cast.
 */
package com.oplus.compat.telephony;

import android.telephony.SmsMessage;

import com.color.inner.telephony.SmsMessageWrapper;

/**
 * @hide
 */
public class SmsMessageNativeOplusCompat {

    public static Object getDestinationAddressQCompat(SmsMessage message) {
        return SmsMessageWrapper.getDestinationAddress(message);
    }

    public static Object getEncodingTypeQCompat(SmsMessage message) {
        return SmsMessageWrapper.getEncodingType(message);
    }

}
