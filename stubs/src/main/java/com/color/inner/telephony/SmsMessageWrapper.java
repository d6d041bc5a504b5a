/*
 * Stand-in for the OEM framework wrapper library com.color.inner (not served by the registry):
 * SmsMessageWrapper reads the platform's SmsMessage; a received message carries no destination address there.
 */
package com.color.inner.telephony;

import android.telephony.SmsMessage;

public final class SmsMessageWrapper {

    private SmsMessageWrapper() {
    }

    public static String getDestinationAddress(SmsMessage message) {
        return null;
    }

    public static int getEncodingType(SmsMessage message) {
        return message.mWrappedSmsMessage.getReceivedEncodingType();
    }
}
