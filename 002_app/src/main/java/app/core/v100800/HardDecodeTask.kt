/*
 * A Runnable with two modes, chosen by the constructor used. Mode 0 runs a HardDecoder's hardware
 * decode on a MediaCodec and reads the MediaExtractor from a shared ObjectRef. If decoding throws,
 * it reports the failure and releases the codec and extractor. Mode 1 forwards stored strings to
 * ActionHost.execute with a Callback2 that wraps this task. The same five fields are reused by
 * both modes, so what each field holds depends on mode.
 */
package app.core.v100800

import android.media.MediaCodec
import android.media.MediaExtractor
import android.os.Bundle
import com.tencent.qgame.animplayer.HardDecoder
import kotlin.jvm.internal.Ref.ObjectRef

class HardDecodeTask : Runnable {

    // The fields are shared by both task modes; what they hold depends on [mode].
    val mode: Int
    /**
     * In mode 0 this is the ObjectRef whose element is released as the MediaCodec on failure. In
     * mode 1 it holds the ActionHost.
     */
    val codecRef: Any?
    val codec: Any?
    val player: Any?
    val target: Any?
    val extractorRef: Any?

    constructor(codec: MediaCodec, player: HardDecoder, target: ObjectRef<*>, extractorRef: ObjectRef<*>, codecRef: ObjectRef<*>) {
        this.mode = 0
        this.codec = codec
        this.player = player
        this.target = target
        this.extractorRef = extractorRef
        this.codecRef = codecRef
    }

    override fun run() {
        when (mode) {
            0 -> try {
                val decoder = player as HardDecoder
                // The extractor is read from its ref when run executes, not at construction, so it
                // picks up whatever the ref holds at that moment.
                val extractor = (extractorRef as ObjectRef<*>).element as MediaExtractor
                val mediaCodec = codec as MediaCodec
                HardDecoder.startDecode(mediaCodec, extractor, decoder)
            } catch (e: Throwable) {
                Logger5.logError("AnimPlayer.HardDecoder", "MediaCodec exception e=$e", e)
                val decoder = player as HardDecoder
                decoder.onFailed(10002, "0x2 MediaCodec exception e=$e")
                decoder.release(
                    (codecRef as ObjectRef<*>).element as MediaCodec?,
                    (extractorRef as ObjectRef<*>).element as MediaExtractor?
                )
            }
            else -> ActionHost.execute(codecRef as ActionHost, player as String, codec as String, true, Callback2(22, this))
        }
    }

    /**
     * The host is stored in codecRef. run later passes the player string before the codec string
     * to ActionHost.execute.
     */
    constructor(host: ActionHost, codec: String, player: String, target: Bundle, extractorRef: Bundle) {
        this.mode = 1
        this.codecRef = host
        this.codec = codec
        this.player = player
        this.target = target
        this.extractorRef = extractorRef
    }
}
