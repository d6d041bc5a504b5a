/*
 * Describes startWifi as a JSON string constant in the swan/v8 group.
 */
package com.baidu.pyramid;

import com.baidu.pyramid.annotation.Scheme;

@Scheme(classify = "swan/v8")
public class swan_v8startWifiswan_method_jsonStringScheme {


  /**
   * Its only arg is a plain cb string. The jsonString invoke targets _naWifi.startWifi, and the
   * stopWifi entry mirrors it with the same single cb arg.
   */
  public static final String schemeDescription = "{"
                              + "\"args\":[{"
                              + "\"name\":\"cb\",\"value\":\"string\"}"
                              + "],\"path\":\"/startWifi\","
                              + "\"method\":\"_naSwan._naWifi.startWifi\","
                              + "\"authority\":\"swanAPI\","
                              + "\"name\":\"startWifi\","
                              + "\"invoke\":\"swan.method.jsonString\""
                              + "}";

}
