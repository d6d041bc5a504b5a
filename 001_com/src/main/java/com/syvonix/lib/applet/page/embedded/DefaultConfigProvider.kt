/*
 * Supplies a new default TextAreaProperties instance each time it is invoked.
 */
package com.syvonix.lib.applet.page.embedded

internal object DefaultConfigProvider : () -> TextAreaProperties {

    override fun invoke(): TextAreaProperties {
        return TextAreaProperties()
    }
}
