/*
 * Builds and runs a bottom-sheet panel of toolbar actions for the running game. The header shows
 * either the game icon and title or a banner for adding a desktop shortcut or collecting the game,
 * and below it is a swipeable grid of DialogListItem buttons. The constructor sizes the panel,
 * calls initView to inflate and bind everything, then asks the server whether the game is in the
 * user's favorites. addItem, removeItem and orientation changes rebuild the view from the item
 * list held in the shared DialogDataWrapper. Tapping a grid item dismisses the panel and
 * dispatches on the item; the favorite item runs a chain of network, off-shelf, token and login
 * checks before sending an add or delete request. Callbacks that touch views are posted to the
 * main-thread handler.
 */
package com.nearme.play.sdk.game.toolbar.view;

import app.core.ScreenModeChecker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.garberex.appcompat.button.COUIButton;
import com.garberex.appcompat.darkmode.COUIDarkModeUtil;
import com.garberex.appcompat.indicator.COUIPageIndicator;
import com.garberex.appcompat.panel.COUIBottomSheetDialog;
import com.garberex.appcompat.toolbar.COUIToolbar;
import com.heytap.instant.game.web.proto.common.Response;
import com.heytap.instant.game.web.proto.usergame.request.FavoriteAddReq;
import com.heytap.instant.game.web.proto.usergame.request.FavoriteDelReq;
import com.heytap.instant.game.web.proto.usergame.request.UserFavoriteGameAssertReq;
import com.heytap.instant.game.web.proto.usergame.response.UserFavoriteGameAssertRsp;
import com.nearme.play.battle.sdk.utils.ClickHelper;
import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.InstantGameSDK;
import com.nearme.play.sdk.R;
import com.nearme.play.sdk.account.ILoginListener;
import com.nearme.play.sdk.account.QuickLoginManager;
import com.nearme.play.sdk.common.dialog.QGDialogBuilder;
import com.nearme.play.sdk.game.toolbar.AboutGameManager;
import com.nearme.play.sdk.game.toolbar.DialogDataWrapper;
import com.nearme.play.sdk.game.toolbar.DialogListItem;
import com.nearme.play.sdk.game.toolbar.EngineUpdateController;
import com.nearme.play.sdk.game.toolbar.IGameToolBar;
import com.nearme.play.sdk.game.toolbar.IGameToolBarBtnClickListener;
import com.nearme.play.sdk.game.toolbar.IPicConvertCallback;
import com.nearme.play.sdk.game.toolbar.LoginCallback;
import com.nearme.play.sdk.game.toolbar.ToolBarDialogUtil;
import com.nearme.play.sdk.game.toolbar.ToolbarRequest;
import com.nearme.play.sdk.game.toolbar.ViewPagerAdapter;
import com.nearme.play.sdk.network.extend.EngineConfigManager;
import com.nearme.play.sdk.privacyPolicy.PrivacyPolicyDialogUtil;
import com.nearme.play.sdk.quitguide.IGameEngineHelper;
import com.nearme.play.sdk.quitguide.LaunchUtil;
import com.nearme.play.sdk.utils.ActivityUtil;
import com.nearme.play.sdk.utils.SPUtil;
import com.nearme.play.sdk.utils.WXtoOppoFileUtils;
import com.nearme.play.sdk.utils.toast.ToastUtil;
import com.nearme.transaction.TransactionEndUIListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * A bottom-sheet dialog whose data all comes from mWrapper: the item list, game name, icon URL,
 * package name, user token, mark state and the toolbar object used for requests, jumps and stats.
 */
public class ToolbarMoreDialog extends COUIBottomSheetDialog {
    /**
     * Prefix for the dial URI built from a service-phone item's extraData, for example "tel:" +
     * "12345" gives "tel:12345".
     */
    private static final String KEY_DIAL = "tel:";
    public static final String TAG = "ToolbarMoreDialog";
    Context mContext;
    /**
     * Bound to the main looper, so runnables posted from image, login or other callbacks update
     * views on the UI thread.
     */
    Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Orientation captured at construction and changed only by onConfigurationChanged; it drives
     * the page size, the animation size and the animation file chosen in initView.
     */
    private int mOri;
    DialogDataWrapper mWrapper;
    private View mRootView;
    /**
     * Created by the first initAdapter call and reused afterwards through updateDataList; the
     * mark-button getters and setters delegate to it, so they need initView to have run first.
     */
    private ViewPagerAdapter mViewPagerAdapter;
    private Window mWindow;

    public ToolbarMoreDialog(Context context, DialogDataWrapper wrapper) {
        // Uses the fit-content bottom-sheet style; a fixed height is set below only for landscape
        // phones.
        super(context, com.support.panel.R.style.COUIFitContentBottomSheetDialog);
        this.mContext = context;
        mWrapper = wrapper;
        mWindow = getWindow();
        // Orientation is read once here; an undefined orientation skips the view setup and the
        // mark-state request below.
        mOri = mContext.getResources().getConfiguration().orientation;
        if (mWindow != null && (mOri == Configuration.ORIENTATION_LANDSCAPE || mOri == Configuration.ORIENTATION_PORTRAIT)) {
            // landscape panels get a fixed height, taller when the collect banner is shown
            if (mOri == Configuration.ORIENTATION_LANDSCAPE && !ScreenModeChecker.getInstance().isTabletDevice()) {
                IGameEngineHelper gameEngineHelper = InstantGameSDK.getGameEngineHelper();
                // The taller height is used only when collecting is on. That matches the branch
                // in initView that shows the collect banner with its animation.
                if (gameEngineHelper != null && gameEngineHelper.isGameCollectedOpen()) {
                    setHeight(mContext.getResources().getDimensionPixelSize(R.dimen.toolbar_more_dialog_sl_height));
                } else {
                    setHeight(mContext.getResources().getDimensionPixelSize(R.dimen.toolbar_more_dialog_normal_height));
                }
            }
            // The view and adapter are built before requestMarkState so the adapter exists when
            // the mark-state response sets the button.
            initView(false);
            // Returns quietly when there is no network, no toolbar object or no token, leaving the
            // button in its default state.
            requestMarkState();
        }
    }

    /**
     * Cuts a list into consecutive pages of at most pageSize items. With 14 items and pageSize 6
     * the loop starts at 0, 6 and 12 and yields pages of 6, 6 and 2; an empty list yields no
     * pages. Each page is copied into its own ArrayList because subList is only a view backed by
     * the source list.
     */
    public <T> ArrayList<ArrayList<T>> splitArrayList(ArrayList<T> list, int pageSize) {
        ArrayList<ArrayList<T>> result = new ArrayList<>();
        for (int i = 0; i < list.size(); i += pageSize) {
            int endIndex = Math.min(list.size(), i + pageSize);
            result.add(new ArrayList<>(list.subList(i, endIndex)));
        }
        return result;
    }

    /**
     * Items per grid page: 8 in portrait, 6 in any other orientation. For example, 10 items in
     * portrait become pages of 8 and 2, so the indicator shows two dots.
     */
    private int getPageCount() {
        int pageCount = 6;
        if (mOri == Configuration.ORIENTATION_PORTRAIT) {
            pageCount = 8;
        }
        return pageCount;
    }

    /**
     * Returns early when the owning Activity is finishing. Otherwise it inflates a fresh root view
     * on every call, so a rebuild replaces all views, listeners and the page-change callback, and
     * it ends by installing that root as the dialog content.
     */
    private void initView(boolean refresh) {
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
            return;
        }
        // Read from shared preferences, defaulting to true; it is forced to false on an expanded
        // foldable or a tablet. It decides which portrait animation size and file are used.
        boolean isHDevice = SPUtil.getBoolean(mContext, "AssistantDevStatus", "deviceOrientation", true);
        if (ScreenModeChecker.getInstance().isFoldScreenExpanded() || ScreenModeChecker.getInstance().isTabletDevice()) {
            isHDevice = false;
        }
        QGLog.d(TAG, "initView mOri " + mOri + isHDevice);
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.game_tool_bar_dialog_layout_vertical, null);
        ImageView gameIcon = mRootView.findViewById(R.id.game_icon);
        TextView gameTitle = mRootView.findViewById(R.id.game_title);
        ViewPager2 vp = mRootView.findViewById(R.id.view_pager_2);
        COUIPageIndicator pageIndicator = mRootView.findViewById(R.id.vp_indicator);
        RelativeLayout createDeskRl = mRootView.findViewById(R.id.rl_create_desk);
        ImageView gameIcon2 = mRootView.findViewById(R.id.game_icon_2);
        TextView gameTitle2 = mRootView.findViewById(R.id.game_title_2);
        COUIButton createDeskBtn = mRootView.findViewById(R.id.btn_create_desk_icon);
        TextView tvDeskTipDes = mRootView.findViewById(R.id.tv_desk_tip_des);
        LinearLayout animationLayout = mRootView.findViewById(R.id.rl_animation_sl);
        LottieAnimationView mLottieAnimationView = (LottieAnimationView) mRootView.findViewById(R.id.sl_anima_view);
        // Sizes the animation view from orientation and isHDevice before the header visibilities
        // are chosen.
        ViewGroup.LayoutParams layoutParams = initAnimationViewLayout(isHDevice, mLottieAnimationView);
        mLottieAnimationView.setLayoutParams(layoutParams);
        IGameEngineHelper gameEngineHelper = InstantGameSDK.getGameEngineHelper();

        // Picks one header state. With the shortcut switch off, the icon and title show. With it
        // on, the checks run in order: an existing shortcut shows the title, collecting shows the
        // collect banner and its animation, a micro-end install in progress shows a disabled
        // "creating" button, and otherwise an enabled create button shows. A game whose shortcut
        // exists never reaches the collect case.
        if (EngineConfigManager.getInstance().isShortCutSwitchOn()) {
            if (gameEngineHelper != null && gameEngineHelper.gameShortcutExist(mWrapper.getPkgName())) {    //游戏图标存在的时候需要显示游戏标题
                createDeskRl.setVisibility(View.GONE);
                gameIcon.setVisibility(View.VISIBLE);
                gameTitle.setVisibility(View.VISIBLE);
                animationLayout.setVisibility(View.GONE);
            } else if (gameEngineHelper != null && gameEngineHelper.isGameCollectedOpen()) {
                createDeskRl.setVisibility(View.VISIBLE);
                gameIcon.setVisibility(View.GONE);
                gameTitle.setVisibility(View.GONE);
                animationLayout.setVisibility(View.VISIBLE);
                createDeskBtn.setText(mContext.getString(R.string.btn_collect_game));
                tvDeskTipDes.setText(mContext.getString(R.string.txt_collect_des));
            } else if (gameEngineHelper != null && gameEngineHelper.isInstallingMicroEnd()) {
                createDeskRl.setVisibility(View.VISIBLE);
                gameIcon.setVisibility(View.GONE);
                gameTitle.setVisibility(View.GONE);
                animationLayout.setVisibility(View.GONE);
                createDeskBtn.setText(mContext.getString(R.string.btn_creating_desk_icon));
                createDeskBtn.setEnabled(false);
                tvDeskTipDes.setText(mContext.getString(R.string.txt_create_des));
            } else {
                createDeskRl.setVisibility(View.VISIBLE);
                gameIcon.setVisibility(View.GONE);
                gameTitle.setVisibility(View.GONE);
                animationLayout.setVisibility(View.GONE);
                createDeskBtn.setText(mContext.getString(R.string.btn_create_desk_icon));
                createDeskBtn.setEnabled(true);
                tvDeskTipDes.setText(mContext.getString(R.string.txt_create_des));
            }
        } else {
            createDeskRl.setVisibility(View.GONE);
            gameIcon.setVisibility(View.VISIBLE);
            gameTitle.setVisibility(View.VISIBLE);
            animationLayout.setVisibility(View.GONE);
        }
        // Starts the looping animation whether or not animationLayout is visible.
        showCollectAnima(mLottieAnimationView, isHDevice);

        // Binds the header button; its own branches decide whether it collects, creates a shortcut
        // or just shows a toast.
        onclickMethod(gameEngineHelper, createDeskBtn);


        String gameIconUrl = mWrapper.getGameIconUrl();
        QGLog.d(TAG, "gameIconUrl = " + gameIconUrl);
        // The icon is loaded only for a non-empty URL. The bitmap is posted to mHandler so both
        // icons are set on the main thread, whatever thread the callback arrives on.
        if (!TextUtils.isEmpty(gameIconUrl)) {
            mWrapper.getGameToolbarManager().gameIconUrlToBitMap(gameIconUrl, new IPicConvertCallback() {
                @Override
                public void onGetBitmap(Bitmap bitmap) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            gameIcon.setImageBitmap(bitmap);
                            gameIcon2.setImageBitmap(bitmap);
                        }
                    });
                }
            });
        }
        if (gameTitle != null) {
            gameTitle.setText(mWrapper.getGameName());
        }
        // Both title views get the game name, since only one of the two header layouts is visible
        // at a time.
        gameTitle2.setText(mWrapper.getGameName());
        // Must run before setAdapter: it creates mViewPagerAdapter on the first call or refreshes
        // its pages on later calls.
        initAdapter();
        vp.setAdapter(mViewPagerAdapter);
        // The item count is the number of pages. Only with more than one page are the dots set and
        // ViewPager2's scroll, state and selection events forwarded, so the indicator follows
        // swipes; a single page hides the indicator.
        int itemCount = mViewPagerAdapter.getItemCount();
        QGLog.d(TAG, "initView: itemCount " + itemCount);
        if (itemCount > 1) {
            pageIndicator.setDotsCount(itemCount);
            vp.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageScrollStateChanged(int state) {
                    super.onPageScrollStateChanged(state);
                    pageIndicator.onPageScrollStateChanged(state);
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                    pageIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }

                @Override
                public void onPageSelected(int position) {
                    super.onPageSelected(position);
                    pageIndicator.onPageSelected(position);
                }
            });
        } else {
            pageIndicator.setVisibility(View.GONE);
        }

        // Done last, so the content view is set only after every child view is bound.
        initDialogToolBarAndSetContentView();
    }

    /**
     * In portrait, isHDevice picks the "p" or "l" dimension pair; landscape always uses the "l"
     * pair. It changes the view's existing LayoutParams in place and returns that same object.
     */
    private ViewGroup.LayoutParams initAnimationViewLayout(boolean isHDevice, LottieAnimationView mLottieAnimationView) {
        int animatorWidth;
        int animatorHeight;
        if (mOri == Configuration.ORIENTATION_PORTRAIT) {
            animatorWidth = isHDevice ? mContext.getResources().getDimensionPixelSize(R.dimen.toolbar_sl_p_width)
                    : mContext.getResources().getDimensionPixelSize(R.dimen.toolbar_sl_l_width);
            animatorHeight = isHDevice ? mContext.getResources().getDimensionPixelSize(R.dimen.toolbar_sl_p_height)
                    : mContext.getResources().getDimensionPixelSize(R.dimen.toolbar_sl_l_height);
        } else {
            animatorWidth = mContext.getResources().getDimensionPixelSize(R.dimen.toolbar_sl_l_width);
            animatorHeight = mContext.getResources().getDimensionPixelSize(R.dimen.toolbar_sl_l_height);
        }
        ViewGroup.LayoutParams layoutParams = mLottieAnimationView.getLayoutParams();
        layoutParams.width = animatorWidth;
        layoutParams.height = animatorHeight;
        return layoutParams;
    }

    /**
     * Loops forever and picks the asset from orientation, isHDevice and night mode. Portrait with
     * isHDevice in night mode loads "lottie/sl_game_p_night.json"; landscape in day mode loads
     * "lottie/sl_game_l_ls.json".
     */
    private void showCollectAnima(LottieAnimationView mLottieAnimationView, boolean isHDevice) {
        mLottieAnimationView.setRepeatCount(LottieDrawable.INFINITE);
        // 切换具体的json数据
        String postFix = COUIDarkModeUtil.isNightMode(mContext) ? "night" : "ls";
        mLottieAnimationView.setAnimation(mOri == Configuration.ORIENTATION_PORTRAIT ?
                "lottie/sl_game_" + (isHDevice ? "p" : "l") + "_" + postFix + ".json" : "lottie/sl_game_l_" + postFix + ".json");
        mLottieAnimationView.playAnimation();
    }

    /**
     * Fast repeated taps are ignored. Collecting is tried first, with a toast unless collectGame
     * returns -1. If collecting is off and no shortcut exists, a shortcut is created with
     * arguments 4 and true; otherwise a toast reports that the icon exists. Each handled tap ends
     * by dismissing the panel.
     */
    private void onclickMethod(IGameEngineHelper gameEngineHelper, COUIButton createDeskBtn) {
        createDeskBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickHelper.isFastDoubleClick()) {
                    return;
                }
                if (gameEngineHelper != null && gameEngineHelper.isGameCollectedOpen()) { // 收藏到我常用
                    int result = gameEngineHelper.collectGame();
                    if (result != -1) {
                        ToastUtil.showToast(R.string.toast_des_collected);
                    }
                } else if (gameEngineHelper != null && !gameEngineHelper.gameShortcutExist(mWrapper.getPkgName())) {
                    gameEngineHelper.createGameShortcutNow(4, true);
                } else {
                    ToastUtil.showToast(R.string.toast_des_created_desk_icon);
                }
                dismiss();
            }
        });
    }

    /**
     * The toolbar gets a centered title and a cancel menu item that dismisses the panel. Dragging
     * is turned off and the drag handle hidden, and the panel background is tinted with the
     * surface card color.
     */
    private void initDialogToolBarAndSetContentView() {
        COUIToolbar mToolbar = mRootView.findViewById(R.id.normal_bottom_sheet_toolbar);
        mToolbar.setIsTitleCenterStyle(true);
        mToolbar.inflateMenu(R.menu.menu_panel_cancel);
        mToolbar.getMenu().findItem(R.id.cancel).setOnMenuItemClickListener((menuItem) -> {
            dismiss();
            return true;
        });
        // Behavior settings are applied before setContentView; the drag view is hidden after it.
        getBehavior().setDraggable(false);
        setContentView(mRootView);
        getDragableLinearLayout().getDragView().setVisibility(View.GONE);
        setPanelBackgroundTintColor(mContext.getResources().getColor(com.support.appcompat.R.color.coui_color_surface_with_card));
    }

    /**
     * Skips work while the Activity is finishing. It copies the wrapper's list before splitting,
     * so the pages do not share it, then hands the pages to a new adapter wired to
     * mOnClickListener or to the existing adapter.
     */
    private void initAdapter() {
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
            return;
        }
        ArrayList<DialogListItem> list = new ArrayList<>(mWrapper.getsDialogListItems());
        ArrayList<ArrayList<DialogListItem>> dataListResult = splitArrayList(list, getPageCount());
        if (mViewPagerAdapter == null) {
            mViewPagerAdapter = new ViewPagerAdapter(mContext, dataListResult, mOnClickListener);
        } else {
            mViewPagerAdapter.updateDataList(dataListResult);
        }
        QGLog.d(TAG, "list1 size " + list.size());
    }

    /**
     * A refresh is a full rebuild through initView, including a new root view and a new content
     * view.
     */
    private void refreshLayout() {
        initView(true);
    }

    /**
     * Does nothing when the wrapper or its list is null, or when the list already contains the
     * item by equals. Otherwise it appends to the wrapper's list in place, stores it back and
     * rebuilds, so the item appears at the end of the last page.
     */
    public void addItem(DialogListItem item) {
        if (mWrapper == null) {
            return;
        }
        ArrayList<DialogListItem> dialogListItemsResult = mWrapper.getsDialogListItems();
        if (dialogListItemsResult == null) {
            return;
        }
        if (!dialogListItemsResult.contains(item)) {
            dialogListItemsResult.add(item);
            mWrapper.setsDialogListItems(dialogListItemsResult);
            refreshLayout();
        }
    }

    /**
     * Mirrors addItem: missing items and null wrapper or list are ignored, and the rebuild runs
     * only when remove reports success.
     */
    public void removeItem(DialogListItem item) {
        if (mWrapper == null) {
            return;
        }
        ArrayList<DialogListItem> dialogListItemsResult = mWrapper.getsDialogListItems();
        if (dialogListItemsResult == null) {
            return;
        }
        if (dialogListItemsResult.contains(item)) {
            if (dialogListItemsResult.remove(item)) {
                mWrapper.setsDialogListItems(dialogListItemsResult);
                refreshLayout();
            }
        }
    }

    /**
     * Has to be called by the owner, since this public method carries no override annotation; it
     * compares the stored orientation against newConfig.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        QGLog.d(TAG, "onConfigurationChanged mOri " + mOri +
                ", newConfig.orientation " + newConfig.orientation);
         //非正常状态下，不做任何处理
        if (mOri != Configuration.ORIENTATION_LANDSCAPE && mOri != Configuration.ORIENTATION_PORTRAIT) {
            return;
        }
        // Rebuilds only on a real change, for example portrait to landscape, which re-pages the
        // items from 8 to 6 per page and swaps the animation file.
        if (mOri != newConfig.orientation) {
            QGLog.d(TAG, "onConfigurationChanged ori change to " +
                    (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ?
                            "ORIENTATION_PORTRAIT" : "ORIENTATION_LANDSCAPE"));
            mOri = newConfig.orientation;
            refreshLayout();
        }
    }

    /**
     * Posted to the main thread. It re-splits the wrapper's current list with the current page
     * size, without copying it first, and is a no-op until the adapter exists.
     */
    public void notifyDataSetChanged() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mViewPagerAdapter != null) {
                    mViewPagerAdapter.updateDataList(splitArrayList(mWrapper.getsDialogListItems(), getPageCount()));
                    mViewPagerAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    public DialogDataWrapper getWrapper() {
        return mWrapper;
    }

    /**
     * 获得 收藏图标是否实心 的状态
     *
     * @return true:is collected ,false: is not collected
     */
    public boolean getMarkBtnState() {
        // Reads the button state from the adapter, which innerDoMark changes optimistically before
        // the server answers.
        return mViewPagerAdapter.getMarkBtnState();
    }

    public void setMarkBtnState(boolean isMark) {
        // Shorthand for a game that is not off shelf.
        setMarkBtnState(isMark, false);
    }

    public void setMarkBtnState(boolean isMark, boolean isOffShelf) {
        QGLog.d(TAG, "setMarkBtnState " + isMark);
        // The pair of flags is turned into a MARK_STATE value whose string form is the tag the
        // adapter uses to draw the button.
        String tag = DialogDataWrapper.MARK_STATE.booleanToEnum(isMark, isOffShelf).toString();
        mViewPagerAdapter.setMarkBtnState(tag);
    }

    @Override
    public void show() {
        super.show();
        // System bars are hidden after the window is shown; onWindowFocusChanged hides them again
        // on every focus change.
        ActivityUtil.hideSystemBar(mWindow, true);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        ActivityUtil.hideSystemBar(getWindow(), true);
    }

    /**
     * Runs its checks in order: network, toolbar object, off-shelf state, then token. An off-shelf
     * game can still be removed from favorites but not added. With a token it goes straight to
     * innerDoMark; without one it resolves login first.
     */
    private void doMark() {
        IGameToolBar gameToolBar = mWrapper.getGameToolBar();

        if (!ToolBarDialogUtil.isNetworkAvailable(mContext)) {
            Toast.makeText(mContext, "网络情况较差，请稍后再试", Toast.LENGTH_SHORT).show();
            QGLog.d(TAG, "mark failed, no network");
            return;
        }

        if (gameToolBar == null) {
            QGLog.d(TAG, "iGameToolBar == null");
            return;
        }

        if (mWrapper.getMarkState().isOffShelf() && !mWrapper.getMarkState().isMark()) {
            QGLog.d(TAG, "mark failed, OffShelf");
            showImageToast(mContext, R.drawable.game_toolbar_off_shelf_toast_img, "游戏已下架，无法添加至收藏列表");
            return;
        }

        if (!TextUtils.isEmpty(mWrapper.getUserToken())) {
            innerDoMark();
        } else { // no token, check login
            QGLog.d(TAG, "no token, check login");
            // Three routes follow. If a login exists and a token is now present, it refreshes the
            // state and marks. If a login exists but there is still no token, it calls goLogin. If
            // there is no login, it shows a confirmation dialog that calls goLogin. Each success
            // posts requestMarkState and innerDoMark to the main thread; each failure posts a
            // toast.
            mWrapper.getGameToolBar().isLoginOppo(new LoginCallback() {
                @Override
                public void onSuccess() {
                    if (!TextUtils.isEmpty(mWrapper.getUserToken())) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                requestMarkState();
                                innerDoMark();
                            }
                        });
                    } else {
                        QGLog.d(TAG, "do login");
                        mWrapper.getGameToolBar().goLogin(new LoginCallback() {
                            @Override
                            public void onSuccess() {
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        requestMarkState();
                                        innerDoMark();
                                    }
                                });
                            }

                            @Override
                            public void onFailed(int errCode, String errMsg) {
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(mContext, "账号服务异常，请稍后再试", Toast.LENGTH_SHORT).show();
                                        QGLog.d(TAG, "mark failed, no platToken and failed Login Oppo");
                                    }
                                });
                            }
                        });
                    }
                }

                @Override
                public void onFailed(int errCode, String errMsg) {
                    QGLog.d(TAG, "do login");
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            showGoLoginDialog(new LoginCallback() {
                                @Override
                                public void onSuccess() {
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            requestMarkState();
                                            innerDoMark();
                                        }
                                    });
                                }

                                @Override
                                public void onFailed(int errCode, String errMsg) {
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(mContext, "账号服务异常，请稍后再试", Toast.LENGTH_SHORT).show();
                                            QGLog.d(TAG, "mark failed, login failed");
                                        }
                                    });
                                }
                            });
                        }
                    });
                }
            });
        }
    }

    /**
     * Compares the server-side state held in mWrapper with the adapter's button state. Both false
     * sends an add request and fills the button; both true sends a delete request and empties it.
     * A mismatch means an earlier toggle has not yet been matched in mWrapper, so the tap is
     * rejected with a toast. For example, a second tap right after an add sees server false and
     * button true and sends nothing.
     */
    final void innerDoMark() {
        QGLog.d(TAG, "innerDoMark");
        // The label reflects the state before the toggle and goes to the response listener
        // together with preMarkState.
        String markStateTxt = "收藏";

        if (mWrapper.getMarkState().isMark()) {
            markStateTxt = "取消收藏";
        }

        IGameToolBarBtnClickListener btnClickListener = mWrapper.getIGameToolBarBtnClickListener();
        final boolean preMarkState = mWrapper.getMarkState().isMark();
        final boolean preBtnMarkState = getMarkBtnState();

        QGLog.d(TAG, "preMarkState " + preMarkState + "," + "preBtnMarkState " + preBtnMarkState);

        ToolbarRequest toolbarRequest = new ToolbarRequest();
        if (preMarkState || preBtnMarkState) {
            if (preMarkState && preBtnMarkState){
                QGLog.d(TAG, "send del mark req");
                FavoriteDelReq favoriteDelReq = new FavoriteDelReq();
                favoriteDelReq.setAppId(mWrapper.getGameAppId());
                favoriteDelReq.setToken(mWrapper.getUserToken());
                toolbarRequest.setUrl("/usergame/apk/user/favorite/del");
                toolbarRequest.setReqObj(favoriteDelReq);
                setMarkBtnState(false);
            } else {
                QGLog.d(TAG, "server haven't return, do not send req again");
                Toast.makeText(mContext, "网络情况较差，请稍后再试", Toast.LENGTH_SHORT).show();
                QGLog.d(TAG, "mark failed, re click");
                return;
            }
        } else {
            QGLog.d(TAG, "send add mark req");
            FavoriteAddReq favoriteAddReq = new FavoriteAddReq();
            favoriteAddReq.setAppId(mWrapper.getGameAppId());
            favoriteAddReq.setToken(mWrapper.getUserToken());
            toolbarRequest.setUrl("/usergame/apk/user/favorite/add");
            toolbarRequest.setReqObj(favoriteAddReq);
            setMarkBtnState(true);
        }

        // The response is handled by a listener that holds this dialog, the prior mark state and
        // the label; the request is sent through the toolbar object.
        toolbarRequest.setListener(new ToolbarMoreDialogClosure8(this, preMarkState, markStateTxt));
        mWrapper.getGameToolBar().request(toolbarRequest);
    }

    /**
     * showGoDeleteDialog 处理添加收藏失败 达到上限的情况
     */
    final void showGoDeleteDialog() {
        // Shown when adding a favorite hits the limit. The dialog cannot be cancelled, and it is
        // shown only if the context is an Activity that is not finishing; the positive button
        // opens the favorites list.
        View view = LayoutInflater.from(mContext).inflate(R.layout.simple_dialog_layout, null);
        TextView title = view.findViewById(R.id.title);
        title.setText("收藏数量已达上限");
        TextView content = view.findViewById(R.id.content);
        content.setText("你是否去删除部分收藏内容");

        QGDialogBuilder mNoNetDialogBuilder = new QGDialogBuilder(mContext);
        mNoNetDialogBuilder
                .setView(view)
                .setPositiveButton("管理收藏", (dialog, which) -> {
                    jumpFavoriteList(mContext);
                    dialog.dismiss();
                })
                .setNegativeButton("取消", (dialog, which) -> {
                    dialog.dismiss();
                })
                .setCancelable(false);
        if (mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
            mNoNetDialogBuilder.show();
        }
    }

    /**
     * 跳转 收藏列表
     */
    private void jumpFavoriteList(Context context) {
        // The page id carries the package name as a query parameter, for example
        // "qg/favorite/list?pkgName=com.example.game".
        String pageId = "qg/favorite/list?pkgName=" + mWrapper.getPkgName();
        QGLog.d(TAG, "jump " + pageId);
        mWrapper.getGameToolBar().doJump(context, mWrapper.getPkgName(), pageId);
    }

    /**
     * Returns when the toolbar object is null. If already logged in it opens self service;
     * otherwise it only starts a login, whose listener just logs, so the user taps the item again
     * after logging in.
     */
    private void startSelfServiceWithAuth() {
        QGLog.d(TAG, "enter method startSelfServiceWithAuth");
        IGameToolBar gameToolBar = mWrapper.getGameToolBar();
        if (gameToolBar == null) {
            QGLog.d(TAG, "iGameToolBar == null");
            return;
        }

        if (QuickLoginManager.getInstance().hasLogin()) {
            QGLog.d(TAG, "startSelfServiceWithAuth already login");
            gameToolBar.startSelfService(mContext);
        } else {
            QGLog.d(TAG, "startSelfServiceWithAuth no login, do login");
            doLogin();
        }
    }

    /**
     * Skips the request while the Activity is finishing, offline, without a toolbar object, or
     * with no token. If the wrapper has no token it falls back to the platform token and stores it
     * in the wrapper, so later calls and doMark see it.
     */
    public void requestMarkState() {

        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
            return;
        }

        QGLog.d(TAG, "begin requestMarkState");

        if (!ToolBarDialogUtil.isNetworkAvailable(mContext)) {
            QGLog.d(TAG, "no network");
            return;
        }

        if (mWrapper.getGameToolBar() == null) {
            QGLog.d(TAG, "GameToolBar == null");
            return;
        }

        String token = mWrapper.getUserToken();
        if (TextUtils.isEmpty(token)) {
            token = QuickLoginManager.getInstance().getPlatToken();
            if (!TextUtils.isEmpty(token)) {
                mWrapper.setUserToken(token);
            }
        }

        if (TextUtils.isEmpty(token)) {
            QGLog.w(TAG, "GameToolBar token is null");
            return;
        }
        innerRequestMarkState();

    }

    /**
     * Asks the server whether this app id is in the user's favorites. A non-200 result, a null
     * response or data of another type is routed to the failure handler, which only logs. On
     * success the favorite and removed flags are written to both mWrapper and the button, keeping
     * innerDoMark's two states in step.
     */
    private void innerRequestMarkState() {

        QGLog.d(TAG, "begin innerRequestMarkState");

        UserFavoriteGameAssertReq userFavoriteGameAssertReq = new UserFavoriteGameAssertReq();
        userFavoriteGameAssertReq.setAppId(mWrapper.getGameAppId());
        userFavoriteGameAssertReq.setToken(mWrapper.getUserToken());
        ToolbarRequest toolbarRequest = new ToolbarRequest();
        toolbarRequest.setUrl("/usergame/apk/user/favorite/assert");
        toolbarRequest.setReqObj(userFavoriteGameAssertReq);
        toolbarRequest.setListener(new TransactionEndUIListener<Response>() {
            @Override
            public void onTransactionSuccessUI(int type, int id, int result, Response resp) {
                QGLog.d(TAG, "requestMarkState receive " + result);

                // The response can arrive after the Activity starts finishing, so the views are
                // left untouched in that case.
                if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
                    return;
                }

                if (result != 200 || resp == null || resp.getData() == null || !(resp.getData() instanceof UserFavoriteGameAssertRsp)) {
                    onTransactionFailedUI(type, id, -1, "unknown error");
                } else {
                    UserFavoriteGameAssertRsp userFavoriteGameAssertRsp = (UserFavoriteGameAssertRsp) resp.getData();
                    boolean isMark = userFavoriteGameAssertRsp.isUserFavoriteGame();
                    QGLog.d(TAG, "requestMarkState receive isMark " + isMark + ", isOff " + userFavoriteGameAssertRsp.isRemoved());
                    mWrapper.setMarkState(isMark, userFavoriteGameAssertRsp.isRemoved());
                    setMarkBtnState(isMark, userFavoriteGameAssertRsp.isRemoved());
                }
            }

            @Override
            public void onTransactionFailedUI(int type, int id, int result, Object errorMsg) {
                QGLog.d(TAG, "requestMarkState onFailed code " + result);
            }
        });
        mWrapper.getGameToolBar().request(toolbarRequest);
    }



    /**
     * 登录
     */
    public void doLogin() {
        QGLog.d(TAG, "doLogin start");
        // Logs in for the package from the SDK's game info, passing false for both flags; both
        // outcomes are only logged.
        QuickLoginManager.getInstance().login(mContext, InstantGameSDK.getGameInfo().getPkgName(), false, false, new ILoginListener() {
            @Override
            public void onLoginSuccess(String resultMsg) {
                QGLog.d(TAG, "onLoginSuccess: " + resultMsg);
            }

            @Override
            public void onLoginFail(int errorCode, String errorMsg) {
                QGLog.d(TAG, "onLoginFail errorCode：" + errorCode + " msg：" + errorMsg);
            }
        });
    }

    /**
     * showGoLoginDialog 处理添加收藏失败 未登录的情况
     */
    final void showGoLoginDialog(final LoginCallback loginCallback) {
        // Shown when the mark flow finds no login. The positive button passes doMark's callback to
        // goLogin, so a successful login resumes the mark. The dialog cannot be cancelled and is
        // shown only for an Activity that is not finishing.
        View view = LayoutInflater.from(mContext).inflate(R.layout.simple_dialog_layout, null);
        TextView title = view.findViewById(R.id.title);
        title.setText("未登录账号");
        TextView content = view.findViewById(R.id.content);
        content.setText("登录正式账号后可使用收藏功能，请登录后重试");

        QGDialogBuilder mNoNetDialogBuilder = new QGDialogBuilder(mContext);
        mNoNetDialogBuilder
                .setView(view)
                .setPositiveButton("去登录", (dialog, which) -> {
                    mWrapper.getGameToolBar().goLogin(loginCallback);
                    dialog.dismiss();
                })
                .setNegativeButton("取消", (dialog, which) -> {
                    dialog.dismiss();

                })
                .setCancelable(false);
        if (mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
            mNoNetDialogBuilder.show();
        }
    }


    /**
     * Sends a stat event with fixed module, page, type and action values. Only button_content,
     * chosen by isMarkAction, is_success as "1" or "0", and content_id from the wrapper's VId vary
     * between calls.
     */
    final void statMarkResult(boolean isMarkAction, boolean isSucc) {
        Map<String, String> params = new HashMap<>();
        params.put("module_id", "110");
        params.put("page_id", "1101");
        params.put("type", "16");
        params.put("action", "4");
        params.put("button_content", isMarkAction ? "收藏" : "取消收藏");
        params.put("content_type", "app");
        params.put("is_success", isSucc ? "1" : "0");
        params.put("content_id", mWrapper.getVId());
        mWrapper.getGameToolBar().doStat("2032", "864", params);
    }

    /**
     * Passed to the adapter for every grid button. It dismisses the panel first, ignores views
     * whose tag is not a DialogListItem, and compares the tag by identity against each known item.
     * Most branches notify the optional click listener before acting.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            dismiss();
            if (view.getTag() instanceof DialogListItem) {
                DialogListItem item = (DialogListItem) view.getTag();
                if (item != null) {
                    IGameToolBar iGameToolBar = mWrapper.getGameToolBar();
                    IGameToolBarBtnClickListener Listener = mWrapper.getIGameToolBarBtnClickListener();
                    if (item == DialogListItem.CREATE_SHORT_CUT) {
                        if (Listener != null) {
                            Listener.onCreateShortcutBtnClick();
                        }
                        if (iGameToolBar != null) {
                            iGameToolBar.createGameShortcut(mContext);
                        }
                    } else if (item == DialogListItem.ONLINE_SERVICE) {
                        if (Listener != null) {
                            Listener.onOnlineServiceBtnClick();
                        }
                        if (iGameToolBar != null) {
                            // The online-service page opens only when the toolbar object exists
                            // and the URL is non-empty.
                            if (!TextUtils.isEmpty(mWrapper.getOnlineServiceUrl())) {
                                iGameToolBar.startWebActivity(mContext, mWrapper.getOnlineServiceUrl(), "在线客服");
                            }
                        }
                    } else if (item == DialogListItem.SELF_SERVICE) {
                        // Reports through the same onOnlineServiceBtnClick callback as the
                        // online-service item, then runs the login-gated self-service flow.
                        if (Listener != null) {
                            Listener.onOnlineServiceBtnClick();
                        }
                        startSelfServiceWithAuth();
                    } else if (item == DialogListItem.EXCEPTION_HANDLE) {
                        if (Listener != null) {
                            Listener.onHandleExceptionBtnClick();
                        }
                        if (iGameToolBar != null) {
                            iGameToolBar.startWebActivity(mContext, EngineConfigManager.getInstance().getHandleExceptionUrl(), "游戏异常处理");
                        }
                    } else if (item == DialogListItem.SERVICE_PHONE) {
                        if (Listener != null) {
                            Listener.oServicePhoneBtnClick();
                        }
                        // ACTION_DIAL opens the dialer with the number filled in and does not
                        // place the call; a launch-source bundle is attached to the start.
                        String servicePhoneNumber = item.extraData;
                        Uri uri = Uri.parse(KEY_DIAL + servicePhoneNumber);
                        Intent it = new Intent(Intent.ACTION_DIAL, uri);
                        mContext.startActivity(it, LaunchUtil.addLaunchSourceTypeToBundle(null));
                    } else if (item == DialogListItem.RESTART_GAME) {
                        if (Listener != null) {
                            Listener.onRestartGameBtnClick();
                        }
                        if (iGameToolBar != null) {
                            iGameToolBar.restartGame();
                        }
                    } else if (item == DialogListItem.MARK_GAME) {
                        if (Listener != null) {
                            // The listener is told about the tap with true before doMark runs its
                            // checks, so it is notified even when the mark is later refused.
                            Listener.onMarkGameBtnClick(true);
                        }
                        doMark();
                    }else if(item == DialogListItem.ENGINE_UPDATE){
                        // Engine updates go to the controller singleton, with no listener
                        // callback.
                        EngineUpdateController.INSTANCE.processUpdateButtonClick();
                    } else if (item == DialogListItem.ABOUT_GAME) {
                        AboutGameManager.INSTANCE.showAboutDialog(mContext, mWrapper.getGameToolBar());
                    } else if (item == DialogListItem.GAME_PRIVACY_POLICY) {
                        // Reads the game's version code from its manifest file, loads the
                        // privacy-policy text for that package and version, and opens it with the
                        // policy title string.
                        String packageName = InstantGameSDK.getGameInfo().getPkgName();
                        long versionCode = WXtoOppoFileUtils.getVersionFromManiFestFile(WXtoOppoFileUtils.getAppManifestFile(packageName, mContext));
                        String content = WXtoOppoFileUtils.getContentPrivacyPolicy(mContext, packageName, versionCode);
                        PrivacyPolicyDialogUtil.startPpOrUserActivity(mContext, mContext.getString(R.string.eg_sdk_text_pp_title_des), content);
                    }
                }
            }
        }
    };


    /**
     * Builds a toast from a custom layout holding an image and text, centered on screen with the
     * short duration; the mark flow uses it for the off-shelf notice.
     */
    final void showImageToast(Context context, int drawableImg, String msg) {
        ViewGroup mViewGroup = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.image_toast_layout, null);
        TextView toastTextView = mViewGroup.findViewById(R.id.toast_text);
        toastTextView.setText(msg);
        ImageView imageView = mViewGroup.findViewById(R.id.toast_img);
        imageView.setImageResource(drawableImg);
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(mViewGroup);
        toast.show();
    }

}
