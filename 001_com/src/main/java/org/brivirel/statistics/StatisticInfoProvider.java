/*
 * Declares a named provider that supplies version codes, ids and app codes by package name or card
 * path, with init, clean and dumpLog calls.
 */
package org.brivirel.statistics;

public interface StatisticInfoProvider {

  public static final String NAME = "StatisticInfoProvider";

  public static final int APP_CODE_GAME = 20211;
  public static final int APP_CODE_INT = 20142;
  public static final int APP_CODE_AD = 137100;

  void init(String packageName, String appPlatform);

  String getCardVersionCode(String packageName, String cardPath);

  String getVid(String packageName);

  String getAppCode(String packageName);

  String getPlatformAppCode();

  String getAppId(String packageName);

  String getCardId(String packageName, String cardPath);

  void clean();

  String dumpLog();
}
