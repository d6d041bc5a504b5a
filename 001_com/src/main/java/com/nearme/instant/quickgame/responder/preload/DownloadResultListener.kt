/*
 * Listens to one install task and turns its result into a single Boolean callback. Status 0 or 6
 * reports true, status 1 is only logged while the task keeps running, and any other status reports
 * false. On either true or false the listener removes itself from the manager so it stops
 * receiving events.
 */
package com.nearme.instant.quickgame.responder.preload

import app.core.GameDownloadManager
import app.core.GameDownloadManager.DistributionListener

import com.nearme.instant.game.distribution.info.GameDistributionInfo
import com.nearme.instant.game.distribution.info.GamePreviewInfo
import com.nearme.play.log.QGLog

/**
 * 下载结果监听器
 */
class DownloadResultListener(
    private val callback: (Boolean) -> Unit,
    private val downloadManager: GameDownloadManager
) : DistributionListener {

    override fun onProgress(info: GameDistributionInfo?, current: Long, max: Long) {

    }

    override fun onPreviewLoaded(
        info: GameDistributionInfo?,
        previewInfo: GamePreviewInfo?
    ) {
        QGLog.d(PreDownloadManager.TAG, "onPreviewInfo: $previewInfo")
    }

    override fun onInstallResult(
        info: GameDistributionInfo?,
        status: Int,
        installStatus: Int
    ) {
        when (status) {
            0, 6 -> {
                // when task finished then remove listener
                QGLog.d(
                    PreDownloadManager.TAG,
                    "onInstallResult: package " + ((if (info != null && 4 == info.getType()) (info.getSubPackage()) else (
                            info?.`package`
                            )) + " download finished")
                )
                // The callback runs before removeListener, so a caller waiting on it is released
                // even if removal throws.
                this.callback(true)
                downloadManager.removeListener(info, this)
            }

            1 -> {
                QGLog.d(PreDownloadManager.TAG, "game installing")
            }

            else -> {
                this.callback(false)
                downloadManager.removeListener(info, this)
            }
        }
    }
}
