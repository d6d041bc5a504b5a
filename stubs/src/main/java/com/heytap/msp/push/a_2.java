package com.heytap.msp.push;

/**
 * Stand-in for the HeyTap push SDK's push manager (obfuscated as com.heytap.msp.push.a_2), called
 * members only. No push service is reachable here, so nothing registers by itself; the register id
 * is the one last handed in (by the game's push provider), null until then.
 */
public class a_2 {

    private static volatile String sRegisterId;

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
}
