/*
 * Describes unlockScreenOrientation as a JSON string constant in the swan/v8 group.
 */
package com.baidu.pyramid;

import com.baidu.pyramid.annotation.Scheme;

@Scheme(classify = "swan/v8")
public class swan_v8unlockScreenOrientationswan_method_jsonStringScheme {


  /**
   * slaveId and cb are both plain strings with no '=' suffix, unlike the optional slaveId in
   * stopCompass. The jsonString invoke calls _naSystem.unlockScreenOrientation.
   */
  public static final String schemeDescription = "{"
                              + "\"args\":[{"
                              + "\"name\":\"slaveId\",\"value\":\"string\"},{\"name\":\"cb\",\"value\":\"string\"}"
                              + "],\"path\":\"/unlockScreenOrientation\","
                              + "\"method\":\"_naSwan._naSystem.unlockScreenOrientation\","
                              + "\"authority\":\"swanAPI\","
                              + "\"name\":\"unlockScreenOrientation\","
                              + "\"invoke\":\"swan.method.jsonString\""
                              + "}";

}
