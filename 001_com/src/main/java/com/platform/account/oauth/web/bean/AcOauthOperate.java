/*
 * Pairs a success flag with result text, and sits in the operate field of the web data bean.
 */
package com.platform.account.oauth.web.bean;

import androidx.annotation.Keep;

@Keep
public class AcOauthOperate {
  public boolean operateSuccess;
  public String operateResult;
}
