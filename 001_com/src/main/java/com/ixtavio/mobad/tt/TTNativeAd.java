/*
 * Loads native feed ads through the TT ad SDK and hands them to the AbsNativeAdvanceStateAd state
 * machine as INativeAdvanceData items. doLoad waits through RetryConditionTool for the SDK to be
 * ready, and loadFeedAd then requests an ad count of 3 at the configured image size. The callback
 * wraps each non-null feed ad in a TTNativeAdData that carries the shared logo file, the request
 * id and a new privacy-show manager. The batch is dropped if VIP mode is on or the first item's
 * price is below the service's eCPM threshold; otherwise it goes to onLoadSucc.
 */
package com.ixtavio.mobad.tt;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.mobad.ad.ErrorCode;
import com.ixtavio.mobad.ad.nativead.INativeAdFile;
import com.ixtavio.mobad.ad.nativead.INativeAdvanceData;
import com.ixtavio.mobad.ad.nativead.INativeAdvanceLoadListener;
import com.ixtavio.mobad.ad.nativead.NativeAdFile;
import com.ixtavio.mobad.ad.privacy.IPrivacyShowFactory;
import com.ixtavio.mobad.ad.service.IService;
import com.ixtavio.mobad.service.RetryConditionTool;
import com.ixtavio.mobad.statead.AbsNativeAdvanceStateAd;
import com.ixtavio.mobad.tt.utils.TTDataUtils;
import com.ixtavio.mobad.tt.vip.VipActionHelper;
import com.ixtavio.mobad.tt.wrapper.ExceptionUtils;
import com.ixtavio.mobad.tt.wrapper.TTAdNativeWrapper;
import com.ixtavio.mobad.tt.wrapper.TTAdSdkWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class TTNativeAd extends AbsNativeAdvanceStateAd {
    private static final String TAG = "TTNativeAd";
    /**
     * Fallback logo address, used when the constructor gets a null or empty logoUrl.
     */
    private static final String DEFAULT_LOGO_URL = "https://cdn.example/union/adlogo/tt.png";
    private TTAdNativeWrapper mTTAdNative;
    private String mCodeId;
    private Context mContext;
    private IService mService;
    private String mSourcePosId;
    /**
     * A single logo file object, built in the constructor and shared by every TTNativeAdData this
     * instance creates.
     */
    private INativeAdFile mLogoFile;
    private int mImgHeight;
    private int mImgWidth;
    private IPrivacyShowFactory mPrivacyManagerFactory;

    public TTNativeAd(Context context, String sourcePosId, String codeId, TTAdNativeWrapper ttAdNative, int imgHeight, int imgWidh, String logoUrl, INativeAdvanceLoadListener listener, IPrivacyShowFactory privacyManagerFactory, IService service) {
        super(listener);
        mContext = context;
        mService=service;
        mSourcePosId = sourcePosId;
        mCodeId = codeId;
        mTTAdNative = ttAdNative;
        mImgHeight = imgHeight;
        mImgWidth = imgWidh;
        // TextUtils.isEmpty treats null and empty alike, so both fall back to DEFAULT_LOGO_URL.
        mLogoFile = new NativeAdFile(TextUtils.isEmpty(logoUrl) ? DEFAULT_LOGO_URL : logoUrl, "");
        mPrivacyManagerFactory = privacyManagerFactory;
    }

    /**
     * The batch price is the first item's price, and a null or empty list gives 0, so with a
     * positive threshold an empty result is always rejected.
     */
    private int getPrice(List<INativeAdvanceData> list) {
        if(list == null || list.size() <= 0) {
            return 0;
        }
        return list.get(0).getPrice();
    }

    private AdSlot initAdSlot() {
        AdSlot.Builder builder = new AdSlot.Builder();
        // Width and height come from the constructor, which takes them in the order height, then
        // width.
        builder.setCodeId(mCodeId).setSupportDeepLink(true).setImageAcceptedSize(mImgWidth, mImgHeight).setAdCount(3);
        if( mService != null && mService.isQuickEngine() ){
            builder.setUserData(TTDataUtils.getInstance().getUserData());
        }
        return builder.build();
    }

    @Override
    public boolean doLoad(final String requestId) {
        // A service snapshot is taken before the wait; the method returns true at once, and the
        // outcome arrives through onLoadSucc or onAdFailed.
        mService.snapshot();
        // The interrupt test stops waiting once the state is 5 (destroyed), and the success test
        // waits for the SDK to report ready before the runnable sends the request.
        RetryConditionTool.tryToRunDelayLimitTime(600, 10, new RetryConditionTool.ICondition() {
            @Override
            public boolean isInterrupt() {
                // 5: destroyed
                return currentState() == 5;
            }
            @Override
            public boolean isSuccess() {
                return TTAdSdkWrapper.isSdkReady(mService, ExceptionUtils.getExtraMap(mSourcePosId , mCodeId ) );
            }
        }, new Runnable() {
            @Override
            public void run() {
                loadFeedAd(requestId);
                // Requests the VIP task for type 4; onFeedAdLoad later reads its status with
                // getVipActionStatus(4).
                mService.getVipActionTask(mContext,mSourcePosId,4);
            }
        }, true);
        return true;
    }

    private void loadFeedAd(final String requestId){
        // Returns without reporting anything when already destroyed, since no request was sent.
        if(currentState() == 5){
            LogTool.d(TAG,"load but has destroy");
            return;
        }
        //当sdk未初始化的时候，直接透出加载失败，并上报事件
        if( !TTAdSdkWrapper.isSdkReady(mService, ExceptionUtils.getExtraMap(mSourcePosId , mCodeId )) ){
            mService.reportReqFail(mSourcePosId, requestId, -20001, 0);
            onAdFailed(-1, "tt error not init");
            return;
        }
        AdSlot adSlot = initAdSlot();
        final long mStartTime = SystemClock.elapsedRealtime();
        mTTAdNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
                LogTool.d(TAG,"TTNativeAd onError msg="+message);
                mService.reportReqFail(mSourcePosId, requestId, code, SystemClock.elapsedRealtime() - mStartTime);
                onAdFailed(ErrorCodeTranslater.translate(code),message);
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> list) {
                LogTool.d(TAG,"TTNativeAd onFeedAdLoad");
                // The VIP check runs before any feed ad is wrapped, so a VIP result discards the
                // whole batch.
                if (mService.getVipActionStatus(4)) {
                    mService.reportReqFail(mSourcePosId, requestId, -1, SystemClock.elapsedRealtime() - mStartTime);
                    mService.reportEvent("event_vip_exercise", VipActionHelper.getExtras(mSourcePosId));
                    onAdFailed(-1, ErrorCode.getErrorMsg(-1));
                    LogTool.i(TAG, "vip is enable");
                    return;
                }
                List<INativeAdvanceData> nativeAdvanceDataList = null;
                // A null list leaves nativeAdvanceDataList null, which getPrice treats as price 0;
                // null entries are skipped, so the list can be shorter than the SDK's.
                if (list != null) {
                    nativeAdvanceDataList = new ArrayList<>();
                    for (TTFeedAd feedAd : list) {
                        if (feedAd != null) {
                            // Each item gets its own privacy-show manager from the factory, but
                            // all items share mLogoFile and the service.
                            nativeAdvanceDataList.add(new TTNativeAdData(feedAd, mSourcePosId, mLogoFile, requestId, mPrivacyManagerFactory.createPrivacyShowManager(), mService));
                        }
                    }
                }
                //竟败阈值判断
                long ecpmThreshold = mService.getECPMThreshold(mSourcePosId, mCodeId);
                Map<String, String> extra = new HashMap<String, String>();
                if (ecpmThreshold > 0 && ecpmThreshold > getPrice(nativeAdvanceDataList)) {
                    // 自有竞败
                    extra.put("isBiddingSucWithThreshold", "N" + ecpmThreshold);
                    mService.reportReqSucc(mSourcePosId, requestId, SystemClock.elapsedRealtime() - mStartTime, getPrice(nativeAdvanceDataList), extra);
                    onAdFailed(-1, ErrorCode.getErrorMsg(-1));
                    LogTool.dArray(TAG, "price", getPrice(nativeAdvanceDataList), "is lower than threshold", ecpmThreshold);
                    return;
                }
                extra.put("isBiddingSucWithThreshold", "Y" + ecpmThreshold);
                //tt请求成功
                mService.reportReqSucc(mSourcePosId, requestId, SystemClock.elapsedRealtime() - mStartTime, getPrice(nativeAdvanceDataList), extra);
                // The callable does nothing but return true; the converted list is passed
                // alongside it.
                onLoadSucc(new Callable<Boolean>() {
                    @Override
                    public Boolean call() throws Exception {
                        return true;
                    }
                }, nativeAdvanceDataList);

            }
        });
    }

    @Override
    public int dispatchMode() {
        return 0;
    }

    @Override
    public void destroyAd() {
        super.destroyAd();
        // Only the SDK wrapper is released here; loadFeedAd returns early on state 5 before it
        // reaches mTTAdNative.
        mTTAdNative = null;
    }

}
