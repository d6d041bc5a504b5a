/*
 * Loads a native game-portal ad through MobModel and shows it in a dialog. doLoad(token, numTime)
 * whitelists the position and issues the request. The result is either reported as a load failure
 * or stored through onLoadSucc. doShow checks the stored data, builds a fresh GamePortal template
 * and GamePortalDialog, and has GameUniversalPresenter render into the template. Presenter
 * callbacks feed close, show, click and show failure back into the inherited callbacks. destroyAd
 * releases the dialog, presenter, download-confirm handler and whitelist entry.
 */
package com.ixtavio.mobad.gamebox.portal;

import android.app.Activity;
import android.view.View;

import com.ixtavio.cmn.SdkBootStatusManager;
import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.mobad.AdContext;
import com.ixtavio.mobad.ad.ErrorCode;
import com.ixtavio.mobad.ad.boxad.IGameBoxAdListener;
import com.ixtavio.mobad.ad.boxad.IGamePortalAd;
import com.ixtavio.mobad.cmn.GameUniversalPresenter;
import com.ixtavio.mobad.cmn.IGameAdTemplate;
import com.ixtavio.mobad.cmn.func.IInteractor;
import com.ixtavio.mobad.cmn.func.adhandler.AdHandler;
import com.ixtavio.mobad.cmn.func.adhandler.IUnlockHandler;
import com.ixtavio.mobad.cmn.func.utils.Utils;
import com.ixtavio.mobad.core.data.model.data.AdData;
import com.ixtavio.mobad.core.data.model.data.PosData;
import com.ixtavio.mobad.core.data.model.entity.data.AdRenderData;
import com.ixtavio.mobad.core.data.model.utils.AdHelper;
import com.ixtavio.mobad.core.impl.report.AdReporterImpl;
import com.ixtavio.mobad.gamebox.portal.view.GamePortal;
import com.ixtavio.mobad.gamebox.portal.view.GamePortalDialog;
import com.ixtavio.mobad.model.MobModel;
import com.ixtavio.mobad.presenter.AdPresenter;
import com.ixtavio.mobad.ui.template.AdTemplateFactoryWrapper;

import java.util.concurrent.Callable;

public class InterGamePortalAd extends AbsGamePortalStateAd implements IGamePortalAd {


    private static final String TAG = "InterGamePortalAd";
    private String mPosId;

    private AdContext mContext;
    private AdHelper.AdHelperData mAdHelperData;

    private GameUniversalPresenter mGamePortalPresenter;

    private IGameAdTemplate mIGameAdTemplate;
    private Activity mActivity;
    private GamePortalDialog mGamePortalDialog;
    private AdHandler.IReceivedDownloadConfirmHandler mDownloadConfirmHandler;

    /**
     * Only the application-level AdContext is kept. The Activity supplies the download-confirm
     * handler, which is attached to the same AdHandler the presenter receives.
     */
    public InterGamePortalAd(Activity activity, AdContext adContext, String posId, IInteractor interactor, IGameBoxAdListener listener, IUnlockHandler unlockHandler) {
        super(listener);
        // Built from the fixed value 43 and the given posId; it is only passed to the presenter.
        PosData posData = new PosData(43, posId);
        mActivity = activity;
        mContext = adContext.getApplicationContext();
        mPosId  =   posId;
        AdHandler mAdHandler = new AdHandler(mContext, posId, interactor, unlockHandler);
        mGamePortalPresenter = new GameUniversalPresenter(mContext, posData, mAdHandler, new AdPresenter.Listener() {

            @Override
            public void onRenderSuccess() {

            }

            @Override
            public void onClose() {
                if(mGamePortalDialog!=null){
                    mGamePortalDialog.dismissDialog();
                }
                onAdClose();
            }

            @Override
            public void onShowFailed(int code, String msg) {
                InterGamePortalAd.this.onAdFailed(code,msg);
            }

            @Override
            public void onAdShow(String netClose) {
                InterGamePortalAd.this.onAdShow();
            }

            @Override
            public void onAdClick(long slideDistance) {
                InterGamePortalAd.this.onAdClick();
            }
        });
        mDownloadConfirmHandler = Utils.getDownloadConfirmHandler(activity);
        mAdHandler.setIReceivedDownloaderConfirmHandler(mDownloadConfirmHandler);
    }


    @Override
    public boolean doLoad(String token) {
        return false;
    }


    @Override
    public boolean doLoad(String token, int numTime) {
        LogTool.d(TAG, "doload");
        // Whitelists the position before fetching; destroyAd removes it again.
        SdkBootStatusManager.getInstance().addWhiteList(mPosId);
        // The result arrives later in the listener below. This method returns true once the
        // request is issued, not when it completes.
        MobModel.getInstance(mContext.getApplicationContext().getContext()).fetchNativeAd(mContext, mPosId, 4, token, numTime, new MobModel.ResultListener() {
                    @Override
                    public void onAdFailed(int i, String s, AdData adData) {
                        onLoadFailed(i, s);
                    }

                    @Override
                    public void onSuccess(int i, AdHelper.AdHelperData adHelperData) {

                        // This test reads the adHelperData just received; it is stored only
                        // inside the success callable.
                        if (null != adHelperData && adHelperData.adData.getVIPAction() == 0) {
                            // When getVIPAction() is 0, the ad's identifiers go to the account
                            // manager and the load fails with code -1 instead of storing the data.
                            mContext.getAccountManager().vipExercise(mPosId, 4, adHelperData.adItemData.getAdId(), adHelperData.adItemData.getAdSource(), adHelperData.materialData.getBizTraceId(),
                                    adHelperData.adItemData.getReqId(), adHelperData.adItemData.getTransportData());
                            onLoadFailed(-1, ErrorCode.getErrorMsg(-1));
                        } else {
                            // The data reaches doShow only once onLoadSucc invokes the callable. A
                            // null adHelperData also takes this branch and leaves mAdHelperData
                            // null, so a later doShow fails with 10006.
                            onLoadSucc(new Callable<Boolean>() {
                                @Override
                                public Boolean call() throws Exception {
                                    LogTool.d(TAG, " call load succ");
                                    mAdHelperData = adHelperData;
                                    return true;
                                }
                            });
                        }

                    }
                }
                , MobModel.RAW_TYPE_NATIVE_GAME_BOX);
        return true;
    }

    @Override
    public boolean doShow(Activity activity) {
        LogTool.d(TAG, "showAd");
        // Checks run in order and the first failure wins: activity, data, expiry, box type. Each
        // failure goes through notifyRenderFailed and returns false.
        if (null == activity) {
            LogTool.d(TAG, "null activity");
            notifyRenderFailed(-1);
            return false;
        }
        if (null == mAdHelperData) {
            LogTool.d(TAG, "null data");
            notifyRenderFailed(10006);
            return false;
        }
        // Expiry is strict: with getExpTime() 1000, showing at time 1000 passes and at 1001 fails
        // with 10003.
        if (System.currentTimeMillis() > mAdHelperData.adItemData.getExpTime()) {
            LogTool.d(TAG, "exp time");
            notifyRenderFailed(10003);
            return false;
        }
        // Only game-box type 2 is shown; any other type fails with 10501.
        if (2 != mAdHelperData.adData.getGameBoxType()) {
            LogTool.d(TAG, "error box type " + mAdHelperData.adData.getGameBoxType());
            notifyRenderFailed(10501);
            return false;
        }

        // The previous template and dialog are released first, so repeated shows leave no old
        // views or windows behind.
        if (null != mIGameAdTemplate) {
            mIGameAdTemplate.destroy();
        }
        mIGameAdTemplate = new GamePortal(activity, AdTemplateFactoryWrapper.getInstance().getBitmapCache());
        if (null != mGamePortalDialog) {
            mGamePortalDialog.dismissDialog();
        }
        mGamePortalDialog = new GamePortalDialog(activity);
        // The presenter fills the template before its root view is read and handed to the dialog,
        // which reports its own events back to the presenter.
        mGamePortalPresenter.show(mAdHelperData, mIGameAdTemplate, -1);
        View contentView = mIGameAdTemplate.getAdView();
        mGamePortalDialog.setListener(mGamePortalPresenter);
        mGamePortalDialog.showDialog(contentView);
        return true;
    }

    @Override
    public int dispatchMode() {
        return 0;
    }

    @Override
    public synchronized void destroyAd() {
        LogTool.d(TAG, "destroyAd");
        if (Utils.isSdkEnvOK()) {
            mActivity = null;
            if (null != mGamePortalDialog) {
                mGamePortalDialog.dismissDialog();
            }
            mGamePortalPresenter.destroy();
            if (null != mDownloadConfirmHandler) {
                mDownloadConfirmHandler.destroy();
            }
            mDownloadConfirmHandler = null;
            SdkBootStatusManager.getInstance().removeWhiteList(mPosId);
            super.destroyAd();
        }
    }

    /**
     * 通知渲染失败
     *
     * @param sdkErrorCode SDK的错误码
     */
    private void notifyRenderFailed(int sdkErrorCode) {
        // Returns without reporting or notifying when currentState() is 5, so no render failure is
        // raised from that state.
        if (currentState() == 5) {
            return;
        }
        recordAdRenderFailedEvent(sdkErrorCode);
        onAdFailed(sdkErrorCode, ErrorCode.getErrorMsg(sdkErrorCode));
    }

    /**
     * 上报渲染失败的监控
     *
     * @param sdkErrorCode SDK的错误码
     */
    private void recordAdRenderFailedEvent(int sdkErrorCode) {
        // Records the posId, the error code as text and ret "4". mAdHelperData may be null here,
        // as when doShow fails with 10006.
        AdRenderData adRenderData = new AdRenderData();
        adRenderData.setAdHelperData(mAdHelperData);
        adRenderData.setPosId(mPosId);
        adRenderData.rsCode = String.valueOf(sdkErrorCode);
        adRenderData.setRet("4");
        AdReporterImpl.getInstance().reportAdRender(mContext, null, adRenderData);
    }
}
