/*
 * Shows the general settings screen, where each row opens a sub-settings page, and runs the update
 * flow for the platform package. Whether an update exists is held in updateAvailable, which starts
 * null and is set in one of two ways. Install status events travel installListener → onChange →
 * handleInstallStatus on the UI thread, and a server version query runs 300 ms after onCreate if
 * no event has set the value yet. The server path writes updateAvailable only while it is still
 * null, so a status event that arrives first wins. obtainInstallProvider registers the listener
 * the first time it finds the provider, and onDestroy removes it.
 */
package com.nearme.instant.platform.setting.ui

import android.app.NotificationManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewTreeObserver
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.app.NotificationCompat

import com.garberex.appcompat.contextutil.COUIContextUtil
import com.garberex.appcompat.couiswitch.COUISwitch
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import com.customer.feedback.sdk.FeedbackHelper
import com.facebook.drawee.view.SimpleDraweeView
import com.heytap.cdo.jits.domain.dto.VersionDto
import com.heytap.cdo.jits.domain.dto.base.Response
import com.nearme.common.util.BrandPBuildUtil
import com.nearme.instant.common.utils.LogUtility
import com.nearme.instant.oppoaccount.AccountProvider
import com.nearme.instant.platform.setting.R
import com.nearme.instant.runtime.FlavorDifference
import com.nearme.instant.utils.DeviceUtils
import com.oplus.os.OplusBuild

import app.core.AppPrefs
import app.core.DarkModeUtil
import app.core.MinorsModeUtil
import app.core.NearmePackageProvider
import app.core.RequestManager
import app.core.StatisticsHelper
import app.core.UpdateNotificationUtil
import app.core.VersionRequest

import org.brivirel.activity.HelpDispatcher
import org.brivirel.bridge.UtilsProvider
import org.brivirel.bridge.storage.MMKVUtil
import org.brivirel.common.executors.Executors
import org.brivirel.common.utils.FoldScreenUtil
import org.brivirel.common.utils.FrescoUtils
import org.brivirel.common.utils.GridUtil
import org.brivirel.common.utils.StorageCleanUtil
import org.brivirel.runtime.ProviderManager

/**
 * Works on shared state: versionInfo is written from io threads in requestVersionInfo and
 * bindDialogContent, while views and updateAvailable are changed through Executors.ui() posts.
 */
class GeneralSettingsActivity : BaseSettingActivity() {

    /** 包安装服务 */
    var installProvider: NearmePackageProvider? = null

    /**
     * Log tag passed to every LogUtility call in this class.
     */
    internal val tag = "GeneralSettingsActivity"

    /** 是否可以更新 null,表示还没请求远端数据 */
    private var updateAvailable: Boolean? = null

    /** 暂停下载 */
    private var updatePaused = false

    /** 是否支持更新 */
    private var updateSupported: Boolean? = null

    private var scrollView: ScrollView? = null
    private var toolbarDivider: View? = null
    /**
     * Set to true when a status 8 or 7 event reports 100% and never reset here, so the
     * pause-then-restart sequence runs at most once per activity instance.
     */
    private var restartScheduled = false

    /** 版本信息 */
    private var versionInfo: VersionDto? = null
    /**
     * Most recent dialog from showUpdateDialog. It is dismissed when a newer one replaces it and
     * in onDestroy.
     */
    private var updateDialog: AlertDialog? = null
    private var notificationManager: NotificationManager? = null
    /**
     * Assigned by startUpdate and passed to UpdateNotificationUtil.updateProgress on status 1
     * events; it stays null if no update was started in this instance.
     */
    private var notificationBuilder: NotificationCompat.Builder? = null

    /** 安装状态监听 */
    val installListener: NearmePackageProvider.ProviderListener =
        NearmePackageProvider.ProviderListener { changeEvent -> onChange(changeEvent) }

    /**
     * setupViews runs before checkUpdateStatus, so the version action view and its click handler
     * exist before any status event or server result touches them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_general_settings)
        initToolbarWithTitleRes(R.string.general_service_settings)
        notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        setupViews()
        checkUpdateStatus()
    }

    /**
     * Looks up all rows with !!, so each id must exist in activity_general_settings. It then sets
     * visibility, theme and width, and attaches click handlers.
     */
    private fun setupViews() {
        val generalManager = findViewById<LinearLayout>(R.id.ll_general_manager)!!
        val notificationGeneralManager =
            findViewById<LinearLayout>(R.id.ll_general_notification_manager)!!
        val generalClean = findViewById<LinearLayout>(R.id.ll_general_clean)!!
        val generalPullManager = findViewById<LinearLayout>(R.id.ll_general_pull_manager)!!
        val generalMotionManager = findViewById<LinearLayout>(R.id.ll_general_motion_manager)!!
        val updatingSwitch = findViewById<COUISwitch>(R.id.updating_switch)!!
        // Must run before applyDividerTheme and the scroll listener below, because it assigns
        // scrollView and toolbarDivider, which both of them read.
        initViewBindings()
        val generalPrivacy = findViewById<LinearLayout>(R.id.ll_general_privacy)!!
        val tvVersion = findViewById<TextView>(R.id.tv_general_version_code)!!
        val llAbout = findViewById<LinearLayout>(R.id.ll_general_about)!!
        val generalHelp = findViewById<LinearLayout>(R.id.ll_general_help)!!

        // When HelpDispatcher reports no support, the help row and its divider are removed from
        // the layout together.
        if (!HelpDispatcher.isSupported()) {
            val divider6 = findViewById<View>(R.id.divider_6)!!
            generalHelp.setVisibility(View.GONE)
            divider6.setVisibility(View.GONE)
        }

        val tvActionUpdate = findViewById<View>(R.id.tv_general_version_action)!!
        // INVISIBLE keeps the view's space in the layout. handleInstallStatus sets the view
        // VISIBLE again on any event for the platform package.
        if (!isUpdateSupported()) {
            tvActionUpdate.visibility = View.INVISIBLE
            tvActionUpdate.isClickable = false
        }

        tvVersion.text = getAppVersionName(this)
        // contentView is assigned here because the GridUtil width calls below read it.
        contentView = findViewById(R.id.general_settings_container)

        val isDarkMode = DarkModeUtil.isDarkMode()
        applyDividerTheme(isDarkMode)

        // Width limits apply only to screens GridUtil does not call normal. The management entry
        // sizes against the parent width, and other entries size the content itself.
        if (!GridUtil.getInstance().isNormalScreen) {
            if (isQuickAppManagement()) {
                GridUtil.getInstance().setParentContentWidth(this, contentView)
            } else {
                GridUtil.getInstance().setContentWidth(this, contentView)
            }
        }

        // scrollView is null when the layout has no general_scroll, and then no listener is
        // attached; that is why the !! inside the listener holds.
        scrollView?.getViewTreeObserver()?.addOnScrollChangedListener(
            ViewTreeObserver.OnScrollChangedListener {
                updateDividerVisibility(scrollView!!.getScrollY())
            })

        // Each sub-settings row sends rpkPackage and appName. It sets the management action only
        // when this screen was opened for management and an empty action otherwise, so the target
        // page can tell the two apart.
        generalManager.setOnClickListener { v: View ->
            val intent = Intent(this, QuickAppManageActivity::class.java)
            intent.putExtra("rpkPackage", rpkPackage)
            intent.putExtra("rpkName", appName)
            intent.setAction(
                if (isQuickAppManagement()) ACTION_QUICK_APP_MANAGEMENT else ""
            )
            startActivity(intent)
        }
        // The notification page is opened through UtilsProvider, looked up by name, and always
        // gets the management action, unlike the other rows.
        notificationGeneralManager.setOnClickListener { v: View ->
            val utilsProvider: UtilsProvider =
                ProviderManager.getDefault().getProvider<UtilsProvider>("UtilsProvider")!!
            utilsProvider.startNotificationManagerActivity(
                this,
                rpkPackage,
                appName,
                ACTION_QUICK_APP_MANAGEMENT
            )
        }

        generalClean.setOnClickListener { v: View ->
            val intent = Intent(this, QuickAppStorageCleanActivity::class.java)
            intent.putExtra("rpkPackage", rpkPackage)
            intent.putExtra("rpkName", appName)
            intent.setAction(
                if (isQuickAppManagement()) ACTION_QUICK_APP_MANAGEMENT else ""
            )
            startActivity(intent)
        }

        generalPullManager.setOnClickListener { v: View ->
            val intent = Intent(this, QuickAppPullManagerActivity::class.java)
            intent.putExtra("rpkPackage", rpkPackage)
            intent.putExtra("rpkName", appName)
            intent.setAction(
                if (isQuickAppManagement()) ACTION_QUICK_APP_MANAGEMENT else ""
            )
            startActivity(intent)
        }
        generalMotionManager.setOnClickListener { v: View ->
            val intent = Intent(this, MotionManagerActivity::class.java)
            intent.putExtra("rpkPackage", rpkPackage)
            intent.putExtra("rpkName", appName)
            intent.setAction(
                if (isQuickAppManagement()) ACTION_QUICK_APP_MANAGEMENT else ""
            )
            startActivity(intent)
        }
        // The initial state is set before the listener is attached, so this assignment neither
        // reports an event nor writes the preference again.
        updatingSwitch.isChecked = AppPrefs.isPlatformUpgradeEnabled()
        updatingSwitch.setOnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean ->
            val params = mapOf(Pair("enabled", isChecked.toString()))
            StatisticsHelper.getInstance().reportEvent2020("2010", params)
            AppPrefs.setPlatformUpgradeEnable(isChecked)
        }
        generalPrivacy.setOnClickListener { v: View ->
            val intent = Intent(this, PrivacySettingsActivity::class.java)
            intent.putExtra("rpkPackage", rpkPackage)
            intent.putExtra("rpkName", appName)
            intent.setAction(
                if (isQuickAppManagement()) ACTION_QUICK_APP_MANAGEMENT else ""
            )
            startActivity(intent)
        }
        // After a status 2 event, a tap resumes the download directly. Otherwise showUpdateDialog
        // decides, and it returns early unless updateAvailable is true and update is supported.
        tvActionUpdate.setOnClickListener { v: View ->
            if (updatePaused) {
                startUpdate()
            } else {
                showUpdateDialog(this)
            }
        }
        llAbout.setOnClickListener { v: View ->
            val intent = Intent(this, AboutQuickAppSettingsActivity::class.java)
            intent.putExtra("rpkPackage", rpkPackage)
            intent.putExtra("rpkName", appName)
            intent.setAction(
                if (isQuickAppManagement()) ACTION_QUICK_APP_MANAGEMENT else ""
            )
            startActivity(intent)
        }
        generalHelp.setOnClickListener { v: View -> startFeedback() }
    }

    /**
     * Gives every divider and arrow icon the dark or light drawable. toolbarDivider is null-safe
     * because initViewBindings may have found no toolbar_divider.
     */
    private fun applyDividerTheme(isDarkMode: Boolean) {
        val divider1 = findViewById<View>(R.id.divider_1)!!
        val divider2 = findViewById<View>(R.id.divider_2)!!
        val divider3 = findViewById<View>(R.id.divider_3)!!
        val divider4 = findViewById<View>(R.id.divider_4)!!
        val divider5 = findViewById<View>(R.id.divider_5)!!
        val divider6 = findViewById<View>(R.id.divider_6)!!
        val dividerMotionManager = findViewById<View>(R.id.divider_motion_manager)!!
        val ivGeneralManager = findViewById<ImageView>(R.id.iv_general_manager)!!
        val ivGeneralNotificationManager =
            findViewById<ImageView>(R.id.iv_general_notification_manager)!!
        val ivGeneralClean = findViewById<ImageView>(R.id.iv_general_clean)!!
        val ivGeneralPullManager = findViewById<ImageView>(R.id.iv_general_pull_manager)!!
        val ivGeneralMotion = findViewById<ImageView>(R.id.iv_general_motion)!!
        val ivGeneralYoung = findViewById<ImageView>(R.id.iv_general_young)!!
        val ivGeneralPrivacy = findViewById<ImageView>(R.id.iv_general_privacy)!!
        val ivGeneralAbout = findViewById<ImageView>(R.id.iv_general_about)!!
        val ivHelp = findViewById<ImageView>(R.id.iv_general_help)!!
        if (isDarkMode) {
            divider1.background =
                getResources().getDrawable(org.brivirel.runtime.R.drawable.shape_menubar_split_dark)
            divider2.background =
                getResources().getDrawable(org.brivirel.runtime.R.drawable.shape_menubar_split_dark)
            divider3.background =
                getResources().getDrawable(org.brivirel.runtime.R.drawable.shape_menubar_split_dark)
            divider4.background =
                getResources().getDrawable(org.brivirel.runtime.R.drawable.shape_menubar_split_dark)
            divider5.background =
                getResources().getDrawable(org.brivirel.runtime.R.drawable.shape_menubar_split_dark)
            divider6.background =
                getResources().getDrawable(org.brivirel.runtime.R.drawable.shape_menubar_split_dark)
            toolbarDivider?.background =
                getResources().getDrawable(org.brivirel.runtime.R.drawable.shape_menubar_split_dark)
            dividerMotionManager.background =
                getResources().getDrawable(org.brivirel.runtime.R.drawable.shape_menubar_split_dark)
            ivGeneralManager.setImageResource(R.drawable.setting_arrow_dark)
            ivGeneralNotificationManager.setImageResource(R.drawable.setting_arrow_dark)
            ivGeneralClean.setImageResource(R.drawable.setting_arrow_dark)
            ivGeneralPullManager.setImageResource(R.drawable.setting_arrow_dark)
            ivGeneralYoung.setImageResource(R.drawable.setting_arrow_dark)
            ivGeneralMotion.setImageResource(R.drawable.setting_arrow_dark)
            ivGeneralPrivacy.setImageResource(R.drawable.setting_arrow_dark)
            ivGeneralAbout.setImageResource(R.drawable.setting_arrow_dark)
            ivHelp.setImageResource(R.drawable.setting_arrow_dark)
        } else {
            divider1.background =
                getResources().getDrawable(org.brivirel.runtime.R.drawable.shape_menubar_split)
            divider2.background =
                getResources().getDrawable(org.brivirel.runtime.R.drawable.shape_menubar_split)
            divider3.background =
                getResources().getDrawable(org.brivirel.runtime.R.drawable.shape_menubar_split)
            divider4.background =
                getResources().getDrawable(org.brivirel.runtime.R.drawable.shape_menubar_split)
            divider5.background =
                getResources().getDrawable(org.brivirel.runtime.R.drawable.shape_menubar_split)
            divider6.background =
                getResources().getDrawable(org.brivirel.runtime.R.drawable.shape_menubar_split)
            toolbarDivider?.background =
                getResources().getDrawable(org.brivirel.runtime.R.drawable.shape_menubar_split)
            dividerMotionManager.background =
                getResources().getDrawable(org.brivirel.runtime.R.drawable.shape_menubar_split)
            ivGeneralManager.setImageResource(R.drawable.setting_arrow_normal)
            ivGeneralNotificationManager.setImageResource(R.drawable.setting_arrow_normal)
            ivGeneralClean.setImageResource(R.drawable.setting_arrow_normal)
            ivGeneralPullManager.setImageResource(R.drawable.setting_arrow_normal)
            ivGeneralYoung.setImageResource(R.drawable.setting_arrow_normal)
            ivGeneralMotion.setImageResource(R.drawable.setting_arrow_normal)
            ivGeneralPrivacy.setImageResource(R.drawable.setting_arrow_normal)
            ivGeneralAbout.setImageResource(R.drawable.setting_arrow_normal)
            ivHelp.setImageResource(R.drawable.setting_arrow_normal)
        }
    }

    /**
     * Shows the toolbar divider only once content has scrolled; for example, scrollY 0 gives GONE
     * and scrollY 1 gives VISIBLE.
     */
    private fun updateDividerVisibility(scrollY: Int) {
        if (toolbarDivider == null) {
            return
        }
        toolbarDivider!!.setVisibility(if (scrollY > 0) View.VISIBLE else View.GONE)
    }

    /**
     * Removing the listener stops the provider from calling onChange on this finished activity.
     * Dismissing a showing dialog closes its window along with the activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (installProvider != null) {
            installProvider!!.removeListener(installListener)
        }
        if (updateDialog != null) {
            if (updateDialog!!.isShowing()) {
                updateDialog!!.dismiss()
            }
        }
    }

    /**
     * Drops events once the activity is finishing or destroyed. Other events go to the UI
     * executor, because handleInstallStatus changes views.
     */
    private fun onChange(changeEvent: NearmePackageProvider.ChangeEvent) {
        "onChange: " + changeEvent.pkg + "--" + changeEvent
        if (isDestroyed || isFinishing) {
            LogUtility.w(tag, "onChange:destroy")
            return
        }
        Executors.ui().execute(Runnable { this.handleInstallStatus(changeEvent) })
    }

    /**
     * 检查安装状态
     */
    private fun checkUpdateStatus() {
        // The return of getStatus is ignored. The status reaches this class only as an event
        // through installListener, which obtainInstallProvider registered.
        if (isUpdateSupported()) {
            val nearmePackageProvider = obtainInstallProvider()
            nearmePackageProvider?.getStatus(this, RPK_PLATFORM_PACKAGE)
        }
        // After 300 ms, if update is supported and no status event has set updateAvailable, the
        // server is queried instead; a status that arrived first suppresses this request.
        Executors.scheduled().executeWithDelay(Runnable {
            if (updateAvailable == null && isUpdateSupported()) {
                requestVersionInfo()
            }
        }, 300)
    }

    /**
     * Reacts only to events for the platform package. Before the switch it makes the action
     * visible, gray and not paused, so each status starts from the same look.
     */
    private fun handleInstallStatus(changeEvent: NearmePackageProvider.ChangeEvent) {
        if (!TextUtils.equals(changeEvent.pkg, RPK_PLATFORM_PACKAGE)) {
            return
        }
        val tvActionUpdate = findViewById<TextView>(R.id.tv_general_version_action)!!
        tvActionUpdate.visibility = View.VISIBLE
        tvActionUpdate.setTextColor(getResources().getColor(R.color.color_0000008A))
        updatePaused = false
        // After the switch, the action is clickable only when updateAvailable is true, which
        // happens only for statuses 5 and 2.
        when (changeEvent.status) {
            // Marks an update as available and highlights the action. The version info is fetched
            // on an io thread so the dialog can be filled later.
            5 -> {
                updateAvailable = true
                tvActionUpdate.text = getString(R.string.general_version)

                tvActionUpdate.setTextColor(getResources().getColor(R.color.setting_delete_choose))
                Executors.io().execute { this.requestVersionInfo() }
            }

            // Shows the progress in the action text, so percent 42 becomes "42%" inside
            // general_downloading, and passes the event to the notification.
            1 -> {
                updateAvailable = false
                tvActionUpdate.text =
                    getString(R.string.general_downloading, changeEvent.percent.toString() + "%")
                UpdateNotificationUtil.updateProgress(
                    this,
                    notificationBuilder,
                    changeEvent,
                    notificationManager
                )
            }

            // Acts only once percent reaches 100 and no restart has been scheduled; at other
            // percentages the previous text stays. It pauses the package, then after 2000 ms
            // starts it again through a fresh provider lookup.
            8, 7 -> {
                updateAvailable = false
                if (changeEvent.percent.toInt() == 100 && !restartScheduled) {
                    tvActionUpdate.text =
                        getString(
                            R.string.general_downloading,
                            changeEvent.percent.toString() + "%"
                        )
                    restartScheduled = true
                    val nearmePackageProvider = obtainInstallProvider()
                    nearmePackageProvider!!.pause(
                        appContext,
                        changeEvent.pkg
                    )
                    UpdateNotificationUtil.notifyDownloaded(this)
                    Executors.ui().executeWithDelay(Runnable {
                        val nearmePackageProvider = obtainInstallProvider()
                        nearmePackageProvider!!.start(
                            appContext,
                            changeEvent.pkg,
                            "",
                            "",
                            ""
                        )
                    }, 2000)
                }
            }

            // Statuses 0 and 6 show the latest-version text.
            0, 6 -> {
                updateAvailable = false
                tvActionUpdate.text = getString(R.string.general_lastest)
            }

            // Status 4 cancels the update notification and hides the action.
            4 -> {
                updateAvailable = false
                UpdateNotificationUtil.cancelNotification(this, notificationManager)
                tvActionUpdate.visibility = View.INVISIBLE
            }

            // updatePaused makes the next tap call startUpdate instead of opening the dialog.
            2 -> {
                updateAvailable = true
                updatePaused = true
                tvActionUpdate.text = getString(R.string.general_update_pause)
                tvActionUpdate.setTextColor(getResources().getColor(R.color.setting_delete_choose))
            }

            else -> {
                updateAvailable = false
                tvActionUpdate.visibility = View.INVISIBLE
            }
        }
        // The !! holds because every branch of the switch assigns updateAvailable.
        tvActionUpdate.setClickable(updateAvailable!!)
    }

    /**
     * 更新内存中的数据
     */
    private fun requestVersionInfo(): VersionDto? {
        if (versionInfo != null) {
            LogUtility.w(tag, "data != null")
            return versionInfo
        }
        var versionCode: Int
        // The OS version comes from OplusBuild first. If that throws, BrandPBuildUtil supplies it
        // instead.
        try {
            versionCode = OplusBuild.getOplusOSVERSION()
        } catch (ignore: Throwable) {
            LogUtility.w(tag, "getOplusOSVERSION fail:" + ignore.message)
            versionCode = BrandPBuildUtil.getOSVERSION()
            "BrandPBuildUtil.getOSVERSION()=" + versionCode
        }
        "version=" + versionCode
        // The request carries the comma-joined ABI list and the OS version as a decimal string.
        val request = VersionRequest(getAbiList(), versionCode.toString())
        try {
            val result = RequestManager.getNetRequestEngine().request(null, request, null) as Response<VersionDto?>?
            if (result == null) {
                LogUtility.e(tag, "requestUpdateInfo result null")
                return null
            }
            // A null data field leaves the cache empty, so a later call sends the request again.
            versionInfo = result.data
            if (result.data == null) {
                // Shows the latest-version text only if no status event has decided
                // updateAvailable yet.
                if (updateAvailable == null) {
                    Executors.ui().execute(Runnable { this.showLatestVersion() })
                }
                return null
            }
            "requestUpdateInfo data:" + versionInfo!!.getPkgName() + "  " + versionInfo!!.getVerName()
            // Compares the server version code with the installed one; for example, 120 against
            // 110 gives true. An installed code of 0 from a failed lookup makes any positive
            // server code count as newer.
            val serverNewer =
                versionInfo!!.getVerCode().toInt() > getAppVersionCode(
                    this
                )
            // The UI post checks updateAvailable again, because a status event may have set it
            // while the request ran. Only a true result changes the action text.
            Executors.ui().execute(Runnable {
                if (updateAvailable == null) {
                    updateAvailable = serverNewer
                    if (serverNewer) {
                        this.showUpdateAvailable()
                    }
                }
            })
            return versionInfo
        } catch (e: Exception) {
            LogUtility.w(tag, "BaseDALException")
            e.printStackTrace()
        }
        return null
    }

    /**
     * 弹出更新对话框
     */
    private fun showUpdateDialog(context: Context) {
        // A null value means neither the status event nor the server query has decided yet, so the
        // dialog does not open.
        if (updateAvailable == null) {
            LogUtility.w(
                tag,
                "showUpdateDialog cancel:update=null"
            )
            return
        }
        if (!updateAvailable!! || !isUpdateSupported()) {
            LogUtility.w(
                tag,
                "showUpdateDialog cancel:update=" + updateAvailable + ",support=" + updateSupported
            )
            return
        }
        // Only one update dialog is kept open at a time.
        var oldDialog = updateDialog
        if (oldDialog != null && oldDialog.isShowing()) {
            oldDialog.dismiss()
        }
        val onClickListener =
            DialogInterface.OnClickListener { dialog, which ->
                when (which) {
                    DialogInterface.BUTTON_POSITIVE -> {
                        startUpdate()
                        dialog.dismiss()
                    }

                    DialogInterface.BUTTON_NEGATIVE -> dialog.dismiss()
                    else -> {}
                }
            }
        val builder = COUIAlertDialogBuilder(context)
        builder.setTitle(R.string.general_version_update)
        // Not cancelable, so only the download or cancel button closes the dialog.
        builder.setCancelable(false)
        // Download starts the update and then closes the dialog; cancel only closes it.
        builder.setPositiveButton(R.string.general_donload, onClickListener, true)
        builder.setNegativeButton(org.brivirel.runtime.R.string.menubar_dlg_cancel, onClickListener)
        builder.setView(R.layout.layout_update_content)
        oldDialog = builder.show()
        updateDialog = oldDialog
        // The dialog must be shown before its content is bound, because the content views exist
        // only after show().
        bindDialogContent(oldDialog)
    }

    /**
     * If versionInfo is missing, it fetches it on an io thread and binds again on the UI thread
     * when a result arrives. A null result leaves the dialog with its layout defaults.
     */
    private fun bindDialogContent(dialog: AlertDialog?) {
        if (versionInfo == null) {
            Executors.io().execute(Runnable {
                versionInfo = requestVersionInfo()
                if (versionInfo != null) {
                    Executors.ui().execute(Runnable { bindDialogContent(dialog) })
                }
            })
            return
        }
        // The image library is set up before setImageURI is called on the drawee view.
        if (FrescoUtils.isInited() == false) {
            FrescoUtils.initialize(this)
        }
        val ivUpdate = dialog!!.findViewById<View>(R.id.iv_update) as SimpleDraweeView
        val tvUpdateName = dialog.findViewById<View>(R.id.tv_update_name) as TextView
        val tvUpdateVersion = dialog.findViewById<View>(R.id.tv_update_version) as TextView
        val tvUpdateDes = dialog.findViewById<View>(R.id.tv_update_des) as TextView
        // Each field is filled only when the server value is non-empty; otherwise the layout's
        // default stays.
        if (!TextUtils.isEmpty(versionInfo!!.iconUrl)) {
            ivUpdate.setImageURI(versionInfo!!.iconUrl)
        }
        if (!TextUtils.isEmpty(versionInfo!!.appName)) {
            tvUpdateName.setText(versionInfo!!.appName)
        }
        if (!TextUtils.isEmpty(versionInfo!!.verName)) {
            // general_version_size is filled with the version name and the size text from
            // StorageCleanUtil.formatCache.
            tvUpdateVersion.setText(
                getString(R.string.general_version_size, *arrayOf(
                    versionInfo!!.verName,
                    formatStorageSize(versionInfo!!.size.toInt().toLong()),
                ),
                )
            )
        }
        if (!TextUtils.isEmpty(versionInfo!!.updateDesc)) {
            tvUpdateDes.setText(versionInfo!!.updateDesc)
        }
    }

    /**
     * Gives the same look as statuses 0 and 6, but is reached only from the server path.
     */
    private fun showLatestVersion() {
        val tvActionUpdate = findViewById<TextView>(R.id.tv_general_version_action)!!
        tvActionUpdate.visibility = View.VISIBLE
        tvActionUpdate.setTextColor(getResources().getColor(R.color.color_0000008A))
        tvActionUpdate.text = getString(R.string.general_lastest)
    }

    /**
     * Highlights the action as an available update; it is reached only from the server path when
     * the server version is newer.
     */
    private fun showUpdateAvailable() {
        val tvActionUpdate = findViewById<TextView>(R.id.tv_general_version_action)!!
        tvActionUpdate.text = getString(R.string.general_version)
        tvActionUpdate.setTextColor(getResources().getColor(R.color.setting_delete_choose))
    }

    /**
     * Caches the answer in updateSupported. Non-domestic flavors get false without a provider
     * lookup; otherwise the provider must exist and report support. Calling this can register
     * installListener as a side effect.
     */
    private fun isUpdateSupported(): Boolean {
        if (updateSupported != null) {
            return updateSupported!!
        }
        if (!FlavorDifference.isDomestic()) {
            updateSupported = false
            return false
        }
        val nearmePackageProvider = obtainInstallProvider()
        updateSupported =
            ((nearmePackageProvider != null) && nearmePackageProvider.support(this))
        "support=" + updateSupported
        return updateSupported!!
    }

    /**
     * The provider start runs on an io thread, while the notification is shown at once on the
     * calling thread. Its builder is kept so later status 1 events can update the progress.
     */
    fun startUpdate() {
        Executors.io().execute(Runnable {
            val nearmePackageProvider = obtainInstallProvider()
            nearmePackageProvider?.start(
                this,
                RPK_PLATFORM_PACKAGE,
                "",
                "",
                ""
            )
        })
        notificationBuilder = UpdateNotificationUtil.showNotification(this, notificationManager)
    }

    /**
     * Sets up FeedbackHelper before HelpDispatcher opens the page. Any exception is logged rather
     * than rethrown.
     */
    private fun startFeedback() {
        try {
            FeedbackHelper.Companion.setNetworkUserAgree(true)
            FeedbackHelper.Companion.setDataSavedCountry(0)
            FeedbackHelper.Companion.setId(DeviceUtils.buildDeviceInfo())
            FeedbackHelper.Companion.setThemeColor(
                COUIContextUtil.getAttrColor(
                    appContext,
                    com.support.appcompat.R.attr.couiColorPrimary
                )
            )
            FeedbackHelper.Companion.setAppFlag(rpkPackage)
            val accountProvider: AccountProvider? =
                ProviderManager.getDefault()
                    .getProvider<AccountProvider>("OPPOAccountProvider")
            // Without an account provider, the feedback page gets no token and no login callback.
            if (accountProvider != null) {
                val token: String? = accountProvider.getToken()
                FeedbackHelper.Companion.setAccountToken(token)
                // When the page reports code 1, login starts through LoginCallback2, which is
                // given the provider and this activity.
                FeedbackHelper.Companion.setH5Callback { code: Int, msg: String?, token1: String? ->
                    // 1: 反馈页面要求登录
                    if (code == 1) {
                        accountProvider.login(LoginCallback2(accountProvider, this))
                    }
                }
            } else {
                LogUtility.w(tag, "accountProvider is null")
            }
            // commonOrientationType is changed only on pan displays, before the feedback page
            // opens.
            if (FoldScreenUtil.getInstance().isPanDisplay()) {
                val feedbackHelper: FeedbackHelper = FeedbackHelper.Companion.getInstance(appContext)!!
                feedbackHelper.commonOrientationType = 3
            }
            HelpDispatcher.startFeedback(this)
        } catch (e: Exception) {
            LogUtility.e(tag, "Exception", e)
        }
    }

    /** LoginCallback2: a failed login from the feedback page leaves the token unchanged. */
    fun handleLoginFail() {
        LogUtility.w(tag, "feedback login failed")
    }

    /** 获取软件版本号 */
    fun getAppVersionCode(context: Context): Int {
        val localPackageManager = context.getPackageManager()
        try {
            val localPackageInfo = localPackageManager.getPackageInfo(context.packageName, 0)
            return if (localPackageInfo == null) 0 else localPackageInfo.versionCode
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return 0
    }

    /** 获取软件版本名 */
    fun getAppVersionName(context: Context): String {
        val localPackageManager = context.getPackageManager()
        try {
            val localPackageInfo = localPackageManager.getPackageInfo(context.packageName, 0)
            if (localPackageInfo != null) {
                return localPackageInfo.versionName ?: ""
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * For example, a device listing arm64-v8a and armeabi-v7a gives "arm64-v8a,armeabi-v7a".
     */
    fun getAbiList(): String {
        return Build.SUPPORTED_ABIS.joinToString(",")
    }

    /**
     * Formats a byte count for the dialog's version line.
     */
    fun formatStorageSize(storageSize: Long?): String {
        return StorageCleanUtil.formatCache(storageSize)
    }

    /**
     * Looks up the provider once and registers installListener only on success. A failed lookup
     * leaves the field null, so the next call tries again.
     */
    internal fun obtainInstallProvider(): NearmePackageProvider? {
        if (installProvider == null) {
            installProvider = ProviderManager.getDefault()
                .getProvider<NearmePackageProvider>("nearmePackageProvider")
            if (installProvider != null) {
                installProvider!!.addListener(installListener)
            }
        }
        return installProvider
    }

    /**
     * Runs from setupViews and again from every onResume, so the minors-mode state text updates
     * after a return from that page. setOnClickListener replaces the previous listener rather than
     * adding one.
     */
    private fun initViewBindings() {
        val generalYoungPrivacy = findViewById<LinearLayout>(R.id.ll_general_young)!!
        val divider4 = findViewById<View>(R.id.divider_4)!!
        scrollView = findViewById<ScrollView>(R.id.general_scroll)
        toolbarDivider = findViewById<View>(R.id.toolbar_divider)
        // The minors-mode row and divider_4 are shown or hidden together, based on
        // MinorsModeUtil.isSupported.
        if (MinorsModeUtil.isSupported(this)) {
            val youngEnableState = findViewById<TextView>(R.id.tv_general_young_state)!!
            if (MinorsModeUtil.isEnabled(this)) {
                youngEnableState.setText(getString(R.string.general_young_on))
            } else {
                youngEnableState.setText(getString(R.string.general_young_off))
            }
            generalYoungPrivacy.setVisibility(View.VISIBLE)
            divider4.setVisibility(View.VISIBLE)
        } else {
            divider4.setVisibility(View.GONE)
            generalYoungPrivacy.setVisibility(View.GONE)
        }
        generalYoungPrivacy.setOnClickListener { v: View -> openMinorsMode(v) }
    }

    /**
     * The intent is sent only to PACKAGE_MINORS_MODE, so the action is resolved only in that
     * package.
     */
    private fun openMinorsMode(view: View?) {
        val intent = Intent(ACTION_MINORS_MODE)
        intent.setPackage(PACKAGE_MINORS_MODE)
        startActivity(intent)
    }

    /**
     * Clamps the saved motion policy to 0..2 before choosing the text; for example, 5 becomes 2
     * (splash only) and -1 becomes 0 (not allowed).
     */
    override fun onResume() {
        super.onResume()
        initViewBindings()
        val stateText = findViewById<TextView>(R.id.tv_general_motion_state)!!
        val motionPolicy: Int =
            MMKVUtil.getInstance().getAdMotionPolicy().coerceIn(0, 2)
        val stateDesc: String
        when (motionPolicy) {
            1 -> stateDesc = getString(R.string.motion_manager_allow)
            2 -> stateDesc = getString(R.string.motion_manager_splash_only)
            else -> stateDesc = getString(R.string.motion_manager_not_allowed)
        }
        stateText.setText(stateDesc)
    }

    /**
     * RPK_PLATFORM_PACKAGE is the package that the status filter, getStatus and startUpdate all
     * use.
     */
    companion object {
        private const val RPK_PLATFORM_PACKAGE = "com.nearme.instant.platform"
        private const val PACKAGE_MINORS_MODE = "com.coloros.digitalwellbeing"
        private const val ACTION_MINORS_MODE = "com.android.action.ENTER_MINORS_MODE"
        private const val ACTION_QUICK_APP_MANAGEMENT =
            "com.nearme.instant.quickapp.management"
    }
}
