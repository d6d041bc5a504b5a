/*
 * Declares the hook through which a host supplies user info, answering asynchronously through an
 * IAppletCallback.
 */
package com.syvonix.lib.applet.sdk.api

interface IUserInfoHandler {

    fun getUserInfo(callback: IAppletHandler.IAppletCallback)
}
