/*
 * Shows the about screen for the quick app service. It picks the domestic or overseas service text
 * and wires a close button that looks up "UtilsProvider" in the provider registry and calls freeze
 * with this activity. The button is hidden when QuickAppServiceState says it should be.
 */
package com.nearme.instant.platform.setting.ui

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.core.QuickAppServiceState
import com.nearme.instant.platform.setting.R
import com.nearme.instant.runtime.FlavorDifference
import org.brivirel.bridge.UtilsProvider
import org.brivirel.runtime.ProviderManager

class AboutQuickAppActivity : BaseSettingActivity() {
    private val Tag = "AboutQuickAppActivity"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about_quick_app)
        // The title is a single space and its view is then hidden, so the toolbar shows no title
        // text.
        initToolbarWithTitle(" ")
        toolbar.titleView.visibility =View.GONE
        initView()

    }

    fun initView() {
        findViewById<TextView>(R.id.tv_quickapp_service_content)!!.setText(if (FlavorDifference.isDomestic()) R.string.quickapp_service_content else R.string.quickapp_service_content_oversea)
        val tv_quickapp_service_close = findViewById<View>(R.id.tv_quickapp_service_close)!!
        tv_quickapp_service_close.setOnClickListener {
            freezeProvider(this)
        }
        if (QuickAppServiceState.shouldHideCloseButton()) {
            findViewById<View>(R.id.tv_quickapp_service_close)!!.visibility = View.GONE;
        }
    }

    /**
     * The cast expects the registry to return a UtilsProvider under this name; any other type
     * throws ClassCastException.
     */
    fun freezeProvider(context: Context?) {
        (ProviderManager.getDefault()
            .getProvider("UtilsProvider") as UtilsProvider).freeze(context)
    }
}
