/*
 * Declares, under the swan/lite Scheme classify, the JSON description of the chooseImage call.
 */
package com.baidu.pyramid;

import com.baidu.pyramid.annotation.Scheme;

@Scheme(classify = "swan/lite")
public class swan_litechooseImageswan_method_urlScheme {
    /**
     * Uses swan.method.url with Bdbox_android_jsbridge.dispatch rather than jsonString. Args are
     * count, sizeType and sourceType (the last two string[]=), plus cb.
     */
    public static final String schemeDescription = "{\"args\":[{\"name\":\"count\",\"value\":\"string=\"},{\"name\":\"sizeType\",\"value\":\"string[]=\"},{\"name\":\"sourceType\",\"value\":\"string[]=\"},{\"name\":\"cb\",\"value\":\"string\"}],\"path\":\"/chooseImage\",\"method\":\"Bdbox_android_jsbridge.dispatch\",\"authority\":\"swanAPI\",\"name\":\"chooseImage\",\"invoke\":\"swan.method.url\"}";
}
