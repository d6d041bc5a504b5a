/*
 * Receives the IOException that FinHttpManager.request passes on when a queued call fails.
 */
package com.syvonix.lib.applet.net

interface FinHttpFailureCallback {
    fun onFailure(e: Exception)
}
