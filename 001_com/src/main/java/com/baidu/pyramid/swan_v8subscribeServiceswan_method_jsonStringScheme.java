/*
 * Describes subscribeService as a JSON string constant in the swan/v8 group.
 */
package com.baidu.pyramid;

import com.baidu.pyramid.annotation.Scheme;

@Scheme(classify = "swan/v8")
public class swan_v8subscribeServiceswan_method_jsonStringScheme {


  /**
   * templateId, subscribeId and cb are plain strings, and only type carries the '=' optional
   * suffix. The path is nested as /subscription/subscribeService, and jsonString calls
   * _naSubscription.subscribeService.
   */
  public static final String schemeDescription = "{"
                              + "\"args\":[{"
                              + "\"name\":\"templateId\",\"value\":\"string\"},{\"name\":\"subscribeId\",\"value\":\"string\"},{\"name\":\"type\",\"value\":\"string=\"},{\"name\":\"cb\",\"value\":\"string\"}"
                              + "],\"path\":\"/subscription/subscribeService\","
                              + "\"method\":\"_naSwan._naSubscription.subscribeService\","
                              + "\"authority\":\"swanAPI\","
                              + "\"name\":\"subscribeService\","
                              + "\"invoke\":\"swan.method.jsonString\""
                              + "}";

}
