/*
 * Turns scroll-state and page-selected events from a LoopViewPager into listener calls, and keeps
 * a looping pager from resting on its edge copy pages. While a drag is in progress,
 * handlePageSelected records the raw position; when the scroll comes to rest, handleScrollState
 * maps an edge copy to its matching inner page and jumps there without animation. Selections are
 * reported as real positions, and one equal to the last reported is not sent again.
 */
package app.core.v100800;

import java.util.Iterator;

public final class PageChangeHelper implements PagerCallback {

    public final LoopViewPager pager;

    public int pendingPosition;

    public int lastSelectedPosition;

    public boolean dragging;

    public PageChangeHelper(LoopViewPager pager) {
        this.pager = pager;
        this.pendingPosition = -1;
        this.lastSelectedPosition = -1;
    }

    public final void handleScrollState(int state) {
        LoopViewPager pager = this.pager;
        LoopPagerAdapter adapter = (LoopPagerAdapter) pager.getAdapter();
        if (adapter != null && adapter.looping) {
            // State 1, or state 2 while the pager flags settlingAsDrag, counts as dragging; state
            // 0 means the scroll has stopped.
            if (state == 1 || (state == 2 && pager.settlingAsDrag)) {
                this.dragging = true;
            } else if (state == 0) {
                this.dragging = false;
                int target = this.pendingPosition;
                LoopPagerAdapter currentAdapter = (LoopPagerAdapter) pager.getAdapter();
                if (currentAdapter != null && currentAdapter.looping) {
                    if (target == -1) {
                        target = -1;
                    } else {
                        // Edge copies map back to the matching inner page.
                        int count = currentAdapter.getItemCount();
                        // With count 5, raw 0 becomes 3, raw 4 becomes 1 and raw 2 stays 2; an
                        // empty adapter gives 0.
                        target = count <= 0 ? 0 : target == 0 ? count - 2 : target == count + (-1) ? 1 : target;
                    }
                }
                // Only a position that the mapping changed triggers a jump, so resting on an inner
                // page does nothing.
                if (target != -1 && target != this.pendingPosition) {
                    pager.scrollToRealItem(pager.toRealPosition(target), false);
                }
            }
        }
        Iterator it = pager.pageChangeListeners.iterator();
        while (it.hasNext()) {
            ((PageChangeListener) it.next()).onScrollStateChanged();
        }
    }

    public final void handlePageSelected(int position) {
        LoopViewPager pager = this.pager;
        LoopPagerAdapter adapter = (LoopPagerAdapter) pager.getAdapter();
        if (adapter != null && adapter.looping && this.dragging) {
            this.pendingPosition = position;
        }
        int realPosition = pager.toRealPosition(position);
        if (this.lastSelectedPosition == realPosition) {
            return;
        }
        this.lastSelectedPosition = realPosition;
        Iterator it = pager.pageChangeListeners.iterator();
        while (it.hasNext()) {
            ((PageChangeListener) it.next()).onPageSelected(realPosition);
        }
    }
}
