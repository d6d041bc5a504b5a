/*
 * Describes the startGyroscope API as a JSON string constant in the swan/v8 group.
 */
package com.baidu.pyramid;

import com.baidu.pyramid.annotation.Scheme;

@Scheme(classify = "swan/v8")
public class swan_v8startGyroscopeswan_method_jsonStringScheme {


  /**
   * The args are interval (string=) and cb (string). The jsonString invoke names
   * _naSystem.startGyroscope directly, instead of the jsbridge dispatch that url-style entries
   * share.
   */
  public static final String schemeDescription = "{"
                              + "\"args\":[{"
                              + "\"name\":\"interval\",\"value\":\"string=\"},{\"name\":\"cb\",\"value\":\"string\"}"
                              + "],\"path\":\"/startGyroscope\","
                              + "\"method\":\"_naSwan._naSystem.startGyroscope\","
                              + "\"authority\":\"swanAPI\","
                              + "\"name\":\"startGyroscope\","
                              + "\"invoke\":\"swan.method.jsonString\""
                              + "}";

}
