/*
 * Describes stopDeviceMotionListening as a JSON string constant in the swan/v8 group.
 */
package com.baidu.pyramid;

import com.baidu.pyramid.annotation.Scheme;

@Scheme(classify = "swan/v8")
public class swan_v8stopDeviceMotionListeningswan_method_urlScheme {


  /**
   * No args are declared. The name maps to the shorter path /stopDeviceMotion, the same stem the
   * start entry uses, and is dispatched by url through jsbridge.
   */
  public static final String schemeDescription = "{"
                              + "\"args\":["
                              + "],"
                              + "\"path\":\"/stopDeviceMotion\","
                              + "\"method\":\"_naSwan.Bdbox_android_jsbridge.dispatch\","
                              + "\"authority\":\"swanAPI\","
                              + "\"name\":\"stopDeviceMotionListening\","
                              + "\"invoke\":\"swan.method.url\""
                              + "}";

}
