/*
 * Describes the statisticEvent API as a JSON string constant in the swan/v8 group.
 */
package com.baidu.pyramid;

import com.baidu.pyramid.annotation.Scheme;

@Scheme(classify = "swan/v8")
public class swan_v8statisticEventswan_method_urlScheme {


  /**
   * The exposed name is statisticEvent, but the path is /openStatisticEvent, reached through
   * jsbridge dispatch. groupId, bizId and eventName are strings and content is an Object, while
   * appVersion and swanType carry the '=' optional suffix.
   */
  public static final String schemeDescription = "{"
                              + "\"args\":[{"
                              + "\"name\":\"groupId\",\"value\":\"string\"},{\"name\":\"bizId\",\"value\":\"string\"},{\"name\":\"eventName\",\"value\":\"string\"},{\"name\":\"content\",\"value\":\"Object\"},{\"name\":\"appVersion\",\"value\":\"string=\"},{\"name\":\"swanType\",\"value\":\"string=\"}"
                              + "],\"path\":\"/openStatisticEvent\","
                              + "\"method\":\"_naSwan.Bdbox_android_jsbridge.dispatch\","
                              + "\"authority\":\"swanAPI\","
                              + "\"name\":\"statisticEvent\","
                              + "\"invoke\":\"swan.method.url\""
                              + "}";

}
