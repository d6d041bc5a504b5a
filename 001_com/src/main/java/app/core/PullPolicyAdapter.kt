/*
 * Backs a RecyclerView where the user picks a pull-up policy, both globally and per app: row 0 is
 * a header for the global setting, and rows 1 to n show data[row - 1]. Policies are read from and
 * written to MMKVUtil, keyed by package for items. Binding also converts legacy AppPrefs values
 * and writes the default 1 whenever a stored value is negative. Tapping the header or an item's
 * operate area opens a PolicyPopupMenu whose listener updates the shown text; the header listener
 * also writes the chosen policy to every listed package and refreshes all rows. updateData swaps
 * in a new list and refreshes.
 */
package app.core

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.facebook.drawee.generic.GenericDraweeHierarchy
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView
import com.nearme.instant.platform.setting.R
import org.brivirel.bridge.storage.MMKVUtil
import org.brivirel.common.utils.DisplayUtil

class PullPolicyAdapter(context: Context) : RecyclerView.Adapter<ViewHolder>() {

    //需要设置拉起策略的应用列表
    var data: List<QuickAppHistoryItem>? = mutableListOf()
    /**
     * Set once in the init block from the constructor argument, and used for strings, drawables,
     * dark-mode checks and the popup menus.
     */
    var context: Context
    /**
     * onCreateViewHolder inflates the item layout only for this type; any other type, including
     * headerViewType 0, gets the header layout.
     */
    private val itemViewType = 1
    private var headerViewType: Int = 0

    override fun getItemCount(): Int {
        // Adds one extra row for the header, so three apps give four rows; a null list gives zero
        // rows, so even the header is not shown.
        return if (data != null) data!!.size + 1 else 0
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) headerViewType else itemViewType
    }

    /**
     * Writes the same policy for every package in data, then rebinds all rows so each item rereads
     * its stored policy; with null data only the refresh happens.
     */
    internal fun setAllPullUpPolicy(policy: Int) {
        if (data != null) {
            for (info in data!!) {
                MMKVUtil.getInstance().setUserPullUpPolicy(info.getPackageName(), policy)
            }
        }
        notifyDataSetChanged()
    }

    /**
     * Values other than 1, 2 and 3 leave the text unchanged.
     */
    internal fun setPolicyText(textView: TextView, policy: Int) {
        //拉起策略：1允许拉起 2每次询问 3黑名单
        when (policy) {
            1 -> textView.text = context.getString(R.string.pull_up_allow)
            2 -> textView.text = context.getString(R.string.pull_up_user_confirm)
            3 -> textView.text = context.getString(R.string.pull_up_blacklist)
            else -> {}
        }
    }


    /**
     * Uses the cached icon of the quick app center package, and falls back to an android.resource
     * URI built from the app's package name and the drawable id.
     */
    private val iconUri: Uri
        get() {
            //获取小程序中心图标
            var uri: Uri? = ActivityNavigator.getInstance(context).getCache("com.nearme.quickapp.center").getIcon()
            if (uri == null) {
                uri = Uri.parse(
                    "android.resource://" + context.packageName + "/" + R.drawable.quick_app_center_icon
                )
            }
            return uri!!
        }

    @SuppressLint("NotifyDataSetChanged")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Some row settings made below are never undone, such as hiding the split or setting edge
        // backgrounds, so keeping holders out of reuse stops those settings from showing up on
        // other rows.
        holder.setIsRecyclable(false)
        var policy: Int
        if (holder is HeaderViewHolder) {
            //首次进来 判断拉起配置 如果没有默认设置为3
            if (!AppPrefs.isPullQuickAppEnabled()) {
                MMKVUtil.getInstance().setUserPullupGlobalPolicy(3)
                AppPrefs.setPullQuickAppEnabled(true)
            }
            policy = MMKVUtil.getInstance().userPullupGlobalPolicy
            // A negative stored global policy is replaced by 1, which is written back and shown.
            if (policy < 0) {
                MMKVUtil.getInstance().setUserPullupGlobalPolicy(1)
                policy = 1
            }
            if (DarkModeUtil.isDarkMode(context)) {
                holder.icon.setImageResource(R.drawable.pull_down_hint_dark)
            } else {
                holder.icon.setImageResource(R.drawable.pull_down_hint)
            }
            setPolicyText(holder.desc, policy)
            // Passing null info gives the popup no package; GlobalPolicyListener then updates the
            // header text and applies the choice to every listed package.
            holder.panel.setOnClickListener { view ->
                val popupMenu = PolicyPopupMenu(context, null)
                popupMenu.registerListener(GlobalPolicyListener(this, holder))
                popupMenu.show(view, false)
            }
        } else {
            holder as ItemViewHolder
            // Edge rows get rounded backgrounds. With one app, row 1 gets the full shape;
            // otherwise row 1 gets the top shape and row n the bottom shape, so three apps give
            // top, the layout's own background, then bottom.
            if (position == 1) {
                if (data!!.size == 1) {
                    holder.container.background =
                        context.resources.getDrawable(R.drawable.shape_setting_bg)
                } else {
                    holder.container.background =
                        context.resources.getDrawable(R.drawable.shape_setting_bg_top)
                }
            }
            if (data!!.size > 1 && data!!.size == position) {
                holder.container.background =
                    context.resources.getDrawable(R.drawable.shape_setting_bg_bottom)
            }
            // Subtracts one because row 0 is the header.
            val info = data!![position - 1]
            // The quick app center package gets a fixed title and the icon from iconUri instead of
            // the item's own name and icon.
            if ("com.nearme.quickapp.center" == info.getPackageName()) {
                holder.title.text = "小程序中心"
                holder.icon.setImageURI(this.iconUri)
                // The hierarchy installed by buildHierarchy carries rounding params, so the !!
                // holds; both branches raise its corner radius from 0 to 8 dp.
                val roundingParams: RoundingParams = holder.icon.getHierarchy().getRoundingParams()!!
                roundingParams.setCornersRadius(DisplayUtil.dip2Pixel(context, 8f).toFloat())
                holder.icon.getHierarchy().setRoundingParams(roundingParams)
            } else {
                holder.title.text = info.getName()
                holder.icon.setImageURI(info.getIcon())
                val roundingParams: RoundingParams = holder.icon.getHierarchy().getRoundingParams()!!
                roundingParams.setCornersRadius(DisplayUtil.dip2Pixel(context, 8f).toFloat())
                holder.icon.getHierarchy().setRoundingParams(roundingParams)
            }
            if (DarkModeUtil.isDarkMode(context)) {
                holder.split.background =
                    context.resources.getDrawable(org.brivirel.runtime.R.drawable.shape_menubar_split_dark)
                holder.operateIcon.setImageResource(R.drawable.pull_down_hint_dark)
            } else {
                holder.split.background =
                    context.resources.getDrawable(org.brivirel.runtime.R.drawable.shape_menubar_split)
                holder.operateIcon.setImageResource(R.drawable.pull_down_hint)
            }
            // The last row, where position equals the list size, hides its divider.
            if (position == data!!.size) {
                holder.split.visibility = View.GONE
            }
            // Converts the legacy per-package setting: "false" becomes policy 3 and any other
            // non-empty value becomes 1. The old value is then set to an empty string, so the
            // conversion happens only once.
            val oldPolicy = AppPrefs.getPullQuickAppFor(info.getPackageName())

            // 1、首先判断是否存在旧设置，而后进行兼容
            if (!TextUtils.isEmpty(oldPolicy)) {
                if ("false" == oldPolicy) {
                    MMKVUtil.getInstance().setUserPullUpPolicy(info.getPackageName(), 3)
                    AppPrefs.setPullQuickAppFor(info.getPackageName(), "")
                } else {
                    MMKVUtil.getInstance().setUserPullUpPolicy(info.getPackageName(), 1)
                    AppPrefs.setPullQuickAppFor(info.getPackageName(), "")
                }
            }

            // 2、默认为1：允许任意拉起
            policy = MMKVUtil.getInstance().getUserPullUpPolicy(info.getPackageName())
            // A negative value is replaced by 1 and written back, so storage matches the text
            // shown.
            if (policy < 0) {
                MMKVUtil.getInstance().setUserPullUpPolicy(info.getPackageName(), 1)
                policy = 1
            }
            setPolicyText(holder.operateDesc, policy)
            // ItemPolicyListener only refreshes this row's description text.
            holder.operate.setOnClickListener { view ->
                val popupMenu = PolicyPopupMenu(context, info)
                popupMenu.registerListener(ItemPolicyListener(this, holder))
                popupMenu.show(view, false)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        var viewHolder: ViewHolder
        if (viewType == itemViewType) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.adapter_pull_manager, parent, false)
            viewHolder = ItemViewHolder(view, context)
        } else {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.adapter_pull_manager_header, parent, false)
            viewHolder = HeaderViewHolder(view)
        }
        return viewHolder
    }

    /**
     * Looks up the row's views once, and each !! throws if the layout lacks that id. The icon gets
     * a hierarchy with zero corner radius, which onBindViewHolder later rounds.
     */
    class ItemViewHolder(view: View, context: Context) : ViewHolder(view) {

        var title: TextView
        var icon: SimpleDraweeView
        var container: LinearLayout
        var split: View
        var operate: LinearLayout
        var operateIcon: ImageView
        var operateDesc: TextView
        var context: Context

        init {
            title = view.findViewById<TextView>(R.id.title)!!
            icon = view.findViewById<SimpleDraweeView>(R.id.image_icon)!!
            container = view.findViewById<LinearLayout>(R.id.container)!!
            split = view.findViewById<View>(R.id.split)!!
            operate = view.findViewById<LinearLayout>(R.id.operate)!!
            operateIcon = view.findViewById<ImageView>(R.id.operate_icon)!!
            // Reads from itemView, which is the same view passed to the constructor.
            operateDesc = itemView.findViewById<TextView>(R.id.operate_desc)!!
            this.context = context

            icon.setHierarchy(this.buildHierarchy())
        }

        private fun buildHierarchy(): GenericDraweeHierarchy {
            val resources = context.resources
            val genericDraweeHierarchyBuilder = GenericDraweeHierarchyBuilder(resources)
            genericDraweeHierarchyBuilder.setRoundingParams(RoundingParams.fromCornersRadius(0f))
            return genericDraweeHierarchyBuilder.build()
        }
    }

    /**
     * Holds the header's tappable panel, arrow icon and policy text; a missing id throws in init.
     */
    class HeaderViewHolder(itemView: View) : ViewHolder(itemView) {
        val panel: View
        val icon: ImageView
        val desc: TextView

        init {
            panel = itemView.findViewById<View>(R.id.operate_panel)!!
            icon = itemView.findViewById<ImageView>(R.id.operate_icon)!!
            desc = itemView.findViewById<TextView>(R.id.operate_desc)!!
        }
    }

    init {
        this.context = context
    }

    /**
     * Replaces the list reference rather than copying it, then rebinds every row, including the
     * header.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun updateData(quickAppList: List<QuickAppHistoryItem>) {
        this.data = quickAppList
        notifyDataSetChanged()
    }

    /**
     * Casts its holder to HeaderViewHolder when a choice arrives, so it must only be built with
     * the header holder.
     */
    class GlobalPolicyListener(
        private val adapter: PullPolicyAdapter,
        private val holder: ViewHolder
    ) : PolicyPopupMenu.PolicyChangeListener {
        override fun onPolicyChanged(policy: Int) {
            val headerHolder = holder as HeaderViewHolder
            adapter.setPolicyText(headerHolder.desc, policy)
            adapter.setAllPullUpPolicy(policy)
        }
    }

    class ItemPolicyListener(
        private val adapter: PullPolicyAdapter,
        private val itemHolder: ItemViewHolder
    ) : PolicyPopupMenu.PolicyChangeListener {
        override fun onPolicyChanged(policy: Int) {
            adapter.setPolicyText(itemHolder.operateDesc, policy)
        }
    }
}
