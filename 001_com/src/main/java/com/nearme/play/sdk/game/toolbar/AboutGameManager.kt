/*
 * Builds and shows the bottom-sheet about dialog for the running game, and the shared dialog field
 * keeps repeat calls from opening a second one. showAboutDialog inflates the layout and styles the
 * toolbar and the rounded cards. It then fills the filing section through setIcpText and the
 * optional store link through setGameDetailLink, whose result picks the sheet height. While the
 * sheet is showing, a callback registered on the application context listens for configuration
 * changes and rebuilds the dialog; it is unregistered when the sheet is dismissed.
 */
package com.nearme.play.sdk.game.toolbar

import android.content.ActivityNotFoundException
import android.content.ComponentCallbacks
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.garberex.appcompat.panel.COUIBottomSheetDialog
import com.garberex.appcompat.roundRect.COUIRoundDrawable
import com.garberex.appcompat.toolbar.COUIToolbar
import com.nearme.play.sdk.InstantGameSDK
import com.nearme.play.sdk.R
import com.nearme.play.sdk.common.ConvertionUtils
import com.nearme.play.sdk.utils.ActivityUtil

object AboutGameManager {
    /**
     * Holds the last dialog built. It is checked to skip reopening and read by the configuration
     * callback, and it keeps its reference after dismissal.
     */
    var dialog: COUIBottomSheetDialog? = null

    /**
     * Returns whether the detail row is shown. A missing row or an empty engine package name gives
     * false, and the caller uses that to choose the shorter sheet height.
     */
    private fun setGameDetailLink(dialog: COUIBottomSheetDialog, activity: Context): Boolean {
        val tvDetail = dialog.contentView.findViewById<View>(R.id.tv_game_detail)
        if (tvDetail == null) return false

        val microEndPkgName = InstantGameSDK.getGameEngineHelper()?.microEndPkgName
        return if (microEndPkgName.isNullOrEmpty()) {
            tvDetail.visibility = View.GONE
            false
        } else {
            tvDetail.visibility = View.VISIBLE
            dialog.contentView.findViewById<TextView>(R.id.tv_game_detail_link)
                ?.setOnClickListener {
                    showDetailInMarket(activity, microEndPkgName)
                }
            true
        }
    }

    private fun setIcpText(dialog: COUIBottomSheetDialog, activity: Context) {
        val gameInfo = InstantGameSDK.getGameInfo()
        if (gameInfo == null) return

        val recordState = gameInfo.mRecordState
        val icpNameTv = dialog.contentView.findViewById<TextView>(R.id.tv_game_icp_name)
        val icpNoTv = dialog.contentView.findViewById<TextView>(R.id.tv_game_icp)
        // Only states 1 and 2 change the views; any other state leaves the layout's default texts.
        when (recordState) {
            1 -> {
                // 已备案
                val icpNo = gameInfo.mAppIcpNo
                // A null filing number leaves the number view's layout text in place.
                if (null != icpNo) {
                    icpNoTv?.apply {
                        this.text = icpNo
                    }
                }
            }

            2 -> {
                // 不需要备案
                when (gameInfo.mNoNeedRecordType) {
                    1 -> {
                        // 单机游戏
                        icpNameTv?.apply {
                            this.text =
                                activity.getString(R.string.eg_about_dlg_icp_single_game)
                        }
                        icpNoTv?.apply {
                            this.visibility = View.GONE
                        }
                    }

                    2 -> {
                        // 海外游戏
                        icpNameTv?.apply {
                            this.text =
                                activity.getString(R.string.eg_about_dlg_icp_oversea_game)
                        }
                        icpNoTv?.apply {
                            this.visibility = View.GONE
                        }
                    }

                    else -> {
                        // other 其他不需要备案
                        icpNameTv?.apply {
                            this.text =
                                activity.getString(R.string.eg_about_dlg_icp_no_need)
                        }
                        icpNoTv?.apply {
                            this.visibility = View.GONE
                        }
                    }
                }
            }
        }
    }

    /**
     * Opens the store details page for the package. The intent is pinned to a hard-coded store
     * package when it is installed and enabled. The second package is tried only when looking up
     * the first one throws. If neither is pinned, the system resolves the market: scheme itself. A
     * missing handler is swallowed, so the tap then does nothing.
     */
    private fun showDetailInMarket(activity: Context, pkgName: String) {
        var uri =
            Uri.parse("market://details?id=$pkgName&caller=com.nearme.instant.platform&atd=false&style=4&goback=1")
        val marketIntent = Intent(Intent.ACTION_VIEW, uri)

        val pm = activity.packageManager
        try {
            val oppoMarketPackageInfo = pm.getPackageInfo("com.oppo.market", 0)
            if (oppoMarketPackageInfo != null && oppoMarketPackageInfo.applicationInfo?.enabled == true) {
                marketIntent.setPackage("com.oppo.market")
            }
        } catch (_: Throwable) {
            try {
                val marketPackageInfo = pm.getPackageInfo("com.heytap.market", 0)
                if (marketPackageInfo != null && marketPackageInfo.applicationInfo?.enabled == true) {
                    marketIntent.setPackage("com.heytap.market")
                }
            } catch (_: Throwable) {
            }
        }

        try {
            activity.startActivity(marketIntent)
        } catch (_: ActivityNotFoundException) {
        }
    }

    /**
     * JvmOverloads lets Java callers leave out gameToolBar.
     */
    @JvmOverloads
    fun showAboutDialog(context: Context,gameToolBar:IGameToolBar? = null) {
        // Returns early when a sheet is already showing, so repeated calls do not stack dialogs.
        if (dialog?.isShowing == true) {
            return
        }
        // Wraps the caller's context in the COUI theme so the panel widgets inflate with their
        // styles. This themed context supplies the inflater, the colors and the application
        // context.
        val activity = ContextThemeWrapper(context, R.style.Theme_COUI_Orange)
        val bottomSheetDialog = COUIBottomSheetDialog(activity, R.style.COUIFitContentBottomSheetDialog)
        val dialogContentView =
            LayoutInflater.from(activity).inflate(R.layout.dialog_about_game, null, false)
        bottomSheetDialog.let {
            it.setContentView(dialogContentView)
            it.setPanelBackgroundTintColor(
                activity.resources.getColor(R.color.coui_color_surface_with_card)
            )
            val toolbar: COUIToolbar =
                it.contentView.findViewById(R.id.normal_bottom_sheet_toolbar)!!
            toolbar.setTitleTextAppearance(context, R.style.couiTextAppearanceHeadline5)
            toolbar.setTitleTextColor(
                activity.resources.getColor(R.color.coui_color_primary_neutral)
            )

            toolbar.setNavigationIcon(R.drawable.coui_back_arrow)
            toolbar.setNavigationOnClickListener { v: View? ->
                it.dismiss()
            }

            // The title is taken to be the toolbar's first TextView child, which is vertically
            // centered and aligned to the start. If there is no such child, nothing changes.
            var toolbarTitle: TextView? = null
            val count = toolbar.childCount
            for (i in 0 until count) {
                val child = toolbar.getChildAt(i)
                if (child is TextView) {
                    toolbarTitle = child
                    break
                }
            }
            toolbarTitle?.apply {
                this.gravity = Gravity.CENTER_VERTICAL
                this.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
            }

            val backgroundColor =
                activity.resources.getColor(R.color.coui_color_card_background)
            // The content card and the detail row both get a rounded card background with the same
            // radius and color. A view missing from the layout is skipped.
            val roundViewIds = listOf(
                R.id.content_layout,
                R.id.tv_game_detail
            )

            val radiusInDp = 12
            val radiusInPx = ConvertionUtils.dp2px(activity, radiusInDp).toFloat()
            for (viewId in roundViewIds) {
                val view = it.contentView.findViewById<View>(viewId)
                view?.apply {
                    val bg = COUIRoundDrawable()
                    bg.setFillColor(backgroundColor)
                    bg.setRadius(radiusInPx)
                    this.background = bg
                }
            }

            /** 设置备案 */
            setIcpText(it, context)

            val hasGameDetailLink = setGameDetailLink(it, context)

            // Unregistering on dismiss pairs with registering on show, so the callback is
            // registered only while a sheet is visible.
            it.setOnDismissListener {
                activity.applicationContext.unregisterComponentCallbacks(onConfigurationChanged)
            }
            it.setOnShowListener { _ ->
                ActivityUtil.hideSystemBar(it.window, true)
                activity.applicationContext.registerComponentCallbacks(onConfigurationChanged)
                // The sheet is 310 dp tall with the store link row and 266 dp without it.
                dialog?.height = if (hasGameDetailLink) {
                    ConvertionUtils.dp2px(activity, 310)
                } else {
                    ConvertionUtils.dp2px(activity, 266)
                }
            }
            it.setIsInTinyScreen(false, true)
            it.show()
            ActivityUtil.hideSystemBar(it.window, true)
            // Hides the drag handle of the panel.
            it.dragableLinearLayout.dragView.visibility = View.GONE
        }
        // Recorded after show so that the guard and the configuration callback can find this
        // sheet.
        dialog = bottomSheetDialog
    }

    /**
     * On a configuration change, the showing sheet is dismissed and a new one is posted 100 ms
     * later using the old sheet's context. The dismissal runs first, so when the posted call runs,
     * isShowing is false and the guard lets the sheet be rebuilt. The dismissal also unregisters
     * this callback until the new sheet registers it again, and the rebuilt sheet is created
     * without a toolbar argument.
     */
    private val onConfigurationChanged = object : ComponentCallbacks {
        override fun onConfigurationChanged(newConfig: Configuration) {
            dialog?.apply {
                if (this.isShowing) {
                    val c = this.context
                    this.contentView.postDelayed({
                        showAboutDialog(c)
                    }, 100)
                    this.dismiss()
                }
            }
        }
        override fun onLowMemory() {}
    }
}
