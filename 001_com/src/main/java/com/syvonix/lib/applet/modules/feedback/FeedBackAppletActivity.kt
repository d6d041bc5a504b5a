/*
 * Shows the feedback entry screen: three tappable rows under a navigation bar titled for feedback
 * and complaint. initView binds the rows and gives each its own listener, which carries the applet
 * id from the launching intent and a 500 ms lockout. Tapping the function-error row or the report
 * row opens the type list screen with question type "dysfunction" or "complaint". The suggestion
 * row skips that list and opens the submit screen directly with "proSuggestion". Each listener
 * clears isClickable before it starts the next screen and posts a delayed task that restores it,
 * so repeated taps within the delay start only one screen.
 */
package com.syvonix.lib.applet.modules.feedback

import android.os.Bundle
import android.view.View
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.main.getAppId
import com.syvonix.lib.applet.main.startFeedBackSubmitActivity
import com.syvonix.lib.applet.main.startFeedBackTypeListActivity
import com.syvonix.lib.applet.modules.ext.nullToEmpty
import com.syvonix.lib.applet.page.view.NavigationBar

class FeedBackAppletActivity : FeedBackBaseActivity() {
    private lateinit var navigationBar: NavigationBar
    private lateinit var reportView: View
    private lateinit var functionErrorView: View
    private lateinit var suggestionView: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fin_applet_activity_feedback_applet)
        initView()
    }

    private fun initView() {
        navigationBar = findViewById(R.id.navigationBar)!!
        navigationBar.setTitle(getString(R.string.fin_applet_more_menu_feedback_and_complaint))
        functionErrorView = findViewById(R.id.ll_function_error)!!
        suggestionView = findViewById(R.id.ll_suggestion)!!
        reportView = findViewById(R.id.ll_report)!!
        // nullToEmpty turns a missing applet id into a String, so it fits the non-null appId
        // parameter that all three listeners take.
        val appId = intent.getAppId().nullToEmpty()
        functionErrorView.setOnClickListener(
            FunctionErrorClickListener(functionErrorView, 500L, this, appId)
        )
        suggestionView.setOnClickListener(
            SuggestionClickListener(suggestionView, 500L, this, appId)
        )
        reportView.setOnClickListener(ReportClickListener(reportView, 500L, this, appId))
    }

    // 点击后在 delayMillis 内禁用，防止重复点击
    class FunctionErrorClickListener(
        private val clickableView: View,
        private val delayMillis: Long,
        private val activity: FeedBackAppletActivity,
        private val appId: String
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            clickableView.isClickable = false
            val questionType = "dysfunction"
            activity.startFeedBackTypeListActivity(appId, questionType)
            // The re-enable task is posted on the view itself, so it runs on the UI thread after
            // delayMillis; until then taps on the row are ignored.
            clickableView.postDelayed({ clickableView.isClickable = true }, delayMillis)
        }
    }

    // 点击后在 delayMillis 内禁用，防止重复点击
    class SuggestionClickListener(
        private val clickableView: View,
        private val delayMillis: Long,
        private val activity: FeedBackAppletActivity,
        private val appId: String
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            clickableView.isClickable = false
            val questionType = "proSuggestion"
            // Suggestions have no subtype, so this goes straight to the submit screen, which skips
            // the subtype lookup when the type is proSuggestion.
            activity.startFeedBackSubmitActivity(appId, questionType)
            clickableView.postDelayed({ clickableView.isClickable = true }, delayMillis)
        }
    }

    // 点击后在 delayMillis 内禁用，防止重复点击
    class ReportClickListener(
        private val clickableView: View,
        private val delayMillis: Long,
        private val activity: FeedBackAppletActivity,
        private val appId: String
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            clickableView.isClickable = false
            val questionType = "complaint"
            activity.startFeedBackTypeListActivity(appId, questionType)
            clickableView.postDelayed({ clickableView.isClickable = true }, delayMillis)
        }
    }
}
