/*
 * Declares three ways to answer an HTTP authentication request: cancel it, proceed with a username
 * and password, or query a Boolean flag.
 */
package com.syvonix.lib.applet.webview

interface HttpAuthHandler {

    fun cancel()

    fun proceed(username: String, password: String)

    fun useHttpAuthUsernamePassword(): Boolean

}
