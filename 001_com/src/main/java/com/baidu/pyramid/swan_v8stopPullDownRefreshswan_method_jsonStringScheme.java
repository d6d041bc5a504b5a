/*
 * Describes stopPullDownRefresh as a JSON string constant in the swan/v8 group.
 */
package com.baidu.pyramid;

import com.baidu.pyramid.annotation.Scheme;

@Scheme(classify = "swan/v8")
public class swan_v8stopPullDownRefreshswan_method_jsonStringScheme {


  /**
   * Its single arg is a plain cb string. It is invoked by jsonString on
   * _naInteraction.stopPullDownRefresh, unlike the start entry, which is a url dispatch with no
   * args.
   */
  public static final String schemeDescription = "{"
                              + "\"args\":[{"
                              + "\"name\":\"cb\",\"value\":\"string\"}"
                              + "],\"path\":\"/stopPullDownRefresh\","
                              + "\"method\":\"_naSwan._naInteraction.stopPullDownRefresh\","
                              + "\"authority\":\"swanAPI\","
                              + "\"name\":\"stopPullDownRefresh\","
                              + "\"invoke\":\"swan.method.jsonString\""
                              + "}";

}
