/*
 * Declares, under the swan/lite Scheme classify, the JSON description of getDeviceInfo.
 */
package com.baidu.pyramid;

import com.baidu.pyramid.annotation.Scheme;

@Scheme(classify = "swan/lite")
public class swan_litegetDeviceInfoswan_method_jsonStringScheme {
    /**
     * Takes one string arg cb and targets _naSystem.getDeviceInfo.
     */
    public static final String schemeDescription = "{\"args\":[{\"name\":\"cb\",\"value\":\"string\"}],\"path\":\"/getDeviceInfo\",\"method\":\"_naSystem.getDeviceInfo\",\"authority\":\"swanAPI\",\"name\":\"getDeviceInfo\",\"invoke\":\"swan.method.jsonString\"}";
}
