package com.talnetro.dreader.reader.view;

import android.text.TextUtils;

/** Shows the book's reading progress over the catalog. */
public class ProgressDelegate {
    private final ReaderActivity activity;

    public ProgressDelegate(ReaderActivity activity) {
        this.activity = activity;
    }

    public void refresh() {
        final String percent = activity.getBookEntity().getReadProgressPercent();
        activity.binding.catalogLayout.progressText.setText(TextUtils.isEmpty(percent) ? "" : percent);
    }
}
