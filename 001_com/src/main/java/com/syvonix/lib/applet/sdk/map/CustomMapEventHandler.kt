package com.syvonix.lib.applet.sdk.map

import androidx.fragment.app.Fragment

/**
 * A host app's own map: it takes every native-map event of a page (set on [CustomMapEventHelper]). A result with
 * an error message fails the page's call.
 */
interface CustomMapEventHandler {

    fun handleInsertMap(params: String): InsertResult?

    fun handleUpdateMap(params: String): Result?

    fun handleRemoveMap(mapIds: List<String>): Result?

    fun handleUpdateMapMarkers(params: String): Result?

    open class Result(val errMsg: String? = null)

    /** The inserted map's fragment, which the page shows in the map's place. */
    class InsertResult(val mapFragment: Fragment, errMsg: String? = null) : Result(errMsg)
}
