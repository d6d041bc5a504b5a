/*
 * Orders pager child views: non-decor views first, then decor views, each group by ascending
 * position. Every view must carry PagerLayoutParams.
 */
package app.core.v100800;

import android.view.View;

import java.util.Comparator;

public final class ViewOrderComparator implements Comparator {
    @Override
    public final int compare(Object a, Object b) {
        PagerLayoutParams lp1 = (PagerLayoutParams) ((View) a).getLayoutParams();
        PagerLayoutParams lp2 = (PagerLayoutParams) ((View) b).getLayoutParams();
        boolean decor1 = lp1.isDecor;
        boolean decor2 = lp2.isDecor;
        if (decor1 != decor2) {
            return decor1 ? 1 : -1;
        } else {
            return lp1.position - lp2.position;
        }
    }
}
