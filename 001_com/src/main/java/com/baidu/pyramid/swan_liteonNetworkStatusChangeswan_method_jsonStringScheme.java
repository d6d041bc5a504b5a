/*
 * Declares, under the swan/lite Scheme classify, the JSON description of onNetworkStatusChange.
 */
package com.baidu.pyramid;

import com.baidu.pyramid.annotation.Scheme;

@Scheme(classify = "swan/lite")
public class swan_liteonNetworkStatusChangeswan_method_jsonStringScheme {
    /**
     * The name onNetworkStatusChange maps to path /networkStatusChange and
     * _naNetwork.networkStatusChange, with one string arg cb.
     */
    public static final String schemeDescription = "{\"args\":[{\"name\":\"cb\",\"value\":\"string\"}],\"path\":\"/networkStatusChange\",\"method\":\"_naNetwork.networkStatusChange\",\"authority\":\"swanAPI\",\"name\":\"onNetworkStatusChange\",\"invoke\":\"swan.method.jsonString\"}";
}
