/*
 * Declares, under the swan/lite Scheme classify, the JSON description of getStorageInfoSync.
 */
package com.baidu.pyramid;

import com.baidu.pyramid.annotation.Scheme;

@Scheme(classify = "swan/lite")
public class swan_litegetStorageInfoSyncswan_method_jsonStringScheme {
    /**
     * Takes no args and targets _naStorage.getStorageInfoSync.
     */
    public static final String schemeDescription = "{\"args\":[],\"path\":\"/getStorageInfoSync\",\"method\":\"_naStorage.getStorageInfoSync\",\"authority\":\"swanAPI\",\"name\":\"getStorageInfoSync\",\"invoke\":\"swan.method.jsonString\"}";
}
