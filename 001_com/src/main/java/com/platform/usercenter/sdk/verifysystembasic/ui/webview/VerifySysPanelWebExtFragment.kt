/*
 * Panel content that hosts the verification web page inside the bottom sheet. It hides the drag
 * view and button bar, then creates a VerifySysBasicWebExtFragment from its own arguments with the
 * panel flag set. That fragment becomes the first entry on this panel's child back stack, and back
 * key releases on the dialog are forwarded to its checkWebBack.
 */
package com.platform.usercenter.sdk.verifysystembasic.ui.webview

import android.content.DialogInterface
import android.view.KeyEvent
import android.view.View
import com.garberex.appcompat.panel.COUIPanelFragment
import com.platform.usercenter.sdk.verifysystembasic.R
import com.platform.usercenter.tools.log.UCLogUtil

class VerifySysPanelWebExtFragment : COUIPanelFragment() {
    override fun initView(view: View?) {
        super.initView(view)
        draggableLinearLayout.setBackgroundColor(resources.getColor(R.color.ac_panel_global_bg))
        draggableLinearLayout.dragView.visibility = View.GONE
        draggableLinearLayout.btnBarLayout.visibility = View.GONE
        val fragment = VerifySysBasicWebExtFragment()
        val bundleData = requireArguments()
        // The argument bundle is changed in place and handed to the child; the panel flag makes
        // the child push and pop on this fragment's child manager.
        bundleData.putBoolean(VerifySysWebExtActivity.KEY_PANEL, true)
        fragment.arguments = bundleData
        // Only ACTION_UP acts, so one back press calls checkWebBack once; returning false leaves
        // the event unconsumed.
        setDialogOnKeyListener(DialogInterface.OnKeyListener { dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event != null) {
                if (event.action == KeyEvent.ACTION_UP) {
                    fragment.checkWebBack()
                }
            }
            false
        })
        val fragmentTransaction = childFragmentManager.beginTransaction()
        try {
            // Adding to the back stack makes this first page count as one entry, so the child's
            // backStack finishes the activity when this page is the only one.
            fragmentTransaction.replace(contentResId, fragment)
                .addToBackStack(null)
            fragmentTransaction.commitAllowingStateLoss()
        } catch (e: Exception) {
            UCLogUtil.e(TAG, e.message)
        }
    }
}
