/*
 * Declares, under the swan/lite Scheme classify, the JSON description of
 * getMenuButtonBoundingClientRect.
 */
package com.baidu.pyramid;

import com.baidu.pyramid.annotation.Scheme;

@Scheme(classify = "swan/lite")
public class swan_litegetMenuButtonBoundingClientRectswan_method_urlScheme {
    /**
     * Takes no args and uses swan.method.url with Bdbox_aiapps_jsbridge.dispatch.
     */
    public static final String schemeDescription = "{\"args\":[],\"path\":\"/getMenuButtonBoundingClientRect\",\"method\":\"Bdbox_aiapps_jsbridge.dispatch\",\"authority\":\"swanAPI\",\"name\":\"getMenuButtonBoundingClientRect\",\"invoke\":\"swan.method.url\"}";
}
