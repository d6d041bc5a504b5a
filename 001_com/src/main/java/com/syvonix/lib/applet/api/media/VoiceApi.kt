/*
 * Plays local voice files for an applet through a lazily built InnerAudioContextList, using the
 * resolved file path as each audio entry's key. One current path is shared by play, pause and
 * stop: pause and stop act only on it and fail when none is set. Starting a path with no entry
 * destroys the previous entry first, so at most one voice entry is started here at a time; a path
 * that still has an entry goes through play2 instead. Audio sources come from a fixed list.
 */
package com.syvonix.lib.applet.api.media

import android.webkit.URLUtil
import com.syvonix.lib.applet.api.BaseApi
import com.syvonix.lib.applet.api.fail
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.ext.ExtJsonChecker
import org.json.JSONArray
import org.json.JSONObject

class VoiceApi(private val host: Host) : BaseApi(host.activity) {

    /**
     * Key of the last started voice; null before the first play and after stop. Pause leaves it
     * set.
     */
    private var currentFilePath: String? = null

    private val manager: InnerAudioContextList by lazy {
        InnerAudioContextList(null, host)
    }

    companion object {}

    override fun invoke(event: String, param: JSONObject, callback: ICallback) {
        // No else branch: an unlisted event returns without calling the callback.
        when (event) {
            "playVoice" -> startPlayback(param, callback)
            "pauseVoice" -> pausePlayback(callback)
            "stopVoice" -> stopPlayback(callback)
            "getAvailableAudioSources" -> queryAudioSources(callback)
        }
    }

    private fun queryAudioSources(callback: ICallback) {
        val audioSources = JSONObject()
        val audioSourcesArr = JSONArray()
        audioSourcesArr.put("auto")
        audioSourcesArr.put("mic")
        audioSourcesArr.put("camcorder")
        audioSourcesArr.put("voice_recognition")
        audioSourcesArr.put("voice_communication")

        audioSources.put("audioSources", audioSourcesArr)
        audioSources.put("errMsg", "getAvailableAudioSources:ok")
        callback.onSuccess(audioSources)
    }

    private fun pausePlayback(callback: ICallback) {
        val playbackPath = currentFilePath
        if (playbackPath.isNullOrBlank()) {
            callback.onFail()
            return
        }
        manager.pause(playbackPath)
        callback.onSuccess(null)
    }

    private fun startPlayback(param: JSONObject, callback: ICallback) {
        // An empty param fails before any field is read.
        if (ExtJsonChecker.isEmptyJsonObject(param)) {
            callback.onFail()
            return
        }

        val filePath = param.optString("filePath")
        val playbackPath = resolveFilePath(filePath)
        if (playbackPath.isNullOrBlank()) {
            callback.onFail()
            return
        }

        // optLong gives 0 for a missing or non-numeric duration, so that case fails here as
        // "duration invalid".
        val duration = param.optLong("duration")
        if (duration <= 0L) {
            fail(callback, "duration invalid")
            return
        }

        // null on a first play, or after the entry for this path was destroyed when playback
        // reached its end time.
        val playAudio = manager.find(playbackPath)
        if (playAudio == null) {
            // Only one voice plays at a time: release the previous one first
            currentFilePath?.let { manager.destroy(it) }
            currentFilePath = playbackPath

            // The path serves as both the entry key and its source; update then runs with the same
            // duration right after creation.
            manager.create(playbackPath, playbackPath, 0.0, false, false,
                1f, 1f, duration, object : InnerAudioContext.PlayCallback {
                    // Removing the entry at its end time sends the next play of this path through
                    // the create branch; currentFilePath still names it.
                    override fun onEndTime() {
                        manager.destroy(playbackPath)
                    }
                })
            manager.update(playbackPath, playbackPath, true, false,
                0.0, false, 1f, 1f, duration)
            callback.onSuccess(null)
        } else {
            currentFilePath = playbackPath
            playAudio.play2(playbackPath, true, false, 0.0,
                false, 1f, 1f, duration)
            callback.onSuccess(null)
        }
    }

    private fun stopPlayback(callback: ICallback) {
        val playbackPath = currentFilePath
        if (playbackPath.isNullOrBlank()) {
            callback.onFail()
            return
        }
        // Stopping destroys the entry and clears the path, so pause and stop fail until the next
        // play.
        manager.destroy(playbackPath)
        currentFilePath = null
        callback.onSuccess(null)
    }

    private fun resolveFilePath(filePath: String?): String? {
        if (filePath.isNullOrBlank()) {
            return null
        }
        return if (URLUtil.isNetworkUrl(filePath)) {
            null
        } else if (filePath.startsWith("finfile://")) {
            host.appConfig.getLocalFileAbsolutePath(context, filePath)
        } else {
            null
        }
    }

    override fun apis(): Array<String> {
        return arrayOf("playVoice", "pauseVoice", "stopVoice", "getAvailableAudioSources")
    }
}
