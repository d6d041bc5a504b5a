/*
 * Keeps one keyboard accessory view per input id inside a shared TouchDismissLayout and serves
 * insert, update and remove requests from the page, each answered through its callback id. Every
 * request parses its JSON with Gson into KeyboardAccessoryParams; blank or unparsable params send
 * a failure and stop the request. Views are added as full-width, bottom-aligned children of the
 * container, and applyVisibility shows one only when it is not hidden and its inputId is the
 * page's current input. showKeyboardAccessory and hideKeyboardAccessory toggle the container and
 * offset a view, getKeyboardAccessoryHeight reports the tallest visible one, and onDestroy empties
 * both the container and the map.
 */
package com.syvonix.lib.applet.page.widget.keyboard

import android.content.Context
import android.content.res.Configuration
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import com.syvonix.lib.applet.api.apiFailString
import com.syvonix.lib.applet.api.apiOkString
import com.syvonix.lib.applet.apppage.PageCore
import com.syvonix.lib.applet.model.KeyboardAccessoryParams
import com.syvonix.lib.applet.modules.ext.screenOrientation
import com.syvonix.lib.applet.modules.log.FLog
import com.google.gson.Gson

internal class KeyboardAccessoryManager(
    private val pageCore: PageCore,
    private val container: TouchDismissLayout
) : KeyboardAccessoryApi {

    /**
     * Keyed by the inputId inside the parsed params, not by the inputId argument of
     * insertKeyboardAccessory.
     */
    private val keyboardAccessories: MutableMap<Long, KeyboardAccessoryView> by lazy { mutableMapOf<Long, KeyboardAccessoryView>() }
    private val context: Context by lazy { pageCore.context }
    private val gSon by lazy { Gson() }

    override fun onDestroy() {
        container.visibility = View.GONE
        container.removeAllViews()
        keyboardAccessories.clear()
    }

    /**
     * The inputId argument is used only as a bottom offset for showing the new view; the
     * accessory's own input id comes from params.
     */
    override fun insertKeyboardAccessory(inputId: Int, params: String?, callbackId: String?) {
        FLog.d(TAG, "insertKeyboardAccessory $inputId, $params, $callbackId")
        if (params.isNullOrBlank()) {
            sendFailure(callbackId, "insertKeyboardAccessory", "Params is $params")
            return
        }
        val accessoryParams = try {
            gSon.fromJson(params, KeyboardAccessoryParams::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            sendFailure(callbackId, "insertKeyboardAccessory", e.localizedMessage)
            null
        } ?: return
        // Re-inserting with the same inputId replaces the old view instead of stacking a
        // second one.
        getKeyboardAccessory(accessoryParams.inputId)?.let {
            container.removeView(it)
            keyboardAccessories.remove(accessoryParams.inputId)
        }
        val view = KeyboardAccessoryView(context, accessoryParams).apply {
            applyVisibility(accessoryParams, this)
        }
        container.addView(view, FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            gravity = Gravity.BOTTOM
        })
        keyboardAccessories[accessoryParams.inputId] = view
        sendSuccess(callbackId, "insertKeyboardAccessory")
        // Example: inputId 320 shows the accessory with a 320 px bottom margin; 0 or a negative
        // value leaves visibility as applyVisibility set it.
        if (inputId > 0) {
            showKeyboardAccessory(accessoryParams.inputId, inputId)
        }
    }

    override fun updateKeyboardAccessory(params: String?, callbackId: String?) {
        FLog.d(TAG, "updateKeyboardAccessory $params, $callbackId")
        if (params.isNullOrBlank()) {
            sendFailure(callbackId, "updateKeyboardAccessory", "Params is $params")
            return
        }
        val accessoryParams = try {
            gSon.fromJson(params, KeyboardAccessoryParams::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            sendFailure(callbackId, "updateKeyboardAccessory", e.localizedMessage)
            null
        } ?: return
        // Update and remove need both the inputId and the id to match the stored view; an inputId
        // match alone is reported as not found.
        val view = findAccessory(accessoryParams)
        if (view == null) {
            sendFailure(callbackId, "updateKeyboardAccessory", "The keyboard-accessory was not found")
            return
        }
        // Visibility is recomputed from the new params before update stores them, using the new
        // hide flag and the current input.
        applyVisibility(accessoryParams, view)
        view.update(accessoryParams)
        sendSuccess(callbackId, "updateKeyboardAccessory")
    }

    private fun applyVisibility(
        accessoryParams: KeyboardAccessoryParams,
        view: KeyboardAccessoryView
    ) {
        if (!accessoryParams.hide && pageCore.currentInputId == accessoryParams.inputId) {
            view.visibility = View.VISIBLE
        } else {
            view.visibility = View.GONE
        }
    }

    override fun removeKeyboardAccessory(params: String?, callbackId: String?) {
        FLog.d(TAG, "removeKeyboardAccessory $params, $callbackId")
        if (params.isNullOrBlank()) {
            sendFailure(callbackId, "removeKeyboardAccessory", "Params is $params")
            return
        }
        val accessoryParams = try {
            gSon.fromJson(params, KeyboardAccessoryParams::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            sendFailure(callbackId, "removeKeyboardAccessory", e.localizedMessage)
            null
        } ?: return
        val view = findAccessory(accessoryParams)
        if (view == null) {
            sendFailure(callbackId, "removeKeyboardAccessory", "The keyboard-accessory was not found")
            return
        }
        container.removeView(view)
        keyboardAccessories.remove(accessoryParams.inputId)
        // The container is hidden only once the last accessory is gone; otherwise its visibility
        // is left unchanged.
        if (keyboardAccessories.isEmpty()) {
            container.visibility = View.GONE
        }
        sendSuccess(callbackId, "removeKeyboardAccessory")
    }

    override fun getKeyboardAccessory(inputId: Long) = keyboardAccessories[inputId]

    override fun showKeyboardAccessory(inputId: Long, insertPosition: Int): Boolean {
        // Every other accessory is hidden first, even when the requested one is missing or the
        // screen is not in portrait.
        keyboardAccessories
            .filterKeys { it != inputId }
            .forEach { it.value.onHide() }
        val view = keyboardAccessories[inputId] ?: return false
        // Outside portrait it returns false and leaves the container visibility as it was.
        if (context.screenOrientation() != Configuration.ORIENTATION_PORTRAIT) {
            return false
        }
        container.visibility = View.VISIBLE
        view.setBottomOffset(insertPosition)
        return true
    }

    override fun hideKeyboardAccessory(inputId: Long) {
        // The whole container is hidden, so every accessory in it disappears, not only the one for
        // this input.
        container.visibility = View.GONE
        keyboardAccessories[inputId]?.run { onHide() }
    }

    fun findAccessory(params: KeyboardAccessoryParams) = getKeyboardAccessory(params.inputId)?.run {
        // Returns null when the view stored for that inputId carries a different id.
        if (this.params.id == params.id) this else null
    }

    fun sendFailure(callbackId: String?, apiName: String, message: String?) {
        // A null message is sent as an empty string.
        pageCore.sendCallbackResult(callbackId, apiFailString(apiName, message ?: ""))
    }

    fun sendSuccess(callbackId: String?, apiName: String) {
        pageCore.sendCallbackResult(callbackId, apiOkString(apiName))
    }

    override fun getKeyboardAccessoryHeight(): Int {
        if (container.visibility != View.VISIBLE) {
            return 0
        }
        if (keyboardAccessories.isEmpty()) {
            return 0
        }
        // Pick the accessory with the greatest visible height
        var target = keyboardAccessories.entries.iterator().next()
        if (keyboardAccessories.size > 1) {
            // Views that are not VISIBLE count as height 0. Only a strictly greater height
            // replaces the target, so ties keep the earlier entry.
            var currentHeight = if (target.value.visibility == View.VISIBLE) target.value.height else 0
            var targetHeight: Int
            keyboardAccessories.entries.iterator().forEach {
                targetHeight = if (it.value.visibility == View.VISIBLE) it.value.height else 0
                // Example: visible 40, gone 60 and visible 50 select the 50-high view, and 50 is
                // returned.
                if (currentHeight < targetHeight) {
                    target = it
                    currentHeight = targetHeight
                }
            }
        }
        return target.value.height
    }

    companion object {
        private const val TAG = "KeyboardAccessory"
    }
}
