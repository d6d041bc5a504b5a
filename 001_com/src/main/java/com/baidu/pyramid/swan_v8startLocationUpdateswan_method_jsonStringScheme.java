/*
 * Describes startLocationUpdate as a JSON string constant in the swan/v8 group.
 */
package com.baidu.pyramid;

import com.baidu.pyramid.annotation.Scheme;

@Scheme(classify = "swan/v8")
public class swan_v8startLocationUpdateswan_method_jsonStringScheme {


  /**
   * The entry takes cb as a plain string and needFullAccuracy as boolean=, where the '=' is JSDoc
   * optional notation. It is invoked by jsonString on _naLocationService.startLocationUpdate.
   */
  public static final String schemeDescription = "{"
                              + "\"args\":[{"
                              + "\"name\":\"cb\",\"value\":\"string\"},{\"name\":\"needFullAccuracy\",\"value\":\"boolean=\"}"
                              + "],\"path\":\"/startLocationUpdate\","
                              + "\"method\":\"_naSwan._naLocationService.startLocationUpdate\","
                              + "\"authority\":\"swanAPI\","
                              + "\"name\":\"startLocationUpdate\","
                              + "\"invoke\":\"swan.method.jsonString\""
                              + "}";

}
