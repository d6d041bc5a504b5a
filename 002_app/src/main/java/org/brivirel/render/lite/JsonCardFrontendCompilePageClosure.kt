/*
 * Builds a page's data object and streams its compiled template to the renderer. When invoked with
 * the card's parsed JSON sections, it overlays the page's "uiData" parameter onto data and adds
 * runtime fields: API version, widget size, preview mode, language and an RTL flag. It then
 * overlays newData, or the cached session data, and wraps everything in an XViewModel. Each
 * compiled node is sent, then a final node, and the model becomes the frontend's router.
 */
package org.brivirel.render.lite

import app.core.v100800.CardCache
import app.core.v100800.DebugLogger
import app.core.v100800.ObservableUiData
import org.brivirel.render.Page
import app.core.v100800.PageCallbacks
import app.core.v100800.RenderNode2
import android.text.TextUtils
import android.view.View
import java.util.Locale
import org.brivirel.runtime.ConfigurationManager
import org.json.JSONObject

internal class JsonCardFrontendCompilePageClosure(
    private val cardFrontend: JsonCardFrontend,
    private val page: Page,
    private val newData: String?
) : Function6<JSONObject, JSONObject, JSONObject?, JSONObject, JSONObject, JSONObject?, Unit> {

    override fun invoke(
        obj: JSONObject,
        template: JSONObject,
        preTag: JSONObject?,
        data: JSONObject,
        actions: JSONObject,
        extra: JSONObject?
    ) {
        val frontend = cardFrontend
        val frontend2 = cardFrontend
        val tag = page
        var newData = newData
        val pp = tag.params
        val packageName = tag.request.`package`
        val file = tag.path
        // Only keys already in data are replaced, so data {a:1} with uiData {a:2,b:3} gives {a:2};
        // the cast expects uiData to be a JSON string.
        if (pp != null && pp["uiData"] != null) {
            val jsonObject2 = JSONObject(pp["uiData"] as String)
            for (key in jsonObject2.keys()) {
                if (data.has(key)) {
                    data.put(key, jsonObject2.opt(key))
                }
            }
        }
        // These keys now exist in data, so a same-named key in newData or the cached data
        // overwrites them in the later merge.
        data.put("__api_ver__", 1215)
        data.put("__widget_size__", frontend2.getSizeName())
        val rootView = frontend2.rootView
        data.put("isPreviewMode", rootView.previewMode)
        val config = ConfigurationManager.getInstance()
        data.put("__language__", config.currentLocale.language)
        val locale: Locale? = config.currentLocale
        // A null locale counts as left-to-right.
        data.put("isRtl", locale != null && TextUtils.getLayoutDirectionFromLocale(locale) == View.LAYOUT_DIRECTION_RTL)
        // Without explicit data, fall back to the data stored for this card session
        if (newData == null || newData.isEmpty()) {
            val cardSession: String = rootView.getCardSession()
            // The `!!` throws when the request package or the page path is null.
            newData = CardCache.INSTANCE.get(packageName!!, file!!, cardSession)
        }
        // Any parse or merge failure is only logged; data keeps whatever was merged so far and
        // compilation still runs.
        try {
            if (newData != null && !newData.isEmpty()) {
                val jsonObject2 = JSONObject(newData)
                val keys = jsonObject2.keys()
                while (keys.hasNext()) {
                    val key = keys.next()
                    if (data.has(key)) {
                        data.put(key, jsonObject2[key])
                    }
                }
            }
        } catch (e: Exception) {
            DebugLogger.error("mergeData exception: ", e.message, "JsonCardFrontend")
        }
        val root = XViewModel(
            "#entry",
            obj,
            template,
            preTag,
            ObservableUiData(data),
            actions,
            PageCallbacks(frontend, tag),
            null
        )
        // Nodes are sent one by one as they are compiled; with a null renderer they are silently
        // dropped.
        for (node in root.compileNode(template, null, null)) {
            val renderer = root.frontend_proxy.renderer_before_redirect
            renderer?.sendAction(root.frontend_proxy.pageId, node)
        }
        // Closing action of type 11 sent after all compiled nodes
        val endNode = RenderNode2()
        endNode.pageId = root.frontend_proxy.pageId
        endNode.type = 11
        val renderer = root.frontend_proxy.renderer_before_redirect
        renderer?.sendAction(root.frontend_proxy.pageId, endNode)
        // The router is set only after every node has been sent.
        frontend.router = root
    }
}
