/*
 * Classifies launch URLs by prefix and pulls a package name out of them; both functions test the
 * prefixes in a fixed order and only the first matching branch runs. isGameUrl also accepts a link
 * whose first path segment ends with .nearme.gamecenter or .minigame, and extractPkg returns an
 * empty string when nothing matches.
 */
package app.core

import android.net.Uri
import android.text.TextUtils

open class GameUrlParser {

    companion object GameUrlCompanion {
        fun isGameUrl(url: String): Boolean {
            when {
                url.startsWith("") -> {
                    //hap app
                    val uri = Uri.parse(url);

                    // A match on this branch that fails the suffix test returns false without
                    // trying the later prefixes, since when runs one branch only.
                    val pathSegments = uri?.pathSegments
                    if (pathSegments != null && pathSegments.isNotEmpty()) {
                        val pkg = pathSegments[0]
                        StringBuilder().append("hap app pkg = ").append(pkg)
                        if (!TextUtils.isEmpty(pkg)) {
                            if (pkg.trim().endsWith(".nearme.gamecenter")
                                || pkg.trim().endsWith(".minigame")
                            ) {
                                return true
                            }
                        }
                    }
                }
                url.startsWith("") -> {
                    return true
                }
                url.startsWith("oaps://instant/game") -> {
                    return true
                }
            }
            return false
        }

        fun extractPkg(url: String): String {
            var pkg = ""
            when {
                url.startsWith("") -> {
                    url.removePrefix("").split(*charArrayOf()).apply {
                        if (size > 0) {
                            pkg = this[0]
                        }
                    }
                }
                url.startsWith("") -> {
                    url.removePrefix("").split(*charArrayOf()).apply {
                        if (size > 0) {
                            pkg = this[0]
                        }
                    }
                }
                url.startsWith("oaps://instant/game") -> {
                    var url1 = url.removePrefix("oaps://instant/game").trimStart('/')
                    url1.split(*charArrayOf()).apply {
                        if (size > 0 && this[0].isNotEmpty()) {
                            pkg = this[0]
                        }
                    }
                }

            }
            return pkg
        }
    }
}
