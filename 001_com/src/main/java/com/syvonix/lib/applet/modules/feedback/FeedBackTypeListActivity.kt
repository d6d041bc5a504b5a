/*
 * Shows the sub types for one feedback category and forwards the chosen one to the submit screen.
 * onCreate sets the layout before initView runs. initView reads the category and app id from the
 * intent, picks the title, and fills the list through a MultiTypeAdapter that has a
 * FeedbackTypeAdapter registered for FeedbackSubType. Tapping a row starts the submit activity
 * with the app id, the category and the sub type name.
 */
package com.syvonix.lib.applet.modules.feedback

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.widget.adapter.MultiTypeAdapter
import com.syvonix.lib.applet.main.getAppId
import com.syvonix.lib.applet.main.startFeedBackSubmitActivity
import com.syvonix.lib.applet.modules.ext.StringUtils2 as StringUtils
import com.syvonix.lib.applet.page.view.NavigationBar

internal class FeedBackTypeListActivity : FeedBackBaseActivity() {

    private val adapter: MultiTypeAdapter = MultiTypeAdapter()

    lateinit var navigationBar: NavigationBar

    lateinit var rv_question_types: RecyclerView

    private fun initView() {
        navigationBar = findViewById(R.id.navigationBar)!!
        rv_question_types = findViewById(R.id.rv_question_types)!!

        // A missing extra becomes an empty string, which falls to the else branches below: the
        // complaint title and the product suggestion list.
        val questionType = intent.getStringExtra("QUESTION_TYPE") ?: ""
        val appId = intent.getAppId().let { StringUtils.nonNull(it) }

        when (questionType) {
            "dysfunction" -> {
                navigationBar.setTitle(getString(R.string.fin_applet_fdbk_abnormal_function))
            }
            "proSuggestion" -> {
                navigationBar.setTitle(getString(R.string.fin_applet_fdbk_product_suggestions))
            }
            else -> {
                navigationBar.setTitle(getString(R.string.fin_applet_fdbk_complaint_and_report))
            }
        }

        rv_question_types.layoutManager = LinearLayoutManager(this)
        // The click lambda captures appId and questionType from this call, so every row submits
        // with the values read when the screen was created.
        adapter.register(
            FeedbackSubType::class.java,
            FeedbackTypeAdapter(this) { questionTypeDetail ->
                startFeedBackSubmitActivity(
                    appId,
                    questionType,
                    questionTypeDetail.name
                )
            }
        )
        // Only "dysfunction" gets its own list; "proSuggestion", an empty string and any other
        // value all get productSuggestionTypes.
        adapter.setItems(
            if (questionType == "dysfunction") {
                dysfunctionTypes
            } else {
                productSuggestionTypes
            }
        )
        rv_question_types.adapter = adapter
    }

    internal companion object {

        /**
         * The order here is the order in which the rows are shown.
         */
        private val productSuggestionTypes: List<FeedbackSubType> = listOf(
            FeedbackSubType.PORNOGRAPHIC,
            FeedbackSubType.ERR_GUIDE,
            FeedbackSubType.HARASS,
            FeedbackSubType.FAKE,
            FeedbackSubType.SMEAR_CAMPAIGN,
            FeedbackSubType.INCONSISTEN_SVR,
            FeedbackSubType.ILLEGAL_CRIME,
            FeedbackSubType.TORT,
            FeedbackSubType.DISINFORMATION,
            FeedbackSubType.COLL_PRI_INFO,
            FeedbackSubType.REPORT_OTHER
        )

        private val dysfunctionTypes: List<FeedbackSubType> = listOf(
            FeedbackSubType.CANT_OPEN_APP,
            FeedbackSubType.APP_FALL_BACK,
            FeedbackSubType.APP_STUCK,
            FeedbackSubType.WB_SCREE,
            FeedbackSubType.CRASH,
            FeedbackSubType.SURFACE_MIS,
            FeedbackSubType.SURFACE_LOAD_SLOW,
            FeedbackSubType.OTHER
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set the layout before initView, whose findViewById calls would otherwise find nothing
        // and fail the non-null assertions.
        setContentView(R.layout.fin_applet_activity_feedback_type_list)
        initView()
    }

}
