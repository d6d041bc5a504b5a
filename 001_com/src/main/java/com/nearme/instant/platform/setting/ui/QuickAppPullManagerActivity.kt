/*
 * Hosts two pull-manager pages, a quick app fragment and a quick game fragment, in a ViewPager
 * tied to a TabLayout. The intent extra EXTRA_PULL_MANAGER_TYPE picks the starting page. A red
 * badge marks the game tab until the user reaches it, after which MMKVUtil records that it was
 * shown. Orientation or width changes reapply GridUtil's content width to the pager, and a
 * page-entry statistics event is sent once the view is built.
 */
package com.nearme.instant.platform.setting.ui

import android.content.res.Configuration
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.COUIDividerAppBarLayout
import com.google.android.material.badge.BadgeDrawable
import com.google.android.material.tabs.TabLayout
import com.nearme.instant.platform.setting.R
import org.brivirel.bridge.storage.MMKVUtil
import org.brivirel.common.utils.FrescoUtils
import org.brivirel.common.utils.GridUtil
import org.brivirel.statistics.RuntimeStatisticsManager

class QuickAppPullManagerActivity : BaseSettingActivity() {
    private var tabLayout: TabLayout? = null
    private var viewPager: ViewPager? = null
    private var badgeDrawable: BadgeDrawable? = null
    private var appBarLayout: COUIDividerAppBarLayout? = null
    /**
     * These hold the last seen orientation and width in dp. Both start at 0, so the first
     * configuration change that differs from zero counts as a change.
     */
    private var orientation = 0
    private var screenWidthDp = 0
    /**
     * Both fragments are created with the activity and kept for its whole life. The adapter hands
     * out these same objects by index: 0 for apps and 1 for games.
     */
    private val fragments = arrayOf(
        QuickAppPullFragment.create(),
        QuickGamePullFragment.create()
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        FrescoUtils.initialize(this)
        setContentView(R.layout.activity_pull_manager_settings)
        initToolbarWithTitleRes(R.string.general_pull_manager)
        initView()
        RuntimeStatisticsManager.getDefault().showMenuBarEvent(rpkPackage, "biz_page_in", "QuickAppPullManager", null, null, null)
    }

    private fun initView() {
        this.appBarLayout = findViewById<COUIDividerAppBarLayout>(R.id.appBarLayout)
        this.tabLayout = findViewById<TabLayout>(R.id.tab_layout)
        this.viewPager = findViewById<ViewPager>(R.id.view_pager)
        this.contentView = this.viewPager
        this.appBarLayout?.setHasDivider(false)
        viewPager?.adapter = object : FragmentPagerAdapter(
            this@QuickAppPullManagerActivity.supportFragmentManager
        ) {
            override fun getCount(): Int {
                return fragments.size
            }

            override fun getItem(i: Int): Fragment {
                return fragments[i]
            }

            override fun getPageTitle(i: Int): CharSequence? {
                return resources?.getString(fragments[i].titleRes)
            }
        }
        val extras = this.getIntent().extras
        if (extras != null) {
            // A true flag opens the game page at index 1; false or a missing flag opens the app
            // page.
            val item = if (extras.getBoolean("EXTRA_PULL_MANAGER_TYPE")) 1 else 0
            this.viewPager?.setCurrentItem(item)
        }

        this.tabLayout?.setupWithViewPager(this.viewPager)
        this.tabLayout?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                viewPager?.currentItem = tab.position
                // Reaching the game tab clears the badge and stores that it has been seen.
                if (tab.position == 1) {
                    dismissBadge()
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
        // This is called after the tabs are set up because it reads tab 1. Its work is posted, so
        // it runs after the tab layout is laid out.
        showGameBadge()

        if (!GridUtil.getInstance().isNormalScreen()) {
            if (isQuickAppManagement()) { //只调整父布局的宽度
                GridUtil.getInstance().setParentContentWidth(this, contentView)
            } else { // 自适应Grid
                GridUtil.getInstance().setContentWidth(this.appContext, contentView)
            }
        }
    }

    private fun applyContentWidth() {
        if (!GridUtil.getInstance().isNormalScreen()) {
            GridUtil.getInstance().setContentWidth(this@QuickAppPullManagerActivity.appContext, viewPager)
        }
    }

    override fun onResume() {
        super.onResume()
    }

    private fun dismissBadge() {
        badgeDrawable?.isVisible = false
        MMKVUtil.getInstance().setGamePullupManangerShown()
    }

    fun showGameBadge() {
        this.tabLayout?.post {
            // Once the flag is stored, the badge is never created again on later visits.
            if (MMKVUtil.getInstance().isGamePullupManangerShown()) {
                return@post
            }
            // If the game tab is already selected, for instance when opened with the flag true, no
            // badge appears and it is marked seen at once.
            if (this@QuickAppPullManagerActivity.tabLayout?.selectedTabPosition == 1) {
                dismissBadge()
                return@post
            }
            val gameTab = this@QuickAppPullManagerActivity.tabLayout?.getTabAt(1)
            if (gameTab != null) {
                val badge = gameTab.getOrCreateBadge()
                badge.isVisible = true
                badge.backgroundColor = ContextCompat.getColor(this@QuickAppPullManagerActivity, R.color.pot_red)
                badge.horizontalOffset = -12
                badge.verticalOffset = 6
                // Kept so dismissBadge can hide it later. It stays null if no badge was made, in
                // which case dismissBadge only stores the flag.
                this@QuickAppPullManagerActivity.badgeDrawable = badge
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Only a change in orientation or screenWidthDp triggers relayout; a change that leaves
        // both equal does nothing.
        val change = orientation != newConfig.orientation || screenWidthDp != newConfig.screenWidthDp
        orientation = newConfig.orientation
        screenWidthDp = newConfig.screenWidthDp
        if (change) this.onLayoutChanged(newConfig)
    }

    fun onLayoutChanged(newConfig: Configuration) {
        // Deferred through the pager's message queue, so the width is applied after the work
        // already queued there.
        this.viewPager?.post(Runnable {
            this@QuickAppPullManagerActivity.applyContentWidth()
        })
    }

    companion object {
        const val TAG13 = "QuickAppPullManagerActivity"
        const val extraPullManagerTypeKey = "EXTRA_PULL_MANAGER_TYPE"
    }
}
