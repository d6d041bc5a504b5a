/*
 * Describes stopAccelerometer as a JSON string constant in the swan/v8 group.
 */
package com.baidu.pyramid;

import com.baidu.pyramid.annotation.Scheme;

@Scheme(classify = "swan/v8")
public class swan_v8stopAccelerometerswan_method_jsonStringScheme {


  /**
   * No args are declared. The entry calls _naSystem.stopAccelerometer by jsonString, and its path
   * is the API name with a leading slash under the swanAPI authority.
   */
  public static final String schemeDescription = "{"
                              + "\"args\":["
                              + "],"
                              + "\"path\":\"/stopAccelerometer\","
                              + "\"method\":\"_naSwan._naSystem.stopAccelerometer\","
                              + "\"authority\":\"swanAPI\","
                              + "\"name\":\"stopAccelerometer\","
                              + "\"invoke\":\"swan.method.jsonString\""
                              + "}";

}
