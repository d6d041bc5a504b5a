package com.talnetro.dreader.reader.view;

import android.view.View;
import android.view.ViewGroup;

import com.talnetro.readerview.adapter.DefaultAdapterListener;
import com.talnetro.readerview.reader.PageInfo;

/** Puts the reader's ad view into each ad page (type 1) the page view binds. */
public class ReaderPageListener extends DefaultAdapterListener {
    private final ReaderCallback callback;

    public ReaderPageListener(ReaderCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onPageBind(View view, PageInfo page) {
        if (page.getType() != 1 || !(view instanceof ViewGroup)) {
            return;
        }
        final View adView = callback.getAdView(1);
        if (adView == null) {
            return;
        }
        if (adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        ((ViewGroup) view).addView(adView);
    }
}
