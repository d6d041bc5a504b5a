/*
 * Shows the privacy settings screen, with one row that opens the privacy page in WebViewActivity
 * inside this app. The arrow icon is set once from the dark mode state while the view is built.
 */
package com.nearme.instant.platform.setting.ui

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import app.core.DarkModeUtil
import com.nearme.instant.platform.setting.R
import com.oppo.common.WebViewActivity
import org.brivirel.component.utils.TrustLaunchUtil
import java.util.Locale

class PrivacySettingsActivity : BaseSettingActivity() {
    private val Tag = "PrivacyActivity"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_privacy)
        initToolbarWithTitleRes(R.string.general_privacy)
        initView()
    }

    private fun initView() {
        val llGeneralManager = findViewById<LinearLayout>(R.id.ll_general_manager)!!
        applyArrowTheme(DarkModeUtil.isDarkMode())
        llGeneralManager.setOnClickListener {
            val intent = Intent(this, WebViewActivity::class.java);
            TrustLaunchUtil.markToken(intent);

            Locale.getDefault().getLanguage() == "zh"

            val extras = Bundle()
            extras.putString("url", "https://static.example/engine/h5/private.html");
            // The explicit component, this action and the app's own package keep the launch inside
            // this app. The page address travels in the url extra of the bundle.
            intent.action = "com.nearme.instant.common.Webview";
            intent.setPackage(packageName);
            intent.putExtras(extras);
            startActivity(intent);
        }


    }

    /**
     * Only the iv_privacy arrow is themed: dark mode picks setting_arrow_dark, otherwise
     * setting_arrow_normal.
     */
    private fun applyArrowTheme(isDark: Boolean) {
        val ivGeneralManager = findViewById<ImageView>(R.id.iv_privacy)!!
        if (isDark) {
            ivGeneralManager.setImageResource(R.drawable.setting_arrow_dark)
        } else {
            ivGeneralManager.setImageResource(R.drawable.setting_arrow_normal)
        }
    }
}
