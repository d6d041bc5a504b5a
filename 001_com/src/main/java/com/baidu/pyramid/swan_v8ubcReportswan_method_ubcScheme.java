/*
 * Describes ubcReport as a JSON string constant in the swan/v8 group, using the ubc invoke style.
 */
package com.baidu.pyramid;

import com.baidu.pyramid.annotation.Scheme;

@Scheme(classify = "swan/v8")
public class swan_v8ubcReportswan_method_ubcScheme {


  /**
   * This entry differs from its neighbours: its authority is utils rather than swanAPI, its path
   * is the bare word ubcEvent with no slash, and its method sits on Bdbox_android_utils. actionId
   * is a string and value an Object, while minver and min_v are string=.
   */
  public static final String schemeDescription = "{"
                              + "\"args\":[{"
                              + "\"name\":\"actionId\",\"value\":\"string\"},{\"name\":\"value\",\"value\":\"Object\"},{\"name\":\"minver\",\"value\":\"string=\"},{\"name\":\"min_v\",\"value\":\"string=\"}"
                              + "],\"path\":\"ubcEvent\","
                              + "\"method\":\"_naSwan.Bdbox_android_utils.ubcEvent\","
                              + "\"authority\":\"utils\","
                              + "\"name\":\"ubcReport\","
                              + "\"invoke\":\"swan.method.ubc\""
                              + "}";

}
