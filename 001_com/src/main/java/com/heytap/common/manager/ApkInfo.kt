package com.heytap.common.manager

import android.content.Context
import app.core.ApkInfo2
import app.core.TrackLogger

/** Reads the app's package name and version once, from the package manager. */
class ApkInfo(val context: Context, val logger: TrackLogger?) : ApkInfo2 {
    private val packageNameLazy = lazy(ApkInfoPackageNameClosure2(this))
    private val versionNameLazy = lazy(ApkInfoVersionNameClosure2(this))
    private val versionCodeLazy = lazy(ApkInfoVersionCodeClosure2(this))

    override fun packageName(): String = packageNameLazy.value

    override fun versionName(): String = versionNameLazy.value

    override fun versionCode(): Int = versionCodeLazy.value
}
