/*
 * Builds and drives a floating in-game toolbar that sits over the host activity's content view. It
 * has a "more" button that opens a menu dialog, or for a timed window creates a desktop shortcut;
 * a quit button; an optional zoom-mode button; and two Lottie-animated microphone buttons for 1v1
 * voice battles. init must run first: on the UI thread it inflates the layout, wires the click
 * handlers, adds the view to android.R.id.content, then runs any updates that refreshToolbarLayout
 * queued in mNeedRunningTask before the layout existed. Orientation, configuration and
 * window-attach callbacks from the host all go through refreshToolbarLayout to move buttons clear
 * of a display cutout. Most view work is posted to the toolbar view, and boolean flags stop
 * microphone animations and result updates from overlapping.
 */
package com.nearme.play.sdk.game.toolbar;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.view.DisplayCutoutCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.garberex.appcompat.tooltips.COUIToolTips;
import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.InstantGameSDK;
import com.nearme.play.sdk.R;
import com.nearme.play.sdk.game.GameManager;
import com.nearme.play.sdk.game.toolbar.view.ToolbarMoreDialog;
import com.nearme.play.sdk.network.extend.EngineConfigManager;
import com.nearme.play.sdk.privacyPolicy.PrivacyPolicyDialogUtil;
import com.nearme.play.sdk.quitguide.IGameEngineHelper;
import com.nearme.play.sdk.splash.GameLoadPageProxy;
import com.nearme.play.sdk.task.floating.FloatingManager;
import com.nearme.play.sdk.task.floating.FloatingViewManger;
import com.nearme.play.sdk.utils.BubbleTipsHelper;
import com.nearme.play.sdk.utils.HandlerUtil;
import com.nearme.play.sdk.utils.RemapCardHelper;
import com.nearme.play.sdk.utils.SPUtil;
import com.nearme.play.sdk.utils.ThreadUtil;
import com.nearme.play.sdk.utils.WXtoOppoFileUtils;

import java.util.ArrayList;
import java.util.List;

public class GameToolbarManager {
    private static final String KEY_DIAL = "tel:";
    /**
     * SharedPreferences file that holds the remote-mic reminder count read in init. It is also
     * handed to GameZoomManager as the store for the zoom-guide-shown flag.
     */
    private static final String TOOLBAR_SP_FILE = "sp_toolbar_params";
    /**
     * Key for the reminder count that init loads into mRemoteMicRemindCount.
     */
    private static final String TOOLBAR_PARAMS_REMOTE_MIC_REMIND_COUNT = "remote_mic_remind_count";
    /**
     * showRemoteMicRemindLayout returns at once when mRemoteMicRemindCount is at or above this
     * cap.
     */
    private static final int REMOTE_MIC_REMIND_MAX_COUNT = 3;

    /**
     * Host callbacks for button clicks and tooltip events. init takes them from the
     * DialogDataWrapper, and each call site checks for null before using them.
     */
    private IGameToolBarBtnClickListener mIGameToolBarBtnClickListener;

    /**
     * Tooltip anchored to the more button while it shows the shortcut icon. It closes on its own
     * close icon, when the shortcut timeout runs, when the more button is clicked, or in
     * onGameStop.
     */
    private COUIToolTips mShortcutToolTips;

    /**
     * Restores the menu icon when the shortcut window ends. It is kept in a field so a click
     * during the window can remove the pending callback with removeCallbacks.
     */
    private Runnable mShortcutTimeoutRun;
    /**
     * Most recent menu dialog. A new one is built only when none is showing. Configuration
     * changes, token refreshes and list refreshes are forwarded to it.
     */
    private ToolbarMoreDialog mDialog;
    /**
     * Created lazily. It holds layout updates requested while toolbar_layout was still null, and
     * init's UI-thread block runs them in order and then clears the list.
     */
    private List<Runnable> mNeedRunningTask;
    /**
     * Root of the inflated toolbar. It stays null until init's posted runnable runs, which is why
     * most methods either null-check it or queue their work.
     */
    private View toolbar_layout;
    private InitListener mInitListener;
    //debug
    private View.OnClickListener mTestListener;
    /**
     * The two microphone listeners are read when the 1v1 battle update runs, so they must be set
     * before that update executes to be attached.
     */
    private View.OnClickListener mLocalMicrophoneListener;
    private View.OnClickListener mRemoteMicrophoneListener;
    /**
     * Tooltip near the remote microphone. It is built once by the battle update and shown by
     * showRemoteMicRemindLayout; until the battle update has run it is null and reminders do
     * nothing.
     */
    private COUIToolTips mVoiceTipsView;
    /**
     * Type codes accepted by refreshToolbarLayout. TOOLBAR_LAYOUT_TYPE_DEFAULT and any unknown
     * code fall into the empty default branch.
     */
    public static final int TOOLBAR_LAYOUT_TYPE_DEFAULT = 0x0;
    public static final int TOOLBAR_LAYOUT_TYPE_BATTLE_1V1 = 0x1;
    public static final int TOOLBAR_LAYOUT_TYPE_SHOW_TEST_VIEW = 0x2;
    public static final int TOOLBAR_LAYOUT_TYPE_ADAPT_DISPLAY_CUTOUT = 0x3;
    /**
     * Visibility requested last, after the splash-ad override in setToolbarVisible(boolean,
     * boolean). It is applied to the view as soon as the view exists, and the zoom guide also
     * checks it.
     */
    private boolean mShowTolbar = true;
    /**
     * Read only inside init's UI-thread block, so it has to be set before init to take effect.
     */
    private boolean mIsShowVoiceView = false;

    public static final String TAG = "GameToolbarManager";

    private Activity mActivity;
    private boolean mIsFirstInit = true;

    /**
     * Time of the last shown remote-mic reminder. It throttles showRemoteMicRemindLayout to one
     * reminder per DEFAULT_REMIND_REMOTE_MIC_LAYOUT_INTERVAL_TIME.
     */
    private long mRemoteMicRemindTime;
    private int mRemoteMicRemindCount = 0;

    /**
     * Once cancelRemoveMicLayout sets this, removeMicLayout returns without removing anything.
     */
    private boolean hasCancelRemoveMicLayout = false;
    /**
     * Created on the first remap-display visibility call and reused afterwards, so the same
     * listener instance is registered each time.
     */
    private RemapCardHelper.FoldingStatusListener mFoldListener;
    
    /**
     * Bundle keys and values written by onActivityOrientationChange and onConfigurationChanged.
     * The cutout branch of refreshToolbarLayout does not pass the bundle on; it re-reads the
     * window insets itself.
     */
    public static final String DISPLAY_CUTOUT_KEY_ORIGIN = "display_cutout_key_original"; 
    public static final String DISPLAY_CUTOUT_VALUE_ORIGIN_CONFIG_CHANGE = "display_cutout_value_original_config_change"; 
    public static final String DISPLAY_CUTOUT_VALUE_ORIGIN_ACTIVITY_ORIENTATION = "display_cutout_value_original_activity_orientation"; 
    public static final String DISPLAY_CUTOUT_KEY_ACTIVITY_ORIENTATION = "display_cutout_key_activity_orientation"; 
    public static final String DISPLAY_CUTOUT_VALUE_ORIGIN_END_INIT = "display_cutout_value_original_end_init"; 
    public static final String DISPLAY_CUTOUT_KEY_ACTIVITY_IS_RESTART = "display_cutout_key_activity_is_restart"; 

    /**
     * Each flag is set before a microphone result update is posted and cleared at the end of the
     * posted runnable. A second result of the same side that arrives in between is dropped.
     */
    private boolean mIsLocalMicUpdating = false;
    private boolean mIsRemoteMicUpdating = false;

    /**
     * True from the moment the local "voicing" animation is loaded until it ends or is cancelled.
     * notifyLocalMicrophoneAnimate ignores calls while it is set.
     */
    private boolean mIsLocalMicAnimating = false;
    /**
     * Menu entries shown by the dialog. init takes this list object from the wrapper, and
     * refreshDialogListItems edits it in place before notifying the dialog.
     */
    private ArrayList<DialogListItem> sDialogListItems;
    public String sServicePhone;
    private boolean mIsPortrait;
    private DialogDataWrapper mWrapper;
    /**
     * Host implementation used for quit confirmation, direct shortcut creation and icon bitmap
     * conversion. It is assigned in init.
     */
    private IGameToolBar mIGameToolBar;
    /**
     * The online-service URL, the self-service URL and the whitelist flag together decide which
     * service entries initDialogListItems keeps.
     */
    private String sOnlineServiceUrl;
    private String mSelfServiceUrl;
    private boolean mInOnLineServiceWl;
    private boolean mIsNightMode;
    /**
     * True while the more button shows the shortcut icon. It switches the button's click behaviour
     * and stops changToolbarMenuToShortcut from starting twice.
     */
    private boolean mIsMoreIvShowingShortcut;

    /**
     * mIsRemoteMicAnimating blocks overlapping remote animations. mRemoteMicAnimateTime records
     * when the last "closed" reminder animation started, so the next one waits
     * DEFAULT_REMIND_REMOTE_MIC_SHAKING_INTERVAL_TIME.
     */
    private boolean mIsRemoteMicAnimating = false;
    private long mRemoteMicAnimateTime;
    /**
     * The three reminder timings are in milliseconds. Their setters below can replace them, and
     * each setter falls back to its default for out-of-range input.
     */
    private long DEFAULT_REMIND_REMOTE_MIC_LAYOUT_INTERVAL_TIME = 30 * 1000L;
    private long DEFAULT_REMIND_REMOTE_MIC_SHAKING_INTERVAL_TIME = 30 * 1000L;
    private long DEFAULT_REMIND_REMOTE_MIC_LAYOUT_DISMISS_TIME = 5 * 1000L;
    private COUIToolTips mZoomModeCouiToolTips;

    /**
     * Microphone status codes. They are used as view-tag values and as Bundle values. The two R.id
     * values are tag keys on the mic views, and, turned into strings, they are also the Bundle
     * keys read by the battle update.
     */
    public static class BattleVoice1v1 {
        public static int VOICE_MICROPHONE_STATUS_NOT_SHOW = 52;
        public static int VOICE_MICROPHONE_STATUS_ON = 49;
        public static int VOICE_MICROPHONE_STATUS_OFF = 48;
        public static int VOICE_MICROPHONE_STATUS_CHANGING = 51;
        public static int VOICE_LOCAL_MICROPHONE_STATUS = R.id.VOICE_LOCAL_MICROPHONE_STATUS;
        public static int VOICE_REMOTE_MICROPHONE_STATUS = R.id.VOICE_REMOTE_MICROPHONE_STATUS;
    }

    /**
     * Registered as the zoom observer in initZoomModeBtn. Zoom mode hides the zoom, more and quit
     * buttons and the divider, and leaving zoom mode shows them again. It also toggles the
     * floating view and its guide. The work is posted to the main thread so callers on any thread
     * can use it.
     */
    private void changeZoomModeViewStrategy(boolean isZoomMode) {
        int visibility = isZoomMode ? View.GONE: View.VISIBLE;
        ThreadUtil.runOnMainThread(()->{
            toolbar_layout.findViewById(R.id.ivZoomMode).setVisibility(visibility);
            toolbar_layout.findViewById(R.id.iv_game_panel_more).setVisibility(visibility);
            toolbar_layout.findViewById(R.id.iv_game_panel_quit).setVisibility(visibility);
            toolbar_layout.findViewById(R.id.view_game_panel_divider).setVisibility(visibility);

            FloatingViewManger.getInstance().setFloatingViewVisibility(mActivity, !isZoomMode);
            FloatingManager.getInstance().hideGuide(isZoomMode);
        });
    }

    /**
     * Called at the end of init's UI-thread block, after the toolbar has been added (or adding
     * failed quietly) and before queued layout updates run.
     */
    public interface InitListener {
        void onInitEnd();
    }

    /**
     * Looks up the framework's status_bar_height dimension by name. It returns -1 when the
     * resource id is not found or reading the size throws.
     */
    private int getStatusBarHeight(Context context) {
        int resourceId = context.getApplicationContext().getResources()
                .getIdentifier("status_bar_height", "dimen", "android");
        int height = -1;
        if (resourceId > 0) {
            try {
                height = context.getApplicationContext().getResources().getDimensionPixelSize(resourceId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return height;
    }

    /**
     * Does nothing before the layout is inflated; otherwise it closes the voice reminder tooltip
     * if it is showing.
     */
    private void hideRemoteMicRemindLayout() {
        if(toolbar_layout == null) {
            return;
        }
        if(mVoiceTipsView != null && mVoiceTipsView.isShowing()) {
            mVoiceTipsView.dismiss();
        }
    }

    /**
     * Filters the service entries. ONLINE_SERVICE is kept only when its URL is set, it is
     * whitelisted and there is no self-service URL. SERVICE_PHONE is dropped whenever online
     * service is usable or a self-service URL exists, and otherwise gets the phone number as
     * extraData. Example: URL set, whitelisted, no self URL → online kept, phone removed.
     */
    private void initDialogListItems() {
        if (sDialogListItems != null) {
            ArrayList<DialogListItem> removeList = new ArrayList<>();
            for (DialogListItem dialog : sDialogListItems) {
                if (dialog.itemId == DialogListItem.ONLINE_SERVICE.itemId) {
                    // Removal is recorded here and done after the loop, because removing from the
                    // list during the for-each would throw ConcurrentModificationException.
                    if (TextUtils.isEmpty(sOnlineServiceUrl) || !mInOnLineServiceWl)
                        removeList.add(dialog);
                    else if (!TextUtils.isEmpty(mSelfServiceUrl))
                        removeList.add(dialog);
                }
                if (dialog.itemId == DialogListItem.SERVICE_PHONE.itemId) {
                    if (!TextUtils.isEmpty(sServicePhone)) {
                        dialog.extraData = sServicePhone;
                    }

                    if ((!TextUtils.isEmpty(sOnlineServiceUrl) && mInOnLineServiceWl)
                            || !TextUtils.isEmpty(mSelfServiceUrl)) {
                        removeList.add(dialog);
                    }
                }
            }
            sDialogListItems.removeAll(removeList);
        }
    }

    /**
     * 外部调用，通知 toolbar 多功能键更换为快捷方式
     */
    public void changToolbarMenuToShortcut(int timeout, boolean showTips, boolean showActivityGuiedLayout){
        // Nothing is shown when the engine helper reports the game's collected-open state.
        IGameEngineHelper gameEngineHelper = InstantGameSDK.getGameEngineHelper();
        if(gameEngineHelper != null && gameEngineHelper.isGameCollectedOpen()) {
            return;
        }
        Rect rect = new Rect();
        // getGlobalVisibleRect returns false when no part of the toolbar is visible on screen. In
        // that case the call gives up without scheduling a retry.
        if (toolbar_layout == null || !toolbar_layout.getGlobalVisibleRect(rect)) {
            QGLog.d("XGame_Shortcut_TAG", "多功能键控件不展示或为空");
            return;
        }
        
        // Each retry re-posts the whole call with the same arguments, so every gate above and
        // below is checked again when it runs.
        if (!FloatingManager.getInstance().hasInit() || FloatingViewManger.getInstance().isFloatingViewGuiding()) {
            QGLog.d("XGame_Shortcut_TAG", "浮标还未初始化或正在展示引导，加桌气泡和按钮延后10秒后才展示");
            toolbar_layout.postDelayed(() -> changToolbarMenuToShortcut(timeout, showTips, showActivityGuiedLayout), 10000L);
            return;
        }

        if (GameLoadPageProxy.isSplashAdShowing()) {
            QGLog.d("XGame_Shortcut_TAG","开屏广告正在展示，加桌气泡和按钮延后6秒后才展示");
            toolbar_layout.postDelayed(() -> changToolbarMenuToShortcut(timeout, showTips, showActivityGuiedLayout), 6000L);
            return;
        }

        // Another bubble's end time minus now. For example, a bubble ending at now+3000 gives a
        // 3000 ms wait before retrying. A zero or negative value means no other bubble is on
        // screen.
        long delay = BubbleTipsHelper.INSTANCE.getOtherBubbleTipShowingTime() -
                System.currentTimeMillis();
        if ( delay > 0) {
            QGLog.d("BUBBLE_HELPER", "XGame_Shortcut_TAG: 其他气泡正在展示需要等待" + delay + "毫秒后才展示");
            toolbar_layout.postDelayed(() -> changToolbarMenuToShortcut(timeout, showTips, showActivityGuiedLayout), delay);
            return;
        }

        if (mIsMoreIvShowingShortcut){
            QGLog.d("XGame_Shortcut_TAG", "加桌按钮和气泡已经在展示");
            return;
        }

        // Zoom mode hides the more button (see changeZoomModeViewStrategy), so no shortcut bubble
        // is offered there.
        if (GameZoomManager.Companion.getInstance().isZoomMode()) {
            QGLog.d("XGame_Shortcut_TAG", "当前小窗模式，不展示加桌气泡");
            return;
        }

        // Set before posting, so a second call made before the posted block runs already returns
        // at the check above.
        mIsMoreIvShowingShortcut = true;
        toolbar_layout.post(() -> {
            final ImageView btn_more = toolbar_layout.findViewById(R.id.iv_game_panel_more);
            if (btn_more == null) {
                return;
            }
            // Swaps the more button's icon to the shortcut icon. The click handler in init reads
            // mIsMoreIvShowingShortcut to decide what a click does.
            btn_more.setImageResource(R.drawable.game_toolbar_btn_shortcut);

            if (mIGameToolBarBtnClickListener != null) {
                mIGameToolBarBtnClickListener.onShortBtnShow();
            }
            if (showTips){
                mShortcutToolTips = new COUIToolTips(mActivity);
                String content = showActivityGuiedLayout
                        ? "福利来了！创建安装桌面图标可得免广告券"
                        : "创建安装桌面图标，点击即玩";
                // Touching outside does not close it; only its close icon, a more-button click,
                // the timeout or onGameStop do.
                mShortcutToolTips.setDismissOnTouchOutside(false);
                mShortcutToolTips.setContentTextColor(Color.WHITE);
                mShortcutToolTips.setContent(content);
                mShortcutToolTips.show(btn_more);
                QGLog.d("XGame_Shortcut_TAG", "加桌气泡展示");
                mShortcutToolTips.getDismissIv().setOnClickListener(v -> {
                    mShortcutToolTips.dismiss();
                    if (mIGameToolBarBtnClickListener != null) {
                        mIGameToolBarBtnClickListener.onShortcutTipsDismissClick();
                    }
                });
                // Reserves the shared bubble slot for the tooltip's lifetime. With timeout 5,
                // other bubbles wait until now+5000 ms, matching the revert below.
                BubbleTipsHelper.INSTANCE.setOtherBubbleTipShowingTime(System.currentTimeMillis() +
                        timeout*1000L);

                if (mIGameToolBarBtnClickListener != null) {
                    mIGameToolBarBtnClickListener.onShortcutTipsShow();
                }
            }

            // timeout is in seconds. After timeout×1000 ms the tooltip closes, the menu icon
            // returns and the flag is cleared, so a later call can show the shortcut again.
            mShortcutTimeoutRun = () -> {
                if (mShortcutToolTips != null && mShortcutToolTips.isShowing()) {
                    mShortcutToolTips.dismiss();
                }
                btn_more.setImageResource(R.drawable.game_panel_more);
                mIsMoreIvShowingShortcut = false;
            };
            toolbar_layout.postDelayed(mShortcutTimeoutRun, timeout * 1000L);
        });
    }

    /**
     * Returns null until init's posted block has inflated the layout.
     */
    public View findViewById(int id) {
        if (toolbar_layout != null) {
            return toolbar_layout.findViewById(id);
        }
        return null;

    }

    /**
     * Passes the URL to the host's converter only when a callback is given. mIGameToolBar is
     * assigned in init, so calling this before init throws NullPointerException.
     */
    public void gameIconUrlToBitMap(String gameIconUrl, final IPicConvertCallback iPicConvertCallback) {
        if (null != iPicConvertCallback) {
            mIGameToolBar.convertUrlToBitmap(gameIconUrl, iPicConvertCallback);
        }
    }

    /**
     * 外部调用初始化 gameToolbar，必须调用
     *
     * @param activity
     */
    public void init(final Activity activity, final DialogDataWrapper dialogDetail, final int rootViewIndex) {
        // The wrapper's fields are bound and the mark state is reset before the activity null
        // check, so a null activity still binds the wrapper but creates no view.
        mWrapper = dialogDetail;
        dialogDetail.setGameToolbarManager(this);
        dialogDetail.setMarkState(DialogDataWrapper.MARK_STATE.UNMARK);
        sDialogListItems = dialogDetail.getsDialogListItems();
        mIGameToolBar = dialogDetail.getGameToolBar();
        mIGameToolBarBtnClickListener = dialogDetail.getIGameToolBarBtnClickListener();

        EngineUpdateController.INSTANCE.init(activity);

        if (activity == null)
            return;
        mActivity = activity;
        // Inflation and wiring run on the UI thread, so init may be called from another thread.
        // The preference read at the end of init runs on the calling thread, possibly before this
        // block.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Inflated without a parent. Frame layout params are assigned just before it
                    // is added to the content view.
                    toolbar_layout = LayoutInflater.from(mActivity).inflate(R.layout.game_toolbar_layout, null, false);
                    //动态添加view，要设置可以识别的id
                    toolbar_layout.setId(R.id.game_activity_toolbar_layout);
                    // On API 28 and above, the first cutout bounding rect of each inset dispatch
                    // goes to the cutout layout code. The system-window part of the insets is
                    // consumed in the returned insets.
                    toolbar_layout.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                        @Override
                        public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                                DisplayCutout displayCutout = insets.getDisplayCutout();
                                if(displayCutout != null) {
                                    List<Rect> boundingRects = displayCutout.getBoundingRects();
                                    if(boundingRects.size() > 0) {
                                        Rect rect = boundingRects.get(0);
                                        QGLog.d(TAG, "toolbar adapter display apply inset");
                                        updateToolbarLayoutAdaptDisplayCutoutLayoutV2(activity, rect);
                                    }
                                }
                            }
                            return insets.consumeSystemWindowInsets();
                        }
                    });
                    ImageView btn_more = toolbar_layout.findViewById(R.id.iv_game_panel_more);
                    ImageView btn_quit = toolbar_layout.findViewById(R.id.iv_game_panel_quit);
                    final View localMic = toolbar_layout.findViewById(R.id.v_local_micphone);
                    final View remoteMic = toolbar_layout.findViewById(R.id.v_remote_micphone);
                    // mIsShowVoiceView is read only here, so the mic views' first visibility is
                    // fixed at init. The battle update can make them visible later.
                    if (mIsShowVoiceView) {
                        localMic.setVisibility(View.VISIBLE);
                        remoteMic.setVisibility(View.VISIBLE);
                    } else {
                        localMic.setVisibility(View.GONE);
                        remoteMic.setVisibility(View.GONE);
                    }
                    // The test button stays hidden until a SHOW_TEST_VIEW update runs with a
                    // listener set.
                    toolbar_layout.findViewById(R.id.btn_test).setVisibility(View.GONE);
                    // Applies the visibility stored by any earlier setToolbarVisible call. The
                    // view exists now, so it takes effect.
                    setToolbarVisible(mShowTolbar);
                    // URLs set before init are copied into the wrapper here. URLs set later are
                    // not copied by this class.
                    if (!TextUtils.isEmpty(sOnlineServiceUrl)) {
                        dialogDetail.setOnlineServiceUrl(sOnlineServiceUrl);
                    }
                    if (!TextUtils.isEmpty(mSelfServiceUrl)) {
                        dialogDetail.setSelfServiceUrl(mSelfServiceUrl);
                    }
                    btn_more.setOnClickListener(new View.OnClickListener() {//多功能菜单点击事件
                        @Override
                        public void onClick(View v) {
                            // In shortcut mode a click creates the shortcut directly, closes the
                            // tooltip, cancels the pending revert and restores the menu icon.
                            // Otherwise the button list is refreshed and the menu dialog opens.
                            // The host's onMoreBtnClick fires in both cases.
                            if (mIsMoreIvShowingShortcut) {
                                mIsMoreIvShowingShortcut = false;
                                if (mIGameToolBar != null) {
                                    mIGameToolBar.moreCreateShortcutNoDialog(mActivity);
                                }
                                if(mShortcutToolTips != null && mShortcutToolTips.isShowing()) {
                                    mShortcutToolTips.dismiss();
                                }
                                if(mShortcutTimeoutRun != null) {
                                    toolbar_layout.removeCallbacks(mShortcutTimeoutRun);
                                }
                                btn_more.setImageResource(R.drawable.game_panel_more);
                            }else{
                                GameManager.getInstance().refreshButtonItemList(activity);
                                showMoreDialog(mActivity,dialogDetail);
                            }
                            if (mIGameToolBarBtnClickListener != null) {
                                mIGameToolBarBtnClickListener.onMoreBtnClick();
                            }
                        }
                    });
                    btn_quit.setOnClickListener(new View.OnClickListener() { //退出确认
                        @Override
                        public void onClick(View v) {
                            // The host decides how quitting is confirmed; onQuitBtnClick is
                            // reported afterwards either way.
                            if (mIGameToolBar != null)
                                mIGameToolBar.confirmQuit();
                            if (mIGameToolBarBtnClickListener != null) {
                                mIGameToolBarBtnClickListener.onQuitBtnClick();
                            }
                        }
                    });

                    ViewGroup rootView = (ViewGroup) mActivity.findViewById(android.R.id.content);//获取到所有view的父容器
                    // A content view that is not a FrameLayout only logs. The toolbar is not
                    // added, yet the init listener and queued tasks below still run.
                    if(rootView instanceof FrameLayout) {
                        QGLog.d(TAG, "init add into activity; rootView="+rootView);
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        toolbar_layout.setLayoutParams(layoutParams);
                        // Hidden while the splash ad shows. setToolbarVisible(boolean, boolean)
                        // also forces this while the splash is up.
                        if(GameLoadPageProxy.isSplashAdShowing()) {
                            QGLog.d(TAG, "isSplashAdShowing");
                            setToolbarVisible(false);
                        }
                        rootView.addView(toolbar_layout);
                    } else {
                        QGLog.d(TAG, "init add into activity error , root view = null");
                    }
                    if (mInitListener != null) {
                        mInitListener.onInitEnd();
                    }
                    // Queued updates run in the order they were added and then the list is
                    // cleared. Each of them posts nothing further here, so they act on the new
                    // layout right away.
                    if (mNeedRunningTask != null) {
                        for (Runnable runnable : mNeedRunningTask) {
                            runnable.run();
                        }
                        mNeedRunningTask.clear();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    QGLog.d(TAG, "init start error "+e.getMessage());
                }
            }
        });
        // Loaded from SharedPreferences synchronously. It is not reached when the activity is
        // null, because of the earlier return.
        mRemoteMicRemindCount = SPUtil.getInt(mActivity, TOOLBAR_SP_FILE, TOOLBAR_PARAMS_REMOTE_MIC_REMIND_COUNT, 0);
    }

    /**
     * Asks GameZoomManager whether zoom is supported and acts only on a true result. It then
     * registers the observer, wires the click and shows the button unless zoom mode is already on.
     * It reads toolbar_layout without a null check, so init's layout must already exist.
     */
    public void initZoomModeBtn() {
        if (mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed()) {
            QGLog.e(TAG, "initZoomModeBtn: mActivity is null");
            return;
        }

        GameZoomManager instance = GameZoomManager.Companion.getInstance();
        instance.isSupportZoomMode(InstantGameSDK.getGameInfo().getAppId(),
                mActivity, GameManager.getInstance().isLaunchInOneTask(), result -> {
                    if (result) {
                        ThreadUtil.runOnMainThread(()->{
                            QGLog.d(TAG, "initZoomModeBtn:show zoom btn");
                            instance.registerZoomObserver(mActivity, (isZoomMode, desiredScale) ->
                                    changeZoomModeViewStrategy(isZoomMode));
                            ImageView ivZoomMode = toolbar_layout.findViewById(R.id.ivZoomMode);
                            // A click reports to the host, closes the zoom guide tooltip if it is
                            // showing, then starts zoom mode.
                            ivZoomMode.setOnClickListener(view->{
                                if (mIGameToolBarBtnClickListener != null) {
                                    mIGameToolBarBtnClickListener.onZoomModeClick();
                                }
                                if (mZoomModeCouiToolTips != null && mZoomModeCouiToolTips.isShowing()){
                                    mZoomModeCouiToolTips.dismiss();
                                }
                                instance.startZoomMode(mActivity);
                            });
                            if (!GameZoomManager.Companion.getInstance().isZoomMode()){
                                ivZoomMode.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                }
        );
    }


    /**
     * 设置多功能界面是否显示本机和远端麦克风
     * @param isShow
     */
    public void isShowVoiceViewForBattleGame(boolean isShow) {
        // Only stored. init reads it once, so it has to be called before init.
        mIsShowVoiceView = isShow;
    }


    /**
     * 通知本机麦克风开启或者关闭动画
     *  @param context
     * @param status
     */
    public void notifyLocalMicrophoneAnimate(final Context context, final boolean status) {
        // Only a true status starts the local "voicing" animation. The flag is checked again
        // inside the posted block, because it is set only there, and two calls posted back to back
        // would otherwise both pass this check.
        if (!status || mIsLocalMicAnimating)
            return;
        if (toolbar_layout != null) {
            QGLog.d(TAG, "update remote mic animate");
            toolbar_layout.post(new Runnable() {
                @Override
                public void run() {
                    if (mIsLocalMicAnimating)
                        return;
                    LottieAnimationView view = toolbar_layout.findViewById(R.id.v_local_micphone);
                    if(null == view) {
                        return ;
                    }
                    view.cancelAnimation();
                    // A repeat count of 0 makes Lottie play the animation once.
                    view.setRepeatCount(0);
                    view.setAnimation("voice1v1/open_mic_voicing.json");
                    mIsLocalMicAnimating = true;
                    // Clears listeners left on the view by earlier animations, so only this end
                    // handler decides the final image.
                    view.removeAllAnimatorListeners();
                    view.addAnimatorListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // At the end the static local mic icon is set only if the view's tag
                            // still says ON. Otherwise the last frame stays.
                            if (BattleVoice1v1.VOICE_MICROPHONE_STATUS_ON
                                    == (Integer) view
                                    .getTag(
                                            BattleVoice1v1.VOICE_LOCAL_MICROPHONE_STATUS)) {
                                view.setImageDrawable(context.getResources().getDrawable(R.drawable.game_toolbar_mic_local));
                            }
                            mIsLocalMicAnimating = false;
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                            // A cancel only frees the flag; the image is left as it was.
                            mIsLocalMicAnimating = false;
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                    view.playAnimation();
                }
            });
        } else {
            QGLog.d(TAG, "update remote mic animate error toolbar_layout =null ");
        }
    }

    /**
     * 多功能按钮showDialog
     *
     * @param context
     */
    private void showMoreDialog(final Context context, DialogDataWrapper dialogDetail) {

        // A null list only logs and returns.
        if (sDialogListItems == null) {
            QGLog.d("GameToolBar", "DialogListItems can not be null");
            return;
        }

        // An open dialog is not stacked; the click does nothing while it is showing.
        if (mDialog != null && mDialog.isShowing())
            return;
        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(context, com.support.appcompat.R.style.Theme_COUI_Orange);
        mDialog = new ToolbarMoreDialog(contextThemeWrapper, dialogDetail);
        // The listener gets a copy of the list, so changing it does not touch the entries the
        // dialog shows.
        mDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (mIGameToolBarBtnClickListener != null) {
                    ArrayList<DialogListItem> tmp = new ArrayList<>();
                    tmp.addAll(sDialogListItems);
                    mIGameToolBarBtnClickListener.onMoreDialogShow(tmp);
                }
            }
        });
        mDialog.setCanceledOnTouchOutside(true);

        QGLog.d(TAG, "mDialog.show()");
        // A finishing activity stops the show, but mDialog already refers to the new, unshown
        // dialog.
        if(context instanceof  Activity) {
            if(((Activity)(context)).isFinishing()) {
                return;
            }
        }
        mDialog.show();
    }

    /**
     * Shows the zoom guide once per flag stored in TOOLBAR_SP_FILE. It is skipped while the
     * toolbar is hidden. The flag is saved as soon as the tooltip shows, and the tooltip closes
     * itself 4000 ms later if still open.
     */
    private void showZoomModeGuide(View ivZoomMode) {
        GameZoomManager mgr = GameZoomManager.Companion.getInstance();
        if (!mgr.isNeedShowZoomGuide(TOOLBAR_SP_FILE) || !mShowTolbar) {
            return;
        }
        // 开屏广告展示时延后 6 秒
        int delay = GameLoadPageProxy.isSplashAdShowing() ? 6000 : 0;
        HandlerUtil.getInstance().getMainHandler().postDelayed(() -> {
            mZoomModeCouiToolTips = new COUIToolTips(mActivity);
            mZoomModeCouiToolTips.setDismissOnTouchOutside(false);
            mZoomModeCouiToolTips.setContentTextColor(Color.WHITE);
            mZoomModeCouiToolTips.setContent(mActivity.getString(R.string.zoom_mode_guide));
            mZoomModeCouiToolTips.show(ivZoomMode);
            mgr.setZoomGuideShown(TOOLBAR_SP_FILE);
            ivZoomMode.postDelayed(()->{
                if (mZoomModeCouiToolTips != null && mZoomModeCouiToolTips.isShowing()){
                    mZoomModeCouiToolTips.dismiss();
                }
            }, 4000);
        }, delay);
    }

    /**
     * Removes the speaker-reminder layout and both mic views with removeViewInLayout, which skips
     * requestLayout. It does nothing for a finishing or destroyed activity, after
     * cancelRemoveMicLayout, or when the root is not a ViewGroup.
     */
    private void removeMicLayout() {
        if (mActivity == null ||
                mActivity.isFinishing() ||
                mActivity.isDestroyed()) {
            return;
        }

        if(hasCancelRemoveMicLayout) {
            return;
        }

        if (!(toolbar_layout instanceof ViewGroup)) {
            QGLog.d(TAG, "no remove useless view");
            return ;
        }

        QGLog.d(TAG, "remove useless view");

        View speakerRemindLayout = toolbar_layout.findViewById(R.id.rl_speaker_remind);
        ((ViewGroup)toolbar_layout).removeViewInLayout(speakerRemindLayout);
        ViewGroup toolbarContainer = toolbar_layout.findViewById(R.id.toolbar_container);
        View remoteMic = toolbar_layout.findViewById(R.id.v_remote_micphone);
        View localMic = toolbar_layout.findViewById(R.id.v_local_micphone);
        toolbarContainer.removeViewInLayout(remoteMic);
        toolbarContainer.removeViewInLayout(localMic);
    }

    /**
     * Restores the 24dp side margins that the landscape cutout branch may have widened: the quit
     * button's right margin and the local mic's left margin. Only visible views are touched, and
     * only when the margin differs, to avoid needless layout passes. Their parent must use
     * RelativeLayout params.
     */
    private void resetMicLayoutHorizontal(Activity activity) {
        if (activity == null) {
            return;
        }
        if(toolbar_layout == null) {
            return;
        }
        int normalHorizontalMargin = (int) activity.getResources().getDimension(R.dimen.toolbar_margin_24dp);
        //退出按钮
        ImageView iv_game_panel_quit = toolbar_layout.findViewById(R.id.iv_game_panel_quit);
        if(iv_game_panel_quit != null && iv_game_panel_quit.getVisibility() == View.VISIBLE) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) iv_game_panel_quit.getLayoutParams();
            if(lp != null) {
                if(lp.rightMargin != normalHorizontalMargin) {
                    lp.rightMargin = normalHorizontalMargin;
                    iv_game_panel_quit.setLayoutParams(lp);
                }
            }
        }
        //对战麦克风
        ImageView v_local_micphone = toolbar_layout.findViewById(R.id.v_local_micphone);
        if(v_local_micphone != null && v_local_micphone.getVisibility() == View.VISIBLE) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) v_local_micphone.getLayoutParams();
            if(lp != null) {
                if(lp.leftMargin != normalHorizontalMargin) {
                    lp.leftMargin = normalHorizontalMargin;
                    v_local_micphone.setLayoutParams(lp);
                }
            }
        }
    }

    /**
     * Restores the container's top margin that the portrait cutout branch may have raised.
     * setLayoutParams is called only when the value actually changes.
     */
    private void resetMicLayoutVertical(Activity activity) {
        if (activity == null) {
            return;
        }
        if(toolbar_layout == null) {
            return;
        }
        int normalVerticalMargin = (int) activity.getResources().getDimension(R.dimen.game_toolbar_btn_vertical_margin);
        //整体竖直距离
        RelativeLayout toolbar_container = toolbar_layout.findViewById(R.id.toolbar_container);
        if(toolbar_container != null) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) toolbar_container.getLayoutParams();
            if(lp != null) {
                if(lp.topMargin != normalVerticalMargin) {
                    lp.topMargin = normalVerticalMargin;
                    toolbar_container.setLayoutParams(lp);
                }
            }
        }
    }

    
    /**
     * Moves buttons out of a cutout for the current rotation. In landscape it widens one side
     * margin by the cutout width; in portrait it pushes the whole container below the cutout. In
     * every other case it resets the margins. Button positions come from getLeft/getTop and
     * friends, so they reflect the last layout pass.
     */
    private void updateToolbarLayoutAdaptDisplayCutoutLayoutV2(final Activity activity, final Rect cutoutRect) {
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            QGLog.w(TAG, "no cutout");
            return ;
        }
        if(toolbar_layout == null) {
            QGLog.d(TAG, "toolbar layout = null");
            return ;
        }

        Display display = activity.getWindowManager().getDefaultDisplay();
        int rotation = display.getRotation();
        // Rotations of 90 and 270 count as landscape, whatever the activity's requested
        // orientation is.
        boolean isLandRotation = (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270);
        //本机麦克风
        ImageView v_local_micphone = toolbar_layout.findViewById(R.id.v_local_micphone);
        //远端麦克风
        ImageView v_remote_micphone = toolbar_layout.findViewById(R.id.v_remote_micphone);
        //退出按钮
        ImageView iv_game_panel_quit = toolbar_layout.findViewById(R.id.iv_game_panel_quit);
        //更多按钮
        ImageView iv_game_panel_more = toolbar_layout.findViewById(R.id.iv_game_panel_more);

        // Both mics must be visible to count as shown. Without them the method still runs when the
        // quit button is visible, and otherwise it stops.
        boolean isMicShow = (v_local_micphone != null && v_local_micphone.getVisibility() == View.VISIBLE) && (v_remote_micphone != null && v_remote_micphone.getVisibility() == View.VISIBLE);

        if(!isMicShow) {
            QGLog.d(TAG, "mic layout no need show");
            if (iv_game_panel_quit == null || iv_game_panel_quit.getVisibility() != View.VISIBLE) {
                return;
            }
        }

        QGLog.d(TAG, (isLandRotation ? "land" : "port") +",display cutout "+ cutoutRect.toString());

        // In landscape, a rect with both left and right above 0 does not start at the left edge. A
        // rect with only right above 0 starts at x=0 on the left. Any other rect changes nothing.
        if(isLandRotation) {
            //横屏模式
            if(cutoutRect.right > 0 && cutoutRect.left > 0) {
                //横屏，刘海在中间
                QGLog.d(TAG, "display cutout in right on land");
                boolean adapterQuitMargin = false;
                View targetView = null;
                if(iv_game_panel_quit != null && iv_game_panel_quit.getVisibility() == View.VISIBLE) {
                    targetView = iv_game_panel_quit;
                    // The target is the quit button, or the more button when quit is hidden. It is
                    // moved only if its vertical span overlaps the cutout's top..bottom.
                    if(iv_game_panel_quit.getBottom() >= cutoutRect.top && iv_game_panel_quit.getTop() <= cutoutRect.bottom) {
                        adapterQuitMargin = true;
                    }
                }else if(iv_game_panel_more != null && iv_game_panel_more.getVisibility() == View.VISIBLE) {
                    targetView = iv_game_panel_more;
                    if(iv_game_panel_more.getBottom() >= cutoutRect.top && iv_game_panel_more.getTop() <= cutoutRect.bottom) {
                        adapterQuitMargin = true;
                    }
                }
                if(adapterQuitMargin && targetView != null) {
                    //重置竖直距离
                    resetMicLayoutVertical(activity);
                    //右边间距
                    int newRightMargin = (cutoutRect.right - cutoutRect.left)+ activity.getResources().getDimensionPixelSize(R.dimen.toolbar_margin_24dp);
                    //退出时，边距需加大耳朵宽度
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) targetView.getLayoutParams();
                    if(lp != null) {
                        if(lp.rightMargin != newRightMargin) {
                            lp.rightMargin = newRightMargin;
                            targetView.setLayoutParams(lp);
                        }
                    }
                }else{
                    //重置竖直距离
                    resetMicLayoutVertical(activity);
                    resetMicLayoutHorizontal(activity);
                }
            }else if(cutoutRect.right > 0) {
                //横屏，刘海在左边
                QGLog.d(TAG, "display cutout in left on land");
                boolean adapterMicMargin = false;
                View targetView = null;
                if(v_local_micphone != null && v_local_micphone.getVisibility() == View.VISIBLE) {
                    targetView = v_local_micphone;
                    // Only the local mic is checked on the left side, using the same
                    // vertical-overlap test as the right side.
                    if(v_local_micphone.getBottom() >= cutoutRect.top && v_local_micphone.getTop() <= cutoutRect.bottom) {
                        adapterMicMargin = true;
                    }
                }
                if(adapterMicMargin && targetView != null) {
                    //重置竖直距离
                    resetMicLayoutVertical(activity);
                    //左边间距
                    int newLeftMargin = (cutoutRect.right - cutoutRect.left)+ activity.getResources().getDimensionPixelSize(R.dimen.toolbar_margin_24dp);
                    //麦克风，边距需加大耳朵宽度
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) targetView.getLayoutParams();
                    if(lp != null) {
                        if(lp.leftMargin != newLeftMargin) {
                            lp.leftMargin = newLeftMargin;
                            targetView.setLayoutParams(lp);
                        }
                    }
                }else{
                    //重置竖直距离
                    resetMicLayoutVertical(activity);
                    resetMicLayoutHorizontal(activity);
                }
            }else{
                QGLog.d(TAG, "display cutout not adapter");
            }
        }else {
            //竖屏模式
            //所有按钮皆贴耳朵下面
            boolean adapterBtnVerticalMargin = ! (GameLoadPageProxy.isSplashAdShowing());
            if (adapterBtnVerticalMargin) {
                if(iv_game_panel_quit != null && iv_game_panel_quit.getVisibility() == View.VISIBLE) {
                    // The cutout must begin left of the quit button's right edge to keep the
                    // shift.
                    if(cutoutRect.left <= iv_game_panel_quit.getRight()) {
                        adapterBtnVerticalMargin = true;
                    }else{
                        adapterBtnVerticalMargin = false;
                    }
                }
            }
            if (adapterBtnVerticalMargin && v_local_micphone != null && v_local_micphone.getVisibility() == View.VISIBLE) {
                // The cutout must reach the local mic's left edge to keep the shift.
                if(cutoutRect.right >= v_local_micphone.getLeft()) {
                    adapterBtnVerticalMargin = true;
                }else{
                    adapterBtnVerticalMargin = false;
                }
            }
            //判断间距有无碰撞(只判断左右两侧)
            //有远端麦克风
            if (adapterBtnVerticalMargin && v_remote_micphone != null && v_remote_micphone.getVisibility() == View.VISIBLE) {
                //有退出按钮
                if(iv_game_panel_quit != null && iv_game_panel_quit.getVisibility() == View.VISIBLE) {
                    // The shift is dropped when the cutout fits strictly in the gap between the
                    // remote mic's right edge and the quit (or more) button's left edge.
                    if(v_remote_micphone.getRight() < cutoutRect.left && cutoutRect.right < iv_game_panel_quit.getLeft()) {
                        adapterBtnVerticalMargin = false;
                    }else{
                        adapterBtnVerticalMargin = true;
                    }
                //有更多按钮
                }else if(iv_game_panel_more != null && iv_game_panel_more.getVisibility() == View.VISIBLE) {
                    if(v_remote_micphone.getRight() < cutoutRect.left && cutoutRect.right < iv_game_panel_more.getLeft()) {
                        adapterBtnVerticalMargin = false;
                    }else{
                        adapterBtnVerticalMargin = true;
                    }
                }
            //没有远端麦克风
            }else if (adapterBtnVerticalMargin && v_remote_micphone != null && v_remote_micphone.getVisibility() != View.VISIBLE) {
                //有更多按钮
                if(iv_game_panel_more != null && iv_game_panel_more.getVisibility() == View.VISIBLE) {
                    if(cutoutRect.right < iv_game_panel_more.getLeft()) {
                        adapterBtnVerticalMargin = false;
                    }else{
                        adapterBtnVerticalMargin = true;
                    }
                //有退出按钮
                }else if(iv_game_panel_quit != null && iv_game_panel_quit.getVisibility() == View.VISIBLE) {
                    if(cutoutRect.right < iv_game_panel_quit.getLeft()) {
                        adapterBtnVerticalMargin = false;
                    }else{
                        adapterBtnVerticalMargin = true;
                    }
                }
            }
    
            // Horizontal margins are reset first, so a landscape widening does not carry over into
            // portrait.
            if (adapterBtnVerticalMargin) {
                //重置水平方向间距,避免上次切换到横屏模式间距错误
                resetMicLayoutHorizontal(activity);
                //整体竖直距离
                int newTopMargin = (cutoutRect.bottom - cutoutRect.top) + activity.getResources().getDimensionPixelSize(R.dimen.game_toolbar_btn_vertical_margin);
                RelativeLayout toolbar_container = toolbar_layout.findViewById(R.id.toolbar_container);
                if(toolbar_container != null) {
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) toolbar_container.getLayoutParams();
                    if(lp != null) {
                        if(lp.topMargin != newTopMargin) {
                            lp.topMargin = newTopMargin;
                            toolbar_container.setLayoutParams(lp);
                        }
                    }
                }
            } else {
                //重置到最开始的竖直距离
                resetMicLayoutVertical(activity);
                //重置到最开始的水平距离
                resetMicLayoutHorizontal(activity);
                QGLog.d(TAG, "display cutout not adapter");

            }
        }
    }


    //适配悬浮按钮放到可见区域之内
    private void updateToolbarLayoutAdaptWindowInsets(final Activity activity) {
        if(toolbar_layout == null) {
            return ;
        }
        toolbar_layout.post(new Runnable() {
            @Override
            public void run() {
                final WindowInsetsCompat insets = ViewCompat.getRootWindowInsets(toolbar_layout);
                if(insets == null) {
                    return;
                }
                DisplayCutoutCompat displayCutoutCompat = insets.getDisplayCutout();
                if(displayCutoutCompat == null) {
                    return ;
                }
                List<Rect> rects = displayCutoutCompat.getBoundingRects();
                if(rects.size() <= 0) {
                    return;
                }
                Rect rect = rects.get(0);
                QGLog.d(TAG, "toolbar adapter display cutout first init");
                updateToolbarLayoutAdaptDisplayCutoutLayoutV2(activity, rect);
            }
        });
    }

    /**
     * Shows the test button with mTestListener, or hides it and clears its click handler. It is
     * queued when the layout is not inflated yet, and init runs the queue.
     */
    private void updateToolbarLayoutShowTestView(Activity context) {
        Runnable update = new Runnable() {
            @Override
            public void run() {
                final View view = toolbar_layout.findViewById(R.id.btn_test);
                if (mTestListener != null) {
                    view.setVisibility(View.VISIBLE);
                    view.setOnClickListener(mTestListener);
                } else {
                    view.setVisibility(View.GONE);
                    view.setOnClickListener(null);
                }
            }
        };
        if (toolbar_layout != null) {
            toolbar_layout.post(update);
        } else {
            if (mNeedRunningTask == null) {
                mNeedRunningTask = new ArrayList<>();
            }
            mNeedRunningTask.add(update);
            QGLog.d(TAG, "updateToolbarLayoutShowTestView fail," +
                    "because of toolbar layout is null,task be added");
        }
    }

    /**
     * Applies the 1v1 mic states from extra and defaults to OFF when a key is missing. ON and OFF
     * set the icon and the status tag; NOT_SHOW hides the view; any other code leaves it visible
     * with its tag unchanged. The click listeners are attached in every case.
     */
    private void updateToolbarLayoutToBattle1V1(final Activity activity, final Bundle extra) {
        //更新麦克风view
        Runnable newTask = new Runnable() {
            @Override
            public void run() {
                final LottieAnimationView local = toolbar_layout.findViewById(R.id.v_local_micphone);
                local.setVisibility(View.VISIBLE);
                // The Bundle key is the tag-key resource id turned into a string, so callers must
                // build the key the same way.
                int localMicphoneStatus = extra.getInt(
                        String.valueOf(BattleVoice1v1.VOICE_LOCAL_MICROPHONE_STATUS)
                        , BattleVoice1v1.VOICE_MICROPHONE_STATUS_OFF);
                QGLog.d(TAG, "battle toolbar ,local mic status " + localMicphoneStatus);
                if (localMicphoneStatus == BattleVoice1v1.VOICE_MICROPHONE_STATUS_ON) {
                    QGLog.d(TAG, "battle toolbar ,local mic on");
                    local.setImageDrawable(activity.getResources()
                            .getDrawable(R.drawable.game_toolbar_mic_local));
                    // The tag records the state, and the animation end handlers later compare
                    // against it to choose the final icon.
                    local.setTag(BattleVoice1v1.VOICE_LOCAL_MICROPHONE_STATUS,
                            BattleVoice1v1.VOICE_MICROPHONE_STATUS_ON);
                } else if (localMicphoneStatus == BattleVoice1v1.VOICE_MICROPHONE_STATUS_OFF) {
                    QGLog.d(TAG, "battle toolbar ,local mic off");
                    local.setImageDrawable(activity.getResources().getDrawable(R.drawable.game_toolbar_mic_local_slient));
                    local.setTag(BattleVoice1v1.VOICE_LOCAL_MICROPHONE_STATUS,
                            BattleVoice1v1.VOICE_MICROPHONE_STATUS_OFF);
                } else if (localMicphoneStatus == BattleVoice1v1.VOICE_MICROPHONE_STATUS_NOT_SHOW) {
                    local.setVisibility(View.GONE);
                }
                local.setOnClickListener(mLocalMicrophoneListener);
                final LottieAnimationView remote = toolbar_layout.findViewById(R.id.v_remote_micphone);
                remote.setVisibility(View.VISIBLE);
                int remoteMicphoneStatus = extra.getInt(
                        String.valueOf(BattleVoice1v1.VOICE_REMOTE_MICROPHONE_STATUS),
                        BattleVoice1v1.VOICE_MICROPHONE_STATUS_OFF);
                QGLog.d(TAG, "battle toolbar ,remote mic status " + remoteMicphoneStatus);
                if (remoteMicphoneStatus == BattleVoice1v1.VOICE_MICROPHONE_STATUS_ON) {
                    QGLog.d(TAG, "battle toolbar ,remote mic on");
                    remote.setImageDrawable(activity.getResources().getDrawable(R.drawable.game_toolbar_mic_remote));
                    remote.setTag(BattleVoice1v1.VOICE_REMOTE_MICROPHONE_STATUS,
                            BattleVoice1v1.VOICE_MICROPHONE_STATUS_ON);
                } else if (remoteMicphoneStatus == BattleVoice1v1.VOICE_MICROPHONE_STATUS_OFF) {
                    QGLog.d(TAG, "battle toolbar ,remote mic off");
                    remote.setImageDrawable(activity.getResources()
                            .getDrawable(R.drawable.game_toolbar_mic_remote_slient));
                    remote.setTag(BattleVoice1v1.VOICE_REMOTE_MICROPHONE_STATUS,
                            BattleVoice1v1.VOICE_MICROPHONE_STATUS_OFF);
                } else if (remoteMicphoneStatus == BattleVoice1v1.VOICE_MICROPHONE_STATUS_NOT_SHOW) {
                    remote.setVisibility(View.GONE);
                }
                remote.setOnClickListener(mRemoteMicrophoneListener);
                // Built once. Later battle updates reuse it.
                if (mVoiceTipsView == null) {
                    mVoiceTipsView = new COUIToolTips(activity);
                    Context context = activity.getBaseContext();
                    mVoiceTipsView.setDismissOnTouchOutside(false);
                    mVoiceTipsView.setContentTextColor(Color.WHITE);

                    SpannableString spannableTitle = new SpannableString(context.getResources()
                            .getString(R.string.toolbar_speaker_rm_text));

                    // AbsoluteSizeSpan with dip=true sets the tooltip text to 14dp across its
                    // whole length.
                    AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(14, true);
                    spannableTitle.setSpan(sizeSpan, 0, spannableTitle.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mVoiceTipsView.setContent(spannableTitle);
                }
            }
        };
        // Posted even when the layout exists, so the views are touched on the UI thread.
        if (toolbar_layout != null) {
            toolbar_layout.post(newTask);
        } else {
            if (mNeedRunningTask == null) {
                mNeedRunningTask = new ArrayList<>();
            }
            mNeedRunningTask.add(newTask);
            QGLog.d(TAG, "updateToolbarLayoutToBattle1V1 fail," +
                    "because of toolbar layout is null,task be added");
        }
    }

    /**
     * UI 重新适配方法，外部通知适配，内部不需要监听
     * @param activity
     * @param type  UI 需要适配的类型
     */
    public void refreshToolbarLayout(final Activity activity, int type, final Bundle extra) {
        // extra is used only by the battle update. Unknown type codes do nothing.
        switch (type) {
            case TOOLBAR_LAYOUT_TYPE_BATTLE_1V1:
                updateToolbarLayoutToBattle1V1(activity, extra);
                break;
            case TOOLBAR_LAYOUT_TYPE_SHOW_TEST_VIEW:
                updateToolbarLayoutShowTestView(activity);
                break;
            case TOOLBAR_LAYOUT_TYPE_ADAPT_DISPLAY_CUTOUT:
                updateToolbarLayoutAdaptWindowInsets(activity);
                break;
            default:
                break;
        }
    }

    /**
     * 外部通知切换横竖屏
     *
     * @param newOrientation
     */
    public void onActivityOrientationChange(int newOrientation) {
        QGLog.d(TAG, "onActivityOrientationChange");
        Bundle bundle = new Bundle();
        bundle.putString(DISPLAY_CUTOUT_KEY_ORIGIN, DISPLAY_CUTOUT_VALUE_ORIGIN_ACTIVITY_ORIENTATION);
        bundle.putInt(DISPLAY_CUTOUT_KEY_ACTIVITY_ORIENTATION, newOrientation);
        // The orientation value is stored in the bundle only. The cutout update measures the
        // display rotation on its own.
        refreshToolbarLayout(mActivity, TOOLBAR_LAYOUT_TYPE_ADAPT_DISPLAY_CUTOUT, bundle);
    }

    /**
     * 外部通知配置变化
     *
     * @param newConfig
     */
    public void onConfigurationChanged(Configuration newConfig) {
        // Besides re-running the cutout layout, this forwards the new configuration to an existing
        // menu dialog and to EngineUpdateController.
        QGLog.d(TAG, "onConfigurationChanged");
        Bundle bundle = new Bundle();
        bundle.putString(DISPLAY_CUTOUT_KEY_ORIGIN, DISPLAY_CUTOUT_VALUE_ORIGIN_CONFIG_CHANGE);
        refreshToolbarLayout(mActivity, TOOLBAR_LAYOUT_TYPE_ADAPT_DISPLAY_CUTOUT, bundle);
        if (mDialog != null) {
            mDialog.onConfigurationChanged(newConfig);
        }
        EngineUpdateController.INSTANCE.onConfigChanged(newConfig);
    }

    /**
     * 外部通知 activity attach 到窗口
     *
     * @param activity
     */
    public void onActivityAttachedToWindow(final Activity activity) {
        QGLog.d(TAG, "onActivityAttachedToWindow");
        // A null extra is fine here, since the cutout branch does not read it.
        refreshToolbarLayout(mActivity, TOOLBAR_LAYOUT_TYPE_ADAPT_DISPLAY_CUTOUT, null);
    }

    /**
     * Stores the token when it differs from the wrapper's (a null current token counts as
     * different). With a dialog present, an empty token turns the mark button off, and a new
     * non-empty token asks the dialog to reload the mark state. Example: "a" then "a" again
     * triggers no request.
     */
    public void onForegroundRefreshToken(String token) {
        if (mWrapper == null) {
            return;
        }
        boolean flush = false;
        String curToken = mWrapper.getUserToken();
        if (curToken == null || !curToken.equals(token)) {
            mWrapper.setUserToken(token);
            flush = true;
        }
        if (mDialog == null) {
            return;
        }
        if (TextUtils.isEmpty(token)) {
            mDialog.setMarkBtnState(false);
        } else if (flush) {
            mDialog.requestMarkState();
        }
    }

    /**
     * Closes the shortcut and voice tooltips right away on the UI thread, using dismissImmediately
     * rather than dismiss.
     */
    public void onGameStop() {
        if (toolbar_layout != null) {
            toolbar_layout.post(() -> {
                if (mShortcutToolTips != null && mShortcutToolTips.isShowing()){
                    mShortcutToolTips.dismissImmediately();
                }
                if (mVoiceTipsView != null && mVoiceTipsView.isShowing()) {
                    mVoiceTipsView.dismissImmediately();
                }
            });
        }
    }

    /**
     * Rebuilds the menu entries in place, in this order: the given items, MARK_GAME depending on
     * the favor flag, the self-service or phone/online pair, ABOUT_GAME, and later the privacy
     * entry. Before init, sDialogListItems is null and only the log line runs.
     */
    public void refreshDialogListItems(ArrayList<DialogListItem> list) {
        QGLog.d(TAG, "refreshDialogListItems( " + list.size());
        if(sDialogListItems != null) {
            sDialogListItems.clear();
            sDialogListItems.addAll(list);
            boolean haveMark = GameManager.getInstance().isNeedFavor();
            if (haveMark) {
                QGLog.d(TAG, "refreshDialogListItems, needFavor: " + haveMark);
                // MARK_GAME is kept at most once and is removed when favoriting is off.
                if (!sDialogListItems.contains(DialogListItem.MARK_GAME)) {
                    sDialogListItems.add(DialogListItem.MARK_GAME);
                }
            } else if (sDialogListItems.contains(DialogListItem.MARK_GAME)) {
                sDialogListItems.remove(DialogListItem.MARK_GAME);
            }

            // The self-service switch picks which pair of service entries is appended.
            boolean isSelfServiceSwitchOn = EngineConfigManager.getInstance().isSelfServiceSwitchOn();
            if(isSelfServiceSwitchOn) {
                QGLog.d(TAG, "refreshDialogListItems, selfServiceSwitchOn: " + isSelfServiceSwitchOn);
                sDialogListItems.add(DialogListItem.EXCEPTION_HANDLE);
                sDialogListItems.add(DialogListItem.SELF_SERVICE);
            } else {
                sDialogListItems.add(DialogListItem.ONLINE_SERVICE);
                sDialogListItems.add(DialogListItem.SERVICE_PHONE);
            }

            // The privacy-policy check runs on the calling thread, before the background file
            // read.
            final boolean isShowPrivacyPolicy = PrivacyPolicyDialogUtil.isShowPrivacyPolicy(mActivity);
            QGLog.d(TAG, "isShowPrivacyPolicy = " + isShowPrivacyPolicy);
            // Reading the privacy file runs off the main thread, so the privacy entry may be
            // appended after notifyDataSetChanged below. The entry is added back on the main
            // thread, which notifies the dialog again.
            ThreadUtil.runOnSubThread(() -> {
                String packageName = InstantGameSDK.getGameInfo().getPkgName();
                long version = WXtoOppoFileUtils.getVersionFromManiFestFile(
                        WXtoOppoFileUtils.getAppManifestFile(packageName, mActivity));
                String contentPrivacyPolicy = WXtoOppoFileUtils.getContentPrivacyPolicy(mActivity,packageName,version);
                QGLog.d(TAG, "contentPrivacyPolicy = " + contentPrivacyPolicy);
                if (isShowPrivacyPolicy && !TextUtils.isEmpty(contentPrivacyPolicy)) {
                    ThreadUtil.runOnMainThread(() -> {
                        if (!sDialogListItems.contains(DialogListItem.GAME_PRIVACY_POLICY)) {
                            sDialogListItems.add(DialogListItem.GAME_PRIVACY_POLICY);
                            if (mDialog != null) {
                                mDialog.notifyDataSetChanged();
                            }
                        }
                    });
                }
            });
            // ABOUT_GAME is added only if absent, so repeated refreshes do not duplicate it.
            if (!sDialogListItems.contains(DialogListItem.ABOUT_GAME)) {
                sDialogListItems.add(DialogListItem.ABOUT_GAME);
            }

            if (mDialog != null) {
                mDialog.notifyDataSetChanged();

            }
        }
    }


    /**
     * 通知远端麦克风动画
     */
    public void notifyRemoteMicrophoneAnimate(final Context context, final boolean status) {
        // A true status plays the "receiving voice" animation. A false status plays the "closed"
        // animation three times (two repeats) and is throttled: with the last one started at t=0
        // and a 30 s interval, a call at t=20 s is dropped and one at t=31 s goes ahead.
        if(mIsRemoteMicAnimating) {
            return;
        }
        //关闭状态的提醒动画有最小间隔
        if(!status && System.currentTimeMillis() - mRemoteMicAnimateTime < DEFAULT_REMIND_REMOTE_MIC_SHAKING_INTERVAL_TIME) {
            return;
        }
        if (toolbar_layout != null) {
            QGLog.d(TAG, "update remote mic animate");
            toolbar_layout.post(new Runnable() {
                @Override
                public void run() {
                    // Checked again on the UI thread, because the flag is only set inside this
                    // block.
                    if(mIsRemoteMicAnimating) {
                        return;
                    }
                    LottieAnimationView remote = toolbar_layout.findViewById(R.id.v_remote_micphone);
                    if(null == remote) {
                        return;
                    }
                    remote.cancelAnimation();
                    if(status) {
                        remote.setAnimation("voice1v1/open_speaker_receive_voice.json");
                    } else {
                        remote.setAnimation("voice1v1/close_speaker_receive_voice.json");
                        remote.setRepeatCount(2);
                    }
                    mIsRemoteMicAnimating = true;
                    remote.removeAllAnimatorListeners();
                    remote.addAnimatorListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            // For the closed reminder, the throttle clock starts when playback
                            // starts, and the reminder tooltip is offered; that tooltip is
                            // throttled separately.
                            if(!status) {
                                mRemoteMicAnimateTime = System.currentTimeMillis();
                                showRemoteMicRemindLayout();
                            }
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // The status tag, written by the result methods and the battle update,
                            // wins over the animation's direction. If the tag now contradicts the
                            // animation, the image is left unchanged.
                            if (status && Integer.valueOf(BattleVoice1v1.VOICE_MICROPHONE_STATUS_OFF)
                                    .equals(remote.getTag(BattleVoice1v1.VOICE_REMOTE_MICROPHONE_STATUS))) {
                                mIsRemoteMicAnimating = false;
                                return;
                            }
                            if(!status && Integer.valueOf(BattleVoice1v1.VOICE_MICROPHONE_STATUS_ON)
                                    .equals(remote.getTag(BattleVoice1v1.VOICE_REMOTE_MICROPHONE_STATUS))) {
                                mIsRemoteMicAnimating = false;
                                return;
                            }
                            QGLog.d(TAG, "update remote mic animate on end , status = "+status);
                            if(status) {
                                remote.setImageDrawable(context.getResources().getDrawable(R.drawable.game_toolbar_mic_remote));
                            } else {
                                remote.setImageDrawable(context.getResources().getDrawable(R.drawable.game_toolbar_mic_remote_slient));
                            }
                            mIsRemoteMicAnimating = false;
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                            mIsRemoteMicAnimating = false;
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    });
                    remote.playAnimation();
                }
            });
        } else {
            QGLog.d(TAG, "update remote mic animate error toolbar_layout =null ");
        }
    }

    /**
     * Shows the reminder tooltip over the remote mic when the count cap is not reached and more
     * than the interval has passed since the last one. Example: shown at t=0 with 30 s, calls
     * before t=30 s are ignored. The time is recorded even when the layout is null.
     */
    public void showRemoteMicRemindLayout() {
        if(mRemoteMicRemindCount >= REMOTE_MIC_REMIND_MAX_COUNT) {
            return;
        }
        long currentTime = System.currentTimeMillis();
        if (currentTime -mRemoteMicRemindTime > DEFAULT_REMIND_REMOTE_MIC_LAYOUT_INTERVAL_TIME) {
            mRemoteMicRemindTime = currentTime;
            if (toolbar_layout != null) {
                toolbar_layout.post(() -> {
                    final View remoteMicView = toolbar_layout.findViewById(R.id.v_remote_micphone);
                    if (remoteMicView == null || mVoiceTipsView == null) {
                        return;
                    }
                    // The auto-dismiss is scheduled before show, after
                    // DEFAULT_REMIND_REMOTE_MIC_LAYOUT_DISMISS_TIME.
                    remoteMicView.postDelayed(() -> {
                        if (mVoiceTipsView != null && mVoiceTipsView.isShowing()) {
                            mVoiceTipsView.dismiss();
                        }
                    }, DEFAULT_REMIND_REMOTE_MIC_LAYOUT_DISMISS_TIME);
                    mVoiceTipsView.show(remoteMicView);
                });
            }
        }
    }

    /**
     *  设置多功能页面show或者hide
     *
     * @param show
     */
    public void setToolbarVisible(boolean show){
        // On remap displays the caller's flag is ignored. Visibility follows whether the game is
        // on the second display, and one fold listener is kept; adding it again is a no-op.
        if (RemapCardHelper.getInstance().isRemapDisplay()){
            if (mFoldListener == null) {
                // Runs on each fold change. It shows the toolbar only off the second display and
                // reports fold mode when on it.
                mFoldListener = foldState -> {
                    boolean inRemapSecDisplay = RemapCardHelper.getInstance().isOnRemapSecondDisplay();
                    setToolbarVisible(!inRemapSecDisplay, inRemapSecDisplay);
                };
            }
            RemapCardHelper.getInstance().addFoldStateListener(mFoldListener);
            boolean inRemapSecDisplay = RemapCardHelper.getInstance().isOnRemapSecondDisplay();
            setToolbarVisible(!inRemapSecDisplay, inRemapSecDisplay);
        } else {
            setToolbarVisible(show, false);
        }
    }

    /**
     * A showing splash ad forces hidden, whatever is requested. isFoldMode is only logged. With no
     * layout yet, the value is stored and init applies it.
     */
    private void setToolbarVisible(boolean show, boolean isFoldMode){
        if(GameLoadPageProxy.isSplashAdShowing()) {
            mShowTolbar = false;
        } else {
            mShowTolbar = show;
        }
        if (toolbar_layout != null){
            toolbar_layout.setVisibility(mShowTolbar ? View.VISIBLE : View.GONE);
        }else {
            QGLog.w(TAG, "setToolbarVisible; toolbar_layout is null, visible=" + show + ", isFoldMode=" + isFoldMode);
        }
    }

    /**
     * 取消去掉浮标麦克风按钮
     */
    public void cancelRemoveMicLayout() {
        // Makes removeMicLayout a no-op from now on.
        hasCancelRemoveMicLayout = true;
    }

    /**
     * Whitelist flag read by initDialogListItems to decide whether the online-service entry stays.
     */
    public void setInOnLineServiceWl(boolean inOnLineServiceWl){
        mInOnLineServiceWl = inOnLineServiceWl;
    }

    public void setInitListener(InitListener initListener) {
        mInitListener = initListener;
    }

    public void setLocalMicrophoneClickListener(View.OnClickListener localMicrophoneListener) {
        mLocalMicrophoneListener = localMicrophoneListener;
    }

    public void setRemoteMicrophoneClickListener(View.OnClickListener remoteMicrophoneListener) {
        mRemoteMicrophoneListener = remoteMicrophoneListener;
    }

    /**
     * init copies the online and self-service URLs into the wrapper only if they are set before
     * init runs.
     */
    public void setOnlineServiceUrl(String onlineServiceUrl) {
        sOnlineServiceUrl = onlineServiceUrl;
    }

    public void setSelfServiceUrl(String selfServiceUrl) {
        mSelfServiceUrl = selfServiceUrl;
    }

    /**
     * Phone number that initDialogListItems writes into the SERVICE_PHONE entry when non-empty.
     */
    public void setServicePhone(String servicePhone){
        sServicePhone = servicePhone;
    }

    public void setSpeakerRemindLayoutDismissTime(long timeInterval) {
        // Only 1..9 are accepted, as seconds, and stored as milliseconds. Anything else falls back
        // to 5000 ms.
        if(timeInterval > 00 && timeInterval < 10) {
            DEFAULT_REMIND_REMOTE_MIC_LAYOUT_DISMISS_TIME = timeInterval * 1000L;
        } else {
            DEFAULT_REMIND_REMOTE_MIC_LAYOUT_DISMISS_TIME = 5 * 1000L;
        }
    }

    /**
     * Unlike the dismiss time, the value is taken directly as milliseconds. Anything at or below
     * 10 gives 30000. Example: 20000 gives 20 s, and 5 gives 30 s.
     */
    public void setSpeakerRemindLayoutIntervalTime(long timeInterval) {
        if(timeInterval > 10) {
            DEFAULT_REMIND_REMOTE_MIC_LAYOUT_INTERVAL_TIME = timeInterval;
        }else {
            DEFAULT_REMIND_REMOTE_MIC_LAYOUT_INTERVAL_TIME = 30 * 1000L;
        }
    }

    /**
     * Same rule for the gap between "closed" reminder animations in notifyRemoteMicrophoneAnimate:
     * values above 10 are used as milliseconds, anything else gives 30000.
     */
    public void setSpeakerRemindShakingIntervalTime(long timeInterval) {
        if(timeInterval > 10) {
            DEFAULT_REMIND_REMOTE_MIC_SHAKING_INTERVAL_TIME = timeInterval;
        }else {
            DEFAULT_REMIND_REMOTE_MIC_SHAKING_INTERVAL_TIME = 30 * 1000L;
        }
    }

    /**
     * Read when a SHOW_TEST_VIEW update runs, so it must be set before that update executes.
     */
    public void setTestListener(View.OnClickListener testListener) {
        mTestListener = testListener;
    }

    /**
     * 通知本机麦克风关闭结果
     *  @param context
     * @param code
     */
    public void notifyLocalMicrophoneCloseResult(final Context context, final int code, String msg) {
        // code is only logged. It always plays the close animation once and tags the local mic
        // OFF. A call while the previous update is pending is dropped.
        if (toolbar_layout == null || mIsLocalMicUpdating) {
            QGLog.d(TAG, "update local mic close error toolbar_layout = null or is doing");
            return;
        }
        QGLog.d(TAG, "update local mic close,code = " + code);

        mIsLocalMicUpdating = true;
        toolbar_layout.post(new Runnable() {
            @Override
            public void run() {
                final LottieAnimationView view = toolbar_layout.findViewById(R.id.v_local_micphone);
                if(null == view) {
                    return ;
                }
                view.cancelAnimation();
                view.setAnimation("voice1v1/close_mic.json");
                view.setRepeatCount(0);
                view.playAnimation();
                // The tag is written in the same UI runnable as playAnimation, so the end handlers
                // of later animations see the new state.
                view.setTag(BattleVoice1v1.VOICE_LOCAL_MICROPHONE_STATUS,
                        BattleVoice1v1.VOICE_MICROPHONE_STATUS_OFF);
                mIsLocalMicUpdating = false;
            }
        });
    }

    /**
     *  通知本机麦克风打开结果
     *
     * @param context
     * @param code
     */
    public void notifyLocalMicrophoneOpenResult(Context context, final int code, String msg) {
        // A code of 0 plays the open animation and tags the mic ON. Any other code plays the close
        // animation and tags it OFF.
        if (toolbar_layout == null || mIsLocalMicUpdating) {
            QGLog.d(TAG, "update local mic open error toolbar_layout = null or is doing");
            return;
        }
        QGLog.d(TAG, "update local mic open,code = " + code);

        mIsLocalMicUpdating = true;
        toolbar_layout.post(new Runnable() {
            @Override
            public void run() {
                final LottieAnimationView view = toolbar_layout.findViewById(R.id.v_local_micphone);
                if(null == view) {
                    return ;
                }
                view.cancelAnimation();
                view.setRepeatCount(0);
                if (code == 0) {
                    view.setAnimation("voice1v1/open_mic.json");
                    view.playAnimation();
                    view.setTag(BattleVoice1v1.VOICE_LOCAL_MICROPHONE_STATUS,
                            BattleVoice1v1.VOICE_MICROPHONE_STATUS_ON);
                } else {
                    view.setAnimation("voice1v1/close_mic.json");
                    view.playAnimation();
                    view.setTag(BattleVoice1v1.VOICE_LOCAL_MICROPHONE_STATUS,
                            BattleVoice1v1.VOICE_MICROPHONE_STATUS_OFF);
                }
                mIsLocalMicUpdating = false;
            }
        });
    }

    /**
     *  通知远端麦克风关闭结果
     *
     * @param context
     * @param code
     */
    public void notifyRemoteMicrophoneCloseResult(Context context, final int code) {

        // Plays the speaker-close animation once and tags the remote mic OFF whatever code is.
        // Calls while an update is pending are dropped.
        if (toolbar_layout == null || mIsRemoteMicUpdating) {
            QGLog.d(TAG, "update remote mic open error toolbar_layout = null or is doing");
            return;
        }
        QGLog.d(TAG, "update remote mic close,code = " + code);

        mIsRemoteMicUpdating = true;
        toolbar_layout.post(new Runnable() {
            @Override
            public void run() {
                final LottieAnimationView view = toolbar_layout.findViewById(R.id.v_remote_micphone);
                if(null == view) {
                    return ;
                }
                view.cancelAnimation();
                view.setRepeatCount(0);
                view.setAnimation("voice1v1/close_speaker.json");
                view.playAnimation();
                view.setTag(BattleVoice1v1.VOICE_REMOTE_MICROPHONE_STATUS,
                        BattleVoice1v1.VOICE_MICROPHONE_STATUS_OFF);
                mIsRemoteMicUpdating = false;
            }
        });
    }

    /**
     * 通知远端麦克风打开结果
     *
     * @param context
     * @param code
     */
    public void notifyRemoteMicrophoneOpenResult(Context context, final int code) {

        // A code of 0 plays the open animation and tags ON, and other codes play the close
        // animation and tag OFF. If a reminder animation is running, its tooltip is closed first.
        if (toolbar_layout == null || mIsRemoteMicUpdating) {
            QGLog.d(TAG, "update remote mic open error toolbar_layout = null or is doing");
            return;
        }
        QGLog.d(TAG, "update remote mic open,code = " + code);

        mIsRemoteMicUpdating = true;
        toolbar_layout.post(new Runnable() {
            @Override
            public void run() {
                final LottieAnimationView view = toolbar_layout.findViewById(R.id.v_remote_micphone);
                if(null == view) {
                    return ;
                }
                // Closes the reminder tooltip that a "closed" reminder animation may have opened,
                // since the speaker state is changing now.
                if (mIsRemoteMicAnimating) {
                    hideRemoteMicRemindLayout();
                }
                view.setRepeatCount(0);
                if (code == 0) {
                    view.cancelAnimation();
                    view.setAnimation("voice1v1/open_speaker.json");
                    view.playAnimation();
                    view.setTag(BattleVoice1v1.VOICE_REMOTE_MICROPHONE_STATUS,
                            BattleVoice1v1.VOICE_MICROPHONE_STATUS_ON);
                } else {
                    view.cancelAnimation();
                    view.setAnimation("voice1v1/close_speaker.json");
                    view.playAnimation();
                    view.setTag(BattleVoice1v1.VOICE_REMOTE_MICROPHONE_STATUS,
                            BattleVoice1v1.VOICE_MICROPHONE_STATUS_OFF);
                }
                mIsRemoteMicUpdating = false;
            }
        });
    }
}
