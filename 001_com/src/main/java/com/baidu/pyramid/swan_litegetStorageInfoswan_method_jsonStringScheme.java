/*
 * Declares, under the swan/lite Scheme classify, the JSON description of getStorageInfo.
 */
package com.baidu.pyramid;

import com.baidu.pyramid.annotation.Scheme;

@Scheme(classify = "swan/lite")
public class swan_litegetStorageInfoswan_method_jsonStringScheme {
    /**
     * Takes no args and targets _naStorage.getStorageInfo.
     */
    public static final String schemeDescription = "{\"args\":[],\"path\":\"/getStorageInfo\",\"method\":\"_naStorage.getStorageInfo\",\"authority\":\"swanAPI\",\"name\":\"getStorageInfo\",\"invoke\":\"swan.method.jsonString\"}";
}
