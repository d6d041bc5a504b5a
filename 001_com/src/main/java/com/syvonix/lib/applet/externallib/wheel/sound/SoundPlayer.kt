/*
 * Wraps one SoundPool that holds a single loaded raw sound and plays it at a stored volume. Call
 * load before play, and release when done.
 */
package com.syvonix.lib.applet.externallib.wheel.sound

import android.content.Context
import android.media.SoundPool
import androidx.annotation.RawRes

public class SoundPlayer private constructor() {
  private val soundPool: SoundPool = SoundPool.Builder().build()
  private var soundId: Int = 0
  private var volume: Float = 0F

  public fun getVolume(): Float {
    return volume
  }

  public fun play() {
    // A soundId of 0 means nothing has been loaded, so play does nothing.
    if (soundId != 0) {
      soundPool.play(soundId, volume, volume, 1, 0, 1.0f)
    }
  }

  public fun release() {
    soundPool.release()
  }

  public fun setVolume(volume: Float) {
    // Keeps the volume in the range 0..1, so 1.5 becomes 1 and -0.2 becomes 0. Volume starts at 0.
    this.volume = Math.min(1f, Math.max(volume, 0f))
  }

  public fun load(context: Context, @RawRes id: Int) {
    soundId = soundPool.load(context, id, 1)
  }

  companion object {
    @JvmStatic
    public fun create(): SoundPlayer {
      return SoundPlayer()
    }
  }

}
