/*
 * Describes stopKeyboardHeightChange as a JSON string constant in the swan/v8 group.
 */
package com.baidu.pyramid;

import com.baidu.pyramid.annotation.Scheme;

@Scheme(classify = "swan/v8")
public class swan_v8stopKeyboardHeightChangeswan_method_jsonStringScheme {


  /**
   * No args are declared, matching its start counterpart, which also takes none. The jsonString
   * invoke calls _naKeyboard.stopKeyboardHeightChange at the path named after it.
   */
  public static final String schemeDescription = "{"
                              + "\"args\":["
                              + "],"
                              + "\"path\":\"/stopKeyboardHeightChange\","
                              + "\"method\":\"_naSwan._naKeyboard.stopKeyboardHeightChange\","
                              + "\"authority\":\"swanAPI\","
                              + "\"name\":\"stopKeyboardHeightChange\","
                              + "\"invoke\":\"swan.method.jsonString\""
                              + "}";

}
