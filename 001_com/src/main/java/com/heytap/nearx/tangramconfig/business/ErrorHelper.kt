package com.heytap.nearx.tangramconfig.business

import com.heytap.nearx.tangramconfig.TangramConfigCtrl
import com.heytap.nearx.tangramconfig.bean.isFailed
import com.heytap.nearx.tangramconfig.datasource.DirConfig
import java.io.File

/**
 * Turns the answer of a file request into a [ConfigResult]: a readable file is success (code 0);
 * without one the code is the trace's failed step, or -1 when the config simply has no file yet.
 */
class ErrorHelper(private val controller: TangramConfigCtrl, private val dirConfig: DirConfig) {

    fun errorCode(configCode: String, file: File?): ConfigResult {
        if (file != null && file.exists() && file.length() > 0) {
            return ConfigResult(configCode, 0, file, "")
        }
        val trace = controller.trace(configCode)
        return if (trace.state.isFailed() && trace.currStep != 0) {
            ConfigResult(configCode, trace.currStep, null, trace.errorInfo())
        } else {
            ConfigResult(configCode, -1, null, "config $configCode has no local file, version ${dirConfig.configVersion(configCode)}")
        }
    }
}
