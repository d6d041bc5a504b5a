/*
 * Declares, under the swan/lite Scheme classify, the JSON description of the getCommonSysInfo
 * call.
 */
package com.baidu.pyramid;

import com.baidu.pyramid.annotation.Scheme;

@Scheme(classify = "swan/lite")
public class swan_litebaidu_getCommonSysInfoswan_method_jsonStringScheme {
    /**
     * Path /getCommonSysInfo goes to _naUtils.getCommonSysInfo with one string arg cb and
     * extension swan.
     */
    public static final String schemeDescription = "{\"args\":[{\"name\":\"cb\",\"value\":\"string\"}],\"path\":\"/getCommonSysInfo\",\"extension\":\"swan\",\"method\":\"_naUtils.getCommonSysInfo\",\"authority\":\"swanAPI\",\"name\":\"baidu.getCommonSysInfo\",\"invoke\":\"swan.method.jsonString\"}";
}
