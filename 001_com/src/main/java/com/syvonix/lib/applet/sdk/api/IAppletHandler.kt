package com.syvonix.lib.applet.sdk.api

import android.graphics.Bitmap
import android.os.Bundle
import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.rest.model.GrayAppletVersionConfig
import org.json.JSONObject

/**
 * The host app's answers to what applets ask of it.
 */
interface IAppletHandler {

    /** Extra gray-release rules for the applet; null for none. */
    fun getGrayAppletVersionConfigs(appId: String): List<GrayAppletVersionConfig>? = null

    /*
     * The requests below come from an applet screen through the main process (FinAppAIDLService).
     * A host app that answers none of them leaves each request failed (or refused), so the
     * applet's own failure path runs.
     */

    /** The signed-in user's info as a JSON object. */
    fun getUserInfo(callback: IAppletCallback) = callback.onFailure()

    /** The user's current key for the applet's data encryption. */
    fun getLatestUserKey(appInfo: FinAppInfo, callback: IAppletCallback) = callback.onFailure()

    fun getPhoneNumber(callback: IAppletCallback) = callback.onFailure()

    fun chooseAvatar(callback: IAppletCallback) = callback.onFailure()

    /** Opens another app for the applet's launch-app button; true when it was opened. */
    fun launchApp(parameter: String): Boolean = false

    /** Opens the host app's customer service for the applet's contact button; true when opened. */
    fun contact(params: JSONObject): Boolean = false

    /** Opens the host app's feedback for the applet's feedback button; true when opened. */
    fun feedback(bundle: Bundle): Boolean = false

    /** The web-page JS-SDK configuration for the given request. */
    fun getJSSDKConfig(params: JSONObject, callback: IAppletCallback) = callback.onFailure()

    /** Shares the applet's message (its content as JSON, with a picture of the page). */
    fun shareAppMessage(content: String, bitmap: Bitmap?, callback: IAppletCallback) = callback.onFailure()

    /** A more-menu item that the host app registered was clicked in the applet. */
    fun onRegisteredMoreMenuItemClicked(appId: String, path: String, menuId: String, appInfo: String, bitmap: Bitmap?,
                                        callback: IAppletCallback) = callback.onFailure()

    /** The applet's navigation-bar close button was clicked (the applet has closed). */
    fun onNavigationBarCloseButtonClicked(appId: String) {}

    /** The host app's animations for applet screens (toFrontEnterAnim, ...); null for the defaults. */
    fun getActivityTransitionAnim(): Map<String, Int>? = null

    /** Result of a request the host app answers asynchronously. */
    interface IAppletCallback {
        fun onSuccess(result: JSONObject?)
        fun onFailure()
        fun onCancel()
    }
}
