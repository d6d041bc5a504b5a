/*
 * Describes ubcAndCeresStatisticEvent as a JSON string constant in the swan/v8 group.
 */
package com.baidu.pyramid;

import com.baidu.pyramid.annotation.Scheme;

@Scheme(classify = "swan/v8")
public class swan_v8ubcAndCeresStatisticEventswan_method_jsonStringScheme {


  /**
   * content is an Object, and bizId and ubcId are strings, with none marked optional by '='. The
   * jsonString invoke targets _naStatisticEvent.ubcAndCeresStatisticEvent at the matching path.
   */
  public static final String schemeDescription = "{"
                              + "\"args\":[{"
                              + "\"name\":\"content\",\"value\":\"Object\"},{\"name\":\"bizId\",\"value\":\"string\"},{\"name\":\"ubcId\",\"value\":\"string\"}"
                              + "],\"path\":\"/ubcAndCeresStatisticEvent\","
                              + "\"method\":\"_naSwan._naStatisticEvent.ubcAndCeresStatisticEvent\","
                              + "\"authority\":\"swanAPI\","
                              + "\"name\":\"ubcAndCeresStatisticEvent\","
                              + "\"invoke\":\"swan.method.jsonString\""
                              + "}";

}
