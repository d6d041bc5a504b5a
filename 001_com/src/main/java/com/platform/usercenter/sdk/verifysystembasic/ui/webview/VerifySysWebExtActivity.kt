/*
 * Activity that starts the verification web flow. With the panel flag in its intent, it shows a
 * non-cancelable, non-draggable bottom sheet whose content is the panel fragment; otherwise, on
 * first creation, it places VerifySysBasicWebExtFragment in fragment_container_view using the
 * intent extras as arguments. It also routes all resources through DisplayUtils, forwards activity
 * results to added fragments, including those inside a NavHostFragment, and finishes when the UI
 * mode changes.
 */
package com.platform.usercenter.sdk.verifysystembasic.ui.webview

import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import com.garberex.appcompat.panel.COUIBottomSheetDialogFragment
import com.garberex.appcompat.theme.COUIThemeOverlay
import com.heytap.webpro.core.WebProActivity
import com.platform.usercenter.sdk.verifysystembasic.R
import com.platform.usercenter.sdk.verifysystembasic.utils.DisplayUtils
import com.platform.usercenter.tools.log.UCLogUtil

class VerifySysWebExtActivity : WebProActivity() {

    /**
     * These keys serve both as intent extra names and as fragment argument names, so intent extras
     * can be passed straight through as fragment arguments.
     */
    companion object {
        const val KEY_WEB_URL = "key_web_url"
        const val KEY_OPEN_SDK = "key_open_sdk"
        const val KEY_BRAND = "key_brand"
        const val KEY_PANEL = "key_is_panel"
    }

    /**
     * The last seen uiMode, recorded at the end of onCreate and compared in
     * onConfigurationChanged.
     */
    private var mUiMode = 0

    /**
     * Replaces the container's content and adds it to the back stack; failures are only printed.
     */
    private fun showNewFragment(activity: FragmentActivity?, newf: Fragment?, id: Int,
                                args: Bundle?, anim: Boolean) {
        if (newf != null) {
            if (args != null) {
                newf.arguments = args
            }
            val transaction = activity?.supportFragmentManager!!.beginTransaction()
            try {
                if (anim) {
                    transaction.setCustomAnimations(0,
                            R.anim.verify_sys_slide_in_left,
                            0,
                            R.anim.verify_sys_slide_out_right)
                }
                transaction.replace(id, newf)
                        .addToBackStack(null)
                transaction.commitAllowingStateLoss()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Every resource lookup in this activity, including the uiMode read in onCreate, goes through
     * DisplayUtils.getFontNoScaleResource.
     */
    override fun getResources(): Resources? {
        return DisplayUtils.getFontNoScaleResource(this, super.getResources())
    }

    /**
     * Fragments that are not added are skipped; for a NavHostFragment, its child fragments receive
     * the result instead of the host.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        for (fragment in supportFragmentManager.fragments) {
            if (!fragment.isAdded) {
                UCLogUtil.e(TAG, "not is Add")
                continue
            }

            if (fragment is NavHostFragment) {
                for (addFragment in fragment.childFragmentManager.fragments) {
                    addFragment.onActivityResult(requestCode, resultCode, data)
                }
            } else {
                fragment.onActivityResult(requestCode, resultCode, data)
            }

        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val newUiMode = newConfig.uiMode
        // Any uiMode change, such as switching night mode, finishes the activity instead of
        // redrawing it.
        if (newUiMode != mUiMode) {
            mUiMode = newUiMode
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        COUIThemeOverlay.getInstance().applyThemeOverlays(this)
        setContentView(R.layout.verify_sys_activity_layout_webview)
        // Panel path: a transparent window background, with the dialog neither cancelable nor
        // draggable, so it is left only through the page's back handling. The panel height is
        // applied after show.
        if (intent.getBooleanExtra(KEY_PANEL, false)) {
            window.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.transparent))
            val fragment = VerifySysPanelWebExtFragment()
            val panelFragment = COUIBottomSheetDialogFragment()
            panelFragment.isCancelable = false
            panelFragment.setDraggable(false)
            panelFragment.mainPanelFragment = fragment
            fragment.arguments = intent.extras
            panelFragment.show(supportFragmentManager, TAG)
            DisplayUtils.setPanelHeight(this, panelFragment)
        } else {
            setContentView(R.layout.verify_sys_activity_layout_webview)
            // Runs only on first creation; with no extras, no fragment is shown.
            if (savedInstanceState == null) {
                val intent: Intent? = intent
                if (null != intent) {
                    val bundle: Bundle? = intent.extras
                    if (null != bundle) {
                        showNewFragment(
                            this,
                            VerifySysBasicWebExtFragment(),
                            R.id.fragment_container_view,
                            bundle,
                            true
                        )
                    }
                }
            }
        }
        // Records the starting uiMode for later comparison.
        mUiMode = resources?.configuration?.uiMode!!
    }

}
