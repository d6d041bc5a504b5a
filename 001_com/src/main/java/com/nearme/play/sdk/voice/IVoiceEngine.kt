/*
 * Defines a voice chat engine that reports its kind through getVoiceType and takes game info and a
 * notifier through init. It joins and leaves channels, sets playback volume and updates mute
 * settings. The channel operations come in two forms: one takes typed objects, and the other takes
 * a JSON parameter object, a command name and a NativeFuncCallback. A voice listener is stored and
 * read back through a setter and a getter.
 */
package com.nearme.play.sdk.voice

import android.content.Context
import com.nearme.play.sdk.NativeFuncCallback
import com.nearme.play.sdk.NativeFuncNoticer
import com.nearme.play.sdk.quitguide.IGameEngineHelper
import com.nearme.play.sdk.voice.module.MuteConfig
import com.nearme.play.sdk.voice.module.VoiceCluster
import org.json.JSONObject

interface IVoiceEngine {
    fun getVoiceType(): EVoiceEngine
    fun init(info: IGameEngineHelper.GameInfo, noticer: NativeFuncNoticer)
    fun joinVoiceChannel(context: Context, voiceCluster: VoiceCluster)
    fun leaveVoiceChannel(context: Context)
    fun adjustPlaybackVolume(vol: Int)
    fun updateVoiceConfig(context: Context, muteConfig: MuteConfig): Int

    fun setVoiceListener(listener: IVoiceListener)
    fun getVoiceListener(): IVoiceListener

    fun joinVoiceChannel(
        context: Context,
        paramJson: JSONObject,
        cmdName: String,
        callback: NativeFuncCallback,
    )

    fun leaveVoiceChannel(
        context: Context,
        paramJson: JSONObject,
        cmdName: String,
        callback: NativeFuncCallback,
    )

    fun updateVoiceConfig(
        context: Context,
        paramJson: JSONObject,
        cmdName: String,
        callback: NativeFuncCallback,
    )

}
