package com.talnetro.readerview.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.talnetro.readerview.NovelTextView;
import com.talnetro.readerview.PageStyle;
import com.talnetro.readerview.ReaderStyleProvider;
import com.talnetro.readerview.adapter.view.NovelLinearLayout;
import com.talnetro.readerview.reader.PageInfo;

/**
 * Builds the view of one text page for the reader's adapters: a page layout in the page colour,
 * taking the page view's touches, that holds the page's text (type 0) or is left empty for its
 * listeners to fill (an ad page, type 1).
 */
final class PageViews {
    private PageViews() {
    }

    static NovelLinearLayout create(Context context, PageStyle style, ReaderStyleProvider provider, PageInfo page) {
        final NovelLinearLayout layout = new NovelLinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(provider.getPageBackgroundColor());
        if (provider.getInnerOnTouchListener() != null) {
            layout.setInnerOnTouchListener(provider.getInnerOnTouchListener());
        }
        if (page.getPageType() == 0) {
            final NovelTextView textView = new NovelTextView(context, null);
            textView.setPageStyle(style, provider.getContentTextColor());
            textView.setTxtPage(page);
            layout.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        layout.setTag(page);
        return layout;
    }

    static View createSized(Context context, PageStyle style, ReaderStyleProvider provider, PageInfo page) {
        final View view = create(context, style, provider, page);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, provider.getViewRect()[1]));
        return view;
    }
}
