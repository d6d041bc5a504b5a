package com.syvonix.lib.applet.model

/** A change to a shown embedded text input; every property left null stays as it is. */
open class UpdateParams {
    var inputId: Long? = null
    var value: String? = null
    var placeholder: String? = null
    var placeholderStyle: PlaceholderStyle? = null
    var style: Style? = null
    var adjustPosition: Boolean? = null
    var holdKeyboard: Boolean? = null
    var confirmHold: Boolean? = null
    var confirmType: String? = null
    var cursor: Number? = null
    var selectionStart: Number? = null
    var selectionEnd: Number? = null
    var data: String? = null
    var maxLength: Number? = null
    var disabled: Boolean? = null
    var focus: Boolean? = null
}
