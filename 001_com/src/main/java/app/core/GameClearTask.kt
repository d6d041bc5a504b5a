/*
 * Holds one app's ID, its temp and data directory paths, and a clearUserData flag.
 */
package app.core

data class GameClearTask(
    val appID: String,
    val userTempDirPath: String,
    val userDataDirPath: String,
    val clearUserData: Boolean
)
