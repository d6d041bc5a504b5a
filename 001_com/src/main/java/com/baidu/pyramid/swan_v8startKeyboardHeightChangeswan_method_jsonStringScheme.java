/*
 * Describes startKeyboardHeightChange as a JSON string constant in the swan/v8 group.
 */
package com.baidu.pyramid;

import com.baidu.pyramid.annotation.Scheme;

@Scheme(classify = "swan/v8")
public class swan_v8startKeyboardHeightChangeswan_method_jsonStringScheme {


  /**
   * The args array is empty, so no parameters are declared. The call goes by jsonString to
   * _naKeyboard.startKeyboardHeightChange at the path that matches its name.
   */
  public static final String schemeDescription = "{"
                              + "\"args\":[],"
                              + "\"path\":\"/startKeyboardHeightChange\","
                              + "\"method\":\"_naSwan._naKeyboard.startKeyboardHeightChange\","
                              + "\"authority\":\"swanAPI\","
                              + "\"name\":\"startKeyboardHeightChange\","
                              + "\"invoke\":\"swan.method.jsonString\""
                              + "}";

}
