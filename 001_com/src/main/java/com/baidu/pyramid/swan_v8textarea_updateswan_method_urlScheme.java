/*
 * Describes textarea.update as a JSON string constant in the swan/v8 group, sent by url through
 * jsbridge dispatch to /updateTextarea.
 */
package com.baidu.pyramid;

import com.baidu.pyramid.annotation.Scheme;

@Scheme(classify = "swan/v8")
public class swan_v8textarea_updateswan_method_urlScheme {


  /**
   * The 25 args match textarea.insert in name, order and type: style, position and
   * placeholderStyle are Object=, and every other arg is string=. Because every entry has the '='
   * suffix, none is declared required. The whole list sits on one concatenated line, so edits must
   * keep the quoting and braces intact within it.
   */
  public static final String schemeDescription = "{"
                              + "\"args\":[{"
                              + "\"name\":\"slaveId\",\"value\":\"string=\"},{\"name\":\"inputId\",\"value\":\"string=\"},{\"name\":\"componentId\",\"value\":\"string=\"},{\"name\":\"viewId\",\"value\":\"string=\"},{\"name\":\"parentId\",\"value\":\"string=\"},{\"name\":\"disabled\",\"value\":\"string=\"},{\"name\":\"placeholder\",\"value\":\"string=\"},{\"name\":\"value\",\"value\":\"string=\"},{\"name\":\"maxLength\",\"value\":\"string=\"},{\"name\":\"style\",\"value\":\"Object=\"},{\"name\":\"position\",\"value\":\"Object=\"},{\"name\":\"focus\",\"value\":\"string=\"},{\"name\":\"cursor\",\"value\":\"string=\"},{\"name\":\"cursorSpacing\",\"value\":\"string=\"},{\"name\":\"selectionStart\",\"value\":\"string=\"},{\"name\":\"selectionEnd\",\"value\":\"string=\"},{\"name\":\"showConfirmBar\",\"value\":\"string=\"},{\"name\":\"adjustPosition\",\"value\":\"string=\"},{\"name\":\"fixed\",\"value\":\"string=\"},{\"name\":\"autoHeight\",\"value\":\"string=\"},{\"name\":\"placeholderStyle\",\"value\":\"Object=\"},{\"name\":\"hide\",\"value\":\"string=\"},{\"name\":\"cb\",\"value\":\"string=\"},{\"name\":\"confirmType\",\"value\":\"string=\"},{\"name\":\"confirmHold\",\"value\":\"string=\"}"
                              + "],\"path\":\"/updateTextarea\","
                              + "\"method\":\"_naSwan.Bdbox_android_jsbridge.dispatch\","
                              + "\"authority\":\"swanAPI\","
                              + "\"name\":\"textarea.update\","
                              + "\"invoke\":\"swan.method.url\""
                              + "}";

}
