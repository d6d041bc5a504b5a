/*
 * Turns a TableItemData tree into fragment pages for a pager adapter. A Content node gives one
 * page per stored Intent: the Intent's action names a Fragment class, which is created by
 * reflection and given the Intent's extras as arguments. A List node gives one
 * COUITabLayoutFragment per child TableItemData, so tab levels nest. getItemCount and
 * createFragment both read the current tableItemData and use the list that matches its itemType.
 * TableItemData and TabData write themselves to a Parcel by hand, and each CREATOR reads the
 * fields back in the order they were written.
 */
package com.garberex.appcompat.adapter

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import com.garberex.appcompat.viewpager.adapter.COUIFragmentStateAdapter
import kotlinx.android.parcel.Parcelize

/**
 * Adapter that creates the pages of a multi-level tab layout from a [TableItemData].
 **/
open class COUIMultiTabAdapter : COUIFragmentStateAdapter {

    /**
     * Read on every getItemCount and createFragment call. While it is null the adapter reports
     * zero pages, but createFragment would throw on its !! dereference.
     */
    var tableItemData: TableItemData? = null

    constructor(fragmentActivity: FragmentActivity, tableItemData: TableItemData) : super(fragmentActivity) {
        this.tableItemData = tableItemData
    }

    constructor(fragment: Fragment, tableItemData: TableItemData) : super(fragment) {
        this.tableItemData = tableItemData
    }

    constructor(
        fragmentManager: FragmentManager,
        lifecycle: Lifecycle,
        tableItemData: TableItemData
    ) : super(fragmentManager, lifecycle) {
        this.tableItemData = tableItemData
    }

    /**
     * position indexes layoutContent for Content nodes and listContent for List nodes, so it must
     * be below getItemCount; a null list for the node's type throws here.
     */
    override fun createFragment(position: Int): Fragment {
        return tableItemData!!.run {
            val fragment: Fragment = if(itemType.value == ItemType.Content.value) {
                // The Intent at this position must carry a fully qualified Fragment class name as
                // its action, and that class needs a public no-argument constructor for
                // newInstance, otherwise a reflection exception is thrown.
                val intent = layoutContent!![position]
                // The intent's action holds the fragment class name, its extras the fragment arguments
                val fragment = Class.forName(intent.action).newInstance() as Fragment
                val bundleParams = intent.extras
                // Without extras the fragment keeps whatever arguments its own constructor set.
                if (bundleParams != null) {
                    fragment.arguments = bundleParams
                }
                fragment
            } else {
                // Each List child becomes its own tab layout page, so a List node nests another
                // row of tabs under this one.
                COUITabLayoutFragment().apply {
                    setItemData(listContent!![position])
                }
            }
            fragment
        }
    }

    override fun getItemCount(): Int {
        tableItemData?.apply {
            // For example, a Content node with three Intents reports 3 pages and a List node with
            // two children reports 2; the list that does not match itemType is ignored.
            return if(itemType.value == ItemType.Content.value) layoutContent!!.size else listContent!!.size
        }
        // Only reached when tableItemData is null.
        return 0
    }

    /**
     * The factories below fill only the list that matches itemType and leave the other null; the
     * page count comes from that list, not from tabNames.
     */
    @Parcelize
    data class TableItemData(val tabNames: MutableList<TabData>, val listContent: MutableList<TableItemData>?, val layoutContent: MutableList<Intent>?, val itemType: ItemType) : Parcelable {

        /**
         * These styling fields are not constructor properties, so they are left out of equals,
         * hashCode and copy, and writeToParcel does not write them; an unparceled instance has
         * these defaults again.
         */
        var textSize: Float = -1f
        var textNormalColor: Int = -1
        var textSelectedColor: Int = -1
        var isAutoBold: Boolean = true
        var tabLayoutBackground: Drawable? = null
        var selectedTabIndicatorColor: Int = -1
        var leftPadding: Int = 0
        var topPadding: Int = 0
        var rightPadding: Int = 0
        var bottomPadding: Int = 0

        // Written out as the parcelize plugin would generate it (the build has no parcelize plugin).
        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeTypedList(tabNames)
            // A 1/0 flag comes before each nullable list so createFromParcel knows whether a list
            // follows; its reads must stay in the same order as these writes.
            dest.writeInt(if (listContent != null) 1 else 0)
            listContent?.let { dest.writeTypedList(it) }
            dest.writeInt(if (layoutContent != null) 1 else 0)
            layoutContent?.let { dest.writeTypedList(it) }
            // Stored by name and restored with valueOf, so a parcel written with a constant name
            // that no longer exists fails to read.
            dest.writeString(itemType.name)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<TableItemData> {
                // Nested children are read with this same creator, so a List tree of any depth is
                // rebuilt recursively.
                override fun createFromParcel(source: Parcel) = TableItemData(
                    source.createTypedArrayList(TabData.CREATOR)!!,
                    if (source.readInt() != 0) source.createTypedArrayList(this) else null,
                    if (source.readInt() != 0) source.createTypedArrayList(Intent.CREATOR) else null,
                    ItemType.valueOf(source.readString()!!)
                )

                override fun newArray(size: Int) = arrayOfNulls<TableItemData>(size)
            }

            /**
             * Every name becomes a TabData with pointNum -1, which sets isRedDot to false.
             */
            fun createList(tabName: MutableList<String>, listContent: MutableList<TableItemData>): TableItemData {
                val mutableList = mutableListOf<TabData>().also {
                    tabName.forEach { name ->
                        it.add(TabData.create(name, -1))
                    }
                }
                return TableItemData.createTabDataList(mutableList, listContent)
            }

            fun createLayoutWithIntent(tabName: MutableList<String>, layoutContent: MutableList<Intent>): TableItemData {
                val mutableList = mutableListOf<TabData>().also {
                    tabName.forEach { name ->
                        it.add(TabData.create(name, -1))
                    }
                }
                return TableItemData.createTabDataLayoutWithIntent(mutableList, layoutContent)
            }

            fun <T : Fragment> createLayoutWithBundle(
                tabName: MutableList<String>,
                classContent: MutableList<Class<T>>,
                arguments: MutableList<Bundle?>? = null
            ): TableItemData {
                val mutableList = mutableListOf<TabData>().also {
                    tabName.forEach { name ->
                        it.add(TabData.create(name, -1))
                    }
                }
                return TableItemData.createLayout3(mutableList, classContent, arguments)
            }

            @JvmName("createLayout3")
            fun <T : Fragment> createLayout3(
                tabName: MutableList<TabData>,
                classContent: MutableList<Class<T>>,
                arguments: MutableList<Bundle?>? = null
            ): TableItemData {
                // When arguments is given it pairs with classContent by index, so the sizes must
                // match. A null arguments list skips this check, and every page gets no extras.
                // Example: three classes with arguments [b0, null, b2] give the second Intent no
                // extras.
                if (arguments != null && arguments.size != classContent.size) {
                    throw IllegalArgumentException("classContent.size must be as with arguments.size")
                }

                val layoutContent = mutableListOf<Intent>()
                for (value in classContent.withIndex()) {
                    val index = value.index
                    val intent = Intent()
                    // createFragment later passes this class name to Class.forName.
                    intent.action = value.value.name
                    arguments?.let {
                        val bundle = it[index]
                        if (bundle != null) {
                            intent.putExtras(bundle)
                        }
                    }
                    layoutContent.add(intent)
                }
                return createTabDataLayoutWithIntent(tabName, layoutContent)
            }

            fun createTabDataList(tabName: MutableList<TabData>, listContent: MutableList<TableItemData>): TableItemData {
                return TableItemData(tabName, listContent, null, ItemType.List)
            }

            fun createTabDataLayoutWithIntent(tabName: MutableList<TabData>, layoutContent: MutableList<Intent>): TableItemData {
                return TableItemData(tabName, null, layoutContent, ItemType.Content)
            }
        }
    }

    @Parcelize
    data class TabData(@LayoutRes val resourceId: Int, val name: String?, val isRedDot: Boolean, val pointNum: Int) : Parcelable {
        var tabViewBackground: Drawable? = null

        override fun describeContents() = 0

        /**
         * Written in the order the CREATOR reads: resourceId, name, isRedDot as 1/0, then
         * pointNum; tabViewBackground is not written and is null after unparceling.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(resourceId)
            dest.writeString(name)
            dest.writeInt(if (isRedDot) 1 else 0)
            dest.writeInt(pointNum)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<TabData> {
                override fun createFromParcel(source: Parcel) =
                    TabData(source.readInt(), source.readString(), source.readInt() != 0, source.readInt())

                override fun newArray(size: Int) = arrayOfNulls<TabData>(size)
            }

            fun create(@LayoutRes resourceId: Int, pointNum: Int): TabData {
                // A non-negative pointNum turns the red dot on, so 0 shows a dot and -1 hides it;
                // this tab has no name.
                return TabData(resourceId, null, isRedDot = pointNum >= 0, pointNum = pointNum)
            }

            fun create(name: String, pointNum: Int): TabData {
                // Same red-dot rule as the layout factory; resourceId is -1 for a name-only tab.
                return TabData(-1, name, pointNum >= 0, pointNum = pointNum)
            }
        }
    }

    /**
     * createFragment and getItemCount compare value to choose between layoutContent and
     * listContent.
     */
    enum class ItemType(val value: Int){
        Content(0),
        List(1),
    }

}
