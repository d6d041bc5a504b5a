/*
 * Describes unlockScreen as a JSON string constant in the swan/v8 group.
 */
package com.baidu.pyramid;

import com.baidu.pyramid.annotation.Scheme;

@Scheme(classify = "swan/v8")
public class swan_v8unlockScreenswan_method_jsonStringScheme {


  /**
   * The only arg is a plain cb string. The call goes by jsonString to _naSystem.unlockScreen, at
   * the path named after the API under the swanAPI authority.
   */
  public static final String schemeDescription = "{"
                              + "\"args\":[{"
                              + "\"name\":\"cb\",\"value\":\"string\"}"
                              + "],\"path\":\"/unlockScreen\","
                              + "\"method\":\"_naSwan._naSystem.unlockScreen\","
                              + "\"authority\":\"swanAPI\","
                              + "\"name\":\"unlockScreen\","
                              + "\"invoke\":\"swan.method.jsonString\""
                              + "}";

}
