/*
 * Shows the history entries from the last thirty days in a list and reloads them each time the
 * page resumes. onCreateView inflates the layout and attaches a PullPolicyAdapter. onResume queues
 * loadRecentRecords on the io executor, which queries the "history" provider, filters the results
 * and posts them to the ui executor. There records is replaced and pushed into the adapter. If the
 * adapter is still null when that post runs, refreshAdapterOnUi drops the data.
 */
package com.nearme.instant.platform.setting.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.BaseSettingFragment
import app.core.HistoryProvider
import app.core.PullPolicyAdapter
import app.core.QuickAppHistoryItem
import com.nearme.instant.common.utils.LogUtility
import com.nearme.instant.platform.setting.R
import org.brivirel.common.executors.Executors
import org.brivirel.runtime.ProviderManager

/**
 * 快应用pull管理页
 */
class QuickAppPullFragment : BaseSettingFragment() {
    @JvmField
    var recyclerView: RecyclerView? = null
    @JvmField
    var adapter: PullPolicyAdapter? = null

    // 三十天内的历史记录
    @JvmField
    var records: ArrayList<QuickAppHistoryItem> = ArrayList()

    override fun getTitleRes(): Int {
        return R.string.quick_app
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_launch_app, container, false)
        initViews(view)
        return view
    }


    override fun onResume() {
        super.onResume()
        LogUtility.w(TAG, "onResume")
        reloadData()
    }

    fun reloadData() {
        Executors.io().execute { refreshInBackground(this@QuickAppPullFragment) }
    }

    fun initViews(view: View) {
        LogUtility.w(TAG, "initViews")
        recyclerView = view.findViewById(R.id.recycler_view)
        recyclerView?.apply {
            layoutManager = LinearLayoutManager(view.context)
        }
        // context!! throws if the fragment is detached. This runs from onCreateView, when a
        // context is present.
        adapter = PullPolicyAdapter(context!!)
        recyclerView?.adapter = adapter
    }

    /**
     * Runs on the io thread. The cast to HistoryProvider throws if the provider is absent or of
     * another type.
     */
    private fun loadRecentRecords() {
        val provider = ProviderManager.getDefault().getProvider(
            "history"
        ) as HistoryProvider
        // A new list is built on the io thread on every reload and handed over on the main thread.
        // The adapter receives that instance.
        val fresh = ArrayList<QuickAppHistoryItem>()
        for (item in provider.queryRecentInfos(0, Int.MAX_VALUE)) {
            // Keeps an item only if it was last used less than THIRTY_DAYS_MILLIS ago and its type
            // is 1. An item last used 10 days ago (864,000,000 ms) stays, while one last used 31
            // days ago (2,678,400,000 ms) is dropped.
            if (System.currentTimeMillis() - item.getLastUsedTime() < THIRTY_DAYS_MILLIS &&
                item.getType() == 1
            ) {
                fresh.add(item)
            }
        }
        Executors.ui().execute {
            records = fresh
            refreshAdapterOnUi(this@QuickAppPullFragment)
        }
    }

    companion object {
        const val TAG: String = "QuickAppPullManageFragment"
        /**
         * 30 days times 86,400,000 ms per day.
         */
        const val THIRTY_DAYS_MILLIS = 2592000000L

        fun create(): QuickAppPullFragment {
            return QuickAppPullFragment()
        }

        private fun refreshInBackground(fragment: QuickAppPullFragment) {
            fragment.loadRecentRecords()
        }

        /**
         * Runs on the ui thread. Both views are nullable, so a fragment without created views
         * ignores the update.
         */
        private fun refreshAdapterOnUi(fragment: QuickAppPullFragment) {
            fragment.adapter?.updateData(fragment.records)
            fragment.recyclerView?.invalidate()
        }
    }
}
