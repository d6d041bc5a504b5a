/*
 * Describes textarea.insert as a JSON string constant in the swan/v8 group, routed through
 * jsbridge dispatch to path /openTextarea.
 */
package com.baidu.pyramid;

import com.baidu.pyramid.annotation.Scheme;

@Scheme(classify = "swan/v8")
public class swan_v8textarea_insertswan_method_urlScheme {


  /**
   * The entry declares 25 args, and every one ends in '=', the JSDoc optional mark, including cb,
   * which the other entries mostly leave plain. style, position and placeholderStyle are Object=,
   * and all the rest are string=, even flag-like fields such as disabled, focus and fixed and
   * number-like ones such as maxLength and cursor. The JSON is split across concatenated lines
   * with two args per line, so any edit must keep braces, quotes and commas balanced across the +
   * joins. The textarea.update entry lists the same 25 args in the same order and with the same
   * types, so a change to one list likely needs the same change in the other.
   */
  public static final String schemeDescription = "{"
                              + "\"args\":[{"
                              + "\"name\":\"slaveId\",\"value\":\"string=\"},{\"name\":\"inputId\",\"value\":\"string=\"},"
                              + "{\"name\":\"componentId\",\"value\":\"string=\"},{\"name\":\"viewId\",\"value\":\"string=\"},"
                              + "{\"name\":\"parentId\",\"value\":\"string=\"},{\"name\":\"disabled\",\"value\":\"string=\"},"
                              + "{\"name\":\"placeholder\",\"value\":\"string=\"},{\"name\":\"value\",\"value\":\"string=\"},"
                              + "{\"name\":\"maxLength\",\"value\":\"string=\"},{\"name\":\"style\",\"value\":\"Object=\"},"
                              + "{\"name\":\"position\",\"value\":\"Object=\"},{\"name\":\"focus\",\"value\":\"string=\"},"
                              + "{\"name\":\"cursor\",\"value\":\"string=\"},{\"name\":\"cursorSpacing\",\"value\":\"string=\"},"
                              + "{\"name\":\"selectionStart\",\"value\":\"string=\"},{\"name\":\"selectionEnd\",\"value\":\"string=\"},"
                              + "{\"name\":\"showConfirmBar\",\"value\":\"string=\"},{\"name\":\"adjustPosition\",\"value\":\"string=\"},"
                              + "{\"name\":\"fixed\",\"value\":\"string=\"},{\"name\":\"autoHeight\",\"value\":\"string=\"},"
                              + "{\"name\":\"placeholderStyle\",\"value\":\"Object=\"},{\"name\":\"hide\",\"value\":\"string=\"},"
                              + "{\"name\":\"cb\",\"value\":\"string=\"},{\"name\":\"confirmType\",\"value\":\"string=\"},"
                              + "{\"name\":\"confirmHold\",\"value\":\"string=\"}"
                              + "],\"path\":\"/openTextarea\","
                              + "\"method\":\"_naSwan.Bdbox_android_jsbridge.dispatch\","
                              + "\"authority\":\"swanAPI\","
                              + "\"name\":\"textarea.insert\","
                              + "\"invoke\":\"swan.method.url\""
                              + "}";

}
