/*
 * Declares, under the swan/lite Scheme classify, the JSON description of getSystemInfoSync.
 */
package com.baidu.pyramid;

import com.baidu.pyramid.annotation.Scheme;

@Scheme(classify = "swan/lite")
public class swan_litegetSystemInfoSyncswan_method_jsonStringScheme {
    /**
     * Takes no args, has authority utils, and targets _naUtils.getSystemInfoSync.
     */
    public static final String schemeDescription = "{\"args\":[],\"path\":\"/getSystemInfoSync\",\"method\":\"_naUtils.getSystemInfoSync\",\"authority\":\"utils\",\"name\":\"getSystemInfoSync\",\"invoke\":\"swan.method.jsonString\"}";
}
