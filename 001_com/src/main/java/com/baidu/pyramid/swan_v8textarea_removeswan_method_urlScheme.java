/*
 * Describes textarea.remove as a JSON string constant in the swan/v8 group, sent by url through
 * jsbridge dispatch to /closeTextarea.
 */
package com.baidu.pyramid;

import com.baidu.pyramid.annotation.Scheme;

@Scheme(classify = "swan/v8")
public class swan_v8textarea_removeswan_method_urlScheme {


  /**
   * Six args are declared. slaveId and parentId are plain strings here, although textarea.insert
   * marks both optional. inputId, componentId, viewId and confirmHold keep the string= optional
   * suffix.
   */
  public static final String schemeDescription = "{"
                              + "\"args\":[{"
                              + "\"name\":\"slaveId\",\"value\":\"string\"},{\"name\":\"inputId\",\"value\":\"string=\"},"
                              + "{\"name\":\"componentId\",\"value\":\"string=\"},{\"name\":\"viewId\",\"value\":\"string=\"},"
                              + "{\"name\":\"parentId\",\"value\":\"string\"},{\"name\":\"confirmHold\",\"value\":\"string=\"}"
                              + "],\"path\":\"/closeTextarea\","
                              + "\"method\":\"_naSwan.Bdbox_android_jsbridge.dispatch\","
                              + "\"authority\":\"swanAPI\","
                              + "\"name\":\"textarea.remove\","
                              + "\"invoke\":\"swan.method.url\""
                              + "}";

}
