package app.core

import org.brivirel.bridge.storage.MMKVUtil

/** The launcher badge an app asked for, as kept in its own store. */
object DesktopBadgeUtil {

    fun getBadgeCount(pkg: String?): Int {
        return MMKVUtil.getInstance().getNearmeBadgeCount(pkg)
    }
}
