package com.syvonix.lib.applet.sdk.model

/**
 * One performance entry of an applet (an app launch, a page route, ...), handed to the applet's
 * performance observers as JSON. [defaultName] is the entry's name unless [name] is given; a package load names
 * its package and module, and when done its file size.
 */
class Performance(
    val entryType: String,
    defaultName: String,
    startTime: Long? = null,
    pageId: Int? = null,
    var route: String? = null,
    val name: String = defaultName,
    val packageName: String? = null,
    val moduleName: String? = null,
    val fileSize: Long? = null
) {

    @set:JvmName("startTimeValue")
    var startTime: Long? = startTime

    @set:JvmName("pageIdValue")
    var pageId: Int? = pageId

    var duration: Long? = null

    @set:JvmName("tagValue")
    var tag: String? = null

    @set:JvmName("navigationTypeValue")
    var navigationType: String? = null

    @set:JvmName("navigationStartValue")
    var navigationStart: Long? = null

    @set:JvmName("pathValue")
    var path: String? = null

    var referrerPageId: Int? = null

    var referrerPath: String? = null

    var lazyLoadTime: Double? = null

    /** An entry the SDK keeps for itself: it takes no room in the buffer and is not observed. */
    var isInnerEntry: Boolean = false

    fun setStartTime(startTime: Long?) {
        this.startTime = startTime
    }

    fun setPageId(pageId: Int?) {
        this.pageId = pageId
    }

    fun setTag(tag: String?) {
        this.tag = tag
    }

    fun setNavigationType(navigationType: String?) {
        this.navigationType = navigationType
    }

    fun setNavigationStart(navigationStart: Long?) {
        this.navigationStart = navigationStart
    }

    fun setPath(path: String?) {
        this.path = path
    }
}
