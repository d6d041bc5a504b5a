/*
 * Declares, under the swan/lite Scheme classify, the JSON description of the hasCloseHandler call.
 */
package com.baidu.pyramid;

import com.baidu.pyramid.annotation.Scheme;

@Scheme(classify = "swan/lite")
public class swan_liteboxjs_hasCloseHandlerswan_method_jsonStringScheme {
    /**
     * Takes one boolean arg hasCloseHandler and targets _naUtils.hasCloseHandler at path
     * /hasCloseHandler.
     */
    public static final String schemeDescription = "{\"args\":[{\"name\":\"hasCloseHandler\",\"value\":\"boolean\"}],\"path\":\"/hasCloseHandler\",\"method\":\"_naUtils.hasCloseHandler\",\"authority\":\"swanAPI\",\"name\":\"boxjs.hasCloseHandler\",\"invoke\":\"swan.method.jsonString\"}";
}
