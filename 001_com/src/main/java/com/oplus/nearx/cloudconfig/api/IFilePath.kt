/*
 * Maps a config ID, version, optional type and optional suffix to a file path string.
 */
package com.oplus.nearx.cloudconfig.api

interface IFilePath {
    fun filePath(
            configId: String,
            configVersion: Int,
            configType: Int = 0,
            endfix: String = "") : String

}
