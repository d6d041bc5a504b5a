/*
 * Holds the content string that the open-new-webview executor parses from JS params and passes on
 * when opening a web view.
 */
package com.platform.account.oauth.web.bean;

import androidx.annotation.Keep;

@Keep
public class AcOauthOpenWebBean {
  public String content;
}
