/*
 * Accepts a file name only when it exactly equals the string value of some FinAppletType constant,
 * such as "release".
 */
package com.syvonix.lib.applet.appinfo

import com.syvonix.lib.applet.modules.store.FinAppletType
import java.io.File
import java.io.FilenameFilter

internal object AppletTypeNameFilter : FilenameFilter {
    override fun accept(dir: File?, name: String): Boolean {
        return FinAppletType.values().find {
            name == it.value
        } != null
    }
}
