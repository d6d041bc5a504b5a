/*
 * Loads native advance ads for one position through MobModel and turns the returned items into
 * INativeAdvanceData objects, which it hands to the base class. The constructor builds one
 * AdHandler for the position. When the load listener also implements IDlClickListener, it is set
 * on that handler. doLoad resets the dispatch mode and starts an asynchronous fetch. The fetch
 * callback records the dispatch mode before reporting failure or success, so dispatchMode reads 0
 * until a callback has run.
 */
package com.ixtavio.mobad.nativead;

import com.ixtavio.mobad.AdContext;
import com.ixtavio.mobad.ad.ErrorCode;
import com.ixtavio.mobad.ad.IDlClickListener;
import com.ixtavio.mobad.ad.nativead.INativeAdvanceData;
import com.ixtavio.mobad.ad.nativead.INativeAdvanceLoadListener;
import com.ixtavio.mobad.ad.privacy.IPrivacyShowFactory;
import com.ixtavio.mobad.ad.privacy.IPrivacyShowManager;
import com.ixtavio.mobad.cmn.func.IInteractor;
import com.ixtavio.mobad.cmn.func.adhandler.AdHandler;
import com.ixtavio.mobad.cmn.func.adhandler.IUnlockHandler;
import com.ixtavio.mobad.core.data.model.data.AdData;
import com.ixtavio.mobad.core.data.model.data.AdItemData;
import com.ixtavio.mobad.core.data.model.data.PosData;
import com.ixtavio.mobad.core.data.model.utils.AdHelper;
import com.ixtavio.mobad.model.MobModel;
import com.ixtavio.mobad.nativead.params.NativeAdvanceData;
import com.ixtavio.mobad.statead.AbsNativeAdvanceStateAd;

import java.util.ArrayList;
import java.util.List;

public class InterNativeAdvanceStateAd extends AbsNativeAdvanceStateAd {

    private static final String TAG = "InterNativeAdvanceStateAd";
    private AdContext mContext;
    private String mPosId;
    private AdHandler mAdHandler;
    private IPrivacyShowFactory mPrivacyShowFactory;
    /**
     * Set to 0 when each load starts, then overwritten by the fetch callback. A failure that
     * arrives without AdData leaves it at 0.
     */
    private int mCurrentDispatchMode;

    public InterNativeAdvanceStateAd(AdContext context, String posId, IInteractor interactor,
                              INativeAdvanceLoadListener loadListener, IPrivacyShowFactory privacyShowFactory, IUnlockHandler unlockHandler) {
        super(loadListener);
        PosData pd = new PosData(41, posId);
        mContext = context;
        // Template handler that is never given to an ad directly; each ad gets its own clone.
        mAdHandler = new AdHandler(context, pd, interactor, unlockHandler);
        if (loadListener instanceof IDlClickListener) {
            mAdHandler.setDlClickListener((IDlClickListener) loadListener);
        }
        mPosId = posId;
        mPrivacyShowFactory = privacyShowFactory;
    }

    /**
     * Skips null items, so the result can be shorter than the item list; an empty item list gives
     * an empty result.
     */
    private List<INativeAdvanceData> adDataToINativeAdDataList(AdData adData) {
        List<INativeAdvanceData> INativeAdDataList = new ArrayList<INativeAdvanceData>();
        List<AdItemData> list = adData.getAdItemDataList();
        for (AdItemData item : list) {
            if (item != null) {
                // Each ad receives the result of cloneHandler plus a separately created privacy
                // manager, passed along with the item's bid id.
                INativeAdvanceData d = new NativeAdvanceData(mAdHandler.cloneHandler(), item, mContext, mPosId, getPrivacyManager(), item.getBidId());
                INativeAdDataList.add(d);
            }
        }
        return INativeAdDataList;
    }

    /**
     * Returns null when no factory was supplied; otherwise each call creates a new manager.
     */
    private IPrivacyShowManager getPrivacyManager() {
        if (mPrivacyShowFactory == null) {
            return null;
        }
        return mPrivacyShowFactory.createPrivacyShowManager();
    }


    @Override
    public boolean doLoad(String token) {
        return false;
    }

    @Override
    public boolean doLoad(String token, final int adsNumber) {

        // A null type list is passed on to the three-argument load.
        return doLoad(token, adsNumber, null);
    }

    @Override
    public boolean doLoad(String token, final int adsNumber, List<String> adTypeList) {

        mCurrentDispatchMode = 0;
        // Returns true as soon as the request is issued, whatever its outcome; results arrive only
        // through the listener below.
        MobModel.getInstance(mContext.getContext().getApplicationContext()).fetchNativeAd(
                mContext, mPosId, 4, token, adsNumber, new MobModel.ResultListener() {
                    @Override
                    public void onAdFailed(int code, String msg, AdData adData) {
                        if (adData != null) {
                            // The dispatch mode is taken from the failure only when AdData is
                            // present.
                            mCurrentDispatchMode = adData.getDispatchMode();
                        }
                        InterNativeAdvanceStateAd.this.onAdFailed(code, msg);
                    }

                    @Override
                    public void onSuccess(int dispatchMode, AdHelper.AdHelperData data) {
                        // VIP users get no ad: report the exercise and fail the load
                        if (data != null && data.adData.getVIPAction() == 0) {
                            // Reports the item's ad, source, trace, request and transport data to
                            // the account manager, then fails with code -1 instead of delivering
                            // ads.
                            mContext.getAccountManager().vipExercise(mPosId, 4, data.adItemData.getAdId(), data.adItemData.getAdSource(), data.materialData.getBizTraceId(), data.adItemData.getReqId(), data.adItemData.getTransportData());
                            mCurrentDispatchMode = data.adData.getDispatchMode();
                            InterNativeAdvanceStateAd.this.onAdFailed(-1, ErrorCode.getErrorMsg(-1));
                        } else {
                            // Here the callback's dispatchMode argument is used, not the value
                            // stored in adData.
                            mCurrentDispatchMode = dispatchMode;
                            List<INativeAdvanceData> list = adDataToINativeAdDataList(data.adData);
                            onLoadSucc(list);
                        }
                    }
                }, MobModel.RAW_TYPE_NATIVE_ADVANCE_AD, adTypeList);
        return true;
    }

    @Override
    public int dispatchMode() {
        return mCurrentDispatchMode;
    }
}
