/*
 * Refreshes the core's white list when forced, or when the manager reports that a refresh is due.
 * It returns the refresh result, or false when neither applies.
 */
package com.heytap.httpdns

internal class HttpDnsCoreRefreshWhiteListRefreshClosure(private val outer: HttpDnsCore, private val force: Boolean) : () -> Boolean {
  override fun invoke(): Boolean {
    if (force) {
      return outer.whiteListManager.refresh()
    }
    if (outer.whiteListManager.shouldRefresh()) {
      return outer.whiteListManager.refresh()
    }
    return false
  }
}
