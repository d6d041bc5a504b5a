/*
 * Declares, under the swan/lite Scheme classify, the JSON description of getStorageSync.
 */
package com.baidu.pyramid;

import com.baidu.pyramid.annotation.Scheme;

@Scheme(classify = "swan/lite")
public class swan_litegetStorageSyncswan_method_jsonStringScheme {
    /**
     * Takes one string arg key and targets _naStorage.getStorageSync.
     */
    public static final String schemeDescription = "{\"args\":[{\"name\":\"key\",\"value\":\"string\"}],\"path\":\"/getStorageSync\",\"method\":\"_naStorage.getStorageSync\",\"authority\":\"swanAPI\",\"name\":\"getStorageSync\",\"invoke\":\"swan.method.jsonString\"}";
}
