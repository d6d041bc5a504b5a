/*
 * Receives errors and report maps from components; both static helpers forward only to a non-null
 * listener, so a null listener is simply skipped.
 */
package com.ixtavio.mobad.qa.f.listener;

import java.util.Map;

public abstract class ReportListener {
  public abstract void onError(int code, String msg, Map<String, String> report);

  public abstract void onReport(Map<String, String> report);

  public static void dispatchReport(ReportListener listener, Map<String, String> report) {
    if (listener != null) {
      listener.onReport(report);
    }
  }

  /**
   * Unlike dispatchReport, also carries an error code and message with the report map.
   */
  public static void dispatchError(ReportListener listener, int code, String msg, Map<String, String> report) {
    if (listener != null) {
      listener.onError(code, msg, report);
    }
  }

}
