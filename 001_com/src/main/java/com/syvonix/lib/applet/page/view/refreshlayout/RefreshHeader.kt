package com.syvonix.lib.applet.page.view.refreshlayout

/** The header a FinRefreshLayout pulls down: its size, delays and the refresh states it is told of. */
interface RefreshHeader {
    /** How long (ms) the header shows before the refresh listener is called. */
    fun getRefreshDelay(): Long

    /** How long (ms) the header stays after the refresh stops. */
    fun getFinishDelay(): Long

    /** The pull distance at which a release starts the refresh. */
    fun getHeaderHeight(): Int

    fun getMaxDragDistance(): Int

    fun onRefresh(refreshLayout: FinRefreshLayout)

    fun onReset(refreshLayout: FinRefreshLayout)

    fun onPrepare(refreshLayout: FinRefreshLayout)

    fun onComplete(refreshLayout: FinRefreshLayout, succeed: Boolean)

    fun onScroll(refreshLayout: FinRefreshLayout, scrollOffset: Int, percent: Float, isDragging: Boolean)
}
