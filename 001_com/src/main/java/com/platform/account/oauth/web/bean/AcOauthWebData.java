/*
 * Wraps one operation outcome, forming the data level of the web result bean.
 */
package com.platform.account.oauth.web.bean;

import androidx.annotation.Keep;

@Keep
public class AcOauthWebData {
  public AcOauthOperate operate;
}
