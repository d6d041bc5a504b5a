package com.syvonix.lib.applet.page.components.map.embed

import com.syvonix.lib.applet.apppage.PageCore
import com.syvonix.lib.applet.embed.AbsEmbeddedWidgetClient
import com.tencent.smtt.export.external.embeddedwidget.interfaces.IEmbeddedWidget

/**
 * A same-layer map widget of the page. The map module that would draw it is not in the tree (MapSupportChecker
 * tells the page there are no maps), so it draws nothing.
 */
internal class MapEmbeddedClient(
    pageCore: PageCore,
    params: Map<String, String>,
    widget: IEmbeddedWidget
) : AbsEmbeddedWidgetClient(pageCore, params, widget) {

    /** It draws no map, so it has no map id and sends no destroy event. */
    override val viewId: String?
        get() = null
}
