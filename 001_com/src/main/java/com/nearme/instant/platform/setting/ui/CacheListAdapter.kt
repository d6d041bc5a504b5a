/*
 * Lists storage-clean entries as rows with an icon, a name, a formatted cache size, a checkbox and
 * a divider, and lets the user toggle each entry. The adapter changes the checked flag on the
 * StorageCleanItem objects in items directly, so whoever holds that list sees the selection. After
 * each toggle it calls the registered CacheSelectionListener so the owner can react.
 */
package com.nearme.instant.platform.setting.ui

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.StorageCleanItem
import com.garberex.appcompat.checkbox.COUICheckBox
import com.facebook.drawee.view.SimpleDraweeView
import com.nearme.instant.platform.setting.R
import org.brivirel.common.utils.StorageCleanUtil

class CacheListAdapter(storageCleanList: List<StorageCleanItem>) : RecyclerView.Adapter<CacheListAdapter.StorageCleanViewHolder>() {
    /**
     * Holds the same list instance passed to the constructor, and both the row count and every
     * bind read from it.
     */
    @JvmField
    var items: List<StorageCleanItem> = storageCleanList
    @JvmField
    var listener: CacheSelectionListener? = null

    /**
     * Looks up the row's child views once, when the row is created. Each lookup is forced
     * non-null, so the inflated layout must contain all five ids.
     */
    inner class StorageCleanViewHolder(val root: View, val parentView: ViewGroup) : RecyclerView.ViewHolder(
        root) {
        val iconView: SimpleDraweeView = root.findViewById(R.id.rpkIcon)!!
        val nameView: TextView = root.findViewById(R.id.rpkName)!!
        val cacheSizeView: TextView = root.findViewById(R.id.rpkCacheSize)!!
        val checkBox: COUICheckBox = root.findViewById(R.id.checkbox)!!
        val splitView: View = root.findViewById(R.id.storage_clean_list_split)!!
    }
    private fun bindCacheSize(size: Long, view: TextView) {
        view.text = StorageCleanUtil.formatCache(size)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StorageCleanViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.storage_clean_list_item, parent, false)
        return StorageCleanViewHolder(view, parent)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: StorageCleanViewHolder, position: Int) {
        val item = items[position]
        holder.nameView.text = item.name()
        bindCacheSize(item.cacheSize(), holder.cacheSizeView)

        if (!TextUtils.isEmpty(item.iconUri())) {
            holder.iconView.setImageURI(item.iconUri())
        }
        // Only the final row hides its divider. With 3 items, position 2 gets GONE and positions 0
        // and 1 get VISIBLE. Both branches set the visibility because holders are recycled between
        // positions.
        if (position == items.size - 1) {
            holder.splitView.visibility = View.GONE
        } else {
            holder.splitView.visibility = View.VISIBLE
        }
        holder.checkBox.isChecked = item.isChecked()
        // The click flips the model's flag rather than reading the checkbox, then notifies the
        // listener. The position used is the one captured at this bind.
        holder.checkBox.setOnClickListener {
            items[position].setChecked(!items[position].isChecked())
            listener?.onDataChanged()
        }
    }

    fun setListener(listener: CacheSelectionListener) {
        this.listener = listener
    }

    /**
     * 回调接口
     */
    interface CacheSelectionListener {
        fun onDataChanged()
    }

}
