/*
 * Groups File records with their totalSize and the needBgPreDownload value.
 */
package com.nearme.instant.quickgame.responder.preload

data class FileInfo(
    val needBgPreDownload: Int,
    val totalSize: Long,
    val fileList: List<File>
)
