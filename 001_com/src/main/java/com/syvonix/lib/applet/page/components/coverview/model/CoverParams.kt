package com.syvonix.lib.applet.page.components.coverview.model

/** What the page hands over when it inserts or updates a cover view (read from its JSON). */
class CoverParams {
    var viewId: String = ""
    var parentId: String? = null
    var fixed: Boolean? = null
    var inScrollCoverView: Boolean? = null
    var position: Position? = null
    var label: Label? = null
    /** An image cover's image: a network URL, a finfile:// path or a path in the applet's package (key chosen here, as the tree's other cover image names it). */
    var src: String? = null
}

/** A cover's place and size in dp. */
class Position {
    var left: Float? = null
    var top: Float? = null
    var width: Float? = null
    var height: Float? = null
}

/** A text cover's text and how it is drawn. */
class Label {
    var content: String? = null
    var color: String? = null
    var fontSize: Float? = null
    var fontWeight: String? = null
    var letterSpacing: Float? = null
    var lineHeight: Double? = null
    var lineBreak: String? = null
    var whiteSpace: String? = null
    var textAlign: String? = null
}
