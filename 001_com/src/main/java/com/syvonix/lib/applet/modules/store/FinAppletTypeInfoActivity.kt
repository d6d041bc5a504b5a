package com.syvonix.lib.applet.modules.store

import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.client.FinAppClient
import com.syvonix.lib.applet.main.getFinAppInfo
import com.syvonix.lib.applet.modules.base.BaseActivity

/**
 * Tells why an applet can't start (startFinAppletTypeInfoActivity with an error), or shows a trial applet's info
 * with a button that starts it (startFinAppletTypeInfoActivity with its FinAppInfo).
 */
class FinAppletTypeInfoActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val info = intent.getFinAppInfo()
        val page = LinearLayout(this)
        page.orientation = LinearLayout.VERTICAL
        page.addView(TextView(this).apply { text = info?.appTitle ?: intent.getStringExtra("title"); textSize = 17f })
        page.addView(TextView(this).apply { text = info?.appDescription ?: intent.getStringExtra("message") })
        if (info != null) {
            page.addView(Button(this).apply {
                setText(R.string.fin_applet_confirm)
                setOnClickListener {
                    FinAppClient.appletApiManager.startTrialAppDirectly(this@FinAppletTypeInfoActivity, info,
                        intent.getBooleanExtra("isSingleTask", false), intent.getBooleanExtra("isSingleProcess", false))
                    finish()
                }
            })
        }
        setContentView(page)
    }
}
