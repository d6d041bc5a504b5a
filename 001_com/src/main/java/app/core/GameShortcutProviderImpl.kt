/*
 * Implements GameShortcutProvider and holds no state of its own. Shortcut creation, listing,
 * restoring and disabling go to GameShortcutManager, and remote game lookups go to GameInfoCache.
 */
package app.core

import android.content.Context
import android.content.pm.ShortcutInfo

import com.nearme.common.util.AppUtil
import com.nearme.instant.game.db.tables.GameTupleInfo
import com.nearme.instant.game.db.tables.RecoverShortcut
import com.nearme.instant.game.runtime.GameShortcutProvider

class GameShortcutProviderImpl : GameShortcutProvider {

    override fun createShortcutInfo(pkg: String, name: String): ShortcutInfo {
        // Uses the application context from AppUtil, since no context is passed in.
        val context = AppUtil.getAppContext()
        return GameShortcutManager.createShortcutInfo(pkg, name, context)
    }

    override fun getGameShortcutInfo(context: Context): List<ShortcutInfo> {
        return GameShortcutManager.getPinnedGameShortcuts(context)
    }

    override fun queryRemoteGameInfo(id: String): GameTupleInfo? {
        // Returns null when the cache has no entry for id. Otherwise only the icon URL and id are
        // copied into a GameTupleInfo.
        return GameInfoCache.getInstance().queryRemoteGameInfo(id)?.let {
            GameTupleInfo(it.iconUrl, it.id)
        }
    }

    override fun recoverShortcuts(

        context: Context,

        recoverShortcutList: List<RecoverShortcut>,

    ): Boolean {
        // The Boolean from restoreShortcuts is passed back unchanged.
        return GameShortcutManager.restoreShortcuts(context, recoverShortcutList)
    }

    override fun unInstallShortcuts(

        context: Context,

        shortcutInfoList: List<ShortcutInfo>,

    ) {
        GameShortcutManager.updateAndDisableShortcuts(context, shortcutInfoList)
    }

}
