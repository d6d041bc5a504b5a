/*
 * Shows discovered cast devices in a RecyclerView, with an optional status line under the one
 * device being connected. setDeviceList rebuilds the backing list from plain names and a
 * connection state, and onBindViewHolder renders each entry. A tap hands the shown name back to
 * the SearchController. No change is signalled to the RecyclerView from setDeviceList itself.
 */
package app.core

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.brivirel.widgets.R

class DeviceListAdapter(val context: Context, val controller: SearchController) :
    RecyclerView.Adapter<DeviceListAdapter.DeviceViewHolder>() {

    companion object {
        const val TAG = "SearchingListAdapter"
    }

    val datas: ArrayList<DeviceInfo> = ArrayList()
    /**
     * Only overwritten when setDeviceList gets a non-empty name, so an empty name keeps the
     * previous value.
     */
    var connectingDevice: String = ""


    override fun onBindViewHolder(holder: DeviceViewHolder, position: Int) {
        val currentDevice: DeviceInfo = datas[position]
        holder.iconView.setImageResource(currentDevice.iconRes)
        holder.nameView.text = currentDevice.deviceName
        var desResValue: Int = currentDevice.desRes
        // -1 marks no status, which hides the line instead of calling setText with an invalid
        // resource.
        if (desResValue != -1) {
            holder.stateView.visibility = View.VISIBLE
            holder.stateView.setText(desResValue)
        } else {
            holder.stateView.visibility = View.GONE
        }
        holder.itemView.setOnClickListener {
            // Reads the holder's text at click time, so the name sent matches what the row
            // currently shows.
            controller.selectDevice(holder.nameView.text.toString())
        }
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceViewHolder {
        val view = LayoutInflater.from(context).inflate(
            R.layout.cast_content_device_list_item,
            parent,
            false
        )
        return DeviceViewHolder(view)
    }

    fun setDeviceList(devices: List<CharSequence>, connectingDevice: String, state: Int) {
        datas.clear()
        var desRes = -1
        if (!TextUtils.isEmpty(connectingDevice)) {
            this.connectingDevice = connectingDevice
            // Maps the state to a status string, for example 3 to connected; any other state, or
            // an empty connecting name, leaves -1.
            desRes = when (state) {
                1 -> R.string.is_connecting
                3 -> R.string.is_connected
                2 -> R.string.connect_failed
                else -> -1
            }
        }
        devices.forEach { item ->
            StringBuilder().append("setUpSearchingList, item: ").append(item).append(", desRes: ")
                .append(desRes)
            // Only the entry equal to the connecting name carries the status. With devices A and
            // B, B connecting and state 2, B shows connect failed and A shows nothing.
            if (item.equals(connectingDevice)) {
                datas.add(
                    DeviceInfo(
                        R.drawable.cast_device,
                        item.toString(),
                        desRes
                    )
                )
            } else {
                datas.add(
                    DeviceInfo(
                        R.drawable.cast_device,
                        item.toString(),
                        -1
                    )
                )
            }
        }
    }

    inner class DeviceViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        /**
         * The !! makes a layout that lacks any of these ids fail as soon as the holder is created.
         */
        val iconView: ImageView = item.findViewById<ImageView>(R.id.searched_device_icon)!!
        val nameView: TextView = item.findViewById<TextView>(R.id.searched_device_name)!!
        val stateView: TextView = item.findViewById<TextView>(R.id.searched_device_state)!!
    }

    data class DeviceInfo(val iconRes: Int, val deviceName: String, val desRes: Int) {

    }
}
