/*
 * Describes stopLocationUpdate as a JSON string constant in the swan/v8 group.
 */
package com.baidu.pyramid;

import com.baidu.pyramid.annotation.Scheme;

@Scheme(classify = "swan/v8")
public class swan_v8stopLocationUpdateswan_method_jsonStringScheme {


  /**
   * No args are declared, although the start entry requires cb. The call goes by jsonString to
   * _naLocationService.stopLocationUpdate at /stopLocationUpdate.
   */
  public static final String schemeDescription = "{"
                              + "\"args\":["
                              + "],"
                              + "\"path\":\"/stopLocationUpdate\","
                              + "\"method\":\"_naSwan._naLocationService.stopLocationUpdate\","
                              + "\"authority\":\"swanAPI\","
                              + "\"name\":\"stopLocationUpdate\","
                              + "\"invoke\":\"swan.method.jsonString\""
                              + "}";

}
