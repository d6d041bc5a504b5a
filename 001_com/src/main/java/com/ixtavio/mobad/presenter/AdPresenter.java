package com.ixtavio.mobad.presenter;

import android.view.View;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.mobad.AdContext;
import com.ixtavio.mobad.cmn.func.adhandler.AdHandler;
import com.ixtavio.mobad.cmn.func.adhandler.HandlerParams;
import com.ixtavio.mobad.cmn.func.adhandler.HandlerReporter;
import com.ixtavio.mobad.cmn.func.utils.Utils;
import com.ixtavio.mobad.core.api.report.IAdReporter;
import com.ixtavio.mobad.core.data.model.data.AdItemData;
import com.ixtavio.mobad.core.data.model.data.MaterialData;
import com.ixtavio.mobad.core.data.model.data.PosData;
import com.ixtavio.mobad.core.data.model.entity.data.AdExposeData;
import com.ixtavio.mobad.core.impl.report.AdReporterImpl;
import com.ixtavio.mobad.impl.params.UniversalClickInfo;
import com.ixtavio.mobad.monitor.MonitorUtils;

import java.util.Map;

/**
 * The presenter of one shown ad (an item and its material): its exposure is reported once (event
 * and monitor urls) and told to the listener; a click runs the ad's action for the clicked area
 * through the ad handler, with the click reported from its result; a failed decode is a failed
 * show.
 */
public class AdPresenter {
    private static final String TAG = "AdPresenter";

    public interface Listener {
        void onRenderSuccess();

        void onShowFailed(int errorCode, String errorMsg);

        void onAdShow(String dspId);

        void onAdClick(long clickTime);

        void onClose();
    }

    private final AdContext mContext;
    private final PosData mPosData;
    private final AdHandler mAdHandler;
    private final IAdReporter mAdReporter;
    private final Listener mListener;
    private AdItemData mAdItemData;
    private MaterialData mMaterialData;
    private boolean mHasExpose;
    private boolean mHasDestroy;

    public AdPresenter(AdContext context, PosData posData, AdHandler adHandler, IAdReporter adReporter, Listener listener) {
        mContext = context;
        mPosData = posData;
        mAdHandler = adHandler;
        mAdReporter = adReporter;
        mListener = listener;
    }

    public void reset(AdItemData adItemData, MaterialData materialData) {
        mAdItemData = adItemData;
        mMaterialData = materialData;
        mHasExpose = false;
    }

    public void onAdExpose(View view, Map<String, String> extra) {
        if (mHasDestroy || mAdItemData == null || mHasExpose) {
            return;
        }
        mHasExpose = true;
        reportExpose(true);
        MonitorUtils.triggerExposeStart(mContext, mAdItemData, mMaterialData);
        if (mListener != null) {
            mListener.onAdShow(mAdItemData.getAdSource());
        }
    }

    /**
     * The ad's view is on screen while its window has no focus: the exposure event goes out, valid
     * only when the view is both within the visible rect and attached; it is no show of the ad.
     */
    public void onAdExposeFocus(View view, Map<String, String> expoInfo) {
        if (mHasDestroy || mAdItemData == null) {
            return;
        }
        reportExpose(expoInfo != null && Boolean.parseBoolean(expoInfo.get(Utils.KEY_VISIBLE_RECT))
                && Boolean.parseBoolean(expoInfo.get(Utils.KEY_ATTACHED)));
    }

    private void reportExpose(boolean valid) {
        AdExposeData data = new AdExposeData();
        data.posId = PosData.getPosId(mPosData);
        data.setAdData(mAdItemData, mMaterialData);
        data.valid = valid;
        AdReporterImpl.reportAdExposeSimplified(mAdReporter, mContext, null, data);
    }

    public void onAdClick(UniversalClickInfo clickInfo) {
        if (mHasDestroy || mAdItemData == null || clickInfo == null) {
            LogTool.d(TAG, "click but destroyed or no ad");
            return;
        }
        long clickTime = System.currentTimeMillis();
        HandlerParams params = HandlerParams.createParams(mContext.getContext(), mAdItemData, clickInfo.adClickArea,
                null, null, null, null, "");
        if (params != null && mAdHandler != null) {
            HandlerReporter reporter = new HandlerReporter(mContext, mPosData, mAdItemData)
                    .fillAdClickArea(clickInfo.adClickArea, clickInfo.coordinate)
                    .fillNativeCoordinate(clickInfo.extras)
                    .fillProductId(clickInfo.extras);
            reporter.setAdReporter(mAdReporter);
            params.setResultCallback(reporter::report);
            mAdHandler.handle(params);
        }
        if (mListener != null) {
            mListener.onAdClick(clickTime);
        }
    }

    public void onAdBitmapFail(int errorCode) {
        if (mHasDestroy) {
            return;
        }
        if (mListener != null) {
            mListener.onShowFailed(errorCode, "decode bitmap failed");
        }
    }

    public void destroy() {
        mHasDestroy = true;
    }
}
