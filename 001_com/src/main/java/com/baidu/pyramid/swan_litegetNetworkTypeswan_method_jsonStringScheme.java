/*
 * Declares, under the swan/lite Scheme classify, the JSON description of getNetworkType.
 */
package com.baidu.pyramid;

import com.baidu.pyramid.annotation.Scheme;

@Scheme(classify = "swan/lite")
public class swan_litegetNetworkTypeswan_method_jsonStringScheme {
    /**
     * Takes no args, has authority utils, and targets _naNetwork.getNetworkType.
     */
    public static final String schemeDescription = "{\"args\":[],\"path\":\"/getNetworkType\",\"method\":\"_naNetwork.getNetworkType\",\"authority\":\"utils\",\"name\":\"getNetworkType\",\"invoke\":\"swan.method.jsonString\"}";
}
