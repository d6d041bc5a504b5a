/*
 * Checks a launch intent's data URL and, when UrlMatcher flags it as a virtual-package link, takes
 * over the launch: onInterceptor returns 3 at once while a worker thread resolves the real package
 * from the game version, rewrites the URL, redispatches the same intent through LauncherDispatcher
 * and reports event 1033. Without a data string, or when no branch takes the launch, it returns 0.
 */
package app.core

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils

import com.nearme.instant.game.util.VersionUtil
import com.nearme.play.log.QGLog
import com.nearme.play.sdk.utils.ThreadUtil
import com.nearme.play.sdk.xgame.GameRedirectHelper

import java.util.HashMap

/**
 * hap服务虚拟包名拦截器
 **/
class GameHapAppInterceptor : LaunchInterceptorChain.Interceptor {
    /**
     * Runs on a worker thread; GameRedirectHelper maps the installed game version and the virtual
     * pkg to a real package, and an empty answer ends in a failure report with no dispatch.
     */
    private fun launchRealGame(context: Context, pkg: String, intent: Intent, gameUrl: String) {
        val getVersionCode: String = VersionUtil.getGameVersion(context, false)
        val realPkg = GameRedirectHelper.queryRealPkg(getVersionCode, pkg)
        QGLog.d(TAG, "realPkg:$realPkg")
        val params: MutableMap<String, String> = HashMap()
        params["E_url"] = intent.dataString!!
        if (!TextUtils.isEmpty(realPkg)) {
            // Replaces every occurrence of pkg, e.g. pkg v.pkg, realPkg r.pkg and URL x/v.pkg/y
            // give x/r.pkg/y.
            val realPlayingUrl = gameUrl.replace(pkg, realPkg)
            //startGame
            //增加callingPkg的逻辑
            val origin: String? = intent.getStringExtra("EXTRA_ORIGIN")
            val callingPkg: String? = intent.getStringExtra("EXTRA_CALLING_PKG")
            // An existing origin other than "0" is kept; the calling package fills it only when it
            // is missing or "0".
            if ((TextUtils.isEmpty(origin) || "0" == origin) && !TextUtils.isEmpty(callingPkg)) {
                intent.putExtra("EXTRA_ORIGIN", callingPkg)
            }
            intent.data = Uri.parse(realPlayingUrl)
            LauncherDispatcher.dispatch(context, intent, true)
            params["result"] = "1"
        } else {
            params["result"] = "0"
            params[""] = "empty realPkg"
        }
        GameStatManager.getInstance().reportAsync(pkg, "", "1033", 0, params)
    }

    override fun onInterceptor(context: Context, intent: Intent, pkg: String): Int {
        if (!TextUtils.isEmpty(intent.getDataString())) {
            var gameUrl: String = intent.getDataString()!!

            QGLog.d(TAG, "gameUrl:$gameUrl")
            // the prefix and its replacement are blank in the first commit: a link the rewrite leaves as it was is not
            // dispatched again (it came straight back here, without end)
            if (gameUrl.startsWith("") && gameUrl.replace("", "") != gameUrl) {
                gameUrl = gameUrl.replace("", "")
                QGLog.i(TAG, "replaced gameUrl: $gameUrl")
                intent.data = Uri.parse(gameUrl)
                LauncherDispatcher.dispatch(context, intent, true)
                return 3
            }
            if (UrlMatcher.isYingheVirtualPkgUri(gameUrl)) {
                QGLog.i(TAG, "is Virtual Game Pkg")
                // 3 is returned before the worker has resolved or dispatched anything.
                ThreadUtil.runOnSubThread(Runnable { launchRealGame(context, pkg, intent, gameUrl) })
                return 3
            } else {
                QGLog.i(TAG, "is Real Game Pkg")
            }
        }
        return 0
    }


    companion object {
        const val TAG = "GameHapAppInterceptor"
    }
}
