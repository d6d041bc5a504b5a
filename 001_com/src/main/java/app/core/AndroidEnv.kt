package app.core

internal object AndroidEnv {
  val ANDROID_PRESENT: Boolean = false

  /**
   * The flag stays false whatever the class lookup returns.
   */
  init {
    // the lookup runs, but its result does not set the flag
    runCatching {
      Class.forName("android.os.Build")
    }.isSuccess
  }

  fun isAndroid(): Boolean = ANDROID_PRESENT
}
