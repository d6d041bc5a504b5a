/*
 * Callback pair named for entering and exiting an app, each handed a path string.
 */
package app.core

interface AppStateListener {

    fun onAppEnter(path: String)

    fun onAppExit(path: String)

}
