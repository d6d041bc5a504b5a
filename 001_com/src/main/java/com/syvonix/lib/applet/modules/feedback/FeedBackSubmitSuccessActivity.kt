/*
 * Shows the confirmation page after a submission, with the title and description chosen by
 * question type.
 */
package com.syvonix.lib.applet.modules.feedback

import android.os.Bundle
import android.widget.TextView
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.page.view.NavigationBar

class FeedBackSubmitSuccessActivity : FeedBackBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fin_applet_activity_feedback_submit_success)
        initView()
    }

    private fun initView() {
        val navigationBar: NavigationBar = findViewById<NavigationBar>(R.id.navigationBar)!!
        val tvSubmitSuccessTitle: TextView = findViewById<TextView>(R.id.tv_submit_success_title)!!
        val tvSubmitSuccessDesc: TextView = findViewById<TextView>(R.id.tv_submit_success_desc)!!
        navigationBar.setTitle(getString(R.string.fin_applet_more_menu_feedback_and_complaint))
        // Read under the same key as FeedBackSubmitActivity.QUESTION_TYPE; a missing extra becomes
        // empty and leads to the generic texts.
        val questionType = intent.getStringExtra("QUESTION_TYPE") ?: ""
        // Only complaints get complaint-specific wording; dysfunction, proSuggestion and any other
        // value share the submitted texts.
        if (questionType == "complaint") {
            tvSubmitSuccessTitle.setText(getString(R.string.fin_applet_fdbk_report_complaint_successful))
            tvSubmitSuccessDesc.setText(getString(R.string.fin_applet_fdbk_report_complaint_successful_detail))
        } else {
            tvSubmitSuccessTitle.setText(getString(R.string.fin_applet_fdbk_report_has_been_submitted))
            tvSubmitSuccessDesc.setText(getString(R.string.fin_applet_fdbk_report_has_been_submitted_detail))
        }
    }
}
