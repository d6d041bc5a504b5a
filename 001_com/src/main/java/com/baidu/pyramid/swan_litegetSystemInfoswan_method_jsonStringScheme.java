/*
 * Declares, under the swan/lite Scheme classify, the JSON description of getSystemInfo.
 */
package com.baidu.pyramid;

import com.baidu.pyramid.annotation.Scheme;

@Scheme(classify = "swan/lite")
public class swan_litegetSystemInfoswan_method_jsonStringScheme {
    /**
     * Takes no args, has authority utils, and targets _naUtils.getSystemInfo.
     */
    public static final String schemeDescription = "{\"args\":[],\"path\":\"/getSystemInfo\",\"method\":\"_naUtils.getSystemInfo\",\"authority\":\"utils\",\"name\":\"getSystemInfo\",\"invoke\":\"swan.method.jsonString\"}";
}
