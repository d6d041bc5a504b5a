/*
 * Static adapters that pass an SmsManager and the caller's arguments unchanged to the
 * SmsManagerWrapper method of the same name without the Compat suffix. Results come back typed as
 * Object, so callers must cast them to the type they expect. No state is kept between calls, and
 * the methods need no particular calling order.
 */
package com.oplus.compat.telephony;

import android.app.PendingIntent;
import android.telephony.SmsManager;

import com.color.inner.telephony.SmsManagerWrapper;

import java.util.ArrayList;

/**
 * @hide
 */
public class SmsManagerNativeOplusCompat {

    /**
     * Returns nothing, and parameters are forwarded in exactly this order, so any change to the
     * parameter list must be mirrored in the call below.
     */
    public static void sendMultipartTextMessageOemCompat(SmsManager manager,
                                                         String destinationAddress, String scAddress,
                                                         ArrayList<String> parts,
                                                         ArrayList<PendingIntent> sentIntents,
                                                         ArrayList<PendingIntent> deliveryIntents,
                                                         int priority, boolean expectMore,
                                                         int validityPeriod, int encodingType) {
        SmsManagerWrapper.sendMultipartTextMessageOem(manager,
                destinationAddress, scAddress, parts, sentIntents, deliveryIntents,
                priority, expectMore, validityPeriod, encodingType);
    }

    public static Object divideMessageOemCompat(SmsManager manager,
                                                String text, int encodingType) {
        return SmsManagerWrapper.divideMessageOem(manager, text, encodingType);
    }

    /**
     * messageIndex is forwarded as given, with no range check done here.
     */
    public static Object deleteMessageFromIccCompat(SmsManager manager, int messageIndex) {
        return SmsManagerWrapper.deleteMessageFromIcc(manager, messageIndex);
    }

    public static Object getAllMessagesFromIccCompat(SmsManager manager) {
        return SmsManagerWrapper.getAllMessagesFromIcc(manager);
    }

    /**
     * The smsc and pdu arrays are passed on by reference and are not copied here.
     */
    public static Object copyMessageToIccCompat(SmsManager manager,
                                                byte[] smsc, byte[] pdu, int status) {
        return SmsManagerWrapper.copyMessageToIcc(manager,
                smsc, pdu, status);
    }

}
