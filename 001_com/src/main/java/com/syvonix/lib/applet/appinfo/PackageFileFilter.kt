/*
 * Decides which files under a download folder are accepted, based on the applet type and the
 * package list. Partial downloads and zips named by the package list are excluded.
 */
package com.syvonix.lib.applet.appinfo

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
                // While a package list exists, partial files marked .downloading are never
                // accepted.
                if (path.contains(".downloading")) {
                    return false
                }
                // For the development type, a listed package's zip is rejected, e.g.
                // <downloadDir>/<appletId>/main.zip for package main; any other file falls through
                // to true.
                if (appletType == developmentValue) {
                    if (packages.find { pkg ->
                            path.endsWith("$downloadDir/$appletId/${pkg.name}.zip")
                        } != null) {
                        return false
                    }
                } else if (appletType == FinAppletType.RELEASE.value
                    || appletType == FinAppletType.TRIAL.value) {
                    // With packages present, the release and trial types accept nothing.
                    return false
                }
                return true
            } else {
                // Without packages, only the development type accepts files, and it takes every
                // file except the single <appletName>.zip; other types and a null path yield
                // false.
                if (appletType == developmentValue) {
                    if (!path.endsWith("$downloadDir/$appletId/$appletName.zip")) {
                        return true
                    }
                }
            }

        }
        return false
    }
}
