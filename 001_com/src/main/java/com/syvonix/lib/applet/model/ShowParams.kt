package com.syvonix.lib.applet.model

/** What the page hands over when it shows an embedded text input (read from its JSON). */
open class ShowParams {
    var inputId: Long? = null
    var defaultValue: String? = null
    var placeholder: String = ""
    var placeholderStyle: PlaceholderStyle? = null
    var style: Style = Style()
    var maxLength: Int = -1
    var focus: Boolean = false
    var disabled: Boolean = false
    var adjustPosition: Boolean = true
    var confirmType: String? = null
    var confirmHold: Boolean = false
    var holdKeyboard: Boolean = false
    var cursor: Int? = null
    var selectionStart: Int? = null
    var selectionEnd: Int? = null
    var data: String? = null
}
