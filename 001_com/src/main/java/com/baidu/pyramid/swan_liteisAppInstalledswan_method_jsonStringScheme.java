/*
 * Declares, under the swan/lite Scheme classify, the JSON description of the isAppInstalled call.
 */
package com.baidu.pyramid;

import com.baidu.pyramid.annotation.Scheme;

@Scheme(classify = "swan/lite")
public class swan_liteisAppInstalledswan_method_jsonStringScheme {
    /**
     * The name isAppInstalled maps to path /checkAppInstalled and _naUtils.checkAppInstalled. Its
     * arg name is typed string|Array.
     */
    public static final String schemeDescription = "{\"args\":[{\"name\":\"name\",\"value\":\"string|Array\"},{\"name\":\"cb\",\"value\":\"string\"}],\"path\":\"/checkAppInstalled\",\"method\":\"_naUtils.checkAppInstalled\",\"authority\":\"swanAPI\",\"name\":\"isAppInstalled\",\"invoke\":\"swan.method.jsonString\"}";
}
