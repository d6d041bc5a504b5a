package app.core

import com.nearme.common.util.AppUtil
import java.io.File

/** A clear's outcome, as CommandService puts it in its JSON: "200" when every folder went, else "500". */
data class ClearResult(val code: String, val message: String)

/**
 * Clears a quick game's files where the game runtime keeps them by default (GameRuntime): its
 * user's cache (<cache>/<userId>_<pkg>) always; with force also its package (files/app/<pkg>) and
 * its user's data (files/user/<userId>_<pkg>), so it downloads and starts anew.
 */
class GameClearManager {
    companion object {
        fun clear(userId: String, pkg: String, force: Boolean): ClearResult {
            val context = AppUtil.getAppContext()
            val name = "${userId}_$pkg"
            val dirs = mutableListOf(File(context.cacheDir, name))
            if (force) {
                dirs.add(File(File(context.filesDir, "app"), pkg))
                dirs.add(File(File(context.filesDir, "user"), name))
            }
            val failed = dirs.filter { it.exists() && !it.deleteRecursively() }
            return if (failed.isEmpty()) ClearResult("200", "success")
            else ClearResult("500", "not deleted: " + failed.joinToString())
        }
    }
}
