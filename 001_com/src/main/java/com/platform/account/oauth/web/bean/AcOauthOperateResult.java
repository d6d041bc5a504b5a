/*
 * Pairs the authorization code with a state string, and @Keep preserves the class and its field
 * names through shrinking.
 */
package com.platform.account.oauth.web.bean;

import androidx.annotation.Keep;

@Keep
public class AcOauthOperateResult {
  /** html授权操作成功后返回的授权码 */
  public String code;
  public String state;
}
