/*
 * Lays out items in a grid with count spans per row that does not scroll in either direction.
 */
package com.nearme.instant.quickgame.game

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager

class GameFaultRecommendRvManager(context: Context, count: Int) :
    GridLayoutManager(context, count) {
    override fun canScrollHorizontally(): Boolean {
        return false
    }

    /**
     * Returning false makes the RecyclerView ignore vertical drag scrolling on this grid.
     */
    override fun canScrollVertically(): Boolean {
        return false
    }
}
