package com.nearme.netdiag;

import android.content.Context;
import android.telephony.TelephonyManager;

/** The SIM's carrier as the telephony service reports it. */
public final class Carrier {
    private Carrier() {
    }

    public static final class Result {
        public final String imsi;
        public final String carrier;
        public final String mccmnc;

        Result(String imsi, String carrier, String mccmnc) {
            this.imsi = imsi;
            this.carrier = carrier;
            this.mccmnc = mccmnc;
        }
    }

    /** Null when there is no telephony service; the imsi is null when its permission is not held. */
    public static Result getCarrierResult(Context context, Output output) {
        TelephonyManager manager = context == null ? null
                : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (manager == null) {
            output.write("no telephony service");
            return null;
        }
        String imsi = null;
        try {
            imsi = manager.getSubscriberId();
        } catch (SecurityException e) {
            output.write("imsi not readable: " + e.getMessage());
        }
        Result result = new Result(imsi, manager.getSimOperatorName(), manager.getSimOperator());
        output.write("carrier: " + result.carrier + ", mccmnc: " + result.mccmnc);
        return result;
    }
}
