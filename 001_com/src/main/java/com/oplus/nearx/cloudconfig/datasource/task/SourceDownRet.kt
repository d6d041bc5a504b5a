package com.oplus.nearx.cloudconfig.datasource.task

import com.oplus.nearx.cloudconfig.bean.ConfigData

/**
 * @Description 本地文件应用结果
 *
 */
data class SourceDownRet(
        val isDataValid: Boolean = false,
        val tempConfigFile: String? = "",
        val updateConfig:ConfigData?=null
)
