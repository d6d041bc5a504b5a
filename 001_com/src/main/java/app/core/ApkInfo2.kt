package app.core

/** The app's package facts as the network SDK reports them. */
interface ApkInfo2 {
    fun packageName(): String

    fun versionName(): String

    fun versionCode(): Int
}
