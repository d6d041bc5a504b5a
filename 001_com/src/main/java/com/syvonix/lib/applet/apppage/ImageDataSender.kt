/*
 * Packs an image source and its base64 content into a JSON data URI and sends it to the page
 * bridge.
 */
package com.syvonix.lib.applet.apppage

import org.json.JSONObject

internal class ImageDataSender(
    private val pageCore: PageCore,
    private val src: String?
) {

    fun sendImageData(src: String? = null, type: String? = null, data: String? = null) {
        val json = JSONObject().put("src", src).put("data", "data:image/$type;base64,$data")
        // The bridge target is the constructor's src, while the JSON carries the method's src
        // argument.
        pageCore.sendToPageBridge(this.src, json.toString())
    }

}
