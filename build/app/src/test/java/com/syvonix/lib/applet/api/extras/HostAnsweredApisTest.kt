package com.syvonix.lib.applet.api.extras

import android.app.AlertDialog
import android.content.DialogInterface
import android.graphics.Bitmap
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.api.AppletApiCase
import com.syvonix.lib.applet.client.FinAppClient
import com.syvonix.lib.applet.sdk.api.IAppletHandler
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper

/** shareAppMessage and operateWXData, called by name: the host app answers them through the main process. */
class HostAnsweredApisTest : AppletApiCase() {

    private var shared: JSONObject? = null

    @Before
    fun answerAsTheHostApp() {
        FinAppClient.appletHandler = object : IAppletHandler {
            override fun getUserInfo(callback: IAppletHandler.IAppletCallback) =
                callback.onSuccess(JSONObject().put("nickName", "Tom").put("gender", 1))

            override fun shareAppMessage(content: String, bitmap: Bitmap?, callback: IAppletHandler.IAppletCallback) {
                shared = JSONObject(content)
                callback.onSuccess(null)
            }
        }
    }

    @After
    fun forgetTheHostApp() {
        FinAppClient.appletHandler = object : IAppletHandler {}
    }

    @Test
    fun shareHandsTheAppletsLinkToTheHostApp() {
        val answer = call("shareAppMessage", JSONObject().put("path", "pages/a.html?x=1").put("imageUrl", "https://img.test/a.png"))
        assertEquals("success", answer.kind)
        val scheme = app.getString(R.string.fin_applet_router_url_scheme)
        assertEquals("$scheme://applet/appid/$APP_ID?path=pages/a&query=x%3D1&scene=1007&shareDepth=1", shared!!.getString("appLink"))
        assertEquals(APP_ID, shared!!.getString("appId"))
        assertEquals("shareAppMessage:fail cancel", call("shareAppMessage", JSONObject().put("isCheck", true)).result.getString("errMsg"))
    }

    @Test
    fun userInfoIsTheHostsUserOnTheDefaultsOnceAllowed() {
        val answer = call("operateWXData", JSONObject().put("data", JSONObject().put("api_name", "webapi_getuserinfo")))
        val dialog: AlertDialog = ShadowAlertDialog.getLatestAlertDialog()
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        val user = answer.result.getJSONObject("data").getJSONObject("userInfo")
        assertEquals("Tom", user.getString("nickName"))
        assertEquals(1, user.getInt("gender"))
        assertEquals("zh-CN", user.getString("language"))
        assertEquals("fail", call("operateWXData", JSONObject()).kind)
    }

    @Test
    fun operateWXDataOfAnotherApiFails() {
        assertEquals("fail", call("operateWXData", JSONObject().put("data", JSONObject().put("api_name", "webapi_getphone"))).kind)
    }
}
