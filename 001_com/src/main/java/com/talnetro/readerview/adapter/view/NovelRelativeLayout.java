/*
 * Reader container that, in page mode 4, plays page turns through a page flip view placed inside
 * the pageFlipContainer child. dispatchTouchEvent first offers each event to the NovelLinearLayout
 * of the current ViewPager page. If that page does not consume it, onTouchEvent moves taps in a
 * central band to the sides and feeds them to the flip view as finger down, move and up.
 * showPageFlipView must run before touches arrive in that mode, since it creates the flip view and
 * looks up the container. Listeners and night mode set here are kept and forwarded; other modes
 * take the normal RelativeLayout path.
 */
package com.talnetro.readerview.adapter.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talnetro.api.ResourceIds;
import com.talnetro.readerview.NovelViewPager;
import com.talnetro.readerview.adapter.PageAdapter;
import com.talnetro.readerview.reader.PageInfo;
import com.talnetro.readerview.reader.ReaderTouchListener;
import com.talnetro.readerview.simulation.PageFlipController;
import com.talnetro.readerview.simulation.PageFlipView;
import com.eschao.android.widget.pageflip.g;
import com.eschao.android.widget.pageflip.h;

/**
 * 自定义RelativeLayout
 */
public class NovelRelativeLayout extends RelativeLayout {
    /*中部区域的高度*/
    private final int curlMargin;
    private RelativeLayout pageFlipContainer;
    //以下变量为了计算并存储布局大小，从而分割绘画区域
    private int width = 0;
    private int height = 0;
    /**
     * Width of the central band, set to 36 percent of the content width in onSizeChanged.
     */
    private int touchZoneWidth;

    private NovelViewPager viewPager;
    private PageFlipView pageFlipView;
    private boolean nightMode;
    private PageFlipView.PageAnimationListener pageAnimationListener;
    private ReaderTouchListener touchListener;
    private h pageFlipListener;
    /**
     * Stays -1 until setPageMode is called; only the value 4 turns on flip handling.
     */
    private int pageMode = -1;

    public NovelRelativeLayout(Context context) {
        this(context, null);
    }

    public NovelRelativeLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NovelRelativeLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.curlMargin = context.getResources().getDimensionPixelOffset(ResourceIds.Dimen.curlMargin);
    }

    /**
     * pageFlipContainer is non-null here, because it was looked up when the flip view was created.
     */
    public void removePageFlipView() {
        if (pageFlipView != null) {
            pageFlipContainer.removeView(pageFlipView);
            pageFlipView = null;
            pageFlipContainer.setVisibility(View.GONE);
        }
    }

    public PageFlipView getPageFlipView() {
        return pageFlipView;
    }

    /**
     * Builds the flip view only once and reuses it on later calls; every call makes the container
     * visible.
     */
    public void showPageFlipView(PageFlipController controller) {
        if (pageFlipView == null) {
            pageFlipView = new PageFlipView(getContext(), controller);
            pageFlipView.setOnPageAnimationListener(new PageFlipView.PageAnimationListener() {
                @Override
                public void onPageAnimationEnd() {
                    pageFlipContainer.setVisibility(GONE);
                }

                @Override
                public void onPageAnimationEnd(boolean forward) {
                    pageFlipContainer.setVisibility(GONE);
                    if (pageAnimationListener != null) {
                        pageAnimationListener.onPageAnimationEnd(forward);
                    }
                }
            });
            pageFlipView.setOnPageClickListener(new g() {
                @Override
                public void a() {
                    if (touchListener != null) {
                        touchListener.onPageClick();
                    }
                    pageFlipContainer.setVisibility(GONE);
                }
            });
            // Forwards each call to the listener given to setOnPageFlipListener, answering false
            // when none is set.
            pageFlipView.setListener(new h() {
                @Override
                public boolean a() {
                    if (pageFlipListener != null) {
                        return pageFlipListener.a();
                    }
                    return false;
                }

                @Override
                public boolean b() {
                    if (pageFlipListener != null) {
                        return pageFlipListener.b();
                    }
                    return false;
                }
            });
            pageFlipView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
            // Applies any night mode stored by setNightMode before this view existed.
            pageFlipView.setNightMode(nightMode);
            pageFlipContainer = (RelativeLayout) this.findViewById(ResourceIds.Id.pageFlipContainer);
            pageFlipContainer.addView(pageFlipView, new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT));
        }
        pageFlipContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // getNovelLinearLayout is evaluated only in mode 4. The flip view gets the event only if
        // the current page returns false for it.
        if (pageMode == 4 && !this.getNovelLinearLayout().dispatchTouchEvent(ev)) {
            // 当前页未消费的事件交给仿真翻页处理
            return this.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    public NovelLinearLayout getNovelLinearLayout() {
        // The ViewPager is looked up once and kept.
        if (viewPager == null) {
            viewPager = (NovelViewPager) this.findViewById(ResourceIds.Id.viewPager);
        }
        int count = viewPager.getChildCount();
        // Children are matched by their PageInfo tag: chapter and page index must both equal the
        // adapter's page at the current item, otherwise the result is null.
        PageInfo current = ((PageAdapter) viewPager.getAdapter()).getPage(viewPager.getCurrentItem());
        for (int i = 0; i < count; i++) {
            View view = viewPager.getChildAt(i);
            PageInfo pageInfo = (PageInfo) view.getTag();
            if (pageInfo.getChapterIndex() == current.getChapterIndex()
                    && pageInfo.getPageIndex() == current.getPageIndex()) {
                return (NovelLinearLayout) view;
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * 测量绘画区域大小
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Content size without padding, used by onTouchEvent to place the central band.
        width = w - this.getPaddingLeft() - this.getPaddingRight();
        height = h - this.getPaddingBottom() - this.getPaddingTop();
        // For example, width 1080 gives 388 (1080 × 0.36 = 388.8, truncated).
        touchZoneWidth = (int) (width * 0.36);
    }

    /**
     * 控制事件的执行
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (pageMode == 4) {
            float x = ev.getX();
            float y = ev.getY();
            if (null != pageFlipContainer) {
                // Shown on every event in mode 4, so the flip surface is visible as soon as a
                // gesture starts.
                pageFlipContainer.setVisibility(VISIBLE);
            }
            //中间区域的触点移到两侧
            if (x > (width - touchZoneWidth) / 2F
                    && x < (width + touchZoneWidth) / 2F
                    && y < (height - curlMargin) / 2F) {
                x = (width - touchZoneWidth) / 2F - 5;
            }
            // A touch below that middle strip moves to x 739, just right of the band. Touches
            // inside the strip keep their x.
            if (x < (width + touchZoneWidth) / 2F
                    && x > (width - touchZoneWidth) / 2F
                    && y > (height + curlMargin) / 2F) {
                x = (width + touchZoneWidth) / 2F + 5;
            }

            // A cancelled gesture is forwarded as a finger-up; other actions are not forwarded.
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                pageFlipView.onFingerDown(x, y);
            } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
                pageFlipView.onFingerMove(x, y);
            } else if (ev.getAction() == MotionEvent.ACTION_UP
                    || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                pageFlipView.onFingerUp(x, y);
            }
        } else {
            return super.onTouchEvent(ev);
        }
        // In mode 4 every event is consumed, including actions that were not forwarded.
        return true;
    }

    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
        if (pageFlipView != null) {
            pageFlipView.setNightMode(nightMode);
        }
    }

    public void setOnPageAnimationListener(PageFlipView.PageAnimationListener pageAnimationListener) {
        this.pageAnimationListener = pageAnimationListener;
    }

    public void setOnPageFlipListener(h pageFlipListener) {
        this.pageFlipListener = pageFlipListener;
    }

    /**
     * Has no effect until showPageFlipView has looked up the container.
     */
    public void setPageFlipViewVisible(boolean visible) {
        if (pageFlipContainer != null) {
            pageFlipContainer.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    public void setPageMode(int pageMode) {
        this.pageMode = pageMode;
    }

    public void setTouchListener(@NonNull ReaderTouchListener listener) {
        this.touchListener = listener;
    }
}
