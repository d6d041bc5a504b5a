/*
 * Declares, under the swan/lite Scheme classify, the JSON description of getStorage.
 */
package com.baidu.pyramid;

import com.baidu.pyramid.annotation.Scheme;

@Scheme(classify = "swan/lite")
public class swan_litegetStorageswan_method_jsonStringScheme {
    /**
     * Takes one string arg key and targets _naStorage.getStorage.
     */
    public static final String schemeDescription = "{\"args\":[{\"name\":\"key\",\"value\":\"string\"}],\"path\":\"/getStorage\",\"method\":\"_naStorage.getStorage\",\"authority\":\"swanAPI\",\"name\":\"getStorage\",\"invoke\":\"swan.method.jsonString\"}";
}
