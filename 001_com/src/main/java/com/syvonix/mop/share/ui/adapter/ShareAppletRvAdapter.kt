/*
 * Shows each ShareAppletType in the given list as a row with its icon and name, and reports the
 * type of a tapped row to the Callback. The list is read only at bind time and the adapter sends
 * no change notifications, so the list should be filled before the adapter is attached.
 */
package com.syvonix.mop.share.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.syvonix.mop.share.R
import com.syvonix.mop.share.model.ShareAppletType

class ShareAppletRvAdapter(
    private val list: List<ShareAppletType>,
    private val callback: Callback
) : RecyclerView.Adapter<ShareAppletRvAdapter.ViewHolder>() {

    interface Callback {
        fun onShareAppletTypeSelected(shareAppletType: ShareAppletType)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.fin_item_share_applet, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = list[position]
        with(holder) {
            icon.setImageResource(item.iconRes)
            name.setText(item.nameRes)
            // The listener is replaced on every bind, so a recycled row reports the item it now
            // shows rather than the one it was first bound to.
            itemView.setOnClickListener {
                callback.onShareAppletTypeSelected(item)
            }
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val icon: ImageView = itemView.findViewById<ImageView>(R.id.ivType)!!
        val name: TextView = itemView.findViewById<TextView>(R.id.tvType)!!
    }

}
