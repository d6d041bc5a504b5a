/*
 * Declares, under the swan/lite Scheme classify, the JSON description of getLoginCode.
 */
package com.baidu.pyramid;

import com.baidu.pyramid.annotation.Scheme;

@Scheme(classify = "swan/lite")
public class swan_litegetLoginCodeswan_method_jsonStringScheme {
    /**
     * Args are timeout, typed number=, and cb. The call targets _naAccount.getLoginCode.
     */
    public static final String schemeDescription = "{\"args\":[{\"name\":\"timeout\",\"value\":\"number=\"},{\"name\":\"cb\",\"value\":\"string\"}],\"path\":\"/getLoginCode\",\"method\":\"_naAccount.getLoginCode\",\"authority\":\"swanAPI\",\"name\":\"getLoginCode\",\"invoke\":\"swan.method.jsonString\"}";
}
