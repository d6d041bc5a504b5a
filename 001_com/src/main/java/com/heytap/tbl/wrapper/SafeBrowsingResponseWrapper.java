/*
 * Adapts the platform Safe Browsing response to this library's type. Each of the three choices for
 * a flagged page (go back to safety, proceed, or show the interstitial) is forwarded with its
 * reporting flag unchanged, and no API-level check is made here.
 */
package com.heytap.tbl.wrapper;

import android.annotation.SuppressLint;

import com.heytap.tbl.webkit.SafeBrowsingResponse;

@SuppressLint("NewApi")
public class SafeBrowsingResponseWrapper extends SafeBrowsingResponse {
  private android.webkit.SafeBrowsingResponse safeBrowsingResponse;

  public SafeBrowsingResponseWrapper(android.webkit.SafeBrowsingResponse safeBrowsingResponse) {
    this.safeBrowsingResponse = safeBrowsingResponse;
  }

  @Override public void backToSafety(boolean report) {
    safeBrowsingResponse.backToSafety(report);
  }

  @Override public void proceed(boolean report) {
    safeBrowsingResponse.proceed(report);
  }

  @Override public void showInterstitial(boolean allowReporting) {
    safeBrowsingResponse.showInterstitial(allowReporting);
  }
}
