/*
 * Presents a TeenageFragment inside a panel with the drag handle and toolbar hidden and a white
 * background. initView inflates an inner layout, schedules the child fragment into that layout's
 * panel_layout_container, and attaches the layout to the panel's content view.
 */
package com.platform.usercenter.sdk.verifysystembasic.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.garberex.appcompat.panel.COUIPanelFragment
import com.platform.usercenter.sdk.verifysystembasic.R

class TeenagePanelFragment : COUIPanelFragment() {
    companion object {
        const val KEY_URL = "KEY_URL"

        fun newFragment(url: String): TeenagePanelFragment {
            val bundle = Bundle()
            bundle.putString(KEY_URL, url)
            return TeenagePanelFragment().apply {
                arguments = bundle
            }
        }
    }

    @SuppressLint("InflateParams")
    override fun initView(mainView: View?) {
        super.initView(mainView)
        hideDragView()
        mainView?.setBackgroundColor(resources.getColor(R.color.verify_sys_bg_white))
        toolbar.visibility = View.GONE
        // A missing argument or key yields an empty URL.
        val url = arguments?.getString(KEY_URL) ?: ""

        // 加载XML布局
        val innerView = LayoutInflater.from(activity)
            .inflate(R.layout.verify_sys_fragment_teenage_main, null, false)
        // commit() only schedules the transaction, so the inner layout added below is attached
        // before the transaction runs.
        childFragmentManager.beginTransaction()
            .replace(R.id.panel_layout_container, TeenageFragment.newFragment(url))
            .commit()

        // 获取面板内容容器
        val containerView = contentView

        // 将内层布局添加到外层容器
        if (containerView is ViewGroup) {
            containerView.addView(innerView)
        }
    }
}
