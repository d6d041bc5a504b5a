package com.garberex.appcompat.adapter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.garberex.appcompat.tablayout.COUITabLayout
import com.google.android.material.tabs.TabLayoutMediator

/**
 * A nested level of a multi-level tab layout: a tab row over a pager whose pages
 * [COUIMultiTabAdapter] makes from the level's [COUIMultiTabAdapter.TableItemData]. The data is kept
 * in the arguments, so the level survives the fragment being made again.
 */
class COUITabLayoutFragment : Fragment() {

    fun setItemData(itemData: COUIMultiTabAdapter.TableItemData) {
        arguments = (arguments ?: Bundle()).apply { putParcelable(KEY_ITEM_DATA, itemData) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val itemData = requireArguments().getParcelable<COUIMultiTabAdapter.TableItemData>(KEY_ITEM_DATA)!!
        val context = requireContext()
        val tabLayout = COUITabLayout(context)
        val pager = ViewPager2(context)
        pager.adapter = COUIMultiTabAdapter(this, itemData)
        // A tab shows its name, or else the layout it names.
        TabLayoutMediator(tabLayout, pager) { tab, position ->
            val tabData = itemData.tabNames[position]
            if (tabData.name != null) {
                tab.text = tabData.name
            } else {
                tab.setCustomView(tabData.resourceId)
            }
        }.attach()
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(tabLayout, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            addView(pager, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        }
    }

    private companion object {
        const val KEY_ITEM_DATA = "item_data"
    }
}
