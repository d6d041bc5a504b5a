/*
 * Contract for managing game launcher shortcuts built on Android ShortcutInfo, covering their
 * creation, listing, removal and restoration from RecoverShortcut records, plus a remote lookup of
 * game info by id.
 */
package com.nearme.instant.game.runtime

import android.content.Context
import android.content.pm.ShortcutInfo
import com.nearme.instant.game.db.tables.GameTupleInfo
import com.nearme.instant.game.db.tables.RecoverShortcut

interface GameShortcutProvider {
    fun getGameShortcutInfo(
        context: Context
    ): List<ShortcutInfo>
    /**
     * The parameter is named object, a Kotlin keyword, so it needs backticks.
     */
    fun unInstallShortcuts(`object`: Context, shortcutIdList: List<ShortcutInfo>)
    fun recoverShortcuts(context: Context, recoverShortcutList: List<RecoverShortcut>): Boolean
    fun createShortcutInfo(pkg: String, name: String):ShortcutInfo
    /**
     * The nullable result lets implementations return no GameTupleInfo for the id.
     */
    fun queryRemoteGameInfo(id: String): GameTupleInfo?
    companion object {
        const val NAME = "GameShortcutProvider"
    }
}
