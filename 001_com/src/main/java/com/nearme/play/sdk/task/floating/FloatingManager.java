package com.nearme.play.sdk.task.floating;
import app.core.ScreenModeChecker;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import com.heytap.game.instant.platform.proto.response.BuoyVoucherDisplayRsp;
import com.heytap.game.instant.platform.proto.response.KebiVoucherInfo;
import com.heytap.game.instant.platform.proto.response.QueryAdvertisingVoucherPageRsp;
import com.heytap.game.instant.platform.proto.response.QueryUserVoucherPageRsp;
import com.heytap.game.instant.platform.proto.response.UserVoucherRsp;
import com.heytap.game.instant.platform.proto.response.VoucherInfoPbRsp;
import com.heytap.instant.game.web.proto.card.BaseBuoyTabDto;
import com.heytap.instant.game.web.proto.card.BuoyAdvertisingVoucherTabDto;
import com.heytap.instant.game.web.proto.card.BuoyGameInformationTabDto;
import com.heytap.instant.game.web.proto.card.BuoyGiftTabDto;
import com.heytap.instant.game.web.proto.card.BuoyInfoRsp;
import com.heytap.instant.game.web.proto.card.BuoyTabCardDto;
import com.heytap.instant.game.web.proto.card.BuoyVoucherTabDto;
import com.heytap.instant.game.web.proto.card.PictureCardDto;
import com.heytap.instant.game.web.proto.card.PictureDto;
import com.heytap.instant.game.web.proto.gamegift.GameGiftInfo;
import com.heytap.instant.game.web.proto.info.GameInformationDto;
import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.GameLifecyclePoster;
import com.nearme.play.sdk.account.QuickLoginManager;
import com.nearme.play.sdk.model.CouponTicketId;
import com.nearme.play.sdk.model.CouponTicketStore;
import com.nearme.play.sdk.quitguide.IGameEngineHelper;
import com.nearme.play.sdk.task.floating.bean.DateAndCountRecord;
import com.nearme.play.sdk.task.floating.bean.FloatingFrameBanner;
import com.nearme.play.sdk.task.floating.bean.FloatingFrameTab;
import com.nearme.play.sdk.task.floating.bean.FloatingFrameTabActivity;
import com.nearme.play.sdk.task.floating.bean.FloatingFrameTabAdFree;
import com.nearme.play.sdk.task.floating.bean.FloatingFrameTabCoupon;
import com.nearme.play.sdk.task.floating.bean.FloatingFrameTabGift;
import com.nearme.play.sdk.task.floating.bean.FloatingFrameTabNews;
import com.nearme.play.sdk.task.floating.bean.FloatingFrameTaskItem;
import com.nearme.play.sdk.task.floating.util.FloatingFrameGameNewsStore;
import com.nearme.play.sdk.utils.RemapCardHelper;
import com.nearme.play.sdk.utils.SPUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FloatingManager {

    public interface onPlatformTicketChangedListener {
        void onLeftTimeChanged(long leftTime);
    }

    public interface FloatingAssistantCallback {
        void onAssistantEvent(Context context, String eventKey, String eventData, String extra);
    }

    /**
     * Positive values allow hiding and negative values deny it; each value names its reason.
     */
    public static final int ALLOW_HIDE_GAME_PAUSED = 2;
    public static final int ALLOW_HIDE_NO_GAME_INFO = 1;
    public static final int ALLOW_HIDE_SPLIT_SCREEN = 4;
    public static final int ALLOW_HIDE_ZOOM_MODE = 3;
    public static final int DENY_HIDE_GAME_IN_FOREGROUND = -2;
    public static final int DENY_HIDE_PKG_MISMATCH = -1;
    private static final long INIT_FALLBACK_DELAY = 5000L;
    public static final int LOCAL_INT_NO = 0;
    public static final int LOCAL_INT_YES = 1;
    public static FloatingManager mManager;
    private Activity mActivity;
    private FloatingAssistantCallback mAssistantCallback;
    private BuoyInfoRsp mCachedBuoyInfoRsp;
    private BuoyVoucherDisplayRsp mCachedDisplayRsp;
    private String mCachedUid;
    private GameLifecyclePoster.LifecycleListener.Adapter mFloatingListener;
    private RemapCardHelper.FoldingStatusListener mFoldListener;
    private IGameEngineHelper.GameInfo mGameInfo;
    private long mGamePauseTime;
    private long mGameResumeTime;
    private boolean mIsAssistantMode;
    private Message mMiniToUseMessage;
    private boolean mNeedRetryInit;
    private List<onPlatformTicketChangedListener> mOnPlatformTicketChangedListeners;
    private long mPlatformTicketUsingLeft;
    private List<FloatingFrameTaskItem> mTaskItemList;
    private Message mTaskToUseMessage;
    private Message mTicketToUseMessage;
    private final String TAG = "FloatingManager";
    private final String SLIDE_BAR_PACKAGE = "com.coloros.smartsidebar";
    /**
     * 2592000000 ms is 30 days and 600000 ms is 10 minutes.
     */
    private final long LOCAL_HOPE_FALSE_LIMIT_TIME = 2592000000L;
    private final long LOCAL_WHITE_LIST_LIMIT_TIME = 600000L;
    /**
     * These are 5 minutes and 30 minutes in milliseconds.
     */
    private final int FRAME_PT_EFFECT_5M = 300000;
    private final int FRAME_PT_EFFECT_30M = 1800000;
    private final String LOCAL_STRING_NO = "";
    private final String LOCAL_STRING_YES = "1";
    private final long LOCAL_LONG_NO = 0L;
    private final long LOCAL_LONG_YES = 1L;
    private boolean mHasInit = false;
    private boolean mHasGetFrameData = false;
    private boolean mIsGetFrameData = false;
    private boolean mCurrentHasCompleteGuide = false;
    private boolean mCurrentHasCompleteUpdate = false;
    private boolean mForceUpdateFrameData = false;
    private boolean mReRequestShouldShow = false;
    private boolean mPlatformEffectOnce = false;
    private boolean mPlatformEffectLeft5Min = false;
    private boolean mPlatformEffectLeft30Min = false;
    private List<FloatingFrameTab> mBarRemindDataRecord = null;
    private String mPlatformTicketDeadLineText = null;
    private String mPlatformTicketRemindText = null;
    private FloatingBroadcastReceiver mBroadcastReceiver = null;
    /**
     * Message codes are kept distinct so each pending message can be told apart in one handler.
     */
    private final int MESSAGE_PLAT = 1100;
    private final int MESSAGE_MINI = 1200;
    private final int MESSAGE_TASK = 1300;
    private boolean mIsGettingReword = false;
    private boolean mIsUpdatingTask = false;
    private boolean mShouldHideGuide = false;
    private List<Integer> mSelectedTypes = null;
    private boolean mIsGetSelectedIndex = true;
    private boolean mIsGamePaused = false;
    private boolean mInitAwaitingCallback = false;

    public FloatingManager() {
    }

    /**
     * This static entry point forwards to the private handleHasTaskItem, so code outside the
     * instance can reach it.
     */
    public static void callHandleHasTaskItem(FloatingManager manager, Activity activity, IGameEngineHelper.GameInfo info,
            int i, FloatingFrameTaskItem item) {
        manager.handleHasTaskItem(activity, info, i, item);
    }

    private void deInitFloatingView(Activity activity, IGameEngineHelper.GameInfo gameInfo) {
        // Teardown happens only when the screen is in neither fold nor pan mode; in those modes
        // the floating view and all init flags are left as they are.
        if (!ScreenModeChecker.getInstance().isFoldMode() && !ScreenModeChecker.getInstance().isPanMode()) {
            if (activity == null) {
                return;
            }
            FloatingViewManger viewManager = FloatingViewManger.getInstance();
            viewManager.sleepFloatingBar();
            FrameLayout layout = (FrameLayout) activity.findViewById(android.R.id.content);
            if (layout == null) {
                return;
            }
            if (viewManager.hasAdded()) {
                viewManager.removeFloatingView(layout, null);
            }
            // These flags are reset only after the content layout was found, so a missing activity
            // or layout leaves the manager still marked as initialised with frame data.
            mHasGetFrameData = false;
            mIsGetFrameData = false;
            mHasInit = false;
            return;
        }
        QGLog.d(TAG, "in fold or pan display mode, do not need deinit floating");
    }

    private boolean getFloatingFrameRemindHasActivity(Activity activity, IGameEngineHelper.GameInfo gameInfo,
            List<FloatingFrameTab> tabs, boolean needRemind) {
        QGLog.d(TAG,
                "getFloatingFrameRemindHasActivity; get remindHasActivity info, needRemind is " + needRemind);
        // When no remind is needed, the method returns before reading the tabs or preferences.
        if (!needRemind) {
            QGLog.d(TAG, "getFloatingFrameRemindHasActivity; not need remind");
            return false;
        }
        if (tabs != null && !tabs.isEmpty()) {
            FloatingFrameTabActivity activityTab = null;
            for (FloatingFrameTab tab : tabs) {
                // Type 5 marks the activity tab. If several tabs have that type, the last one in
                // the list wins.
                if (5 == tab.getType()) {
                    activityTab = (FloatingFrameTabActivity) tab;
                }
            }
            if (activityTab == null) {
                QGLog.d(TAG, "getFloatingFrameRemindHasActivity; has no activity tab");
                return false;
            }
            // The record key is per game package, so each game triggers the activity remind once;
            // gameInfo must be non-null here.
            String key = "fv_k_activity_rem_first_" + gameInfo.getPkgName();
            DateAndCountRecord record = new DateAndCountRecord();
            // An empty stored value means this game has never reminded. Only then is
            // shouldShowActivity called and true returned; every later call returns false.
            if (TextUtils.isEmpty(SPUtil.getString(activity, "gsp_fv_cg", key, ""))) {
                QGLog.d(TAG, "getFloatingFrameRemindHasActivity; no record");
                shouldShowActivity(activity, gameInfo, key, record);
                return true;
            }
            QGLog.d(TAG,
                    "getFloatingFrameRemindHasActivity; has record, which means has triggered already");
            return false;
        }
        QGLog.d(TAG, "getFloatingFrameRemindHasActivity; no tabs");
        return false;
    }

    private List<FloatingFrameBanner> getFrameBannersData(Activity activity, @NonNull PictureCardDto data,
            int cardPosition) {
        List<PictureDto> pictureDtos = data.getPictureDtos();
        List<FloatingFrameBanner> list = null;
        // A null picture list returns null, while an empty one returns an empty list.
        if (pictureDtos != null) {
            int size = pictureDtos.size();
            list = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                PictureDto dto = pictureDtos.get(i);
                FloatingFrameBanner banner = new FloatingFrameBanner();
                dto.getActionType();
                String actionParam = dto.getActionParam();
                // A banner whose action parameter is non-empty gets action 2 and carries the
                // parameter; otherwise it gets action 0 and null data.
                if (!TextUtils.isEmpty(actionParam)) {
                    banner.setBannerAction(2);
                    banner.setBannerActionData(actionParam);
                } else {
                    banner.setBannerAction(0);
                    banner.setBannerActionData(null);
                }
                banner.setBannerUrl(dto.getPicUrl());
                Long pageId = data.getPageId();
                String srcKey = "";
                // Every id is stored as a string, with "" standing in for a null. For example, a
                // card at position 2 whose third picture has no srcKey gets cardPosition "2",
                // resourcePosition "2" and srcKey "".
                banner.setPageId(pageId == null ? "" : "" + data.getPageId());
                banner.setCardId(data.getCardId() == null ? "" : "" + data.getCardId());
                banner.setCardPosition("" + cardPosition);
                banner.setCardCode(data.getCode() == null ? "" : "" + data.getCode());
                banner.setResourceId(dto.getOdsId() == null ? "" : dto.getOdsId());
                banner.setResourcePosition("" + i);
                if (dto.getSrcKey() != null) {
                    srcKey = dto.getSrcKey();
                }
                banner.setSrcKey(srcKey);
                list.add(banner);
            }
        }
        return list;
    }

    // Builds the tabs that should show a red point: tabs whose tickets, news or gifts have not been seen yet.
    private List<FloatingFrameTab> getFrameTabRedPoint(Activity activity, @NonNull BuoyTabCardDto data, String appId) {
        List buoyTabDtos = data.getBuoyTabDtos();
        List<FloatingFrameTab> list;
        // A null or empty tab list yields null rather than an empty list, so callers must handle
        // null.
        if (buoyTabDtos != null && buoyTabDtos.size() > 0) {
            list = new ArrayList<>();
            // The ticket store is picked per user id, so exposure records of one account never
            // affect another.
            CouponTicketStore ticketStore = CouponTicketStore.getInstance(QuickLoginManager.getInstance().getUid());
            for (BaseBuoyTabDto dto : (List<BaseBuoyTabDto>) buoyTabDtos) {
                // Each branch checks both the tab type and the concrete class; a tab whose type
                // and class disagree falls through every branch and is skipped.
                if (dto.getTabType() == 1 && dto instanceof BuoyVoucherTabDto) {
                    BuoyVoucherTabDto voucherTab = (BuoyVoucherTabDto) dto;
                    QueryUserVoucherPageRsp userVoucherPageRsp = voucherTab.getUserVoucherPageRsp();
                    if (userVoucherPageRsp != null) {
                        List<KebiVoucherInfo> vouchers = userVoucherPageRsp.getVouchers();
                        if (vouchers != null && vouchers.size() > 0) {
                            // The formatter is built per call because SimpleDateFormat holds
                            // mutable state. It parses "2024-01-31 23:59:59"-style text in the
                            // device's default time zone.
                            DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            List<CouponTicketId> idsType6 = new ArrayList<>();
                            List<CouponTicketId> idsType7 = new ArrayList<>();
                            for (KebiVoucherInfo info : vouchers) {
                                int id = info.getId();
                                CouponTicketId ticket = new CouponTicketId();
                                // Widening the int id to long lets it match the long ids that the
                                // store and the advertising vouchers use.
                                long ticketId = id;
                                ticket.setId(ticketId);
                                String expireTime = info.getExpireTime();
                                try {
                                    ticket.setDeadTime(format.parse(expireTime).getTime());
                                } catch (Exception e) {}
                                // If parsing fails, the exception is swallowed and the dead time
                                // is not set; a ticket whose dead time is 0 is skipped, so it
                                // never counts toward the remind.
                                if (ticket.getDeadTime() == 0L) {
                                    continue;
                                }
                                // A ticket goes into at most one group: if it is found under type
                                // 6, the type 7 lookup is skipped. Tickets found under neither
                                // type are dropped.
                                if (ticketStore.searchTicketId(ticketId, 6)) {
                                    ticket.setExposureType(6);
                                    idsType6.add(ticket);
                                    continue;
                                }
                                if (ticketStore.searchTicketId(ticketId, 7)) {
                                    ticket.setExposureType(7);
                                    idsType7.add(ticket);
                                }
                            }
                            boolean shouldRemind = !ticketStore.hasExposed(idsType7, 7);
                            // This reduces to "remind if no type-7 ticket has been exposed, or
                            // else if no type-6 ticket has been exposed", so type 7 is checked
                            // first and type 6 only decides when type 7 already has.
                            if (!shouldRemind && !ticketStore.hasExposed(idsType6, 6) || shouldRemind) {
                                FloatingFrameTab tab = new FloatingFrameTabCoupon<>();
                                tab.setType(1);
                                tab.setTypeName(voucherTab.getTabName());
                                list.add(tab);
                            }
                            // Dead times are refreshed and exposure flags cleared only after the
                            // remind decision, so the decision always reads the exposure state
                            // left by earlier calls, and the next call starts with cleared flags.
                            ticketStore.updateTicketDeadTime(idsType7, 7);
                            ticketStore.updateTicketDeadTime(idsType6, 6);
                            ticketStore.clearHasExposed(7);
                            ticketStore.clearHasExposed(6);
                        }
                    }
                    continue;
                }
                if (dto.getTabType() == 2 && dto instanceof BuoyGameInformationTabDto) {
                    BuoyGameInformationTabDto newsTab = (BuoyGameInformationTabDto) dto;
                    List<GameInformationDto> gameInformationDtos = newsTab.getGameInformationDtos();
                    if (gameInformationDtos != null && gameInformationDtos.size() > 0) {
                        List<String> infoIds = new ArrayList<>();
                        for (GameInformationDto informationDto : gameInformationDtos) {
                            Long infoId = informationDto.getInfoId();
                            if (infoId != null) {
                                infoIds.add(String.valueOf(infoId));
                            }
                        }
                        // When no entry has an info id, the news store is not touched at all and
                        // no tab is added.
                        if (infoIds.size() > 0) {
                            FloatingFrameGameNewsStore newsStore = FloatingFrameGameNewsStore.getInstance(appId);
                            // News shows a red point when the current set of info ids has not been
                            // exposed; the exposure record for these ids is then reset for the
                            // next check.
                            if (!newsStore.hasNewsExposure(infoIds)) {
                                FloatingFrameTab tab = new FloatingFrameTabNews<>();
                                tab.setType(2);
                                tab.setTypeName(newsTab.getTabName());
                                list.add(tab);
                            }
                            newsStore.resetHasExposure(infoIds);
                        }
                    }
                    continue;
                }
                if (dto.getTabType() == 3 && dto instanceof BuoyAdvertisingVoucherTabDto) {
                    BuoyAdvertisingVoucherTabDto adVoucherTab = (BuoyAdvertisingVoucherTabDto) dto;
                    QueryAdvertisingVoucherPageRsp advertisingVoucherPageRsp = adVoucherTab.getAdvertisingVoucherPageRsp();
                    if (advertisingVoucherPageRsp == null) {
                        continue;
                    }
                    UserVoucherRsp userVoucherRsp = advertisingVoucherPageRsp.getUserVoucherRsp();
                    if (userVoucherRsp == null) {
                        continue;
                    }
                    List<VoucherInfoPbRsp> voucherInfos = userVoucherRsp.getVoucherInfos();
                    if (voucherInfos != null && voucherInfos.size() >= 1) {
                        List<CouponTicketId> idsType5 = new ArrayList<>();
                        List<CouponTicketId> idsType4 = new ArrayList<>();
                        List<CouponTicketId> idsType3 = new ArrayList<>();
                        for (VoucherInfoPbRsp rsp : voucherInfos) {
                            Long voucherId = rsp.getVoucherId();
                            // Vouchers lacking an id, an end time or a status are ignored
                            // entirely, so they neither trigger nor suppress the red point.
                            if (voucherId == null) {
                                continue;
                            }
                            Date validEndTime = rsp.getValidEndTime();
                            if (validEndTime == null) {
                                continue;
                            }
                            Integer voucherStatus = rsp.getVoucherStatus();
                            if (voucherStatus == null) {
                                continue;
                            }
                            CouponTicketId ticket = new CouponTicketId();
                            ticket.setId(voucherId);
                            ticket.setDeadTime(validEndTime.getTime());
                            // Status 4 puts a voucher into group 5 without asking the store, so it
                            // takes precedence over any type 4 or type 3 entry for the same id.
                            if (voucherStatus.intValue() == 4) {
                                ticket.setExposureType(5);
                                idsType5.add(ticket);
                                continue;
                            }
                            if (ticketStore.searchTicketId(voucherId, 4)) {
                                ticket.setExposureType(4);
                                idsType4.add(ticket);
                                continue;
                            }
                            if (ticketStore.searchTicketId(voucherId, 3)) {
                                ticket.setExposureType(3);
                                idsType3.add(ticket);
                            }
                        }
                        boolean shouldRemind = !ticketStore.hasExposed(idsType5, 5);
                        if (!shouldRemind && !ticketStore.hasExposed(idsType4, 4)) {
                            shouldRemind = true;
                        }
                        // Same scheme with three levels, checked in the order 5, 4, 3: the tab is
                        // added as soon as one group has no exposure, and only if all three groups
                        // have been exposed is it left out.
                        if (!shouldRemind && !ticketStore.hasExposed(idsType3, 3) || shouldRemind) {
                            FloatingFrameTab tab = new FloatingFrameTabAdFree<>();
                            tab.setType(3);
                            tab.setTypeName(adVoucherTab.getTabName());
                            list.add(tab);
                        }
                        ticketStore.updateTicketDeadTime(idsType4, 4);
                        ticketStore.updateTicketDeadTime(idsType3, 3);
                        ticketStore.clearHasExposed(4);
                        ticketStore.clearHasExposed(3);
                        // Type 5 only has its exposure flag cleared, with no dead-time update,
                        // because its tickets come from the voucher status rather than from a
                        // store lookup.
                        ticketStore.clearHasExposed(5);
                    }
                    continue;
                }
                // A gift tab arriving with tab type 6 is reported as frame tab type 7, and only
                // when the unclaimed count is positive; it touches no exposure store.
                if (dto.getTabType() == 6 && dto instanceof BuoyGiftTabDto) {
                    BuoyGiftTabDto giftTab = (BuoyGiftTabDto) dto;
                    if (giftTab.getUnclaimedNum() > 0) {
                        FloatingFrameTab<BuoyGiftTabDto, GameGiftInfo> tab = new FloatingFrameTabGift();
                        tab.setType(7);
                        tab.setTypeName(giftTab.getTabName());
                        list.add(tab);
                    }
                }
            }
        } else {
            list = null;
        }
        return list;
    }
}
