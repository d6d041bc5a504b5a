package com.heytap.msp.push;

import android.content.Context;

import com.heytap.msp.push.callback.ICallBackResultService;

import org.json.JSONObject;

/**
 * Stand-in for the HeyTap push SDK's push manager (obfuscated as com.heytap.msp.push.a_2), called
 * members only. No push service is reachable here, so nothing registers by itself; the register id
 * is the one last handed in (by the game's push provider), null until then.
 */
public class a_2 {

    private static volatile String sRegisterId;
    private static volatile ICallBackResultService sCallback;
    private static volatile String sCallbackPkg;

    /**
     * The register id, or null when none has been set.
     */
    public static String t() {
        return sRegisterId;
    }

    /**
     * Keeps the register id the push provider returned.
     */
    public static void N(String registerId) {
        sRegisterId = registerId;
    }

    /**
     * Registers with the push service. None is reachable here, so the registration fails: the
     * callback hears onRegister with RESULT_NO_SERVICE and no register id. The callback is kept
     * for the later requests' answers.
     */
    public static void D(Context context, String appKey, String appSecret, JSONObject extras,
            ICallBackResultService callback) {
        sCallback = callback;
        sCallbackPkg = context.getPackageName();
        if (callback != null) {
            callback.onRegister(RESULT_NO_SERVICE, "", context.getPackageName(),
                    extras == null ? null : extras.optString("miniProgramPkg", null));
        }
    }

    /**
     * Unregisters from the push service. None is reachable here, so the unregistration fails: the
     * callback kept at register hears onUnRegister with RESULT_NO_SERVICE.
     */
    public static void T(JSONObject extras) {
        ICallBackResultService callback = sCallback;
        if (callback != null) {
            callback.onUnRegister(RESULT_NO_SERVICE, sCallbackPkg,
                    extras == null ? null : extras.optString("miniProgramPkg", null));
        }
    }

    /** The result code a request gets when no push service can be reached. */
    public static final int RESULT_NO_SERVICE = -1;
}
