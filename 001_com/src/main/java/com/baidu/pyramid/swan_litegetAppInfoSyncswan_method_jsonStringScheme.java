/*
 * Declares, under the swan/lite Scheme classify, the JSON description of getAppInfoSync.
 */
package com.baidu.pyramid;

import com.baidu.pyramid.annotation.Scheme;

@Scheme(classify = "swan/lite")
public class swan_litegetAppInfoSyncswan_method_jsonStringScheme {
    /**
     * Takes no args and targets _naSetting.getAppInfoSync.
     */
    public static final String schemeDescription = "{\"args\":[],\"path\":\"/getAppInfoSync\",\"method\":\"_naSetting.getAppInfoSync\",\"authority\":\"swanAPI\",\"name\":\"getAppInfoSync\",\"invoke\":\"swan.method.jsonString\"}";
}
