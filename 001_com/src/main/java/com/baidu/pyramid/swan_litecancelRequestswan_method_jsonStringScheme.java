/*
 * Declares, under the swan/lite Scheme classify, the JSON description of the cancelRequest call.
 */
package com.baidu.pyramid;

import com.baidu.pyramid.annotation.Scheme;

@Scheme(classify = "swan/lite")
public class swan_litecancelRequestswan_method_jsonStringScheme {
    /**
     * Both args, cancelTag and taskIdentifier, are typed string=, and the call targets
     * _naNetwork.cancelRequest.
     */
    public static final String schemeDescription = "{\"args\":[{\"name\":\"cancelTag\",\"value\":\"string=\"},{\"name\":\"taskIdentifier\",\"value\":\"string=\"}],\"path\":\"/cancelRequest\",\"method\":\"_naNetwork.cancelRequest\",\"authority\":\"swanAPI\",\"name\":\"cancelRequest\",\"invoke\":\"swan.method.jsonString\"}";
}
