package com.syvonix.lib.applet.page.components.coverview.model

/** What the page hands over to animate a cover: its id, the duration in ms and the style it ends in. */
class AnimateParams {
    var viewId: String = ""
    var duration: Long = 0
    var finalStyle: FinalStyle? = null
}

/** The end of a cover animation; missing values keep their defaults. */
class FinalStyle {
    var left: Float? = null
    var top: Float? = null
    var offsetLeft: Float? = null
    var offsetTop: Float? = null
    var rotate: Float? = null
    var opacity: Float? = null
    var scaleX: Float? = null
    var scaleY: Float? = null
}
