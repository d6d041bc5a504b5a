/*
 * Declares, under the swan/lite Scheme classify, the JSON description of clearStorageSync.
 */
package com.baidu.pyramid;

import com.baidu.pyramid.annotation.Scheme;

@Scheme(classify = "swan/lite")
public class swan_liteclearStorageSyncswan_method_jsonStringScheme {
    /**
     * Takes no args and targets _naStorage.clearStorageSync through jsonString.
     */
    public static final String schemeDescription = "{\"args\":[],\"path\":\"/clearStorageSync\",\"method\":\"_naStorage.clearStorageSync\",\"authority\":\"swanAPI\",\"name\":\"clearStorageSync\",\"invoke\":\"swan.method.jsonString\"}";
}
