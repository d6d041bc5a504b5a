/*
 * Keeps one LivePlayerClient per nativeViewId, read from params["data"], so a repeated request for
 * the same id gets the first client back. A null or unparseable data entry returns null and
 * creates nothing. This class never removes entries.
 */
package com.syvonix.lib.applet.apppage.embed.media.client

import com.syvonix.lib.applet.apppage.PageCore
import com.syvonix.lib.applet.model.ShowNativeViewParams
import com.syvonix.lib.applet.modules.common.gSon
import com.tencent.smtt.export.external.embeddedwidget.interfaces.IEmbeddedWidget

internal class LivePlayerClientManager {

    private val clientsMap by lazy {  HashMap<String,LivePlayerClient>() }

    /**
     * 获取或创建LivePlayerClient
     *
     */
    fun getOrCreateLivePlayer(
        pageCore: PageCore,
        params: Map<String, String>,
        widgetInterface: IEmbeddedWidget
    ):LivePlayerClient? {
        // The JSON is parsed here only for its id, and the new client parses the same data again
        // in its own init.
        val viewParams = try {
            gSon.fromJson(params["data"], ShowNativeViewParams::class.java)
        }catch (e:Exception){
            e.printStackTrace()
            return null
        } ?: return null
        // An existing client is returned as it is, and the new pageCore, params and widget are
        // ignored.
        var livePlayer = clientsMap[viewParams.nativeViewId]
        if (livePlayer != null) {
            return livePlayer
        }
        livePlayer = LivePlayerClient(pageCore,params,widgetInterface)
        clientsMap[viewParams.nativeViewId] = livePlayer
        return livePlayer

        }
    companion object ClientManagerCompanion

}
