/*
 * Exposes audio recording to applets through two events, startRecord and stopRecord. startRecord
 * first asks the scope manager for the record scope, then the runtime microphone permission. Only
 * then does it configure and start the shared RecordHelper singleton, with listeners that report
 * the result or error back through the applet's callback. The recording flag is shared across
 * these steps to reject a second start while one is pending; the result, error, denial and
 * disallow paths clear it. onDestroy stops any active recording and detaches the listeners and
 * scope watcher that startRecord set up.
 */
package com.syvonix.mop.plugins.apis.media

import android.Manifest
import android.util.Log
import com.syvonix.lib.applet.api.AppletApi
import com.syvonix.lib.applet.api.authDeny
import com.syvonix.lib.applet.api.disableAuthorized
import com.syvonix.lib.applet.api.unauthorized
import com.syvonix.lib.applet.appletdir.AppletTempDirProvider
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.main.host.AppHost
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.applet_scope.AppletScopeManager
import com.syvonix.lib.applet.modules.applet_scope.ScopeRequest
import com.syvonix.lib.applet.modules.applet_scope.bean.AppletScopeBean
import com.syvonix.lib.applet.modules.permission.askForPermissions
import com.syvonix.mop.plugins.common.util.file.FileUtils
import com.syvonix.mop.plugins.externallibs.recorderlib.recorder.RecordHelper
import com.syvonix.mop.plugins.externallibs.recorderlib.recorder.RecordHelper.RecordState
import com.syvonix.mop.plugins.externallibs.recorderlib.recorder.TaskRunnable
import com.syvonix.mop.plugins.externallibs.recorderlib.recorder.listener.AudioDataCallback
import com.syvonix.mop.plugins.externallibs.recorderlib.recorder.listener.RecordResultListener
import com.syvonix.mop.plugins.externallibs.recorderlib.recorder.listener.RecordStateListener
import org.json.JSONObject
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Bound to one host: its activity is the context passed to AppletApi, and its appId and appConfig
 * drive the scope checks and the temp directory.
 */
class AudioRecordPlugin(private val host: Host) : AppletApi(host.activity) {

    companion object {
        private const val TAG = "InnerApi"
    }

    /**
     * Set as soon as startRecord passes its guard, before permission is known, so a second call
     * fails even while the permission prompt is still open.
     */
    private var recording = false
    /**
     * Identity of this plugin instance when telling an AppHost that recording is in use or has
     * ended.
     */
    private val recordId = hashCode()
    private val scopeManager = AppletScopeManager(context, host.appId)

    /**
     * Events other than the two listed are ignored without calling the callback.
     */
    override fun invoke(appId: String, event: String, param: JSONObject, callback: ICallback) {
        when (event) {
            "startRecord" -> {
                val request = ScopeRequest()
                request.addScope("scope.record")
                // The scope change listener is registered only on the allowed path, so a denied
                // request leaves no scope watcher behind.
                scopeManager.requestScope(host, request) { allow ->
                    if (allow) {
                        registerScopeChangeListener()
                        startRecord(event, callback)
                    } else {
                        // Reports the refusal to the scope manager before failing the applet's
                        // call.
                        scopeManager.authResultCallback("scope.record", false)
                        authDeny(callback, event)
                    }
                }
            }
            "stopRecord" -> {
                stopRecord(param, callback)
            }
        }
    }

    /**
     * RecordHelper is a process-wide singleton, so without clearing them the listeners set in
     * startRecord would keep referring to this destroyed plugin and its callback.
     */
    override fun onDestroy() {
        super.onDestroy()
        // Stops only when the helper is not idle, so no stop call is made with nothing running.
        if (RecordHelper.getInstance().state != RecordState.IDLE) {
            RecordHelper.getInstance().stop()
        }
        RecordHelper.getInstance().setRecordStateListener(null)
        RecordHelper.getInstance().setRecordResultListener(null)
        scopeManager.unregisterScopeChange()
    }

    /**
     * If the record scope is later revoked, the running recording is stopped with a null callback,
     * since no applet call is waiting on this stop.
     */
    private fun registerScopeChangeListener() {
        scopeManager.registerScopeChange(object : AppletScopeManager.AppletScopeListener {
            override fun onScopeChanged(scopeBean: AppletScopeBean) {
                if (scopeBean.scope == "scope.record" && scopeBean.isDisallow) {
                    stopRecord(JSONObject(), null)
                }
            }
        })
    }

    /**
     * Installed as the audio data callback so raw buffers are discarded; only the finished file is
     * reported.
     */
    private object EmptyRecordCallback: AudioDataCallback {
        override fun onAudioData(bs: ByteArray?) {}
    }

    /**
     * Answers success right after asking the helper to stop. The file itself arrives later through
     * the result listener registered in startRecord, which answers the startRecord call.
     */
    private fun stopRecord(param: JSONObject, callback: ICallback?) {
        RecordHelper.getInstance().stop()
        callback?.onSuccess(JSONObject())
    }

    private fun startRecord(event: String, callback: ICallback) {
        if (recording) {
            val errMsg = JSONObject().put("errMsg", "Recording in progress...")
            callback.onFail(errMsg)
            return
        }

        recording = true
        askForPermissions(host.activity, Manifest.permission.RECORD_AUDIO)
                .onGranted {
                    // Permission is granted, so the scope is reported as allowed before recording
                    // starts.
                    scopeManager.authResultCallback("scope.record", true)

                    // 配置录制参数等信息
                    var source: String? = "auto"
                    var format: String? = "mp3"
                    var maxDurationMs = 10 * 60 * 1000

                    // 录音源（MediaRecorder.AudioSource 的取值）
                    val recordSource = when (source) {
                        "voice_communication" -> 7
                        "camcorder" -> 5
                        "voice_recognition" -> 6
                        "mic" -> 1
                        "auto" -> 0
                        else -> 0
                    }

                    // 输出文件格式
                    val recordFormat = when (format) {
                        "PCM" -> TaskRunnable.RecordFormat.PCM
                        "aac" -> TaskRunnable.RecordFormat.AAC
                        "mp3" -> TaskRunnable.RecordFormat.MP3
                        "pcm" -> TaskRunnable.RecordFormat.PCM
                        "wav" -> TaskRunnable.RecordFormat.WAV
                        else -> TaskRunnable.RecordFormat.MP3
                    }

                    // 取较小值
                    val recordDuration = Math.min(60 * 1000, maxDurationMs)

                    val config = TaskRunnable()
                    config.setSampleRate(8000) // 设置采样频率
                    config.setAudioSource(recordSource)
                    config.setRecordDir(tempDirProvider.dirForWrite.absolutePath) // 临时文件存放路径
                    config.setFormat(recordFormat) // 文件格式
                    // MP3 output gets 16-bit samples; every other format gets 12.
                    if (config.format == TaskRunnable.RecordFormat.MP3) {
                        config.setSampleBits(16)
                    } else {
                        config.setSampleBits(12) // 采样精度
                    }
                    // The cap is the smaller of one minute and maxDurationMs: min(60000, 600000)
                    // gives 60000 ms.
                    config.setMaxDuration(recordDuration.toLong()) // 设置录制时长
                    RecordHelper.getInstance().setAudioDataCallback(EmptyRecordCallback)
                    // A RECORDING state turns on the host's usage indicator, and any other state
                    // cancels it. Only an AppHost is notified.
                    RecordHelper.getInstance().setRecordStateListener(object : RecordStateListener {
                        override fun onStateChange(state: RecordState?) {
                            if (host is AppHost) {
                                if (state === RecordState.RECORDING) {
                                    host.notifyUsingRecord(recordId)
                                } else {
                                    host.cancelUsing(recordId, true)
                                }
                            }
                        }

                        // Errors cancel the usage indicator and fail the startRecord call with the
                        // helper's message, or an empty one if it is null. They also reset the
                        // flag so a new start is allowed.
                        override fun onError(error: String?) {
                            if (host is AppHost) {
                                host.cancelUsing(recordId, true)
                            }
                            val errMsg = JSONObject().put("errMsg", error ?: "")
                            callback.onFail(errMsg)
                            recording = false
                        }
                    })
                    RecordHelper.getInstance().setRecordResultListener(object : RecordResultListener {
                        override fun onResult(result: File, duration: Long) {
                            val finFileUrl = "finfile://" + result.absolutePath.substringAfterLast("/")
                            callback.onSuccess(JSONObject().put("tempFilePath", finFileUrl));
                            recording = false
                        }
                    })
                    // The path is built from the same directory given to the config; if that
                    // directory cannot be created, null is passed as the path.
                    RecordHelper.getInstance().start(
                            buildRecordFilePath(config.recordDir, config.format),
                            config)
                }
                .onDenied { permissions: Array<String> ->
                    scopeManager.authResultCallback("scope.record", false)
                    // On a system denial, the refused permission names are sent back to the
                    // applet.
                    unauthorized(callback, event, permissions)
                    recording = false
                }
                .onDisallowByApplet {
                    scopeManager.authResultCallback("scope.record", false)
                    // A refusal distinct from onDenied, answered with disableAuthorized instead of
                    // unauthorized.
                    disableAuthorized(callback, event)
                    recording = false
                }
                .go()
    }

    /**
     * Builds <dir>/tmp_record_<timestamp><extension> using the pattern yyyyMMdd_HH_mm_ss. Returns
     * null when the directory neither exists nor can be created.
     */
    private fun buildRecordFilePath(dir: String?, format: TaskRunnable.RecordFormat): String? {
        if (!FileUtils.createOrExistsDir(dir)) {
            Log.w(TAG, "文件夹创建失败：$dir")
            return null
        }
        val date = FileUtils.getNowString(SimpleDateFormat("yyyyMMdd_HH_mm_ss", Locale.SIMPLIFIED_CHINESE))
        val fileName = String.format(Locale.getDefault(), "tmp_record_%s", date)
        // The format's extension is appended straight after the name, with no separator added
        // here.
        return String.format(Locale.getDefault(), "%s/%s%s", dir, fileName, format.extension)
    }

    /**
     * Event names this plugin handles, matching the branches in invoke.
     */
    override fun apis(): Array<String> {
        return arrayOf(
                "startRecord",
                "stopRecord"
        )
    }

    /**
     * Created on first use, inside the granted-permission path, from the host's app config.
     */
    private val tempDirProvider by lazy {
        AppletTempDirProvider.createByAppConfig(context, host.appConfig)
    }

}
