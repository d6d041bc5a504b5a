package com.syvonix.lib.applet.model

/** A text area's show parameters: besides an input's, whether it grows with its text and shows the confirm bar. */
class ShowTextAreaParams : ShowParams() {
    var autoHeight: Boolean = false
    var showConfirmBar: Boolean = true
}
