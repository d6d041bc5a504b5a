/*
 * Immutable record of one file's size, progress, download status, md5 and name.
 */
package com.nearme.instant.quickgame.responder.preload

data class File(
    val fileSize: Long,
    val progress: Int,
    val downloadStatus: String,
    val md5: String,
    val fileName: String
)
