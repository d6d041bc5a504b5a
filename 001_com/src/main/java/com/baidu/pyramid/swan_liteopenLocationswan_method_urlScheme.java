/*
 * Declares, under the swan/lite Scheme classify, the JSON description of the openLocation call.
 */
package com.baidu.pyramid;

import com.baidu.pyramid.annotation.Scheme;

@Scheme(classify = "swan/lite")
public class swan_liteopenLocationswan_method_urlScheme {
    /**
     * The path is /map/openLocation, called through swan.method.url and
     * Bdbox_android_jsbridge.dispatch. Latitude and longitude are plain string, and the other five
     * args end in =.
     */
    public static final String schemeDescription = "{\"args\":[{\"name\":\"latitude\",\"value\":\"string\"},{\"name\":\"longitude\",\"value\":\"string\"},{\"name\":\"name\",\"value\":\"string=\"},{\"name\":\"address\",\"value\":\"string=\"},{\"name\":\"scale\",\"value\":\"string=\"},{\"name\":\"ignoredApps\",\"value\":\"Array=\"},{\"name\":\"naviPreference\",\"value\":\"string=\"}],\"path\":\"/map/openLocation\",\"method\":\"Bdbox_android_jsbridge.dispatch\",\"authority\":\"swanAPI\",\"name\":\"openLocation\",\"invoke\":\"swan.method.url\"}";
}
