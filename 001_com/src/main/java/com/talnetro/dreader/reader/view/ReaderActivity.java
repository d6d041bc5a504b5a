/*
 * Runs a book-reading screen. It takes the book from the launch intent or saved state and fetches
 * the chapter catalog, falling back to a catalog stored on the device. It loads the chapter texts
 * already cached, requests missing chapters over the network and hands each one to the page view
 * through a ChapterCache. Menu buttons, the seek bar and the catalog drawer move between chapters
 * by posting ChapterChangeEvents on the greenrobot EventBus; onMessageEvent receives them on the
 * main thread and either reopens a cached chapter or fetches it. Page and section callbacks from
 * the page view save the reading position, prefetch neighbouring chapters and drive mid-page,
 * bottom and reward ads. Touches keep the screen awake through a wake lock, and ReadTimer reports
 * reading time in 180-second slices.
 */
package com.talnetro.dreader.reader.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.ViewModelProvider;

import com.talnetro.ad.server.model.AdError;
import com.talnetro.ad.server.model.AdResponseInfo;
import com.talnetro.ad.viewmodel.listener.AdLoadListener;
import com.talnetro.api.ResourceIds;
import com.talnetro.base.view.BaseActivity;
import com.talnetro.base.view.IntentParams;
import com.talnetro.dreader.ad.viewmodel.BottomAdViewModel;
import com.talnetro.dreader.ad.viewmodel.MidAdViewModel;
import com.talnetro.dreader.ad.viewmodel.RewardAd;
import com.talnetro.dreader.ad.viewmodel.RewardAdFactory;
import com.talnetro.dreader.ad.viewmodel.listener.RewardAdListener;
import com.talnetro.dreader.base.server.model.BookChapterEntity;
import com.talnetro.dreader.base.server.model.BookEntity;
import com.talnetro.dreader.base.server.model.ChapterM;
import com.talnetro.dreader.base.server.model.ChapterInfoListener;
import com.talnetro.dreader.base.server.model.ReaderMessage;
import com.talnetro.dreader.base.server.model.SectionContentEntity;
import com.talnetro.dreader.base.server.repository.BookRepository;
import com.talnetro.dreader.databinding.ActivityReaderBinding;
import com.talnetro.dreader.reader.server.model.ChapterChangeEvent;
import com.talnetro.dreader.reader.server.model.ChapterContentListener;
import com.talnetro.dreader.reader.server.model.ChapterContentM;
import com.talnetro.dreader.reader.server.model.ChapterLoadEvent;
import com.talnetro.dreader.reader.server.repository.ReaderRepository;
import com.talnetro.dreader.reader.viewmodel.ReaderViewModel;
import com.talnetro.dreader.util.ReadTimer;
import com.talnetro.dreader.util.ThemeUtils;
import com.talnetro.readerview.event.EventBus;
import com.talnetro.readerview.event.ReaderEvent;
import com.talnetro.readerview.reader.Chapter;
import com.talnetro.readerview.reader.PageChangeListener;
import com.talnetro.readerview.reader.PageInfo;
import com.talnetro.readerview.reader.ReaderTouchListener;
import com.talnetro.readerview.reader.ReaderUtils;
import com.google.gson.Gson;
import com.unicorn.common.log.Logger;
import com.unicorn.common.thread.easythread.ApiCallback;
import com.unicorn.common.util.device.DeviceUtils;
import com.unicorn.common.util.safe.SafeUtils;
import com.talnetro.utils.NetworkUtils;
import com.talnetro.utils.SafeHandler;
import com.talnetro.utils.SessionUtils;
import com.talnetro.utils.utils.StatusBarUtils;
import com.talnetro.utils.utils.TextFormatUtils;
import com.talnetro.utils.utils.ToastUtils;
import com.talnetro.sharedpreference.PreferenceStore;
import com.talnetro.dreader.detail.server.listener.ChapterListListener;
import com.talnetro.dreader.account.server.model.AccountModel;
import com.talnetro.dreader.bookcity.server.model.BookCityEvent;
import com.talnetro.dreader.reader.ChapterLoadListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the page view's page-change listener and ad-view supplier (ReaderCallback), as the
 * handler for every menu click, and as the ReadTimer callback. The delegate objects are all
 * constructed with this activity.
 */
public class ReaderActivity extends BaseActivity implements PageChangeListener, View.OnClickListener, ReaderCallback, ReadTimer.Callback {

    public static final String TAG = ReaderActivity.class.getSimpleName();
    /**
     * Handles the local catalog that loadChapterInfo falls back to when the network catalog fails.
     * The stored JSON is parsed into chapterList, and processing then continues as in the network
     * path: seek bar range, catalog pager, choice of starting chapter and the cached-content load.
     */
    private final ChapterLoadListener<BookChapterEntity> chapterListener = new ChapterLoadListener<BookChapterEntity>() {
        @Override
        public void onSuccess(BookChapterEntity localChapterEntity) {
            Logger.tag(TAG).debug(localChapterEntity.getChapterJson());
            // Gson parses the stored JSON as an array, and Arrays.asList wraps it in a fixed-size
            // list. findChapterIndex calls equals on each entry's id, so every parsed entry needs
            // an id.
            chapterList = Arrays.asList(new Gson().fromJson(localChapterEntity.getChapterJson(), ChapterM.Chapter[].class));
            // An empty catalog gives nothing to read, so onBookLoadFailed shows a toast and
            // finishes the activity.
            if (SafeUtils.isEmpty(chapterList)) {
                onBookLoadFailed();
            } else {
                // The seek bar has one step per chapter. For example, 40 chapters give progress
                // values 0 to 39, and onStopTrackingTouch uses the progress value directly as the
                // chapter index.
                binding.bottomMenu.chapterSeekBar.setMax(chapterList.size() - 1);
                // Hides any error layout left by an earlier failed attempt.
                binding.errorLayout.errorRoot.setVisibility(View.GONE);
                updateChapterPager();
                AccountModel.getUserId();
                // If the chapter saved in the reading history is not in this catalog, reading
                // restarts at the first chapter. The position -100 makes showPageAtIndex call
                // loadPages with page 0.
                if (findChapterIndex(chapterList, currentChapterId) == -1) {
                    if (!SafeUtils.isEmpty(chapterList)) {
                        currentChapterId = chapterList.get(0).id;
                        readPosition = -100;
                    }
                }
                // chapterListListener receives the cached texts. It opens the current chapter or
                // requests it over the network.
                readerViewModel.loadCachedContents(bookEntity.getId(), chapterList, chapterListListener);
            }
        }

        @Override
        public void onFailure() {
            onBookLoadFailed();
        }

        // onError leaves no catalog at all, so the loading indicator is dismissed and the error
        // layout is shown for the given code.
        @Override
        public void onError(String error) {
            pageAnimDelegate.dismissLoading();
            applyChapterStatus(error);
        }
    };
    public ActivityReaderBinding binding;
    public PageAnimDelegate pageAnimDelegate;
    public MenuDelegate menuDelegate;
    public ProgressDelegate progressDelegate;
    public TitlePageDelegate titlePageDelegate;
    /**
     * The book being read. It is set in setupReader and is never null after onCreate passes its
     * check. Its reading-position fields are updated on every page and section change.
     */
    public BookEntity bookEntity;
    public List<ChapterM.Chapter> chapterList;
    /**
     * Passed to the catalog fragment's toggleOrder. When that call returns true, the menu's
     * reverse-order state is set to the opposite of this value.
     */
    public boolean contentLocked = false;
    public ReaderViewModel readerViewModel;
    public ReaderPagerAdapter pagerAdapter;
    public BottomAdViewModel bottomAdViewModel;
    public View bottomAdView;
    /**
     * Book details from the last network catalog, kept for getBookInfo.
     */
    public ChapterM.BookInfo bookInfo;
    /**
     * Index of the chapter the page view is showing. Only onSectionChanged sets it, and it can be
     * -1 when the view reports no section.
     */
    public int curChapterPos;
    private int statusBarHeight;
    private BookshelfDelegate bookshelfDelegate;
    /**
     * Taken from the intent and sent with the read-start report. getStringExtra replaces this
     * initial empty string, possibly with null.
     */
    private String fromSource = "";
    /**
     * Taken from the intent and passed with every chapter-content request.
     */
    private String referrer = "";
    /**
     * Records whether the bottom menu's margin currently includes the navigation bar height, so
     * that updateBottomMargin rewrites layout params only when that changes.
     */
    private boolean navBarAdjusted;
    private ChapterCache chapterCache;
    private ChapterContentListener<ChapterContentM> chapterContentListener;
    private ChapterListListener<List<SectionContentEntity>> chapterListListener;
    /**
     * Ids of chapters whose network request has been started. prefetchChapters skips them, and a
     * failed load removes its id so the chapter can be requested again.
     */
    private final ArrayList<String> loadedChapterIds = new ArrayList<>();
    /**
     * The view the page view receives for mid-ad pages through getAdView. It is either a loaded
     * SDK view or fallbackAdView.
     */
    private View midAdView;
    /**
     * Inflated on the first mid-ad failure and reused after that. It is compared by identity with
     * midAdView so that it is never reported as a shown ad and gets a themed icon instead of the
     * SDK's night-mode call.
     */
    private View fallbackAdView;
    /**
     * The chapter the user asked to open. It can run ahead of curChapterPos, which follows what
     * the page view reports. onChapterContentReady opens incoming content only when its id matches
     * this value.
     */
    private String currentChapterId;
    /**
     * Created in onCreate before setupReader. Besides the wake-lock release, it also carries the
     * delayed toasts and the delayed bottom-margin update.
     */
    private SafeHandler keepScreenHandler;
    private PowerManager.WakeLock wakeLock;
    /**
     * Posted with the keep-screen delay and removed whenever the delay restarts or the activity
     * pauses, so at most one release is pending.
     */
    private final Runnable releaseWakeLockTask = () -> releaseWakeLockDelayed();
    private ReadTimer readTimer;
    /**
     * Seconds reported in the last duration report. It is set in onPause, onTimerFinish and
     * onDestroy.
     */
    private int readSeconds;
    private MidAdViewModel midAdViewModel;
    private ReaderDisturbRewardDelegate disturbRewardDelegate;
    private ChapterHelper chapterHelper;
    /**
     * True while a reward ad is loading. It blocks a second request until the ad shows or fails to
     * load.
     */
    private boolean rewardLoading;
    /**
     * Set when the reward video plays to the end. onAdClose reads it to decide whether to grant
     * the ad-free period.
     */
    private boolean rewardPending;
    /**
     * Error code of the last failed catalog or current-chapter load. While it is one of the
     * isChapterError codes, back finishes the activity directly instead of going through the
     * bookshelf delegate.
     */
    private String lastErrorCode;
    /**
     * Receives chapter texts that onSectionChanged requested from local storage for nearby
     * chapters. It only stores each text in the cache at its catalog index and does not reopen any
     * page.
     */
    private ChapterListListener<List<SectionContentEntity>> chapterSyncListener = new ChapterListListener<List<SectionContentEntity>>() {
        @Override
        public void onLoadSuccess(List<SectionContentEntity> list) {
            if (list != null) {
                for (SectionContentEntity entity : list) {
                    int index = findChapterIndex(chapterList, entity.getChapterId());
                    chapterCache.setContent(index, entity.getContent());
                }
            }
        }

        @Override
        public void onLoadFail() {

        }
    };

    /**
     * The last page handlePageAd acted on. It stops repeated calls for the same page from
     * reporting or loading ads twice, and loadMidAd reads it to report a show immediately when the
     * user is already on a mid-ad page.
     */
    private PageInfo currentPage;
    /**
     * Copied from the page view's orientation value in onPageChanged and reset to 0 on chapter
     * changes. A value of 1 makes onChapterContentReady open the chapter with position -200.
     */
    private int readMode;
    private BottomAdController bottomAdController;
    /**
     * Delay before a failed bottom ad is requested again. scheduleBottomAdRefresh restores it to
     * 120 if it is zero or negative.
     */
    private int refreshDelaySec = 120;
    /**
     * Message 1 is the delayed bottom-ad retry. It is ignored once the activity is finishing and
     * also when the bottom ad controller is disabled.
     */
    private final Handler.Callback refreshCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            if (isFinishing()) {
                return false;
            }
            if (msg.what == 1) {
                Logger.tag(TAG).debug("handleMessage");
                if (bottomAdController.isEnabled()) {
                    loadBottomAd();
                }
            }
            return false;
        }
    };
    /**
     * Field initializers run in the order they are written, so refreshCallback above is already
     * assigned when this handler is built.
     */
    private SafeHandler refreshHandler = new SafeHandler(this, refreshCallback);
    /**
     * Set by onSectionChanged and read by onPageShown. See their comments.
     */
    private boolean midAdPending;
    /**
     * Text position to open the current chapter at once its cached content arrives. It comes from
     * the reading history, or is -100 to mean the chapter's first page.
     */
    private int readPosition;
    /**
     * The text position recorded when a seek-bar drag begins. The revert button returns to it
     * together with seekProgress.
     */
    private int pendingPageOffset;
    /**
     * Makes the read-start report happen once per activity instance, on the first page load.
     */
    private boolean hasReportedOpen = false;
    /**
     * The chapter index recorded when a seek-bar drag begins, used as the revert target.
     */
    private int seekProgress;

    /**
     * Reads the book, sets the window to draw under the status bar, and builds the cache, the
     * adapters, the page listeners and the ad view models. It finishes the activity when neither
     * the intent nor the saved state holds a book. statusBarHeight must already be computed,
     * because the top bar margin uses it.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void setupReader(Bundle savedInstanceState) {
        setupWindow();
        titleBar.hide();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M)
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        // Content is laid out under the status bar. The top bar is moved down by statusBarHeight
        // further on to make up for it.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        Intent intent = getIntent();

        if (intent != null) {
            bookEntity = (BookEntity) intent.getSerializableExtra("extra_book");
            fromSource = intent.getStringExtra("extra_ap_from");
            referrer = intent.getStringExtra("extra_refer");
        }
        // A book in the saved state replaces the intent's book. After recreation, the position
        // stored by onSaveInstanceState is therefore used.
        if (savedInstanceState != null) {
            final Serializable book = savedInstanceState.getSerializable("extra_book");
            if (book instanceof BookEntity)
                bookEntity = (BookEntity) book;
        }
        if (bookEntity == null) {
            finish();
            return;
        }
        if (bookEntity != null) {
            // The starting chapter and text position come from the book's reading history.
            // loadChapterInfo may replace them with the first chapter if the id is not in the
            // catalog.
            currentChapterId = bookEntity.getLatestReadChapterId();
            readPosition = bookEntity.getTextNumberPositionHistory();
            if (!TextUtils.isEmpty(bookEntity.getName())) {
                binding.topBar.titleText.setText(bookEntity.getName());
            }
        }
        showToolbar();
        chapterCache = new ChapterCache(this);
        pagerAdapter = new ReaderPagerAdapter(getSupportFragmentManager());
        // The drawer's view pager hosts the catalog; item 0 of the adapter is used as a
        // ReaderPageFragment throughout.
        binding.catalogLayout.viewPager.setAdapter(pagerAdapter);
        binding.catalogLayout.tabIndicator.setViewPager(binding.catalogLayout.viewPager);
        // ChapterCache is the page view's adapter, so putting content into the cache is how
        // chapter text reaches the view.
        binding.pageView.setAdapter(chapterCache);
        binding.pageView.setPageMode(1);
        // The mid-ad page interval, 3 by default, is set only when isMidAdEnabled holds. That
        // requires the offset to be 0 at this point, no active reward period and a configured
        // mid-ad id.
        if (isMidAdEnabled()) {
            binding.pageView.setMidAdOffset(PreferenceStore.get("reader_ad_page_interval", 3));
        }
        final ReaderPageListener pageListener = new ReaderPageListener(this);
        final ReaderPageStateListener pageStateListener = new ReaderPageStateListener(this);
        final ReaderScrollListener scrollListener = new ReaderScrollListener(this);
        // Three adapter listeners are added, each constructed with this activity.
        binding.pageView.addAdapterListener(pageListener);
        binding.pageView.addAdapterListener(pageStateListener);
        binding.pageView.addAdapterListener(scrollListener);
        midAdViewModel = new MidAdViewModel(this, getIntentParams());
        bottomAdViewModel = new BottomAdViewModel(this, getIntentParams());
        // The drawer is locked closed so a swipe cannot open it. refreshMenuState opens it from
        // the catalog button, and the drawer listener unlocks it only while it is open.
        binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        binding.drawerLayout.setScrimColor(ThemeUtils.getColor(ResourceIds.Color.drawerScrim));
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) binding.topBar.topBarLayout.getLayoutParams();
        params.topMargin = statusBarHeight;
        binding.topBar.topBarLayout.setLayoutParams(params);
        // Registers onMessageEvent for ReaderMessage posts. onDestroy unregisters it.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        pageName = "read";
        // Each global layout pass schedules a bottom-margin check 200 ms later, so the menu
        // follows the navigation bar appearing or disappearing.
        binding.getRoot().getViewTreeObserver().addOnGlobalLayoutListener(() -> scheduleBottomMarginUpdate());
        bottomAdController = new BottomAdController(this, binding);
        // Must run after the controller is created above; resetAdState does nothing while the
        // controller is null.
        resetAdState();
    }

    /**
     * Sets the bottom ad controller to its initial state. It is a no-op before setupReader has
     * created the controller.
     */
    private void resetAdState() {
        if (bottomAdController == null) {
            return;
        }
        bottomAdController.init();
    }

    /**
     * Places an ad view in the bottom ad area through the controller, if one exists.
     */
    private void attachBottomAd(@NonNull View adView) {
        if (bottomAdController != null) {
            bottomAdController.attachAd(adView);
        }
    }

    /**
     * Called in onCreate before setupReader, so every delegate exists before any listener or
     * callback can use it. titlePageDelegate follows the activity lifecycle until onDestroy
     * removes it.
     */
    private void initDelegate() {
        menuDelegate = new MenuDelegate(this);
        progressDelegate = new ProgressDelegate(this);
        pageAnimDelegate = new PageAnimDelegate(this);
        titlePageDelegate = new TitlePageDelegate(this);
        disturbRewardDelegate = new ReaderDisturbRewardDelegate(this, binding);
        chapterHelper = new ChapterHelper(this);
        getLifecycle().addObserver(titlePageDelegate);
        bookshelfDelegate = new BookshelfDelegate(this);
    }

    /**
     * Wires every menu button to onClick and connects the page view, drawer and seek bar
     * callbacks. Called after setupReader, because it relies on the pagerAdapter and delegates
     * being in place.
     */
    private void bindClickListeners() {
        binding.topBar.backButton.setOnClickListener(this);
        binding.topBar.closeButton.setOnClickListener(this);
        binding.bottomMenu.catalogButton.setOnClickListener(this);
        binding.bottomMenu.dayNightButton.setOnClickListener(this);
        binding.catalogLayout.sortButton.setOnClickListener(this);
        binding.bottomMenu.settingButton.setOnClickListener(this);
        binding.bottomMenu.fontDecreaseButton.setOnClickListener(this);
        binding.bottomMenu.fontIncreaseButton.setOnClickListener(this);
        binding.bottomMenu.moreSettingButton.setOnClickListener(this);
        binding.bottomMenu.level10Button.setOnClickListener(this);
        binding.bottomMenu.level15Button.setOnClickListener(this);
        binding.bottomMenu.level20Button.setOnClickListener(this);
        binding.bottomMenu.level25Button.setOnClickListener(this);
        // Returning true consumes every touch on the header, so touches there never reach the page
        // view beneath it.
        binding.headerLayout.setOnTouchListener((v, event) -> true);
        binding.headerLayout.setOnTouchListener((v, event) -> true);
        binding.addShelfButton.setOnClickListener(this);
        binding.bottomMenu.previousChapterButton.setOnClickListener(this);
        binding.bottomMenu.nextChapterButton.setOnClickListener(this);
        binding.bottomMenu.revertButton.setOnClickListener(this);
        // Page and section changes arrive at onPageChanged, onPageShown and onSectionChanged.
        binding.pageView.setOnPageChangeListener(this);
        binding.pageView.setTouchListener(new ReaderTouchListener() {
            @Override
            public void onTouchCancel() {

            }

            @Override
            public void onMenuClick() {
                // A tap in the menu zone of the page shows the bars, or hides them if they are
                // visible.
                toggleBarsInternal();
            }

            @Override
            public void onPageTurn(boolean pre, int pageNum) {

            }
        });
        // While either bar is visible, the first touch on the page only hides them, and returning
        // true keeps that touch from turning a page.
        binding.pageView.setOnTouchListener((v, event) -> onContentTouch(v, event));
        binding.drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View view, float v) {

            }

            @Override
            public void onDrawerOpened(@NonNull View view) {
                // Unlocks the drawer while it is open so it can be swiped shut; closing it locks
                // it again.
                binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            }

            @Override
            public void onDrawerClosed(@NonNull View view) {
                binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }

            @Override
            public void onDrawerStateChanged(int i) {

            }
        });
        binding.bottomMenu.chapterSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The seek bar can fire before a book is known, and the offset below reads
                // bookEntity.
                if (bookEntity == null) {
                    return;
                }
                if (fromUser) {
                    // The first user movement, while the tip is hidden, records where the drag
                    // started so the revert button can go back there. For example, starting at
                    // chapter 0 with latest page 0 gives offset -100 (first page); otherwise the
                    // saved text position is used.
                    if (binding.bottomMenu.progressTipLayout.getVisibility() == View.GONE) {
                        seekProgress = curChapterPos;
                        pendingPageOffset = (seekProgress == 0 && bookEntity.getLatestReadPage() == 0)
                                ? -100 : bookEntity.getTextNumberPositionHistory();
                    }
                    // After the tip is shown, later movements leave seekProgress unchanged until
                    // the tip layout is hidden again.
                    binding.bottomMenu.progressTipLayout.setVisibility(View.VISIBLE);
                    binding.bottomMenu.revertButton.setClickable(true);
                    menuDelegate.refreshRevertView(PreferenceStore.get("is_night_mode", false));
                    menuDelegate.refreshNavigateView(PreferenceStore.get("is_night_mode", false));
                }
                // Runs for programmatic changes as well, such as setProgress in onSectionChanged,
                // so the chapter label always follows the bar.
                int i = seekBar.getProgress();
                menuDelegate.updateChapterProgress(i);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                Logger.tag(TAG).debug("onStartTrackingTouch()");
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int currentProgress = seekBar.getProgress();
                // The bounds check stops a stale bar range from indexing past the catalog.
                if (chapterList != null && currentProgress >= 0 && currentProgress < chapterList.size()) {
                    // Releasing the bar jumps through onMessageEvent's quick path. Chapter 0 gets
                    // -100 (its first page); any other chapter gets offset 0.
                    org.greenrobot.eventbus.EventBus.getDefault().post(new ChapterChangeEvent("chapter_change_quick", chapterList.get(currentProgress).id, chapterList.get(currentProgress).name, currentProgress == 0 ? -100 : 0));
                }
            }
        });
    }

    /**
     * These three codes all lead to the off-shelf treatment: an error layout with no retry button,
     * the book record written back, and back finishing the activity.
     */
    private boolean isChapterError(String error) {
        return "404".equals(error) || "598".equals(error) || "597".equals(error);
    }

    /**
     * After a page change, puts the already-loaded bottom ad back when the bottom area is shown,
     * its container is empty, an ad view exists and the current page is not a full ad page. An
     * orientation value of 0 skips the attach.
     */
    private void refreshBottomAdVisibility(int orientation) {
        if (bottomAdController == null) {
            return;
        }
        if (binding.bottomAdLayout.getVisibility() == View.GONE) {
            return;
        }
        final boolean shouldAttach = orientation != 0 && binding.bottomAdContainer.getChildCount() == 0 && bottomAdView != null;
        if (!shouldAttach || isOnAdPage()) {
            return;
        }
        bottomAdController.attachAd(bottomAdView);
    }

    // Page type 3 is a full ad page
    private boolean isOnAdPage() {
        return binding.pageView.getCurrentPage() != null && binding.pageView.getCurrentPage().getType() == 3;
    }

    /**
     * Creates the view model and the two content listeners, then starts the load chain with
     * loadChapterInfo. It needs setupReader's chapterCache and bookEntity, so onCreate calls it
     * last.
     */
    private void initLoaders() {
        readerViewModel = new ViewModelProvider(this).get(ReaderViewModel.class);
        // Receives chapter texts requested from the network by prefetchChapters.
        chapterContentListener = new ChapterContentListener<ChapterContentM>() {
            @Override
            public void onLoadStart(String title, String chapterId) {

            }

            @Override
            public void onLoadSuccess(final ChapterContentM chapterContent, String chapterId, int index) {
                // Results that arrive after finish() are only logged.
                if (isFinishing()) {
                    Logger.tag("ReaderActivity").debug("onLoadSuccess  finishing");
                } else {
                    if (chapterContent == null)
                        return;
                    // A successful chapter is written to local storage through saveContent and
                    // pushed into the cache with an empty error code. The callback's third
                    // argument is passed on as the reader mode.
                    final SectionContentEntity sectionContent = new SectionContentEntity();
                    sectionContent.setChapterName(chapterContent.chapterName);
                    sectionContent.setContent(chapterContent.content);
                    sectionContent.setChapterId(chapterContent.chapterId);
                    sectionContent.setBookId(bookEntity.getId());
                    sectionContent.setUserId(AccountModel.getUserId());
                    sectionContent.setUpdateTime(chapterContent.updateTime);
                    readerViewModel.saveContent(ReaderActivity.this, sectionContent);
                    onChapterContentReady("", chapterContent.chapterId, index, sectionContent);
                }
            }

            @Override
            public void onLoadFailure(String title, String chapterId, int index) {
                if (isFinishing()) {
                    Logger.tag("ReaderActivity").debug("onLoadFailure  finishing");
                } else {
                    pageAnimDelegate.dismissLoading();
                    // Removing the id lets prefetchChapters request this chapter again on a later
                    // call.
                    loadedChapterIds.remove(chapterId);
                    // The callback's first argument is used as the error code. reportChapterError
                    // turns it into a placeholder entry that still goes through the normal content
                    // path.
                    reportChapterError(title, chapterId, index);
                }
            }

            @Override
            public void onCacheHit(ChapterContentM chapterContent, String chapterId) {

            }
        };
        // Receives the cached texts for the whole catalog. If the current chapter is among them,
        // it opens at readPosition; if not, the current chapter and the next four are requested.
        chapterListListener = new ChapterListListener<List<SectionContentEntity>>() {
            @Override
            public void onLoadSuccess(List<SectionContentEntity> entityList) {
                // Computed before the loop. If the id is missing it stays -1, and openChapterAt
                // then requests nothing, because prefetchChapters returns on -1.
                final int isOpenListIndex = findChapterIndex(chapterList, currentChapterId);
                if (entityList != null && entityList.size() != 0) {
                    boolean isOpenIndex = false;
                    for (int i = 0; i < entityList.size(); i++) {
                        final SectionContentEntity nextChapter = entityList.get(i);
                        int nextChapterIndex = findChapterIndex(chapterList, nextChapter.getChapterId());
                        // Each cached chapter goes into the cache at its catalog index, so the
                        // page view can page through it without another request.
                        chapterCache.putChapter(nextChapterIndex, nextChapter);
                        if (currentChapterId.equals(nextChapter.getChapterId())) {
                            isOpenIndex = true;
                        }
                    }
                    if (!isOpenIndex) {
                        // The current chapter is not cached. It opens when its network content
                        // reaches onChapterContentReady.
                        openChapterAt(isOpenListIndex, 0);
                    } else {
                        applyReadingTheme(PreferenceStore.get("is_night_mode", false));
                        // The theme is applied first so the ad views and menus match before the
                        // pages are laid out.
                        openChapterContent(isOpenListIndex, readPosition, 0);
                    }
                } else {
                    Logger.tag("readPage").debug("onLoadContentSuccess call requestFiveChapterContent and isOpenListIndex is:" + isOpenListIndex);

                    openChapterAt(isOpenListIndex, 0);
                }
            }

            @Override
            public void onLoadFail() {
                final int isOpenListIndex = findChapterIndex(chapterList, currentChapterId);
                openChapterAt(isOpenListIndex, 0);
            }
        };

        // Starts the chain: catalog, then cached contents, then network fetches, then the first
        // page.
        loadChapterInfo();
        if (bookEntity != null) {
            // Sets the initial shelf state; onResume may refresh it from the stored record.
            bookshelfDelegate.setInShelf(bookEntity.isAddToShelf());
        }
        menuDelegate.initMenu();
        menuDelegate.initListeners();
        pageAnimDelegate.setFontSize(PreferenceStore.get("font_size", 3));
        binding.bottomMenu.menuLayout.setOnTouchListener((v, event) -> true);
    }

    /**
     * Loads the menu animations the first time the bars are toggled. A non-null showTopAnim means
     * they already exist.
     */
    private void initAnimations() {
        if (pageAnimDelegate.showTopAnim != null) {
            return;
        }
        pageAnimDelegate.showTopAnim = AnimationUtils.loadAnimation(this, ResourceIds.Anim.topIn);
        pageAnimDelegate.hideTopAnim = AnimationUtils.loadAnimation(this, ResourceIds.Anim.topOut);
        pageAnimDelegate.hideTopAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onAnimationEnd(Animation animation) {
                // When the top bar finishes hiding, the window returns to full screen, and the
                // status bar is made transparent on newer releases.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M)
                    getWindow().setStatusBarColor(Color.TRANSPARENT);
                getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN
                );
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        pageAnimDelegate.showBottomAnim = AnimationUtils.loadAnimation(this, ResourceIds.Anim.bottomIn);
        pageAnimDelegate.showBottomAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Page-view touch is turned off from the moment the bottom menu starts to show
                // until its hide animation ends, so taps meant for the menu cannot turn pages.
                binding.pageView.setCanTouch(false);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        pageAnimDelegate.hideBottomAnim = AnimationUtils.loadAnimation(this, ResourceIds.Anim.bottomOut);
        pageAnimDelegate.hideBottomAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                binding.pageView.setCanTouch(true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        pageAnimDelegate.hideTopAnim.setDuration(200L);
        pageAnimDelegate.hideBottomAnim.setDuration(200L);
    }

    /**
     * Returns true (consumed) only when it hid a visible bar. Otherwise the touch goes on to the
     * page view.
     */
    private boolean onContentTouch(View view, MotionEvent event) {
        if (binding.topBar.topBarLayout.getVisibility() == View.VISIBLE || binding.bottomMenu.menuLayout.getVisibility() == View.VISIBLE) {
            toggleBarsInternal();
            return true;
        }
        return false;
    }

    /**
     * The delay comes from the read_screen_keep_time setting. -1 leaves the wake lock alone; 0
     * holds it until onPause; any other value releases it that many milliseconds after the latest
     * call. For example, 60000 keeps the screen on for one minute after the last touch, because
     * each call replaces the pending release.
     */
    private void keepScreenOn(final long delay) {
        if (delay == -1L) {
            return;
        }
        acquireWakeLock();
        if (delay != 0L) {
            keepScreenHandler.removeCallbacks(releaseWakeLockTask);
            keepScreenHandler.postDelayed(releaseWakeLockTask, delay);
        }
    }

    /**
     * Runs from releaseWakeLockTask when the keep-screen delay runs out.
     */
    private void releaseWakeLockDelayed() {
        Logger.tag(TAG).debug("release wake lock in runnable");
        releaseWakeLock();
    }

    /**
     * Every touch event, moves included, restarts the keep-screen countdown before normal
     * dispatch. An exception thrown during dispatch is swallowed and the event counts as handled.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            keepScreenOn(PreferenceStore.get("read_screen_keep_time", -1));
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * Only back, catalog, day/night and settings fall through to the click report at the end,
     * because they are the only branches that assign page, from and action; every other branch
     * returns early.
     */
    @Override
    public void onClick(View v) {
        String page;
        String from;
        String action;
        int id = v.getId();
        if (id == ResourceIds.Id.back) {
            // After an off-shelf error, back just closes; otherwise the bookshelf delegate decides
            // how back is handled.
            if (isChapterError(lastErrorCode)) {
                finish();
            } else {
                bookshelfDelegate.handleBack();
            }
            page = pageName;
            from = getFromPage();
            action = "back";
        } else if (id == ResourceIds.Id.close) {
            finish();
            return;
        } else if (id == ResourceIds.Id.addShelf) {
            bookshelfDelegate.addToShelf(this);
            return;
        } else if (id == ResourceIds.Id.catalog) {
            // Hides the bars, refreshes progress and opens the catalog drawer.
            refreshMenuState();
            page = pageName;
            from = getFromPage();
            action = "content";
        } else if (id == ResourceIds.Id.catalogSort) {
            final ReaderPageFragment pageFragment = (ReaderPageFragment) pagerAdapter.getItem(0);
            // The fragment decides whether the order changed. The menu is updated only when it
            // did.
            if (pageFragment.toggleOrder(contentLocked)) {
                menuDelegate.setReverseOrder(!contentLocked);
            }
            return;
        } else if (id == ResourceIds.Id.dayNight) {
            boolean mNightModeIsChecked = PreferenceStore.get("is_night_mode", false);
            // Flips the stored night-mode value for the UI, although the setting itself is not
            // written here.
            applyReadingTheme(!mNightModeIsChecked);
            page = pageName;
            from = getFromPage();
            action = "mode";
        } else if (id == ResourceIds.Id.setting) {
            pageAnimDelegate.showSetting();
            page = pageName;
            from = getFromPage();
            action = "setting";
        } else if (id == ResourceIds.Id.level10) {
            menuDelegate.setLevel(10);
            return;
        } else if (id == ResourceIds.Id.level15) {
            menuDelegate.setLevel(15);
            return;

        } else if (id == ResourceIds.Id.level20) {
            menuDelegate.setLevel(20);
            return;

        } else if (id == ResourceIds.Id.level25) {
            menuDelegate.setLevel(25);
            return;

        } else if (id == ResourceIds.Id.fontDecrease) {
            pageAnimDelegate.changeFontSize(false);
            return;
        } else if (id == ResourceIds.Id.fontIncrease) {
            pageAnimDelegate.changeFontSize(true);
            return;

        } else if (id == ResourceIds.Id.moreSetting) {
            pageAnimDelegate.showMoreSetting();
            return;

        } else if (id == ResourceIds.Id.previousChapter) {

            // No earlier chapter exists, so a toast is shown and nothing is posted.
            if (curChapterPos == 0) {
                ToastUtils.show(this, ResourceIds.String.firstChapter);
                return;
            }
            final int previousIndex = curChapterPos - 1;
            if (chapterList != null && previousIndex >= 0 && previousIndex < chapterList.size()) {
                org.greenrobot.eventbus.EventBus.getDefault().post(
                        new ChapterChangeEvent(
                                "chapter_change_quick",
                                chapterList.get(previousIndex).id,
                                chapterList.get(previousIndex).name,
                                previousIndex == 0 ? -100 : 0
                        )
                );
            } else {
                return;
            }
            binding.bottomMenu.revertButton.setClickable(true);
            menuDelegate.refreshNavigateView(PreferenceStore.get("is_night_mode", false));
            return;
        } else if (id == ResourceIds.Id.nextChapter) {
            // On the last chapter, a toast is shown and nothing is posted.
            if (chapterList != null && !SafeUtils.isEmpty(chapterList) && curChapterPos == chapterList.size() - 1) {
                ToastUtils.show(this, ResourceIds.String.lastChapter);
                return;
            }
            final int nextIndex = curChapterPos + 1;
            // The next chapter is posted with the constructor that takes no page offset.
            if (chapterList != null && nextIndex >= 0 && nextIndex < chapterList.size()) {
                org.greenrobot.eventbus.EventBus.getDefault().post(
                        new ChapterChangeEvent(
                                "chapter_change_quick",
                                chapterList.get(curChapterPos + 1).id,
                                chapterList.get(curChapterPos + 1).name
                        )
                );
            } else {
                return;
            }
            binding.bottomMenu.revertButton.setClickable(true);
            menuDelegate.refreshNavigateView(PreferenceStore.get("is_night_mode", false));
            return;
        } else if (id == ResourceIds.Id.revertProgress) {
            if (chapterList != null && !SafeUtils.isEmpty(chapterList)) {
                // Jumps back to where the last seek-bar drag began, using the recorded chapter and
                // offset. Revert is then disabled until another move or chapter button enables it.
                if (seekProgress >= 0 && seekProgress < chapterList.size()) {

                    final ChapterChangeEvent event = new ChapterChangeEvent("chapter_change_quick", chapterList.get(seekProgress).id, chapterList.get(seekProgress).name, pendingPageOffset);
                    org.greenrobot.eventbus.EventBus.getDefault().post(event);
                    binding.bottomMenu.revertButton.setClickable(false);
                }
            }

            menuDelegate.refreshRevertView(PreferenceStore.get("is_night_mode", false));
            return;
        } else {
            return;
        }
        // Only reached by the four branches that assign page, from and action.
        ReaderRepository.reportClick(page, "bottem_toolbar", action, from);
    }

    /**
     * Linear scan by chapter id. It returns the first match, or -1 when the id is absent or the
     * list is empty. A null id never matches, because equals(null) is false.
     */
    private int findChapterIndex(@NonNull List<ChapterM.Chapter> chapters, String id) {
        if (SafeUtils.isEmpty(chapters)) {
            return -1;
        }

        for (int i = 0; i < chapters.size(); i++) {
            if (chapters.get(i).id.equals(id)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Builds a placeholder chapter with a fixed text in place of the content. The error type
     * depends on the code: "-1" means no data, the isChapterError codes mean the chapter is under
     * control (and the book record is written back), and anything else is another error. The
     * placeholder then follows the same path as real content.
     */
    private void reportChapterError(String errorCode, String chapterId, int readerMode) {
        final SectionContentEntity sectionContent = new SectionContentEntity();
        sectionContent.setBookId(bookEntity.getId());
        sectionContent.setContent("\u6301\u7eed\u66f4\u65b0\u4e2d\u3002\u3002\u3002");
        if ("-1".equals(errorCode)) {
            sectionContent.setErrorType("chapter_no_data");
        } else if (isChapterError(errorCode)) {
            sectionContent.setErrorType("chapter_on_control");
            addBookToShelf();
        } else {
            sectionContent.setErrorType("chapter_other_error");
        }
        onChapterContentReady(errorCode, chapterId, readerMode, sectionContent);
    }

    /**
     * Stores the chapter in the cache at its catalog index. If it is the chapter the user asked
     * for, it is opened; otherwise the page view is told to seek to that section only when
     * putChapter returned true.
     */
    private void onChapterContentReady(String errorCode, String chapterId, final int readerMode, final SectionContentEntity sectionContent) {
        final int index = findChapterIndex(chapterList, chapterId);
        final boolean updated = chapterCache.putChapter(index, sectionContent);
        chapterCache.setContent(index, sectionContent.getContent());
        if (currentChapterId.equals(chapterId)) {
            // lastErrorCode follows only the requested chapter, so errors in prefetched neighbours
            // do not change how back behaves.
            lastErrorCode = errorCode;
            // Picks where to open. Reader mode 1 gives -200, which showPageAtIndex loads as page
            // -1. Otherwise chapter 0 gives -100 (page 0), and for example chapter 5 gives 0,
            // which goes to loadChapterPages(5, 0, ...).
            final int offset = readMode == 1 ? -200 : index == 0 ? -100 : 0;
            applyReadingTheme(PreferenceStore.get("is_night_mode", false));
            openChapterContent(index, offset, readerMode);
        } else if (updated) {
            binding.pageView.seekToSection(index);
        }
    }

    /**
     * Returns the book details from the last network catalog, or null if none has loaded.
     */
    public ChapterM.BookInfo getBookInfo() {
        return bookInfo;
    }

    /**
     * Returns "" when curChapterPos does not point into the catalog, for example -1 before the
     * first section is shown.
     */
    public String getCurrentChapterIdAsString() {
        ChapterM.Chapter currentChapter = SafeUtils.get(chapterList, curChapterPos);
        return currentChapter != null ? currentChapter.id : "";
    }

    /**
     * Stops the keep-screen handler and the read timer without a final duration report,
     * unregisters from EventBus, and releases the ad view models and delegates. readTimer exists
     * here even when setupReader finished early, because onCreate creates it first.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (keepScreenHandler != null) {
            keepScreenHandler.release();
        }
        readTimer.pause();
        readTimer.cancel();
        readSeconds = 0;
        readTimer = null;
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        if (midAdViewModel != null) {
            midAdViewModel.destroy();
        }
        if (bottomAdViewModel != null) {
            bottomAdViewModel.destroy();
        }
        if (bookshelfDelegate != null) {
            bookshelfDelegate.release();
        }
        if (disturbRewardDelegate != null) {
            disturbRewardDelegate.release();
        }
        getLifecycle().removeObserver(binding.pageView);
        getLifecycle().removeObserver(titlePageDelegate);
    }

    /**
     * Releases the wake lock and any scheduled release, then reports the seconds read in the
     * current slice. For example, 130 seconds left of 180 gives a report of 50. The duration is
     * reset so onResume starts a fresh slice.
     */
    @Override
    public void onPause() {
        super.onPause();
        releaseWakeLock();
        if (keepScreenHandler != null) {
            keepScreenHandler.removeCallbacks(releaseWakeLockTask);
        }
        readTimer.pause();
        readSeconds = 180 - readTimer.getRemaining();
        if (readSeconds != 0 && bookEntity != null) {
            ReaderRepository.reportReadDuration(bookEntity.getId(), SessionUtils.getSessionId(), "" + readSeconds, getFromPage());
        }
        readTimer.setDuration(180);
    }

    /**
     * Renews the screen lock and restarts the read timer. For a book not yet on the shelf, the
     * stored record is queried, and if it is now on the shelf the in-memory book and the shelf
     * delegate are updated.
     */
    @Override
    public void onResume() {
        super.onResume();
        keepScreenOn(PreferenceStore.get("read_screen_keep_time", -1));
        readTimer.start();
        if (readerViewModel != null) {
            if (bookEntity != null && !bookEntity.isAddToShelf()) {
                readerViewModel.queryBook(bookEntity.getId(), new ChapterListListener<BookEntity>() {
                    @Override
                    public void onLoadFail() {
                        Logger.tag(TAG).debug("onLoadContentFail()");
                    }

                    @Override
                    public void onLoadSuccess(final BookEntity entity) {
                        if (entity == null)
                            return;
                        if (entity.isAddToShelf()) {
                            bookEntity.setAddToShelf(true);
                            bookshelfDelegate.setInShelf(true);
                        }
                    }
                });
            }
        }
    }

    /**
     * Saves the book, including its updated reading position, so setupReader can restore it after
     * the activity is recreated.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (bookEntity != null) {
            Logger.tag(TAG).debug("onSaveInstanceState " + bookEntity.getId() + "  " + bookEntity.getName());
            outState.putSerializable("extra_book", bookEntity);
        }
    }

    /**
     * Hides the system bars again when focus returns, unless the menu is open.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (!pageAnimDelegate.isMenuShowing()) {
            pageAnimDelegate.hideSystemBars();
        }
    }

    /**
     * The order matters. The no-title feature must be requested before content is set. Delegates,
     * the handler, the timer and statusBarHeight must exist before setupReader, and the listeners
     * and loaders come only after a book is confirmed.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, ResourceIds.Layout.activityReader);
        getLifecycle().addObserver(binding.pageView);
        initDelegate();
        keepScreenHandler = new SafeHandler(this);
        readTimer = new ReadTimer();
        readTimer.setCallback(this);
        readTimer.setDuration(180);
        readTimer.start();
        // Starts a new session id, which every report from this screen includes.
        SessionUtils.newSession();
        statusBarHeight = StatusBarUtils.getStatusBarHeight();
        if (statusBarHeight <= 0) {
            // Falls back to 25 dp when no status bar height is available.
            statusBarHeight = DeviceUtils.dp2px(this, 25);
        }
        // setupReader creates chapterCache, the adapters and the ad view models that initLoaders
        // and the callbacks rely on. If it finishes the activity because there is no book, the
        // calls after it are skipped.
        setupReader(savedInstanceState);
        // setupReader has already called finish(), so nothing else is set up.
        if (bookEntity == null) {
            return;
        }
        System.currentTimeMillis();
        bindClickListeners();
        initLoaders();
        org.greenrobot.eventbus.EventBus.getDefault().post(new BookCityEvent(getFromPage()));
    }

    /**
     * Handles chapter requests posted on the greenrobot EventBus, on the main thread. Load and
     * reload fetch one chapter. The two change types set currentChapterId and either reopen a
     * cached chapter or request five chapters from the network.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ReaderMessage message) {
        String chapterId = "";
        int index = -1;
        switch (message.type) {
            // Fetches just the chapter at the index carried by the event, in reader mode 0.
            case "load_chapter_content": {
                ChapterLoadEvent event = (ChapterLoadEvent) message;
                final int chapterIndex = event.getChapterIndex();
                index = chapterIndex;
                prefetchChapter(index);
                break;
            }
            case "reload_chapter_content": {
                // Resets the requested chapter to the one the page view shows and fetches it
                // again. prefetchChapters skips it if it is already loaded or cached without an
                // error.
                chapterId = currentChapterId = getCurrentChapterIdAsString();
                index = findChapterIndex(chapterList, chapterId);
                prefetchChapter(index);
                break;
            }
            // A cached chapter opens right away, on its first page for chapter 0 and at offset 0
            // otherwise. Reader mode 0 makes showPageAtIndex hide the menu and close the drawer.
            // An uncached chapter closes the drawer, shows the toolbar and requests five chapters.
            case "chapter_change": {
                ChapterChangeEvent event = (ChapterChangeEvent) message;
                chapterId = event.getChapterId();
                currentChapterId = chapterId;
                index = findChapterIndex(chapterList, chapterId);
                readMode = 0;
                final int offset = index == 0 ? -100 : 0;
                if (chapterCache.hasChapter(index)) {
                    openChapterContent(index, offset, 0);
                    return;
                }
                closeDrawerIfOpen();
                showToolbar();
                openChapterAt(index, 0);
                return;
            }
            // Same as chapter_change, except that the page offset comes from the event and reader
            // mode 1 keeps the menu open, so the seek bar and chapter buttons stay usable.
            case "chapter_change_quick": {
                ChapterChangeEvent event = (ChapterChangeEvent) message;
                chapterId = event.getChapterId();
                currentChapterId = chapterId;
                index = findChapterIndex(chapterList, chapterId);
                readMode = 0;
                if (chapterCache.hasChapter(index)) {
                    openChapterContent(index, event.getPageOffset(), 1);
                    return;
                }
                closeDrawerIfOpen();
                showToolbar();
                openChapterAt(index, 1);
                return;
            }
            default:
                Logger.tag(TAG).debug("current msg is：" + message.type);
        }
    }

    /**
     * Requests only the chapter at the given index, in reader mode 0.
     */
    private void prefetchChapter(int chapterIndex) {
        prefetchChapters(chapterIndex, 1, 0);
    }

    /**
     * When offline, a network toast is shown and the loading indicator dismissed, but the requests
     * are still issued. Five chapters are requested, starting at the given index.
     */
    private void openChapterAt(int chapterIndex, int readerMode) {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.show(this, getString(ResourceIds.String.networkError));
            pageAnimDelegate.dismissLoading();
        }
        prefetchChapters(chapterIndex, 5, readerMode);
    }

    /**
     * Requests chapters in the range [index, min(index + count, size)). For example, index 38 with
     * count 5 in a 40-chapter catalog requests 38 and 39. Chapters already requested are skipped.
     * A negative count, index -1 or an empty catalog requests nothing.
     */
    private void prefetchChapters(int currentChapterIndex, int count, int readerMode) {
        if (SafeUtils.isEmpty(chapterList)) {
            return;
        }
        if (currentChapterIndex == -1) {
            return;
        }
        if (count < 0) {
            return;
        }

        int last = currentChapterIndex + count;
        if (last >= chapterList.size()) {
            last = chapterList.size();
        }

        for (int i = currentChapterIndex; i < last; i++) {
            if (loadedChapterIds.contains(chapterList.get(i).id)) {
                continue;
            }
            // A cached chapter is only fetched again when it was stored with an error
            if (chapterCache.hasChapter(i)) {
                if (TextUtils.isEmpty(chapterCache.getChapter(i).getErrorType())) {
                    continue;
                }
            }
            loadedChapterIds.add(chapterList.get(i).id);
            // The toolbar is shown only when the requested chapter is the one the user is waiting
            // for.
            if (chapterList.get(i).id.equals(currentChapterId)) {
                showToolbar();
            }
            readerViewModel.loadChapterContent(
                    bookEntity.getId(),
                    bookEntity.getSourceId(),
                    chapterList.get(i).id,
                    chapterList.get(i).name,
                    readerMode,
                    referrer,
                    getFromPage(),
                    chapterContentListener
            );
        }
    }

    /**
     * While the drawer is open, any key just closes it and returns false. For back without an
     * off-shelf error, the bookshelf delegate decides the result. After an off-shelf error the
     * activity finishes and the key still goes to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (binding.drawerLayout.isDrawerOpen(binding.drawerContent)) {
            binding.drawerLayout.closeDrawer(binding.drawerContent);
            return false;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!isChapterError(lastErrorCode)) {
                return bookshelfDelegate.handleBack();
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Closes the catalog drawer if it is open.
     */
    public void closeDrawerIfOpen() {
        if (binding.drawerLayout.isDrawerOpen(binding.drawerContent)) {
            binding.drawerLayout.closeDrawer(binding.drawerContent);
        }
    }

    /**
     * Runs for each page shown, letting handlePageAd report and preload mid ads.
     */
    @Override
    public void onPageShown(int pageType, int position, int offset) {
        handlePageAd(pageType, binding.pageView.getCurrentPage());
        // This is set by onSectionChanged when mid ads may be turned back on. Here the page
        // interval is restored and the chapter is reopened at its saved position, so it is
        // paginated again with ad pages inserted.
        if (midAdPending) {
            Logger.tag(TAG).debug("激励视频免广告结束了");
            binding.pageView.setMidAdOffset(PreferenceStore.get("reader_ad_page_interval", 3));
            // Reopens at the text position that onPageChanged saved on the book.
            openChapterContent(curChapterPos, bookEntity.getTextNumberPositionHistory(), 0);
        }
    }

    /**
     * Saves the reading position on every page change: page within the chapter, timestamp,
     * progress percent and text position. The update to storage is asynchronous and its result is
     * only logged. Then it refreshes ad state, the title page and the reward and chapter helpers.
     */
    @Override
    public void onPageChanged(int currentCurrentPage, int curPagePos) {
        final PageInfo page = binding.pageView.getCurrentPage();
        final int pageIndex = page.getPageInChapter();
        Logger.tag(TAG).debug("curPagePos is:%d, orientation %d, pageInContent %d, pageCount %d ", curPagePos, currentCurrentPage, pageIndex, page.getChapter().pageCount);
        // The view's orientation value is stored as readMode, which onChapterContentReady uses to
        // pick where a reopened chapter starts.
        readMode = currentCurrentPage;
        titlePageDelegate.hidePageModeTip();
        bookEntity.setLatestReadPage(pageIndex);
        bookEntity.setLatestReadTimestamp(System.currentTimeMillis());
        bookEntity.setReadProgressPercent(binding.pageView.getContentProgress());
        // On a full ad page -100 is saved, so reopening lands on the chapter's first page instead
        // of an ad's text position.
        bookEntity.setTextNumberPositionHistory(isOnAdPage() ? -100 : getCurrentPageIndex());
        readerViewModel.updateBook(bookEntity, new ApiCallback() {
            @Override
            public void onStart(String Tag) {
            }
            @Override
            public void onSuccess(String Tag) {
                Logger.tag(TAG).debug("update book success");
            }
            @Override
            public void onFailure(String Tag, Throwable throwable) {
                Logger.tag(TAG).debug("update book error");
            }
        });
        final boolean isMidAdPage = page.getType() == 1;
        if (!isMidAdPage) {
            // midAdView is kept only while a mid-ad page (type 1) is shown.
            midAdView = null;
        }
        titlePageDelegate.onPageChangeIdle(page);
        refreshBottomAdVisibility(currentCurrentPage);
        disturbRewardDelegate.onChapterPageShown(curPagePos, page);
        chapterHelper.onPageChange(curPagePos);
    }

    /**
     * Runs when the page view enters another chapter. It records the chapter in the history,
     * updates the menu and seek bar, loads nearby texts from local storage, reports the read,
     * requests a bottom ad and decides whether mid ads may be turned back on.
     */
    @Override
    public void onSectionChanged(int chapterPageSize, int i) {
        curChapterPos = i;
        // -1 means no chapter; curChapterPos is still updated so getCurrentChapterIdAsString
        // returns "".
        if (i == -1) {
            return;
        }

        menuDelegate.updateChapterProgress(i);
        updateChapterNavState(i);
        binding.bottomMenu.chapterSeekBar.setProgress(i);
        Logger.tag(TAG).debug("curChapterPos is:" + i);
        final String chapterId = getCurrentChapterIdAsString();

        if (chapterList != null && chapterList.size() > i) {
            bookEntity.setLatestReadChapter(chapterList.get(i).name);
            bookEntity.setLatestReadChapterId(chapterId);
            bookEntity.setLatestReadChapterIndex(i);
            // Collects up to five ids (this chapter and two on each side) that have a cache entry
            // but no text, and loads them from local storage into chapterSyncListener.
            final List<String> needCacheChapterList = collectUncachedChapterIds(i, 2);
            String accountId = AccountModel.getUserId();
            if (needCacheChapterList.size() > 0) {
                readerViewModel.loadContents(this, accountId, bookEntity.getId(), needCacheChapterList, chapterSyncListener);
            }
            pageAnimDelegate.dismissLoading();
            if (!SafeUtils.isEmpty(chapterList)) {
                // Only chapters with lock 0 are reported as read.
                if (chapterList.get(i).lock == 0) {
                    ReaderRepository.reportChapterRead(bookEntity.getId(), chapterId, SessionUtils.getSessionId(), getFromPage());
                }
            }
        }
        loadBottomAd();
        // The flag is cleared and then set again only when mid ads may be turned back on.
        // onPageShown acts on it.
        midAdPending = false;
        if (isMidAdEnabled()) {
            midAdPending = true;
        }
        disturbRewardDelegate.recordChapter(chapterId);
        chapterHelper.onChapterChange(chapterId);
        Logger.tag(TAG).debug("onChapterChange end ");
    }

    /**
     * Returns ids of chapters that have a cache entry with empty text, checking the centre first,
     * then forwards, then backwards, and stopping at the catalog ends. For example, centre 10 with
     * radius 2 checks 10, 11, 12, 9, 8. centerIndex must be a valid catalog index.
     */
    private List<String> collectUncachedChapterIds(final int centerIndex, final int radius) {
        List<String> uncachedChapterIds = new ArrayList<>();
        if (chapterCache.getChapter(centerIndex) != null) {
            if (TextUtils.isEmpty(chapterCache.getContent(centerIndex))) {
                uncachedChapterIds.add(chapterList.get(centerIndex).id);
            }
        }
        if (radius <= 0) {
            return uncachedChapterIds;
        }
        for (int i = 0; i < radius; i++) {
            final int forwardIndex = centerIndex + i + 1;
            if (forwardIndex >= chapterList.size()) {
                break;
            }
            if (chapterCache.getChapter(forwardIndex) != null) {
                if (TextUtils.isEmpty(chapterCache.getContent(forwardIndex))) {
                    uncachedChapterIds.add(chapterList.get(forwardIndex).id);
                }
            }
        }
        for (int i = 0; i < radius; i++) {
            final int backwardIndex = centerIndex - i - 1;
            if (backwardIndex < 0) {
                break;
            }
            if (chapterCache.getChapter(backwardIndex) != null) {
                if (TextUtils.isEmpty(chapterCache.getContent(backwardIndex))) {
                    uncachedChapterIds.add(chapterList.get(backwardIndex).id);
                }
            }
        }
        return uncachedChapterIds;
    }

    /**
     * Shows the load-failure toast and closes the reader.
     */
    private void onBookLoadFailed() {
        ToastUtils.show(this, getString(ResourceIds.String.bookLoadFailed));
        finish();
    }

    private void showToast(String msg) {
        ToastUtils.show(this, msg);
    }

    /**
     * Acts only while the header is hidden. It leaves full screen, places the header below the
     * status bar, matches the page background when the view has one, picks the add-shelf icon for
     * the theme and shows the header.
     */
    public void showToolbar() {
        if (binding.headerLayout.getVisibility() == View.GONE) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) binding.headerContent.getLayoutParams();
            params.topMargin = statusBarHeight;
            binding.headerContent.setLayoutParams(params);
            if (binding.pageView.hasPageBackground()) {
                binding.headerLayout.setBackgroundColor(binding.pageView.getPageBackgroundColor());
            }
            final boolean isNightTheme = PreferenceStore.get("is_night_mode", false);
            binding.addShelfButton.setImageDrawable(ContextCompat.getDrawable(this, isNightTheme ? ResourceIds.Drawable.addShelfNight : ResourceIds.Drawable.addShelfDay));
            binding.headerLayout.setVisibility(View.VISIBLE);
            setToolbarBackground(PreferenceStore.get("is_night_mode", false));
        }
    }

    /**
     * Colours the bottom ad strip for day or night.
     */
    private void setToolbarBackground(boolean isNight) {
        int resId = isNight ? ResourceIds.Color.bottomAdNight : ResourceIds.Color.bottomAdDay;
        binding.bottomAdLayout.setBackgroundColor(ThemeUtils.getColor(resId));
    }

    /**
     * True only when mid ads are currently off (offset 0), no reward period is active, the mid-ad
     * setting is on and a mid-ad id is configured. In other words, mid ads may be switched back
     * on.
     */
    private boolean isMidAdEnabled() {
        return binding.pageView.getMidAdOffset() == 0 && isRewardExpired()
                && PreferenceStore.get("reader_ad_mid_open", true)
                && !TextUtils.isEmpty(IntentParams.getADID(getIntentParams()).getMidAdId());
    }

    /**
     * Acts once for each distinct non-null page; a null page or a repeat only updates currentPage.
     * On a mid-ad page (type 1), an SDK ad is reported once, a new one is requested for page types
     * 0 and 1, and a reward-entry event is reported. Any type other than 0 or 1 clears midAdView.
     * When the next page is a mid-ad page, an ad is loaded for it in advance.
     */
    private void handlePageAd(final int pageType, final PageInfo page) {
        if (page != null && currentPage != page) {
            currentPage = page;
        } else {
            currentPage = page;
            return;
        }
        final int pageIndex = page.getIndex();
        final PageInfo nextPage = binding.pageView.getPageInCurrentSection(pageIndex + 1);
        // Page type 1 holds a mid ad
        switch (page.getType()) {
            case 0:
                break;
            case 1:
                // A Boolean true tag marks an ad view already reported, so showing the same view
                // again is not counted. The fallback view is never reported.
                if (midAdView != null && (midAdView.getTag() == null || !(Boolean) midAdView.getTag())) {
                    if (midAdView != fallbackAdView) {
                        midAdView.setTag(true);
                        midAdViewModel.reportShow();
                    }
                }
                if (pageType == 0 || pageType == 1) {
                    loadMidAd();
                }
                if (PreferenceStore.get("reader_ad_content_reward_open", true)) {
                    Logger.tag(TAG).debug("插屏广告 goto Reward button show");
                    ReaderRepository.reportAdEvent("41", "ad_content", getFromPage(), bookEntity.getId());
                }
                break;
            default:
                midAdView = null;
                break;
        }
        if (nextPage != null) {
            switch (nextPage.getType()) {
                case 1:
                    loadMidAd();
                    break;
            }
        }
    }

    /**
     * Replaces the mid-ad listener and requests an ad for the current chapter. On success or
     * failure, ReaderEvent(4) is posted on the reader view's own EventBus. A failure switches
     * midAdView to the inflated fallback view with an icon for the current theme.
     */
    private void loadMidAd() {
        Logger.tag(TAG).debug("start refreshMidAd start loadSdkAD ");
        midAdViewModel.setAdListener(new AdLoadListener() {
            @Override
            public void onAdLoaded(View adView) {
                Logger.tag(TAG).debug("refresh mid ad success");
                midAdView = adView;
                EventBus.getInstance().post(new ReaderEvent(4));
                // If the user is already on a mid-ad page when the ad arrives, it is marked and
                // reported at once.
                if (currentPage != null && currentPage.getType() == 1) {
                    midAdView.setTag(true);
                    midAdViewModel.reportShow();
                }
            }

            @Override
            public void onAdFailed(AdError error) {
                Logger.tag(TAG).info("refreshMidAd loadFail " + error.getMessage());
                midAdView = null;
                if (fallbackAdView == null) {
                    fallbackAdView = LayoutInflater.from(ReaderActivity.this).inflate(ResourceIds.Layout.fallbackAd, null);
                }
                updateFallbackAdIcon(PreferenceStore.get("is_night_mode", false));
                midAdView = fallbackAdView;
                EventBus.getInstance().post(new ReaderEvent(4));
            }
        });
        midAdViewModel.requestAd(bookEntity.getId(), getCurrentChapterIdAsString(), bookEntity.getSourceId());
    }

    /**
     * Sets the fallback view's icon for night or day. Does nothing before the view has been
     * inflated.
     */
    private void updateFallbackAdIcon(boolean mode) {
        if (fallbackAdView == null) {
            return;
        }
        final ImageView iconView = fallbackAdView.findViewById(ResourceIds.Id.fallbackAdIcon);
        final int resId = mode ? ResourceIds.Drawable.fallbackAdNight : ResourceIds.Drawable.fallbackAdDay;
        ThemeUtils.setImage(iconView, resId);
    }

    /**
     * The page view asks for ad views by page type. Only type 1 gets one (midAdView, which may be
     * null); every other type gets null.
     */
    @Override
    public View getAdView(int pageType) {
        if (pageType == 1) {
            return midAdView;
        }
        return null;
    }

    /**
     * Removes the bottom ad through the controller, if one exists.
     */
    public void removeBottomAd() {
        if (bottomAdController != null) {
            bottomAdController.removeAd();
        }
    }

    /**
     * Dims the previous button on the first chapter and the next button on the last. The
     * last-chapter check reads curChapterPos, which onSectionChanged has just set to the same
     * index.
     */
    private void updateChapterNavState(int i) {
        if (i == -1) {
            return;
        }
        if (i == 0) {
            binding.bottomMenu.previousChapterButton.setAlpha(0.5f);
        } else {
            binding.bottomMenu.previousChapterButton.setAlpha(1f);
        }
        if (chapterList != null &&
                !SafeUtils.isEmpty(chapterList) &&
                curChapterPos == chapterList.size() - 1) {
            binding.bottomMenu.nextChapterButton.setAlpha(0.5f);
        } else {
            binding.bottomMenu.nextChapterButton.setAlpha(1f);
        }
    }

    /**
     * Creates and acquires a bright-screen wake lock only when none is held, so repeated touches
     * never stack locks. releaseWakeLock clears the field again.
     */
    private void acquireWakeLock() {
        if (wakeLock == null) {
            PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, getClass().getCanonicalName());
            wakeLock.acquire();
        }
    }

    /**
     * If the chapter's text is cached, it is shown at once. Otherwise its text and its direct
     * neighbours' texts are first loaded from local storage and then shown. If that load fails,
     * nothing is shown.
     */
    public void openChapterContent(final int isOpenIndex, final int curPagePos, final int readMode) {
        if (!TextUtils.isEmpty(chapterCache.getContent(isOpenIndex))) {
            showPageAtIndex(isOpenIndex, curPagePos, readMode);
        } else {
            Logger.tag(TAG).debug("openChapterContent has content not in LruCache ");
            // Only chapters that already have a cache entry with empty text are collected, so the
            // list can be empty; the page is still shown after the load returns.
            final List<String> needCacheChapterList = collectUncachedChapterIds(isOpenIndex, 1);
            String accountId = AccountModel.getUserId();
            readerViewModel.loadContents(this, accountId, bookEntity.getId(), needCacheChapterList, new ChapterListListener<List<SectionContentEntity>>() {
                @Override
                public void onLoadSuccess(List<SectionContentEntity> entityList) {
                    if (entityList != null) {
                        for (SectionContentEntity entity : entityList) {
                            int index = findChapterIndex(chapterList, entity.getChapterId());
                            chapterCache.setContent(index, entity.getContent());
                        }
                    }
                    showPageAtIndex(isOpenIndex, curPagePos, readMode);
                }

                @Override
                public void onLoadFail() {

                }
            });
        }
    }

    /**
     * Turns the position markers into page-view calls: -200 loads page -1 and -100 loads page 0
     * through loadPages, and any other value is a text position for loadChapterPages. The full
     * chapter list is rebuilt on every call. Drawers close, and the menu is hidden unless the
     * reader mode is 1.
     */
    private void showPageAtIndex(int chapterIndex, int pagePosition, int readMode) {
        if (pagePosition == -200) {
            binding.pageView.loadPages(chapterIndex, -1, buildChapterItems());
        } else if (pagePosition == -100) {
            binding.pageView.loadPages(chapterIndex, 0, buildChapterItems());
        } else {
            binding.pageView.loadChapterPages(chapterIndex, pagePosition, buildChapterItems());
        }
        binding.drawerLayout.closeDrawers();
        if (readMode != 1) {
            pageAnimDelegate.hideMenu();
        }
        // The read-start report is sent with the first page shown in this activity instance.
        if (!hasReportedOpen) {
            hasReportedOpen = true;
            ReaderRepository.reportReadStart(bookEntity.getId(), fromSource, SessionUtils.getSessionId(), getFromPage());
        }
        onReadStateUpdate();
    }

    /**
     * Builds one view Chapter per catalog entry, with its title, its parsed word count and the
     * book's total word count. Entries keep catalog order, so the indexes match chapterList.
     */
    private ArrayList<Chapter> buildChapterItems() {
        ArrayList<Chapter> chapterItems = new ArrayList<>();

        if (!SafeUtils.isEmpty(chapterList)) {
            Chapter chapterItem;
            for (ChapterM.Chapter c : chapterList) {
                chapterItem = new Chapter();
                final String chapterId = c.id;
                chapterItem.title = c.name;
                chapterItem.wordCount = TextFormatUtils.parseWords(c.words);
                chapterItem.bookWordCount = bookEntity.getWords();
                chapterItems.add(chapterItem);
            }
        }

        return chapterItems;
    }

    /**
     * Loads and shows a reward ad; only one request can run at a time. If the video completes
     * before the ad closes, ads are suppressed for novel_reward_duration minutes: the timestamp is
     * stored, the bottom ad is removed, mid-ad pages are turned off, and the chapter is reopened
     * at the current text position so it is laid out without ad pages.
     */
    public void requestRewardAd(final RewardAdFactory.Params params) {
        // Cleared for each new request so an earlier completion cannot grant this one.
        rewardPending = false;
        if (rewardLoading) {
            Logger.tag(TAG).debug("正在请求激励视频");
            return;
        }
        rewardLoading = true;
        final RewardAd rewardAd = RewardAdFactory.create(params, this, getIntentParams());
        rewardAd.setRewardListener(new RewardAdListener<Object>() {
            @Override
            public void onAdShow(View view, AdResponseInfo<Object> info) {
                // Showing the ad ends the loading phase, so another request becomes possible.
                rewardLoading = false;
                Logger.tag(TAG).debug("reward onShow");
            }

            @Override
            public void onVideoComplete(View view, AdResponseInfo<Object> info) {
                Logger.tag(TAG).debug("reward onVideoComplete");
                rewardPending = true;
            }

            @Override
            public void onAdClick(View view, AdResponseInfo<Object> info) {
                Logger.tag(TAG).debug("reward onClick");
            }

            @Override
            public void onVideoPlayError(View view, AdResponseInfo<Object> info) {
                Logger.tag(TAG).debug("reward onVideoPlayError");
            }

            @Override
            public void onAdClose(View view, AdResponseInfo<Object> info) {
                Logger.tag(TAG).debug("reward onAdClose");
                if (rewardPending) {
                    final int freeDuration = PreferenceStore.get("novel_reward_duration", 30);
                    // The toast is filled in with the ad-free minutes, 30 by default.
                    showToastDelayed(String.format(ThemeUtils.getString(ResourceIds.String.rewardSuccess), "" + freeDuration));
                    PreferenceStore.put("novel_reward_timestamp", System.currentTimeMillis());
                    removeBottomAd();
                    // Offset 0 turns mid-ad pages off. isMidAdEnabled checks for it, and
                    // onPageShown restores the interval once the reward period expires.
                    binding.pageView.setMidAdOffset(0);
                    final int chapterIndex = curChapterPos;
                    int currentPage = getCurrentPageIndex();
                    openChapterContent(chapterIndex, currentPage, 0);
                } else {
                    showChapterPageError(ResourceIds.String.rewardIncomplete);
                }
            }
        });
        rewardAd.setLoadListener(new AdLoadListener() {
            @Override
            public void onAdLoaded(View adView) {
            }

            @Override
            public void onAdFailed(AdError error) {
                // A failed load allows another request. The message depends on whether the network
                // is connected.
                rewardLoading = false;
                Logger.tag(TAG).debug("reward fail");
                if (NetworkUtils.isConnected()) {
                    showChapterPageError(ResourceIds.String.rewardFailed);
                } else {
                    showChapterPageError(ResourceIds.String.rewardNoNetwork);
                }
            }
        });
        rewardAd.load(bookEntity.getId(), getCurrentChapterIdAsString(), bookEntity.getSourceId());
    }

    /**
     * True when more than novel_reward_duration minutes have passed since the stored reward
     * timestamp. For example, 30 minutes means 1,800,000 ms. With no stored timestamp the default
     * is 0, so it is true.
     */
    public boolean isRewardExpired() {
        return System.currentTimeMillis() - PreferenceStore.get(
                "novel_reward_timestamp",
                0L) > PreferenceStore.get("novel_reward_duration", 30) * 60 * 1000;
    }

    /**
     * Shows a string resource as a delayed toast.
     */
    private void showChapterPageError(@StringRes final int msg) {
        showToastDelayed(ThemeUtils.getString(msg));
    }

    /**
     * Shows the toast 200 ms later on keepScreenHandler. Nothing is shown if that handler does not
     * exist yet.
     */
    private void showToastDelayed(final String msg) {
        if (keepScreenHandler != null) {
            keepScreenHandler.postDelayed(
                    () -> showToast(msg),
                    200L
            );
        }
    }

    /**
     * Text position of the page on screen, or -1 when the view has no current page.
     */
    private int getCurrentPageIndex() {
        if (binding.pageView.getCurrentPage() != null) {
            return binding.pageView.getCurrentPage().getTextPosition();
        }
        return -1;
    }

    /**
     * Hides the bars, refreshes reading progress, scrolls the catalog to the current chapter with
     * the cached chapters marked, then opens the locked drawer.
     */
    private void refreshMenuState() {
        if (binding.topBar.topBarLayout.getVisibility() == View.VISIBLE || binding.bottomMenu.menuLayout.getVisibility() == View.VISIBLE) {
            toggleBarsInternal();
        }
        if (bookEntity != null) {
            progressDelegate.refresh();
        }
        final ReaderPageFragment menuFragment = (ReaderPageFragment) pagerAdapter.getItem(0);
        menuFragment.scrollToChapter(chapterCache.getCachedIndexes(), getCurrentChapterIdAsString());
        binding.drawerLayout.openDrawer(binding.drawerContent);
    }

    /**
     * Returns the book being read.
     */
    public BookEntity getBookEntity() {
        return bookEntity;
    }

    /**
     * Schedules a bottom-ad retry, 120 seconds by default. Removing message 1 first keeps at most
     * one retry pending, handled by refreshCallback.
     */
    public void scheduleBottomAdRefresh() {
        Logger.tag(TAG).debug("sendRefreshBottomMsg");
        if (refreshDelaySec <= 0) {
            refreshDelaySec = 120;
        }
        refreshHandler.removeMessages(1);
        refreshHandler.sendEmptyMessageDelayed(1, refreshDelaySec * 1000L);
    }

    /**
     * Releases the page view's resources, if the layout has been bound.
     */
    public void releaseDisplay() {
        if (binding == null) {
            return;
        }
        binding.pageView.releaseResources();
    }

    /**
     * Requests a bottom ad unless the activity is finishing, the controller disables it or a
     * reward period is active. Each call replaces the listener. A loaded view replaces the old ad
     * and is kept so refreshBottomAdVisibility can attach it again later; a failure schedules a
     * retry.
     */
    private void loadBottomAd() {
        final String tag = TAG;
        Logger.tag(tag).debug("start loadBottomAd");
        if (isFinishing()) {
            return;
        }
        if (bookEntity == null || bottomAdController == null || bottomAdViewModel == null) {
            return;
        }
        if (!bottomAdController.isEnabled()) {
            Logger.tag(tag).debug("init接口关闭底部广告");
            return;
        }
        if (!isRewardExpired()) {
            Logger.tag(tag).debug("正在激励免广告中");
            return;
        }
        bottomAdViewModel.setAdListener(new AdLoadListener() {
            @Override
            public void onAdLoaded(View view) {
                removeBottomAd();
                bottomAdView = view;
                Logger.tag(TAG).debug("loadBottomAd success ");
                // On a full ad page the view is kept but not attached. refreshBottomAdVisibility
                // attaches it after the next page change.
                if (!isOnAdPage()) {
                    attachBottomAd(view);
                }
            }

            @Override
            public void onAdFailed(AdError error) {
                Logger.tag(TAG).debug("loadBottomAd  fail ");
                scheduleBottomAdRefresh();
            }
        });
        bottomAdViewModel.requestBottomAd(bookEntity.getId(), getCurrentChapterIdAsString(), bookEntity.getSourceId());
    }

    /**
     * Waits 200 ms after a layout pass before checking for the navigation bar. Does nothing before
     * keepScreenHandler exists.
     */
    private void scheduleBottomMarginUpdate() {
        if (keepScreenHandler == null) {
            return;
        }
        keepScreenHandler.postDelayed(() -> updateBottomMargin(), 200L);
    }

    /**
     * Adds the navigation bar height to the bottom menu's margin when the bar appears and clears
     * it when the bar goes. navBarAdjusted ensures the params are written only on a change.
     */
    private void updateBottomMargin() {
        if (StatusBarUtils.hasNavigationBar(this)) {
            if (!navBarAdjusted) {
                int navBarHeight = StatusBarUtils.getNavigationBarHeight(this);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) binding.bottomMenu.menuLayout.getLayoutParams();
                params.bottomMargin = navBarHeight;
                binding.bottomMenu.menuLayout.setLayoutParams(params);
            }
            navBarAdjusted = true;
        } else {
            if (navBarAdjusted) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) binding.bottomMenu.menuLayout.getLayoutParams();
                params.bottomMargin = 0;
                binding.bottomMenu.menuLayout.setLayoutParams(params);
            }
            navBarAdjusted = false;
        }
    }

    /**
     * Shows the error layout. On notched screens it first places the content below the status bar.
     * The isChapterError codes show the off-shelf message with no retry and write the book back.
     * Any other code offers a retry, with a message that depends on whether the network is
     * connected.
     */
    private void applyChapterStatus(String error) {
        if (ReaderUtils.hasNotch(this)) {
            StatusBarUtils.setTranslucentStatus(this);
            StatusBarUtils.setStatusBarLightMode(this, true);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) binding.errorLayout.contentLayout.getLayoutParams();
            params.topMargin = statusBarHeight;
            binding.errorLayout.contentLayout.setLayoutParams(params);
        }
        lastErrorCode = error;
        if (isChapterError(error)) {
            binding.errorLayout.errorRoot.setVisibility(View.VISIBLE);
            binding.errorLayout.retryButton.setVisibility(View.GONE);
            binding.errorLayout.messageText.setText(ResourceIds.String.bookOffShelf);
            binding.errorLayout.backButton.setOnClickListener(view -> onCloseClick(view));
            addBookToShelf();
        } else {
            final boolean aStatus = NetworkUtils.isConnected();
            binding.errorLayout.errorRoot.setVisibility(View.VISIBLE);
            binding.errorLayout.retryButton.setVisibility(View.VISIBLE);
            binding.errorLayout.messageText.setText(aStatus ? ResourceIds.String.loadFailed : ResourceIds.String.networkUnavailable);
            binding.errorLayout.backButton.setOnClickListener(view -> onFinishClick(view));
            binding.errorLayout.retryButton.setOnClickListener(view -> onRetryClick(view));
        }
        onReadStateUpdate();
    }

    private void onReadStateUpdate() {
    }

    /**
     * Sets the book's isAvailable to 1 and writes it through BookRepository.updateBooks.
     * updateBookInfo sets the value back to 0.
     */
    private void addBookToShelf() {
        ArrayList<BookEntity> books = new ArrayList<>();
        bookEntity.setIsAvailable(1);
        books.add(bookEntity);
        BookRepository.updateBooks(books);
    }

    /**
     * Fetches the catalog from the network. On success it replaces chapterList, stores the catalog
     * locally, updates the book details and loads the cached texts. On failure it uses the stored
     * catalog when the book already has a name and a positive word count and the code is not an
     * off-shelf code; otherwise it shows the error layout.
     */
    private void loadChapterInfo() {
        readerViewModel.loadChapterInfo(bookEntity.getId(), bookEntity.getSourceId(), getFromPage(), new ChapterInfoListener<ChapterM>() {
            @Override
            public void onSuccess(ChapterM chapterM, String errorCode) {
                if (chapterM != null) {
                    // When chapterM is null the previous chapterList is kept, and the
                    // starting-chapter check and cached load below still run.
                    chapterList = chapterM.chapterList;
                    bookEntity.setChapterCount(chapterList.size());
                    updateChapterPager();
                    // Saves the catalog JSON that chapterListener parses when a later network
                    // catalog load fails.
                    syncReadRecords(chapterList);
                    binding.bottomMenu.chapterSeekBar.setMax(chapterList.size() - 1);
                }
                if (chapterM != null && chapterM.bookInfo != null) {
                    updateBookInfo(chapterM.bookInfo);
                    binding.topBar.titleText.setText(bookEntity.getName());
                }
                if (findChapterIndex(chapterList, currentChapterId) == -1) {
                    if (!SafeUtils.isEmpty(chapterList)) {
                        currentChapterId = chapterList.get(0).id;
                        readPosition = -100;
                    }
                }
                readerViewModel.loadCachedContents(bookEntity.getId(), chapterList, chapterListListener);
            }

            @Override
            public void onFailure(String id, String name) {
                if (bookEntity != null && !TextUtils.isEmpty(bookEntity.getName()) && bookEntity.getWords() > 0 && !isChapterError(id)) {
                    String accountId = AccountModel.getUserId();
                    readerViewModel.loadLocalChapters(accountId, bookEntity.getId(), bookEntity.getSourceId(), id, chapterListener);
                } else {
                    pageAnimDelegate.dismissLoading();
                    applyChapterStatus(id);
                }
            }
        });
    }

    /**
     * Copies the network book details onto the book entity. The word count is parsed as an
     * integer, and isAvailable is set to 0.
     */
    private void updateBookInfo(ChapterM.BookInfo info) {
        if (bookEntity == null) {
            return;
        }
        bookInfo = info;
        bookEntity.setFinish(info.finish ? 1 : 0);
        bookEntity.setSourceId(bookEntity.getSourceId());
        bookEntity.setName(info.name);
        bookEntity.setWords(Integer.parseInt(info.words));
        bookEntity.setCover(info.cover);
        bookEntity.setCopyright(info.copyright);
        bookEntity.setAuthor(info.spliceAuthor());
        bookEntity.setScore(info.score);
        bookEntity.setReaderNum(info.readerNum);
        bookEntity.setIsAvailable(0);
    }

    /**
     * Returns the reader background colour for the stored night-mode setting.
     */
    public static int getNightColor(Context context) {
        boolean mNightModeIsChecked = PreferenceStore.get("is_night_mode", false);
        return ContextCompat.getColor(context, mNightModeIsChecked ? ResourceIds.Color.readerBackgroundNight : ResourceIds.Color.readerBackgroundDay);
    }

    /**
     * Releases only a lock that is still held, and clears the field so acquireWakeLock can create
     * a new one.
     */
    private void releaseWakeLock() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    /**
     * Applies night or day mode to the menus, the current mid ad (or the fallback icon), the
     * bottom ad and its strip, the mode icon and the reward delegate.
     */
    private void applyReadingTheme(boolean nightMode) {
        menuDelegate.applyNightMode(nightMode);
        if (midAdViewModel != null) {
            if (midAdView == fallbackAdView) {
                updateFallbackAdIcon(nightMode);
            } else {
                midAdViewModel.applyNightMode(midAdView, nightMode);
            }
        }
        if (bottomAdViewModel != null) {
            bottomAdViewModel.applyNightMode(bottomAdView, nightMode);
        }
        setToolbarBackground(nightMode);

        binding.modeImage.setImageDrawable(getDrawable(nightMode ?
                ResourceIds.Drawable.modeNight :
                ResourceIds.Drawable.modeDay));
        disturbRewardDelegate.applyTheme(nightMode);
    }

    /**
     * A full 180-second slice has passed, so 180 is reported and a new slice starts. Together with
     * onPause, 400 seconds of reading before a pause are reported as 180, 180 and 40.
     */
    @Override
    public void onTimerFinish() {
        readSeconds = 180;
        if (bookEntity != null) {
            ReaderRepository.reportReadDuration(bookEntity.getId(), SessionUtils.getSessionId(), "" + readSeconds, getFromPage());
        }
        readTimer.setDuration(180);
        readTimer.start();
    }

    /**
     * Loads the animations on first use, then hides the bars if either is visible and shows them
     * otherwise.
     */
    private void toggleBarsInternal() {
        initAnimations();
        final boolean visible = binding.topBar.topBarLayout.getVisibility() == View.VISIBLE || binding.bottomMenu.menuLayout.getVisibility() == View.VISIBLE;
        if (visible) {
            pageAnimDelegate.hideMenu();
        } else {
            pageAnimDelegate.showMenu();
        }
    }

    /**
     * Closes the reader from the off-shelf error layout.
     */
    private void onCloseClick(View v) {
        finish();
    }

    /**
     * Closes the reader from the load-error layout.
     */
    private void onFinishClick(View v) {
        finish();
    }

    /**
     * When online, hides the error layout and runs the whole catalog load again; when offline,
     * only shows a toast.
     */
    private void onRetryClick(View v) {
        if (NetworkUtils.isConnected()) {
            binding.errorLayout.errorRoot.setVisibility(View.GONE);
            showToolbar();
            loadChapterInfo();
        } else {
            ToastUtils.show(this, ResourceIds.String.networkUnavailable);
        }
    }

    /**
     * Gives the catalog fragment the chapter list and the indexes that are cached.
     */
    private void updateChapterPager() {
        final ReaderPageFragment titleFragment = (ReaderPageFragment) pagerAdapter.getItem(0);
        titleFragment.setChapters(chapterList, chapterCache.getCachedIndexes());
    }

    /**
     * Saves the catalog as Gson JSON together with the book, source and user ids. Nothing is saved
     * when the book id or source id is empty.
     */
    private void syncReadRecords(List list) {
        BookChapterEntity book = new BookChapterEntity();
        if (TextUtils.isEmpty(bookEntity.getId()) || TextUtils.isEmpty(bookEntity.getSourceId())) {
            return;
        }
        book.setBookId(bookEntity.getId());
        book.setSourceId(bookEntity.getSourceId());
        book.setUserId(AccountModel.getUserId());
        book.setChapterJson(new Gson().toJson(list));
        readerViewModel.saveChapterList(book);
    }

}
