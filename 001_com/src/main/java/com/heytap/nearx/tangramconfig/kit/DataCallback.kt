/*
 * Receives a query result, with an optional no-op failure hook.
 */
package com.heytap.nearx.tangramconfig.kit

interface DataCallback<T> {
  fun callback(result: T?)
  fun onFailed(e: Throwable, result: T? = null) {}
}
