/*
 * Describes stopTouchEventListener as a JSON string constant in the swan/v8 group.
 */
package com.baidu.pyramid;

import com.baidu.pyramid.annotation.Scheme;

@Scheme(classify = "swan/v8")
public class swan_v8stopTouchEventListenerswan_method_jsonStringScheme {


  /**
   * No args are declared. The jsonString invoke names stopTouchEventListener on _naSwan._naSystem,
   * at the path that matches the API name.
   */
  public static final String schemeDescription = "{"
                              + "\"args\":["
                              + "],"
                              + "\"path\":\"/stopTouchEventListener\","
                              + "\"method\":\" _naSwan._naSystem.stopTouchEventListener\","
                              + "\"authority\":\"swanAPI\","
                              + "\"name\":\"stopTouchEventListener\","
                              + "\"invoke\":\"swan.method.jsonString\""
                              + "}";

}
