/*
 * A reader view that lays out chapter text or PDF/EPUB pages in one of two hosts: a ViewPager
 * inside an inflated page layout for paged modes, where pageMode 4 adds a page-curl simulation, or
 * a RecyclerView for continuous TXT scrolling when pageMode is 2. The loading entry points
 * (loadPages, loadChapterPages, setPageMode, restoreReadingPosition) all go through loadPageAt. It
 * asks PageLoader for the buffered pages of a section, lets PageAdsLoader splice in ad pages,
 * hands the list to the active adapter and jumps to the target item. Every page change passes
 * through updateCurrentPage, which fires the section and page callbacks, and then through
 * dispatchPageReady, which reports each newly current page once. Style setters push values into
 * PageConfig and re-paginate, a main-thread Handler sequences the delayed page-curl refreshes, and
 * lifecycle callbacks register EventBus listeners on create and tear everything down on destroy.
 */
package com.talnetro.readerview.reader;

import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.talnetro.api.R;
import com.talnetro.readerview.NovelRecycleView;
import com.talnetro.readerview.NovelViewPager;
import com.talnetro.readerview.PageStyle;
import com.talnetro.readerview.ReaderStyleProvider;
import com.talnetro.readerview.adapter.AdapterListener;
import com.talnetro.readerview.adapter.AdapterManager;
import com.talnetro.readerview.adapter.ColorAnimations;
import com.talnetro.readerview.adapter.ContinuousPageAdapter;
import com.talnetro.readerview.adapter.DefaultAdapterListener;
import com.talnetro.readerview.adapter.PageAdapter;
import com.talnetro.readerview.adapter.PdfPageAdapter;
import com.talnetro.readerview.adapter.TxtPageAdapter;
import com.talnetro.readerview.adapter.view.NovelLinearLayout;
import com.talnetro.readerview.adapter.view.NovelRelativeLayout;
import com.talnetro.readerview.event.EventBus;
import com.talnetro.readerview.event.PageEventListener;
import com.talnetro.readerview.event.ProgressEvent;
import com.talnetro.readerview.event.ReaderEvent;
import com.talnetro.readerview.pdf.MupdfCache;
import com.talnetro.readerview.pdf.PdfScaleListener;
import com.talnetro.readerview.simulation.PageFlipController;
import com.talnetro.readerview.simulation.PageFlipView;
import com.talnetro.readerview.viewpagertransformers.DefaultPageTransformer;
import com.talnetro.readerview.viewpagertransformers.SlidePageTransformer;
import com.talnetro.utils.NetworkUtils;
import com.talnetro.utils.utils.ToastUtils;
import com.artifex.mupdf.fitz.Document;
import com.eschao.android.widget.pageflip.h;
import com.unicorn.common.util.safe.CollectionUtils;
import com.unicorn.common.util.safe.ObjectUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The view passes itself to the adapters and the flip controller as both PageStyle and
 * ReaderStyleProvider, so the getters near the end of the class are what page rows use for
 * colours, paints, drawables and progress text.
 */
public class PageView extends RelativeLayout implements PageStyle, ReaderStyleProvider, LifecycleObserver {
    private final PageConfig pageConfig;
    private final Context context;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the view; every flip runnable below goes through it, and onDestroy drops all of them
     * with removeCallbacksAndMessages(null).
     */
    private final Handler handler = new Handler();
    private final Runnable flipStopRunnable = this::stopFlipAnimation;
    /**
     * Posted 20 ms after refreshFlipRunnable has rebuilt the flip view, so the flip view is shown
     * for that short window and then set invisible again.
     */
    private final Runnable hideFlipViewRunnable = new Runnable() {
        @Override
        public void run() {
            if (pageLayout != null) {
                pageLayout.setPageFlipViewVisible(false);
            }
        }
    };
    /**
     * Stops any running curl animation before rebuilding the flip view from the controller, then
     * re-arms the 20 ms hide; removing the pending hide first keeps only one hide queued however
     * often a refresh runs.
     */
    private final Runnable refreshFlipRunnable = new Runnable() {
        @Override
        public void run() {
            if (simulationController == null) return;

            stopFlipAnimation();
            if (pageLayout != null) {
                pageLayout.showPageFlipView(simulationController);
            }
            handler.removeCallbacks(hideFlipViewRunnable);
            handler.postDelayed(hideFlipViewRunnable, 20L);
        }
    };
    /**
     * scheduleFlipRefresh posts this at 80 ms, and every delay it is called with here (100 to 650
     * ms) is longer, so the old flip state is always reset before the refresh rebuilds it.
     */
    private final Runnable clearFlipRunnable = this::clearFlipState;
    private final Paint highlightPaint = new Paint();
    /**
     * A single shared instance that notifyProgressChanged and updateProgressState mutate in place
     * before wrapping it in a ProgressEvent, so every listener receives this same object rather
     * than a snapshot.
     */
    private final ProgressEvent.ProgressState progressState = new ProgressEvent.ProgressState(8, 0);
    /**
     * Its duration is set through setProgressDuration, and onDestroy cancels it.
     */
    private final ProgressTimer progressDrawer = new ProgressTimer();
    private final HeaderController headerController;
    private final LayoutMetrics layoutMetrics;
    private final PageLoader pageLoader;
    public final ImageView shadowView;
    /**
     * Written by handleTouch during a drag and read by the pager idle handler to decide which edge
     * of the buffer the reader was pushing against.
     */
    public final ScrollDirection scrollDirection = new ScrollDirection();
    /**
     * Assigned in initListeners to forward events to handleTouch; adapters obtain it through
     * getInnerOnTouchListener.
     */
    public NovelLinearLayout.OnInnerTouchListener innerTouchListener;
    @Nullable
    private RecyclerView recyclerView;
    @Nullable
    private ContinuousPageAdapter continuousAdapter;
    @Nullable
    private PageFlipController simulationController;
    @Nullable
    private NovelRelativeLayout pageLayout;
    @Nullable
    private NovelViewPager viewPager;
    @Nullable
    private PageAdapter pageAdapter;
    /**
     * Shared by every adapter this view creates; DefaultAdapterListener is added first in
     * initListeners, and onDestroy releases the manager and sets it to null, after which
     * addAdapterListener silently does nothing.
     */
    private AdapterManager adapterManager;
    /**
     * Null until the first page is shown; the loaders set it back to null before a reload so that
     * updateCurrentPage treats the reloaded page as a new section start and fires the callbacks
     * again.
     */
    @Nullable
    private PageInfo currentPage;
    @Nullable
    private View.OnClickListener progressClickListener;
    // 为false时不处理ViewPager的选中回调
    private boolean isProgrammaticScroll;
    // 上次提示已是第一页的时间
    private long lastPageTipTime = 0L;
    private int textSize = 40;
    private int textColor = -14606047;
    private int titleColor = -16777216;
    private boolean nightMode;
    /**
     * Values the code tests: 2 with TXT gives the continuous RecyclerView, 1 selects
     * SlidePageTransformer, 3 blocks touch while the pager is between pages, and 4 enables the
     * curl simulation; any other value uses DefaultPageTransformer.
     */
    private int pageMode;
    /**
     * Starts at -1 so that the first applyDisplayMode call with a real view mode gets past its
     * early return.
     */
    private int viewMode = -1;
    private int paragraphSize;
    private int lineSpacing;
    /**
     * A colour of -1 together with resource 0 is what hasPageBackground reports as having no
     * background.
     */
    private int pageBackgroundColor = -1;
    private int pageBackgroundResource = 0;
    private int bookmarkResource = 0;
    private boolean forbiddenChangePage;
    private int batteryLevel;
    private int midAdOffset;
    /**
     * Pixel offset for scrollToPositionWithOffset in loadContinuousPage; onScrolled keeps it
     * updated, and loadPageAt sets it to 0 immediately before calling loadContinuousPage.
     */
    private int scrollOffset;
    /**
     * When false, the continuous layout manager refuses vertical scrolling and handleTouch
     * consumes every event except ACTION_DOWN; in pageMode 3 the pager scroll callback switches it
     * on and off.
     */
    private boolean canTouch = true;
    // 是否可以滑动
    private boolean scrollEnabled = true;
    // 文件类型 TXT PDF EPUB
    private FileType fileType = FileType.TXT;
    // 文件路径
    @Nullable
    private String filePath;
    // 目录
    @Nullable
    private List<LocalPdfBookModel.LocalPdfChapter> pdfChapters;
    // 总页数
    private int countPages;
    /**
     * Set once onPageShown has been sent for the current page and cleared by updateCurrentPage, so
     * dispatchPageReady reports each newly current page only once.
     */
    private boolean pageReported;
    /**
     * Set in onDestroy and never cleared; the loaders, scrolling and setters check it and return
     * early.
     */
    private boolean destroyed;
    @Nullable
    private Document document;
    @Nullable
    private PdfScaleListener pdfScaleListener;
    @Nullable
    private View.OnTouchListener userTouchListener;
    @Nullable
    private PageChangeListener pageChangeListener;
    @Nullable
    private String typefaceDownloadProgress;
    /**
     * Maps a section index to stored bookmark positions; hasBookmark turns each position into a
     * page index with pageConfig.findPageIndex before comparing.
     */
    private HashMap<Integer, ArrayList<Integer>> bookMarkMap = new HashMap<>(1);
    /**
     * Set by onPageSelected after it records a page and cleared when that page is reported, either
     * when the next selection arrives or when the pager settles at offset 0.
     */
    private boolean pageSyncPending = false;
    /**
     * Cleared when a drag starts and set again by the SETTLING and IDLE states. A drag that
     * settles onto another page therefore resets it before IDLE arrives, and only a drag that goes
     * straight from DRAGGING to IDLE, as at the first or last item, reaches the edge checks.
     */
    private boolean edgeCheckEnabled = true;
    @Nullable
    private PageEventHandler scrollPageInSection;
    /**
     * Registered for event 101 in initPageLayout; it only acts in curl mode and only when the
     * event carries a PageInfo, which it converts for the flip controller.
     */
    private final PageEventListener flipEventListener = new PageEventListener() {
        @Override
        public void onEvent(ReaderEvent event) {
            if (pageMode == 4) {
                Object data = event.data;
                if (data instanceof PageInfo) {
                    PageInfo pageInfo = (PageInfo) data;
                    if (simulationController != null) {
                        simulationController.setCurrentPage(PageFlipController.toFlipPage(pageInfo));
                    }
                }
            }
        }
    };
    /**
     * Timestamp for the 300 ms throttle in notifyEdgeReached.
     */
    private long lastFlipTime = 0L;
    private boolean hasData = false;
    /**
     * The action last recorded by updateCurrentPage (0 initial, 1 backward, 2 forward); the
     * continuous scroll listener reports it when scrolling stops.
     */
    private int pageFlipDirection = -1;
    /**
     * Only here is scrollEnabled set back to true; in continuous TXT mode it also rebinds every
     * row so that they redraw with the colours the animation finished on.
     */
    private final ColorAnimations.ColorAnimationListener colorAnimationListener = new ColorAnimations.ColorAnimationListener() {
        @Override
        public void onAnimationEnd() {
            scrollEnabled = true;
            if (!isTxtContinuousMode()) return;
            if (recyclerView == null) {
                return;
            }
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            if (adapter == null) {
                return;
            }
            adapter.notifyDataSetChanged();
        }
    };
    /**
     * touchDownX and touchDownY go back to 0 after every ACTION_UP, so (0, 0) means no ACTION_DOWN
     * was seen, and the tap test in handleTouch rejects it.
     */
    private int touchDownX = 0, touchDownY = 0;
    private int lastMoveX = 0, lastMoveY = 0;
    /**
     * Registered while the view is attached to a window. Battery broadcasts update the stored
     * percentage, and the per-minute time tick posts ReaderEvent 2 through notifyContentChanged.
     */
    private final BroadcastReceiver batteryTimeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                int level = intent.getIntExtra("level", -1);
                int scale = intent.getIntExtra("scale", -1);
                // Integer percentage of the extras, for example level 45 on scale 50 gives 90;
                // updateBatteryLevel then caps it at 100 and drops unchanged values.
                int percent = (level * 100) / scale;

                updateBatteryLevel(percent);
            } else if (Intent.ACTION_TIME_TICK.equals(action)) {
                notifyContentChanged();
            }
        }
    };
    /**
     * Guards against registering twice or unregistering a receiver that was never registered
     * across repeated attach and detach calls.
     */
    private boolean receiverRegistered;
    @Nullable
    private ReaderTouchListener touchListener;
    @Nullable
    private RecyclerView.OnScrollListener scrollListener;
    @Nullable
    private String showCoverPath;

    public PageView(Context context) {
        this(context, null);
    }

    public PageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * pageConfig is built before pageLoader because the loader takes it, and initListeners runs
     * last so that adapterManager exists before any adapter can be created.
     */
    public PageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        pageConfig = new PageConfig(this);
        pageLoader = new PageLoader(pageConfig);
        shadowView = new ImageView(context);
        layoutMetrics = new LayoutMetrics(context);
        headerController = new HeaderController(this);
        initListeners();
    }

    /**
     * Called when a drag stops at item 0. With no previous section it shows the head-of-book text;
     * otherwise it makes sure the current section is loaded and stays quiet if the previous one is
     * already loaded, or else shows a loading or no-data text depending on connectivity.
     */
    private void showEdgeToast() {
        if (getCurrentSectionPos() == -1) return;
        if (!pageConfig.hasPreviousSection(getCurrentSectionPos())) {
            ToastUtils.show(context, R.string.head_text);
        } else {
            pageLoader.ensureLoaded(getCurrentSectionPos());
            if (pageLoader.isSectionLoaded(getCurrentSectionPos() - 1)) return;
            if (NetworkUtils.isConnected()) {
                ToastUtils.show(context, R.string.chapter_loading);
            } else {
                ToastUtils.show(context, R.string.no_data);
            }
        }
    }

    /**
     * Drops calls that come within 300 ms of the last accepted one, so with calls at 0, 200 and
     * 350 ms only the first and the third reach touchListener.onEdgeReached.
     */
    private void notifyEdgeReached() {
        long now = System.currentTimeMillis();
        if (now - this.lastFlipTime > 300L) {
            this.lastFlipTime = now;

            if (this.touchListener != null) {
                this.touchListener.onEdgeReached();
            }
        }
    }

    /**
     * In the pager, moving back from item 0 first asks loadMidAds to prepend pages and goes on
     * only if the adapter count grew; for example 10 items before and 10 after means nothing was
     * added and the call returns. In continuous TXT mode it scrolls up by the second value of
     * getViewRect.
     */
    private void scrollBackward(boolean smooth) {
        if (destroyed) {
            return;
        }
        if (isForbiddenChangePage()) {
            return;
        }
        if (viewPager != null) {
            // 上一章
            if (viewPager.getCurrentItem() - 1 < 0) {
                int size = pageAdapter.getItemCount();
                loadMidAds();
                if (pageAdapter.getItemCount() <= size) {
                    return;
                }
            }
            // The step back uses getCurrentItem as it stands after any pages were prepended above.
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, smooth);
        } else if (isTxtContinuousMode()) {
            if (recyclerView != null) {
                recyclerView.smoothScrollBy(0, -getViewRect()[1]);
            }
        }
    }

    /**
     * Re-paginates after a text, font, spacing or size change while keeping the reader's place: it
     * empties the loader and flip state, then works out where the old position lands in the new
     * layout before reloading.
     */
    private void restoreReadingPosition() {
        pageLoader.clear();
        clearFlipState();
        if (currentPage == null) return;
        if (getCurrentSectionPos() == -1) {
            return;
        }
        int position = currentPage.getPosition();
        // The anchor is taken from the MuPDF cache before invalidate() runs; findPosition later
        // maps it back to a page of the re-paginated section.
        long key = 0L;
        if (pageConfig.getMupdfCache() != null) {
            key = pageConfig.getMupdfCache().getAnchor(currentPage.getSectionIndex(), position);
            pageConfig.getMupdfCache().invalidate();
        }
        int currentSectionPos = getCurrentSectionPos();
        pageLoader.ensureLoaded(currentSectionPos);
        // Page type 3 always restarts at the beginning of the section, while other pages get their
        // new index from the section type: type 0 maps the stored text offset to a page, and type
        // 1 uses the cache anchor.
        if (currentPage.getPageType() == 3) {
            position = 0;
        } else {
            PageSource source = pageConfig.getSource();
            if (source == null) {
                return;
            }
            if (source.getSectionType(currentSectionPos) == 0) {
                position = pageLoader.getPageIndex(currentSectionPos, currentPage.getTextOffset());
            } else if (source.getSectionType(currentSectionPos) == 1) {
                if (ObjectUtils.isNull(pageConfig.getMupdfCache())) {
                    return;
                }
                int startPosition = pageConfig.getMupdfCache().findPosition(key, currentSectionPos);
                if (startPosition >= 0) {
                    position = startPosition;
                }
                // When the source reports an extra page for this section, the found position is
                // shifted by one; for example anchor page 4 becomes index 5.
                if (pageConfig.getSource() != null ? pageConfig.getSource().hasExtraPage(currentPage.getSectionIndex()) : false) {
                    position++;
                }
            }
        }
        // With currentPage cleared, updateCurrentPage cannot return early for the reloaded page,
        // so section and page callbacks fire again.
        currentPage = null;
        loadPageAt(currentSectionPos, position);
        // Only has an effect in curl mode; the 150 ms delay lets the reloaded pages be set before
        // the curl view is rebuilt.
        scheduleFlipRefresh(150L);
    }

    private void stopFlipAnimation() {
        if (pageMode == 4) {
            if (simulationController != null) {
                simulationController.stopAnimation();
            }
        }
    }

    private void notifyContentChanged() {
        EventBus.getInstance().post(new ReaderEvent(2));
    }

    /**
     * Notifies the external listener first, then makes sure the new section's pages are loaded,
     * then lets the header react; dispatchPageStop always follows from updateCurrentPage.
     */
    private void dispatchPageStart(int action, int sectionIndex) {
        System.currentTimeMillis();
        if (pageChangeListener != null) {
            pageChangeListener.onSectionChanged(action, sectionIndex);
        }
        pageLoader.ensureLoaded(sectionIndex);
        headerController.onSectionChanged(action, sectionIndex);
    }

    private void registerBatteryReceiver() {
        if (receiverRegistered) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction(Intent.ACTION_TIME_TICK);
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering for it also delivers the
        // last battery state straight away and the level is set without waiting for a change.
        getContext().registerReceiver(batteryTimeReceiver, filter);
        receiverRegistered = true;
    }

    /**
     * Debounces the curl stop: each call restarts the 100 ms timer, so only the last of a quick
     * run of page selections stops the animation.
     */
    private void scheduleFlipStopCheck() {
        handler.removeCallbacks(flipStopRunnable);
        handler.postDelayed(flipStopRunnable, 100L);
    }

    private void unregisterBatteryReceiver() {
        if (!receiverRegistered) {
            return;
        }
        getContext().unregisterReceiver(batteryTimeReceiver);
        receiverRegistered = false;
    }

    private void dispatchPageStop(int action, int pageIndex) {
        System.currentTimeMillis();
        if (pageChangeListener != null) {
            pageChangeListener.onPageChanged(action, pageIndex);
        }
        headerController.onPageChanged(action, pageIndex);
    }

    private boolean isTxtContinuousMode() {
        return pageMode == 2 && fileType == FileType.TXT;
    }

    /**
     * Picks the list of the active host, then asks PageAdsLoader to add ad pages around the
     * neighbouring sections; scrollForward and scrollBackward compare item counts before and after
     * this call to find out whether pages were added.
     */
    private void loadMidAds() {
        PageList adapter;
        if (isTxtContinuousMode()) {
            adapter = continuousAdapter;
        } else {
            adapter = pageAdapter;
        }

        pageLoader.ensureLoaded(getCurrentSectionPos());
        // The current section is loaded before the checks so that the ad loader sees its pages
        // even when the adapter was only just filled.
        if (adapter == null || CollectionUtils.isEmpty(adapter.getPages()) || pageConfig.getSource() == null) return;
        int currentSectionPos = getCurrentSectionPos();
        if (currentSectionPos < 0) {
            return;
        }
        // 上一章广告
        if (pageConfig.hasPreviousSection(currentSectionPos)) {
            PageAdsLoader.loadPreviousAds(currentSectionPos, adapter, pageLoader, getMidAdOffset(), pageConfig.getSource());
        }
        // 下一章广告
        if (pageConfig.hasNextSection(currentSectionPos)) {
            PageAdsLoader.loadNextAds(currentSectionPos, adapter, pageLoader, getMidAdOffset(), pageConfig.getSource());
        }
    }

    /**
     * Caps values above 100 and posts ReaderEvent 1 with the percentage as arg only when it
     * changed; 103 becomes 100, and a second 100 posts nothing.
     */
    private void updateBatteryLevel(int level) {
        int percentage = level > 100 ? 100 : level;
        if (batteryLevel == percentage) {
            return;
        }
        batteryLevel = percentage;
        ReaderEvent readerEvent = new ReaderEvent(1);
        readerEvent.arg = percentage;
        EventBus.getInstance().post(readerEvent);
    }

    /**
     * For PDF and EPUB the page index is relative to its chapter and is turned into an absolute
     * item by adding the chapter's first page; for example chapter 2 starting at page 17 with page
     * 3 gives item 20. A section index of -1 leaves the index absolute, as used for link jumps.
     */
    private void showPageInPager(int sectionIndex, int pageIndex) {
        if (pageAdapter == null) {
            createPageAdapter();
            viewPager.setAdapter(pageAdapter);
        }
        List<LocalPdfBookModel.LocalPdfChapter> chapters = ((PdfPageAdapter) pageAdapter).getChapters();
        if (chapters != null && sectionIndex >= 0 && sectionIndex < chapters.size()) {
            pageIndex += chapters.get(sectionIndex).getPage();
        }
        // Marks the move as intended so that onPageSelected processes the resulting selection; the
        // current page is also updated directly below.
        isProgrammaticScroll = true;
        viewPager.setCurrentItemQuick(pageIndex);
        PageInfo pageInfo = pageAdapter.getPage(pageIndex);
        if (pageInfo != null) {
            updateCurrentPage(0, pageInfo);
            dispatchPageReady(0, pageInfo.getSectionIndex(), pageInfo.getPageIndex());
        }
    }

    /**
     * Resets the controller and removes the flip view from the page layout; the page data is
     * untouched.
     */
    private void clearFlipState() {
        if (simulationController != null) {
            simulationController.reset();
        }
        if (pageLayout != null) {
            pageLayout.removePageFlipView();
        }
    }

    /**
     * Skips the post when the progress is unchanged and the mode is already 0; otherwise it
     * switches the shared state to mode 0 before posting.
     */
    private void notifyProgressChanged(int progress) {
        if (progress == progressState.getProgress() && progressState.getMode() == 0) {
            return;
        }
        progressState.setProgress(progress);
        progressState.setMode(0);
        EventBus.getInstance().post(new ProgressEvent(progressState));
    }

    /**
     * Here position is the section index and size the page index inside it. A page index below -1
     * becomes 0, and -1 or one past the end becomes the last page; for a 12-page section, 15 and
     * -1 both give 11, and -5 gives 0.
     */
    private void loadPageAt(int position, int size) {
        if (destroyed) {
            return;
        }
        if (isTxtContinuousMode()) {
            scrollOffset = 0;
            loadContinuousPage(position, size);
            return;
        }

        if (pageAdapter == null) {
            createPageAdapter();
            initPageLayout();
            viewPager.setAdapter(pageAdapter);
        }

        if (isPdfOrEpub()) {
            showPageInPager(position, size);
            return;
        }
        List<PageInfo> pages = pageLoader.getPages(null, position);
        if (pages == null || pages.size() == 0) {
            return;
        }
        // Clamped before the ad insertion below, which needs a real page of the section as its
        // target.
        if (size < -1) {
            size = 0;
        }
        // filterSection picks the pages of the target section out of the loader buffer, which can
        // also hold neighbouring sections.
        List<PageInfo> sectionPages = PageUtils.filterSection(pages, position);
        if (sectionPages != null && sectionPages.size() > 0) {
            if (size >= sectionPages.size() || size == -1) {
                size = sectionPages.size() - 1;
            }
        }
        List<PageInfo> adPages = new ArrayList<>();
        // insertAds fills adPages with the ad-augmented list; a non-negative result is the
        // target's new place and replaces size, and a negative result keeps it.
        int targetBufferIndex = PageAdsLoader.insertAds(position, size, pages, adPages, getMidAdOffset(), pageConfig.getSource());
        if (targetBufferIndex >= 0) {
            size = targetBufferIndex;
        }

        if (!CollectionUtils.isEmpty(adPages)) {
            pages = adPages;
        }
        // Resolves the section and page pair to an index in the final list, with 0 as the
        // fallback.
        int targetIndex = PageUtils.indexOf(position, size, pages, 0);
        // Selections that setData may cause are ignored while the flag is false; it is set back to
        // true straight after so that the jump to targetIndex and later user swipes are processed.
        isProgrammaticScroll = false;
        setData(pages);
        isProgrammaticScroll = true;
        int currentItem = viewPager.getCurrentItem();
        viewPager.setCurrentItemQuick(targetIndex);

        // When the target is item 0 or the item already shown, the current page is updated here
        // directly rather than left to onPageSelected.
        if (targetIndex == 0 || currentItem == targetIndex) {
            scheduleFlipRefresh(150L);
            PageInfo info = pageAdapter.getPage(targetIndex);
            if (info != null) {
                updateCurrentPage(0, info);
                dispatchPageReady(0, info.getSectionIndex(), info.getPageIndex());
            }
        }
    }

    /**
     * TXT always gets a TxtPageAdapter. Other types reuse the document set through setDocument, or
     * open one from filePath; with neither set pageAdapter stays as it was. Only EPUB receives the
     * cover path.
     */
    private void createPageAdapter() {
        if (fileType == FileType.TXT) {
            this.pageAdapter = new TxtPageAdapter(getContext(), this, this, this.adapterManager);
            return;
        }

        // The document opened here is kept in the field, and onDestroy handles it together with
        // one set from outside.
        if (document == null) {
            if (filePath == null) {
                return;
            }
            document = Document.openDocument(filePath);
        }

        PdfPageAdapter pdfAdapter = new PdfPageAdapter(getContext(), getPdfScaleListener(), document, this, pdfChapters, countPages);
        this.pageAdapter = pdfAdapter;
        if (fileType != FileType.EPUB) {
            return;
        }
        if (showCoverPath != null) {
            pdfAdapter.setCoverPath(showCoverPath);
        }
    }

    /**
     * Same section and page clamping as loadPageAt, applied to the RecyclerView host; a negative
     * index from indexOf falls back to the first row.
     */
    private void loadContinuousPage(int position, int size) {
        if (destroyed) {
            return;
        }
        initRecyclerView();
        if (continuousAdapter == null || recyclerView == null) {
            return;
        }
        List<PageInfo> pages = pageLoader.getPages(null, position);
        if (pages == null || pages.size() == 0) {
            return;
        }
        if (size < -1) size = 0;
        List<PageInfo> sectionPages = PageUtils.filterSection(pages, position);
        if (sectionPages != null && sectionPages.size() > 0) {
            if (size >= sectionPages.size() || size == -1) {
                size = sectionPages.size() - 1;
            }
        }
        List<PageInfo> adPages = new ArrayList<>();
        int targetBufferIndex = PageAdsLoader.insertAds(position, size, pages, adPages, getMidAdOffset(), pageConfig.getSource());
        if (targetBufferIndex >= 0) size = targetBufferIndex;
        if (!CollectionUtils.isEmpty(adPages)) {
            pages = adPages;
        }

        int startIndex = PageUtils.indexOf(position, size, pages, 0);
        if (startIndex < 0) startIndex = 0;

        continuousAdapter.setPages(pages);
        recyclerView.scrollToPosition(startIndex);
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (linearLayoutManager == null) {
            return;
        }
        // scrollToPosition has already brought the row in; this call pins it at scrollOffset
        // pixels from the top before the current page is reported.
        linearLayoutManager.scrollToPositionWithOffset(startIndex, scrollOffset);
        updateCurrentPage(0, continuousAdapter.getPage(startIndex));
        dispatchPageReady(0, continuousAdapter.getPage(startIndex).getSectionIndex(), continuousAdapter.getPage(startIndex).getPageIndex());
    }

    /**
     * Does nothing until the view has a measured height, and nothing when the recycler already
     * exists. Otherwise it removes the pager host, attaches the header and places the recycler
     * below it at content height.
     */
    private void initRecyclerView() {
        // A switch to pageMode 2 before the first layout therefore builds no recycler, and
        // loadContinuousPage then returns because the recycler is null.
        if (layoutMetrics.getHeight() == 0) return;
        if (recyclerView != null) {
            return;
        }
        // The pager and page layout are dropped along with pageAdapter, so a later switch back to
        // a paged mode inflates and fills a new pager.
        if (viewPager != null && pageLayout != null) {
            removeView(pageLayout);
            pageLayout.removeAllViews();
            pageAdapter = null;
            viewPager = null;
            pageLayout = null;
        }
        headerController.attach();
        if (headerController.getHeaderView() == null) return;
        recyclerView = (RecyclerView) LayoutInflater.from(context).inflate(R.layout.pager_recycler_view, null);
        // The height is the content height from layoutMetrics, which is what remains below the
        // header attached just above.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, layoutMetrics.getContentHeight());
        layoutParams.addRule(RelativeLayout.BELOW, headerController.getHeaderView().getId());
        addView(recyclerView, layoutParams);

        // Vertical scrolling is asked for on every gesture, so toggling scrollEnabled or canTouch
        // takes effect at once without rebuilding the manager.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                return scrollEnabled && canTouch;
            }
        };
        recyclerView.setLayoutManager(linearLayoutManager);
        ((NovelRecycleView) recyclerView).setSimpleOnGestureListener(new GestureDetector.SimpleOnGestureListener() {
            // Taps in the menu area open the menu; the continuous mode has no left or right
            // page-turn zones.
            @Override
            public boolean onSingleTapUp(MotionEvent motionEvent) {
                float x = motionEvent.getX();
                float y = motionEvent.getY();
                if (layoutMetrics.isMenuArea(x, y) && touchListener != null) {
                    touchListener.onMenuClick();
                }
                return super.onSingleTapUp(motionEvent);
            }
        });
        this.continuousAdapter = new ContinuousPageAdapter(context, this, this, adapterManager);
        recyclerView.setAdapter(continuousAdapter);
        // Tracks which row is the current page as the list scrolls, passes every callback on to
        // the external scrollListener, and reports a page as shown once scrolling stops.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // This int shadows the outer ScrollDirection field inside the listener: 1 means moving
            // toward the start, 2 toward the end.
            public int scrollDirection;
            public boolean reachedEnd;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
                super.onScrollStateChanged(rv, newState);
                if (scrollListener != null) {
                    scrollListener.onScrollStateChanged(rv, newState);
                }
                // The ready event is only reported once scrolling stops.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // pageFlipDirection carries the action that last changed the current page, so
                    // listeners learn whether the reader arrived going forward or backward.
                    if (currentPage != null && isTxtContinuousMode()) {
                        dispatchPageReady(pageFlipDirection, currentPage.getSectionIndex(), currentPage.getPageIndex());
                    }
                    // reachedEnd is set by onScrolled at the bottom; the edge is notified only if
                    // the last row is still the last visible one when scrolling stops.
                    if (reachedEnd) {
                        int lastVisible = -1;
                        RecyclerView.LayoutManager layoutManager = rv.getLayoutManager();
                        if (layoutManager == null) {
                            return;
                        }
                        if (layoutManager instanceof LinearLayoutManager) {
                            lastVisible = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                        }
                        if (lastVisible == layoutManager.getItemCount() - 1) {
                            notifyEdgeReached();
                        }
                    }
                }
                // Runs on every state change, including DRAGGING and SETTLING, so neighbouring
                // sections can be added before the reader reaches them.
                loadMidAds();
            }

            // Three cases: at the top, the first visible row becomes current; at the bottom, the
            // last one; in between, the rules below choose a row and record scrollOffset.
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                if (continuousAdapter == null) {
                    return;
                }
                // Cleared on each scroll so that only a scroll that ends at the bottom leaves it
                // set for the idle check.
                reachedEnd = false;
                if (scrollListener != null) {
                    scrollListener.onScrolled(rv, dx, dy);
                }
                // 获取RecyclerView的布局管理器
                RecyclerView.LayoutManager layoutManager = rv.getLayoutManager();
                if (layoutManager == null) {
                    return;
                }
                // 判断是否在列表顶部
                if (!rv.canScrollVertically(-1)) {
                    // 不能向上滚动时，以第一个可见页为当前页
                    if (dy != 0) {
                        // The head-of-book text appears only when the top row is page 0 of a
                        // section that has no previous section.
                        scrollDirection = 1;
                        int firstVisible = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                        updateCurrentPage(1, continuousAdapter.getPage(firstVisible));
                        if (currentPage != null
                                && !pageConfig.hasPreviousSection(currentPage.getSectionIndex()) && currentPage != null
                                && currentPage.getPageIndex() == 0) {
                            ToastUtils.show(context, R.string.head_text);
                        }
                    }
                } else if (!rv.canScrollVertically(1)) {
                    // 不能向下滚动时，以最后一个可见页为当前页
                    if (dy != 0) {
                        // At the bottom of the final section the edge is reported straight away as
                        // well as at idle; notifyEdgeReached throttles the repeats.
                        scrollDirection = 2;
                        int lastVisible = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                        updateCurrentPage(2, continuousAdapter.getPage(lastVisible));
                        if (currentPage != null
                                && !pageConfig.hasNextSection(currentPage.getSectionIndex())) {
                            reachedEnd = true;
                            notifyEdgeReached();
                        }
                    } else {
                        // A zero dy comes from a layout pass rather than a finger, so the bottom
                        // is only marked for the idle check.
                        reachedEnd = true;
                    }
                } else if (dy != 0) {
                    // A negative dy scrolls toward the start, so it maps to 1; any positive dy
                    // maps to 2.
                    scrollDirection = dy < 0 ? 1 : 2;
                    LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
                    int firstVisible = manager.findFirstVisibleItemPosition();
                    int lastVisible = manager.findLastVisibleItemPosition();
                    // 可见范围内第一个类型为1或2的页
                    int specialIndex = -1;
                    // The first visible page of type 1 or 2 wins over the position rules below and
                    // becomes current at once.
                    for (int index = firstVisible; index <= lastVisible; index++) {
                        if (continuousAdapter.getPage(index).getPageType() == 1 || continuousAdapter.getPage(index).getPageType() == 2) {
                            specialIndex = index;
                            break;
                        }
                    }
                    // While the current page is on screen, scrollOffset is set from the first
                    // visible row: its bottom edge when moving forward, its top when moving back.
                    // For a 1800 px row at y -600 that gives 1200 forward and -600 backward.
                    if (currentPage != null) {
                        for (int index = firstVisible; index <= lastVisible; index++) {
                            if (continuousAdapter.getPage(index).getSectionIndex() == currentPage.getSectionIndex()
                                    && continuousAdapter.getPage(index).getPageIndex() == currentPage.getPageIndex()) {
                                View firstView = layoutManager.findViewByPosition(firstVisible);
                                if (firstView == null) {
                                    return;
                                }
                                if (scrollDirection == 2) {
                                    scrollOffset = firstView.getHeight() + (int) firstView.getY();
                                } else if (scrollDirection == 1) {
                                    scrollOffset = (int) firstView.getY();
                                }
                                break;
                            }
                        }
                    } else {
                        scrollOffset = 0;
                    }
                    if (specialIndex != -1) {
                        updateCurrentPage(scrollDirection, continuousAdapter.getPage(specialIndex));
                        return;
                    }
                    View firstView = layoutManager.findViewByPosition(firstVisible);
                    if (firstView == null) {
                        return;
                    }
                    // The first row stays current while its bottom is below two thirds of the
                    // height, and the last row takes over once its top rises above one third. With
                    // a height of 1800 the limits are 1200 and 600; the last-row check runs
                    // second, so it wins when both hold.
                    if (firstView.getHeight() + firstView.getY() > layoutMetrics.getHeight() * 2.0F / 3.0F) {
                        updateCurrentPage(scrollDirection, continuousAdapter.getPage(firstVisible));
                    }
                    View lastView = layoutManager.findViewByPosition(lastVisible);
                    if (lastView == null) {
                        return;
                    }
                    if (lastView.getY() < layoutMetrics.getHeight() / 3.0F) {
                        updateCurrentPage(scrollDirection, continuousAdapter.getPage(lastVisible));
                    }
                }
            }
        });
    }

    /**
     * Returns -1 while no page is current; callers test for it or for negative values before using
     * it as a section index.
     */
    private int getCurrentSectionPos() {
        PageInfo info = getCurrentPage();
        return info == null ? -1 : info.getSectionIndex();
    }

    /**
     * Runs once from the constructor, before any adapter exists, because createPageAdapter and
     * initRecyclerView hand adapterManager to the adapters.
     */
    private void initListeners() {
        adapterManager = new AdapterManager();
        adapterManager.addListener(new DefaultAdapterListener());
        scrollDirection.direction = 0;
        innerTouchListener = event -> handleTouch(event);
    }

    /**
     * Idempotent: when the pager already exists only the page mode is passed on. Otherwise it
     * removes the continuous host and wires up a new pager with its touch, flip, page-change and
     * PDF-scale listeners.
     */
    private void initPageLayout() {
        if (viewPager != null && pageLayout != null) {
            pageLayout.setPageMode(pageMode);
            return;
        }

        // The header belongs to the continuous host only, so it is detached together with the
        // recycler.
        if (recyclerView != null) {
            removeView(recyclerView);
            recyclerView = null;
            headerController.detach();
        }

        // Inflated without a parent and added with addView, so it takes the default layout params
        // of this RelativeLayout.
        pageLayout = (NovelRelativeLayout) LayoutInflater.from(context).inflate(R.layout.pager_layout, null);
        pageLayout.setPageMode(pageMode);
        viewPager = (NovelViewPager) pageLayout.findViewById(R.id.nvp_content);
        addView(pageLayout);

        if (touchListener != null) {
            pageLayout.setTouchListener(touchListener);
        }
        pageLayout.setOnTouchListener(userTouchListener);

        // The anonymous h here lets a() refuse a backward flip on page 0 of section 0, with the
        // head text shown at most once per second, and lets b() refuse a forward flip on the last
        // page of the final section after reporting the edge.
        pageLayout.setOnPageFlipListener(new h() {
            @Override
            public boolean a() {
                PageInfo info = getCurrentPage();
                // Section 0 is tested directly here, while the continuous mode instead checks
                // hasPreviousSection.
                if (info != null && info.getSectionIndex() == 0 && info.getPageIndex() == 0) {
                    long time = System.currentTimeMillis();
                    if (time - lastPageTipTime > 1000L) {
                        ToastUtils.show(context, R.string.head_text);
                        lastPageTipTime = time;
                    }
                    return false;
                }
                return true;
            }

            @Override
            public boolean b() {
                PageInfo info = getCurrentPage();
                // Only the final section is checked; other sections can always flip forward into
                // the next one.
                if (info != null && !pageConfig.hasNextSection(info.getSectionIndex())) {
                    List<PageInfo> pageInfos = getSectionPages(getCurrentSectionPos());
                    if (pageInfos != null && !CollectionUtils.isEmpty(pageInfos) && info.getPageIndex() == CollectionUtils.size(pageInfos) - 1) {
                        notifyEdgeReached();
                        return false;
                    }
                }
                return true;
            }
        });

        // The controller follows the pager's pages and takes its styling from this view;
        // flipEventListener keeps its current page in step.
        simulationController = new PageFlipController(context);
        simulationController.attach(viewPager);
        // When a curl animation ends, the pager is moved without smooth scrolling, forward for
        // true and backward for false, so the real item matches the page the curl showed.
        pageLayout.setOnPageAnimationListener(new PageFlipView.PageAnimationListener() {
            @Override
            public void onPageAnimationEnd() {
            }

            @Override
            public void onPageAnimationEnd(boolean z) {
                if (z) {
                    scrollForward(false);
                } else {
                    scrollBackward(false);
                }
            }
        });

        EventBus.getInstance().register(101, flipEventListener);
        simulationController.setStyleProvider(this);

        // Page change
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // direction holds the last computed move (0 first, 1 back, 2 forward); lastSection and
            // lastPage remember the page waiting to be reported as shown.
            public int direction;
            public int lastPage = -1;
            public int lastSection = -1;

            @Override
            public void onPageScrollStateChanged(int state) {
                if (viewPager == null || pageAdapter == null) {
                    return;
                }
                // DRAGGING clears edgeCheckEnabled and returns before the reset, and SETTLING and
                // IDLE both set it back to true. A swipe into the first or last item settles
                // first, so its IDLE finds the flag true; only a drag that never settles, as
                // against the buffer edge, reaches the edge checks.
                switch (state) {
                    case ViewPager.SCROLL_STATE_IDLE:
                        loadMidAds();
                        if (!edgeCheckEnabled && getCurrentSectionPos() >= 0) {
                            // At item 0 after dragging right the previous-section hint appears; at
                            // the last item after dragging left checkNextChapterBoundary runs.
                            if (viewPager.getCurrentItem() == 0 && scrollDirection.direction == 1) {
                                showEdgeToast();
                            } else if (viewPager.getCurrentItem() == pageAdapter.getCount() - 1 && scrollDirection.direction == 2) {
                                checkNextChapterBoundary();
                            }
                        }
                        break;
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        edgeCheckEnabled = false;
                        loadMidAds();
                        return;
                    case ViewPager.SCROLL_STATE_SETTLING:
                        break;
                    default:
                        return;
                }
                edgeCheckEnabled = true;
            }

            // The shadow follows the incoming page: with a width of 1080 and 300 px of offset it
            // sits at 780. The curl mode draws its own edge, so the shadow is not moved there.
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (pageAdapter == null || viewPager == null) {
                    return;
                }
                if (shadowView != null && pageMode != 4) {
                    shadowView.setTranslationX(viewPager.getWidth() - positionOffsetPixels);
                }
                // An offset of 0 means the pager has come to rest on a page, which is when a
                // pending page is reported as shown and when mode 3 accepts touch again.
                if (positionOffsetPixels == 0) {
                    if (pageMode == 3) {
                        canTouch = true;
                    }
                    if (getCurrentSectionPos() == -1) {
                        return;
                    }
                    if (pageSyncPending) {
                        pageSyncPending = false;
                        PageInfo pageInfo = pageAdapter.getPage(position);
                        if (pageInfo != null) {
                            dispatchPageReady(direction, pageInfo.getSectionIndex(), pageInfo.getPageIndex());
                        }
                    }
                } else if (pageMode == 3) {
                    // Mode 3 blocks touch while a page is partway across the screen.
                    canTouch = false;
                }
            }

            // Works out the direction from the section and page order compared with the current
            // page. When the same page is selected again, the previous direction is kept.
            @Override
            public void onPageSelected(int position) {
                // Selections that setData causes inside loadPageAt arrive while the flag is false
                // and are ignored here.
                if (!isProgrammaticScroll) {
                    return;
                }
                if (pageAdapter == null) {
                    return;
                }

                PageInfo pageInfo = pageAdapter.getPage(position);
                if (pageInfo == null) {
                    return;
                }
                if (currentPage == null) {
                    direction = 0;
                } else if (pageInfo.getSectionIndex() > currentPage.getSectionIndex()) {
                    direction = 2;
                } else if (pageInfo.getSectionIndex() == currentPage.getSectionIndex()) {
                    // 章节相同时
                    if (pageInfo.getPageIndex() > currentPage.getPageIndex()) {
                        direction = 2;
                    } else if (pageInfo.getPageIndex() != currentPage.getPageIndex()) {
                        direction = 1;
                    }
                } else {
                    direction = 1;
                }
                // If the earlier selection was never settled at offset 0, it is reported now,
                // before the new page replaces it.
                if (pageSyncPending) {
                    pageSyncPending = false;
                    dispatchPageReady(direction, lastSection, lastPage);
                }
                pageSyncPending = true;
                lastSection = pageInfo.getSectionIndex();
                lastPage = pageInfo.getPageIndex();
                updateCurrentPage(direction, pageInfo);
                if (pageMode != 4) {
                    return;
                }

                // In curl mode, pages of types 1 and 2 rebuild the curl view after 150 and 200 ms,
                // while other pages only get the debounced animation stop.
                if (pageInfo.getPageType() == 1) {
                    scheduleFlipRefresh(150L);
                } else if (pageInfo.getPageType() == 2) {
                    scheduleFlipRefresh(200L);
                } else {
                    scheduleFlipStopCheck();
                }
            }
        });

        // Handles PDF zoom and link taps for the PdfPageAdapter; the other callbacks are
        // intentionally empty.
        pdfScaleListener = new PdfScaleListener() {
            @Override
            public void onScaleBegin() {
            }

            @Override
            public void onScaleChanged(float scale) {
                if (viewPager != null && pageAdapter != null && pageAdapter instanceof PdfPageAdapter) {
                    PdfPageAdapter pdfAdapter = (PdfPageAdapter) pageAdapter;
                    // Scale changes smaller than 1e-6 are ignored so that small zoom events do not
                    // re-render every page.
                    if (Math.abs(scale - pdfAdapter.getScale()) < 1e-06) {
                        return;
                    }
                    pdfAdapter.setScale(scale);
                    pdfAdapter.setCurrentPosition(viewPager.getCurrentItem());
                    pdfAdapter.notifyDataSetChanged();
                    pdfAdapter.refresh();
                }
            }

            @Override
            public void onTapped(int x, int y) {
            }

            @Override
            public void onLinkClicked(String link) {
                if (document == null) {
                    return;
                }
                // The link is resolved to an absolute page number, so it is passed with section -1
                // and no chapter offset is added.
                int page = document.pageNumberFromLocation(document.resolveLink(link));
                showPageInPager(-1, page);
            }

            @Override
            public void onScaleEnd() {
            }

            @Override
            public void onTextSelected(String text) {
            }

            @Override
            public void onDismissed() {
            }
        };
    }

    /**
     * Sends onPageShown at most once per current page; updateCurrentPage clears pageReported when
     * the page changes.
     */
    private void dispatchPageReady(int action, int sectionIndex, int pageIndex) {
        if (pageReported) {
            return;
        }
        System.currentTimeMillis();
        if (pageChangeListener != null) {
            pageChangeListener.onPageShown(action, sectionIndex, pageIndex);
        }
        pageReported = true;
    }

    /**
     * Ignores null and the very same instance. A new section fires a section start; within a
     * section a new page index just replaces the page, and an equal index changes nothing. From
     * (3,5): another (3,5) object returns, (3,6) fires only the page event, (4,0) fires both.
     */
    private void updateCurrentPage(int action, PageInfo incoming) {
        if (incoming == null || incoming == currentPage) {
            return;
        }
        if (currentPage == null || incoming.getSectionIndex() != currentPage.getSectionIndex()) {
            currentPage = incoming;
            dispatchPageStart(action, incoming.getSectionIndex());
        } else {
            if (currentPage.getPageIndex() == incoming.getPageIndex()) {
                return;
            }
            currentPage = incoming;
        }
        // Every real change fires the page event, records its direction for the continuous idle
        // report and allows one more shown report.
        dispatchPageStop(action, incoming.getPageIndex());
        pageFlipDirection = action;
        pageReported = false;
    }

    /**
     * Only acts in curl mode; pending clear, refresh and hide tasks are cancelled first, so the
     * last caller's delay wins when several calls arrive close together.
     */
    private void scheduleFlipRefresh(long delay) {
        if (pageMode == 4) {
            handler.removeCallbacks(clearFlipRunnable);
            handler.removeCallbacks(refreshFlipRunnable);
            handler.removeCallbacks(hideFlipViewRunnable);
            handler.postDelayed(clearFlipRunnable, 80L);
            handler.postDelayed(refreshFlipRunnable, delay);
        }
    }

    /**
     * Turns the animator value into a whole angle in degrees: 0.25 gives 90 and 0.5 gives 180.
     */
    private void onFlipAnimationUpdate(ValueAnimator valueAnimator) {
        notifyProgressChanged((int) ((Float) valueAnimator.getAnimatedValue() * 360.0F));
    }

    private void setData(List<PageInfo> list) {
        setPagesToAdapter(list);
    }

    private void setPagesToAdapter(List<PageInfo> list) {
        if (pageAdapter != null) {
            pageAdapter.setPages(list);
        }
    }

    /**
     * Re-applies night mode, view mode and the page shadow. Calls with nothing changed are skipped
     * unless isManual is set, as setPageBackground does.
     */
    private void applyDisplayMode(boolean nightMode, int viewMode, boolean isManual) {
        if (this.nightMode == nightMode && viewMode == this.viewMode && !isManual) {
            return;
        }
        if (pageMode == 4) {
            scheduleFlipRefresh(650L);
        } else {
            clearFlipState();
        }
        if (pageLayout != null) {
            pageLayout.setNightMode(nightMode);
        }
        // Only an actual night-mode change clears the MuPDF render cache and re-paginates, since
        // rendered PDF pages carry the old colours.
        if (this.nightMode != nightMode) {
            pageConfig.setNightMode(nightMode);
            if (pageConfig.getMupdfCache() != null) {
                pageConfig.getMupdfCache().clear();
                restoreReadingPosition();
            }
        }
        this.nightMode = nightMode;
        this.viewMode = viewMode;
        // The shadow is removed from its parent and added again so that it becomes the last child
        // of this layout and draws over the page host, with a fixed width of 20 px.
        if (shadowView != null) {
            shadowView.setBackgroundResource(nightMode ? R.mipmap.page_shadow_night : R.mipmap.page_shadow);
            if (shadowView.getParent() != null) {
                ((ViewGroup) shadowView.getParent()).removeView(shadowView);
            }
            addView(shadowView, new RelativeLayout.LayoutParams(20, RelativeLayout.LayoutParams.MATCH_PARENT));
        }
        EventBus.getInstance().post(new ReaderEvent(3));
    }

    /**
     * Called for touches inside the pages through innerTouchListener and always consumes the
     * event. A tap opens the menu in the menu area; in paged modes, taps in the left or right area
     * turn the page.
     */
    private boolean handleTouch(MotionEvent event) {
        // While touch is blocked, ACTION_DOWN still passes so that the start of the next gesture
        // is recorded.
        if (!canTouch && event.getAction() != MotionEvent.ACTION_DOWN) {
            return true;
        }
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastMoveX = 0;
                lastMoveY = 0;
                touchDownX = x;
                touchDownY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                lastMoveX = x;
                lastMoveY = y;
                // A move to the right of the down point means 1, toward the previous page, and any
                // other move means 2; for example a down at 500 and a move to 620 gives 1.
                scrollDirection.direction = (x - touchDownX > 0) ? 1 : 2;
                break;
            case MotionEvent.ACTION_UP:
                // 未移动或移动距离小于阈值时视为点击
                if ((lastMoveX == 0 && lastMoveY == 0
                        || Math.abs(lastMoveX - touchDownX) < ViewConfiguration.get(getContext()).getScaledTouchSlop())
                        && (touchDownX != 0 || touchDownY != 0)) {
                    // An up counts as a tap when there was no move, or the last horizontal move
                    // stayed within the touch slop, and a down was recorded. With a slop of 24 px,
                    // a down at 500 and a move to 515 is a tap. The menu test uses the up point;
                    // the side tests below use the down point.
                    if (layoutMetrics.isMenuArea(x, y)) {
                        if (touchListener != null) {
                            touchListener.onMenuClick();
                        }
                        touchDownX = 0;
                        touchDownY = 0;
                        return true;
                    }
                    // The continuous mode has no page-turn areas, so only the menu tap applies
                    // there.
                    if (!isTxtContinuousMode()) {
                        if (layoutMetrics.isLeftArea(touchDownX, touchDownY)) {
                            if (touchListener != null) {
                                touchListener.onPageTurn(forbiddenChangePage, 1);
                            }
                            turnToPreviousPage();
                        } else if (layoutMetrics.isRightArea(touchDownX, touchDownY)) {
                            if (touchListener != null) {
                                touchListener.onPageTurn(forbiddenChangePage, 2);
                            }
                            turnToNextPage();
                        }
                    }
                }
                // Resetting the down point makes the next up without a matching down fail the tap
                // test.
                touchDownX = 0;
                touchDownY = 0;
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Returns true only when a next section exists and is already loaded. A missing next section,
     * or a PDF or EPUB standing on its final item, reports the edge; a next section that is not
     * yet loaded gets a loading or no-data hint.
     */
    private boolean checkNextChapterBoundary() {
        if (getCurrentSectionPos() == -1) {
            return false;
        }
        // For PDF and EPUB, any item other than the final one returns false without a hint.
        if (isPdfOrEpub()) {
            if (viewPager.getCurrentItem() != pageAdapter.getCount() - 1) {
                return false;
            }
        } else if (pageConfig.hasNextSection(getCurrentSectionPos())) {
            // The current section is loaded first so that the loader's state for the next section
            // can be checked.
            pageLoader.ensureLoaded(getCurrentSectionPos());
            if (!pageLoader.isSectionLoaded(getCurrentSectionPos() + 1)) {
                if (!NetworkUtils.isConnected()) {
                    ToastUtils.show(context, R.string.no_data);
                } else {
                    ToastUtils.show(context, R.string.chapter_loading);
                }
                return false;
            }
            return true;
        }
        notifyEdgeReached();
        return false;
    }

    /**
     * Returns whether the forward move could go ahead. At the last pager item it does not move; it
     * only asks loadMidAds for more pages and returns true if the count grew.
     */
    private boolean scrollForward(boolean smooth) {
        if (destroyed) {
            return false;
        }
        if (isForbiddenChangePage()) {
            return false;
        }
        if (viewPager != null) {
            if (pageAdapter == null) {
                return false;
            }
            // The end test uses getCount while the growth test compares getItemCount before and
            // after loadMidAds.
            if (viewPager.getCurrentItem() + 1 >= pageAdapter.getCount()) {
                int size = pageAdapter.getItemCount();
                loadMidAds();
                return pageAdapter.getItemCount() > size;
            }
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, smooth);
        } else if (isTxtContinuousMode()) {
            // In continuous mode it scrolls down by the second value of getViewRect and returns
            // whether the list can still scroll down.
            recyclerView.smoothScrollBy(0, getViewRect()[1]);
            return recyclerView.canScrollVertically(1);
        }
        return true;
    }

    /**
     * Returns null for a negative index or one past the end of the section's buffered pages.
     */
    @Nullable
    public PageInfo getSectionPage(int sectionIndex, int pageIndex) {
        List<PageInfo> sections = getSectionPages(sectionIndex);
        if (sections != null && pageIndex >= 0 && sections.size() > pageIndex) {
            return sections.get(pageIndex);
        }
        return null;
    }

    /**
     * Reads from the list of whichever host is active and returns an empty list when there is
     * none, so callers get only pages already in the adapter buffer.
     */
    public List<PageInfo> getSectionPages(int sectionPos) {
        PageList list;
        if (isTxtContinuousMode()) {
            list = continuousAdapter;
        } else {
            list = pageAdapter;
        }
        if (list == null) {
            return new ArrayList<>();
        }
        return PageUtils.filterSection(list.getPages(), sectionPos);
    }

    /**
     * Returns false when page changes are blocked or no page is current. In curl mode it refuses
     * at the last page of the final section and otherwise drives the flip view with a fake finger.
     */
    public boolean turnToNextPage() {
        if (isForbiddenChangePage()) {
            return false;
        }
        if (pageMode == 4) {
            PageInfo info = getCurrentPage();
            if (info == null) {
                return false;
            }
            if (!pageConfig.hasNextSection(info.getSectionIndex())) {
                List<PageInfo> pageInfos = getSectionPages(getCurrentSectionPos());
                if (pageInfos != null && !CollectionUtils.isEmpty(pageInfos) && info.getPageIndex() == CollectionUtils.size(pageInfos) - 1) {
                    notifyEdgeReached();
                    return false;
                }
            }
            if (pageLayout.getPageFlipView() != null) {
                // 模拟在右侧中部的一次滑动
                int left = layoutMetrics.getWidth() - 10;
                // The fake finger goes down, moves and lifts at one point 10 px in from the right
                // edge, just above mid-height; for 1080 by 1920 that is (1070, 950).
                int top = layoutMetrics.getHeight() / 2 - 10;
                PageFlipView pageFlipView = pageLayout.getPageFlipView();
                float x = left;
                float y = top;
                // Returns true even when no flip view exists, in which case nothing moves.
                pageFlipView.onFingerDown(x, y);
                pageLayout.getPageFlipView().onFingerMove(x, y);
                pageLayout.getPageFlipView().onFingerUp(x, y);
            }
            return true;
        }
        return scrollForward(true);
    }

    /**
     * Rejects a negative section or page and a section outside the chapter list. PDF and EPUB go
     * straight to loadPageAt, while text reloads the chapters and converts pageIndex with the same
     * getPageIndex call restoreReadingPosition uses for a text offset.
     */
    public void loadChapterPages(int page, int pageIndex, List<Chapter> chapter) {
        if (destroyed) {
            return;
        }
        if (page >= 0 && pageIndex >= 0 && chapter != null && chapter.size() != 0 && page <= chapter.size() - 1) {
            if (isPdfOrEpub()) {
                loadPageAt(page, pageIndex);
                return;
            }
            hasData = true;
            currentPage = null;
            pageConfig.setChapters(chapter);
            pageLoader.clear();
            pageLoader.ensureLoaded(page);
            // The loader is cleared and the target section loaded before the call, so getPageIndex
            // works on fresh pages.
            loadPageAt(page, pageLoader.getPageIndex(page, pageIndex));
            if (pageMode == 4) {
                scheduleFlipRefresh(200L);
            } else {
                clearFlipState();
            }
        }
    }

    /**
     * In curl mode this does nothing, because backward flips there come only from the curl
     * gesture.
     */
    public void turnToPreviousPage() {
        if (isForbiddenChangePage()) {
            return;
        }
        if (pageMode == 4) {
            return;
        }
        scrollBackward(true);
    }

    @Nullable
    public PageInfo getPageInCurrentSection(int pageIdx) {
        return getSectionPage(getCurrentSectionPos(), pageIdx);
    }

    /**
     * Drops the loader's cached pages for the section, then reloads the current page, but only if
     * that section is in the active adapter's buffer.
     */
    public void seekToSection(int chapterPos) {
        if (destroyed) {
            return;
        }
        pageLoader.invalidateSection(chapterPos);
        if (getCurrentSectionPos() == -1) {
            return;
        }

        PageList list;
        if (isTxtContinuousMode()) {
            list = continuousAdapter;
        } else {
            list = pageAdapter;
        }
        if (list == null) {
            return;
        }

        List<PageInfo> pages = list.getPages();
        boolean valid = false;
        // The range test on the first and last buffered sections rejects most sections quickly
        // before the scan looks for an exact match.
        if (pages != null && pages.size() > 0 && chapterPos >= pages.get(0).getSectionIndex()
                && chapterPos <= pages.get(pages.size() - 1).getSectionIndex()) {
            for (PageInfo info : pages) {
                if (info.getSectionIndex() == chapterPos) {
                    valid = true;
                    break;
                }
            }
        }
        // The current section's pages are made available before loadPageAt looks them up again.
        if (valid) {
            pageLoader.ensureLoaded(getCurrentSectionPos());
            if (currentPage != null) {
                loadPageAt(getCurrentSectionPos(), currentPage.getPageIndex());
            }
        }
    }

    /**
     * Type 4 uses the simulate variants of the background; every other type uses the normal ones,
     * and both follow night mode.
     */
    @Override
    public Drawable getPageDrawable(int type) {
        int resId = nightMode ? R.mipmap.pay_bg_icon_night_not_free : R.mipmap.pay_bg_icon_not_free;
        if (type == 4) {
            resId = nightMode ? R.mipmap.pay_bg_night_simulate_not_free : R.mipmap.pay_bg_simulate_not_free;
        }
        return ContextCompat.getDrawable(getContext(), resId);
    }

    /**
     * Returns an empty string for no page. PDF and EPUB show the 1-based page out of the total,
     * chapters of type 5 show group and page progress, and text shows progress against the book
     * word count.
     */
    @Override
    @NonNull
    public String getProgressText(@Nullable PageInfo info) {
        if (info == null) return "";

        // getDocumentPageIndex is 0-based, so page index 9 of 120 is shown as 10 of 120.
        if (isPdfOrEpub()) {
            return ReaderUtils.formatProgress(info.getDocumentPageIndex() + 1.0F, info.getTotalPages());
        }
        if (info.getChapter() != null && info.getChapter().type == 5) {
            int totalGroups = CollectionUtils.size(pageConfig.getChapters());
            return ReaderUtils.formatGroupProgress(info.getSectionIndex() + 1.0F, totalGroups, info.getPosition() + 1.0F, info.getTotalPages());
        }

        // 本章最后一页显示为完整进度
        if (!pageConfig.hasNextSection(getCurrentSectionPos())) {
            // On the last page of the final section the progress is given as the full book word
            // count out of itself; every other page uses the page's own progress value.
            List<PageInfo> pages = getSectionPages(getCurrentSectionPos());
            PageInfo last = CollectionUtils.get(pages, CollectionUtils.size(pages) - 1);
            if (last != null && last.getPageIndex() == info.getPageIndex() && last.getSectionIndex() == info.getSectionIndex()) {
                return ReaderUtils.formatProgress(info.getChapter().bookWordCount, info.getChapter().bookWordCount);
            }
            return ReaderUtils.formatProgress(info.getProgress(), info.getChapter().bookWordCount);
        }
        return ReaderUtils.formatProgress(info.getProgress(), info.getChapter().bookWordCount);
    }

    @Override
    public boolean isNightMode() {
        return this.nightMode;
    }

    /**
     * Returns true when any stored position of the section maps to the page index; a missing map
     * entry, an empty list or a section with no buffered pages gives false.
     */
    @Override
    public boolean hasBookmark(int sectionIndex, int pageIndex) {
        HashMap<Integer, ArrayList<Integer>> map = this.bookMarkMap;
        if (map != null && !CollectionUtils.isEmpty(map.get(sectionIndex))) {
            ArrayList<Integer> arrayList = this.bookMarkMap.get(sectionIndex);
            List<PageInfo> pages = getSectionPages(sectionIndex);
            if (CollectionUtils.isEmpty(pages)) {
                return false;
            }
            if (arrayList == null) {
                return false;
            }
            for (int i = 0; i < arrayList.size(); i++) {
                if (pageIndex == pageConfig.findPageIndex(arrayList.get(i).intValue(), pages)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Re-posts the saved state and text when a saved state exists; otherwise it posts state 2 with
     * a fixed default text.
     */
    @Override
    public void refreshProgressState() {
        if (destroyed) {
            return;
        }

        int state = 2;
        String desc;

        ProgressEvent.ProgressState saved = progressState.getSaved();
        if (saved != null) {
            state = saved.getState();
            desc = saved.getText();
        } else {
            desc = "赚取积分中";
        }

        updateProgressState(state, desc);
    }

    @Override
    public int getBatteryLevel() {
        return batteryLevel;
    }

    @Override
    public Paint getBatteryPaint() {
        return pageConfig.getBatteryPaint();
    }

    @Override
    public int getBookmarkResource() {
        return bookmarkResource;
    }

    @Override
    public ColorAnimations.ColorAnimationListener getColorAnimationListener() {
        return colorAnimationListener;
    }

    public String getContentProgress() {
        return getProgressText(getCurrentPage());
    }

    @Override
    public TextProperty getContentProperty() {
        return pageConfig.getContentProperty();
    }

    @Override
    public int getContentTextColor() {
        return textColor;
    }

    @Nullable
    public PageInfo getCurrentPage() {
        return currentPage;
    }

    /**
     * The header height comes from one of three dimensions: the scrolling header in continuous TXT
     * mode, the notch header on notch screens, and the plain one otherwise.
     */
    public int getHeaderViewHeight() {
        Resources resources;
        int dimenId;
        if (isTxtContinuousMode()) {
            resources = context.getResources();
            dimenId = R.dimen.header_height_scroll;
        } else if (ReaderUtils.isNotchScreen(context)) {
            resources = context.getResources();
            dimenId = R.dimen.header_height_notch;
        } else {
            resources = context.getResources();
            dimenId = R.dimen.header_height;
        }
        return resources.getDimensionPixelOffset(dimenId);
    }

    @Override
    public Paint getHighlightPaint() {
        return highlightPaint;
    }

    @Override
    public NovelLinearLayout.OnInnerTouchListener getInnerOnTouchListener() {
        return innerTouchListener;
    }

    @Override
    public int getMarginWidth() {
        return pageConfig.getMarginWidth();
    }

    public int getMidAdOffset() {
        return midAdOffset;
    }

    @Override
    @Nullable
    public MupdfCache getMupdfCache() {
        return pageConfig.getMupdfCache();
    }

    @Override
    @Nullable
    public View.OnTouchListener getOnTouchListener() {
        return userTouchListener;
    }

    @Override
    public int getPageBackgroundColor() {
        return pageBackgroundColor;
    }

    @Override
    public int getPageBackgroundResource() {
        return pageBackgroundResource;
    }

    @Override
    public int getPageMode() {
        return pageMode;
    }

    @Override
    @Nullable
    public PdfScaleListener getPdfScaleListener() {
        return pdfScaleListener;
    }

    public List<String> getPreTwoLineContent() {
        return PageUtils.getPreTwoLines(getCurrentPage());
    }

    @Override
    @Nullable
    public View.OnClickListener getProgressOnClickListener() {
        return progressClickListener;
    }

    @Override
    public ProgressEvent.ProgressState getProgressState() {
        return progressState;
    }

    @Override
    public Drawable getRewardBgResource() {
        return ContextCompat.getDrawable(getContext(), nightMode ? R.drawable.bg_5b3c3c3c : R.drawable.bg_4d000000);
    }

    @Override
    public int getRewardProgressColor() {
        return ContextCompat.getColor(getContext(), nightMode ? R.color.tts_night_color : R.color.main_color);
    }

    @Override
    public int getRewardProgressNormalColor() {
        return ContextCompat.getColor(getContext(), nightMode ? R.color.reader_batty_night_color : R.color.reader_batty_color);
    }

    @Override
    public int getRewardTextColor() {
        return ContextCompat.getColor(getContext(), nightMode ? R.color.white : R.color.opacity_50_754434);
    }

    public int getTextColor() {
        return textColor;
    }

    public int getTextSize() {
        return textSize;
    }

    @Override
    public Paint getTipsPaint() {
        return pageConfig.getTipsPaint();
    }

    public int getTitleColor() {
        return titleColor;
    }

    @Override
    public TextProperty getTitleProperty() {
        return pageConfig.getTitleProperty();
    }

    @Override
    @Nullable
    public String getTypefaceDownloadProgress() {
        return this.typefaceDownloadProgress;
    }

    @Override
    public int getViewMode() {
        return viewMode;
    }

    @Override
    public int[] getViewRect() {
        return layoutMetrics.getViewRect();
    }

    /**
     * Background changes first clear the curl state, then apply the resource; the colour is used
     * only when the resource is 0. The display refresh is forced because night and view mode have
     * not changed.
     */
    public void setPageBackground(int color, int resource) {
        if (color == pageBackgroundColor && pageBackgroundResource == resource) {
            return;
        }
        clearFlipState();
        pageBackgroundColor = color;
        pageBackgroundResource = resource;
        setBackgroundResource(resource);
        if (resource == 0) {
            setBackgroundColor(pageBackgroundColor);
        }
        applyDisplayMode(this.nightMode, this.viewMode, true);
    }

    /**
     * Like loadChapterPages, but the page index goes to loadPageAt unchanged and -1 is accepted,
     * which loadPageAt turns into the last page of the section.
     */
    public void loadPages(int chapterPos, int pagePos, List<Chapter> chapter) {
        if (destroyed) {
            return;
        }
        // Invalid arguments are ignored without any callback.
        if (chapterPos >= 0 && pagePos >= -1 && chapter != null && chapter.size() != 0 && chapterPos <= chapter.size() - 1) {
            hasData = true;
            currentPage = null;
            pageConfig.setChapters(chapter);
            pageLoader.clear();
            pageLoader.ensureLoaded(chapterPos);
            loadPageAt(chapterPos, pagePos);
            if (pageMode == 4) {
                scheduleFlipRefresh(250L);
            } else {
                clearFlipState();
            }
        }
    }

    public boolean isForbiddenChangePage() {
        return forbiddenChangePage;
    }

    /**
     * Posts the shared progressState after changing only its state and text; the progress value
     * and mode stay as they were.
     */
    public void updateProgressState(int state, String text) {
        this.progressState.setState(state);
        this.progressState.setText(text);
        EventBus.getInstance().post(new ProgressEvent(this.progressState));
    }

    /**
     * The receiver follows attachment to the window, so it is registered again if the view is
     * re-attached after a detach.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        registerBatteryReceiver();
    }

    /**
     * Events 6 and 105 share one handler that refreshes or clears the curl view; onDestroy
     * unregisters the same instance.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
        scrollPageInSection = new PageEventHandler();
        EventBus.getInstance().register(6, scrollPageInSection);
        EventBus.getInstance().register(105, scrollPageInSection);
    }

    /**
     * Teardown order: the destroyed flag first, so that calls made during teardown return early,
     * then listeners and buffers, pending handler tasks, the document, adapters, the flip
     * controller and the render cache, and finally the header.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        destroyed = true;
        hasData = false;
        EventBus.getInstance().unregister(6, scrollPageInSection);
        EventBus.getInstance().unregister(105, scrollPageInSection);
        pageLoader.clear();
        clearFlipState();
        setAdapter(null);
        setOnPageChangeListener(null);
        setOnTouchListener(null);
        setTouchListener(null);
        if (adapterManager != null) {
            adapterManager.release();
            adapterManager = null;
        }
        // Removing every callback and message stops pending flip refreshes from touching views
        // released below.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (document != null) {
            document.h();
            document = null;
        }
        if (pageAdapter != null) {
            pageAdapter.release();
        }
        progressDrawer.cancel();
        EventBus.getInstance().unregister(101, flipEventListener);
        if (simulationController != null) {
            simulationController.release();
        }
        if (pageConfig.getMupdfCache() != null) {
            pageConfig.getMupdfCache().clear();
        }
        headerController.detach();
    }

    /**
     * Paired with onAttachedToWindow; the registration flag makes this a no-op when nothing was
     * registered.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterBatteryReceiver();
    }

    /**
     * Reads the battery directly and caps it at 100. Before any data is loaded it only stores the
     * value; afterwards it also posts a content refresh, rebuilds the curl view and publishes a
     * positive level.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        if (destroyed) {
            return;
        }
        int batteryLevel = PageUtils.getBatteryLevel(getContext());
        if (batteryLevel > 100) {
            batteryLevel = 100;
        }
        // Without data there are no pages to redraw, so no event is posted.
        if (!hasData) {
            this.batteryLevel = batteryLevel;
            return;
        }
        notifyContentChanged();
        scheduleFlipRefresh(100L);
        // A level of 0 or below is stored without posting an event.
        if (batteryLevel > 0) {
            updateBatteryLevel(batteryLevel);
        } else {
            this.batteryLevel = batteryLevel;
        }
    }

    /**
     * Hands the padded size to the layout metrics and the page config, and re-paginates only when
     * an already laid-out view changes size.
     */
    @Override
    public void onSizeChanged(int width, int height, int oldW, int oldH) {
        super.onSizeChanged(width, height, oldW, oldH);
        // The padding is subtracted first; the page config then gets the width and the content
        // height computed by the metrics.
        layoutMetrics.setSize(height - getPaddingBottom() - getPaddingTop(), width - getPaddingLeft() - getPaddingRight());
        pageConfig.setViewSize(layoutMetrics.getWidth(), layoutMetrics.getContentHeight());
        // The first layout has an old size of 0, so it does not trigger the 100 ms delayed
        // re-pagination; only later size changes do.
        if (oldW > 0 && oldH > 0 && (height != oldH || width != oldW)) {
            handler.postDelayed(() -> restoreReadingPosition(), 100L);
        }
    }

    public boolean hasData() {
        return hasData;
    }

    /** Whether a page background (a colour or an image) has been set. */
    public boolean hasPageBackground() {
        return pageBackgroundResource != 0 || pageBackgroundColor != -1;
    }

    /** Releases the page-curl display (its view and state); the pages stay. */
    public void releaseResources() {
        clearFlipState();
    }

    /**
     * Does nothing after onDestroy, because adapterManager is null by then.
     */
    public void addAdapterListener(AdapterListener listener) {
        if (adapterManager != null) {
            adapterManager.addListener(listener);
        }
    }

    public void setAdapter(PageSource adapter) {
        pageConfig.setSource(adapter);
    }

    public void setBookMarkMap(HashMap<Integer, ArrayList<Integer>> map) {
        bookMarkMap = map;
    }

    public void setBookMarkResource(int bookMarkResource) {
        this.bookmarkResource = bookMarkResource;
    }

    public void setCanTouch(boolean canTouch) {
        this.canTouch = canTouch;
    }

    public void setCountPages(int countPages) {
        this.countPages = countPages;
    }

    public void setCoverPath(@NonNull String str) {
        this.showCoverPath = str;
    }

    public void setDocument(Document document) {
        this.document = document;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFileType(FileType fileType) {
        this.fileType = fileType;
    }

    public void setForbiddenChangePage(boolean forbiddenChangePage) {
        this.forbiddenChangePage = forbiddenChangePage;
    }

    public void setHighLightColor(int colorRes) {
        highlightPaint.setColor(getResources().getColor(colorRes));
    }

    public void setLineSpacing(int lineSpacing) {
        if (destroyed) {
            return;
        }
        if (lineSpacing == this.lineSpacing) {
            return;
        }
        this.lineSpacing = lineSpacing;
        pageConfig.setLineSpacing(lineSpacing);
        restoreReadingPosition();
    }

    public void setMidAdOffset(int offset) {
        midAdOffset = offset;
    }

    public void setOnPageChangeListener(@NonNull PageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    public void setOnScrollListener(@NonNull RecyclerView.OnScrollListener onScrollListener) {
        scrollListener = onScrollListener;
    }

    /**
     * The listener is kept for page layouts inflated later and applied at once to the current one.
     */
    @Override
    public void setOnTouchListener(@NonNull View.OnTouchListener listener) {
        userTouchListener = listener;
        RelativeLayout layout = this.pageLayout;
        if (layout != null) {
            layout.setOnTouchListener(listener);
        }
    }

    /**
     * Switches between hosts while keeping the reader's place: it reads the current page before
     * switching, rebuilds the right host and reloads that page in it.
     */
    public void setPageMode(int pageMode) {
        if (pageMode == this.pageMode) {
            return;
        }
        // The section and page are read now, because initRecyclerView and initPageLayout replace
        // the adapters the page came from.
        PageInfo info = getCurrentPage();
        int chapter = -1;
        int pageIdx;
        if (info != null) {
            chapter = info.getSectionIndex();
            pageIdx = info.getPageIndex();
            List<PageInfo> pages = getSectionPages(chapter);
            // 去掉当前页之前类型为1的页
            if (pages != null && !CollectionUtils.isEmpty(pages)) {
                // Each type-1 page at or before the current index reduces that index by one; with
                // the current page at 5 and type-1 pages at 2 and 4, the reload targets 3.
                for (int i = 0; i < pages.size(); i++) {
                    PageInfo pageInfo = pages.get(i);
                    if (pageInfo.getPageIndex() <= pageIdx && pageInfo.getPageType() == 1) {
                        pageIdx--;
                    }
                }
            }
        } else {
            pageIdx = -1;
        }
        // The new mode is stored before the host is built, because initPageLayout passes pageMode
        // to the page layout.
        this.pageMode = pageMode;
        if (pageMode == 2) {
            initRecyclerView();
        } else {
            initPageLayout();
            if (viewPager == null) {
                return;
            }
            // Mode 1 gets the slide transformer and every other paged mode the default one.
            ViewPager.PageTransformer transformer = pageMode == 1 ? new SlidePageTransformer() : new DefaultPageTransformer();
            viewPager.setPageTransformer(true, transformer);
        }

        // A page that had no section or ended below 0 after the adjustment is not reloaded.
        if (info != null && chapter >= 0 && pageIdx >= 0) {
            loadPageAt(chapter, pageIdx);
        }
        // Modes other than the curl mode have the curl state cleared so that no flip view is left
        // over the new host.
        if (pageMode == 4) {
            scheduleFlipRefresh(150L);
        } else {
            clearFlipState();
        }
    }

    public void setParagraphSize(int paragraphSize) {
        if (destroyed) {
            return;
        }
        if (this.paragraphSize == paragraphSize) {
            return;
        }
        this.paragraphSize = paragraphSize;
        pageConfig.setParagraphSize(paragraphSize);
        restoreReadingPosition();
    }

    public void setPdfChapter(List<LocalPdfBookModel.LocalPdfChapter> list) {
        this.pdfChapters = list;
    }

    public void setProgressDuration(long duration) {
        if (destroyed) {
            return;
        }
        progressDrawer.setDuration(duration);
    }

    public void setProgressOnClickListener(@NonNull View.OnClickListener listener) {
        progressClickListener = listener;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        pageConfig.setTextColor(textColor);
    }

    /**
     * Unlike the spacing setters, this has no equality or destroyed check, so every call
     * re-paginates.
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
        pageConfig.setTextSize(textSize);
        restoreReadingPosition();
    }

    public void setTipColor(int color) {
        pageConfig.setTipColor(color);
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
        pageConfig.setTitleColor(titleColor);
    }

    public void setTouchListener(@NonNull ReaderTouchListener listener) {
        touchListener = listener;
        if (pageLayout != null) {
            pageLayout.setTouchListener(listener);
        }
    }

    /**
     * Every call re-paginates, since a new typeface changes how much text fits on a page.
     */
    public void setTypeface(Typeface typeface) {
        pageConfig.setTypeface(typeface);
        restoreReadingPosition();
    }

    /**
     * Passes isManual as false, so a call with the same night and view mode is skipped.
     */
    public void setNightMode(boolean nightMode, int viewMode) {
        applyDisplayMode(nightMode, viewMode, false);
    }

    public boolean isPdfOrEpub() {
        return fileType == FileType.PDF || fileType == FileType.EPUB;
    }

    /**
     * Its constructor is private, so only PageView creates it; onCreate registers one instance for
     * events 6 and 105.
     */
    public class PageEventHandler implements PageEventListener {
        private PageEventHandler() {
        }

        @Override
        public void onEvent(ReaderEvent event) {
            if (getPageMode() == 4) {
                scheduleFlipRefresh(150L);
            } else {
                clearFlipState();
            }
        }
    }

    public static class ScrollDirection {
        // 0未操作，1上一页，2下一页
        public int direction;

        /**
         * The private constructor leaves the public scrollDirection field as the only instance.
         */
        private ScrollDirection() {
        }
    }
}
