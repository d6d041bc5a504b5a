/*
 * Chooses and shows the dialog that appears when the player quits a game, inside a process-wide
 * singleton. init stores the activity and game info and registers a lifecycle listener. On each
 * remote config update, that listener starts the force-promote and recommendation requests and
 * later records whether the game was launched from an ad. showQuitDialog runs its gates in a fixed
 * order (screen mode, battle game, remap display, config, force promote) and then calls
 * showRecommendDialog. That method prefers the revisit pages, then a retention dialog, and only
 * then the recommend-games dialog. The recommend view and QuitDialog are built once per owner
 * activity and reused. shouldShowPlatformInfo refreshes the ticket row before each show and keeps
 * a listener that re-runs it while the dialog is visible.
 */
package com.nearme.play.sdk.quitguide;

import app.core.ScreenModeChecker;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garberex.appcompat.checkbox.COUICheckBox;
import com.garberex.appcompat.darkmode.COUIDarkModeUtil;
import com.garberex.appcompat.orientationutil.COUIOrientationUtil;
import com.heytap.instant.game.web.proto.card.PictureDto;
import com.nearme.common.util.AppUtil;
import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.GameLifecyclePoster;
import com.nearme.play.sdk.InstantGameSDK;
import com.nearme.play.sdk.R;
import com.nearme.play.sdk.account.XGameAccountManager;
import com.nearme.play.sdk.card.CardDto;
import com.nearme.play.sdk.common.dialog.QGDialogBuilder;
import com.nearme.play.sdk.game.BattleManager;
import com.nearme.play.sdk.hallguide.HallGuideInstallManager;
import com.nearme.play.sdk.network.extend.EngineConfigManager;
import com.nearme.play.sdk.quitguide.network.ForceRecommendResource;
import com.nearme.play.sdk.task.floating.FloatingManager;
import com.nearme.play.sdk.task.floating.util.TimeUtil;
import com.nearme.play.sdk.utils.NotifyDeveloperUtils;
import com.nearme.play.sdk.utils.PackageUtil;
import com.nearme.play.sdk.utils.RemapCardHelper;
import com.nearme.play.sdk.xgame.XGameOneTaskManager;

import java.util.List;

/**
 * Holds the dialog state across quits, so every field below survives between calls and is shared
 * by all activities using getInstance.
 */
public class QuitDialogManager {

    public static final String TAG = "QuitDialogManager";

    /**
     * Stays false until the otoken callback in init sets it. Until then, the stat type can never
     * be "5" and the jump source stays empty.
     */
    private boolean mLaunchFromAd = false;
    /**
     * The activity given to init. Stats, recommend-manager lookups and the download guard use it
     * even when the dialog belongs to a later activity.
     */
    private Activity mActivity;
    private IGameEngineHelper.GameInfo mGameInfo;
    private ForceRecommendResource mForceRecommendResource;
    private QuitDialog mQuitDialog;
    private RecommendDialogHelper mRecommendDialogHelper;
    /**
     * Inflated recommend layout. Null means the dialog must be rebuilt on the next show; it is
     * cleared on a night-mode change, an owner change or an empty game list.
     */
    private ViewGroup mHasGameView;
    /**
     * Written only when remote config arrives, so it is false before that and quits are never
     * skipped on config alone until then.
     */
    private boolean mConfigNotShowQuit;
    /**
     * Night-mode state at the time the view was last built, compared on each show to detect a
     * theme change.
     */
    private boolean mInNightMode = false;
    /**
     * Recomputed on every recommend show unless a download was already started; it switches the
     * positive button and title to the download variant.
     */
    private boolean mWillShowApkDownload = false;
    /**
     * Once set by a successful direct download it never resets here, so the download button is not
     * offered again while this singleton lives.
     */
    private boolean mHasClickApkDownload = false;
    /**
     * Non-null from creation until its dismiss listener runs, which stops a second retention
     * dialog from being created by repeated quits.
     */
    private RetentionDialog mRetentionDialog;

    /**
     * Non-null only while registered with FloatingManager for a live ticket countdown; null means
     * not registered.
     */
    private FloatingManager.onPlatformTicketChangedListener mOnPlatformTicketChangedListener;

    /**
     * The holder class is initialised on the first getInstance call, and class initialisation runs
     * once, so the instance is created lazily and only once.
     */
    public static class QuitDialogManagerHolder {
        static QuitDialogManager instance = new QuitDialogManager();

        private QuitDialogManagerHolder() {}
    }

    public static QuitDialogManager getInstance() {
        return QuitDialogManagerHolder.instance;
    }

    /**
     * Fills the ticket row of the recommend view with one of three states: a live countdown when
     * more than 1000 remains, a static deadline or remind text otherwise, or hidden. The row is
     * shown only for APK-hall launches with the config switch on. The method also runs again from
     * the ticket listener, so every visibility and layout write is guarded to skip unchanged
     * values.
     */
    private void shouldShowPlatformInfo(Activity activity, IGameEngineHelper gameEngineHelper) {
        View rootView = mHasGameView;
        // Nothing to update before the recommend view has been inflated.
        if (rootView == null) {
            return;
        }
        if (activity == null || activity.isFinishing()) {
            return;
        }
        View ticketTextView = rootView.findViewById(R.id.rlPlatformTicketText);
        boolean btnShow = LaunchUtil.isLaunchFromApkHall(gameEngineHelper);
        FloatingManager floatingManager = FloatingManager.getInstance();
        // btnShow is reused: the launch check must pass before the config value is consulted.
        if (btnShow) {
            btnShow = EngineConfigManager.getInstance().getQuitTicketInfoShow();
            QGLog.d(TAG, "shouldShowPlatformInfo; " + btnShow);
            if (btnShow) {
                if (ticketTextView != null) {
                    if (ticketTextView.getVisibility() != View.VISIBLE) {
                        ticketTextView.setVisibility(View.VISIBLE);
                    }
                }
                View ivPlatformTicketIcon = rootView.findViewById(R.id.ivPlatformTicketIcon);
                TextView tvPlatformTicketInfo = rootView.findViewById(R.id.tvPlatformTicketInfo);
                // Only logged; each view is checked for null again before use, so a missing view
                // just skips its part.
                if (ivPlatformTicketIcon == null || tvPlatformTicketInfo == null) {
                    QGLog.d(TAG, "shouldShowPlatformInfo; view " + tvPlatformTicketInfo);
                }
                long left = floatingManager.getPlatformTicketUsingLeft();
                // Only a remaining value above 1000 shows the countdown. A value of 1000 or less
                // falls through to the static-text branch below, which also unregisters the
                // listener.
                if (left > 1000) {
                    // In portrait the icon is shown; in landscape it is hidden to save width.
                    boolean portrait = COUIOrientationUtil.isPortrait(activity);
                    if (ivPlatformTicketIcon != null) {
                        if (portrait) {
                            if (ivPlatformTicketIcon.getVisibility() != View.VISIBLE) {
                                ivPlatformTicketIcon.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (ivPlatformTicketIcon.getVisibility() != View.GONE) {
                                ivPlatformTicketIcon.setVisibility(View.GONE);
                            }
                        }
                    }
                    if (tvPlatformTicketInfo != null) {
                        Resources resources = activity.getResources();
                        String showLeftTime = TimeUtil.getShowLeftTime(activity, left);
                        SpannableString spannableString = new SpannableString(showLeftTime);
                        int length = showLeftTime.length();
                        // The whole string first gets the base ticket color.
                        spannableString.setSpan(new ForegroundColorSpan(
                                        resources.getColor(R.color.eg_sdk_quit_ticket_text)),
                                0, length, 0);
                        // When the formatted text is longer than the plain in-use label, its last
                        // eight characters are recolored. For a 20-character string the span
                        // covers indexes 12 to 20; a string no longer than the label keeps only
                        // the base color.
                        if (length > resources.getString(R.string.eg_sdk_coupon_platform_ad_free_in_use).length()) {
                            spannableString.setSpan(new ForegroundColorSpan(
                                            resources.getColor(R.color.eg_sdk_quit_ticket_time_text)),
                                    length - 8, length, 0);
                        }
                        tvPlatformTicketInfo.setText(spannableString);
                        ViewGroup.LayoutParams params = tvPlatformTicketInfo.getLayoutParams();
                        if (params instanceof RelativeLayout.LayoutParams) {
                            RelativeLayout.LayoutParams textViewLp = (RelativeLayout.LayoutParams) params;
                            int bottomMargin, topMargin;
                            // Portrait uses the larger bottom and top margins; landscape uses the
                            // smaller pair, which the static-text branch also uses.
                            if (portrait) {
                                bottomMargin = resources.getDimensionPixelSize(R.dimen.eg_sdk_quit_ticket_margin_bottom14);
                                topMargin = resources.getDimensionPixelSize(R.dimen.eg_sdk_quit_ticket_margin_top2);
                            } else {
                                bottomMargin = resources.getDimensionPixelSize(R.dimen.eg_sdk_quit_ticket_margin_bottom12);
                                topMargin = resources.getDimensionPixelSize(R.dimen.eg_sdk_quit_ticket_margin_top0);
                            }
                            // Only bottomMargin is compared. topMargin is written with it, and
                            // setLayoutParams (which triggers a relayout) runs only when the value
                            // changed.
                            if (textViewLp.bottomMargin != bottomMargin) {
                                textViewLp.bottomMargin = bottomMargin;
                                textViewLp.topMargin = topMargin;
                                tvPlatformTicketInfo.setLayoutParams(textViewLp);
                            }
                        }
                    }
                    // Registered once per countdown. The callback calls this method again only
                    // while the quit dialog is showing, and it keeps the activity and helper of
                    // the call that registered it.
                    if (mOnPlatformTicketChangedListener == null) {
                        mOnPlatformTicketChangedListener = new FloatingManager.onPlatformTicketChangedListener() {
                            @Override
                            public void onLeftTimeChanged(long leftSec) {
                                if (mQuitDialog != null && mQuitDialog.isShowing()) {
                                    shouldShowPlatformInfo(activity, gameEngineHelper);
                                }
                            }
                        };
                        floatingManager.addOnPlatformTicketChangedListener(mOnPlatformTicketChangedListener);
                    }
                    // Returns with the listener still registered so the countdown keeps updating.
                    return;
                }
                // No live countdown, so the listener is removed and cleared; the next countdown
                // registers a fresh one.
                floatingManager.removeOnPlatformTicketChangedListener(mOnPlatformTicketChangedListener);
                mOnPlatformTicketChangedListener = null;
                // The deadline text wins; the remind text is used only when the deadline text is
                // empty.
                String text = floatingManager.getPlatformTicketDeadLineText();
                if (TextUtils.isEmpty(text)) {
                    text = floatingManager.getPlatformTicketRemindText();
                }
                QGLog.d(TAG, "shouldShowPlatformInfo; text " + text);
                if (!TextUtils.isEmpty(text)) {
                    if (ivPlatformTicketIcon != null) {
                        if (ivPlatformTicketIcon.getVisibility() != View.GONE) {
                            ivPlatformTicketIcon.setVisibility(View.GONE);
                        }
                    }
                    // Static text always uses the landscape margins and a plain text color.
                    // setText with a plain String replaces any spans left over from a countdown.
                    if (tvPlatformTicketInfo != null) {
                        Resources resources = activity.getResources();
                        ViewGroup.LayoutParams params = tvPlatformTicketInfo.getLayoutParams();
                        if (params instanceof RelativeLayout.LayoutParams) {
                            RelativeLayout.LayoutParams textViewLp = (RelativeLayout.LayoutParams) params;
                            int bottomMargin = resources.getDimensionPixelSize(R.dimen.eg_sdk_quit_ticket_margin_bottom12);
                            int topMargin = resources.getDimensionPixelSize(R.dimen.eg_sdk_quit_ticket_margin_top0);
                            if (bottomMargin != textViewLp.bottomMargin) {
                                textViewLp.bottomMargin = bottomMargin;
                                textViewLp.topMargin = topMargin;
                                tvPlatformTicketInfo.setLayoutParams(textViewLp);
                            }
                        }
                        tvPlatformTicketInfo.setTextColor(resources.getColor(R.color.eg_sdk_quit_ticket_text));
                        tvPlatformTicketInfo.setText(text);
                    }
                    return;
                }
            }
        }
        // Reached when the launch is not from the APK hall, the config is off, or there is no text
        // to show: the listener is removed and the row hidden.
        floatingManager.removeOnPlatformTicketChangedListener(mOnPlatformTicketChangedListener);
        mOnPlatformTicketChangedListener = null;
        if (ticketTextView != null) {
            if (ticketTextView.getVisibility() != View.GONE) {
                ticketTextView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns true only when the download title is non-empty, no APK hall is installed and the
     * hall-guide config asks for a download on show. Checks run in that order and the first
     * failing one is logged.
     */
    private boolean willShowApkHallConfig(boolean apkHallExist, String title) {
        if (TextUtils.isEmpty(title)) {
            QGLog.d(TAG, "willShowApkHallConfig; download title is empty");
            return false;
        } else {
            QGLog.d(TAG, "willShowApkHallConfig; download title is " + title);
        }
        if (apkHallExist) {
            QGLog.d(TAG, "willShowApkHallConfig; apk hall exist");
            return false;
        }
        boolean config = HallGuideInstallManager.getInstance().needDownloadApkHallWhenSHow();
        if (!config) {
            QGLog.d(TAG, "willShowApkHallConfig; config not allow");
            return false;
        }
        return true;
    }

    /**
     * A null argument falls back to asking the SDK's engine helper. An ad launch outranks a hall
     * launch: ad and hall gives "5", hall only gives "3", and neither gives "2".
     */
    public String getDialogShowType(Boolean isStartFromHall) {
        boolean fromHall = isStartFromHall != null ? isStartFromHall
                : LaunchUtil.isLaunchFromHall(InstantGameSDK.getGameEngineHelper());
        String type;
        if (mLaunchFromAd) {
            type = "5";
        } else if (fromHall) {
            type = "3";
        } else {
            type = "2";
        }
        return type;
    }
    // /////////////////////////////////////////////////////////////
    // interface
    // /////////////////////////////////////////////////////////////

    public void init(final Activity activity, IGameEngineHelper.GameInfo gameInfo) {
        // Must run before any show method, which all return false while mGameInfo is null. Each
        // call adds another lifecycle listener.
        this.mActivity = activity;
        this.mGameInfo = gameInfo;
        // Baseline for the night-mode comparison in showRecommendGamesDialog.
        mInNightMode = COUIDarkModeUtil.isNightMode(activity);

        RevisitManager.getInstance().init(activity, gameInfo);
        InstantGameSDK.getLifecyclePoster().addLifecycleListener(new GameLifecyclePoster.LifecycleListener.Adapter() {
            @Override
            public void onApolloConfigUpdate(boolean fromRemoteConfig) {
                QGLog.d(TAG, "onApolloConfigUpdate, from remote config is: " + fromRemoteConfig);
                // Locally sourced config updates are ignored, so requests start only after a
                // remote fetch.
                if (!fromRemoteConfig) {
                    return;
                }
                mConfigNotShowQuit = EngineConfigManager.getInstance().isNotShowExitGuide();
                if (mConfigNotShowQuit) {
                    QGLog.d(TAG, "this game do not show quit guide , will not request any resource because of config set");
                    return;
                }
                // play type 2 is a battle game
                if(2==mGameInfo.getPlayType()){
                    QGLog.d(TAG, "this game is battle type , will not request recommend resource");
                    return;
                }
                // A new resource object replaces the previous one on each remote update;
                // showQuitDialog reads whichever is current.
                mForceRecommendResource = new ForceRecommendResource();
                mForceRecommendResource.request(mGameInfo);

                try {
                    // A non-numeric app id throws here and is caught. The otoken and recommend
                    // request is skipped, but the force-promote request above has already been
                    // sent.
                    final int appId = Integer.parseInt(mGameInfo.getAppId());
                    XGameAccountManager.getInstance(mActivity.getApplicationContext()).getOTokenAsync(new XGameAccountManager.XGameAccountCallBack() {
                        @Override
                        public void onGetOToken(String otoken) {
                            // The ad-launch flag is only known once the otoken arrives, so a quit
                            // before this callback runs is treated as not from an ad.
                            mLaunchFromAd = LaunchUtil.isLaunchFromAD(InstantGameSDK.getGameEngineHelper());
                            QGLog.d(TAG, "onGetOToken; from ad is " + mLaunchFromAd);
                            XGameRecommendManager.getInstance(mActivity).requestRecommendResourceFromSvr(appId, mGameInfo.getPkgName(), otoken);
                        }
                    });
                } catch (Exception e) {
                    QGLog.e(TAG, "get appid error = " + e.toString());
                }
            }

            @Override
            public void onGameResume() {
                //远程重映射第二屏，游戏resume时，关闭退出弹窗
                if (RemapCardHelper.getInstance().isOnRemapSecondDisplay()) {
                    // Dismissed only if it is actually showing, so a resume with no dialog does
                    // nothing.
                    if (mQuitDialog != null && mQuitDialog.isShowing()) {
                        mQuitDialog.dismiss();
                    }
                }
            }
        });
    }

    public boolean isLaunchFromAd() {
        // Logs the value on each read, so the caller's view of the async flag can be traced.
        QGLog.d(TAG, "isLaunchFromAd; result is " + mLaunchFromAd);
        return mLaunchFromAd;
    }

    public void onMobAdSdkInit(int status, String... strings) {
        // Only status 1 with at least one string is handled. The first string becomes the ad
        // position id, and any other status is ignored.
        if (1 == status && strings != null && strings.length != 0) {
            String adPositionId = strings[0];
            // Falls back to the application context when init has not yet stored an activity.
            Context context = mActivity == null ? AppUtil.getAppContext() : mActivity;
            XGameRecommendManager manager = XGameRecommendManager.getInstance(context);
            manager.setAdPositionId(adPositionId);
            manager.requestRecommendResourceFromAd();
        }
    }

    public void onQuitDialogDestroy() {
        // Does nothing if init never ran, because there is no context to reach the recommend
        // manager.
        if (mActivity != null) {
            XGameRecommendManager.getInstance(mActivity).destroyAdResource();
        }
    }

    public void quitDirectly(Activity activity, IGameEngineHelper hostStrategy) {
        // Uses the same quitAfterHallGuide flags as the dialogs' quit buttons, so skipping the
        // dialog ends the game the same way.
        InstantGameSDK.quitAfterHallGuide(mGameInfo, activity, false, true);
    }

    /**
     * Offers a shortcut and quit together. The checkbox starts checked, and the positive button
     * creates the shortcut only while it is checked. Stats use dialog type "1", and the show and
     * dismiss notifications use code 2, where the recommend dialog uses 1.
     */
    public void showForcePromoteDialog(Activity activity, final IGameEngineHelper hostStrategy) {
        if (mGameInfo == null) {
            return;
        }

        // The jump source stays empty unless the launch came from an ad.
        String jumpSource = "";
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_quit_force_promote, null);
        final COUICheckBox checkBox = dialogView.findViewById(R.id.checkbox);
        checkBox.setText(R.string.quit_promote_dialog_check_tip);
        checkBox.setChecked(true);
        if (mLaunchFromAd) {
            jumpSource = LaunchUtil.getFinishToHall();
        }
        // Effectively final copy so the lambdas below can capture it.
        final String finalJumpSource1 = jumpSource;
        QGDialogBuilder builder = new QGDialogBuilder(activity)
                .setTitle(R.string.quit_default_dialog_title)
                .setView(dialogView)
                .setNegativeButton(R.string.dialog_cancel, (dialog, which) -> QuitDialogStat.dialogBtnClick(mActivity, "1", mGameInfo.getAppId(), "exit", finalJumpSource1))
                .setPositiveButton(R.string.dialog_quit, (dialog, which) -> {
                    // The shortcut is requested before the quit call, while the game is still
                    // running.
                    if (checkBox.isChecked()) {
                        hostStrategy.createGameShortcut(mGameInfo);
                    }
                    InstantGameSDK.quitAfterHallGuide(mGameInfo, activity, false, true);
                    // Read again after the quit call, so the stat reports the checkbox state at
                    // click time.
                    String type = checkBox.isChecked() ? "adddesk_and_exit" : "more_game";
                    QuitDialogStat.dialogBtnClick(mActivity, "1", mGameInfo.getAppId(), type, finalJumpSource1);
                })
                .setOnDismissListener(dialog -> NotifyDeveloperUtils.onDialogDismiss(activity, 2))
                .setOnShowListener(d -> {
                    NotifyDeveloperUtils.onDialogShow(activity, 2);
                    QuitDialogStat.dialogShow(mActivity, "1", mGameInfo.getAppId());
                });
        builder.show();
    }

    /**
     * Returns true when a dialog or the battle quit flow took over. The gates run in order, and
     * the first match decides. Restricted or fold screens and remap displays return false without
     * quitting. The config gate also returns false, but it has already quit the game through
     * quitDirectly.
     */
    public boolean showQuitDialog(Activity activity, IGameEngineHelper hostStrategy) {
        if (mGameInfo == null) {
            return false;
        }
        if (ScreenModeChecker.getInstance().isScreenRestricted() || ScreenModeChecker.getInstance().isFoldScreen()) {
            return false;
        }
        // Battle games go to BattleManager before the remap and config checks are considered.
        if (mGameInfo.isBattlePlayType()) {
            BattleManager.getInstance().quit(activity, null);
            QGLog.d(TAG, "battle type game show confirm dialog");
            return true;
        }
        //远程重映射第二屏，不需要退出弹窗
        if (RemapCardHelper.getInstance().isOnRemapSecondDisplay()) {
            QGLog.d(TAG, "quit dialog start from remap device");
            return false;
        }

        // Either a config switch or the one-task manager's check of the top origin can close the
        // guide.
        if (mConfigNotShowQuit || XGameOneTaskManager.getInstance().isCloseQuitGuide(hostStrategy.getTopOrigin())) {
            QGLog.d(TAG, "quit dialog config set this not show dialog");
            quitDirectly(activity, hostStrategy);
            return false;
        }

        // Force promote needs a loaded resource, a promoted game and no existing shortcut;
        // otherwise the recommend path is used.
        if (mForceRecommendResource != null && mForceRecommendResource.isPromote(mGameInfo) && !hostStrategy.gameShortcutExist(mGameInfo)) {
            QGLog.d(TAG, "强推游戏且没创建图标");
            showForcePromoteDialog(activity, hostStrategy);
            return true;
        }
        // True for a hall launch; otherwise the result of the RPK hall V2 check. For example, a
        // non-hall launch that passes the V2 check still counts as inner.
        boolean isInnerQuit = true;
        boolean statInnerQuit = LaunchUtil.isLaunchFromHall(hostStrategy);
        if (!statInnerQuit) {
            isInnerQuit = LaunchUtil.isLaunchFromRpkHallV2(hostStrategy);
        }
        boolean hasApkHall = PackageUtil.isApKHallExist(activity);
        boolean hasRpkHall = PackageUtil.isRpKHallExist(activity);
        boolean isOneTask = hostStrategy.isLaunchInOneTask();
        QGLog.d(TAG, (isInnerQuit ? "inner" : "outer") + "start , " + (hasApkHall ? "has" : "no") + " apk hall , " + (hasRpkHall ? "has" : "no") + " rpk hall , " + (isOneTask ? "is" : "is not") + " one task");
        return showRecommendDialog(activity, hostStrategy, isInnerQuit, hasApkHall, hasRpkHall, isOneTask);
    }

    /**
     * Priority order: assistant-screen revisit, then global-search revisit, then retention dialog,
     * then the recommend games list. A revisit branch returns the revisit dialog's own show
     * result.
     */
    public boolean showRecommendDialog(final Activity activity, final IGameEngineHelper hostStrategy, final boolean statInnerQuit, final boolean hasApkHall, final boolean hasRpkHall, final boolean isOneTask) {
        if (mGameInfo == null) {
            return false;
        }
        RevisitManager revisitManager = RevisitManager.getInstance();
        if (revisitManager.checkShowAssiScreenRevisitAbility()) {
            QGLog.d(TAG, "showRecommendDialog; assistant screen revisit is available, so show revisit page instead of recommend.");
            return revisitManager.showRevisitDialog();
        }

        if (revisitManager.checkShowGlobSearchRevisitAbility()) {
            QGLog.d(TAG, "showRecommendDialog; global search revisit is available, so show revisit page instead of recommend.");
            return revisitManager.showRevisitDialog();
        }
        if (RetentionDialogUtils.INSTANCE.canShowRetentionDialog(activity)) {
            QGLog.d(TAG, "show retention dialog");
            // A retention dialog already exists, so true is returned without building another.
            if (mRetentionDialog != null) {
                QGLog.d(TAG, "retention dialog is showing or creating");
                return true;
            }

            // Whatever the manager has cached is passed straight to the dialog, and both values
            // are logged.
            PictureDto retentionResource = XGameRecommendManager.getInstance(activity).getRetentionData();
            String btnText = XGameRecommendManager.getInstance(activity).getRetentionBtnText();
            QGLog.d(TAG, "retention data:" + retentionResource);
            QGLog.d(TAG, "retention btnText:" + btnText);

            mRetentionDialog = new RetentionDialog(activity, retentionResource, btnText);
            // Clearing the field on dismiss lets the next quit create a new retention dialog.
            mRetentionDialog.setOnDismissListener(dialog -> mRetentionDialog = null);
            mRetentionDialog.show();
            return true;
        }

        //show quit-recommend page
        QGLog.d(TAG, "showRecommendDialog; revisit is not  available, so show recommend page.");
        return showRecommendGamesDialog(activity, hostStrategy, statInnerQuit, hasApkHall);
    }

    /**
     * Builds the recommend dialog on first use and reuses it afterwards. It returns false when
     * there are no games or the list is empty, and otherwise true, even if the owner activity is
     * finishing and nothing is shown.
     */
    public boolean showRecommendGamesDialog(final Activity activity, final IGameEngineHelper hostStrategy, final boolean statInnerQuit, final boolean hasApkHall) {
        String jumpSource = "";
        if (mLaunchFromAd) {
            jumpSource = LaunchUtil.getFinishToHall();
        }
        // statInnerQuit is a non-null primitive here, so the engine-helper fallback in
        // getDialogShowType is not used.
        final String type = getDialogShowType(statInnerQuit);
        // 可能弹窗的时候，还没有下载好，这里可能会出现更新服务端返回数据的情况
        final XGameRecommendManager xGameRecommendManager = XGameRecommendManager.getInstance(mActivity);
        boolean hasGame = xGameRecommendManager.hasGames();
        boolean needUpdate = xGameRecommendManager.hasUpdate();
        // Computed before the games check, so the download state is refreshed even when this call
        // returns false.
        if (mHasClickApkDownload) {
            mWillShowApkDownload = false;
        } else {
            mWillShowApkDownload = willShowApkHallConfig(hasApkHall, xGameRecommendManager.getServerSubTitle());
        }
        // With no recommended games no dialog is built or shown.
        if (!hasGame) {
            return false;
        }
        boolean inNightMode = COUIDarkModeUtil.isNightMode(activity);
        // A theme change discards the view so it is inflated again with the current night-mode
        // resources.
        if (mInNightMode != inNightMode) {
            mInNightMode = inNightMode;
            mHasGameView = null;
        }
        // A dialog owned by another activity cannot be reused, so the view is dropped to force a
        // rebuild.
        if (mQuitDialog != null && mQuitDialog.getOwnerActivity() != activity) {
            mHasGameView = null;
        }
        // The view, dialog and listeners are built once per owner activity and reused on later
        // quits. Only the game list is refreshed when the manager reports an update.
        if (mHasGameView == null) {
            mHasGameView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.xgame_dialog_quit_recommend, null);
            mQuitDialog = new QuitDialog(activity, mHasGameView);
            // The download subtitle replaces the server title while the download is offered. A
            // revisit-by-type setting overrides both with the default title.
            String title = mWillShowApkDownload ? xGameRecommendManager.getServerSubTitle() : xGameRecommendManager.getServerTitle();
            if (XGameRecommendManager.getInstance(mActivity).shouldShowRevisitByType()) {
                title = xGameRecommendManager.getDefaultTitle();
            }
            mQuitDialog.setTitle(title);
            mQuitDialog.setOwnerActivity(activity);
            final List<CardDto> list = xGameRecommendManager.getRecommendResourceCacheV3();
            // The new QuitDialog is already stored, but with the view cleared the next call
            // rebuilds both and tries the cache again.
            if (list == null || list.size() <= 0) {
                mHasGameView = null;
                return false;
            }
            // Tapping a game dismisses the dialog, but only while its owner activity is alive.
            mRecommendDialogHelper = RecommendDialogHelper.handle(activity, mHasGameView, list, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (mQuitDialog != null) {
                        Activity dialogActivity = mQuitDialog.getOwnerActivity();
                        if (dialogActivity != null && !dialogActivity.isFinishing()) {
                            mQuitDialog.dismiss();
                        }
                    }
                }
            });
            // Passes the launch scene (inner quit, ad launch) to the helper before the dialog is
            // shown.
            mRecommendDialogHelper.performScene(statInnerQuit, mLaunchFromAd);
            //对话框按钮
            int qgNegativeButtonText = R.string.dialog_quit;
            // The positive button is either download-APK-hall or switch, chosen by the same flag
            // as the title.
            int qgPositiveButtonText = mWillShowApkDownload ? R.string.dialog_quit_download_apk_hal : R.string.dialog_quit_switch;
            final String finalJumpSource1 = jumpSource;
            // Dismisses only when the owner is alive, records the "exit" stat, then quits; the
            // stat is sent before the quit call.
            mQuitDialog.setNegativeButton(qgNegativeButtonText, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Activity dialogActivity = mQuitDialog.getOwnerActivity();
                    if (dialogActivity != null && !dialogActivity.isFinishing()) {
                        mQuitDialog.dismiss();
                    }
                    QuitDialogStat.dialogBtnClick(mActivity, type, mGameInfo.getAppId(), "exit", finalJumpSource1);
                    // 直接退出
                    InstantGameSDK.quitAfterHallGuide(mGameInfo, activity, false, true);
                }
            });
            // In download mode a successful direct download flips both flags and turns the button
            // and title back to switch mode while the dialog stays open. A failed start leaves the
            // dialog unchanged. Otherwise the click switches the game list and records "change".
            mQuitDialog.setPositiveButton(qgPositiveButtonText, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mWillShowApkDownload) {
                        // The guard checks the activity from init, not the dialog's owner.
                        if (mActivity == null || mActivity.isFinishing()) {
                            return;
                        }
                        QuitDialogStat.dialogBtnClick(mActivity, type, mGameInfo.getAppId(), "download_apk_hall", finalJumpSource1);
                        if (HallGuideInstallManager.getInstance().startDownLoadDirect(mActivity.getApplicationContext())) {
                            mHasClickApkDownload = true;
                            mWillShowApkDownload = false;
                            mQuitDialog.setPositiveButtonText(R.string.dialog_quit_switch);
                            mQuitDialog.setTitle(xGameRecommendManager.getServerTitle());
                        }
                    } else {
                        // 无视apk大厅
                        mQuitDialog.setPositiveButtonText(R.string.dialog_quit_switch);
                        mQuitDialog.setTitle(xGameRecommendManager.getServerTitle());
                        QuitDialogStat.dialogBtnClick(mActivity, type, mGameInfo.getAppId(), "change", finalJumpSource1);
                        if (mRecommendDialogHelper != null) {
                            mRecommendDialogHelper.performSwitch();
                        }
                    }
                }
            });
            mQuitDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    // The show stat, the helper's show handling and the developer notification all
                    // run on every display of the reused dialog.
                    QuitDialogStat.dialogShow(activity, type, mGameInfo.getAppId());
                    if (mRecommendDialogHelper != null) {
                        mRecommendDialogHelper.performShow();
                    }
                    NotifyDeveloperUtils.onDialogShow(activity, 1);
                }
            });
            mQuitDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Stops ticket updates once the dialog is closed; the next show registers
                    // again if a countdown applies.
                    FloatingManager.getInstance().removeOnPlatformTicketChangedListener(mOnPlatformTicketChangedListener);
                    mOnPlatformTicketChangedListener = null;
                    NotifyDeveloperUtils.onDialogDismiss(activity, 1);
                }
            });
        } else if (mQuitDialog != null) {
            // Reuse path: the button label and title are reset because mWillShowApkDownload may
            // have changed since the last show.
            mQuitDialog.setPositiveButtonText(mWillShowApkDownload ? R.string.dialog_quit_download_apk_hal : R.string.dialog_quit_switch);
            String title = mWillShowApkDownload ? xGameRecommendManager.getServerSubTitle() : xGameRecommendManager.getServerTitle();
            if (xGameRecommendManager.shouldShowRevisitByType()) {
                title = xGameRecommendManager.getDefaultTitle();
            }
            mQuitDialog.setTitle(title);
            // The game list is reloaded only when the manager reports an update. An empty list
            // returns false but keeps the existing dialog for later.
            if (needUpdate) {
                final List<CardDto> list = xGameRecommendManager.getRecommendResourceCacheV3();
                if (list == null || list.size() <= 0) {
                    return false;
                }
                if (mRecommendDialogHelper != null) {
                    QGLog.d(TAG, "showRecommendDialog; need update");
                    mRecommendDialogHelper.updateResource(list);
                }
            }
        } else {
            // The view exists without a dialog, so the view is dropped to rebuild both next time.
            mHasGameView = null;
            QGLog.e(TAG, "showRecommendDialog; dialog status not illegal");
            return false;
        }
        // The ticket row is refreshed just before show, and nothing is shown if the owner activity
        // is gone or finishing.
        Activity dialogActivity = mQuitDialog.getOwnerActivity();
        if (dialogActivity != null && !dialogActivity.isFinishing()) {
            shouldShowPlatformInfo(dialogActivity, hostStrategy);
            mQuitDialog.show();
        }
        return true;
    }
}
