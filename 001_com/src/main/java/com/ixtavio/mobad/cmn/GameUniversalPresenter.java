/*
 * Drives a game-style ad template that shows several ad items at once, and routes the template's
 * callbacks to one AdPresenter per item. show stores the helper data and calls reset, which builds
 * a fresh presenter map keyed by item index. show then attaches itself as the template's listener
 * and renders the transformed show data. Item events carry an index that getIndexPresenter
 * resolves against that map. A shared wrapper listener passes at most one show and one close on to
 * the outer listener. Once destroy sets mHasDestroy, each template callback returns without
 * acting.
 */
package com.ixtavio.mobad.cmn;

import android.content.Context;
import android.view.View;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.mobad.AdContext;
import com.ixtavio.mobad.cmn.func.adhandler.AdHandler;
import com.ixtavio.mobad.cmn.func.utils.AdClickArea;
import com.ixtavio.mobad.cmn.func.utils.Utils;
import com.ixtavio.mobad.cmn.func.utils.ViewUtils;
import com.ixtavio.mobad.core.data.model.data.AdData;
import com.ixtavio.mobad.core.data.model.data.AdItemData;
import com.ixtavio.mobad.core.data.model.data.MaterialData;
import com.ixtavio.mobad.core.data.model.data.PosData;
import com.ixtavio.mobad.core.data.model.entity.data.AdCloseData;
import com.ixtavio.mobad.core.data.model.utils.AdHelper;
import com.ixtavio.mobad.core.impl.report.AdReporterImpl;
import com.ixtavio.mobad.impl.params.UniversalClickInfo;
import com.ixtavio.mobad.monitor.MonitorUtils;
import com.ixtavio.mobad.presenter.AdPresenter;
import com.ixtavio.mobad.presenter.AdReportHelper;
import com.ixtavio.mobad.common.utils.MainHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameUniversalPresenter implements IGameAdTemplate.IGameActionListener{
    private static final String TAG = "GameUniversalPresenter";
    private final AdContext mContext;
    private final AdHandler mAdHandler;
    private final PosData mPosData;
    private final AdPresenter.Listener mListener;
    protected IGameAdTemplate mIAdTemplate;
    protected AdHelper.AdHelperData mAdHelperData;
    protected boolean mHasDestroy = false;
    /**
     * Keys run 0..n-1 in the order of the current AdData's item list, and reset replaces the whole
     * map, so lookups always use the map the latest reset built.
     */
    private HashMap<Integer,AdPresenter> mAdPresenterMap = new HashMap();
    private AdData mData;
    /**
     * Shared by every per-item presenter from one reset, and recreated on each reset so its
     * once-only flags start clear.
     */
    private AdPresenter.Listener mAdDataListener;

    public GameUniversalPresenter(AdContext context, PosData posData, AdHandler adHandler, AdPresenter.Listener listener) {
        this.mContext = context.getApplicationContext();
        this.mPosData = posData;
        this.mAdHandler = adHandler;
        this.mListener = listener;
    }

    /**
     * Only destroys the presenters and leaves the entries in place, so callers either replace the
     * map afterwards, as reset does, or stop using it, as destroy does.
     */
    private void clearMap(Map<Integer,AdPresenter> aMap){
        if(aMap == null){
            return;
        }
        if(aMap.size()>0){
            for(AdPresenter adPresenter : aMap.values()){
                adPresenter.destroy();
            }
        }
    }

    private AdPresenter getIndexPresenter(int index){
        Map<Integer,AdPresenter> aMap = mAdPresenterMap;
        if(aMap==null || aMap.size()<=0){
            LogTool.i(TAG, "getIndexPresenter null");
            return null;
        }
        // Checking against the size works as a key test because reset fills keys contiguously from
        // 0, so any index below the size has an entry.
        if(index >= aMap.size()){
            LogTool.i(TAG, "unknown index = " + index + "," + aMap.size());
            return null;
        }
        return aMap.get(index);
    }

    /**
     * The flag is set first, so a second call does nothing; teardown goes template, then the item
     * presenters, then the shared handler they all use.
     */
    public void destroy() {
        if (!this.mHasDestroy) {
            this.mHasDestroy = true;
            IGameAdTemplate iAdTemplate = this.mIAdTemplate;
            if (iAdTemplate != null) {
                iAdTemplate.destroy();
            }
            clearMap(mAdPresenterMap);
            AdHandler adHandler = this.mAdHandler;
            if (adHandler != null) {
                adHandler.destroy();
            }
        }
    }

    @Override
    public void onBackClick(boolean isBackKeyDown,View view, int[] ints) {
        if (this.mHasDestroy) {
            LogTool.d(TAG, "close click but destroy");
            return;
        }
        IGameAdTemplate iAdTemplate = this.mIAdTemplate;
        if (iAdTemplate != null) {
            // Only the template is torn down here and mHasDestroy stays false, so the posted
            // onClose below still fires and a later destroy() still runs in full.
            iAdTemplate.destroy();
        }
        if (this.mData != null) {
            // The first item and its first material stand in for the whole ad in the close report,
            // so this needs at least one item that has at least one material.
            AdItemData adItemData = this.mData.getAdItemDataList().get(0);
            MaterialData materialData = adItemData.getMaterialDataList().get(0);
            AdCloseData adCloseData = new AdCloseData("2");
            adCloseData.posId = PosData.getPosId(this.mPosData);
            adCloseData.coordinates = ints;
            adCloseData.setAdData(adItemData, materialData);
            adCloseData.isBackKeyDown = isBackKeyDown;
            AdReporterImpl.getInstance().reportAdClose(this.mContext, null, adCloseData);
            // Ends exposure monitoring for each item, skipping null items and items whose first
            // material is null.
            for (AdItemData itemData : this.mData.getAdItemDataList()) {
                if (itemData == null) {
                    continue;
                }
                MaterialData itemMaterialData = itemData.getMaterialDataList().get(0);
                if (itemMaterialData == null) {
                    continue;
                }
                MonitorUtils.triggerExposeEnd(this.mContext, itemData, itemMaterialData);
            }
        }
        // Posted to the main thread and rechecked when it runs, so a destroy() between posting and
        // running suppresses onClose; it calls mListener directly, bypassing the once-only close
        // flag in mAdDataListener.
        MainHandler.post(new Runnable() {
            public void run() {
                if (!GameUniversalPresenter.this.mHasDestroy && GameUniversalPresenter.this.mListener != null) {
                    GameUniversalPresenter.this.mListener.onClose();
                }

            }
        });
    }

    @Override
    public void onBtnClick(View view, int[] ints, int index) {
        if (this.mHasDestroy) {
            LogTool.d(TAG, "click but destroy");
            return;
        }
        AdPresenter adPresenter = getIndexPresenter(index);
        if(adPresenter==null){
            LogTool.d(TAG, "onBtnClick null adPresenter");
            return;
        }
        // A non-null presenter means reset has run, so mData is set here.
        List<AdItemData> adItemDataList =  this.mData.getAdItemDataList();
        if(adItemDataList==null || index>=adItemDataList.size()){
            LogTool.i(TAG, "unknown index = " + index + "," + adItemDataList);
            return;
        }
        AdItemData adItemData = adItemDataList.get(index);
        AdClickArea clickArea = AdClickArea.CLICK_BT;
        // The click is forwarded only if ViewUtils accepts a button-area click for this particular
        // item.
        if(ViewUtils.isValidClickWithInteraction(adItemData,clickArea)){
            adPresenter.onAdClick(new UniversalClickInfo(view, ints, clickArea, 0));
        }
    }

    @Override
    public void onDecodeBitmapFailed(int errorCode, int index) {
        if (this.mHasDestroy) {
            LogTool.d(TAG, "decode failed but destroy");
        } else {
            AdPresenter adPresenter = getIndexPresenter(index);
            if(adPresenter==null){
                LogTool.d(TAG, "onBackClick null adPresenter");
                return;
            }
            adPresenter.onAdBitmapFail(errorCode);
        }
    }

    @Override
    public void onItemShow(View view, int index, Map<String,String> expoInfo) {
        LogTool.dArray(TAG, "onItemShow = " + index + ", " + expoInfo);
        if (this.mHasDestroy) {
            LogTool.d(TAG, "show but destroy");
            return;
        }
        AdPresenter adPresenter = getIndexPresenter(index);
        if(adPresenter==null){
            LogTool.d(TAG, "onItemShow null adPresenter");
            return;
        }
        // Focus exposures carry expoInfo through to the presenter, while plain exposures pass no
        // extra data.
        if(Utils.checkIsExposeFocus(expoInfo)){
            adPresenter.onAdExposeFocus(null,expoInfo);
        }else{
            adPresenter.onAdExpose(null, null);
        }
    }

    @Override
    public void onMockEventIntercepted(View view, int intercepterType, boolean viewBind2Ad) {
        LogTool.d(TAG, "onViewMockEventIntercept");
        if (this.mHasDestroy || this.mContext == null) return;
        LogTool.d(TAG, "onViewMockEventIntercept->view:"+ (view != null ? view.getClass().getName() : " unknown") +";clickMockEvent:" + intercepterType + ";disAllowClick:" + viewBind2Ad);
        // The conditional boxes the int id, so the report gets its digits as text, or an empty
        // string when no template is bound yet.
        new AdReportHelper().onViewMockEventCatch(this.mContext.getContext(),PosData.getPosId(this.mPosData),String.valueOf(this.mIAdTemplate == null ? "" : this.mIAdTemplate.getTemplateId()),intercepterType,viewBind2Ad);
    }

    public void reset(AdData adData) {
        this.mData = adData;
        clearMap(mAdPresenterMap);
        // With three items that each expose, the outer listener sees onAdShow only once, with the
        // first item's dspId; clicks are not deduplicated, and render success and show failure are
        // dropped.
        this.mAdDataListener = new AdPresenter.Listener() {
            boolean mHasExpose = false;
            boolean mHasClose =false;
            public void onRenderSuccess() {
            }

            public void onShowFailed(int errorCode, String errorMsg) {
            }

            public void onAdShow(String dspId) {
                if(mHasExpose){
                    return;
                }
                mHasExpose = true;
                GameUniversalPresenter.this.mListener.onAdShow(dspId);
            }

            public void onAdClick(long clickTime) {
                GameUniversalPresenter.this.mListener.onAdClick(clickTime);
            }

            public void onClose() {
                if(mHasClose){
                    return;
                }
                mHasClose = true;
                GameUniversalPresenter.this.mListener.onClose();
            }
        };
        // Filled locally and assigned at the end, so key i always matches position i in the item
        // list, which onBtnClick relies on when it indexes both.
        HashMap<Integer,AdPresenter> aMap = new HashMap<>();
        List<AdItemData> adItemDataList = adData.getAdItemDataList();
        for(int i=0;i<adItemDataList.size();i++){
            AdItemData adItemData = adItemDataList.get(i);
            // Only each item's first material is used, so every item needs at least one.
            MaterialData materialData = adItemData.getMaterialDataList().get(0);
            // All presenters share mAdHandler, which this class destroys once in destroy().
            AdPresenter adPresenter = new AdPresenter(this.mContext, this.mPosData, this.mAdHandler, null, this.mAdDataListener);
            adPresenter.reset(adItemData, materialData);
            aMap.put(i, adPresenter);
        }
        mAdPresenterMap = aMap;
    }

    /**
     * Does nothing after destroy or when no template is given; reset runs before the template is
     * bound.
     */
    public void show(AdHelper.AdHelperData adHelperData, IGameAdTemplate adTemplate, int position) {
        if (!this.mHasDestroy) {
            if (adTemplate == null) {
            } else {
                this.mAdHelperData = adHelperData;
                this.reset(this.mAdHelperData.adData);
                this.mIAdTemplate = adTemplate;
                // The listener is attached before render, so any callback the template raises
                // while rendering already finds the new presenter map.
                this.mIAdTemplate.setListener(this);
                this.mIAdTemplate.render(GameItemShowDataWrapper.transformData(this.mContext.getContext(), this.mContext, this.mAdHelperData.adData, position,mIAdTemplate.getTemplateId()));
            }
        }
    }

}
