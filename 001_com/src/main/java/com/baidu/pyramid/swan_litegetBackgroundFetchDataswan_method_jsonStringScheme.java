/*
 * Declares, under the swan/lite Scheme classify, the JSON description of getBackgroundFetchData.
 */
package com.baidu.pyramid;

import com.baidu.pyramid.annotation.Scheme;

@Scheme(classify = "swan/lite")
public class swan_litegetBackgroundFetchDataswan_method_jsonStringScheme {
    /**
     * Takes string args name and cb, and targets _naNetwork.getBackgroundFetchData.
     */
    public static final String schemeDescription = "{\"args\":[{\"name\":\"name\",\"value\":\"string\"},{\"name\":\"cb\",\"value\":\"string\"}],\"path\":\"/getBackgroundFetchData\",\"method\":\"_naNetwork.getBackgroundFetchData\",\"authority\":\"swanAPI\",\"name\":\"getBackgroundFetchData\",\"invoke\":\"swan.method.jsonString\"}";
}
