/*
 * Serves two host API events. "innerAudio" carries a method name and an innerAudioContextId; a
 * handler validates the JSON and forwards to the lazily created InnerAudioContextList.
 * "setInnerAudioOption" sets the public mixWithOther and speakerOn flags. Every handler answers
 * its callback exactly once: onFail on bad input, otherwise onSuccess, even when no context has
 * the given id. onDestroy releases all contexts, but only if the list was ever created.
 */
package com.syvonix.lib.applet.api.media

import android.webkit.URLUtil

import com.syvonix.lib.applet.api.BaseApi
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.ext.ExtJsonChecker
import com.syvonix.lib.applet.modules.log.FLog

import org.json.JSONObject

internal class InnerAudioModule(private val host: Host) : BaseApi(host.activity) {
    private val managerLazy = lazy { InnerAudioContextList(this, host) }
    private val manager by managerLazy

    /**
     * Readable from outside, written only by handleSetOption; both flags start as true.
     */
    var mixWithOther = true
        private set

    var speakerOn = true
        private set

    override fun apis(): Array<String> {
        return arrayOf(
            "innerAudio",
            "setInnerAudioOption"
        )
    }

    /**
     * Events other than the two returned by apis() are ignored and get no callback.
     */
    override fun invoke(event: String, param: JSONObject, callback: ICallback) {
        FLog.d(TAG, "invoke $event, $param")
        when (event) {
            "innerAudio" -> dispatch(param, callback)
            "setInnerAudioOption" -> handleSetOption(param, callback)
        }
    }

    private fun handleSetOption(obj: JSONObject, callback: ICallback) {
        speakerOn = obj.optBoolean("speakerOn", true)
        mixWithOther = obj.optBoolean("mixWithOther", true)
        // Turning the speaker off also turns mixing off: {speakerOn:false, mixWithOther:true} ends
        // with both false. A missing key counts as true.
        if (!speakerOn) {
            mixWithOther = false
        }
        callback.onSuccess(null)
    }

    override fun onDestroy() {
        // Checking isInitialized keeps shutdown from building a list only to release it.
        if (managerLazy.isInitialized()) {
            manager.releaseAll()
        }
    }

    private fun dispatch(obj: JSONObject, callback: ICallback) {
        // A true result from ExtJsonChecker.check rejects the request before the method is read.
        if (ExtJsonChecker.check(obj)) {
            callback.onFail()
            return
        }
        // There is no "release" method; "destroy" reaches manager.release, and an unknown or
        // missing method fails.
        when (obj.optString("method")) {
            "create" -> handleCreate(obj, callback)
            "destroy" -> handleDestroy(obj, callback)
            "seek" -> handleSeek(obj, callback)
            "play" -> handlePlay(obj, callback)
            "pause" -> handlePause(obj, callback)
            "stop" -> handleStop(obj, callback)
            else -> {
                callback.onFail()
            }
        }
    }

    private fun handleCreate(obj: JSONObject, callback: ICallback) {
        var raw = obj.optString("innerAudioContextId")
        if (raw.isNullOrBlank()) {
            callback.onFail(JSONObject().put("errMsg", "innerAudioContextId is $raw"))
            return
        }
        val data = obj.optJSONObject("data")
        if (data == null || ExtJsonChecker.check(data)) {
            callback.onFail(JSONObject().put("errMsg", "data is $data"))
            return
        }
        var src = data.optString("src")
        // A non-empty src that is not an http or https URL is treated as app-relative and resolved
        // to an absolute local file path; network URLs pass through unchanged.
        if ((src?.isNotEmpty() == true) && !URLUtil.isNetworkUrl(src)) {
            src = host.appConfig.getLocalFileAbsolutePath(context, src)
        }
        // Negative start times are raised to 0, so -3.0 becomes 0.0.
        val startTime = data.optDouble("startTime", 0.0).coerceAtLeast(0.0)
        val autoplay = data.optBoolean("autoplay")
        val loop = data.optBoolean("loop")
        val volume = data.optDouble("volume", 1.0)
        // Clamped into 0.5..2.0: 3.0 becomes 2.0, 0.25 becomes 0.5, and 1.25 is kept.
        val playbackRate = data.optDouble("playbackRate", 1.0)
            .coerceAtLeast(0.5)
            .coerceAtMost(2.0)
        manager.create(raw,
            src,
            startTime,
            autoplay,
            loop,
            volume.toFloat(),
            playbackRate.toFloat()
        )
        callback.onSuccess(null)
    }

    private fun handlePlay(obj: JSONObject, callback: ICallback) {
        var raw = obj.optString("innerAudioContextId")
        if (raw.isNullOrBlank()) {
            callback.onFail(JSONObject().put("errMsg", "innerAudioContextId is $raw"))
            return
        }
        val data = obj.optJSONObject("data")
        if (data == null || ExtJsonChecker.check(data)) {
            callback.onFail(JSONObject().put("errMsg", "data is $data"))
            return
        }
        var src = data.optString("src")
        // Unlike create, a blank src is left unresolved here, and startTime below is not clamped.
        if ((src?.isNotBlank() == true) && !URLUtil.isNetworkUrl(src)) {
            src = host.appConfig.getLocalFileAbsolutePath(context, src)
        }
        val startTime = data.optDouble("startTime", 0.0)
        // Defaults to true only when the key is absent; when present, a non-boolean value reads as
        // false.
        val isPlayMethod = if (data.has("isPlayMethod")) {
            data.optBoolean("isPlayMethod", false)
        } else {
            true
        }
        val autoplay = data.optBoolean("autoplay")
        val loop = data.optBoolean("loop")
        val volume = data.optDouble("volume", 1.0)
        val playbackRate = data.optDouble("playbackRate", 1.0)
            .coerceAtLeast(0.5)
            .coerceAtMost(2.0)
        // If no context has this id nothing plays, yet the caller still gets onSuccess.
        manager.update(raw,
            src,
            isPlayMethod,
            autoplay,
            startTime,
            loop,
            volume.toFloat(),
            playbackRate.toFloat()
        )
        callback.onSuccess(null)
    }

    private fun handleDestroy(obj: JSONObject, callback: ICallback) {
        var raw = obj.optString("innerAudioContextId")
        if (raw.isNullOrBlank()) {
            callback.onFail(JSONObject().put("errMsg", "innerAudioContextId is $raw"))
            return
        }
        // release destroys the context but keeps it listed, so a later play with this id still
        // finds it.
        manager.release(raw)
        callback.onSuccess(null)
    }

    private fun handleStop(obj: JSONObject, callback: ICallback) {
        var raw = obj.optString("innerAudioContextId")
        if (raw.isNullOrBlank()) {
            callback.onFail(JSONObject().put("errMsg", "innerAudioContextId is $raw"))
            return
        }
        manager.stop(raw)
        callback.onSuccess(null)
    }

    private fun handlePause(obj: JSONObject, callback: ICallback) {
        var raw = obj.optString("innerAudioContextId")
        if (raw.isNullOrBlank()) {
            callback.onFail(JSONObject().put("errMsg", "innerAudioContextId is $raw"))
            return
        }
        manager.pause(raw)
        callback.onSuccess(null)
    }

    private fun handleSeek(obj: JSONObject, callback: ICallback) {
        var raw = obj.optString("innerAudioContextId")
        if (raw.isNullOrBlank()) {
            callback.onFail(JSONObject().put("errMsg", "innerAudioContextId is $raw"))
            return
        }
        val data = obj.optJSONObject("data")
        if (data == null || ExtJsonChecker.check(data)) {
            callback.onFail(JSONObject().put("errMsg", "data is $data"))
            return
        }
        // A missing position seeks to 0.0.
        val position = data.optDouble("position", 0.0)
        manager.seek(raw, position)
        callback.onSuccess(null)
    }

    companion object {
        private const val TAG = "InnerAudioContextModule"
    }
}
