/*
 * Sends putImageData through the host context's applyActions as a single action with reserve set
 * to true, then returns success for the event.
 */
package com.syvonix.lib.applet.api.canvas

import com.syvonix.lib.applet.api.apiOk
import com.syvonix.lib.applet.canvas2.CanvasHost
import org.json.JSONArray
import org.json.JSONObject

internal class PutImageDataReserveAction(
    private val imageData: JSONObject,
    private val event: String
) : (CanvasHost) -> String {

    override fun invoke(it: CanvasHost): String {
        val canvasContext = it.canvasContext
        canvasContext.applyActions(
            JSONObject()
                .put(
                    "actions",
                    JSONArray().put(
                        JSONObject().apply {
                            put("method", "putImageData")
                            // The image data object is wrapped in an array, which serves as the
                            // argument list of the action.
                            put("data", JSONArray().put(imageData))
                        }
                    )
                )
                .put("reserve", true)
        )
        return apiOk(event).toString()
    }
}
