/*
 * Serves two synchronous script API calls. "loadFontSync" resolves a font file from the request
 * path, passes it to the game manager, and returns the font family that comes back.
 * "getTextLineHeight" configures a Paint from font options and returns the height of its font
 * metrics as a string. Both handlers are registered by name in one map, which the dispatcher
 * returns. A missing path or a missing file is returned as a failure string rather than thrown.
 */
package com.syvonix.lib.applet.api.game

import android.graphics.Paint
import android.graphics.Typeface
import com.syvonix.lib.applet.api.apiFailString
import com.syvonix.lib.applet.api.apiOk
import com.syvonix.lib.applet.interfaces.api.InvokeHandler
import com.syvonix.lib.applet.interfaces.api.JsonObjectInvokeHandler
import com.syvonix.lib.applet.main.FinAppHomeActivity
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.core.ftpkg.CoreInitializer
import com.syvonix.lib.applet.utils.FinFileHelper
import org.json.JSONException
import org.json.JSONObject

class FontModule(private val host: Host) : ApiModule(host.activity as FinAppHomeActivity) {

    companion object {}

    private val actions: Map<String, InvokeHandler> =
        mapOf("loadFontSync" to createLoadFontSyncHandler(),
            "getTextLineHeight" to createTextLineHeightHandler()
        )

    override fun getHandlers(): Map<String, InvokeHandler> = actions

    private fun createTextLineHeightHandler() = TextLineHeightHandler()

    private fun createLoadFontSyncHandler(): JsonObjectInvokeHandler {
        return object : JsonObjectInvokeHandler() {
            @Throws(JSONException::class)
            override fun handleSync(event: String, data: JSONObject): String {
                val path = data.optString("path")
                if (path.isNotEmpty()) {
                    // The pending-source file is the default lookup for the path.
                    var file = host.appConfig.getMiniAppSourcePendingFile(activity, path)
                    // When the core flag is enabled for this app id, the FinFileHelper result
                    // replaces that lookup, even if it is null.
                    if (CoreInitializer.isFlagEnabled(host.appId)) {
                        file = FinFileHelper.resolveFile(host, path)
                    }
                    return if (file != null && file.exists()) {
                        val fontFamily = gameManager.loadFontFamily(file)
                        event.apiOk().put("data", fontFamily).toString()
                    } else {
                        apiFailString(event, "Font file not exists")
                    }
                }
                // Reached when the path key is absent or empty.
                return apiFailString(event, "path not found")
            }
        }
    }

    class TextLineHeightHandler : JsonObjectInvokeHandler() {
        /**
         * One Paint is shared by all calls to this handler and reset on each call, so font
         * settings from a previous request do not carry over.
         */
        private val paint: Paint = Paint()

        @Throws(JSONException::class)
        override fun handleSync(event: String, data: JSONObject): String {
            val fontStyle = data.optString("fontStyle", "normal")
            val fontWeight = data.optString("fontWeight", "normal")
            val fontSize = data.optDouble("fontSize", 16.0)
            val fontFamily = data.optString("fontFamily")
            val text = data.optString("text")
            paint.reset()
            val isItalic = fontStyle == "italic"
            // Only the exact strings "italic" and "bold" count, so a fontWeight of "700" gives a
            // non-bold style.
            val isBold = fontWeight == "bold"
            val style = when {
                isItalic && isBold -> Typeface.BOLD_ITALIC
                isItalic -> Typeface.ITALIC
                isBold -> Typeface.BOLD
                else -> Typeface.NORMAL
            }
            paint.typeface = Typeface.create(fontFamily, style)
            paint.measureText(text)
            paint.textSize = fontSize.toFloat()
            // The height is the integer span from the font's lowest to its highest extent at the
            // set size; when fontSize is not given, a size of 16 pixels is used.
            val lineHeight = paint.fontMetricsInt.bottom - paint.fontMetricsInt.top
            return event.apiOk().put("data", lineHeight.toString()).toString()
        }
    }
}
