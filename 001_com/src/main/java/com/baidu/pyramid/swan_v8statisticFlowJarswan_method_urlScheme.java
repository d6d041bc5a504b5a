/*
 * Describes statisticFlowJar as a JSON string constant in the swan/v8 group.
 */
package com.baidu.pyramid;

import com.baidu.pyramid.annotation.Scheme;

@Scheme(classify = "swan/v8")
public class swan_v8statisticFlowJarswan_method_urlScheme {


  /**
   * groupId and bizId are strings and data is an Array, and none of them has the '=' suffix. The
   * name maps to path /openStatisticFlowJar and is sent as a url call via jsbridge dispatch.
   */
  public static final String schemeDescription = "{"
                              + "\"args\":[{"
                              + "\"name\":\"groupId\",\"value\":\"string\"},{\"name\":\"bizId\",\"value\":\"string\"},{\"name\":\"data\",\"value\":\"Array\"}"
                              + "],\"path\":\"/openStatisticFlowJar\","
                              + "\"method\":\"_naSwan.Bdbox_android_jsbridge.dispatch\","
                              + "\"authority\":\"swanAPI\","
                              + "\"name\":\"statisticFlowJar\","
                              + "\"invoke\":\"swan.method.url\""
                              + "}";

}
