/*
 * Creates a home-screen shortcut for the game shown in a GameActivity, picking one of three paths:
 * a silent install, the system pin flow on Android O and later, or a custom confirmation dialog.
 * The singleton keeps mutable state (shortCutListener, pendingRunnable, shortcutDialog,
 * createFrom, isWelfareShown, isSilentCreate) that links the starting call to callbacks that run
 * later. Those callbacks are delayed main-thread posts, onActivityResumed and the dialog listener.
 * createShortcut must register the one-shot check listener before any install path runs. In quit
 * mode, every outcome ends in closeGameActivity, which launches another app, finishes the activity
 * or goes to the home screen.
 */
package app.core

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.nearme.instant.game.inter.PatformGameAbilityProvider
import com.nearme.play.game.GameInfo
import com.nearme.instant.game.runtime.GameProviderManager
import org.brivirel.statistics.Source
import com.nearme.instant.quickgame.GameActivity
import com.nearme.instant.quickgame.R
import com.nearme.play.log.QGLog
import com.nearme.play.sdk.InstantGameSDK
import com.nearme.play.sdk.addiction.AntiAddictionManagerII
import com.nearme.play.sdk.network.extend.EngineConfigManager
import com.nearme.play.sdk.quitguide.LaunchUtil
import com.nearme.play.sdk.shortcut.IShortCutListener
import com.nearme.play.sdk.shortcut.QGShortcutReporter
import com.nearme.play.sdk.shortcut.XGameShortcutCreater
import com.nearme.play.sdk.utils.toast.ToastUtil
import com.nearme.play.sdk.welfare.WelfareManager
import java.util.concurrent.atomic.AtomicReference

object GameShortcutManager2 {

    /**
     * Every method has an empty default body, so an implementer overrides only the events it
     * needs.
     */
    interface ShortcutCallback {
        fun onCreateFinished() {}
        fun onStateChanged(apkPkg: String, state: AntiAddictionState.InstallState) {}
        fun onPackageChecked(apkPkg: String) {}
    }

    private const val TAG = "GameShortcutManager"

    /**
     * Entry-point codes passed as from; isWelfareFrom accepts 4, 5 and 6, and isBubbleFrom accepts
     * 6 and 7.
     */
    const val FROM_SOURCE_1 = 1
    const val FROM_SOURCE_2 = 2
    const val FROM_SOURCE_3 = 3
    const val FROM_TOOLBAR_MORE = 4
    const val FROM_SOURCE_5 = 5
    const val FROM_SHORT_BUBBLE = 6
    const val FROM_AUTO_SHORT_BUBBLE = 7

    /**
     * Result code reported when checkExists finds an existing shortcut; the check listener reports
     * 0 for success and -3 for failure.
     */
    const val RESULT_ALREADY_EXISTS = -1
    /**
     * Set by registerCreateListener. The listener sets this back to null after it runs once, so
     * only the first check reports a result and shows a toast.
     */
    var shortCutListener: IShortCutListener? = null
    /**
     * Set only after a successful pin request in installShortcutOnAndroidO; onActivityResumed runs
     * it once and clears it. A newer request overwrites any earlier one that has not run yet.
     */
    var pendingRunnable: Runnable? = null
    /**
     * buildShortcutInfo uses these three only when extraType is "1" and extraName is not empty.
     */
    var extraValue: String? = null
    var extraName: String? = null
    var extraType: String? = null
    var shortcutDialog: ShortcutDialogFragment? = null
    var isWelfareShown = false
    /**
     * When true, onActivityResumed skips its dialog-create report, because no dialog was shown.
     */
    var isSilentCreate = false
    var createFrom = 0
    var gameTitle: String? = null
        internal set

    /**
     * All delayed checks and the close steps run on the main thread through this handler.
     */
    internal val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Passes every argument, plus a new AtomicReference that starts at false, to
     * MicroEndManager.checkAndInstall wrapped in a ShortcutCallback2; this method takes no other
     * action.
     */
    fun createShortcutWithMicroEndCheck(gameActivity: GameActivity, gamePackage: String, battleGame: Boolean,
                                        launchNearmePlay: Boolean, deeplink: String?, checkExists: Boolean,
                                        needFinish: Boolean, whenQuit: Boolean, from: Int,
                                        noDialog: Boolean = false,
                                        callback: ShortcutCallback? = null) {
        QGLog.d(TAG, "createShortcutWithMicroEndCheck from=$from gamePkg=$gamePackage")
        val installed = AtomicReference<Boolean?>(false)
        MicroEndManager.checkAndInstall(
            gameActivity, gamePackage, ShortcutCallback2(
                gamePackage, gameActivity, battleGame, launchNearmePlay, deeplink,
                checkExists, needFinish, whenQuit, from, noDialog, callback, installed
            )
        )
    }

    /**
     * Same as the full overload with noDialog set to false.
     */
    fun createShortcut(
        gameActivity: GameActivity, gamePackage: String, battleGame: Boolean, launchNearmePlay: Boolean
        , deeplink: String?, checkExists: Boolean, needFinish: Boolean, quitMode: Boolean, from: Int
    ) {
        createShortcut(
            gameActivity,
            gamePackage,
            battleGame,
            launchNearmePlay,
            deeplink,
            checkExists,
            needFinish,
            quitMode,
            from,
            false
        )
    }

    fun createShortcut(
        gameActivity: GameActivity, gamePackage: String, battleGame: Boolean, launchNearmePlay: Boolean
        , deeplink: String?, checkExists: Boolean, needFinish: Boolean,
        quitMode: Boolean, from: Int
        , noDialog: Boolean
    ) {
        QGLog.d(
            TAG, "doCreateShortcut launch other = "
                    + launchNearmePlay + " dl = " + deeplink + " check exist = " + checkExists
                    + " need finish = " + needFinish + " whenQuit = " + quitMode + "create form = " + from
                    + "no dialog = " + noDialog
        )
        // Stored before any early return, so later reports use this source even if nothing is
        // installed.
        createFrom = from
        GameStatManager.getInstance().reportShortcutCreate(gamePackage, from)
        if (checkExists) {
            // Builds the info with no source and no custom-dialog flag, only to ask whether a
            // shortcut already exists.
            val shortcutInfo = resolveShortcutInfo(gameActivity, gamePackage, null, false)
            if (GameShortcutManager.hasShortcutInstalledViaProvider(gameActivity, shortcutInfo)) {
                QGLog.d(TAG, "doCreateShortcut already exists")
                GameStatManager.getInstance().reportShortcutResult(gamePackage, from, RESULT_ALREADY_EXISTS)
                if (quitMode) {
                    closeGameActivity(gameActivity, launchNearmePlay, deeplink, needFinish)
                }
                // This return comes before registerCreateListener, so no later check runs for an
                // existing shortcut.
                return
            }
        }
        if (quitMode) {
            QGLog.d(TAG, "退出时发起加桌操作..")
            val shouldShow = XGameShortcutCreater.getInstance()
                .assertShowStrategyThenMark(gamePackage, false, true)
            // If the show strategy says no, nothing is installed and the activity closes, as it
            // does for an existing shortcut.
            if (!shouldShow) {
                closeGameActivity(gameActivity, launchNearmePlay, deeplink, needFinish)
                return
            }
        }
        val gameEngineHelper = InstantGameSDK.getGameEngineHelper()
        if (gameEngineHelper != null && gameEngineHelper.isGameCollectedOpen) {
            QGLog.d(TAG, "收纳模式已开启，不走加桌策略")
            // Returns without registering a listener or closing the activity, even in quit mode.
            return
        }
        // Must come before any install path, because the delayed posts and onActivityResumed read
        // shortCutListener to check the result.
        registerCreateListener(gameActivity, gamePackage, from, needFinish)
        val getSourceClass: Source = buildGameSource()
        val patformGameAbility: PatformGameAbilityProvider? = GameProviderManager.getDefault()
            .getProvider("PatformGameAbilityProvider") as PatformGameAbilityProvider?
        val isCustomShortCutDialog = patformGameAbility?.isCustomDialogSupportedLauncher(gameActivity) ?: false
        val shortcutInfo: GameShortcutManager.GameShortcutInfo = resolveShortcutInfo(
            gameActivity, gamePackage,
            getSourceClass, isCustomShortCutDialog
        )
        QGLog.d(TAG, "[shortcut] game shortcut info = $shortcutInfo")
        // Path choice: noDialog means a silent install. Otherwise, API 26 or later with no
        // custom-dialog launcher uses the system pin request. All other cases show the custom
        // dialog. Example: API 26, noDialog false and a launcher without custom-dialog support
        // take the middle branch.
        isSilentCreate = noDialog
        if (noDialog) {
            QGLog.d(
                "XGame_Shortcut_TAG",
                "不弹自定义加桌弹窗，并静默加桌"
            )
            installShortcutSilently(gameActivity, shortcutInfo, from)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !isCustomShortCutDialog) {
            QGLog.d("XGame_Shortcut_TAG", "8.0以上并且不支持静默加桌")
            installShortcutOnAndroidO(
                gameActivity,
                shortcutInfo,
                from,
                launchNearmePlay,
                deeplink,
                needFinish,
                quitMode
            )
        } else {
            QGLog.d(
                "XGame_Shortcut_TAG",
                "展示自定义加桌弹窗，让用户选择是否加桌"
            )
            showCreateShortcutDialog(
                gameActivity,
                battleGame,
                shortcutInfo,
                launchNearmePlay,
                deeplink,
                needFinish,
                from,
                quitMode
            )
        }
    }

    fun installShortcutSilently(
        gameActivity: GameActivity,
        shortcutInfo: GameShortcutManager.GameShortcutInfo,
        from: Int
    ) {
        // Only a successful request schedules a check. The check waits 400 ms so the launcher has
        // time to add the shortcut first.
        if (GameShortcutManager.installShortcut(gameActivity, shortcutInfo, from)) {
            mainHandler.postDelayed({
                val listener = shortCutListener
                if (listener != null) {
                    // Calling the listener also reports the result, shows the toast and clears
                    // shortCutListener. The extra reports below are sent only for bubble sources.
                    val installed = listener.onHasShortCutInstalled()
                    if (FROM_SHORT_BUBBLE == from) {
                        QGShortcutReporter.reportShortBubbleCreate(
                            installed,
                            WelfareManager.hasWelfare(),
                            from
                        )
                    } else if (FROM_AUTO_SHORT_BUBBLE == from) {
                        QGShortcutReporter.reportAutoShortBubbleCreate(installed, from)
                    }
                }
            }, 400)
        }
    }

    fun installShortcutOnAndroidO(
        gameActivity: GameActivity,
        shortcutInfo: GameShortcutManager.GameShortcutInfo,
        from: Int,
        launchNearmePlay: Boolean,
        deeplink: String?,
        needFinish: Boolean,
        quitMode: Boolean
    ) {
        // On success, closing in quit mode waits until the user returns from the system pin
        // dialog. On failure, the activity closes at once.
        if (GameShortcutManager.installShortcut(gameActivity, shortcutInfo, from)) {
            // Runs when the activity resumes after the system pin dialog
            pendingRunnable = Runnable {
                if (quitMode) {
                    closeGameActivity(gameActivity, launchNearmePlay, deeplink, needFinish)
                }
            }
            QGShortcutReporter.reportDialogShow(from)
        } else {
            if (quitMode) {
                closeGameActivity(gameActivity, launchNearmePlay, deeplink, needFinish)
            }
        }
    }

    fun resolveShortcutInfo(
        gameActivity: GameActivity,
        gamePackage: String,
        sourceClass: Source?,
        isCustomShortCutDialog: Boolean
    ): GameShortcutManager.GameShortcutInfo {
        val info: GameInfo? = gameActivity.gameInfo
        val gameName = info?.getName()
        return buildShortcutInfo(
            gameName,
            gamePackage,
            sourceClass,
            isCustomShortCutDialog
        )
    }

    fun buildShortcutInfo(
        gameName: String?,
        gamePackage: String,
        sourceClass: Source?,
        isCustomShortCutDialog: Boolean
    ): GameShortcutManager.GameShortcutInfo {
        val builder: GameShortcutManager.GameShortcutInfo.GameShortcutInfoBuilder =
            GameShortcutManager.GameShortcutInfo.GameShortcutInfoBuilder()
        // Example: extraType "1" with extraName "x" gives origin package "x", path extraValue and
        // type "1". Any other case gives origin gamePackage and type "2".
        if ("1".equals(extraType) && !TextUtils.isEmpty(extraName)) {
            builder.setOriginPackage(extraName)
                .setPath(extraValue)
                .setType(extraType)
        } else {
            builder.setOriginPackage(gamePackage)
                .setType("2")
        }
        builder.setPackageName(gamePackage)
            .setIcon(
                GameCacheManager.getInstance().getIconUri(gamePackage)
            )
            .setName(gameName)
            .setSource(sourceClass)
            .setNoDialog(isCustomShortCutDialog)
            .setMsgType(R.string.qg_create_shortcuts_on_android_o)
        return builder.build()
    }

    /**
     * Builds a Source with scene "dialog" and the runtime.source system property (null if unset)
     * as extras. It also adds subScene "exitApp" as an internal value.
     */
    fun buildGameSource(): Source {
        val sourceClass = Source()
        sourceClass.putExtra("scene", "dialog")
        sourceClass.putExtra(
            "original",
            System.getProperty("runtime.source")
        )
        sourceClass.putInternal("subScene", "exitApp")
        return sourceClass
    }

    fun registerCreateListener(
        gameActivity: GameActivity,
        gamePackage: String,
        from: Int,
        needFinish: Boolean
    ) {
        shortCutListener = IShortCutListener {
            // Checks the shortcut with an empty third argument. The returned boolean is also the
            // listener's result.
            val hasShortCut = ShortcutUtil.isQuickGameShortcutInstalled(gameActivity,
                    gamePackage, "")
            if (hasShortCut) {
                // When the shortcut switch is on and the source is the toolbar "more" entry, the
                // result goes to QGShortcutReporter instead of GameStatManager.
                if (EngineConfigManager.getInstance().isShortCutSwitchOn && from == FROM_TOOLBAR_MORE) {
                    QGShortcutReporter.reportToolbarMoreShortCreate(true, from)
                } else {
                    GameStatManager.getInstance().reportShortcutResult(gamePackage, from, 0)
                    QGLog.w(TAG, "pkg  $gamePackage 创建快捷方式成功")
                }
                // For welfare sources, a pending welfare is granted instead of showing the success
                // toast; the toast appears only when no welfare is pending.
                if (isWelfareFrom(from)) {
                    if (WelfareManager.hasWelfare()) {
                        WelfareManager.grantWelfare(needFinish, null)
                    } else {
                        ToastUtil.showToast(R.string.toast_des_created_desk_icon)
                    }
                } else {
                    ToastUtil.showToast(R.string.toast_des_created_desk_icon)
                }
            } else {
                if (EngineConfigManager.getInstance().isShortCutSwitchOn && from == FROM_TOOLBAR_MORE) {
                    QGShortcutReporter.reportToolbarMoreShortCreate(false, from)
                } else {
                    GameStatManager.getInstance().reportShortcutResult(gamePackage, from, -3)
                    QGLog.w(TAG, "pkg  $gamePackage 创建快捷方式失败")
                }
                // On failure, a toast is shown only for the two bubble sources.
                if (isBubbleFrom(from)) {
                    ToastUtil.showToast("添加桌面失败")
                }
            }
            // Clearing here makes the listener one-shot, so a later resume or delayed post does
            // not report again.
            shortCutListener = null
            hasShortCut
        }
    }

    /**
     * Example: launchNearmePlay false and needFinish false give launchSuccess false, so the user
     * is sent to the system home screen. requestExitPush runs in every case before that.
     */
    internal fun closeGameActivity(gameActivity: GameActivity, launchNearmePlay: Boolean, deeplink: String?, needFinish: Boolean) {
        var launchSuccess = false
        if (launchNearmePlay) {
            launchSuccess = gameActivity.launchNearmePlay(deeplink)
        }
        gameActivity.requestExitPush(true, false)
        if (needFinish) {
            gameActivity.finish()
        } else {
            if (!launchSuccess) {
                LaunchUtil.jumpToSystemHome(gameActivity)
            }
        }
    }

    fun showCreateShortcutDialog(
        gameActivity: GameActivity,
        battleGame: Boolean,
        info: GameShortcutManager.GameShortcutInfo?, launchNearmePlay: Boolean,
        deeplink: String?, needFinish: Boolean, from: Int, quitMode: Boolean
    ) {
        QGLog.d(TAG, "shortcut showCreateShortcutDialog")
        // Each guard returns with nothing shown. The listener registered in createShortcut stays
        // set until a later check calls it.
        if (gameActivity.isFinishing() || gameActivity.isDestroyed()) {
            return
        }
        if (!gameActivity.launchedFlag) {
            return
        }
        val manager = gameActivity.supportFragmentManager
        // Stops a second dialog from stacking on one that is still showing.
        if (shortcutDialog != null && shortcutDialog!!.getDialog() != null && shortcutDialog!!.getDialog()!!.isShowing()) {
            return
        }
        createFrom = from
        // Captures the exit settings so the dialog's result can close the activity later.
        val listener = ShortcutDialogListener(gameActivity, launchNearmePlay, deeplink, needFinish, battleGame)
        shortcutDialog = ShortcutDialogFragment()
        shortcutDialog!!.setShortcutInfo(info)
        shortcutDialog?.setActivity(gameActivity)
        shortcutDialog?.setQuitMode(quitMode)
        shortcutDialog?.setSource(from)
        shortcutDialog?.setListener(listener)
        // The welfare hint replaces the title only when the source is a welfare one and a welfare
        // is pending. The flag is read later by the dialog-create reports.
        if (isWelfareFrom(from) && WelfareManager.hasWelfare()) {
            shortcutDialog?.setShortcutTitle(WelfareManager.getWelfareHint())
            isWelfareShown = true
        } else {
            isWelfareShown = false
        }
        // Shows the fragment under its own current tag.
        shortcutDialog?.show(manager, shortcutDialog?.getTag())
    }

    internal fun isWelfareFrom(createShortCutFrom: Int): Boolean {
        return FROM_SOURCE_5 == createShortCutFrom || FROM_TOOLBAR_MORE == createShortCutFrom || FROM_SHORT_BUBBLE == createShortCutFrom
    }

    internal fun isBubbleFrom(createShortCutFrom: Int): Boolean {
        return FROM_SHORT_BUBBLE == createShortCutFrom || FROM_AUTO_SHORT_BUBBLE == createShortCutFrom
    }

    /**
     * Dismisses only the inner Dialog; the fragment reference stays set, so onActivityResumed can
     * still see it.
     */
    fun dismissDialog() {
        if (shortcutDialog != null && shortcutDialog!!.getDialog() != null) {
            shortcutDialog!!.getDialog()!!.dismiss()
        }
    }

    fun isDialogShowing(): Boolean {
        return shortcutDialog != null
                && shortcutDialog!!.getDialog() != null
                && shortcutDialog!!.getDialog()!!.isShowing()
    }

    /**
     * Reports a dialog-driven create only when a listener is pending, the create was not silent,
     * and the custom dialog exists but is no longer showing. Calling the listener clears it, so a
     * second resume adds no report.
     */
    fun onActivityResumed() {
        val listener = shortCutListener
        if (listener != null && !isSilentCreate) {
            if (shortcutDialog != null && (shortcutDialog?.dialog == null
                        || !shortcutDialog!!.dialog!!.isShowing)) {
                val installed = listener.onHasShortCutInstalled()
                QGShortcutReporter.reportDialogCreate(installed,
                    isWelfareShown, createFrom)
            }
        }
        // On API 26 and later, the stored post-pin action runs once and is then cleared, so the
        // next resume does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && pendingRunnable != null) {
            pendingRunnable!!.run()
            pendingRunnable = null
        }
    }

    /**
     * Receives the custom dialog's decision and keeps the arguments needed to close the game
     * afterwards.
     */
    class ShortcutDialogListener(
        private val gameActivity: GameActivity,
        private val launchNearmePlay: Boolean,
        private val deeplink: String?,
        private val needFinish: Boolean,
        private val battleGame: Boolean
    ) : ShortcutDialogFragment.ShortcutDialogListener {
        override fun onResult(isCreate: Boolean, closeApp: Boolean) {
            // Example: isCreate true and closeApp true run the result check at 400 ms and the
            // close at 500 ms. The check therefore runs while the activity is still open.
            val delayed: Long = if (isCreate) 400 else 0
            mainHandler.postDelayed({
                val listener = shortCutListener
                if (listener != null) {
                    val installed: Boolean = listener.onHasShortCutInstalled()
                    if (isCreate) {
                        QGShortcutReporter.reportDialogCreate(installed, isWelfareShown, createFrom)
                    }
                }
            }, delayed)
            if (closeApp) {
                mainHandler.postDelayed({
                    launchAfterDialog()
                }, (delayed + 100))
            }
        }

        /**
         * When the user chooses to open the app, a battle game closes through the normal close
         * path; any other game starts the anti-addiction flow instead.
         */
        override fun onCancel(openPlay: Boolean) {
            if (openPlay) {
                if (this.battleGame) {
                    launchAfterDialog()
                } else {
                    AntiAddictionManagerII.getInstance().directStartAnti()
                }
            }
        }

        /**
         * Closes the game using the launch, deeplink and finish settings captured when the dialog
         * was shown.
         */
        fun launchAfterDialog() {
            closeGameActivity(
                gameActivity, launchNearmePlay, deeplink,
                needFinish
            )
        }
    }
}
