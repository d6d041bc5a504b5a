/*
 * Declares, under the swan/lite Scheme classify, the JSON description of the login call.
 */
package com.baidu.pyramid;

import com.baidu.pyramid.annotation.Scheme;

@Scheme(classify = "swan/lite")
public class swan_liteloginswan_method_jsonStringScheme {
    /**
     * Only cb is plain string; force, invokeFrom, timeout and __plugin__ all end in =. The call
     * targets _naAccount.login.
     */
    public static final String schemeDescription = "{\"args\":[{\"name\":\"force\",\"value\":\"boolean=\"},{\"name\":\"invokeFrom\",\"value\":\"string=\"},{\"name\":\"cb\",\"value\":\"string\"},{\"name\":\"timeout\",\"value\":\"string=\"},{\"name\":\"__plugin__\",\"value\":\"string=\"}],\"path\":\"/login\",\"method\":\"_naAccount.login\",\"authority\":\"swanAPI\",\"name\":\"login\",\"invoke\":\"swan.method.jsonString\"}";
}
