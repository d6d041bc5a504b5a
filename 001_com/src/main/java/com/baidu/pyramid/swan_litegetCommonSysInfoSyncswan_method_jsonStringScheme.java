/*
 * Declares, under the swan/lite Scheme classify, the JSON description of getCommonSysInfoSync.
 */
package com.baidu.pyramid;

import com.baidu.pyramid.annotation.Scheme;

@Scheme(classify = "swan/lite")
public class swan_litegetCommonSysInfoSyncswan_method_jsonStringScheme {
    /**
     * Takes no args. Its authority is utils rather than swanAPI, and it targets
     * _naUtils.getCommonSysInfoSync.
     */
    public static final String schemeDescription = "{\"args\":[],\"path\":\"/getCommonSysInfoSync\",\"method\":\"_naUtils.getCommonSysInfoSync\",\"authority\":\"utils\",\"name\":\"getCommonSysInfoSync\",\"invoke\":\"swan.method.jsonString\"}";
}
