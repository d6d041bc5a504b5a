package com.talnetro.readerview.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.artifex.mupdf.fitz.Document;
import com.talnetro.readerview.ReaderStyleProvider;
import com.talnetro.readerview.pdf.PdfPageView;
import com.talnetro.readerview.pdf.PdfScaleListener;
import com.talnetro.readerview.reader.LocalPdfBookModel;
import com.talnetro.readerview.reader.PageInfo;

import java.util.List;

/**
 * The pager adapter of a document's pages: one page per document page, each rendered by the
 * bitmap loader into its holder at the adapter's scale; the chapters are the document's outline.
 */
public class PdfPageAdapter extends PageAdapter {
    private final Context context;
    private final ReaderStyleProvider provider;
    private final List<LocalPdfBookModel.LocalPdfChapter> chapters;
    private final PdfBitmapLoader loader;
    private float scale = 1F;
    private int currentPosition;
    private String coverPath;

    public PdfPageAdapter(Context context, PdfScaleListener scaleListener, Document document, ReaderStyleProvider provider,
                          List<LocalPdfBookModel.LocalPdfChapter> chapters, int countPages) {
        this.context = context;
        this.provider = provider;
        this.chapters = chapters;
        this.loader = context instanceof Activity ? new PdfBitmapLoader((Activity) context, document) : null;
        for (int i = 0; i < countPages; i++) {
            final PageInfo page = new PageInfo(null, null, false, null, 0, 0, 0);
            page.setPageIndex(i);
            page.setDocumentPageIndex(i);
            page.setTotalPages(countPages);
            pages.add(page);
        }
    }

    public List<LocalPdfBookModel.LocalPdfChapter> getChapters() {
        return chapters;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setCurrentPosition(int position) {
        currentPosition = position;
    }

    /** Renders the current page again at the current scale. */
    public void refresh() {
        if (loader != null) {
            loader.cancelPage(currentPosition);
        }
    }

    @Override
    protected View createPageView(ViewGroup container, PageInfo page) {
        final FrameLayout frame = new FrameLayout(context);
        final PdfPageView pageView = new PdfPageView(context);
        final View placeholder = new View(context);
        placeholder.setBackgroundColor(provider.getPageBackgroundColor());
        frame.addView(pageView);
        frame.addView(placeholder);
        if (loader != null) {
            final int[] rect = provider.getViewRect();
            loader.showPage(new PageHolder(pageView, placeholder), page.getDocumentPageIndex(), rect[0], rect[1], scale);
        }
        return frame;
    }

    @Override
    public void release() {
        super.release();
        if (loader != null) {
            loader.release();
        }
    }

    public static class PageHolder {
        public final PdfPageView pageView;
        public final View placeholder;

        public PageHolder(PdfPageView pageView, View placeholder) {
            this.pageView = pageView;
            this.placeholder = placeholder;
        }
    }
}
