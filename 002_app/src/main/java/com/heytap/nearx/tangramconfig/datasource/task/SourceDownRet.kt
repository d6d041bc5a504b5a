/*
 * Carries a download step's result: a validity flag, the temp config path, and the item's
 * metadata.
 */
package com.heytap.nearx.tangramconfig.datasource.task

import com.heytap.nearx.tangramconfig.bean.ConfigData

data class SourceDownRet(
        val isDataValid: Boolean = false,
        var tempConfigFile: String? = "", // 临时文件区文件路径
        val updateConfig: ConfigData? = null
)
