package com.heytap.nearx.tangramconfig.api

/**
 * Description: file dir path
 */
interface IFilePath {

    /**
     * configType and endfix default to 0 and empty, giving the base file path.
     */
    fun filePath(configId: String, configVersion: Int, configType: Int = 0, endfix: String = ""): String
}
