package com.syvonix.mop.wechat

import android.content.Context
import android.content.Intent
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.sdk.api.IAppletHandler
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.json.JSONException
import org.json.JSONObject

/**
 * The WeChat plugin's link to WeChat: WeChat's answers (WXEntryActivities, through
 * FinWeChatWXEntry) go to its API, and the phone number an answer carries goes to the applet
 * waiting for it (getPhoneNumberCallback). The host's WeChat app id is not in the tree: the API
 * is made without one, so only answers that WeChat itself signed are taken.
 */
class WeChatSDKManager private constructor() : IWXAPIEventHandler {

    private var api: IWXAPI? = null

    /** The applet waiting for a phone number from WeChat; taken once by the main process's call handler. */
    @Volatile
    var getPhoneNumberCallback: IAppletHandler.IAppletCallback? = null

    fun init(context: Context) {
        if (api == null) {
            api = WXAPIFactory.createWXAPI(context.applicationContext, null, true)
        }
    }

    /** Hands an intent from WeChat to its API; false when it is no answer from WeChat. */
    fun handleIntent(intent: Intent): Boolean {
        return api?.handleIntent(intent, this) ?: false
    }

    /**
     * The answer the applet process passed on (the JSON WeChat's mini program sent back) goes to
     * [onSuccess]; an answer that is not JSON goes to [onFailure].
     */
    fun callbackOnMainProcess(params: String, onSuccess: (JSONObject) -> Unit, onFailure: () -> Unit) {
        val result = try {
            JSONObject(params)
        } catch (e: JSONException) {
            FLog.e(TAG, "phone number answer is not JSON", e)
            null
        }
        if (result != null) onSuccess(result) else onFailure()
    }

    override fun onReq(req: BaseReq?) {
    }

    override fun onResp(resp: BaseResp?) {
        if (resp !is WXLaunchMiniProgram.Resp) return
        val callback = getPhoneNumberCallback ?: return
        getPhoneNumberCallback = null
        val extMsg = resp.extMsg
        if (resp.errCode != BaseResp.ErrCode.ERR_OK || extMsg.isNullOrEmpty()) {
            callback.onFailure()
            return
        }
        callbackOnMainProcess(extMsg, { callback.onSuccess(it) }, { callback.onFailure() })
    }

    companion object {
        private const val TAG = "WeChatSDKManager"

        private val manager: WeChatSDKManager by lazy { WeChatSDKManager() }

        @JvmStatic
        fun getInstance(): WeChatSDKManager = manager
    }
}
