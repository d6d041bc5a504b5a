/*
 * Forwards each change of one Secure setting to a page callback by re-reading it through
 * NearmeSettings.readSecureSetting.
 */
package org.brivirel.features.nearme

import android.content.ContentResolver
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import org.brivirel.bridge.Callback

class SettingObserver(
    private val callback: Callback?,
    private val settings: NearmeSettings,
    private val settingName: String,
    private val contentResolver: ContentResolver,
    handler: Handler
) : ContentObserver(handler) {

    /**
     * The uri is ignored and the value is always re-read by settingName; a null callback makes
     * each change a no-op.
     */
    override fun onChange(selfChange: Boolean, uri: Uri?) {
        super.onChange(selfChange, uri)
        callback?.callback(settings.readSecureSetting(settingName, contentResolver))
    }
}
