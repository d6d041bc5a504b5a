/*
 * Shows a three-row popup for choosing the wake-up policy, either for all apps when no history
 * item is given or for one package. The stored policy is read and written through MMKVUtil and is
 * 1, 2 or 3 for the allow, confirm and blacklist rows. init replaces any other stored value with 1
 * and saves it. Choosing allow or confirm stores the value, reports it and notifies the listener
 * at once. Blacklist first opens a confirmation dialog, which does those steps only on its
 * positive button.
 */
package app.core

import android.content.Context
import android.content.DialogInterface
import android.widget.Toast
import com.garberex.appcompat.poplist.COUIPopupListWindow
import com.garberex.appcompat.poplist.PopupListItem
import com.nearme.instant.platform.setting.R
import com.nearme.instant.runtime.COUICustomDialogBuilder
import org.brivirel.bridge.storage.MMKVUtil

/**
 * 唤醒策略 的 弹框
 */
class PolicyPopupMenu(
    context: Context,
    info: QuickAppHistoryItem?,

) : COUIPopupListWindow(context) {

    var mContext: Context = context
    /**
     * Stays empty in global scope, where the per-package storage calls are not made.
     */
    var packageName: String = ""
    var appName: String = ""
    /**
     * Set only in init. isPolicyChanged reads storage instead, so this field can lag behind later
     * clicks.
     */
    var policy: Int = 0
    /**
     *  0 全局
     *  1 非全局
     */
    var scope: Int = 0
    /**
     * Row labels in position order: 0 allow, 1 confirm, 2 blacklist. buildItems makes one item per
     * label.
     */
    var itemLabels: Array<String>
    var listener: PolicyChangeListener? = null

    init {
        packageName = info?.getPackageName() ?: ""
        appName = info?.getName() ?: ""
        // A null info selects global scope.
        scope = if (info == null) {
            0
        } else {
            1
        }
        policy = if (scope == 0) {
            MMKVUtil.getInstance().getUserPullupGlobalPolicy()
        } else {
            MMKVUtil.getInstance().getUserPullUpPolicy(packageName)
        }
        // Example: a stored 0 or 4 is outside 1..3, so it becomes 1 (allow) and is written back
        // before the list is built.
        if (isPolicyUnset(policy)) {
            policy = 1
            if (scope == 0) {
                MMKVUtil.getInstance().setUserPullupGlobalPolicy(policy)
            } else {
                MMKVUtil.getInstance().setUserPullUpPolicy(packageName, policy)
            }
        }

        itemLabels = arrayOf(
            mContext.getString(R.string.pull_up_allow),
            mContext.getString(R.string.pull_up_user_confirm),
            mContext.getString(R.string.pull_up_blacklist)
        )
        // policyToPosition maps the stored 1..3 to rows 0..2, so the current policy shows as
        // checked.
        setItemList(buildItems(policyToPosition(policy)))
        setDismissTouchOutside(true)

        setOnItemClickListener { parent, view, position, id ->
            if (!isPolicyChanged(position, scope == 0)) {
                dismiss()
                return@setOnItemClickListener
            }
            if (scope == 0) {  //全局
                when (position) {
                    ITEM_ALLOW -> {
                        MMKVUtil.getInstance().setUserPullupGlobalPolicy(1)
                        reportGlobalPolicy(1)
                        listener?.onPolicyChanged(1)
                    }
                    ITEM_CONFIRM -> {
                        MMKVUtil.getInstance().setUserPullupGlobalPolicy(2)
                        reportGlobalPolicy(2)
                        listener?.onPolicyChanged(2)
                    }
                    // Blacklist is not stored here; showBlockDialog stores it only if the user
                    // confirms.
                    2 -> {
                        showBlockDialog(packageName, appName)
                    }
                }
            } else {
                when (position) {
                    ITEM_ALLOW -> {
                        MMKVUtil.getInstance().setUserPullUpPolicy(packageName, 1)
                        reportPolicy(1)
                        listener?.onPolicyChanged(1)
                    }
                    ITEM_CONFIRM -> {
                        MMKVUtil.getInstance().setUserPullUpPolicy(packageName, 2)
                        reportPolicy(2)
                        listener?.onPolicyChanged(2)
                    }
                    2 -> {
                        showBlockDialog(packageName, appName)
                    }
                }
            }

            // The tapped row is marked checked here for every position, including 2 while its
            // dialog is still open.
            setItemList(buildItems(position))
            parent.invalidate()
            dismiss()
        }

    }

    /**
     * Sends event 2011 with only an "enabled" value, and no package or app name.
     */
    fun reportGlobalPolicy(policy: Int) {
        var pri = "confirm"
        when (policy) {
            2 -> pri = "true"
            POLICY_BLACKLIST -> pri = "false"
        }
        StatisticsHelper.getInstance()
            .reportEvent2020("2011", mapOf(Pair("enabled", pri)))
    }

    /**
     * Maps 1 to "true", 2 to "confirm" and 3 to "false", and reports any other value as "true".
     * Event 2012 also carries the package and app name.
     */
    fun reportPolicy(policy: Int) {
        var pri = "true"
        when (policy) {
            2 -> pri = "confirm"
            POLICY_BLACKLIST -> pri = "false"
        }
        StatisticsHelper.getInstance()
            .reportEvent2020("2012", mapOf(Pair("enabled", pri), Pair("pkgName", packageName), Pair("appName", appName)))
    }




    /**
     * Checks only the row whose index equals position, so a position of -1 leaves every row
     * unchecked.
     */
    fun buildItems(position: Int): List<PopupListItem> {
        val items = ArrayList<PopupListItem>()
        val size = itemLabels.size
        for (i in 0 until size) {
            items.add(
                PopupListItem.Builder().setTitle(itemLabels[i])
                    .setIsChecked(i == position).build()
            )
        }
        return items
    }


    /**
     * Compares against the policy in storage, not the policy field. Rows 0, 1 and 2 become
     * policies 1, 2 and 3; e.g. tapping row 1 while 2 is stored returns false. Any other row maps
     * to -1 and counts as changed.
     */
    fun isPolicyChanged(newPolicyPos: Int, global: Boolean): Boolean {
        val policy = if (global) {
            MMKVUtil.getInstance().getUserPullupGlobalPolicy()
        } else {
            MMKVUtil.getInstance().getUserPullUpPolicy(packageName)
        }
        val newPolicy = when (newPolicyPos) {
            0 -> {
                1
            }
            1 -> {
                2
            }
            2 -> {
                3
            }
            else -> {
                -1
            }
        }
        return policy != newPolicy
    }

    /**
     * Inverse of the row mapping in isPolicyChanged; values outside 1..3 give -1.
     */
    fun policyToPosition(policy: Int): Int {
        return when (policy) {
            1 -> {
                0
            }
            2 -> {
                1
            }
            3 -> {
                2
            }
            else -> {
                -1
            }
        }
    }

    /**
     * Valid policies are 1, 2 and 3; anything else, including 0 and 4, counts as unset.
     */
    fun isPolicyUnset(policy: Int): Boolean {
        return !(policy >= 1 && policy < 4)
    }


    fun showBlockDialog(packageName: String, name: String) {
        val dialog = COUICustomDialogBuilder(mContext)
        val dialogTitle: String
        val dialogMsg: String
        // Global scope uses the block-all texts; per-app scope puts the app name into the title
        // and message.
        if (scope == 0) {
            dialogTitle = mContext.getString(org.brivirel.runtime.R.string.user_block_all_quickapp_dlg_title)
            dialogMsg = mContext.getString(org.brivirel.runtime.R.string.user_block_all_quickapp_dlg_detail)
        } else {
            dialogTitle = mContext.getString(org.brivirel.runtime.R.string.user_block_single_quickapp_dlg_title, name)
            dialogMsg =
                mContext.getString(org.brivirel.runtime.R.string.user_block_single_quickapp_dlg_detail, name)
        }

        val editMenuAlertDialog =
            dialog.createAlertDialog(dialogTitle, dialogMsg,
                mContext.getString(org.brivirel.runtime.R.string.menubar_dlg_add_black_black),
                mContext.getString(org.brivirel.runtime.R.string.menubar_dlg_add_black_cancel),
                DialogInterface.OnClickListener { dialogInterface, which ->
                    if (which == DialogInterface.BUTTON_POSITIVE) { //添加闪应用到黑名单
                        // Only the positive button stores policy 3, reports it, notifies the
                        // listener and shows a toast. Cancelling leaves storage and the listener
                        // untouched.
                        if (scope == 0) {
                            MMKVUtil.getInstance().setUserPullupGlobalPolicy(POLICY_BLACKLIST)
                            reportGlobalPolicy(POLICY_BLACKLIST)
                            listener?.onPolicyChanged(POLICY_BLACKLIST)
                            Toast.makeText(
                                mContext,
                                org.brivirel.runtime.R.string.added_to_blacklist,
                                Toast.LENGTH_SHORT
                            )
                                .show()
                        } else {
                            MMKVUtil.getInstance().setUserPullUpPolicy(packageName, POLICY_BLACKLIST)
                            reportPolicy(POLICY_BLACKLIST)
                            listener?.onPolicyChanged(POLICY_BLACKLIST)
                            Toast.makeText(
                                mContext,
                                org.brivirel.runtime.R.string.added_to_blacklist,
                                Toast.LENGTH_SHORT).show()
                        }
                        dialogInterface.dismiss()
                    } else {
                        dialogInterface.dismiss()
                    }
                }, false
            )
        // The button is read from the result of show(), because an AlertDialog creates its buttons
        // only once it is shown.
        val alertDialogButton =
            editMenuAlertDialog.show().getButton(DialogInterface.BUTTON_POSITIVE)
        alertDialogButton.setTextColor(mContext.resources.getColor(R.color.color_clean))
    }

    /**
     * Holds a single listener, so a later call replaces the earlier one.
     */
    fun registerListener(listener: PolicyChangeListener) {
        this.listener = listener
    }

    /**
     * Receives the stored value 1, 2 or 3 after each change.
     */
    interface PolicyChangeListener {
        fun onPolicyChanged(newPolicy: Int)
    }


    companion object {
        const val TAG = "PullManangePopupListWindow"

        const val ITEM_ALLOW = 0
        const val ITEM_CONFIRM = 1

        /**
         * Stored policy values are 1..3, so of these constants only POLICY_BLACKLIST (3) equals a
         * value the code writes. ITEM_ALLOW and ITEM_CONFIRM are row positions, not policies.
         */
        const val POLICY_ALLOW = 0
        const val POLICY_CONFIRM = 1
        const val POLICY_BLOCK = 2
        const val POLICY_BLACKLIST = 3
        const val POLICY_UNKNOWN = 4
    }
}
