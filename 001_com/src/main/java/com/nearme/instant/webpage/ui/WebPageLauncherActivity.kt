/*
 * Shows the web page for an app id inside a themed title bar, with loading and error states.
 * WebPageLauncherClient handles the launch action. On an IO thread it fetches the page name, URL
 * and icon for the app id, writes them into the intent as extras (or error code 1 instead), and
 * starts the activity. onCreate parses those extras into a WebPageRequest, sets the recents entry,
 * adds a WebRootView below the title bar and loads the URL behind a loading screen with a 30
 * second timeout. Page finish, main-frame errors and the timeout move the screen between the
 * loading, page and error views, each recolored for night mode.
 */
package com.nearme.instant.webpage.ui

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import app.core.ComponentClassProvider
import app.core.InstantH5Request
import app.core.IntentPathResolver
import com.nearme.common.util.NetworkUtil as NetworkStateUtil2
import app.core.ShortcutController
import app.core.RequestManager
import com.garberex.appcompat.darkmode.COUIDarkModeUtil
import com.garberex.appcompat.theme.COUIThemeOverlay
import com.heytap.cdo.jits.domain.dto.InstantH5Dto
import com.heytap.cdo.jits.domain.dto.base.Response
import com.nearme.common.util.AppUtil
import com.nearme.instant.common.utils.LogUtility
import com.nearme.instant.webpage.R
import com.nearme.instant.webpage.ui.WebPageWebView.WebPageListener
import org.brivirel.bridge.annotation.ComponentCompatAnnotation
import org.brivirel.common.executors.AbsTask
import org.brivirel.common.executors.Executors
import org.brivirel.common.utils.IconUtils
import org.brivirel.component.view.TitleLinearLayout
import org.brivirel.launch.RuntimeLauncher
import org.brivirel.runtime.ProviderManager
import org.brivirel.runtime.Runtime

/**
 * WebPage启动入口
 */
@ComponentCompatAnnotation
open class WebPageLauncherActivity : AppCompatActivity() {
    private var titleBar: LinearLayout? = null
    private var titleNameView: TextView? = null
    /**
     * Set only after a successful parse; reloadRequest and the background task in
     * setTaskDescription both read this field.
     */
    private var request: WebPageRequest? = null
    private var rootView: ViewGroup? = null
    /**
     * Created once by initWebView and stays null when parsing fails, which is why the error path
     * reaches it only through safe calls.
     */
    private var webPageView: WebRootView? = null
    /**
     * Starts null. The first error page replaces the ViewStub found by id, and each later one
     * replaces the previous error view at the same position.
     */
    private var errorView: View? = null
    private var middleView: View? = null
    private var titleBarView: TitleLinearLayout? = null
    private var leftMenuLayout: LinearLayout? = null
    private var rightCloseLayout: LinearLayout? = null
    private var leftMenuIcon: ImageView? = null
    private var rightMenuIcon: ImageView? = null
    /**
     * Looked up by the first showLoading call, so theme calls made before that touch nothing.
     */
    private var loadingLayout: LinearLayout? = null
    private var loadingProgressBar: ProgressBar? = null
    private var loadingText: TextView? = null
    /**
     * True from showLoading until a finish, a main-frame error or the timeout. While it is false,
     * onPageFinished2 does nothing, so a finish arriving after an error or timeout does not bring
     * the page back.
     */
    private var isLoading: Boolean = false
    /**
     * Code of the error page on screen (1, 3 or 4), or -1 when none; the error theme methods pick
     * their picture from it.
     */
    private var errorCode: Int = -1

    /**
     * rootView must be found before updateBackground colors it. The title bar views must exist
     * before handleIntent, because that path can show the title or an error page right away.
     */
    public override fun onCreate(bundle: Bundle?) {
        COUIDarkModeUtil.setForceDarkAllow(window.decorView, true)
        super.onCreate(bundle)

        COUIThemeOverlay.getInstance().applyThemeOverlays(this)

        LogUtility.w(TAG, "onCreate")
        setContentView(R.layout.activity_web_page_launcher)
        rootView = findViewById<ViewGroup>(R.id.main)
        updateBackground();
        initTitleBar()
        val intent = getIntent()
        handleIntent(intent)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Passing true adds SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, which asks the system for dark status
        // bar icons.
        setSystemUiDark(true);
    }

    override fun onDestroy() {
        // Removes a pending timeout so its handler cannot call showErrorPage on a destroyed
        // activity.
        handler.removeMessages(MSG_TIMEOUT)
        super.onDestroy()
    }

    private fun setSystemUiDark(dark: Boolean) {
        // The light-status-bar flag exists only from API 23; older versions keep their flags
        // unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            var flags = window.decorView.systemUiVisibility
            flags = if (dark) {
                flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else {
                flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
            }
            window.decorView.systemUiVisibility = flags
        }
    }

    /**
     * Night-mode bits stored by the most recent update call. onConfigurationChanged compares the
     * new configuration against this value to decide whether to repaint. It starts at 0 but is set
     * by updateBackground during onCreate.
     */
    private var uiMode = 0
    /**
     * Any parse failure, including build() rejecting the extras, ends on error page 1 before the
     * web view exists. Otherwise this.request is set first, because the background task in
     * setTaskDescription and later reloads read the field. Only then is the web view created and
     * the request loaded.
     */
    private fun handleIntent(intent: Intent) {
        val request: WebPageRequest
        try {
            request = parseRequest(intent.extras)
        } catch (e: Exception) {
            LogUtility.w(TAG, "parse params failed. e: $e")
            showErrorPage(1)
            return
        }

        this.request = request
        setTaskDescription(request)
        initWebView()
        loadRequest(request)
    }

    /**
     * The left icon acts as a refresh that reloads the current request, and the right icon
     * finishes the activity. Views are found inside the inner FrameLayout using runtime ids, so
     * any of them may be null and every use is a safe call.
     */
    private fun initTitleBar() {
        titleBar = findViewById<LinearLayout>(R.id.title_bar)
        titleNameView = titleBar?.findViewById(R.id.webpage_titlebar_name)
        val titleBarLayout: FrameLayout? = titleBar?.findViewById(R.id.webpage_titlebar_layout)
        middleView = titleBarLayout?.findViewById(org.brivirel.runtime.R.id.middle_view)
        titleBarView = titleBarLayout?.findViewById(org.brivirel.runtime.R.id.titlebarview)
        leftMenuIcon = titleBarLayout?.findViewById(org.brivirel.runtime.R.id.left_menu_iv)
        leftMenuLayout = titleBarLayout?.findViewById(org.brivirel.runtime.R.id.left_menu_layout)
        rightCloseLayout = titleBarLayout?.findViewById(org.brivirel.runtime.R.id.right_close_layout)
        leftMenuIcon?.setImageResource(R.drawable.refresh_icon)
        leftMenuIcon?.setOnClickListener { reloadRequest() }
        rightMenuIcon = titleBarLayout?.findViewById(org.brivirel.runtime.R.id.right_menu_iv)
        rightMenuIcon?.setOnClickListener { finish() }
        titleBar?.bringToFront()
        titleBar?.setVisibility(View.VISIBLE);
        updateTitleBarTheme()
    }

    // error codes: 1 not found, 3 no network, 4 load fail
    private fun showErrorPage(error: Int) {
        LogUtility.w(TAG, "loadFailPage, err: $error")
        // The view to be replaced: the previous error view, or on the first call the ViewStub
        // placeholder from the layout.
        val old: View? = errorView ?: findViewById<View>(R.id.stub_error_layout)
        loadingLayout?.setVisibility(View.GONE)
        webPageView?.setVisibility(View.GONE)
        errorView?.setVisibility(View.VISIBLE)
        errorCode = error
        when (error) {
            // Layouts are inflated with no parent, so they carry no layout params of their own;
            // replaceView gives them the params of the view they replace.
            1 -> errorView = LayoutInflater.from(this).inflate(R.layout.webpage_error_not_found, null)
            3 -> errorView = LayoutInflater.from(this)
                .inflate(R.layout.webpage_error_no_network, null)

            4 -> {
                errorView = LayoutInflater.from(this)
                    .inflate(R.layout.webpage_error_load_fail, null)
                if (errorView != null) {
                    val retryButton = errorView!!.findViewById<TextView>(R.id.error_retry)
                    if (retryButton != null) {
                        retryButton.setOnClickListener { reloadRequest() }
                    }
                }
            }

            else -> {
                errorView = LayoutInflater.from(this).inflate(R.layout.webpage_error_not_found, null)
                errorCode = 1;
            }
        }

        // The new view goes in at the old view's index. The theme is applied afterwards because it
        // looks up views inside the new errorView.
        replaceView(errorView, old, rootView)
        updateErrorTheme()
    }

    /**
     * Each update method rereads the night bits into uiMode before choosing, so uiMode always
     * matches the configuration used for the last repaint.
     */
    fun updateErrorTheme() {
        uiMode = (resources.configuration.uiMode
            and Configuration.UI_MODE_NIGHT_MASK)
        if (uiMode == Configuration.UI_MODE_NIGHT_YES) {
            applyDarkErrorTheme()
        } else {
            applyLightErrorTheme()
        }
    }

    fun updateLoadingTheme() {
        uiMode = (resources.configuration.uiMode
            and Configuration.UI_MODE_NIGHT_MASK)
        if (uiMode == Configuration.UI_MODE_NIGHT_YES) {
            applyDarkLoadingText()
        } else {
            applyLightLoadingText()
        }
    }

    fun updateTitleBarTheme() {
        uiMode = (resources.configuration.uiMode
            and Configuration.UI_MODE_NIGHT_MASK)
        if (uiMode == Configuration.UI_MODE_NIGHT_YES) {
            applyDarkTitleBar()
        } else {
            applyLightTitleBar()
        }
    }

    /**
     * applyLightTitleBar sets the same seven views, so a view added to one of these methods needs
     * a counterpart in the other.
     */
    private fun applyDarkTitleBar() {
        middleView?.setBackground(resources.getDrawable(org.brivirel.runtime.R.color.titlebar_bg))
        titleBarView?.setBackground(resources.getDrawable(org.brivirel.runtime.R.drawable.shape_menubar_dark))
        leftMenuLayout?.setBackground(resources.getDrawable(org.brivirel.runtime.R.drawable.titlebar_bg_left_light_click_selector))
        rightCloseLayout?.setBackground(resources.getDrawable(org.brivirel.runtime.R.drawable.titlebar_bg_right_light_click_selector))
        leftMenuIcon?.setImageDrawable(resources.getDrawable(R.drawable.refresh_icon_dark))
        rightMenuIcon?.setImageDrawable(resources.getDrawable(org.brivirel.runtime.R.drawable.menu_close))
        titleNameView?.setTextColor(resources.getColor(R.color.color_white_90))
    }

    private fun applyLightTitleBar() {
        middleView?.setBackground(resources.getDrawable(org.brivirel.runtime.R.color.titlebar_bg_light))
        titleBarView?.setBackground(resources.getDrawable(org.brivirel.runtime.R.drawable.shape_menubar))
        leftMenuLayout?.setBackground(resources.getDrawable(org.brivirel.runtime.R.drawable.titlebar_bg_left_click_selector))
        rightCloseLayout?.setBackground(resources.getDrawable(org.brivirel.runtime.R.drawable.titlebar_bg_right_click_selector))
        leftMenuIcon?.setImageDrawable(resources.getDrawable(R.drawable.refresh_icon))
        rightMenuIcon?.setImageDrawable(resources.getDrawable(org.brivirel.runtime.R.drawable.menu_close_light))
        titleNameView?.setTextColor(resources.getColor(R.color.color_black_90))
    }

    private fun updateBackground() {
        uiMode = (resources.configuration.uiMode
            and Configuration.UI_MODE_NIGHT_MASK)
        if (uiMode == Configuration.UI_MODE_NIGHT_YES) {
            rootView?.setBackgroundColor(resources.getColor(R.color.color_background_dark))
        } else {
            rootView?.setBackgroundColor(resources.getColor(R.color.color_background))
        }
    }

    /**
     * Repaints only when the night bits differ from uiMode. Example: uiMode holds 0x10
     * (UI_MODE_NIGHT_NO) and the new configuration carries 0x20 (UI_MODE_NIGHT_YES), so all four
     * update methods run and store 0x20. Other changes, such as rotation, leave the views
     * untouched.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        LogUtility.w(
            TAG, "onConfigurationChanged"
                    + ", uimode: " + newConfig.uiMode
                    + ", mCurMode: " + uiMode
                    + ", new: " + (newConfig.uiMode and Configuration.UI_MODE_NIGHT_MASK)
        )

        if ((newConfig.uiMode
                and Configuration.UI_MODE_NIGHT_MASK) != uiMode
        ) {
            updateBackground()
            updateTitleBarTheme()
            updateErrorTheme()
            updateLoadingTheme()
        }
    }

    /**
     * The picture follows errorCode. With errorCode -1 it is left as inflated, and with errorView
     * null every lookup is skipped.
     */
    private fun applyDarkErrorTheme() {
        val errorImage = errorView?.findViewById<ImageView>(R.id.error_pic)
        when (errorCode) {
            3 ->
                errorImage?.setImageResource(R.drawable.error_no_network_dark)

            1 -> errorImage?.setImageResource(R.drawable.error_not_found_dark)
            4 -> errorImage?.setImageResource(R.drawable.error_load_fail_dark)
        }

        val major = errorView?.findViewById<TextView>(R.id.error_summary);
        val minor = errorView?.findViewById<TextView>(R.id.error_sub_summary);
        major?.setTextColor(resources.getColor(R.color.color_white_90));
        minor?.setTextColor(resources.getColor(R.color.color_white_54));
    }

    private fun applyLightErrorTheme() {
        val errorImage = errorView?.findViewById<ImageView>(R.id.error_pic)
        when (errorCode) {
            3 ->
                errorImage?.setImageResource(R.drawable.error_no_network)

            1 -> errorImage?.setImageResource(R.drawable.error_not_found)
            4 -> errorImage?.setImageResource(R.drawable.error_load_fail)
        }

        val major = errorView?.findViewById<TextView>(R.id.error_summary);
        val minor = errorView?.findViewById<TextView>(R.id.error_sub_summary);
        major?.setTextColor(resources.getColor(R.color.color_black_90));
        minor?.setTextColor(resources.getColor(R.color.color_black_54));
    }

    private fun applyDarkLoadingText() {
        loadingText?.setTextColor(resources.getColor(R.color.color_white_54));
    }

    private fun applyLightLoadingText() {
        loadingText?.setTextColor(resources.getColor(R.color.color_black_54));
    }

    /**
     * Does nothing when no request was parsed, so refresh and retry have no effect after a parse
     * failure.
     */
    private fun reloadRequest() {
        request?.let { loadRequest(it) }
    }

    /**
     * The network is checked before loading, so an offline device gets error page 3 rather than a
     * WebView error.
     */
    private fun loadRequest(request: WebPageRequest) {
        if (request.errorCode != 0) {
            showErrorPage(request.errorCode)
            return
        }

        if (!NetworkStateUtil2.isNetworkAvailable(this)) {
            LogUtility.w(TAG, "network not available")
            showErrorPage(3)
            return
        }

        loadPage(request)
    }

    /**
     * The page view is made visible and then hidden again by showLoading, which covers it until
     * onPageFinished2 or an error. The URL load starts before the timeout is posted.
     */
    private fun loadPage(request: WebPageRequest) {
        webPageView?.setVisibility(View.VISIBLE)
        errorView?.setVisibility(View.GONE)
        loadingLayout?.setVisibility(View.GONE)
        errorCode = -1
        showTitleBar(request.name)
        webPageView?.loadUrl(request.url)
        showLoading()
    }

    private fun showTitleBar(name: String?) {
        titleNameView?.setText(name)
        titleNameView?.setVisibility(View.VISIBLE)
    }

    /**
     * Builds the web container only once, so reloads reuse it. addWebView must run before
     * setWebPageListener: WebRootView forwards the listener to its inner web view and drops it
     * while that view is null. A height of 0 with top and bottom constraints makes
     * ConstraintLayout stretch the view from the title bar's bottom to the parent's bottom.
     */
    private fun initWebView() {
        if (webPageView == null) {
            webPageView = WebRootView(this)
            webPageView!!.addWebView()
            val layoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                0
            )
            layoutParams.topToBottom = R.id.title_bar
            layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            rootView?.addView(webPageView, layoutParams)
            webPageView?.setWebPageListener(object : WebPageListener {
                // Nothing to do here; the loading screen is already up from showLoading.
                override fun onPageStarted2(url: String?) {
                }

                // Only the first finish after showLoading counts. Later finishes, such as those
                // from in-page navigation, arrive with isLoading false and change nothing.
                override fun onPageFinished2(url: String?) {
                    if (isLoading) {
                        resetLoadingState()
                        webPageView?.setVisibility(View.VISIBLE)
                        errorView?.setVisibility(View.GONE)
                        errorCode = -1
                    }
                }

                override fun onReceivedError2(
                    isMainFrame: Boolean?,
                    url: String?,
                    errorCode: Int?
                ) {
                    LogUtility.w(
                        TAG, "onPageError"
                                + " url: " + url
                                + " code: " + errorCode
                                + " main: " + isMainFrame
                    );
                    // Only main-frame failures switch to error page 4; failing subresources are
                    // just logged. The pending timeout is removed so it cannot show the error page
                    // a second time.
                    if (isMainFrame == true) {
                        LogUtility.w(TAG, "onPageError load fail")
                        handler.removeMessages(MSG_TIMEOUT)
                        isLoading = false
                        showErrorPage(4)
                    }
                }
            })
        }
    }

    /**
     * removeMessages drops every queued timeout, including extra ones posted by repeated reloads.
     */
    private fun resetLoadingState() {
        handler.removeMessages(MSG_TIMEOUT)
        isLoading = false
        loadingLayout?.setVisibility(View.GONE)
    }

    /**
     * Each call posts a new timeout TIMEOUT_MS (30 seconds) out. The views are looked up on the
     * first call only, and the loading text is then recolored to match the current night mode.
     */
    private fun showLoading() {
        if (loadingLayout == null) {
            loadingLayout = findViewById<LinearLayout>(R.id.loading_layout)
            loadingProgressBar = findViewById<ProgressBar>(R.id.loading_progress_bar)
            loadingText = findViewById<TextView>(R.id.loading_text)
        }
        webPageView?.setVisibility(View.GONE)
        errorView?.setVisibility(View.GONE)
        loadingLayout?.setVisibility(View.VISIBLE)
        errorCode = -1
        isLoading = true
        handler.sendEmptyMessageDelayed(MSG_TIMEOUT, TIMEOUT_MS)
        updateLoadingTheme()
    }

    /**
     * Handles only MSG_TIMEOUT. When 30 seconds pass without a finish or a main-frame error,
     * loading is stopped and load-fail page 4 is shown. As a property initializer it exists before
     * onCreate, so onDestroy can always remove its messages.
     */
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == MSG_TIMEOUT) {
                isLoading = false
                webPageView?.stopLoading()
                showErrorPage(4)
            }
        }
    }

    /**
     * Missing strings default to empty, which build() rejects, and a missing error code reads as
     * 0. Example: with no app id, Integer.parseInt("") throws NumberFormatException. App id
     * "80000001" plus a name, URL and icon builds a request. Any nonzero EXTRA_ERROR_CODE makes
     * build() throw. Every one of these failures reaches the catch in handleIntent and shows error
     * page 1.
     */
    @Throws(java.lang.Exception::class)
    private fun parseRequest(extras: Bundle?): WebPageRequest {
        if (extras == null || extras.isEmpty) {
            LogUtility.w(TAG, "load: bundle is null")
            throw java.lang.Exception("bundle is null")
        }

        val appId = extras.getString(EXTRA_APP_ID) ?: ""
        val name = extras.getString(EXTRA_NAME) ?: ""
        val url = extras.getString(EXTRA_URL) ?: ""
        val iconUrl = extras.getString(EXTRA_ICON_URL) ?: ""
        val errorCode = extras.getInt(EXTRA_ERROR_CODE)

        return WebPageRequest.Builder()
            .setUrl(url)
            .setAppId(Integer.parseInt(appId))
            .setName(name)
            .setIconUrl(iconUrl)
            .setErrorCode(errorCode)
            .build()
    }

    /**
     * Puts newView where oldView was, at the same index in parent and with the same layout params
     * when present. When oldView is a ViewStub, the new view takes its inflatedId, so later
     * lookups by that id find the error view. Any null argument leaves the hierarchy unchanged.
     */
    private fun replaceView(newView: View?, oldView: View?, parent: ViewGroup?) {
        if (newView == null || parent == null || oldView == null) {
            LogUtility.w(TAG, "replaceView, invalid params")
            return
        }

        val index = parent.indexOfChild(oldView)
        parent.removeViewInLayout(oldView)

        if (oldView is ViewStub) {
            newView.setId(oldView.getInflatedId());
        }

        val layoutParams = oldView.layoutParams
        if (layoutParams != null) {
            parent.addView(newView, index, oldView.layoutParams)
        } else {
            parent.addView(newView, index)
        }
    }

    /**
     * In debuggable builds, volume up and volume down force error pages 3 and 4 for preview. The
     * key event still goes on to the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (AppUtil.isDebuggable(this)) {
            when (keyCode) {
                KeyEvent.KEYCODE_VOLUME_UP -> showErrorPage(3)
                KeyEvent.KEYCODE_VOLUME_DOWN -> showErrorPage(4)
            }
        }

        return super.onKeyDown(keyCode, event)
    }

    /**
     * Sets the label and icon of the recents entry. The early return happens only when an appId is
     * present but outside the valid range and the name is empty; a null request goes on. The
     * background task reads the request field rather than this parameter, so this.request must be
     * set before the call.
     */
    private fun setTaskDescription(request: WebPageRequest?) {
        if (request?.appId?.let { WebPageRequest.isValidAppId(it) } == false) {
            if (TextUtils.isEmpty(request?.name)) {
                LogUtility.w(TAG, "setAppTaskDescription: appId not invalid")
                return
            }
        }

        Executors.io().execute(object : AbsTask<ActivityManager.TaskDescription>() {
            public override fun doInBackground(): ActivityManager.TaskDescription {
                // 获取 icon 的 bitmap
                val iconUri = this@WebPageLauncherActivity.request?.iconUrl
                val name = this@WebPageLauncherActivity.request?.name
                val bitmap = IconUtils.getIconBitmap(
                    this@WebPageLauncherActivity,
                    Uri.parse(iconUri),
                    false
                )
                // Without a bitmap, an empty TaskDescription is returned, so the recents entry
                // keeps its defaults.
                if (bitmap == null) {
                    LogUtility.w(TAG, "setTaskDescription error:" + "fail to get icon")
                    return ActivityManager.TaskDescription()
                }

                return ActivityManager.TaskDescription(name, bitmap)
            }

            public override fun onPostExecute(taskDescription: ActivityManager.TaskDescription) {
                // The icon load can outlast the activity, so the result is dropped once the
                // activity is finishing or destroyed.
                if (isFinishing() || isDestroyed()) {
                    return
                }
                setTaskDescription(taskDescription)
            }
        })
    }

    /**
     * Lets the runtime launcher route the launch action here. respond accepts only
     * ACTION_LAUNCH_WEB_PAGE. getClassName maps the launcher id to a component class through the
     * CompatComponentProvider. getPackage reports the app id extra, or an empty string when it is
     * absent.
     */
    class WebPageLauncherClient : RuntimeLauncher.Client {
        override fun respond(intent: Intent): Boolean {
            return ACTION_LAUNCH_WEB_PAGE == intent.action
        }

        override fun needLauncherId(): Boolean {
            return true
        }

        override fun getClassName(launcherId: Int): String {
            val context: Context = Runtime.getInstance().getContext()
            val clazz: Class<*> =
                (ProviderManager.getDefault()
                    .getProvider("CompatComponentProvider") as ComponentClassProvider)
                    .getComponentClass(context, WebPageLauncherActivity::class.java, launcherId)
            LogUtility.w(TAG_CLIENT, "launcherId: " + launcherId + " getClassName: " + clazz.simpleName)
            return clazz.name
        }

        override fun getPackage(intent: Intent): String {
            return intent.getStringExtra(EXTRA_APP_ID) ?: ""
        }

        override fun getPath(intent: Intent?): String? {
            return IntentPathResolver.getReferrer(this, intent)
        }

        /**
         * Runs on the IO executor because the app id lookup is a blocking network request. Every
         * outcome starts the activity. Success adds the name, URL and icon extras. An empty app
         * id, a code other than "200", or an exception adds EXTRA_ERROR_CODE 1, which build() in
         * parseRequest rejects, so the activity opens on the not-found page.
         */
        override fun launch(context: Context, intent: Intent) {
            LogUtility.w(TAG_CLIENT, "launch: " + intent)
            Executors.io().execute {
                val appId = intent.getStringExtra(EXTRA_APP_ID)
                if (TextUtils.isEmpty(appId)) {
                    intent.putExtra(EXTRA_ERROR_CODE, 1)
                } else {
                    try {
                        val request = InstantH5Request(appId!!)
                        val response = RequestManager.getNetRequestEngine().request<Response<*>>(null, request, null)
                        if (response.getCode() == "200") {
                            val instantH5Dto = response.getData() as InstantH5Dto
                            intent.putExtra(EXTRA_NAME, instantH5Dto.getName())
                            intent.putExtra(EXTRA_URL, instantH5Dto.getUrl())
                            intent.putExtra(EXTRA_ICON_URL, instantH5Dto.getIcon())
                        } else {
                            intent.putExtra(EXTRA_ERROR_CODE, 1)
                        }
                    } catch (e: Exception) {
                        LogUtility.w(TAG_CLIENT, "launch fail: $e")
                        intent.putExtra(EXTRA_ERROR_CODE, 1)
                    }
                }

                // The launch may come from a non-Activity context, and such a context cannot start
                // an activity without FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
                // After the start, the intent is forwarded to the "permission_check" provider with
                // the launch session id and a success status. If that provider is absent, this
                // step is skipped.
                val checkProvider = ProviderManager.getDefault()
                    .getProvider("permission_check") as ShortcutController?
                checkProvider?.forwardIntent(
                    intent, context,
                    intent.getStringExtra(
                        "EXTRA_LAUNCH_GLOBAL_SESSION_ID"
                    ),
                    0, "success"
                )
            }
        }

        companion object {
            const val TAG_CLIENT = "WebPageLauncherClient"

            /**
             * The single client lives in the nested Holder object, which is initialized on the
             * first access to sClient.
             */
            val instance: WebPageLauncherClient
                get() = Holder.sClient
        }

        object Holder {
            val sClient: WebPageLauncherClient = WebPageLauncherClient()
        }
    }

    companion object {
        const val TAG = "WebPageLauncherActivity"
        /**
         * 30 seconds, the delay showLoading uses for its timeout message.
         */
        const val TIMEOUT_MS: Long = 30 * 1000
        const val MSG_TIMEOUT = 1

        /**
         * The only action that respond accepts.
         */
        const val ACTION_LAUNCH_WEB_PAGE: String =
            "com.nearme.instant.action.LAUNCH_WEB_PAGE"

        // extra name
        const val EXTRA_NAME = "launcher_name"
        /**
         * Each key is written into the intent by WebPageLauncherClient.launch and read back by
         * parseRequest; EXTRA_APP_ID comes from the caller's intent.
         */
        const val EXTRA_URL = "launcher_url"
        const val EXTRA_ICON_URL = "launcher_icon_url"
        const val EXTRA_ERROR_CODE = "launcher_error_code"
        const val EXTRA_APP_ID = "launcher_app_id"
    }

    /**
     * Left empty so the theme is never switched to translucent for restricted launches; nothing
     * in this program calls it.
     */
    fun setThemeTranslucent4Restricted(restricted: Boolean) {
        // 不需要进行主题改变。
    }

    /**
     * Returning false opts this entry out of the mutual-exclusion restriction; nothing in this
     * program calls it.
     */
    fun needMutexRestricted(): Boolean {
        return false
    }

    /**
     * Empty subclasses: each runs the same activity code under its own class name.
     */
    open class Launcher0 : WebPageLauncherActivity()
    open class Launcher1 : WebPageLauncherActivity()
    open class Launcher2 : WebPageLauncherActivity()
    open class Launcher3 : WebPageLauncherActivity()
    open class Launcher4 : WebPageLauncherActivity()
    open class Launcher10 : WebPageLauncherActivity()
    open class Launcher11 : WebPageLauncherActivity()
    open class Launcher20 : WebPageLauncherActivity()
    open class Launcher21 : WebPageLauncherActivity()
    open class Launcher22 : WebPageLauncherActivity()
    open class Launcher23 : WebPageLauncherActivity()
    open class Launcher24 : WebPageLauncherActivity()
}
