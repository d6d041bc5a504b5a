package app.core

internal object AndroidEnv {
  val ANDROID_PRESENT: Boolean

  /**
   * The flag is set from whether the class lookup succeeds.
   */
  init {
    // the lookup result sets the flag
    ANDROID_PRESENT = runCatching {
      Class.forName("android.os.Build")
    }.isSuccess
  }

  fun isAndroid(): Boolean = ANDROID_PRESENT
}
