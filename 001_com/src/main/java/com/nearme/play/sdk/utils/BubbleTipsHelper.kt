/*
 * Builds and shows a countdown tooltip, anchored to the floating bar, that offers to cancel an
 * automatic home-screen shortcut. It does nothing in collection mode or zoom mode. All UI work
 * runs in a main-thread post. If the floating frame is open, the request waits until the frame
 * hides. When shown, the tip updates its text every second and ends one of two ways: a click calls
 * cancelClick and reports a cancel, or the timer expiring calls onTimeFinish. Dismissing the tip
 * undoes any floating-view setup that this call made.
 */
package com.nearme.play.sdk.utils

import android.content.Context
import android.os.CountDownTimer
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.garberex.appcompat.tooltips.COUIToolTips
import com.nearme.play.log.QGLog
import com.nearme.play.sdk.InstantGameSDK
import com.nearme.play.sdk.R
import com.nearme.play.sdk.game.toolbar.GameZoomManager
import com.nearme.play.sdk.quitguide.IGameEngineHelper
import com.nearme.play.sdk.shortcut.XGameShortcutCreater
import com.nearme.play.sdk.stat.StatMgr
import com.nearme.play.sdk.task.floating.FloatingManager
import com.nearme.play.sdk.task.floating.FloatingViewManger

object BubbleTipsHelper {
    const val BUBBLE_HELPER = "BUBBLE_HELPER"

    /**
     * Restyles the tooltip around contentTv: fixed 12dip tabular digits, a custom background and
     * padding on the grandparent, and margins on the parent. The casts require the parent and
     * grandparent to be ViewGroups and the parent's params to be FrameLayout.LayoutParams, or they
     * throw. The grandparent is returned because it serves as the whole-tip click target.
     */
    private fun changeTipStyle(contentTv: TextView, context: Context): ViewGroup {
        //改变字体大小，适配scale
        contentTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
        contentTv.fontFeatureSettings = "tnum"
        val parent = contentTv.parent as ViewGroup
        val root = parent.parent as ViewGroup
        root.setBackgroundResource(R.drawable.eg_sdk_shape_floating_tip_bg)

        val padding = context.resources.getDimensionPixelSize(R.dimen.country_uc_12_dp)
        root.setPadding(padding, padding, padding, padding)

        val marginSize = context.resources.getDimensionPixelSize(R.dimen.eg_sdk_floating_tip_content_margin)
        val layoutParams = parent.layoutParams as FrameLayout.LayoutParams
        layoutParams.setMargins(marginSize, marginSize, marginSize, marginSize)
        return root
    }

    /**
     * Absolute epoch-millisecond time at which the shortcut tip is expected to end, set only when
     * the tip is actually shown.
     */
    var otherBubbleTipShowingTime = 0L

    /**
     * 获取自动加桌提示文案
     */
    private fun getAutoMsgSpan(context: Context, playTimeM: Int, countDownSec: Long): SpannableString {
        val template = context.getString(R.string.eg_sdk_auto_shortcut_tips, playTimeM, countDownSec)
        val extra = context.getString(R.string.eg_sdk_auto_shortcut_tips_cancel)
        val wholeTips =  SpannableString(template)
        // This split assumes the formatted text ends with the cancel text. For example, a 30-char
        // template with a 4-char extra gets the first colour on 0..26 and the second on 26..30.
        val start = wholeTips.length - extra.length
        wholeTips.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.color_D9FFFFFF)), 0, start, 0)
        wholeTips.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.color_FB6A35)), start, wholeTips.length  ,0)
        return wholeTips
    }

    /**
     * Reports a cancel of the auto-shortcut tip. It differs from the show report only in its event
     * ids and the extra result field.
     */
    private fun reportAutoShortcutCancel(context: Context) {
        val strategyId = XGameShortcutCreater.getInstance().getAutoShortcutStrategyId()
        StatMgr.getInstance()
            .begin(context, "10_1002", "10_1002_001")
            .add("mod_id", "10")
            .add("page_id", "100")
            .add("cont_type", "widget")
            .add("cont_desc", "normal_confirm")
            .add("rela_cont_type", "button")
            .add("rela_cont_desc", "auto_add_desk_toast")
            .add("shortcut_from", "7")
            .add("result", "fail")
            .add("strategy_id", strategyId.toString()).send()
    }

    private fun reportAutoShortcutShow(context: Context) {
        val strategyId = XGameShortcutCreater.getInstance().getAutoShortcutStrategyId()
        StatMgr.getInstance()
            .begin(
                context,
                "10_1001",
                "10_1001_001"
            )
            .add("mod_id", "10")
            .add("page_id", "100")
            .add("cont_type", "widget")
            .add("cont_desc", "normal_confirm")
            .add("rela_cont_type", "button")
            .add("rela_cont_desc", "auto_add_desk_toast")
            .add(
                "shortcut_from",
                "7"
            )
            .add("strategy_id", strategyId.toString()).send()
    }

    /**
     * Re-entrant: a deferred retry calls this method again, so both mode guards are checked again
     * at that point.
     */
    fun showAutoShortcutTipsOnFloating(
        context: Context,
        playTimeM: Int,
        countDownSec: Long,
        cancelClick: View.OnClickListener,
        onTimeFinish: Runnable
    ) {
        val gameEngineHelper: IGameEngineHelper? = InstantGameSDK.getGameEngineHelper()
        if (gameEngineHelper != null && gameEngineHelper.isGameCollectedOpen()) {
            QGLog.d("BubbleTipsHelper", "收纳模式已开启，不走加桌策略")
            return
        }
        if (GameZoomManager.instance.isZoomMode()) {
            QGLog.d("BubbleTipsHelper", "小窗模式已开启，不走加桌策略")
            return
        }

        // While the floating frame is visible, the hook clears itself before retrying, so each
        // hide triggers at most one retry.
        HandlerUtil.getInstance().getMainHandler().post {
            val floatingView = FloatingViewManger.getInstance().floatingView
            if (floatingView != null && floatingView.isFrameShow) {
                floatingView.onFrameHideRun = Runnable {
                    floatingView.onFrameHideRun = null
                    showAutoShortcutTipsOnFloating(context, playTimeM, countDownSec, cancelClick, onTimeFinish)
                }
                return@post
            }
            QGLog.d(BUBBLE_HELPER, "showAutoShortcutTipsOnFloating")
            // Remembered so the dismiss listener deinitialises only a view this call created,
            // leaving an existing floating setup untouched.
            val isInit = FloatingManager.getInstance().hasInit()
            if (!isInit) {
                FloatingManager.getInstance().initOnlyView()
            }

            val tips = COUIToolTips(context)
            tips.hideDismissButton()
            val content = getAutoMsgSpan(context, playTimeM, countDownSec)
            tips.setContent(content)
            tips.setDismissOnTouchOutside(false)

            //设置弹窗显示的倒计时
            val contentTv = tips.contentTv
            // Integer division floors the remaining time, so the extra second makes the first tick
            // show the full count. For example, 5 s gives 6000 ms and a first tick of 5999/1000 =
            // 5.
            val countDownMillIs = (countDownSec + 1) * 1000
            val autoShortcutTipTimer = object : CountDownTimer(countDownMillIs, 1000L) {
                override fun onTick(millisUntilFinished: Long) {
                    contentTv.text = getAutoMsgSpan(context, playTimeM, millisUntilFinished / 1000)
                }

                // The only path that runs onTimeFinish; both click handlers cancel the timer
                // first, so a cancelled tip never triggers it.
                override fun onFinish() {
                    tips.dismiss()
                    onTimeFinish.run()
                }
            }

            //改变UI，调整margin
            val root = changeTipStyle(contentTv, context)
            // A click on the padded root and a press on the text run the same cancel sequence.
            root.setOnClickListener { view ->
                QGLog.d(BUBBLE_HELPER, "click remind outer")
                tips.dismiss()
                autoShortcutTipTimer.cancel()
                cancelClick.onClick(view)

                reportAutoShortcutCancel(context)
            }
            val guidePressAnimatorHelper = CardViewPressAnimator(contentTv, root) {view ->
                QGLog.d(BUBBLE_HELPER, "click remind text")
                tips.dismiss()
                autoShortcutTipTimer.cancel()
                cancelClick.onClick(view)

                reportAutoShortcutCancel(context)
            }

            // The listener removes itself so its cleanup runs once, even though dismiss() can be
            // called from the timer and from both click handlers.
            tips.setOnDismissListener {
                QGLog.d(BUBBLE_HELPER, "showBarRemind; onDismiss")
                guidePressAnimatorHelper.clear()
                tips.setOnDismissListener(null)

                if (!isInit) {
                    FloatingManager.getInstance().deInitOnlyView()
                }
            }

            val marginLeft = context.resources.getDimensionPixelSize(R.dimen.eg_sdk_floating_tip_margin_left)
            val marginTop = context.resources.getDimensionPixelSize(R.dimen.eg_sdk_floating_tip_margin_top)
            val floatingViewNow = FloatingViewManger.getInstance().floatingView
            // Without a floating bar the tip is never shown, the timer never starts and no show
            // report is sent.
            if (floatingViewNow?.floatingBar != null) {
                FloatingViewManger.getInstance().dismissTipsView()
                // Other tips are dismissed first, and this timestamp records when the new tip is
                // due to end.
                otherBubbleTipShowingTime = System.currentTimeMillis() + countDownMillIs
                tips.showWithDirection(floatingViewNow.floatingBar, 8, false, marginLeft, marginTop)
                autoShortcutTipTimer.start()

                reportAutoShortcutShow(context)
                QGLog.d(BUBBLE_HELPER, "showingAutoShortcutTips; tips show $content , dismiss in $countDownSec")
            }
        }
    }
}
