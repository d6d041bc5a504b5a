/*
 * Continues after the framework files are unzipped. On success it either launches at once or
 * unzips the applet first, and on failure it reports 13013 through the shared failure closure.
 */
package com.syvonix.lib.applet.client

import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.appinfo.FrameworkFiles

internal class FinAppManagerDispatchToLocalClosure5(
        val appletPath: String?,
        val launchApplet: FinAppManagerDispatchToLocalClosure2,
        val unzipApplet: FinAppManagerDispatchToLocalClosure3,
        val onFailure: FinAppManagerDispatchToLocalClosure

) : FrameworkFiles.UnzipListener {

    override fun onResult(success: Boolean) {
        if (success) {
            // Only a null path skips unzipping. An empty path goes to unzipApplet, which rejects
            // it with 13011.
            if (appletPath == null) {
                launchApplet()
            } else {
                unzipApplet()
            }
        } else {
            onFailure(
                13013,
                R.string.fin_applet_offline_framework_unzip_failed
            )
        }
    }

}
