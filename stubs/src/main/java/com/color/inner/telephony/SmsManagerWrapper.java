/*
 * Stand-in for the OEM framework wrapper library com.color.inner (not served by the registry):
 * SmsManagerWrapper forwards to the platform's SmsManager (the OEM encoding type has no platform counterpart and is not passed on).
 */
package com.color.inner.telephony;

import android.app.PendingIntent;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;

import java.util.ArrayList;

public final class SmsManagerWrapper {

    private SmsManagerWrapper() {
    }

    public static void sendMultipartTextMessageOem(SmsManager manager, String destinationAddress, String scAddress,
            ArrayList<String> parts, ArrayList<PendingIntent> sentIntents, ArrayList<PendingIntent> deliveryIntents,
            int priority, boolean expectMore, int validityPeriod, int encodingType) {
        manager.sendMultipartTextMessage(destinationAddress, scAddress, parts, sentIntents, deliveryIntents,
                priority, expectMore, validityPeriod);
    }

    public static ArrayList<String> divideMessageOem(SmsManager manager, String text, int encodingType) {
        return manager.divideMessage(text);
    }

    public static boolean deleteMessageFromIcc(SmsManager manager, int messageIndex) {
        return manager.deleteMessageFromIcc(messageIndex);
    }

    public static ArrayList<SmsMessage> getAllMessagesFromIcc(SmsManager manager) {
        return manager.getAllMessagesFromIcc();
    }

    public static boolean copyMessageToIcc(SmsManager manager, byte[] smsc, byte[] pdu, int status) {
        return manager.copyMessageToIcc(smsc, pdu, status);
    }
}
