/*
 * Describes ubcFlowJar as a JSON string constant in the swan/v8 group.
 */
package com.baidu.pyramid;

import com.baidu.pyramid.annotation.Scheme;

@Scheme(classify = "swan/v8")
public class swan_v8ubcFlowJarswan_method_jsonStringScheme {


  /**
   * flowId is a plain string and data is an Array. ext, an Object=, is the only arg with the
   * optional suffix. The call goes by jsonString to _naUtils.ubcFlowJar.
   */
  public static final String schemeDescription = "{"
                              + "\"args\":[{"
                              + "\"name\":\"flowId\",\"value\":\"string\"},{\"name\":\"ext\",\"value\":\"Object=\"},{\"name\":\"data\",\"value\":\"Array\"}"
                              + "],\"path\":\"/ubcFlowJar\","
                              + "\"method\":\"_naSwan._naUtils.ubcFlowJar\","
                              + "\"authority\":\"swanAPI\","
                              + "\"name\":\"ubcFlowJar\","
                              + "\"invoke\":\"swan.method.jsonString\""
                              + "}";

}
