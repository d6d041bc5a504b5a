/*
 * Describes startPullDownRefresh as a JSON string constant in the swan/v8 group.
 */
package com.baidu.pyramid;

import com.baidu.pyramid.annotation.Scheme;

@Scheme(classify = "swan/v8")
public class swan_v8startPullDownRefreshswan_method_urlScheme {


  /**
   * No args are declared. As a url-style entry it reaches /startPullDownRefresh through jsbridge
   * dispatch, while the matching stop entry uses jsonString and takes a cb.
   */
  public static final String schemeDescription = "{"
                              + "\"args\":["
                              + "],"
                              + "\"path\":\"/startPullDownRefresh\","
                              + "\"method\":\"_naSwan.Bdbox_android_jsbridge.dispatch\","
                              + "\"authority\":\"swanAPI\","
                              + "\"name\":\"startPullDownRefresh\","
                              + "\"invoke\":\"swan.method.url\""
                              + "}";

}
