/*
 * Builds one-line text descriptions of a Request2 and a Response, listing each field as name:value
 * separated by commas, with extras written as [key:value] pairs. Both methods return a fixed
 * string when given null.
 */
package com.nearme.instant.base.authentication;

import java.util.Iterator;

public class DebugStrings {

    /**
     * Example: fromPkg "a" and toPkg "b" with nothing else set gives
     * "fromPkg:a,fromVer:null,toPkg:b,toVer:null,ext:null".
     */
    public static String requestToString(Authentication.Request2 request) {
        if (request != null) {
            StringBuilder sb = new StringBuilder();
            sb.append("fromPkg:").append(request.getFromPkg())
                    .append(",fromVer:").append(request.getFromVer())
                    .append(",toPkg:").append(request.getToPkg())
                    .append(",toVer:").append(request.getToVer())
                    .append(",ext:");
            // An empty but non-null map prints "ext:" with nothing after it; pairs follow the
            // map's iteration order, which HashMap does not fix.
            if (request.getExt2() != null) {
                Iterator<String> iterator = request.getExt2().keySet().iterator();
                while (iterator.hasNext()) {
                    String k = iterator.next();
                    sb.append("[").append(k).append(":").append(request.getExt2().get(k)).append("]");
                }
            } else {
                sb.append("null");
            }
            return sb.toString();
        }
        return "null of request";
    }

    public static String responseToString(Authentication.Response response) {
        if (response != null) {
            StringBuilder sb = new StringBuilder();
            sb.append("strategy:").append(response.strategy)
                    .append(",lastUpdateRecord:").append(response.lastUpdateRecord)
                    .append(",privilege:").append(response.privilege);
            // The label differs by case: cache_strategy and cache_cacheValue when present,
            // cacheStrategy:null when absent.
            if (response.cacheStrategy != null) {
                sb.append(",cache_strategy:").append(response.cacheStrategy.strategy)
                .append(",cache_cacheValue:").append(response.cacheStrategy.cacheValue);
            } else {
                sb.append(",cacheStrategy:").append("null");
            }
            sb.append(",ext:");
            if (response.ext != null) {
                Iterator<String> iterator = response.ext.keySet().iterator();
                while (iterator.hasNext()) {
                    String k = iterator.next();
                    sb.append("[").append(k).append(":").append(response.ext.get(k)).append("]");
                }
            } else {
                sb.append("null");
            }
            return sb.toString();
        }
        return "null of response";
    }

}
