package com.talnetro.readerview;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.talnetro.readerview.adapter.ColorAnimations;
import com.talnetro.readerview.adapter.view.NovelLinearLayout;
import com.talnetro.readerview.event.ProgressEvent;
import com.talnetro.readerview.pdf.MupdfCache;
import com.talnetro.readerview.pdf.PdfScaleListener;
import com.talnetro.readerview.reader.PageInfo;

/**
 * What the reader's page adapters ask the page view for when they draw a page: colours, paints,
 * progress, touch listeners and the display modes.
 */
public interface ReaderStyleProvider {
    Drawable getPageDrawable(int type);

    String getProgressText(PageInfo info);

    boolean isNightMode();

    boolean hasBookmark(int sectionIndex, int pageIndex);

    void refreshProgressState();

    int getBatteryLevel();

    Paint getBatteryPaint();

    int getBookmarkResource();

    ColorAnimations.ColorAnimationListener getColorAnimationListener();

    int getContentTextColor();

    NovelLinearLayout.OnInnerTouchListener getInnerOnTouchListener();

    MupdfCache getMupdfCache();

    View.OnTouchListener getOnTouchListener();

    int getPageBackgroundColor();

    int getPageBackgroundResource();

    int getPageMode();

    PdfScaleListener getPdfScaleListener();

    View.OnClickListener getProgressOnClickListener();

    ProgressEvent.ProgressState getProgressState();

    Drawable getRewardBgResource();

    int getRewardProgressColor();

    int getRewardProgressNormalColor();

    int getRewardTextColor();

    Paint getTipsPaint();

    String getTypefaceDownloadProgress();

    int getViewMode();

    int[] getViewRect();
}
