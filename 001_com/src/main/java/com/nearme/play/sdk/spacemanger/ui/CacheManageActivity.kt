/*
 * Shows the cached mini-games, lets the user select some and deletes the selected ones after a
 * confirmation dialog. onCreate binds the views, gets the view model and wires the adapter so that
 * each item click calls toggleSelection. Each miniGames emission then refreshes the list, the
 * subtitle or the empty state, and the clear button. Pressing clear shows the dialog; confirming
 * starts the loading overlay and the delete, and a Success delete state hides the overlay and
 * shows a toast. The select-all menu item keeps its state in its own title text, and
 * shouldHideMenuItem tells onCreateOptionsMenu whether to show that item.
 */
package com.nearme.play.sdk.spacemanger.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.COUIRecyclerView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.garberex.appcompat.button.COUIButton
import com.garberex.appcompat.darkmode.COUIDarkModeUtil
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import com.garberex.appcompat.toolbar.COUIToolbar
import com.garberex.appcompat.version.COUIVersionUtil
import com.nearme.play.sdk.R
import com.nearme.play.sdk.spacemanger.SpaceManager

class CacheManageActivity : AppCompatActivity() {

    companion object {

        fun actionStart(ctx: Context) {
            ctx.startActivity(Intent(ctx, CacheManageActivity::class.java))
        }
    }

    private lateinit var adapter: GameCacheAdapter
    private lateinit var viewModel: GameCacheViewModel

    private lateinit var toolBar: COUIToolbar
    private lateinit var recyclerView: RecyclerView
    private lateinit var clearButton: COUIButton
    private lateinit var emptyView: View
    private lateinit var loadView: View
    private lateinit var lottieView: LottieAnimationView
    private var shouldHideMenuItem = false


    /**
     * The clear action is the dialog's neutral button, and cancel does nothing; the overlay
     * appears before the delete starts, so the user cannot keep interacting meanwhile.
     */
    private fun confirmDialog() {
        val builder = COUIAlertDialogBuilder(this)
        builder.setTitle(getString(R.string.cache_confirm_title))
        builder.setMessage(getString(R.string.cache_confirm_content))
        builder.setNeutralButton(
            getString(R.string.cache_manage_clear)
        ) { _, _ ->
            showLoading()
            viewModel.deleteSelectedGames()
        }
        builder.setNegativeButton(getString(R.string.dialog_cancel)) { _, _ -> }
        builder.show()
    }


    /**
     * Called only when deleteState reports Success, so the overlay stays until then.
     */
    private fun hideLoading() {
        loadView.visibility = View.GONE
        lottieView.cancelAnimation()
    }

    private fun initTopBar() {
        setSupportActionBar(toolBar)
        setStatusBarTransparentAndBlackFont(this)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The root layout draws under the status bar because of the fullscreen layout flag, so its
        // top padding is raised by the status bar height to keep content below the bar.
        findViewById<ConstraintLayout>(R.id.main)?.let { layout ->
            layout.setPadding(
                layout.paddingLeft,
                getStatusBarHeight(this),
                layout.paddingRight,
                layout.paddingBottom
            )
        }
        toolBar.setNavigationOnClickListener { finish() }
        val str = getString(R.string.cache_manage_sub_title)
        val value = String.format(str, 2, "135M")
        toolBar.subtitle=(value)
        toolBar.menu.findItem(R.id.select_all)?.apply {
            isEnabled = true
            isVisible = false
            invalidateOptionsMenu()
        }
    }

    /**
     * Reads the framework status_bar_height dimension; getIdentifier returns 0 when it is missing,
     * and then the height is 0.
     */
    fun getStatusBarHeight(context: Context): Int {
        val resources = context.resources
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resourceId > 0) {
            resources.getDimensionPixelSize(resourceId)
        } else 0
    }

    private fun showEmptyUI() {
        toolBar.subtitle  = ""
        //这个标识在onCreateOptionsMenu方法里面用来隐藏全选菜单项
        shouldHideMenuItem=true
        // Re-runs onCreateOptionsMenu, which now hides the select-all item.
        invalidateOptionsMenu()
        clearButton.visibility = View.GONE
        emptyView.visibility = View.VISIBLE
    }


    private fun showLoading() {
        loadView.visibility = View.VISIBLE
        lottieView.playAnimation()
        // The button is re-enabled only through updateCleanButton, when miniGames emits again.
        clearButton.isEnabled = false
    }

    private fun showToast() {
        val text = getString(R.string.cache_clean_success)
        val duration = Toast.LENGTH_SHORT
        val toast = Toast.makeText(this, text, duration)
        toast.show()
    }


    private fun updateCleanButton() {
        val stats = viewModel.getSelectionStats()
        // With nothing selected (count 0) the button stays disabled.
        clearButton.isEnabled = stats.count > 0
    }


    private fun updateSubTitle() {
        val stats = viewModel.getSelectionStats()
        // A total of 0 bytes is shown as "0M"; any other total goes through
        // SpaceManager.formatFileSize.
        val sizeInMB = if (stats.totalSize == 0L) "0M" else SpaceManager.formatFileSize(stats.totalSize)

        val str = getString(R.string.cache_manage_sub_title)
        val value = String.format(str, stats.count, sizeInMB)
        toolBar.subtitle = (value)
        //根据选中状态同步全选菜单项的文字
        if (toolBar.menu.hasVisibleItems()) {
            // Takes the first menu item, which is only the select-all item if it is inflated first
            // in the menu.
            val menuItem = toolBar.menu.getItem(0)
            if (viewModel.areAllSelected()) {
                menuItem?.run { setTitle(getString(R.string.toolbar_deselect_all)) }
            } else if (menuItem?.title == getString(R.string.toolbar_deselect_all)) {
                menuItem?.run { setTitle(getString(R.string.toolbar_select_all)) }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cache_manage)
        // 绑定 View
        toolBar = findViewById<COUIToolbar>(R.id.gameToolBar)!!
        recyclerView = findViewById<RecyclerView>(R.id.gameRecyclerView)!!
        clearButton = findViewById<COUIButton>(R.id.clearCacheBtn)!!
        emptyView = findViewById<View>(R.id.emptyView)!!
        loadView = findViewById<View>(R.id.loadingOverlay)!!
        lottieView = findViewById<LottieAnimationView>(R.id.lottieView)!!

        initTopBar()

        // Scoped to this activity, so the same view model and its selection survive a
        // configuration change.
        viewModel = ViewModelProvider(this)[GameCacheViewModel::class.java]

        adapter = GameCacheAdapter(viewModel) { item ->
            viewModel.toggleSelection(item.id)
        }

        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        recyclerView.addItemDecoration(COUIRecyclerView.COUIRecyclerViewItemDecoration(this))
        //观察小游戏的列表
        viewModel.miniGames.observe(this) { list ->
            adapter.submitList(list)
            if (list.isEmpty()) {
                showEmptyUI()
            } else {
                updateSubTitle()
            }
            // Runs on every emission, including an empty list, so the button reflects the current
            // selection count.
            updateCleanButton()
        }
        //观察状态，选中的小游戏的删除成功后，就退出Loading状态
        viewModel.deleteState.observe(this) { state ->
            when (state) {
                is DeleteState.Started -> {
                    // 删除中
                }

                is DeleteState.Success -> {
                    hideLoading()
                    showToast()
                }
            }
        }

        clearButton.setOnClickListener {
            confirmDialog()
        }
        //默认先不可点击，因为没有选择任何item
        clearButton.isEnabled = false
        // Starts the load; the miniGames observer above fills the list when data arrives.
        viewModel.loadMiniGames()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_select_all, menu)
        // 根据条件隐藏菜单项
        menu?.findItem(R.id.select_all)?.isVisible = !shouldHideMenuItem
        return true
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.select_all) {
            // The current title decides the action: "deselect all" clears every selection and
            // "select all" selects every item. Any other title does nothing.
            if (toolBar.menu.findItem(item.itemId).title == getString(R.string.toolbar_deselect_all)) {
                toolBar.menu.findItem(item.itemId)
                    .setTitle(getString(R.string.toolbar_select_all))
                viewModel.toggleAllSelection(false)
            } else if (toolBar.menu.findItem(item.itemId).title == getString(R.string.toolbar_select_all)) {
                toolBar.menu.findItem(item.itemId)
                    .setTitle(getString(R.string.toolbar_deselect_all))
                viewModel.toggleAllSelection(true)
            }
        }
        // Handled items still return the superclass result, and unhandled ones such as home fall
        // through to it.
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        // Pauses the overlay animation while the screen is not in the foreground.
        lottieView.pauseAnimation()
    }

    override fun onResume() {
        super.onResume()
        // Restarts the animation only if a delete was still showing the overlay when the screen
        // was paused.
        if (loadView.isVisible) {
            lottieView.playAnimation()
        }
    }


    /**
     * 透明状态栏
     *
     * @param mActivity
     */
    fun setStatusBarTransparentAndBlackFont(mActivity: Activity) {
        val window: Window = mActivity.getWindow()
        val decorView: View = mActivity.getWindow().getDecorView()
        val sdkVersion = Build.VERSION.SDK_INT
        var uiOptions: Int = View.SYSTEM_UI_FLAG_VISIBLE
        // Lets the layout extend under the status bar, which is then made transparent.
        uiOptions = uiOptions or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        decorView.systemUiVisibility = uiOptions
        window.statusBarColor = Color.TRANSPARENT
        // Reads the flags back after setting them, so the changes below add to or remove from the
        // fullscreen flag.
        val oldUi: Int = decorView.getSystemUiVisibility()
        val dColorOSVersion: Int = COUIVersionUtil.getOSVersionCode()
        // The bar icon colour is adjusted only when the OS version check passes; otherwise only
        // the transparent fullscreen setup applies.
        if (dColorOSVersion >= 6 || dColorOSVersion == 0) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            if (COUIDarkModeUtil.isNightMode(mActivity)) {
                //黑暗模式
                oldUi.run { oldUi and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv() and View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR.inv() }
                    .run { decorView.setSystemUiVisibility(this) }
            } else {
                //正常模式
                if (sdkVersion >= Build.VERSION_CODES.M) {
                    // From API 23 (M) the light status bar flag gives dark status bar icons.
                    decorView.systemUiVisibility =
                        oldUi or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                } else {
                    // Below API 23 the light navigation bar flag is set instead.
                    decorView.systemUiVisibility =
                        oldUi or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
                }
            }
        }
    }
}
