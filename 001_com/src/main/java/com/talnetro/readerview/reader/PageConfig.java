package com.talnetro.readerview.reader;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;

import com.talnetro.readerview.pdf.MupdfCache;

import java.util.ArrayList;
import java.util.List;

/**
 * How a page view lays out and draws its pages: the chapters and their source, the view's size,
 * the margins, the text and title properties, the tips and battery paints. Also the reader page's
 * top and bottom padding (px). The reader's settings for them are not in the tree; chosen here:
 * 16dp each, a 16dp side margin, a title 1.2 times the text size, and tips at 0.6 of it.
 */
public final class PageConfig {
    private static final float PADDING_DP = 16f;
    private static final float MARGIN_DP = 16f;

    private final View view;
    private final Paint contentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint tipsPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint batteryPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<Chapter> chapters = new ArrayList<>();
    private PageSource source;
    private int viewWidth;
    private int viewHeight;
    private int lineSpacing;
    private int paragraphSize;
    private boolean nightMode;

    public PageConfig(View view) {
        this.view = view;
        titlePaint.setFakeBoldText(true);
        setTextSize(40);
        setTextColor(Color.BLACK);
        setTitleColor(Color.BLACK);
        setTipColor(Color.GRAY);
        batteryPaint.setStyle(Paint.Style.STROKE);
    }

    public static int getPaddingTop(Context context) {
        return (int) (PADDING_DP * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getPaddingBottom(Context context) {
        return (int) (PADDING_DP * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public Context getContext() {
        return view.getContext();
    }

    public List<Chapter> getChapters() {
        return chapters;
    }

    public void setChapters(List<Chapter> chapters) {
        this.chapters = chapters != null ? chapters : new ArrayList<>();
    }

    public Chapter getChapter(int index) {
        return index >= 0 && index < chapters.size() ? chapters.get(index) : null;
    }

    public boolean hasNextSection(int index) {
        return index + 1 < chapters.size();
    }

    public boolean hasPreviousSection(int index) {
        return index > 0;
    }

    public PageSource getSource() {
        return source;
    }

    public void setSource(PageSource source) {
        this.source = source;
    }

    public void setViewSize(int width, int height) {
        viewWidth = width;
        viewHeight = height;
    }

    public int getViewWidth() {
        return viewWidth;
    }

    public int getViewHeight() {
        return viewHeight;
    }

    public int getMarginWidth() {
        return (int) (MARGIN_DP * view.getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setTextSize(int textSize) {
        contentPaint.setTextSize(textSize);
        titlePaint.setTextSize(textSize * 1.2f);
        tipsPaint.setTextSize(textSize * 0.6f);
    }

    public void setTextColor(int color) {
        contentPaint.setColor(color);
    }

    public void setTitleColor(int color) {
        titlePaint.setColor(color);
    }

    public void setTipColor(int color) {
        tipsPaint.setColor(color);
        batteryPaint.setColor(color);
    }

    public void setTypeface(Typeface typeface) {
        contentPaint.setTypeface(typeface);
        titlePaint.setTypeface(typeface);
    }

    public void setLineSpacing(int lineSpacing) {
        this.lineSpacing = lineSpacing;
    }

    public void setParagraphSize(int paragraphSize) {
        this.paragraphSize = paragraphSize;
    }

    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
    }

    public TextProperty getContentProperty() {
        return new TextProperty(contentPaint, lineSpacing, paragraphSize);
    }

    public TextProperty getTitleProperty() {
        return new TextProperty(titlePaint, lineSpacing, paragraphSize);
    }

    public Paint getTipsPaint() {
        return tipsPaint;
    }

    public Paint getBatteryPaint() {
        return batteryPaint;
    }

    /** Text books have no document cache; the tree sets none for documents either. */
    public MupdfCache getMupdfCache() {
        return null;
    }

    /** The index of the page that holds the text offset (the last page starting at or before it). */
    public int findPageIndex(int textOffset, List<PageInfo> pages) {
        int index = -1;
        for (int i = 0; i < pages.size(); i++) {
            if (pages.get(i).getPageType() == 0 && pages.get(i).getTextOffset() <= textOffset) {
                index = pages.get(i).getPageIndex();
            }
        }
        return index;
    }
}
