package com.syvonix.lib.applet.page.components.map.embed

import com.syvonix.lib.applet.apppage.PageCore
import com.syvonix.lib.applet.embed.AbsEmbeddedWidgetClient
import com.tencent.smtt.export.external.embeddedwidget.interfaces.IEmbeddedWidget

/**
 * A same-layer map controller widget (a host app's own map in the map's place). Without the map module (see
 * MapSupportChecker) it draws nothing.
 */
internal class MapControllerEmbeddedClient(
    pageCore: PageCore,
    params: Map<String, String>,
    widget: IEmbeddedWidget
) : AbsEmbeddedWidgetClient(pageCore, params, widget) {

    /** It draws no map, so it has no map id and sends no destroy event. */
    override val viewId: String?
        get() = null
}
