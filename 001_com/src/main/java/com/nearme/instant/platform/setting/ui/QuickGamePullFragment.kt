/*
 * Shows one switch backed by the userPullupGamePolicy value in MMKV storage, where 2 shows as off
 * and any other value as on. Switching on stores 1 at once. Switching off only opens a
 * confirmation dialog, and 2 is stored only if the positive button is chosen. Each stored change
 * is reported through StatisticsHelper together with the switch state.
 */
package com.nearme.instant.platform.setting.ui

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import app.core.BaseSettingFragment
import app.core.StatisticsHelper
import com.garberex.appcompat.couiswitch.COUISwitch
import com.nearme.instant.common.utils.LogUtility
import com.nearme.instant.platform.setting.R
import com.nearme.instant.runtime.COUICustomDialogBuilder
import org.brivirel.bridge.storage.MMKVUtil

/**
 * 快游戏pull管理页<br></br>
 * 包含：<br></br>
 * 全局Pull开关
 */
class QuickGamePullFragment : BaseSettingFragment() {
    var gameSwitch: COUISwitch? = null

    override fun getTitleRes(): Int {
        return R.string.quick_game
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_launch_game, container, false)
        initViews(view)
        return view
    }

    override fun onResume() {
        super.onResume()
    }

    private fun initViews(view: View) {
        gameSwitch = view.findViewById(R.id.game_global_switch)
        if (MMKVUtil.getInstance().userPullupGamePolicy == 2) {
            gameSwitch?.isChecked = false
        } else {
            gameSwitch?.isChecked = true
        }
        // The listener is attached after the initial state is set, so showing the stored value
        // triggers no write and no dialog.
        gameSwitch?.setOnCheckedChangeListener { buttonView, isChecked -> handleCheckedChange(this, buttonView, isChecked) }
    }

    fun showBlacklistDialog() {
        val context = context
        if (context != null) {
            val dialog = COUICustomDialogBuilder(getContext()!!).createAlertDialog(
               context.getString(org.brivirel.runtime.R.string.menubar_dlg_add_game_blacktitle),
               null,
               context.getString(org.brivirel.runtime.R.string.menubar_dlg_add_game_black_black),
               context.getString(org.brivirel.runtime.R.string.menubar_dlg_add_black_cancel),
               { di, which -> handleDialogAction(this, di, which) },
               false).show()

            // The button is colored after show(), because AlertDialog buttons exist only once the
            // dialog has been created.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(
               getContext()!!.resources.getColor(R.color.color_clean))
        }
    }

    fun reportSwitchState() {
        StatisticsHelper.getInstance().reportEvent2020(
           "2013", mapOf(Pair("enabled", gameSwitch?.isChecked.toString()))
        )
    }

    companion object {
        const val TAG: String = "QuickGamePullManageFragment"
        fun create(): QuickGamePullFragment {
            return QuickGamePullFragment()
        }
        private fun handleCheckedChange(fragment: QuickGamePullFragment, buttonView: CompoundButton?, isChecked: Boolean) {
            LogUtility.w(TAG, "checkState changed: $isChecked")
            if (!isChecked) {
                fragment.showBlacklistDialog()
            } else {
                MMKVUtil.getInstance().userPullupGamePolicy = 1
                // Setting a CompoundButton to the state it already has does not call the listener,
                // so this does not recurse.
                fragment.gameSwitch?.isChecked = true
                fragment.reportSwitchState()
            }
        }

        private fun handleDialogAction(fragment: QuickGamePullFragment, di: DialogInterface, which: Int) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                MMKVUtil.getInstance().userPullupGamePolicy = 2
                // The switch is already off from the user's tap, so this fires no listener. This
                // is the only place where the off value 2 is saved.
                fragment.gameSwitch?.isChecked = false
                fragment.reportSwitchState()
                di.dismiss()
            } else {
                // Cancelling turns the switch back on. That fires the change listener with true,
                // so handleCheckedChange also stores 1 and reports the state.
                fragment.gameSwitch?.isChecked = true
                di.dismiss()
            }
        }
    }
}
