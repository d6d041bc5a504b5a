/*
 * Shows one row per permission group with its state label, and gives each row a click-select popup
 * for allow, deny or, for the location group only, allow while using. A choice changes the item's
 * state in the adapter list, grants or rejects every permission in the group through the runtime
 * permission provider, stores the location mode in MMKV and logs a statistics event. State 0 means
 * granted and 1 denied, and a denial that is already 2 stays 2. The popup picks its pre-checked
 * entry from the label text, so onBindViewHolder sets the label before it builds the menu.
 */
package app.core

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garberex.appcompat.poplist.COUIClickSelectMenu
import com.garberex.appcompat.poplist.PopupListItem
import com.nearme.instant.platform.setting.R
import org.brivirel.bridge.permission.RuntimePermissionManager
import org.brivirel.bridge.permission.RuntimePermissionProvider
import org.brivirel.bridge.storage.MMKVUtil
import org.brivirel.runtime.ProviderManager
import org.brivirel.statistics.RuntimeStatisticsManager

class PermissionAdapter(permissionList: List<PermissionItem>)
    : RecyclerView.Adapter<PermissionAdapter.PermissionViewHolder>() {

    /**
     * The menu listener changes items in place; the list itself is never replaced or resized here.
     */
    private var permissions: List<PermissionItem> = permissionList

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PermissionViewHolder {
        val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.permission_list_item, parent, false)
        return PermissionViewHolder(v, parent)
    }

    override fun onBindViewHolder(holder: PermissionViewHolder, position: Int) {
        val item = permissions[position]
        holder.name.text = item.label
        // Only the location group offers the extra while-using choice, both in the label and in
        // the menu.
        val hasWhileUsingMode = "android.permission-group.LOCATION" == item.group
        // state 0 means granted; geolocation mode 2 means granted only while in use
        if (hasWhileUsingMode && MMKVUtil.getInstance().getRpkGeolocation(item.packageName) == 2 && item.state == 0) {
            holder.stateView.setText(R.string.permission_state_while_using)
        } else if (item.state == 0) {
            holder.stateView.setText(R.string.permission_state_allow)
        } else {
            holder.stateView.setText(R.string.permission_state_not_allow)
        }
        // A new menu is built on every bind, so the listener works on the item at this bind's
        // position.
        showPermissionMenu(holder, hasWhileUsingMode)
    }

    fun showPermissionMenu(holder: PermissionViewHolder, hasWhileUsingMode: Boolean) {
        val context = holder.parentView.context
        val mMenu = COUIClickSelectMenu(context)
        val mList: MutableList<PopupListItem?> = ArrayList<PopupListItem?>()
        val allow: String = context.resources.getString(R.string.permission_state_allow)
        val allowItem = PopupListItem(allow, true)
        allowItem.setCheckable(true)

        val whileUsing = context.resources.getString(R.string.permission_state_while_using)
        val whileUsingItem = PopupListItem(whileUsing, true)
        whileUsingItem.setCheckable(true)

        val deny = context.resources.getString(R.string.permission_state_not_allow)
        val denyItem = PopupListItem(deny, true)
        denyItem.setCheckable(true)

        mList.add(allowItem)
        if (hasWhileUsingMode) {
            mList.add(whileUsingItem)
        }
        mList.add(denyItem)
        // Captured once here; the listener later indexes the adapter list with this value, not
        // with the holder's position at click time.
        val position = holder.adapterPosition
        val item = permissions[position]
        val pkg = item.packageName
        val state = holder.stateView.text
        // Pre-checking compares the label set in onBindViewHolder with the same localized strings;
        // for example, a label equal to the allow text checks allowItem.
        if (state == allow) {
            allowItem.setChecked(true)
        } else if (state == whileUsing) {
            whileUsingItem.setChecked(true)
        } else if (state == deny) {
            denyItem.setChecked(true)
        }

        // This local hides the adapter's list field, which is why the listener reaches the items
        // through this@PermissionAdapter.
        val permissions = RuntimePermissionManager.getPermissionsInGroup(item.group)

        val provider = ProviderManager.getDefault()
            .getProvider("permission") as RuntimePermissionProvider


        mMenu.registerForClickSelectItems(holder.view, mList as MutableList<PopupListItem>?)
        mMenu.setHelperEnabled(true)
        mMenu.setOnItemClickListener(AdapterView.OnItemClickListener { parent, view, selected, id ->
            if (mList!![selected]!!.title == allow) {
                this@PermissionAdapter.permissions[position].state = 0
                provider.grantPermissions(pkg, permissions)
                if (hasWhileUsingMode) {
                    // A plain allow stores location mode 1, replacing any earlier while-using mode
                    // 2.
                    MMKVUtil.getInstance().setRpkGeolocation(pkg, 1)
                }
                RuntimeStatisticsManager.getDefault().setPermissionEvent(
                    pkg, "Permissions", "6001", "权限管理", "1", item.group
                )
            } else if (mList[selected]!!.title == deny) {
                // An item whose state is already 2 is rejected with true and stays 2; any other
                // state passes false and becomes 1. Example: state 0 then deny calls
                // rejectPermissions(pkg, permissions, false) and sets state 1.
                if (this@PermissionAdapter.permissions[position].state == 2) {
                    provider.rejectPermissions(pkg, permissions, true)
                    this@PermissionAdapter.permissions[position].state = 2
                } else {
                    provider.rejectPermissions(pkg, permissions, false)
                    this@PermissionAdapter.permissions[position].state = 1
                }
                if (hasWhileUsingMode) {
                    // Mode -1 records the denial for the location group.
                    MMKVUtil.getInstance().setRpkGeolocation(pkg, -1)
                }
                // The fifth argument encodes the choice: 1 for allow, 0 for deny, 2 for while
                // using.
                RuntimeStatisticsManager.getDefault().setPermissionEvent(
                    pkg, "Permissions", "6001", "权限管理", "0", item.group
                )
            } else if (mList[selected]!!.title == whileUsing) {
                // The item state becomes granted; geolocation mode 2 marks it as "while using".
                this@PermissionAdapter.permissions[position].state = 0
                provider.grantPermissions(pkg, permissions)
                MMKVUtil.getInstance().setRpkGeolocation(pkg, 2)
                RuntimeStatisticsManager.getDefault().setPermissionEvent(
                    pkg, "Permissions", "6001", "权限管理", "2", item.group
                )
            }
            // The label is written directly rather than rebinding the row, and the loop below
            // leaves only the chosen entry checked.
            holder.stateView.text = mList[selected]!!.title
            mList[selected]!!.setChecked(true)


            for (i in mList.indices) {
                if (i != selected) {
                    mList[i]!!.setChecked(false)
                }
            }
            mMenu.dismiss()

        })
    }


    override fun getItemCount(): Int {
        return permissions.size
    }

    inner class PermissionViewHolder(val view: View, val parentView: ViewGroup)
        : RecyclerView.ViewHolder(view) {

        val name: TextView = view.findViewById(R.id.permission_name)!!
        val stateView: TextView = view.findViewById(R.id.permission_state)!!

    }
}
