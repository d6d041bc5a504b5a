/*
 * Describes stopCompass as a JSON string constant in the swan/v8 group.
 */
package com.baidu.pyramid;

import com.baidu.pyramid.annotation.Scheme;

@Scheme(classify = "swan/v8")
public class swan_v8stopCompassswan_method_jsonStringScheme {


  /**
   * Its single arg, slaveId, is string=, the JSDoc notation for optional. The entry is invoked by
   * jsonString on _naSystem.stopCompass at path /stopCompass.
   */
  public static final String schemeDescription = "{"
                              + "\"args\":[{"
                              + "\"name\":\"slaveId\",\"value\":\"string=\"}"
                              + "],\"path\":\"/stopCompass\","
                              + "\"method\":\"_naSwan._naSystem.stopCompass\","
                              + "\"authority\":\"swanAPI\","
                              + "\"name\":\"stopCompass\","
                              + "\"invoke\":\"swan.method.jsonString\""
                              + "}";

}
