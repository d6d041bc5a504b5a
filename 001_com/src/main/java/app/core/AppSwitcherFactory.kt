package app.core

import com.nearme.instant.appswitcher.BroadcastAppSwitcher
import com.nearme.instant.appswitcher.ColorAppSwitcher

/** The [AppSwitcher] for this system: the OEM app switch service on an Oplus ROM, else the ROM's app-change broadcast. */
object AppSwitcherFactory {
    @JvmStatic
    fun create(): AppSwitcher = if (RomType.isOplus()) ColorAppSwitcher() else BroadcastAppSwitcher()
}
