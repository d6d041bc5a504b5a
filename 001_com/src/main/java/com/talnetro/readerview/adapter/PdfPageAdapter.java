package com.talnetro.readerview.adapter;

import android.view.View;

import com.talnetro.readerview.pdf.PdfPageView;

/**
 * The reader's adapter of PDF pages; here only the holder of one page that PdfBitmapLoader fills.
 */
public class PdfPageAdapter {

    public static class PageHolder {
        public final PdfPageView pageView;
        public final View placeholder;

        public PageHolder(PdfPageView pageView, View placeholder) {
            this.pageView = pageView;
            this.placeholder = placeholder;
        }
    }
}
