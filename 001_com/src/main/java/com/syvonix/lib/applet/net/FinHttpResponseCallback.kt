/*
 * Receives each completed response from FinHttpManager.request, including non-2xx HTTP statuses.
 */
package com.syvonix.lib.applet.net

interface FinHttpResponseCallback {
    fun onResponse(response: FinHttpResponse)
}
