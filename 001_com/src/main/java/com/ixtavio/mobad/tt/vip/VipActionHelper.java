/*
 * Builds a fresh map of extras tagging an ad position id with the fixed source value "tt".
 */
package com.ixtavio.mobad.tt.vip;

import java.util.HashMap;
import java.util.Map;

public class VipActionHelper {

    public static Map<String,String> getExtras(String adPosId){
        Map<String,String> map = new HashMap<>();
        map.put("adposId",adPosId);
        map.put("adSource","tt");
        return map;
    }
}
