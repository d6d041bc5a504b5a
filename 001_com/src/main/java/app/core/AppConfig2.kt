/*
 * Declares a member-less interface whose companion holds one constant string key.
 */
package app.core

interface AppConfig2 {

  companion object ConfigHolder {
    const val CONF_VERSION_KEY = "TAP-APP-CONF-VER"
  }
}
