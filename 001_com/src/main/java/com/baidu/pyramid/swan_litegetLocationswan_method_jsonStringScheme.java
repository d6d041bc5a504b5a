/*
 * Declares, under the swan/lite Scheme classify, the JSON description of the getLocation call.
 */
package com.baidu.pyramid;

import com.baidu.pyramid.annotation.Scheme;

@Scheme(classify = "swan/lite")
public class swan_litegetLocationswan_method_jsonStringScheme {
    /**
     * Only cb is plain string; type, altitude and needFullAccuracy end in =. The call targets
     * _naLocationService.getLocation.
     */
    public static final String schemeDescription = "{\"args\":[{\"name\":\"type\",\"value\":\"string=\"},{\"name\":\"altitude\",\"value\":\"boolean=\"},{\"name\":\"cb\",\"value\":\"string\"},{\"name\":\"needFullAccuracy\",\"value\":\"boolean=\"}],\"path\":\"/getLocation\",\"method\":\"_naLocationService.getLocation\",\"authority\":\"swanAPI\",\"name\":\"getLocation\",\"invoke\":\"swan.method.jsonString\"}";
}
