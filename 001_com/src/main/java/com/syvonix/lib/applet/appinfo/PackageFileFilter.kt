package com.syvonix.lib.applet.appinfo

import app.core.fp8
import com.syvonix.lib.applet.modules.store.FinAppletType
import com.syvonix.lib.applet.rest.model.Package
import java.io.File
import java.io.FileFilter

internal class PackageFileFilter(
    private val appletType: String,
    private val packages: List<Package>?,
    private val developmentValue: String,
    private val downloadDir: String,
    private val appletId: String,
    private val appletName: String
) : FileFilter {
    override fun accept(pathname: File?): Boolean {
        pathname?.absolutePath?.let { path ->
            if (!packages.isNullOrEmpty()) {
                if (fp8.K1(path, ".downloading", false, 2, null)) {
                    return false
                }
                if (appletType == developmentValue) {
                    if (packages.find { pkg ->
                            fp8.W2(path, "$downloadDir/$appletId/${pkg.name}.zip", false, 2, null)
                        } != null) {
                        return false
                    }
                } else if (appletType == FinAppletType.RELEASE.value
                    || appletType == FinAppletType.TRIAL.value) {
                    return false
                }
                return true
            } else {
                if (appletType == developmentValue) {
                    if (!fp8.W2(path, "$downloadDir/$appletId/$appletName.zip", false, 2, null)) {
                        return true
                    }
                }
            }

        }
        return false
    }
}
