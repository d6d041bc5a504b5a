package org.brivirel.dispatch.activity

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import app.core.AppPrefs
import app.core.QuickAppServiceState
import com.nearme.instant.common.utils.LogUtility
import org.brivirel.launch.RuntimeLauncher
import org.brivirel.platform.R
import org.brivirel.statistics.RuntimeStatisticsManager

/**
 * Asks the user to lift the freeze of the quick-app service: on agree the freeze ends and the held
 * launch goes on through its client; on cancel it is dropped.
 */
class FreezeAlertActivity : Activity() {
    private var answered = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        RuntimeStatisticsManager.getDefault().recordUnFreezeDialogShow()
        AlertDialog.Builder(this)
            .setTitle(R.string.unfreeze_title)
            .setMessage(R.string.unfreeze_message)
            .setPositiveButton(R.string.unfreeze_agree) { _, _ -> answer(true) }
            .setNegativeButton(R.string.unfreeze_cancle) { _, _ -> answer(false) }
            .setOnCancelListener { answer(false) }
            .show()
    }

    private fun answer(agreed: Boolean) {
        if (answered) {
            return
        }
        answered = true
        if (agreed) {
            RuntimeStatisticsManager.getDefault().recordUnFreezeDialogAgree()
            AppPrefs.SharedPrefsHelper.getSharedPrefs(this).edit()
                .putBoolean(QuickAppServiceState.KEY_FROZEN, false).apply()
            // The held launch goes on past the interceptors, as PreLaunchInterceptor hands one on.
            intent.getParcelableExtra<Intent>(EXTRA_LAUNCH_INTENT)?.let { RuntimeLauncher.dispatch(this, it, false) }
        } else {
            RuntimeStatisticsManager.getDefault().recordUnFreezeDialogCancle()
        }
        finish()
    }

    companion object n {
        private const val TAG = "FreezeAlertActivity"
        const val EXTRA_LAUNCH_INTENT = "EXTRA_FREEZE_LAUNCH_INTENT"

        /** Tells the user that the launch was refused (game: a game the user forbade). */
        @JvmName("m")
        fun showSnackbar(context: Context, game: Boolean) {
            LogUtility.w(TAG, "launch refused, game: $game")
            Toast.makeText(context, com.nearme.instant.platform.R.string.set_forbidden, Toast.LENGTH_SHORT).show()
        }

        fun startFreezeAlert(context: Context?, pkg: String?, callingPkg: String, launchIntent: Intent?) {
            context ?: return
            LogUtility.w(TAG, "frozen: ask before $callingPkg opens $pkg")
            val intent = Intent(context, FreezeAlertActivity::class.java)
                .putExtra(EXTRA_LAUNCH_INTENT, launchIntent)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
