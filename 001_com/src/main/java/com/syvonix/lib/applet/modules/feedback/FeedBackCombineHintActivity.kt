/*
 * Shows a static hint page that only sets its layout and titles the navigation bar with the
 * report-combine hint string. The submit screen opens it from its hint link.
 */
package com.syvonix.lib.applet.modules.feedback

import android.os.Bundle
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.page.view.NavigationBar

class FeedBackCombineHintActivity : FeedBackBaseActivity() {
    lateinit var navigationBar: NavigationBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fin_applet_activity_feedback_combine_hint)
        initView()
    }

    private fun initView() {
        navigationBar = findViewById(R.id.navigationBar)!!
        navigationBar.setTitle(getString(R.string.fin_applet_fdbk_report_combine_hint_title))
    }
}
