package com.nearme.instant.platform.setting.ui

import android.os.Bundle
import com.nearme.instant.platform.setting.R

/**
 * The quick app management screen of GeneralSettingsActivity: it shows DeleteQuickAppFragment,
 * whose host must answer onFinish, and closes when the fragment is done.
 */
class QuickAppManageActivity : BaseSettingActivity(), DeleteQuickAppFragment.OnFragmentInteractionListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_quickapp_manager)
        if (savedInstanceState == null) {
            val fragment = DeleteQuickAppFragment()
            fragment.arguments = Bundle().apply { putBoolean(SYSTEM_SCENE, isQuickAppManagement()) }
            supportFragmentManager.beginTransaction().add(R.id.fragment_container, fragment).commit()
        }
    }

    override fun onFinish() {
        finish()
    }
}
