/*
 * Exposes a "recorderManager" applet API that drives the process-wide RecordHelper singleton
 * through start, pause, resume and stop commands. Each outcome goes back on the per-call callback
 * and also as an "onRecorderManager" event over the host's service JS bridge. Starting passes a
 * scope check, then the RECORD_AUDIO permission, then builds a TaskRunnable config from the
 * request data. It installs data, state and result listeners on the shared recorder before
 * starting it. Audio chunks flow into one reused PcmAudioFrameManager, and onDestroy detaches the
 * listeners and stops any active recording.
 */
package com.syvonix.mop.plugins.apis.media

import android.Manifest
import android.media.AudioFormat
import com.syvonix.lib.applet.api.AppletApi
import com.syvonix.lib.applet.api.disableAuthorized
import com.syvonix.lib.applet.api.disableAuthorizedMsg
import com.syvonix.lib.applet.api.fail
import com.syvonix.lib.applet.api.unauthorized
import com.syvonix.lib.applet.api.unauthorizedMsg
import com.syvonix.lib.applet.appletdir.AppletTempDirProvider
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.main.host.AppHost
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.applet_scope.AppletScopeManager
import com.syvonix.lib.applet.modules.applet_scope.ScopeRequest
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.modules.permission.askForPermissions
import com.syvonix.mop.plugins.common.util.file.FileUtils
import com.syvonix.mop.plugins.externallibs.recorderlib.recorder.RecordHelper
import com.syvonix.mop.plugins.externallibs.recorderlib.recorder.RecordHelper.RecordState
import com.syvonix.mop.plugins.externallibs.recorderlib.recorder.TaskRunnable
import com.syvonix.mop.plugins.externallibs.recorderlib.recorder.TaskRunnable.RecordFormat
import com.syvonix.mop.plugins.externallibs.recorderlib.recorder.listener.RecordDataListener
import com.syvonix.mop.plugins.externallibs.recorderlib.recorder.listener.RecordResultListener
import com.syvonix.mop.plugins.externallibs.recorderlib.recorder.listener.RecordStateListener
import com.google.gson.JsonObject
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min
import org.json.JSONObject

/**
 * Applet API plugin bound to one Host, whose activity, appId, appConfig and JS bridge it uses
 * throughout.
 */
class RecordManagerPlugin(private val host: Host) : AppletApi(host.activity) {

    /**
     * Kept as Lazy objects so the scope manager and temp dir provider are built only on first use,
     * not when the plugin is constructed.
     */
    private val lazyScopeManager = lazy { AppletScopeManager(context, host.appId) }
    private val lazyTempDirProvider = lazy { AppletTempDirProvider.createByAppConfig(context, host.appConfig) }
    private val scopeManager: AppletScopeManager by lazyScopeManager
    private val tempDirProvider: AppletTempDirProvider by lazyTempDirProvider
    /**
     * Created on the first successful start and reused by every later recording of this plugin
     * instance.
     */
    private var audioFrameManager: PcmAudioFrameManager? = null
    /**
     * This plugin instance's hash, used as the key when marking and clearing recorder use on an
     * AppHost, so both calls refer to the same owner.
     */
    private val hostHashCode = hashCode()

    override fun apis(): Array<String> {
        return arrayOf("recorderManager")
    }

    /**
     * Dispatches on param "method". Only start receives the "data" object. Pause receives the
     * whole param so it can read "type". An unknown method fails through the callback without
     * sending any event.
     */
    override fun invoke(appId: String, event: String, param: JSONObject, callback: ICallback) {
        val methodStr = param.optString("method")
        val data = param.optJSONObject("data")
        when (methodStr) {
            // Start and resume go through the scope request first; pause and stop act on the
            // recorder directly.
            start -> {
                requestRecordScope(callback) {
                    startRecord(event, data, callback)
                }
            }

            pause -> pauseRecord(param, callback)

            resume -> resumeRecord(callback)

            stop -> stopRecord(callback)

            else -> {
                callback.onFail()
            }
        }
    }

    /**
     * Only a recording or paused recorder is stopped. The success callback fires at once, while
     * the onStop event with the file comes later from the result listener.
     */
    private fun stopRecord(callback: ICallback) {
        val recorder = RecordHelper.getInstance()
        when (recorder.state) {
            RecordState.RECORDING, RecordState.PAUSE -> {
                RecordHelper.getInstance().stop()
                callback.onSuccess(JSONObject())
                return
            }

            // FINISH gets its own message; IDLE and any other state fall through to the generic
            // failure below.
            RecordState.FINISH -> {
                fail(callback, "audio is stop, don't stop record again")
                sendEvent("onError", JsonObject().apply {
                    addProperty("errMsg", "operateRecorder:fail audio is stop, don't stop record again")
                })
                return
            }

            else -> {}
        }

        callback.onFail()
        sendEvent("onError", JsonObject().apply {
            addProperty("errMsg", "operateRecorder:fail stop record fail")
        })
    }

    //返回整数倍的frame_size
    private fun computeFrameSize(frameSize: Long, bufferSize: Int): Long {
        // Clamped to at least 1 so a zero or negative minimum buffer size cannot cause a division
        // by zero.
        val bs = max(1, bufferSize)
        // frameSize is read in KB, so it is converted to bytes here.
        val fs = frameSize * 1024
        // Rounds up to a whole number of buffer sizes, e.g. frameSize 3 with buffer 1280 gives
        // 3072 / 1280 = 2.4, ceil 3, so 3840 bytes; frameSize 0 gives 0.
        return ceil(fs.toDouble() / bs).toLong() * bs
    }

    /**
     * Runs onPermitted only when "scope.record" is granted. A denial records the negative auth
     * result, fails the callback and sends an onError event with errno 103.
     */
    private fun requestRecordScope(callback: ICallback, onPermitted: () -> Unit) {
        val scopeRequest = ScopeRequest()
        scopeRequest.addScope("scope.record")
        scopeManager.requestScope(host, scopeRequest) {
            if (it) {
                onPermitted()
            } else {
                scopeManager.authResultCallback("scope.record", false)
                fail(callback, "auth deny")
                sendEvent("onError", JsonObject().apply {
                    addProperty("errMsg", "operateRecorder:fail auth deny")
                    addProperty("errno", 103)
                })
            }
        }
    }

    private fun startRecord(event: String, data: JSONObject?, callback: ICallback) {
        // A start request without a "data" object is rejected before the recorder state is even
        // checked.
        if (data == null) {
            fail(callback, "start record fail")
            sendEvent("onError", JsonObject().apply {
                addProperty("errMsg", "operateRecorder:fail start record fail")
            })
            return
        }
        val recorder = RecordHelper.getInstance()
        // A new recording can begin only from IDLE. RECORDING reports a dedicated message, while
        // PAUSE, FINISH and other states reach the generic failure at the end.
        when (recorder.state) {
            RecordState.RECORDING -> {
                fail(callback, "audio is recording, don't start record again")
                sendEvent("onError", JsonObject().apply {
                    addProperty(
                        "errMsg", "operateRecorder:fail audio is recording, don't start record again"
                    )
                })
                return
            }

            RecordState.IDLE -> {
                // Duration is in milliseconds, defaulting to 60000; zero or negative values are
                // rejected, and values above 600000 are capped later.
                val duration = data.optInt("duration", 60_000)
                if (duration <= 0) {
                    fail(callback, "start record fail")
                    sendEvent("onError", JsonObject().apply {
                        addProperty("errMsg", "operateRecorder:fail start record fail")
                    })
                    return
                }
                // Defaults: 8000 Hz, two channels, mp3 and frameSize 0, which means no frame
                // callbacks.
                val sampleRate = data.optInt("sampleRate", 8000)
                val numberOfChannels = data.optInt("numberOfChannels", 2)
                var format = data.optString("format", "mp3")
                val frameSize = data.optLong("frameSize", 0)
                // Rejected before any permission prompt, since the recorder is never started for
                // such a request.
                if (frameSize > Int.MAX_VALUE) {
                    fail(callback, "start record fail frameSize is greater than ${Int.MAX_VALUE}")
                    sendEvent("onError", JsonObject().apply {
                        addProperty(
                            "errMsg", "operateRecorder:fail frameSize is greater than ${Int.MAX_VALUE}"
                        )
                    })
                    return
                }
                val audioSource = data.optString("audioSource", "auto")
                // Exactly one of the three branches runs after go(): granted, denied by the
                // system, or disallowed by the applet. Each branch reports its scope result.
                askForPermissions(
                    host.activity, Manifest.permission.RECORD_AUDIO
                ).onGranted {
                    scopeManager.authResultCallback("scope.record", true)
                    val config = TaskRunnable()
                    config.setSampleRate(sampleRate)
                    // The numbers match Android's MediaRecorder.AudioSource constants (DEFAULT 0,
                    // MIC 1, CAMCORDER 5, VOICE_RECOGNITION 6, VOICE_COMMUNICATION 7); unknown
                    // names use 0.
                    config.setAudioSource(
                        when (audioSource) {
                            "auto" -> 0
                            "mic" -> 1
                            "voice_recognition" -> 6
                            "camcorder" -> 5
                            "voice_communication" -> 7
                            else -> 0
                        }
                    )
                    config.setRecordDir(tempDirProvider.dirForWrite.getAbsolutePath())
                    // Matching is case-sensitive except for "PCM"; any other string, such as
                    // "MP3", records as MP3.
                    config.setFormat(
                        when (format) {
                            "pcm" -> RecordFormat.PCM
                            "PCM" -> RecordFormat.PCM
                            "wav" -> RecordFormat.WAV
                            "aac" -> RecordFormat.AAC
                            "mp3" -> RecordFormat.MP3
                            else -> RecordFormat.MP3
                        }
                    )
                    // Any channel count other than 1, including 0 or 3, records in stereo.
                    if (numberOfChannels == 1) {
                        config.setChannelConfig(AudioFormat.CHANNEL_IN_MONO)
                    } else {
                        config.setChannelConfig(AudioFormat.CHANNEL_IN_STEREO)
                    }
                    // Caps the duration at ten minutes, e.g. a requested 900000 becomes 600000.
                    config.setMaxDuration(min(duration, 600000).toLong())

                    // The frame manager is created once and reused across recordings. start()
                    // clears state left over from the previous recording.
                    if (audioFrameManager == null) {
                        audioFrameManager = PcmAudioFrameManager(host)
                    }
                    // Must run before the recorder starts, so chunks from the new recording do not
                    // mix with state from the previous one.
                    audioFrameManager!!.start()
                    // The minimum buffer size for this exact config is what the frame size is
                    // rounded to.
                    val bs = RecordHelper.getInstance().getMinBufferSize(config)
                    val frameSizeBytes = computeFrameSize(frameSize, bs)
                    // Setting a listener on the singleton replaces whatever listener an earlier
                    // start or another plugin installed.
                    RecordHelper.getInstance().setRecordDataListener(object : RecordDataListener {
                        override fun onData(bs: ByteArray) {
                            // With frameSize 0 no chunks are forwarded, so the frame manager only
                            // receives the end marker.
                            if (frameSize <= 0) {
                                return
                            }

                            val recorder = RecordHelper.getInstance()
                            // Chunks arriving after the recorder has finished are dropped, so
                            // nothing is queued behind the end marker.
                            when (recorder.state) {
                                RecordState.FINISH -> {
                                }

                                else -> {
                                    audioFrameManager!!.enqueueFrame(bs, frameSizeBytes, false)
                                }
                            }
                        }
                    })

                    RecordHelper.getInstance().setRecordStateListener(object : RecordStateListener {
                        override fun onStateChange(status: RecordState?) {
                            // Marks this plugin as using the recorder only while RECORDING; any
                            // other state, including PAUSE, clears the mark.
                            if (host is AppHost) {
                                if (status == RecordState.RECORDING) {
                                    host.notifyUsingRecord(hostHashCode)
                                } else {
                                    host.cancelUsing(hostHashCode, true)
                                }
                            }

                            // The null chunk with the last flag set tells the frame manager the
                            // stream has ended.
                            if (status == RecordState.FINISH) {
                                audioFrameManager!!.enqueueFrame(null, frameSizeBytes, true)
                            }
                        }

                        // Recorder errors clear the usage mark and reach the JS side with errCode
                        // 10001 and the recorder's message.
                        override fun onError(error: String?) {
                            if (host is AppHost) {
                                host.cancelUsing(hostHashCode, true)
                            }

                            sendEvent("onError", JsonObject().apply {
                                addProperty("errCode", 10001)
                                addProperty("errMsg", error)
                            })
                        }

                    })

                    RecordHelper.getInstance().setRecordResultListener(object : RecordResultListener {
                        override fun onResult(result: File, time: Long) {
                            val filePath = result.absolutePath
                            val tempFilePath =
                                "finfile://${filePath.substringAfterLast("/")}"
                            sendEvent(
                                "onStop", JsonObject().apply {
                                    addProperty("tempFilePath", tempFilePath)
                                    addProperty("duration", time)
                                    addProperty("fileSize", result.length())
                                })
                        }
                    })

                    // createRecordPath may return null when the directory cannot be created, and
                    // that null is passed to the recorder unchanged.
                    RecordHelper.getInstance().start(createRecordPath(config.recordDir, config.format), config)

                    // Success and onStart are reported right after start() is called, not after
                    // the recorder reaches RECORDING.
                    callback.onSuccess(JSONObject())
                    sendEvent("onStart", JsonObject())
                }.onDenied {
                    scopeManager.authResultCallback("scope.record", false)
                    unauthorized(callback, event, it)

                    sendEvent("onError", JsonObject().apply {
                        addProperty("errMsg", unauthorizedMsg("operateRecorder", it))
                    })
                }.onDisallowByApplet {
                    scopeManager.authResultCallback("scope.record", false)
                    disableAuthorized(callback, event)

                    sendEvent("onError", JsonObject().apply {
                        addProperty("errMsg", disableAuthorizedMsg("operateRecorder"))
                    })
                }.go()

                // Whatever the permission outcome, the reply arrives through one of the branches
                // above, so the generic failure below must be skipped.
                return
            }

            else -> {}
        }

        fail(callback, "start record fail")
        sendEvent("onError", JsonObject().apply {
            addProperty("errMsg", "operateRecorder:fail start record fail")
        })
    }

    /**
     * 生成新的录音文件路径，后缀名由录音格式获取
     *
     * @param directory 保存音频文件的目录
     * @param format    保存的音频文件格式
     *
     * @return 新的音频文件路径，目录创建失败时为 null
     */
    private fun createRecordPath(directory: String, format: RecordFormat): String? {
        val isFolderCreateSuccess: Boolean = FileUtils.createOrExistsDir(directory)
        if (!isFolderCreateSuccess) {
            FLog.w("RecordManagerPlugin", "文件夹创建失败：$directory")
            return null
        }
        // The timestamp has one-second resolution, so two recordings started within the same
        // second get the same path.
        val dateFormat = SimpleDateFormat("yyyyMMdd_HH_mm_ss", Locale.SIMPLIFIED_CHINESE)
        val dateStr = FileUtils.getNowString(dateFormat)
        return String.format(
            Locale.getDefault(), "%s/%s%s", directory, String.format(Locale.getDefault(), "tmp_record_%s", dateStr),
            format.extension
        )
    }

    /**
     * Pause needs no scope check. Only RECORDING is paused; a second pause gets a dedicated error.
     */
    private fun pauseRecord(param: JSONObject, callback: ICallback) {
        val recorder = RecordHelper.getInstance()
        when (recorder.state) {
            RecordState.RECORDING -> {
                RecordHelper.getInstance().pause()
                callback.onSuccess(JSONObject())
                sendEvent("onPause", JsonObject())
                return
            }

            RecordState.PAUSE -> {
                fail(callback, "audio is pause, don't pause record again")
                sendEvent("onError", JsonObject().apply {
                    addProperty("errMsg", "operateRecorder:fail audio is pause, don't pause record again")
                })
                return
            }

            else -> {}
        }

        // A pause sent because the app went to the background, while not recording, returns
        // without any callback or event.
        if (param.has("type") && param.optString("type") == "onAppEnterBackground") {
            return
        }

        callback.onFail()

        sendEvent("onError", JsonObject().apply {
            addProperty("errMsg", "operateRecorder:fail pause record fail")
        })
    }

    private fun resumeRecord(callback: ICallback) {
        val recorder = RecordHelper.getInstance()
        when (recorder.state) {
            // Resuming checks the record scope again, so the reply to the callback arrives
            // asynchronously from requestRecordScope.
            RecordState.PAUSE -> {
                requestRecordScope(callback) {
                    RecordHelper.getInstance().resume()
                    callback.onSuccess(JSONObject())

                    sendEvent("onResume", JsonObject())
                    return@requestRecordScope
                }
                return
            }

            RecordState.RECORDING -> {
                fail(callback, "audio is recording, don't resume record again")
                sendEvent("onError", JsonObject().apply {
                    addProperty(
                        "errMsg", "operateRecorder:fail audio is recording, don't resume record again"
                    )
                })
                return
            }

            else -> {}
        }

        callback.onFail()
        sendEvent("onError", JsonObject().apply {
            addProperty("errMsg", "operateRecorder:fail resume record fail")
        })
    }

    /**
     * Every event travels on the single "onRecorderManager" bridge channel, with the event name in
     * "method" and its details in "data".
     */
    private fun sendEvent(method: String, data: JsonObject) {
        val payload = JsonObject()
        payload.addProperty("method", method)
        payload.add("data", data)
        host.sendToServiceJSBridge("onRecorderManager", payload.toString())
    }

    /**
     * Teardown order: detach listeners, stop the recorder, discard frames, then clear the usage
     * mark.
     */
    override fun onDestroy() {
        super.onDestroy()
        // The shared recorder's listeners are replaced with empty ones, so late callbacks no
        // longer reach this plugin's host.
        RecordHelper.getInstance().setRecordDataListener(object : RecordDataListener {
            override fun onData(bs: ByteArray) {}
        })
        RecordHelper.getInstance().setRecordStateListener(object : RecordStateListener {
            override fun onStateChange(status: RecordState?) {}
            override fun onError(error: String?) {}
        })
        RecordHelper.getInstance().setRecordResultListener(object : RecordResultListener {
            override fun onResult(result: File, time: Long) {}
        })
        // Stop is called for every state other than IDLE, including PAUSE and FINISH.
        if (RecordHelper.getInstance().state != RecordState.IDLE) {
            RecordHelper.getInstance().stop()
        }
        // Null when no recording was ever granted and started, so nothing is discarded.
        audioFrameManager?.discardRecording()
        if (host is AppHost) {
            host.cancelUsing(hostHashCode, true)
        }
    }

    /**
     * Method names compared in invoke's when expression.
     */
    companion object {
        private const val start = "start"
        private const val pause = "pause"
        private const val resume = "resume"
        private const val stop = "stop"
    }
}
