/*
 * Describes stopWifi as a JSON string constant in the swan/v8 group.
 */
package com.baidu.pyramid;

import com.baidu.pyramid.annotation.Scheme;

@Scheme(classify = "swan/v8")
public class swan_v8stopWifiswan_method_jsonStringScheme {


  /**
   * Its single arg is a plain cb string. The call goes by jsonString to _naWifi.stopWifi,
   * mirroring the startWifi entry.
   */
  public static final String schemeDescription = "{"
                              + "\"args\":[{"
                              + "\"name\":\"cb\",\"value\":\"string\"}"
                              + "],\"path\":\"/stopWifi\","
                              + "\"method\":\"_naSwan._naWifi.stopWifi\","
                              + "\"authority\":\"swanAPI\","
                              + "\"name\":\"stopWifi\","
                              + "\"invoke\":\"swan.method.jsonString\""
                              + "}";

}
