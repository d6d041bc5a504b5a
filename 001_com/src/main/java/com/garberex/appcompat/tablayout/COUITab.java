package com.garberex.appcompat.tablayout;

import android.widget.LinearLayout;

import com.garberex.appcompat.reddot.COUIHintRedDot;
import com.google.android.material.tabs.TabLayout;

/**
 * A tab of COUITabLayout; it can carry a red hint dot beside its title.
 */
public class COUITab extends TabLayout.Tab {

    private COUIHintRedDot mRedPoint;

    /**
     * The tab's red dot, made on first use and put after the title; null while the tab is not
     * yet shown in a tab layout.
     */
    public COUIHintRedDot getRedPoint() {
        if (mRedPoint == null && view != null) {
            mRedPoint = new COUIHintRedDot(view.getContext());
            int size = (int) (6 * view.getResources().getDisplayMetrics().density);
            view.addView(mRedPoint, new LinearLayout.LayoutParams(size, size));
        }
        return mRedPoint;
    }
}
