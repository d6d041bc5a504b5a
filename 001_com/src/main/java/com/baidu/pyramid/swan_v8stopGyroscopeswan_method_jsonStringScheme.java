/*
 * Describes stopGyroscope as a JSON string constant in the swan/v8 group.
 */
package com.baidu.pyramid;

import com.baidu.pyramid.annotation.Scheme;

@Scheme(classify = "swan/v8")
public class swan_v8stopGyroscopeswan_method_jsonStringScheme {


  /**
   * No args are declared, unlike the start entry, which takes interval and cb. The call goes by
   * jsonString to _naSystem.stopGyroscope.
   */
  public static final String schemeDescription = "{"
                              + "\"args\":["
                              + "],"
                              + "\"path\":\"/stopGyroscope\","
                              + "\"method\":\"_naSwan._naSystem.stopGyroscope\","
                              + "\"authority\":\"swanAPI\","
                              + "\"name\":\"stopGyroscope\","
                              + "\"invoke\":\"swan.method.jsonString\""
                              + "}";

}
