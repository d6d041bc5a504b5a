/*
 * Describes the startDeviceMotionListening API as one JSON string constant, placed in the swan/v8
 * group by its annotation.
 */
package com.baidu.pyramid;

import com.baidu.pyramid.annotation.Scheme;

@Scheme(classify = "swan/v8")
public class swan_v8startDeviceMotionListeningswan_method_urlScheme {


  /**
   * The entry takes interval, cb and useEvent, and types ending in '=' use the JSDoc
   * optional-parameter notation. As a url-style entry, it reaches path /startDeviceMotion through
   * the shared jsbridge dispatch method.
   */
  public static final String schemeDescription = "{"
                              + "\"args\":[{"
                              + "\"name\":\"interval\",\"value\":\"string=\"},{\"name\":\"cb\",\"value\":\"string\"},{\"name\":\"useEvent\",\"value\":\"boolean=\"}"
                              + "],\"path\":\"/startDeviceMotion\","
                              + "\"method\":\"_naSwan.Bdbox_android_jsbridge.dispatch\","
                              + "\"authority\":\"swanAPI\","
                              + "\"name\":\"startDeviceMotionListening\","
                              + "\"invoke\":\"swan.method.url\""
                              + "}";

}
