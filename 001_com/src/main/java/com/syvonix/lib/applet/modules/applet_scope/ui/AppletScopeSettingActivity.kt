package com.syvonix.lib.applet.modules.applet_scope.ui

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import com.syvonix.lib.applet.main.getAppId
import com.syvonix.lib.applet.main.getAppTitle
import com.syvonix.lib.applet.modules.applet_scope.AppletScopeManager
import com.syvonix.lib.applet.modules.applet_scope.bean.AppletScopeBean
import com.syvonix.lib.applet.modules.base.BaseActivity

/**
 * One applet's scope settings (startAppletScopeSettingActivity, the openSetting API): a switch for each scope the
 * user has answered; turning one stores the new answer.
 */
class AppletScopeSettingActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val scopeManager = AppletScopeManager(this, intent.getAppId().orEmpty())
        val page = LinearLayout(this)
        page.orientation = LinearLayout.VERTICAL
        page.addView(TextView(this).apply { text = intent.getAppTitle(); textSize = 17f })
        for (scopeBean in scopeManager.getAppletScopeList(false)) {
            page.addView(Switch(this).apply {
                text = scopeBean.scope
                isChecked = scopeBean.isAllow
                setOnCheckedChangeListener { _, checked ->
                    scopeBean.status = when {
                        !checked -> AppletScopeBean.Status.DISALLOW
                        scopeBean.isLocationScope -> AppletScopeBean.Status.ALLOW_WHEN_USING
                        else -> AppletScopeBean.Status.ALLOW
                    }
                    scopeManager.updateAppletScope(scopeBean)
                }
            })
        }
        setContentView(page)
    }
}
