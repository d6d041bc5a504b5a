/*
 * A mutable holder for a text area's settings and editing state, where -1 marks an unset cursor or
 * selection. equals and hashCode cover all ten fields in the same order, and toString prints them
 * all. Because every field can change, an instance mutated after being used as a hash key or set
 * member is no longer found under its old hash.
 */
package com.syvonix.lib.applet.page.embedded

import com.syvonix.lib.applet.model.PlaceholderStyle

class TextAreaProperties(
        var confirmHold: Boolean = false,
        var confirmType: String = "done",
        var cursor: Int = -1,
        var data: String? = null,
        var holdKeyboard: Boolean = false,
        var placeholder: String? = null,
        var placeholderStyle: PlaceholderStyle? = null,
        var selectionEnd: Int = -1,
        var selectionStart: Int = -1,
        var showConfirmBar: Boolean = false
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TextAreaProperties) return false

        if (confirmHold != other.confirmHold) return false
        if (confirmType != other.confirmType) return false
        if (cursor != other.cursor) return false
        if (data != other.data) return false
        if (holdKeyboard != other.holdKeyboard) return false
        if (placeholder != other.placeholder) return false
        if (placeholderStyle != other.placeholderStyle) return false
        if (selectionEnd != other.selectionEnd) return false
        if (selectionStart != other.selectionStart) return false
        if (showConfirmBar != other.showConfirmBar) return false

        return true
    }

    override fun hashCode(): Int {
        // Each field's hash is folded in with the usual 31 multiplier; booleans count as 1 or 0,
        // and null fields count as 0.
        var result = if (confirmHold) 1 else 0
        result = 31 * result + confirmType.hashCode()
        result = 31 * result + cursor
        result = 31 * result + (data?.hashCode() ?: 0)
        result = 31 * result + (if (holdKeyboard) 1 else 0)
        result = 31 * result + (placeholder?.hashCode() ?: 0)
        result = 31 * result + (placeholderStyle?.hashCode() ?: 0)
        result = 31 * result + selectionEnd
        result = 31 * result + selectionStart
        result = 31 * result + (if (showConfirmBar) 1 else 0)
        return result
    }

    /**
     * The text begins with "Properties" rather than the class name.
     */
    override fun toString(): String {
        return "Properties(confirmHold=$confirmHold, confirmType=$confirmType, cursor=$cursor, data=$data, holdKeyboard=$holdKeyboard, placeholder=$placeholder, placeholderStyle=$placeholderStyle, selectionEnd=$selectionEnd, selectionStart=$selectionStart, showConfirmBar=$showConfirmBar)"
    }
}
