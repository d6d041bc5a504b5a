package com.heytap.tbl.webkit;

/**
 * Receives page load statistics from the TBL engine; the system WebView has none to give.
 */
public interface StatisticClient {
}
