/*
 * Describes startMediaVolumeListen as a JSON string constant in the swan/v8 group.
 */
package com.baidu.pyramid;

import com.baidu.pyramid.annotation.Scheme;

@Scheme(classify = "swan/v8")
public class swan_v8startMediaVolumeListenswan_method_urlScheme {


  /**
   * Both args, id and cb, are plain strings with no '=' suffix. The url invoke sends
   * /startMediaVolumeListen through the shared jsbridge dispatch method.
   */
  public static final String schemeDescription = "{"
                              + "\"args\":[{"
                              + "\"name\":\"id\",\"value\":\"string\"},{\"name\":\"cb\",\"value\":\"string\"}"
                              + "],\"path\":\"/startMediaVolumeListen\","
                              + "\"method\":\"_naSwan.Bdbox_android_jsbridge.dispatch\","
                              + "\"authority\":\"swanAPI\","
                              + "\"name\":\"startMediaVolumeListen\","
                              + "\"invoke\":\"swan.method.url\""
                              + "}";

}
