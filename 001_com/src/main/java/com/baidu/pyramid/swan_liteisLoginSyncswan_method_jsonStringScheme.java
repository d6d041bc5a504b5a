/*
 * Declares, under the swan/lite Scheme classify, the JSON description of isLoginSync.
 */
package com.baidu.pyramid;

import com.baidu.pyramid.annotation.Scheme;

@Scheme(classify = "swan/lite")
public class swan_liteisLoginSyncswan_method_jsonStringScheme {
    /**
     * Takes no args and targets _naAccount.isLoginSync.
     */
    public static final String schemeDescription = "{\"args\":[],\"path\":\"/isLoginSync\",\"method\":\"_naAccount.isLoginSync\",\"authority\":\"swanAPI\",\"name\":\"isLoginSync\",\"invoke\":\"swan.method.jsonString\"}";
}
