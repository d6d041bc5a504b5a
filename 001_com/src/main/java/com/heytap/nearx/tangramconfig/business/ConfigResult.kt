package com.heytap.nearx.tangramconfig.business

import java.io.File

/**
 * The outcome of a file request: [code] 0 with the [file], otherwise the failing step and why.
 */
data class ConfigResult(
    val configCode: String,
    val code: Int,
    val file: File?,
    val message: String
)
