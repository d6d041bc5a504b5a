/*
 * Describes startTouchEventListener as a JSON string constant in the swan/v8 group.
 */
package com.baidu.pyramid;

import com.baidu.pyramid.annotation.Scheme;

@Scheme(classify = "swan/v8")
public class swan_v8startTouchEventListenerswan_method_jsonStringScheme {


  /**
   * No args are declared. The jsonString invoke calls startTouchEventListener on _naSystem, the
   * same object named by the gyroscope and accelerometer entries.
   */
  public static final String schemeDescription = "{"
                              + "\"args\":["
                              + "],"
                              + "\"path\":\"/startTouchEventListener\","
                              + "\"method\":\"_naSwan._naSystem.startTouchEventListener\","
                              + "\"authority\":\"swanAPI\","
                              + "\"name\":\"startTouchEventListener\","
                              + "\"invoke\":\"swan.method.jsonString\""
                              + "}";

}
