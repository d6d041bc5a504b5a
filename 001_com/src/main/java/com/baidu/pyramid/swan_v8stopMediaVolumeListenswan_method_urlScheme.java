/*
 * Describes stopMediaVolumeListen as a JSON string constant in the swan/v8 group.
 */
package com.baidu.pyramid;

import com.baidu.pyramid.annotation.Scheme;

@Scheme(classify = "swan/v8")
public class swan_v8stopMediaVolumeListenswan_method_urlScheme {


  /**
   * The entry takes only id as a plain string, while the start entry takes id and cb. It is sent
   * as a url call through jsbridge dispatch to /stopMediaVolumeListen.
   */
  public static final String schemeDescription = "{"
                              + "\"args\":[{"
                              + "\"name\":\"id\",\"value\":\"string\"}"
                              + "],\"path\":\"/stopMediaVolumeListen\","
                              + "\"method\":\"_naSwan.Bdbox_android_jsbridge.dispatch\","
                              + "\"authority\":\"swanAPI\","
                              + "\"name\":\"stopMediaVolumeListen\","
                              + "\"invoke\":\"swan.method.url\""
                              + "}";

}
