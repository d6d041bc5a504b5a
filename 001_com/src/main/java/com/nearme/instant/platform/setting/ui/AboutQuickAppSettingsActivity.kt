/*
 * Builds the general about settings screen. It shows this app's version, a filing-number row and a
 * row that opens AboutQuickAppActivity. initView runs once from onCreate after the layout is set,
 * because every lookup uses findViewById with !!. applyArrowTheme colors the divider, arrows and
 * number text for dark or light mode. Outside the domestic flavor, the filing row and its divider
 * are hidden.
 */
package com.nearme.instant.platform.setting.ui

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.core.DarkModeUtil
import com.nearme.instant.platform.setting.R
import com.nearme.instant.runtime.FlavorDifference

class AboutQuickAppSettingsActivity : BaseSettingActivity() {
    private val Tag = "AboutQuickAppSettingsActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about_quick_app_settings)
        initToolbarWithTitleRes(R.string.general_about)
        initView()
    }

    private fun initView() {
        val llAboutQuickApp = findViewById<LinearLayout>(R.id.ll_about_quickapp)!!
        val llAboutNumber = findViewById<LinearLayout>(R.id.ll_about_number)!!
        val tvAboutNumber = findViewById<TextView>(R.id.tv_about_number)!!
        // The version is formatted into general_version_quickapp, so a failed package lookup
        // leaves an empty version in the sentence.
        findViewById<TextView>(R.id.tv_about_quickapp_version)!!.text =
            getString(R.string.general_version_quickapp, getAppVersion(this))
        tvAboutNumber.text = getString(R.string.icp_text)
        // This runs before the flavor check, so the divider gets its drawable even when it is
        // hidden right after.
        applyArrowTheme(DarkModeUtil.isDarkMode())
        if (!FlavorDifference.isDomestic()) {
            llAboutNumber.visibility = View.GONE
            val dividerAboutQuickApp = findViewById<View>(R.id.divider_about_quickapp)!!
            dividerAboutQuickApp.visibility = View.GONE
        }
        llAboutQuickApp.setOnClickListener {
            val intent = Intent(this, AboutQuickAppActivity::class.java)
            // Forwards rpkPackage and appName, which this class does not declare itself, as extras
            // named rpkPackage and rpkName.
            intent.putExtra("rpkPackage", rpkPackage)
            intent.putExtra("rpkName", appName)
            startActivity(intent)
        }
        llAboutNumber.setOnClickListener {
            // Opens the filing lookup page in whatever app handles ACTION_VIEW for the URL; if no
            // app handles it, the tap does nothing.
            val intent = Intent(Intent.ACTION_VIEW)
            val content_url = Uri.parse("https://beian.miit.gov.cn/#/Integrated/index")
            intent.data = content_url
            try {
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Each branch sets the same four views, so dark and light styling never mix. The divider
     * drawable comes from the runtime library's resources, while the arrows and colors come from
     * this module.
     */
    fun applyArrowTheme(isDark: Boolean) {
        val dividerAboutQuickApp = findViewById<View>(R.id.divider_about_quickapp)!!
        val ivAboutQuickApp = findViewById<ImageView>(R.id.iv_about_quickapp)!!
        val ivAboutNumber = findViewById<ImageView>(R.id.iv_about_number)!!
        val tvAboutNumber = findViewById<TextView>(R.id.tv_about_number)!!
        if (isDark) {
            dividerAboutQuickApp.setBackground(
                this.getResources().getDrawable(org.brivirel.runtime.R.drawable.shape_menubar_split_dark)
            )
            ivAboutQuickApp.setImageResource(R.drawable.setting_arrow_dark)
            ivAboutNumber.setImageResource(R.drawable.setting_arrow_dark)
            tvAboutNumber.setTextColor(resources.getColor(R.color.color_66FFFFFF))
        } else {
            dividerAboutQuickApp.setBackground(
                this.getResources().getDrawable(org.brivirel.runtime.R.drawable.shape_menubar_split)
            )
            ivAboutQuickApp.setImageResource(R.drawable.setting_arrow_normal)
            ivAboutNumber.setImageResource(R.drawable.setting_arrow_normal)
            tvAboutNumber.setTextColor(resources.getColor(R.color.color_66000000))
        }
    }

    /**
     * Reads versionName for this app's own package with no flags. NameNotFoundException is
     * printed, and the method then returns an empty string.
     */
    fun getAppVersion(context: Context): String {
        try {
            val packageInfo =
                context.packageManager.getPackageInfo(context.packageName, 0)
            if (packageInfo != null) {
                return packageInfo.versionName!!
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return ""
    }
}
