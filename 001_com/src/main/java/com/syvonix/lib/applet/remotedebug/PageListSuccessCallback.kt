/*
 * Looks up, in a JSON array of pages, the first page whose "title" equals the given title, then
 * posts sendPageEvent("runtime", title, id) for it to the UI thread.
 */
package com.syvonix.lib.applet.remotedebug

import com.syvonix.lib.applet.modules.callback.FinSimpleCallback
import com.syvonix.lib.applet.utils.MainThreadHandler
import org.json.JSONArray

internal class PageListSuccessCallback(private val title: String) : FinSimpleCallback<String>() {
    override fun onSuccess(result: String) {
        // JSONArray throws if the result is not an array. Entries that are not objects are
        // skipped, and if nothing matches, no event is sent.
        JSONArray(result).run {
            for (i in 0 until length()) {
                val page = optJSONObject(i)
                if (page != null) {
                    if (page.optString("title") == title) {
                        MainThreadHandler.runOnUiThread {
                            val pageId = page.optString("id")
                            RemoteDebugManager.sendPageEvent("runtime", title, pageId)
                        }
                        // The loop stops at the first match, so a duplicate title later in the
                        // array is ignored.
                        break
                    }
                }
            }
        }
    }
}
