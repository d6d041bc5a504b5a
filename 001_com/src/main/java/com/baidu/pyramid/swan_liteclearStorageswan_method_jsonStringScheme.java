/*
 * Declares, under the swan/lite Scheme classify, the JSON description of clearStorage.
 */
package com.baidu.pyramid;

import com.baidu.pyramid.annotation.Scheme;

@Scheme(classify = "swan/lite")
public class swan_liteclearStorageswan_method_jsonStringScheme {
    /**
     * Takes no args and targets _naStorage.clearStorage at path /clearStorage.
     */
    public static final String schemeDescription = "{\"args\":[],\"path\":\"/clearStorage\",\"method\":\"_naStorage.clearStorage\",\"authority\":\"swanAPI\",\"name\":\"clearStorage\",\"invoke\":\"swan.method.jsonString\"}";
}
