/*
 * Declares, under the swan/lite Scheme classify, the JSON description of makePhoneCall.
 */
package com.baidu.pyramid;

import com.baidu.pyramid.annotation.Scheme;

@Scheme(classify = "swan/lite")
public class swan_litemakePhoneCallswan_method_jsonStringScheme {
    /**
     * Takes one string arg phoneNumber and targets _naSystem.makePhoneCall.
     */
    public static final String schemeDescription = "{\"args\":[{\"name\":\"phoneNumber\",\"value\":\"string\"}],\"path\":\"/makePhoneCall\",\"method\":\"_naSystem.makePhoneCall\",\"authority\":\"swanAPI\",\"name\":\"makePhoneCall\",\"invoke\":\"swan.method.jsonString\"}";
}
