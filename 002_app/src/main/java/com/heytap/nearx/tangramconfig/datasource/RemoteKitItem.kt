package com.heytap.nearx.tangramconfig.datasource

import com.heytap.nearx.tangramconfig.bean.UpdateConfigItem
import com.heytap.nearx.tangramconfig.datasource.task.SourceDownRet

/**
 * @Description 用于分类云端配置的 Kit
 *
 */
internal data class RemoteKitItem(
    var sourceDownRet: SourceDownRet? = null,
    var updateConfigItem: UpdateConfigItem? = null
)
