/*
 * Contract a pager host fulfils: supplying adapter and view, reporting paging state, and receiving
 * page selection and content.
 */
package app.core.v100800;

import android.view.View;

public interface PagerHost {
    HostAdapter getPagerAdapter();

    View getPagerView();

    boolean canPageBack();

    boolean isPagerEnabled();

    void onPageSelected(int i);

    void setPageContent(PageContent content, int index);
}
