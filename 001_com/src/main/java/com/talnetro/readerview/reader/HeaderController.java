package com.talnetro.readerview.reader;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnetro.api.R;

import java.util.List;

/**
 * The header over the continuous page list: a line with the current chapter's title, attached to
 * the page view while the list is shown.
 */
public class HeaderController {
    private final PageView pageView;
    private TextView headerView;

    public HeaderController(PageView pageView) {
        this.pageView = pageView;
    }

    public void attach() {
        if (headerView != null) {
            return;
        }
        headerView = new TextView(pageView.getContext());
        headerView.setId(View.generateViewId());
        headerView.setSingleLine(true);
        pageView.addView(headerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                pageView.getResources().getDimensionPixelOffset(R.dimen.header_height_scroll)));
    }

    public void detach() {
        if (headerView != null) {
            pageView.removeView(headerView);
            headerView = null;
        }
    }

    public View getHeaderView() {
        return headerView;
    }

    public void onSectionChanged(int action, int sectionIndex) {
        if (headerView == null) {
            return;
        }
        final List<PageInfo> pages = pageView.getSectionPages(sectionIndex);
        final Chapter chapter = pages.isEmpty() ? null : pages.get(0).getChapter();
        headerView.setText(chapter != null ? chapter.title : "");
    }

    public void onPageChanged(int action, int pageIndex) {
    }
}
