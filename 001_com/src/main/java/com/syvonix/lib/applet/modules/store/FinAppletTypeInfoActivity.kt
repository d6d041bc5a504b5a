package com.syvonix.lib.applet.modules.store

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import com.syvonix.lib.applet.modules.base.BaseActivity

/** Tells why an applet of a trial, review or other non-release type can't start (startFinAppletTypeInfoActivity). */
class FinAppletTypeInfoActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val page = LinearLayout(this)
        page.orientation = LinearLayout.VERTICAL
        page.addView(TextView(this).apply { text = intent.getStringExtra("title"); textSize = 17f })
        page.addView(TextView(this).apply { text = intent.getStringExtra("message") })
        setContentView(page)
    }
}
