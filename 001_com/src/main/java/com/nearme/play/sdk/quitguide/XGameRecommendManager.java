/*
 * Fetches a page of recommended game cards from the server and optionally native ads, merges them,
 * and hands a display-ready card list to the quit guide. requestRecommendResourceFromSvr waits for
 * the device id, sends the request, and the listener built in the constructor stores the converted
 * cards in mCardListCache and may call requestRecommendResourceFromAd. The ad listener fills
 * mAdResourceCache, drops duplicate game names through filterRepeat and notifies registered
 * callbacks. getRecommendResourceCacheV3 then reads both caches to build up to two banners plus
 * one grid. The flags mNeedRequestAd, mRequestAdCompleted and mNeedUpdateCache are shared by these
 * paths, so setAdPositionId must run before the server reply for the ad step to proceed.
 */
package com.nearme.play.sdk.quitguide;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import com.garberex.appcompat.orientationutil.COUIOrientationUtil;
import com.heytap.instant.game.web.proto.card.BaseCardDto;
import com.heytap.instant.game.web.proto.card.GameCardDto;
import com.heytap.instant.game.web.proto.card.PageDto;
import com.heytap.instant.game.web.proto.card.PictureCardDto;
import com.heytap.instant.game.web.proto.card.PictureDto;
import com.heytap.instant.game.web.proto.card.RevisitConfigDto;
import com.heytap.instant.game.web.proto.common.Response;
import com.heytap.instant.game.web.proto.common.ResponseCode;
import com.heytap.msp.mobad.api.ad.NativeAd;
import com.heytap.msp.mobad.api.listener.INativeAdListener;
import com.heytap.msp.mobad.api.params.INativeAdData;
import com.heytap.msp.mobad.api.params.INativeAdFile;
import com.ixtavio.mobad.ad.nativead.NativeAdError;
import com.nearme.common.util.AppUtil;
import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.InstantGameSDK;
import com.nearme.play.sdk.account.QuickLoginManager;
import com.nearme.play.sdk.account.XGameAccountManager;
import com.nearme.play.sdk.card.CardDto;
import com.nearme.play.sdk.card.GridGameCardDto;
import com.nearme.play.sdk.card.NativeAdGameDto;
import com.nearme.play.sdk.card.ResourceDto;
import com.nearme.play.sdk.card.SingleBannerCardDto;
import com.nearme.play.sdk.card.XGameDto;
import com.nearme.play.sdk.common.QgNetWorkManager;
import com.nearme.play.sdk.quitguide.network.QuitGuideConfigManager;
import com.nearme.play.sdk.quitguide.network.XGameRecommendRequest;
import com.nearme.play.sdk.utils.CardDataUtil;
import com.nearme.play.sdk.utils.PackageUtil;
import com.nearme.transaction.TransactionEndListener;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.List;

/**
 * Holds all recommendation state in one shared instance from getInstance; the network listener,
 * the ad listener and the UI-side getters all read and write the same fields, so changing one path
 * can change what the others see.
 */
public class XGameRecommendManager {
    /**
     * Compared with the card's support channel; on a match the server listener starts an
     * asynchronous subscription-status check through RevisitManager.
     */
    public static String ASSISTANT_SCREEN_TYPE = "4";
    /**
     * Landscape item count sent as the request size (8 * 3 = 24); the portrait counterpart below
     * gives 27.
     */
    public static int DATA_SIZE_LAND_MAX = 8 * 3;
    /**
     * Used both as the default show count when the server omits it and as the smallest landscape
     * grid getRecommendResourceCacheV3 accepts.
     */
    public static int DATA_SIZE_LAND_MIN = 8;
    /**
     * Portrait minimum grid size with banners: 3 when two banners are shown, doubled to 6 when one
     * is shown.
     */
    public static int DATA_SIZE_LAND_MIN_WITH_BANNER = 3;
    /**
     * Default row size written into a server grid card whose row size is null, 4 in landscape and
     * 3 in portrait.
     */
    public static int DATA_SIZE_LAND_ROW_COUNT = 4;
    public static int DATA_SIZE_PORT_MAX = 9 * 3;
    public static int DATA_SIZE_PORT_MIN = 9;
    public static int DATA_SIZE_PORT_ROW_COUNT = 3;
    /**
     * Package whose installed version name is sent with each recommendation request.
     */
    private static final String GLOBAL_SEARCH = "com.heytap.quicksearchbox";
    public static String GLOBAL_SEARCH_TYPE = "17";
    public static final String TAG = "XGame_Recommend_Resource_TAG";
    /**
     * Content type value on a server grid card that switches on the native ad request.
     */
    private static int TAG_REQUEST_AD = 30;
    /**
     * When test mode is on, mTestPositionId replaces mAdPositionId at the next ad request; both
     * are static, so they hold for every instance.
     */
    private static boolean mTestMode = false;
    private static String mTestPositionId = null;
    /**
     * Created lazily by getInstance and returned on every later call.
     */
    private static volatile XGameRecommendManager sInstance = null;
    /**
     * Set from the trace id built for each server request and also sent in the request header.
     */
    public static String sTraceId = null;
    /**
     * Ad entries built from native ad results; cleared and rebuilt on each non-empty ad success,
     * emptied by destroyAdResource, and possibly shrunk by filterRepeat.
     */
    private List<ResourceDto> mAdResourceCache;
    private String mAdPositionId;
    /**
     * Converted server cards; replaced wholesale on each valid server reply, read by filterRepeat
     * and getRecommendResourceCacheV3.
     */
    private List<CardDto> mCardListCache;
    /**
     * Created on the first registration; entries are unique because addOnServerCallback checks
     * contains before adding.
     */
    private List<XGameRecommendCallback> mCallbackList;
    /**
     * Set true after new server cards are stored, set by filterRepeat to whether it removed
     * anything, and reset to false on every getRecommendResourceCacheV3 call; exposed through
     * hasUpdate.
     */
    private boolean mNeedUpdateCache;
    /**
     * Server card subtype; shouldShowRevisitByType only returns true when this is 4.
     */
    private Integer mCardSubType;
    private String mServerTitle;
    private String mServerSubTitle;
    private String mDefaultTitle;
    private String mExpItemId;
    private String mEntranceId;
    private NativeAd mNativeAd;
    /**
     * Main-looper handler, so the delayed ad load and its retries always run on the main thread.
     */
    Handler mHandler;
    private TransactionEndListener<Response> mReqRecommendSvrUIListener;
    private final Context mContext;
    /**
     * Upper bound on items in the assembled grid, counting ads and server games together.
     */
    private int MAX_GRID_NUM = 54;
    /**
     * Set from the first server grid card's content type and never reset to false in this class,
     * so once true every later reply keeps requesting ads.
     */
    private boolean mNeedRequestAd = false;
    /**
     * Guards against overlapping ad requests: set true when an ad request starts and cleared only
     * on a non-empty success or when retries run out.
     */
    private boolean mRequestAdCompleted = false;
    /**
     * Banner state recorded by getRecommendResourceCacheV3 and used in the same call to shrink the
     * grid page and its minimum size.
     */
    private boolean mHasBanner = false;
    private int mBannerSize = 0;

    private String mSupportResourceChannel = null;
    private PictureCardDto mRetentionPictureCardDto = null;

    // 多次拉取数据
    int reqCount = 0;


    /**
     * The context passed here is kept only for the package version lookup; the ad and orientation
     * calls use the application context instead.
     */
    public XGameRecommendManager(Context context) {
        mHandler = new Handler(Looper.getMainLooper());
        mContext = context;
        mCardListCache = new ArrayList<>();
        mAdResourceCache = new ArrayList<>();
        mServerTitle = null;
        mServerSubTitle = null;
        mDefaultTitle = null;
        mExpItemId = null;
        mEntranceId = null;
        mSupportResourceChannel = null;

        // Server reply handler: validates the response, harvests card metadata into fields,
        // converts the cards into the cache and may start the ad request; failures are only
        // logged.
        mReqRecommendSvrUIListener = new TransactionEndListener<Response>() {
            @Override
            public void onTransactionSuccess(int ver, int serialId, int cost, Response resp) {
                QGLog.d("XGame_Recommend_Resource_TAG", "Resp onTransactionSuccess code = " + cost);
                // A null response is routed to the failure path, which only logs, so the cache
                // keeps its previous contents.
                if (resp == null) {
                    onTransactionFailed(ver, serialId, cost, new Throwable("success but result is null"));
                    return;
                }

                try {
                    // A non-success code returns early, leaving the earlier cache and metadata
                    // untouched.
                    if (!ResponseCode.SUCCESS.getCode().equals(resp.getCode())) {
                        QGLog.e("XGame_Recommend_Resource_TAG", "Resp req recommend resource from svr fail , code is " + resp.getCode() + " msg is " + resp.getMsg());
                        return;
                    }

                    Object result = resp.getData();
                    if (result == null || !(result instanceof PageDto)) {
                        QGLog.e("XGame_Recommend_Resource_TAG", "Resp req recommend resource from svr success but result data is null ");
                        return;
                    }

                    PageDto svrRecommendPageBase = (PageDto) result;
                    List<BaseCardDto> xgameCardList = svrRecommendPageBase.getCardDtos();
                    if (xgameCardList == null || xgameCardList.size() <= 0) {
                        QGLog.e("XGame_Recommend_Resource_TAG", "Resp req recommend resource from svr success but card list is null");
                        return;
                    }

                    QGLog.d("XGame_Recommend_Resource_TAG", "Resp card size is " + xgameCardList.size() + " , page id is " + svrRecommendPageBase.getPageId());

                    // Orientation is sampled once per reply to choose the client defaults below.
                    boolean isPort = COUIOrientationUtil.isPortrait(AppUtil.getAppContext());

                    // mExpItemId and mEntranceId are overwritten for every card visited, so they
                    // end up holding the values of the last card the loop reaches before it stops.
                    for (int i = 0; i < xgameCardList.size(); i++) {
                        BaseCardDto target = xgameCardList.get(i);
                        mExpItemId = target.getExpItemId();
                        mEntranceId = target.getEntranceId();
                        // Only GameCardDto entries supply titles, subtype, revisit config and
                        // support channel; other card types just update the two id fields above.
                        if (target instanceof GameCardDto) {
                            QGLog.d("XGame_Recommend_Resource_TAG", "cardid: " + target.getCardId() + "gameCardDto info : " + target);
                            GameCardDto targetGridCard = (GameCardDto) target;
                            mCardSubType = targetGridCard.getCardSubType();
                            mServerTitle = targetGridCard.getTitle();
                            mServerSubTitle = targetGridCard.getSubTitle();
                            mDefaultTitle = targetGridCard.getDefaultTitle();
                            RevisitConfigDto revisitConfig = targetGridCard.getRevisitConfigDto();
                            QuitGuideConfigManager.getInstance().setUpRevisitConfig(revisitConfig);
                            mSupportResourceChannel = targetGridCard.getSupportChannel();

                            QGLog.d(TAG, ", mExpItemId : " + mExpItemId + ", mEntranceId : " + mEntranceId + ", mCardSubType : " + mCardSubType + ", mServerTitle : " + mServerTitle + ", mServerSubTitle : " + mServerSubTitle + ", mDefaultTitle : " + mDefaultTitle + ", mSupportResourceChannel : " + mSupportResourceChannel + ", revisitConfig: " + revisitConfig);

                            if (ASSISTANT_SCREEN_TYPE.equals(mSupportResourceChannel)) {
                                QGLog.d(TAG, "quit type is negative screen! call async func to get subscription status.");
                                RevisitManager.getInstance().checkSubscriptionStatusAndRecord();
                            }

                            Integer showCount = targetGridCard.getShowCount();
                            Integer rowSize = targetGridCard.getRowSize();
                            // Missing layout values are written into the server DTO itself before
                            // conversion, so CardDataUtil sees them; for example a portrait reply
                            // with no show count gets 9 and no row size gets 3, while landscape
                            // gets 8 and 4.
                            if (showCount == null) {
                                QGLog.e(TAG, "show count is null , use client default");
                                targetGridCard.setShowCount(isPort ? DATA_SIZE_PORT_MIN : DATA_SIZE_LAND_MIN);
                            }
                            if (rowSize == null) {
                                QGLog.e(TAG, "rowSize is null , use client default");
                                targetGridCard.setRowSize(isPort ? DATA_SIZE_PORT_ROW_COUNT : DATA_SIZE_LAND_ROW_COUNT);
                            }
                            // While the ad flag is false, the loop reads the content type from the
                            // first GameCardDto and stops there; once the flag is true, the loop
                            // visits every card and later game cards overwrite the title fields.
                            if (!mNeedRequestAd) {
                                Integer type = targetGridCard.getContentType();
                                if (type != null) {
                                    // Only a content type of exactly 30 turns ads on; a null type
                                    // leaves the flag unchanged.
                                    mNeedRequestAd = type == TAG_REQUEST_AD;
                                }
                                break;
                            }
                        }
                    }

                    // The conversion returns the displayable cards and, separately, a picture card
                    // used for the retention dialog getters.
                    Pair<List<CardDto>, PictureCardDto> res = CardDataUtil.svrCardDto2XGameCardDto(xgameCardList);
                    List<CardDto> cardDtoList = res.first;
                    mRetentionPictureCardDto = res.second;
                    QGLog.d("RetentionDialog", "mRetentionData:" + mRetentionPictureCardDto);
                    // The cache is cleared and refilled in place rather than replaced, so any code
                    // holding the list reference sees the new cards; marking mNeedUpdateCache
                    // tells hasUpdate callers to rebuild.
                    if (mCardListCache != null) {
                        QGLog.d(TAG, "Resp onTransactionSuccess, current mCardListCache is not null, so clear it and store new ones, previous list size: " + mCardListCache.size() + ", current card list size from server: " + cardDtoList.size());

                        mCardListCache.clear();
                        mCardListCache.addAll(cardDtoList);
                        mNeedUpdateCache = true;
                    } else {
                        QGLog.d(TAG, "Resp onTransactionSuccess, current mCardListCache is NULL, but dont store new ones, why???, current card list size from server: " + cardDtoList.size());
                    }

                    // The ad request runs only after the cards are cached, so the later duplicate
                    // filter can compare ads against the newest grid.
                    if (mNeedRequestAd) {
                        QGLog.d("XGame_Recommend_Resource_TAG", "Resp req recommend resource from svr success , request ad");
                        requestRecommendResourceFromAd();
                    } else {
                        QGLog.d("XGame_Recommend_Resource_TAG", "Resp req recommend resource from svr success , no request ad");
                    }
                } catch (Exception e) {
                    QGLog.e("XGame_Recommend_Resource_TAG", "Resp req recommend resource from svr exception = " + e.toString());
                }
            }

            @Override
            public void onTransactionFailed(int ver, int serialId, int cost, Object failedReason) {
                QGLog.e("XGame_Recommend_Resource_TAG", "Resp req recommend resource from svr onTransactionFailedUI type=" + ver + ", id=" + serialId + ", code=" + cost + ", reason=" + failedReason);
            }
        };
    }

    /**
     * Returns false before any server reply because the subtype is still null.
     */
    public boolean shouldShowRevisitByType() {
        QGLog.d("XGame_Recommend_Resource_TAG", "shouldShowRevisitByType; mCardSubType from server is: " + mCardSubType);
        return mCardSubType != null && mCardSubType == 4;
    }

    public String getmSupportResourceChannel() {
        QGLog.d("XGame_Recommend_Resource_TAG", "getmSupportResourceChannel, channel: "
                + mSupportResourceChannel);
        return mSupportResourceChannel;
    }

    /**
     * The context from the first call is the one kept; contexts passed on later calls are ignored.
     */
    public static XGameRecommendManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new XGameRecommendManager(context);
        }
        return sInstance;
    }

    /**
     * Schedules another load 10 seconds later while fewer than three retries have run; reqCount
     * rises when the retry actually runs, so attempts with counts 0, 1 and 2 retry and the next
     * failure returns false.
     */
    private boolean retryLoadAd() {

        if (mNativeAd != null && reqCount < 3) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mNativeAd.loadAd();
                    reqCount++;
                }
            }, 10000);
            return true;
        }
        return false;
    }

    /**
     * Adds the callback at most once; when either cache already holds data it immediately notifies
     * every registered callback, not only the new one.
     */
    public void addOnServerCallback(XGameRecommendCallback callback) {
        if (callback == null) return;
        if (mCallbackList == null) {
            mCallbackList = new ArrayList<>();
        }
        if (!mCallbackList.contains(callback)) {
            mCallbackList.add(callback);
        }

        if (hasGames()) {
            noticeOnServerCallback("add call back because later server notice");
        }
    }

    /**
     * Releases the ad and resets the cache and retry count only when an ad object exists; with no
     * ad the call does nothing.
     */
    public void destroyAdResource() {
        if (mNativeAd != null) {
            mNativeAd.destroyAd();
            mAdResourceCache.clear();
            reqCount = 0;
        }
    }

    /**
     * Removes duplicate games between the ad cache and the first grid card of the card cache,
     * matching on game name; which side loses its entry depends on mNeedRequestAd.
     */
    private void filterRepeat() {
        QGLog.e("XGame_Recommend_Resource_TAG", "filterRepeat; start");
        if (mAdResourceCache == null || mCardListCache == null)
            return;
        int cardCount = mCardListCache.size();
        int adCount = mAdResourceCache.size();
        if (adCount == 0 || cardCount == 0)
            return;
        List<CardDto> listTemp = null;
        try {
            // A snapshot copy is iterated so the search below does not walk the live cache list.
            listTemp = new ArrayList<CardDto>(mCardListCache);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (listTemp == null)
            return;
        GridGameCardDto xGameBanner = null;
        // Only the first GridGameCardDto in the cache is checked; later grid cards keep any
        // duplicates.
        for (int c = 0; c < cardCount; c++) {
            CardDto temp = listTemp.get(c);
            if (temp instanceof GridGameCardDto) {
                xGameBanner = (GridGameCardDto) temp;
                break;
            }
        }
        if (xGameBanner == null) {
            listTemp.clear();
            return;
        }
        // This is the grid card's own resource list, not a copy, so removals below change the
        // cached card directly.
        List<ResourceDto> listGridOld = xGameBanner.getResourceDtoList();
        if (listGridOld == null) {
            listTemp.clear();
            return;
        }
        List<ResourceDto> listAd = null;
        try {
            listAd = new ArrayList<ResourceDto>(mAdResourceCache);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (listAd == null) {
            listTemp.clear();
            return;
        }
        // When true, the grid entry is dropped and the ad kept; otherwise the ad entry is dropped
        // from the live ad cache.
        boolean adFirst = mNeedRequestAd;
        List<XGameDto> listNeedRemoveForGrid = new ArrayList<XGameDto>();
        List<NativeAdGameDto> listNeedRemoveForAd = new ArrayList<NativeAdGameDto>();
        int gridCount = listGridOld.size();
        adCount = listAd.size();
        // Compares every grid game with every ad; for example grid names A and B against ads B and
        // C with ads preferred removes grid B, leaving A alongside ads B and C.
        for (int c = 0; c < gridCount; c++) {
            ResourceDto gridTemp = listGridOld.get(c);
            if (!(gridTemp instanceof XGameDto))
                continue;
            XGameDto grid = (XGameDto) gridTemp;
            IGameEngineHelper.GameInfo gridInfo = grid.getGameInfo();
            for (int a = 0; a < adCount; a++) {
                ResourceDto adTemp = listAd.get(a);
                if (!(adTemp instanceof NativeAdGameDto))
                    continue;
                NativeAdGameDto ad = (NativeAdGameDto) adTemp;
                IGameEngineHelper.GameInfo adInfo = ad.getGameInfo();
                if (gridInfo != null && adInfo != null) {
                    String name1 = gridInfo.getGameName();
                    String name2 = adInfo.getGameName();
                    // Empty names never match, and the comparison is exact and case-sensitive.
                    if (!TextUtils.isEmpty(name1) && name1.equals(name2)) {
                        QGLog.e("XGame_Recommend_Resource_TAG", "filterRepeat; " + name1
                                + " repeated , use " + (adFirst ? "ad" : "recommend"));
                        if (adFirst) {
                            // The contains checks keep one entry per removal target even when
                            // several names on the other side match it.
                            if (!listNeedRemoveForGrid.contains(grid)) {
                                listNeedRemoveForGrid.add(grid);
                            }
                        } else {
                            if (!listNeedRemoveForAd.contains(ad)) {
                                listNeedRemoveForAd.add(ad);
                            }
                        }
                    }

                }
            }
        }
        boolean result = false;
        if (adFirst) {
            int size = listNeedRemoveForGrid.size();
            if (size != 0) {
                try {
                    listGridOld.removeAll(listNeedRemoveForGrid);
                    result = true;
                    QGLog.e("XGame_Recommend_Resource_TAG", "filterRepeat; grid remove "
                            + size + " to update");
                } catch (ConcurrentModificationException e) {
                    e.printStackTrace();
                }
            }
        } else {
            int size = listNeedRemoveForAd.size();
            if (size != 0) {
                try {
                    mAdResourceCache.removeAll(listNeedRemoveForAd);
                    result = true;
                    QGLog.e("XGame_Recommend_Resource_TAG", "filterRepeat; ad remove "
                            + size + " to update");
                } catch (ConcurrentModificationException e) {
                    e.printStackTrace();
                }
            }
        }
        listNeedRemoveForAd.clear();
        listNeedRemoveForGrid.clear();
        listAd.clear();
        listTemp.clear();
        // mNeedUpdateCache ends as true only when something was removed, replacing whatever value
        // the server reply had set.
        mNeedUpdateCache = result;
        QGLog.e("XGame_Recommend_Resource_TAG", "filterRepeat; end");
    }

    /**
     * Notifies each registered callback in order; the from text is only logged.
     */
    public synchronized void noticeOnServerCallback(String from) {
        QGLog.d("XGame_Recommend_Resource_TAG", "noticeOnServerCallback; from " + from);
        if (mCallbackList != null && mCallbackList.size() > 0) {
            for (XGameRecommendCallback callback : mCallbackList) {
                callback.onServerSuccess();
            }
        } else {
            QGLog.d("XGame_Recommend_Resource_TAG", "noticeOnServerCallback; no call back list");
        }
    }

    public void removeOnServerCallback(XGameRecommendCallback callback) {
        if (callback == null) return;
        if (mCallbackList != null && mCallbackList.contains(callback)) {
            mCallbackList.remove(callback);
        }
    }

    /**
     * Starts one native ad load for the configured position id; it returns early with no position
     * id, with ads switched off, or while an earlier request is still outstanding.
     */
    public void requestRecommendResourceFromAd() {
        if (mTestMode) {
            mAdPositionId = mTestPositionId;
        }
        if (TextUtils.isEmpty(mAdPositionId)) {
            QGLog.e("XGame_Recommend_Resource_TAG", "requestRecommendResourceFromAd; ad position id is null");
            return;
        }
        if (!mNeedRequestAd) {
            QGLog.e("XGame_Recommend_Resource_TAG", "requestRecommendResourceFromAd; current request is no , maybe wait");
            return;
        }
        if (mRequestAdCompleted) {
            QGLog.e("XGame_Recommend_Resource_TAG", "requestRecommendResourceFromAd; has requested");
            return;
        }
        // The guard flag is set before the ad object is created, so repeated calls during loading
        // return at the check above.
        mRequestAdCompleted = true;
        mNativeAd = new NativeAd(AppUtil.getAppContext(), mAdPositionId, new INativeAdListener() {
            @Override
            public void onAdSuccess(List<INativeAdData> list) {
                // A non-empty result replaces the whole ad cache, turning each ad into an entry
                // whose game name is the ad title and whose icon is the first icon file URL, if
                // any.
                if (list != null && list.size() > 0) {
                    mAdResourceCache.clear();
                    QGLog.d("XGame_Recommend_Resource_TAG", "Resp native 广告成功: 有" + list.size() + "个");
                    for (INativeAdData result : list) {
                        // 构建展示数据
                        NativeAdGameDto ad = new NativeAdGameDto();
                        IGameEngineHelper.GameInfo info = new IGameEngineHelper.GameInfo();
                        info.setGameName(result.getTitle());
                        ad.setGameInfo(info);
                        List<INativeAdFile> fileList = result.getIconFiles();
                        if (fileList != null && fileList.size() > 0) {
                            QGLog.d(TAG, "native 广告成功: " + result.getTitle() + " , url icon " + fileList.get(0).getUrl());
                            info.setIconUrl(fileList.get(0).getUrl());
                        } else {
                            QGLog.d("XGame_Recommend_Resource_TAG", "native 广告成功: " + result.getTitle() + " , url icon = null");
                        }
                        ad.setAdData(result);
                        ad.setGameInfo(info);
                        mAdResourceCache.add(ad);
                    }
                    // Duplicates are removed before callbacks run, so listeners read
                    // already-filtered caches.
                    filterRepeat();
                    noticeOnServerCallback("ad resource");
                } else {
                    QGLog.d("XGame_Recommend_Resource_TAG", "广告数据=0,使用自身推荐资源: ");
                }

                // The guard is cleared only when ads were cached; a success with an empty list
                // keeps it set, so later calls return early.
                reqCount = 0;
                if (mAdResourceCache.size() > 0) {
                    mRequestAdCompleted = false;
                }
            }

            @Override
            public void onAdFailed(NativeAdError nativeAdError) {
                QGLog.d("XGame_Recommend_Resource_TAG", "Resp native onAdFailed: " + nativeAdError.getCode() + "  " + nativeAdError.getMsg());
                if (retryLoadAd()) {
                    QGLog.d("XGame_Recommend_Resource_TAG", "onAdFailed retry load ad count  = " + reqCount);
                } else {
                    mRequestAdCompleted = false;
                }
            }

            @Override
            public void onAdError(NativeAdError nativeAdError, INativeAdData iNativeAdData) {
                QGLog.d("XGame_Recommend_Resource_TAG", "Resp native onAdError: " + nativeAdError.getCode() + "  " + nativeAdError.getMsg());
                if (retryLoadAd()) {
                    QGLog.d("XGame_Recommend_Resource_TAG", "onAdError retry load ad count  = " + reqCount);
                } else {
                    mRequestAdCompleted = false;
                    QGLog.d("XGame_Recommend_Resource_TAG", "广告数据加载失败,使用自身推荐资源: ");
                }
            }
        });
        // The first load is posted 300 ms later on the main handler after the listener is
        // attached.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mNativeAd.loadAd();
            }
        }, 300);
    }

    /**
     * Sends the recommendation request only after the device id arrives asynchronously; the reply
     * is handled by the listener built in the constructor.
     */
    public void requestRecommendResourceFromSvr(int appId, String pkgName, String token) {
        QGLog.d("XGame_Recommend_Resource_TAG", "enter requestRecommendResourceFromSvr");

        XGameAccountManager.getInstance(AppUtil.getAppContext()).getDeviceIdAsync(new XGameAccountManager.XGameDeviceIdCallBack() {
            // The single-argument callback does nothing; only the two-argument callback below
            // builds and sends the request.
            @Override
            public void onGetDeviceIdCallBack(String deviceId) {
            }

            @Override
            public void onGetDeviceIdCallBack(String deviceId, String hashDeviceId) {
                try {
                    QGLog.d("XGame_Recommend_Resource_TAG", "async got device id success, first: " + deviceId + ", second: " + hashDeviceId);
                    String platToken = QuickLoginManager.getInstance().getPlatToken();
                    HashMap<String, String> headerMap = null;
                    // A non-empty trace id is stored statically and sent as the traceId header;
                    // when it is empty, no header map is passed.
                    String traceId = LaunchUtil.createTraceId(AppUtil.getAppContext(), hashDeviceId);
                    if (!TextUtils.isEmpty(traceId)) {
                        setTraceId(traceId);
                        headerMap = new HashMap<>();
                        headerMap.put("traceId", traceId);
                    }

                    // Local count of items requested, 27 in portrait and 24 in landscape.
                    int reqCount = COUIOrientationUtil.isPortrait(AppUtil.getAppContext()) ? DATA_SIZE_PORT_MAX : DATA_SIZE_LAND_MAX;
                    String channelSource = LaunchUtil.getLaunchSource(InstantGameSDK.getGameEngineHelper());
                    String gsVersion = PackageUtil.getTargetPackageVersionName(mContext, GLOBAL_SEARCH);

                    XGameRecommendRequest xGameRecommendRequest = new XGameRecommendRequest(appId,
                            pkgName, token,
                            reqCount, channelSource, gsVersion, platToken);
                    QGLog.d(TAG, "try to request xGameRecommendRequest with requese info: " + appId + ", pkgName: " + pkgName + ", reqCount: " + reqCount + ", channelSource: " + channelSource + ", gsVersion: " + gsVersion);
                    QgNetWorkManager.getInstance().request(xGameRecommendRequest, headerMap, mReqRecommendSvrUIListener);
                } catch (Exception e) {
                    QGLog.e("XGame_Recommend_Resource_TAG", " request recommend resource from svr e =  " + e.toString());
                }
            }
        });
    }

    /**
     * Builds the list to display: in portrait up to two banners, then one grid combining ads and
     * the first server grid, capped at MAX_GRID_NUM; returns null when the grid is too small or
     * has no page layout.
     */
    @Nullable
    public List<CardDto> getRecommendResourceCacheV3() {
        List<CardDto> listBanner = null;
        List<CardDto> listGrid = null;

        List<CardDto> listTemp = null;
        if (mCardListCache != null && mCardListCache.size() > 0) {
            try {
                listTemp = new ArrayList<CardDto>(mCardListCache);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Splits the snapshot into banner cards and grid cards; other card types are dropped.
        if (listTemp != null) {
            int size = listTemp.size();
            for (int i = 0; i < size; i++) {
                CardDto temp = listTemp.get(i);
                if (temp instanceof SingleBannerCardDto) {
                    if (listBanner == null)
                        listBanner = new ArrayList<CardDto>();
                    listBanner.add(temp);
                } else if (temp instanceof GridGameCardDto) {
                    if (listGrid == null)
                        listGrid = new ArrayList<CardDto>();
                    listGrid.add(temp);
                }
            }
            listTemp.clear();
        }
        boolean hasBanner = false;
        int bannerSize = 0;
        boolean isPort = COUIOrientationUtil.isPortrait(AppUtil.getAppContext());
        List<CardDto> outList = null;
        // Banners are used only in portrait; at most the first two are taken and their count
        // shapes the grid below.
        if (listBanner != null && isPort) {
            int size = listBanner.size();
            if (size > 0) {
                outList = new ArrayList<CardDto>();
            }
            QGLog.d("XGame_Recommend_Resource_TAG", "getRecommendResourceCacheV3: banner size is " + size + " ; port is " + isPort);
            if (size >= 2) {
                outList.addAll(listBanner.subList(0, 2));
                hasBanner = true;
                bannerSize = 2;
            } else if (size >= 1) {
                outList.addAll(listBanner.subList(0, 1));
                hasBanner = true;
                bannerSize = 1;
            }
        }
        mHasBanner = hasBanner;
        mBannerSize = bannerSize;

        GridGameCardDto grid = new GridGameCardDto();
        // Default code for the built grid, replaced by the server grid card's code when its layout
        // is copied.
        grid.setCode(1001);
        // Ads fill the grid first only when at least 6 exist; for example 60 ads are cut to the
        // first 54, while 1 to 5 ads add none.
        if (mNeedRequestAd) {

            if (mAdResourceCache != null) {
                int size = mAdResourceCache.size();
                try {
                    if (size > MAX_GRID_NUM) {
                        grid.addResourceDtoList(mAdResourceCache.subList(0, MAX_GRID_NUM));
                    } else if (size >= 6) {
                        grid.addResourceDtoList(mAdResourceCache);
                    }
                } catch (ConcurrentModificationException e) {
                    e.printStackTrace();
                }
            }
        }

        if (listGrid != null && listGrid.size() > 0) {
            CardDto gridTemp = listGrid.get(0);
            // Layout is copied from the server grid only while the new grid has no page count or
            // no column count set.
            if (grid.getShowCountOnePage() == 0 || grid.getShowColumnOnePage() == 0) {
                if (gridTemp instanceof GridGameCardDto) {
                    GridGameCardDto grid1 = (GridGameCardDto) gridTemp;
                    grid.setCode(grid1.getCode());
                    grid.setCardId(grid1.getCardId());
                    grid.setExpItemId(grid1.getExpItemId());

                    int count = grid1.getShowCountOnePage();
                    int colum = grid1.getShowColumnOnePage();
                    // Each banner takes one row from the page; a show count of 9 with 3 columns
                    // becomes 3 with two banners and 6 with one.
                    if (mHasBanner) {
                        if (mBannerSize >= 2) {
                            count -= colum * 2;
                        } else if (mBannerSize >= 1) {
                            count -= colum;
                        }
                    }
                    // A non-positive count zeroes both values, which makes the layout check
                    // further down reject the grid.
                    if (count > 0) {
                        grid.setShowCountOnePage(count);
                        grid.setShowColumnOnePage(colum);
                    } else {
                        grid.setShowCountOnePage(0);
                        grid.setShowColumnOnePage(0);
                    }

                }

            }
            List<ResourceDto> mList = gridTemp.getResourceDtoList();
            if (mList != null) {
                int count = mList.size();
                // count becomes the number of items that would exceed MAX_GRID_NUM
                count = count + grid.getResourceDtoList().size() - MAX_GRID_NUM;
                try {
                    if (count <= 0) {
                        grid.addResourceDtoList(mList);
                    } else {
                        // For example 50 server games after 10 ads gives count 6, so only the
                        // first 44 games are added, for 54 in total.
                        grid.addResourceDtoList(mList.subList(0, mList.size() - count));
                    }
                } catch (ConcurrentModificationException e) {
                    e.printStackTrace();
                }
            }
        }
        boolean result = true;
        int size = grid.getResourceDtoList().size();
        QGLog.d("XGame_Recommend_Resource_TAG", "getRecommendResourceCacheV3: grid size is " + size);
        // Minimum sizes: landscape 8; portrait 9, or 3 with two banners and 6 with one.
        if (!isPort) {
            if (size < XGameRecommendManager.DATA_SIZE_LAND_MIN) {
                result = false;
                QGLog.e("XGame_Recommend_Resource_TAG", "getRecommendResourceCacheV3: size too small(" + XGameRecommendManager.DATA_SIZE_LAND_MIN + ") , return null ");
            }
        } else {
            int minSize = XGameRecommendManager.DATA_SIZE_PORT_MIN;
            if (hasBanner) {
                if (mBannerSize >= 2) {
                    minSize = XGameRecommendManager.DATA_SIZE_LAND_MIN_WITH_BANNER;
                } else {
                    minSize = XGameRecommendManager.DATA_SIZE_LAND_MIN_WITH_BANNER * 2;
                }
            }
            if (size < minSize) {
                result = false;
                QGLog.e("XGame_Recommend_Resource_TAG", "getRecommendResourceCacheV3: size too small(" + XGameRecommendManager.DATA_SIZE_PORT_MIN + ") , return null ");
            }
        }
        if (result && (grid.getShowCountOnePage() == 0 || grid.getShowColumnOnePage() == 0)) {
            QGLog.e("XGame_Recommend_Resource_TAG", "getRecommendResourceCacheV3: show count or colum is 0");
            result = false;
        }
        // On failure both the grid and the banners are discarded and null is returned, so callers
        // never get a partial list.
        if (!result) {
            grid.getResourceDtoList().clear();
            if (outList != null) {
                outList.clear();
                outList = null;
            }
        } else {
            if (outList == null) {
                outList = new ArrayList<CardDto>();
            }
            outList.add(grid);
        }
        // Cleared on every call, successful or not, so hasUpdate reports false until new data
        // arrives.
        mNeedUpdateCache = false;
        if (listBanner != null)
            listBanner.clear();
        if (listGrid != null)
            listGrid.clear();
        return outList;
    }

    /**
     * Returns an empty string when the server sent no retention card.
     */
    public String getRetentionBtnText() {
        if (mRetentionPictureCardDto != null) {
            return mRetentionPictureCardDto.getButtonText();
        }
        return "";
    }

    /**
     * Returns the first picture of the retention card, or null when the card or its picture list
     * is missing or empty.
     */
    public PictureDto getRetentionData() {
        if (mRetentionPictureCardDto != null && mRetentionPictureCardDto.getPictureDtos() != null
                && !mRetentionPictureCardDto.getPictureDtos().isEmpty()) {
            return mRetentionPictureCardDto.getPictureDtos().get(0);
        }
        return null;
    }

    public boolean hasUpdate() {
        return mNeedUpdateCache;
    }

    /**
     * Must be set before the server reply triggers the ad request; otherwise that request logs and
     * returns, though it can be called again later.
     */
    public void setAdPositionId(String id) {
        mAdPositionId = id;
        QGLog.d("XGame_Recommend_Resource_TAG", "setAdPositionId; id is " + id);
    }

    public static void setTestMode(boolean isTest, String testId) {
        mTestMode = isTest;
        mTestPositionId = testId;
    }

    public static void setTraceId(String traceId){
        sTraceId = traceId;
    }

    public static String getTraceId(){
        return sTraceId;
    }

    public String getDefaultTitle() {
        return mDefaultTitle;
    }

    public String getServerSubTitle() {
        return mServerSubTitle;
    }

    public String getServerTitle() {
        return mServerTitle;
    }

    public String getmEntranceId() {
        return mEntranceId;
    }

    public String getmExpItemId() {
        return mExpItemId;
    }

    /**
     * True when either the ad cache or the card cache holds at least one entry.
     */
    public boolean hasGames() {
        if (mAdResourceCache == null || mAdResourceCache.isEmpty()) {
            if (mCardListCache == null || mCardListCache.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    public void initFakeData(Context context, boolean showSwitch, boolean showBanner, boolean filter) {
    }
}
