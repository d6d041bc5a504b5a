/*
 * Callback interface that hands a ConfigResult to its implementer through onFile.
 */
package com.heytap.nearx.tangramconfig.business

interface IFileCallBack {
    fun onFile(configResult: ConfigResult)
}
