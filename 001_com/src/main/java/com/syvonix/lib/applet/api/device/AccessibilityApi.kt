/*
 * Answers checkIsOpenAccessibility with a JSON object whose open flag tells whether a
 * spoken-feedback accessibility service is running with touch exploration on; the callback always
 * succeeds.
 */
package com.syvonix.lib.applet.api.device

import android.accessibilityservice.AccessibilityServiceInfo
import android.content.Context
import android.view.accessibility.AccessibilityManager
import com.syvonix.lib.applet.api.BaseApi
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.modules.log.FLog
import org.json.JSONObject

class AccessibilityApi(context: Context) : BaseApi(context) {
    override fun invoke(event: String, param: JSONObject, callback: ICallback) {
        when(event) {
            "checkIsOpenAccessibility" -> checkAccessibility(callback)
        }
    }

    private fun checkAccessibility(callback: ICallback) {
        val accessibilityManager = (context.getSystemService(Context.ACCESSIBILITY_SERVICE) as? AccessibilityManager)
        val isEnable = accessibilityManager?.isEnabled ?: false
        val isTouchExplorationEnabled = accessibilityManager?.isTouchExplorationEnabled ?: false
        var isOpenMask = false
        // The service list is queried only when both flags are on; a missing manager or either
        // flag off gives open false, for example accessibility on with touch exploration off.
        if (isEnable && isTouchExplorationEnabled) {
            val serviceInfoList = accessibilityManager?.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_SPOKEN)
            // A null or empty list of spoken-feedback services also yields false.
            isOpenMask = serviceInfoList != null && serviceInfoList.isNotEmpty()
        }
        val res = JSONObject().put("open", isOpenMask)
        FLog.d("InnerApi", "checkIsOpenAccessibility res : $res")
        callback.onSuccess(res)
    }

    override fun apis(): Array<String> {
        return arrayOf("checkIsOpenAccessibility")
    }
}
