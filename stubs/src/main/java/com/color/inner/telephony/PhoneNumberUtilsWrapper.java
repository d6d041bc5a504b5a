/*
 * Stand-in for the OEM framework wrapper library com.color.inner (not served by the registry):
 * PhoneNumberUtilsWrapper forwards to the platform's PhoneNumberUtils.
 */
package com.color.inner.telephony;

import android.telephony.PhoneNumberUtils;

public final class PhoneNumberUtilsWrapper {

    private PhoneNumberUtilsWrapper() {
    }

    public static String cdmaCheckAndProcessPlusCode(String number) {
        return PhoneNumberUtils.cdmaCheckAndProcessPlusCode(number);
    }
}
