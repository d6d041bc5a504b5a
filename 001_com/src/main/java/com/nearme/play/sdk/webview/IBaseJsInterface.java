/*
 * Declares string getters for an IMEI, login info and an open id.
 */
package com.nearme.play.sdk.webview;

public interface IBaseJsInterface {

  String getImei();

  String getLoginInfo();

  String getOpenId();
}
