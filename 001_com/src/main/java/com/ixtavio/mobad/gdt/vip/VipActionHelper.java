/*
 * Builds a fresh two-entry map on each call, pairing the given position id with the fixed source
 * tag "gdt".
 */
package com.ixtavio.mobad.gdt.vip;

import java.util.HashMap;
import java.util.Map;

public class VipActionHelper {

    public static Map<String, String> getExtras(String posId) {
        Map<String, String> extras = new HashMap<String, String>();
        extras.put("adposId", posId);
        extras.put("adSource", "gdt");
        return extras;
    }
}
