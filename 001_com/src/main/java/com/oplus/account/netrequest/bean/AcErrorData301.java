/*
 * Gson model of an error payload, mapping the JSON countryCode to region and countryDomainMapping
 * to domainConfigMap.
 */
package com.oplus.account.netrequest.bean;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class AcErrorData301 {
    // 301
    @SerializedName("countryCode")
    public String region;
    @SerializedName("countryDomainMapping")
    public Map<String, String> domainConfigMap;
}
