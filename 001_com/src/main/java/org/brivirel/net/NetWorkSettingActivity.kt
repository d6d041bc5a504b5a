/*
 * Shows a page asking the user to allow network access for the platform package, and sends them to
 * the system data-usage screen. onCreate builds the layout, window and views through initContent
 * and registers for fold-screen changes, which rebuild the whole page. The button and a clickable
 * span in the description both open the settings screen; the cancel text just finishes the
 * activity. Every window-focus gain after the first checks connectivity on an IO thread and, once
 * connected, finishes the activity on the main thread.
 */
package org.brivirel.net

import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import app.core.DarkModeUtil
import com.garberex.appcompat.button.COUIButton
import com.garberex.appcompat.textview.COUITextView
import com.nearme.instant.common.utils.LogUtility
import com.support.appcompat.R as COUIR
import org.brivirel.common.executors.Executors
import org.brivirel.common.utils.FoldScreenUtil
import org.brivirel.common.utils.GridUtil
import org.brivirel.runtime.ConfigurationManager
import org.brivirel.runtime.R
import org.brivirel.statistics.RuntimeStatisticsManager

class NetWorkSettingActivity : AppCompatActivity(),
    ConfigurationManager.FoldScreenConfigurationListener {

    /**
     * These view references stay null until initViews runs, and they are reassigned each time the
     * content is rebuilt.
     */
    var container: FrameLayout? = null
    var titleView: TextView? = null
    var preview: ImageView? = null
    var description: TextView? = null
    var toSetButton: COUIButton? = null
    var cancelText: COUITextView? = null
    /**
     * Lets the IO-thread network check post finish() back onto the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Saved in onSaveInstanceState so a recreated activity keeps it; a focus gain is ignored only
     * while it is true.
     */
    private var isFirstFocus: Boolean = true

    private fun initContent() {
        // setContentView must come before initViews because the view lookups and the insets
        // listener in setupWindowFlags need the inflated layout. Every layout from chooseLayout
        // must therefore contain network_setting_container, or the !! lookup throws.
        setContentView(chooseLayout())
        updateOrientation()
        initViews()
    }

    private fun initViews() {
        setupWindowFlags(window, DarkModeUtil.isDarkMode())
        container = findViewById(R.id.network_setting_container)
        titleView = findViewById(R.id.title)
        preview = findViewById(R.id.inspiration_preview)
        description = findViewById(R.id.description)
        toSetButton = findViewById(R.id.to_set)
        cancelText = findViewById(R.id.to_cancel)

        toSetButton?.setOnClickListener {
            openDataUsageSettings()
        }

        cancelText?.setOnClickListener {
            finish()
        }

        description?.let { textView ->
            val orgDesText = textView.text.toString()
            val highlight = getString(R.string.open_instant_network_for_using_system_widget_message_highlight)
            val spannableString = SpannableString(orgDesText)
            // Only the first case-sensitive occurrence is linked, e.g. with text "Turn on in
            // Settings" and highlight "Settings", start is 11 and end is 19. If the highlight is
            // absent, the plain text stays.
            val start = orgDesText.indexOf(highlight, ignoreCase = false)
            if (start == -1) {
                // 找不到就不改
            } else {
                val end = start + highlight.length
                val clickableSpan = object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        openDataUsageSettings()
                    }

                    // Tints the linked words with the tips color and drops the default underline.
                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.color = ContextCompat.getColor(applicationContext, COUIR.color.coui_color_tips)
                        ds.isUnderlineText = false
                    }
                }
                spannableString.setSpan(
                    clickableSpan,
                    start,
                    end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                textView.text = spannableString
                // LinkMovementMethod routes taps to the ClickableSpan, and the transparent
                // highlight hides the press background.
                textView.movementMethod = LinkMovementMethod.getInstance()
                textView.highlightColor = Color.TRANSPARENT
            }
        }
    }

    private fun checkNetworkAsync() {
        // Runs the connectivity check off the main thread on the IO executor.
        Executors.io().execute { checkNetworkStatus(this) }
    }

    companion object {
        private const val TAG = "NetWorkSettingActivity"
        private const val PACKAGE_KEY = "package"
        private const val UID_KEY = "uid"
        /**
         * Under this extra key, the settings action receives a Bundle holding the package name and
         * uid.
         */
        private const val SHOW_FRAGMENT_ARGS_KEY = ":settings:show_fragment_args"
        private const val APP_DATA_USAGE_ACTION =
            "oplus.datausage.settings.OPLUS_APP_DATA_USAGE_ACTIVITY"
        private const val PLATFORM_PACKAGE = "com.nearme.instant.platform"
        private const val FIRST_FOCUS_KEY = "isFirstFocus"
    }

    /**
     * Does nothing while disconnected, so the page stays until a later focus gain finds a
     * connection.
     */
    private fun checkNetworkStatus(activity: NetWorkSettingActivity) {
        val isNetwork = NetworkStateUtil.isNetworkConnected()
        LogUtility.w(TAG, "check network status : $isNetwork")
        if (isNetwork) {
            activity.mainHandler.post {
                activity.finish()
            }
        }
    }
    private fun startActivitySafely(intent: Intent) {
        try {
            // Checks for a resolving activity first, so a device without this settings screen only
            // logs a line; any exception from startActivity is logged as well.
            if (intent.resolveActivity(packageManager) != null) {
                startActivity(intent)
            } else {
                LogUtility.w(TAG, "activity is not found")
            }
        } catch (e: Exception) {
            LogUtility.w(TAG, "startActivity error : ${e.message}")
        }
    }

    private fun updateOrientation() {
        val isFold = FoldScreenUtil.getInstance().isFoldDevice
        val isSmallScreen = GridUtil.getInstance().isNormalScreen
        val isPan = FoldScreenUtil.getInstance().isPanDevice

        // && binds tighter than ||, so a fold device that is not a normal screen, or any pan
        // device, may rotate. For example, a fold device in normal-screen mode that is not a pan
        // device is locked to portrait.
        requestedOrientation = if (isFold && !isSmallScreen || isPan) {
            ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        } else {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Defaults to true on a fresh start and when the key is absent.
        isFirstFocus = savedInstanceState?.getBoolean(FIRST_FOCUS_KEY, true) ?: true
        StringBuilder().append("onCreate -> isFirstFocus : ").append(isFirstFocus)
        initContent()
        // This registration is undone in onDestroy.
        ConfigurationManager.getInstance().addFoldScreenListener(this)
        RuntimeStatisticsManager.getDefault().recordPageCreate(TAG)
    }

    override fun onFoldScreenConfigurationChanged() {
        // Re-inflates the layout chosen for the new screen size, resets the orientation and
        // rebinds every view and listener.
        initContent()
    }

    override fun onDestroy() {
        ConfigurationManager.getInstance().removeFoldScreenListener(this)
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(FIRST_FOCUS_KEY, isFirstFocus)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)

        StringBuilder().append("onWindowFocusChanged: hasFocus=").append(hasFocus)
        if (hasFocus) {
            // The first focus gain is the page appearing; later gains, such as coming back from
            // the settings screen, trigger the connectivity check.
            if (isFirstFocus) {
                isFirstFocus = false
            } else {
                checkNetworkAsync()
            }
        }
    }

    private fun setupWindowFlags(window: Window?, isDarkMode: Boolean) {
        window ?: return

        // 设置透明状态栏
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, with the translucent flags cleared, is needed for
        // statusBarColor and navigationBarColor below to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

        // 基础的系统UI可见性设置
        val basicFlags = window.decorView.systemUiVisibility or
                // LAYOUT_FULLSCREEN lets content draw under the status bar, and LAYOUT_STABLE
                // keeps the insets steady as the bars show or hide.
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

        // 根据模式和版本适配
        val newFlags = when {
            // The light-status-bar flag, which gives dark icons, exists only from API 23 (M). Dark
            // mode clears it, light mode sets it, and older versions keep the flags unchanged.
            isDarkMode -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    basicFlags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
                } else {
                    basicFlags
                }
            }
            else -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    basicFlags or
                            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                } else {
                    basicFlags
                }
            }
        }

        window.decorView.systemUiVisibility = newFlags

        // 设置状态栏为透明、导航栏为页面背景色
        window.statusBarColor = Color.TRANSPARENT
        window.navigationBarColor = ContextCompat.getColor(applicationContext, R.color.color_network_setting_page_background)

        // 设置底部分栏适配
        ViewCompat.setOnApplyWindowInsetsListener(findViewById<View>(R.id.network_setting_container)!!) { v: View, insets: WindowInsetsCompat ->
            val navigationBarInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
            // Top padding is forced to 0 and bottom padding takes the navigation bar height, so
            // the content stays above that bar; the insets are passed on unchanged.
            v.setPadding(v.paddingLeft, 0, v.paddingRight, navigationBarInsets.bottom)
            insets
        }
    }

    private fun chooseLayout(): Int {
        val middleScreen = GridUtil.getInstance().isMiddleScreen
        val largeScreen = GridUtil.getInstance().isLargeScreen

        // Conditions are checked in order and the first true one picks the layout. A middle-screen
        // pan device or a special middle screen gets the 600 layout, a large screen gets the 840
        // one, and anything else gets the default.
        return when {
            middleScreen && FoldScreenUtil.getInstance().isPanDevice -> R.layout.activity_network_setting_pan_600
            GridUtil.getInstance().isSpecialMiddleScreen -> R.layout.activity_network_setting_pan_600
            largeScreen -> R.layout.activity_network_setting_pan_840
            else -> R.layout.activity_network_setting
        }
    }

    /**
     * Opens the data-usage page for the platform package, passing its package name and uid inside
     * the fragment-args Bundle.
     */
    private fun openDataUsageSettings() {
        val args = Bundle().apply {
            putString(PACKAGE_KEY, PLATFORM_PACKAGE)
            putInt(UID_KEY, packageManager.getApplicationInfo(PLATFORM_PACKAGE, 0).uid)
        }

        val intent = Intent(APP_DATA_USAGE_ACTION).apply {
            putExtra(SHOW_FRAGMENT_ARGS_KEY, args)
        }

        startActivitySafely(intent)
    }
}
