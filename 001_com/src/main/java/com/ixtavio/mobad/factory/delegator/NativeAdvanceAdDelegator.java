/*
 * Loads a native advance ad by handing the request to a dispatcher that runs per-channel ad
 * creators. It then wraps each returned data item so that ecpm reads and bidding results are
 * reported to the statistic manager. The constructor builds the dispatcher with two callbacks: one
 * looks up an IAdCreator per channel, and one turns dispatcher outcomes into onAdFailed or
 * onLoadSucc. load parses a request id from the bid ids and passes it to loadAd. The four-argument
 * doLoad stores the request id and bid ids before starting the dispatcher, so the wrappers built
 * later in transBiddingData carry them. Each NativeAdvanceDataDelegator forwards content,
 * view-binding and video calls to its target and gates bidding notices on the dispatch model's
 * bidding-out switch and a one-shot flag.
 */
package com.ixtavio.mobad.factory.delegator;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.mobad.ad.IAd;
import com.ixtavio.mobad.ad.IAdCreator;
import com.ixtavio.mobad.ad.IDlClick;
import com.ixtavio.mobad.ad.IDlClickListener;
import com.ixtavio.mobad.ad.nativead.AbsNativeAdvanceData;
import com.ixtavio.mobad.ad.nativead.IComplianceInfo;
import com.ixtavio.mobad.ad.nativead.INativeAdFile;
import com.ixtavio.mobad.ad.nativead.INativeAdvanceAd;
import com.ixtavio.mobad.ad.nativead.INativeAdvanceData;
import com.ixtavio.mobad.ad.nativead.INativeAdvanceInteractListener;
import com.ixtavio.mobad.ad.nativead.INativeAdvanceLoadListener;
import com.ixtavio.mobad.ad.nativead.INativeAdvanceMediaListener;
import com.ixtavio.mobad.ad.nativead.NativeAdvanceParams;
import com.ixtavio.mobad.ad.privacy.IPrivacyShowFactory;
import com.ixtavio.mobad.bservice.BizServiceManager;
import com.ixtavio.mobad.bservice.config.DispatchModel;
import com.ixtavio.mobad.core.data.model.data.AdItemData;
import com.ixtavio.mobad.core.data.model.data.MaterialData;
import com.ixtavio.mobad.factory.AdCreatorController;
import com.ixtavio.mobad.factory.delegator.dispatch.DispatcherFactory;
import com.ixtavio.mobad.factory.delegator.dispatch.ErrorCodeTranslate;
import com.ixtavio.mobad.factory.delegator.dispatch.IDispatcher;
import com.ixtavio.mobad.factory.delegator.dispatch.INativeDispatcher;
import com.ixtavio.mobad.factory.delegator.dispatch.NativeAdDispatchListener;
import com.ixtavio.mobad.factory.delegator.instance.IDelegateNativeAdCreator;
import com.ixtavio.mobad.factory.delegator.interceptor.AdInterceptor;
import com.ixtavio.mobad.factory.delegator.params.BaseDispatchParams;
import com.ixtavio.mobad.statead.AbsNativeAdvanceStateAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/*
 * 功能： 信息流代理类, AdvancedAd+AdvancedData 双实例
 */
public class NativeAdvanceAdDelegator extends AbsNativeAdvanceStateAd {
    private static final String TAG = "NativeAdvanceAdDelegator";

    //Dispatcher Delegate
    private INativeDispatcher<INativeAdvanceAd, INativeAdvanceData> mAdDelegator;
    //广告位标识
    private String mPosId;
    //请求ID
    private String mReqId;

    //BidId
    private List<String> mBidIds;

    /**
     * Builds the dispatcher once, here. Channel ads are created later, when the dispatcher calls
     * the creator callback with a channel entity. pgList, bgEntity and startTime pass through to
     * DispatcherFactory unchanged.
     */
    public NativeAdvanceAdDelegator(final Context context, final String posId, BaseDispatchParams dispatchParams ,INativeAdvanceLoadListener listener,
                                    List<DispatchModel.ChannelEntity> pgList, DispatchModel.ChannelEntity bgEntity,
                                    long startTime, final AdCreatorController creatorController,IPrivacyShowFactory iPrivacyShowFactory) {
        super(listener);

        mPosId = posId;
        mAdDelegator = createDispatcher(posId,dispatchParams, pgList, bgEntity, startTime, new IDelegateNativeAdCreator<INativeAdvanceAd>() {
            @Override
            public INativeAdvanceAd newInstance(DispatchModel.ChannelEntity channel, IDispatcher dispatcher) {
                // The creator is looked up by the channel id of the entity. If no creator is
                // registered for that id, a null ad is returned instead of an exception.
                IAdCreator mAdCreator = creatorController.get(channel.channel);
                if (mAdCreator == null) {
                    return null;
                } else {
                    // Each channel ad gets its own ListerWrapper, which binds the channel id and
                    // dispatcher to the caller's load listener so download clicks can reach the
                    // caller.
                    return mAdCreator.createNativeAdvanceAd(context, posId, channel.posId,
                            channel.imgWidth, channel.imgHeight, new ListerWrapper(channel.channel, dispatcher, listener), iPrivacyShowFactory);
                }
            }
        }, new AdInterceptor(context));
    }

    private INativeDispatcher<INativeAdvanceAd, INativeAdvanceData> createDispatcher(String posId,BaseDispatchParams dispatchParams , List<DispatchModel.ChannelEntity> pgList,
                                                                                     DispatchModel.ChannelEntity bgEntity, long startTime,
                                                                                     IDelegateNativeAdCreator<INativeAdvanceAd> supplier,
                                                                                     AdInterceptor adInterceptor) {
        INativeDispatcher<INativeAdvanceAd, INativeAdvanceData> dispatcher = DispatcherFactory.createNativeDispatcher(posId,dispatchParams, pgList, bgEntity, startTime, supplier, adInterceptor, new IAd.IAdListener() {
            @Override
            public void onAdFailed(int errorCode, String msg) {
                // Channel error codes are mapped through ErrorCodeTranslate before they reach the
                // caller. Both the raw code and the mapped code appear in the log line.
                int code = ErrorCodeTranslate.translateErrorCode(errorCode);
                LogTool.dArray(TAG, "onAdFailed code=" + errorCode + ",msg =" + msg+"ErrorCodeTranslate: "+code);
                NativeAdvanceAdDelegator.this.onAdFailed(code,msg);
            }

            @Override
            public void onAdReady() {
                // This reads mAdDelegator, so the callback relies on that field being assigned,
                // which happens when createDispatcher returns inside the constructor. The selected
                // data is wrapped with the selected channel before the success callback fires.
                List<INativeAdvanceData> datas = mAdDelegator.getSelectedData();
                onLoadSucc(transBiddingData(datas, mAdDelegator.getSelectedChannel()));
            }

            @Override
            public void onAdClose() {
            }
        });
        return dispatcher;
    }

    /**
     * Used by the load overloads that take no timeout. The value is read from the dispatch model
     * on every call, so a config change applies to the next load.
     */
    private int getTimeOut() {
        return BizServiceManager.getDispatchModel().getNativeAdTimeout();
    }


    /**
     * A null or empty list is returned as it is. Otherwise null entries are dropped and each
     * remaining item is wrapped with the current request id, bid ids and a strategy price. For
     * example, a selected list of three items with one null yields two wrappers.
     */
    private List<INativeAdvanceData> transBiddingData(List<INativeAdvanceData> datas, int channel) {
        if (datas == null || datas.size() <= 0) {
            return datas;
        }

        List<INativeAdvanceData> result = new ArrayList<>();
        for (INativeAdvanceData d : datas) {
            if (d != null) {
                // The price is computed from the dispatcher's selected channel and its info, not
                // from the channel argument; onAdReady passes that same selected channel as the
                // argument.
                int price = PriceCalculateTool.getStrategyPrice(mAdDelegator.getSelectedChannel(),d, //赢标价需根据配置计算
                        mAdDelegator.getSelectedChannelInfo());
                // mReqId and mBidIds are read at wrap time, so the wrappers reflect the most
                // recent doLoad call.
                result.add(new NativeAdvanceDataDelegator(d, mPosId,mReqId, channel,price,mBidIds));
            }
        }

        return result;
    }


    @Override
    public void destroyAd() {
        // The base state is torn down first, then the dispatcher, so one call releases both
        // layers.
        super.destroyAd();

        mAdDelegator.destroyAd();
    }

    /**
     * Wraps one channel's data item. Content and view calls go straight to the target, while price
     * and bidding calls are filtered by position config and reported with this request's ids.
     */
    public static class NativeAdvanceDataDelegator extends AbsNativeAdvanceData implements IDlClick {
        private INativeAdvanceData mTarget;
        private String mPosId;
        private String mReqId;
        private int mChannel;

        private int mPrice;
        private AdItemData mAdItemData;//广告对象
        private MaterialData mMaterialData;//广告素材
        private List<String> mBidIds;//BidId

        /**
         * Set by the first win or loss notice. After that, setBidPrice and any further notices are
         * ignored.
         */
        private boolean mHasNotify = false;



        public NativeAdvanceDataDelegator(INativeAdvanceData target,String posId,String reqId,int channel,int price,List<String> bids) {
            mTarget = target;
            mPosId=posId;
            mReqId=reqId;
            mChannel=channel;
            mPrice=price;
            mBidIds=bids;

            // Material is read only when the payload is an AdItemData, and the first entry of its
            // material list is taken, so such a payload is expected to carry at least one. Any
            // other payload leaves both fields null, and the transparent value reported later is
            // then empty.
            Object ad=mTarget.getAdData();
            if(ad instanceof AdItemData){
                mAdItemData=(AdItemData)ad;
                mMaterialData=(MaterialData)mAdItemData.getMaterialDataList().get(0);
            }
        }

        /**
         * 本次请求的[返回Ecpm值]由该接口提供 <p>
         */
        @Override
        public int getReturnPrice() {
            // When bidding-out is off for this position, the value -102 replaces the stored price,
            // and that value is both reported and returned. For example, a stored price of 500
            // with bidding-out off gives -102; with bidding-out on it gives 500.
            int price = mPrice;
            if (!BizServiceManager.getDispatchModel().isBiddingOutEnable(mPosId)) {
                LogTool.d(TAG, "isBiddingOutEnable: " + false);
                price = -102;
            }
            String transparent = "";
            if (mMaterialData != null) {
                transparent = mMaterialData.getTransparent();
            }
            BizServiceManager.getStatisticManager().reportGetEcpm(mPosId,mReqId, price, mChannel,transparent);
            return price;
        }

        @Override
        public void setBidPrice(int price) {
            // This exits only when bidding-out is off and no bid ids were given. With bid ids
            // present, the price still reaches the target even if bidding-out is off.
            if(!BizServiceManager.getDispatchModel().isBiddingOutEnable(mPosId)&& mBidIds ==null)
                return;
            // Once a win or loss notice has been handled, bid price changes no longer reach the
            // target.
            if (mHasNotify) {
                return;
            }
            //设置竞价价格;
            mTarget.setBidPrice(price);
        }

        @Override
        public void notifyRankWin(int price) {
            // When bidding-out is off, the notice is skipped entirely and mHasNotify stays false,
            // so a later notice is still accepted if the config changes.
            if (!BizServiceManager.getDispatchModel().isBiddingOutEnable(mPosId)) {
                return;
            }

            if (mHasNotify) {
                return;
            }
            // The flag is set before reporting, so a second win or a later loss for the same data
            // item is dropped.
            mHasNotify = true;
            String transparent = "";
            if (mMaterialData != null) {
                transparent = mMaterialData.getTransparent();
            }
            // The report carries both this item's own stored price and the winning price passed
            // in.
            BizServiceManager.getStatisticManager().reportBiddingSucc(mPosId, mReqId,
                    mChannel, mPrice, price,transparent);
        }

        @Override
        public void notifyRankLoss(int winnerPrice, String winChl, int winnerChl) {
            if (!BizServiceManager.getDispatchModel().isBiddingOutEnable(mPosId)) {
                return;
            }
            if (mHasNotify) {
                return;
            }
            mHasNotify = true;
            String transparent = "";
            if (mMaterialData != null) {
                transparent = mMaterialData.getTransparent();
            }
            // The loss report carries the winner's price and both winner channel values, alongside
            // this item's channel and stored price.
            BizServiceManager.getStatisticManager().reportBiddingFail(mPosId, mReqId,
                    winnerPrice, winChl, mChannel, mPrice,winnerChl,transparent);
        }

        @Override
        public int getPrice() {
            return 0;
        }

        @Override
        public IComplianceInfo getComplianceInfo() {
            // From here on, compliance, content, view-binding and video calls pass straight to the
            // wrapped data with no added logic.
            return mTarget.getComplianceInfo();
        }

        @Override
        public int getCreativeType() {
            return mTarget.getCreativeType();
        }


        @Override
        public void setInteractListener(INativeAdvanceInteractListener interactListener) {
            mTarget.setInteractListener(interactListener);
        }


        @Override
        public void bindToComplianceView(Context context, List<View> targetViews, IComplianceViewListener complianceViewListener, List<View> logoViews, IComplianceViewListener logoComplianceViewListener) {
            mTarget.bindToComplianceView(context, targetViews, complianceViewListener, logoViews, logoComplianceViewListener);
        }

        @Override
        public void bindToComplianceView(Context context, List<View> targetViews, IComplianceViewListener complianceViewListener, List<View> logoViews, IComplianceViewListener logoComplianceViewListener, List<View> complianceViews, IComplianceViewListener complianceListener) {
            mTarget.bindToComplianceView(context, targetViews, complianceViewListener, logoViews, logoComplianceViewListener, complianceViews, complianceListener);
        }


        @Override
        public String getTitle() {
            return mTarget.getTitle();
        }

        @Override
        public String getDesc() {
            return mTarget.getDesc();
        }

        @Override
        public INativeAdFile getLogoFile() {
            return mTarget.getLogoFile();
        }

        @Override
        public List<INativeAdFile> getIconFiles() {
            return mTarget.getIconFiles();
        }

        @Override
        public List<INativeAdFile> getImgFiles() {
            return mTarget.getImgFiles();
        }

        @Override
        public List<INativeAdFile> getVideoFiles() {
            return mTarget.getVideoFiles();
        }

        @Override
        public int getVideoDuration() {
            return mTarget.getVideoDuration();
        }

        @Override
        public String getClickBnText() {
            return mTarget.getClickBnText();
        }

        @Override
        public boolean isAdValid() {
            return mTarget.isAdValid();
        }


        @Override
        public int getContentType() {
            return mTarget.getContentType();
        }

        @Override
        public String getExtra() {
            return mTarget.getExtra();
        }

        @Override
        public String getBidId() {
            return mTarget.getBidId();
        }

        @Override
        public boolean canIUse(String featureName) {
            return mTarget.canIUse(featureName);
        }

        @Override
        public void bindToView(Context context, FrameLayout container, NativeAdvanceParams params, List<View> adInteractionViewList, List<View> dislikeInteractionViewList) {
            mTarget.bindToView(context, container, params, adInteractionViewList, dislikeInteractionViewList);
        }

        @Override
        public void bindMediaView(Context context, FrameLayout videoContainer, INativeAdvanceMediaListener videoListener) {
            mTarget.bindMediaView(context, videoContainer, videoListener);
        }


        @Override
        public void pauseVideo() {
            mTarget.pauseVideo();
        }

        @Override
        public void resumeVideo() {
            mTarget.resumeVideo();
        }

        @Override
        public void release() {
            mTarget.release();
        }

        @Override
        public void setDlClickListener(IDlClickListener l) {
            // Only a target that supports download clicks receives the listener; for any other
            // target the call does nothing.
            if (mTarget instanceof IDlClick){
                ((IDlClick)mTarget).setDlClickListener(l);
            }
        }
    }

    @Override
    public boolean doLoad(String requestId) {
        // This overload starts no load and reports false.
        return false;
    }

    @Override
    public boolean doLoad(String requestId, int timeout) {
        // Chains to the four-argument doLoad with null bid ids and an empty biz data string.
        return doLoad(requestId,timeout,null);
    }

    @Override
    public boolean doLoad(String requestId, int timeout, List<String> bidIds){
        return doLoad(requestId,timeout,bidIds,"");
    }

    @Override
    public int dispatchMode() {
        return 0;
    }

    @Override
    public void load() {
        // Uses the timeout read from the dispatch model.
        load(getTimeOut());
    }

    @Override
    public void load(List<String> bidIds) {
        load(getTimeOut(),bidIds);
    }

    @Override
    public void load(int timeout, List<String> bidIds){
        // A nonzero parser code is only reported to the watch manager. Loading still proceeds with
        // whatever request id the parser returned.
        RequestIdParser.ParserResult result = RequestIdParser.getRequestId(bidIds);
        if (result.code != 0) {
            BizServiceManager.getWatchManager().watchUnexpectedParser(mPosId);
        }
        loadAd(result.requestId, timeout,bidIds);
    }

    @Override
    public boolean doLoad(String requestId, int timeout,List<String> bidIds,String originBizData){
        // A null or empty request id fails the ad with code 10701 but still returns true, so the
        // caller sees the call as handled.
        if (TextUtils.isEmpty(requestId)) {
            LogTool.d(TAG, "error request Id:" + requestId);
            onAdFailed(10701, "show error, please reload");
            return true;
        }
        // The request id and bid ids are stored before the dispatcher starts, so the data wrappers
        // built on success carry them.
        mReqId = requestId;
        mBidIds = bidIds;
        mAdDelegator.loadAd(requestId, timeout,bidIds,originBizData);
        return true;//异步加载
    }

    @Override
    public boolean isAdEnable() {
        return false;
    }
    /**
     * Extends the dispatcher's per-channel listener with forwarding of download clicks to the
     * caller's load listener.
     */
    public class ListerWrapper extends NativeAdDispatchListener<INativeAdvanceData> implements INativeAdvanceLoadListener, IDlClickListener {
        private final INativeAdvanceLoadListener mListener;

        public ListerWrapper(int channel, IDispatcher dispatcher, INativeAdvanceLoadListener listener) {
            super(channel, dispatcher);
            mListener = listener;
        }


        @Override
        public void onDlClick(Map<String, String> params) {
            // If the caller's listener does not support download clicks, the event is dropped.
            if (mListener instanceof IDlClickListener){
                ((IDlClickListener)mListener).onDlClick(params);
            }
        }
    }
}
