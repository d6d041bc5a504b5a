/*
 * Receives the outcome of one micro-end shortcut request for a game and turns it into statistics
 * reports, closing of the GameActivity, welfare grants and a failure toast. When the micro-end is
 * already installed or a download state arrives, it reports and, if needDialog is set, closes the
 * activity. closedFlag, which several callbacks may share, lets only the first download state
 * close the activity. If the micro-end path cannot be used, it falls back to
 * GameShortcutManager2.createShortcut with the arguments it was built with. Each path also sets or
 * clears the shared GameShortcutManager2.gameTitle.
 */
package app.core

import com.nearme.instant.quickgame.GameActivity
import com.nearme.play.log.QGLog
import com.nearme.play.sdk.network.extend.EngineConfigManager
import com.nearme.play.sdk.shortcut.QGShortcutReporter
import com.nearme.play.sdk.utils.toast.ToastUtil
import com.nearme.play.sdk.welfare.WelfareManager
import java.util.concurrent.atomic.AtomicReference

/**
 * Apart from closedFlag, every parameter is read-only and forwarded unchanged to createShortcut on
 * both fallback paths.
 */
class ShortcutCallback2(
    private val gamePkg: String,
    private val activity: GameActivity,
    private val isSilent: Boolean,
    private val isBubble: Boolean,
    private val title: String?,
    private val isAuto: Boolean,
    private val needWelfare: Boolean,
    private val needDialog: Boolean,
    private val fromSource: Int,
    private val shouldGrant: Boolean,
    private val callback: GameShortcutManager2.ShortcutCallback?,
    private val closedFlag: AtomicReference<Boolean?>  // 共享标志位，防止重复调用 closeGameActivity
) : MicroEndManager.ManagerCallback {

    /**
     * Reports result code -1 and closes the activity when needDialog is set; this path neither
     * checks nor sets closedFlag.
     */
    override fun onInstalled(apkPkg: String) {
        QGLog.d("GameShortcutManager", "onAlreadyInstalled: 微端已安装 apkPkg=$apkPkg")
        GameShortcutManager2.gameTitle = null
        callback?.onPackageChecked(apkPkg)
        GameStatManager.getInstance().reportShortcutResult(gamePkg, fromSource, -1)
        if (needDialog) {
            GameShortcutManager2.closeGameActivity(
                activity,
                isBubble,
                title,
                needWelfare
            )
        }
    }

    /**
     * State 6 sends true reports with result 0, and state 4 sends false reports with result -7.
     * States 1, 3 and 7 only record apkPkg in gameTitle and may close the game. Any other state
     * goes straight to the final forward to the callback.
     */
    override fun onDownloadState(apkPkg: String, installState: AntiAddictionState.InstallState) {
        when (installState.state) {
            1, 3, 7 -> {
                // gameTitle holds apkPkg only while one of these states is the latest; states 6
                // and 4 reset it to null.
                GameShortcutManager2.gameTitle = apkPkg
                if (needDialog) {
                    // Only the first of statuses 1, 3, 7, 6 or 4 closes the game; the flag is
                    // shared with other callbacks, so later states or callbacks skip
                    // closeGameActivity. The get-then-set pair is not atomic.
                    if (closedFlag.get() != true) {
                        closedFlag.set(true)
                        GameShortcutManager2.closeGameActivity(
                            activity,
                            isBubble,
                            title,
                            needWelfare
                        )
                    }
                }
            }

            6 -> {
                GameShortcutManager2.gameTitle = null
                if (needDialog) {
                    if (closedFlag.get() != true) {
                        closedFlag.set(true)
                        GameShortcutManager2.closeGameActivity(
                            activity,
                            isBubble,
                            title,
                            needWelfare
                        )
                    }
                }
                // Source 4 with the shortcut switch on sends only the toolbar report and skips
                // reportShortcutResult. Other sources report result 0, and sources 6 and 7 add
                // their bubble report; for example, source 5 gets only the result report.
                val source = fromSource
                if (EngineConfigManager.getInstance()
                        .isShortCutSwitchOn() && source == 4
                ) {
                    QGShortcutReporter.reportToolbarMoreShortCreate(true, true, source)
                } else {
                    GameStatManager.getInstance().reportShortcutResult(gamePkg, fromSource, 0)
                    when (source) {
                        6 ->
                            QGShortcutReporter.reportShortBubbleCreate(
                                true,
                                WelfareManager.hasWelfare(),
                                source
                            )

                        7 ->
                            QGShortcutReporter.reportAutoShortBubbleCreate(
                                true,
                                source
                            )
                    }
                }
                // Welfare is granted only when isWelfareFrom accepts this source and welfare is
                // currently available.
                if (GameShortcutManager2.isWelfareFrom(source)) {
                    if (WelfareManager.hasWelfare()) {
                        WelfareManager.grantWelfare(needWelfare, null)
                    }
                }
            }

            4 -> {
                GameShortcutManager2.gameTitle = null
                if (needDialog) {
                    if (closedFlag.get() != true) {
                        closedFlag.set(true)
                        GameShortcutManager2.closeGameActivity(
                            activity,
                            isBubble,
                            title,
                            needWelfare
                        )
                    }
                }
                // Same branching as state 6, but with false in the reports and result -7.
                val source = fromSource
                if (EngineConfigManager.getInstance()
                        .isShortCutSwitchOn() && source == 4
                ) {
                    QGShortcutReporter.reportToolbarMoreShortCreate(false, true, source)
                } else {
                    GameStatManager.getInstance().reportShortcutResult(gamePkg, fromSource, -7)
                    when (source) {
                        6 ->
                            QGShortcutReporter.reportShortBubbleCreate(
                                false,
                                WelfareManager.hasWelfare(),
                                source
                            )

                        7 ->
                            QGShortcutReporter.reportAutoShortBubbleCreate(
                                false,
                                source
                            )
                    }
                }
                // The failure toast is shown only for sources that isBubbleFrom accepts.
                if (GameShortcutManager2.isBubbleFrom(source)) {
                    ToastUtil.showToast("添加桌面失败")
                }
            }
        }
        // Every state, handled above or not, is forwarded to the callback after the branches run.
        callback?.onStateChanged(apkPkg, installState)
    }

    /**
     * Clears gameTitle and reruns native shortcut creation with the arguments this callback was
     * built with; closedFlag is not passed on.
     */
    override fun onFallbackToNative() {
        QGLog.d("GameShortcutManager", "onNoMicroEnd: 回退原加桌逻辑 gamePkg=$gamePkg")
        GameShortcutManager2.gameTitle = null
        GameShortcutManager2.createShortcut(
            activity, gamePkg, isSilent, isBubble, title,
            isAuto, needWelfare, needDialog, fromSource, shouldGrant
        )
    }

    /**
     * Reports a shortcut creation for this game and source as soon as the download begins.
     */
    override fun onDownloadStart() {
        GameStatManager.getInstance().reportShortcutCreate(gamePkg, fromSource)
    }

    /**
     * Unlike onFallbackToNative, tells the callback that creation finished before it starts the
     * native shortcut path.
     */
    override fun onDownloadUnsupported() {
        QGLog.w("GameShortcutManager", "onDownloadApiNotSupported: DownloadApi 不可用，降级原加桌逻辑")
        GameShortcutManager2.gameTitle = null

        callback?.onCreateFinished()

        GameShortcutManager2.createShortcut(
            activity, gamePkg, isSilent, isBubble, title,
            isAuto, needWelfare, needDialog, fromSource, shouldGrant
        )
    }
}
