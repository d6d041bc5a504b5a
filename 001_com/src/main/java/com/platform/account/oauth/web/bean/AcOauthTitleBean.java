/*
 * Target of the set-title executor's JSON parsing; its title becomes the fragment's toolbar title.
 */
package com.platform.account.oauth.web.bean;

import androidx.annotation.Keep;

@Keep
public class AcOauthTitleBean {
  /** 标题 */
  public String title;
}
