package com.oplus.compat.telephony;

/**
 * The precise call state handed to {@link PhoneStateListenerNative#onPreciseCallStateChanged}.
 *
 * @hide
 */
public class PreciseCallStateNative {
}
