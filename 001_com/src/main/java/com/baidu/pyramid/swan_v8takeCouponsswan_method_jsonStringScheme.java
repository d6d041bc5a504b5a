/*
 * Describes takeCoupons as a JSON string constant in the swan/v8 group.
 */
package com.baidu.pyramid;

import com.baidu.pyramid.annotation.Scheme;

@Scheme(classify = "swan/v8")
public class swan_v8takeCouponsswan_method_jsonStringScheme {


  /**
   * promotionId and cb are plain strings. The path is nested under /coupon, and the jsonString
   * invoke calls _naCoupon.takeCoupons.
   */
  public static final String schemeDescription = "{"
                              + "\"args\":[{"
                              + "\"name\":\"promotionId\",\"value\":\"string\"},{\"name\":\"cb\",\"value\":\"string\"}"
                              + "],\"path\":\"/coupon/takeCoupons\","
                              + "\"method\":\"_naSwan._naCoupon.takeCoupons\","
                              + "\"authority\":\"swanAPI\","
                              + "\"name\":\"takeCoupons\","
                              + "\"invoke\":\"swan.method.jsonString\""
                              + "}";

}
