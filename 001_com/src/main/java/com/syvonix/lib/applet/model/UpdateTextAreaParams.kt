package com.syvonix.lib.applet.model

/** A text area's update: besides an input's, its growing with the text and its confirm bar. */
class UpdateTextAreaParams : UpdateParams() {
    var autoHeight: Boolean? = null
    var showConfirmBar: Boolean? = null
}
