/*
 * Stand-in for the OEM framework wrapper library com.color.inner (not served by the registry):
 * TelecomManagerWrapper forwards to the platform's TelecomManager; off an OEM system the telecom service knows no OEM command, so such a command answers null. The color/oppo-named methods are the older names the compat layer reaches by reflection.
 */
package com.color.inner.telecom;

import android.content.Intent;
import android.os.Bundle;
import android.telecom.TelecomManager;

public final class TelecomManagerWrapper {

    private TelecomManagerWrapper() {
    }

    public static void addNewOutgoingCall(TelecomManager telecomManager, Intent intent) {
        telecomManager.placeCall(intent.getData(), intent.getExtras());
    }

    public static String oplusInteractWithTelecomService(TelecomManager telecomManager, int commandType, String intent) {
        return null;
    }

    public static void oplusCancelMissedCallsNotification(TelecomManager telecomManager, Bundle bundle) {
        telecomManager.cancelMissedCallsNotification();
    }

    public static String colorInteractWithTelecomService(TelecomManager telecomManager, int commandType, String intent) {
        return oplusInteractWithTelecomService(telecomManager, commandType, intent);
    }

    public static void oppoCancelMissedCallsNotification(TelecomManager telecomManager, Bundle bundle) {
        oplusCancelMissedCallsNotification(telecomManager, bundle);
    }
}
