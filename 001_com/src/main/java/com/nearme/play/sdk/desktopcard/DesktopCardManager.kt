package com.nearme.play.sdk.desktopcard

import android.content.Context
import com.nearme.play.log.QGLog
import com.nearme.play.sdk.NativeFuncCallback
import com.nearme.play.sdk.utils.SPUtil
import com.oplus.assistantscreen.subscribe.ISubscribeCallBack
import com.oplus.assistantscreen.subscribe.SubscribeCardBridge
import com.oplus.assistantscreen.subscribe.bean.SubscribeCardData
import org.json.JSONObject
import kotlin.LazyThreadSafetyMode

/**
 * The games' desktop.addCard and desktop.isCardAdded calls. A game may add its card only when the
 * cloud white list (kept by CloudConfigManager under "DesktopCardManager": "all", and "gamePkg" as
 * "a,b,") lets it; the card itself is asked of the assistant screen through SubscribeCardBridge,
 * with the serviceId and cardType the game gives, and the bridge's result code is handed back.
 */
class DesktopCardManager private constructor() {

    companion object {
        private const val TAG = "DesktopCardManager"
        private const val SP_NAME = "DesktopCardManager"

        val instance: DesktopCardManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { DesktopCardManager() }
    }

    fun isInWhiteList(context: Context, pkgName: String?): Boolean {
        if (SPUtil.getBoolean(context, SP_NAME, "all", false)) {
            return true
        }
        val pkgs = SPUtil.getString(context, SP_NAME, "gamePkg", "") ?: ""
        return !pkgName.isNullOrEmpty() && pkgs.split(",").contains(pkgName)
    }

    fun subscribeCard(context: Context, pkgName: String?, jsonObject: JSONObject?, methodParams: String?,
                      callback: NativeFuncCallback?) {
        val data = cardData(context, pkgName, jsonObject, callback) ?: return
        SubscribeCardBridge.getInstance().jumpToAstAndDirectSubscribe(context, data, answer(callback, null))
    }

    fun isDesktopCardAdded(context: Context, pkgName: String?, jsonObject: JSONObject?, methodParams: String?,
                           callback: NativeFuncCallback?, resultCallBack: ISubscribeCallBack?) {
        val data = cardData(context, pkgName, jsonObject, callback) ?: return
        SubscribeCardBridge.getInstance().isSubscribeEnable(context, data, answer(callback, resultCallBack))
    }

    private fun cardData(context: Context, pkgName: String?, jsonObject: JSONObject?,
                         callback: NativeFuncCallback?): SubscribeCardData? {
        if (!isInWhiteList(context, pkgName)) {
            QGLog.d(TAG, "desktop card not allowed for $pkgName")
            callback?.onFailure("desktop card not allowed", -1)
            return null
        }
        return SubscribeCardData(jsonObject?.optString("serviceId") ?: "", pkgName ?: "",
            jsonObject?.optString("cardType") ?: "")
    }

    private fun answer(callback: NativeFuncCallback?, resultCallBack: ISubscribeCallBack?) =
        ISubscribeCallBack { code ->
            QGLog.d(TAG, "desktop card result code $code")
            resultCallBack?.callBack(code)
            callback?.onSuccess(JSONObject().put("code", code).toString())
        }
}
