/*
 * Loads and shows a game banner ad. doLoad adds the position to the boot white list and fetches
 * native game-box data through MobModel. It then either reports data whose VIP action is 0 as a
 * load failure, or builds a GameBannerTemplate on the main thread and hands it to the
 * GameUniversalPresenter. Presenter show, click and close events come back through an
 * AdPresenter.Listener and are relayed to the state-ad base. destroyAd undoes the setup.
 */
package com.ixtavio.mobad.gamebox.banner;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import com.ixtavio.cmn.SdkBootStatusManager;
import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.mobad.AdContext;
import com.ixtavio.mobad.ad.ErrorCode;
import com.ixtavio.mobad.ad.boxad.IGameBannerAd;
import com.ixtavio.mobad.ad.boxad.IGameBoxAdListener;
import com.ixtavio.mobad.cmn.GameUniversalPresenter;
import com.ixtavio.mobad.cmn.IGameAdTemplate;
import com.ixtavio.mobad.cmn.func.IInteractor;
import com.ixtavio.mobad.cmn.func.adhandler.AdHandler;
import com.ixtavio.mobad.cmn.func.adhandler.IUnlockHandler;
import com.ixtavio.mobad.cmn.func.utils.Utils;
import com.ixtavio.mobad.core.data.model.data.AdData;
import com.ixtavio.mobad.core.data.model.data.PosData;
import com.ixtavio.mobad.core.data.model.utils.AdHelper;
import com.ixtavio.mobad.gamebox.banner.view.GameBannerTemplate;
import com.ixtavio.mobad.gamebox.banner.view.RenderInfo;
import com.ixtavio.mobad.model.MobModel;
import com.ixtavio.mobad.presenter.AdPresenter;
import com.ixtavio.mobad.common.utils.MainHandler;
import com.ixtavio.mobad.ui.template.AdTemplateFactoryWrapper;

import java.util.concurrent.Callable;

public class InterGameBannerAd extends AbsGameBannerStateAd implements IGameBannerAd {
    private static final String TAG = "InterGameBannerAd";
    public static final String BACKGROUND_COLOR_BLACK = "#8C000000";
    private AdContext mContext;
    private IGameAdTemplate mIGameAdTemplate;
    private GameUniversalPresenter mGameBannerPresenter;
    private String mPosId;
    private AdHandler.IReceivedDownloadConfirmHandler mDownloadConfirmHandler;
    private AdHelper.AdHelperData mAdHelperData;
    private int mRenderOri;

    /**
     * Bridges presenter events into the state-ad relays, which drop them once the ad is in state
     * 5; render-success and show-failure events are ignored.
     */
    private AdPresenter.Listener mListener = new AdPresenter.Listener() {

        @Override
        public void onRenderSuccess() {

        }

        @Override
        public void onAdShow(String transInfo) {
            InterGameBannerAd.this.onAdShow();
        }

        @Override
        public void onAdClick(long duration) {
            InterGameBannerAd.this.onAdClick();
        }

        @Override
        public void onClose() {
            InterGameBannerAd.this.onAdClose();
        }

        @Override
        public void onShowFailed(final int err, final String msg) {
        }
    };

    /**
     * The presenter runs on the application context. The activity is used only to get the
     * download-confirm handler, which is attached to the AdHandler so download confirmations go
     * through it.
     */
    public InterGameBannerAd(Activity activity, final AdContext context, final String posId, IInteractor interactor, IGameBoxAdListener listener, int renderOri, IUnlockHandler unlockHandler) {
        super(listener);
        final PosData posData = new PosData(43, posId);
        mPosId = posId;
        mContext = context.getApplicationContext();
        mRenderOri = renderOri;
        AdHandler adHandler = new AdHandler(context, mPosId, interactor, unlockHandler);
        mGameBannerPresenter = new GameUniversalPresenter(mContext, posData, adHandler, mListener);
        mDownloadConfirmHandler = Utils.getDownloadConfirmHandler(activity);
        adHandler.setIReceivedDownloaderConfirmHandler(mDownloadConfirmHandler);
    }

    @Override
    public synchronized void destroyAd() {
        LogTool.d(TAG, "destroyAd");
        // When the SDK environment check fails, nothing is released and the base class is not told
        // of the destroy.
        if (!Utils.isSdkEnvOK()) {
            return;
        }
        mGameBannerPresenter.destroy();
        if (mDownloadConfirmHandler != null) {
            mDownloadConfirmHandler.destroy();
        }
        mDownloadConfirmHandler = null;
        SdkBootStatusManager.getInstance().removeWhiteList(mPosId);
        super.destroyAd();
    }

    @Override
    public View getAdView() {
        LogTool.d(TAG, "getAdView");
        if (!Utils.isSdkEnvOK()) {
            return null;
        }
        // The view is null until a successful load has built a template on the main thread, and
        // null again once the ad is destroyed.
        if (5 == currentState()) {
            return null;
        }
        if (mIGameAdTemplate != null) {
            return mIGameAdTemplate.getAdView();
        }
        return null;
    }

    @Override
    public boolean doLoad(String token) {
        return false;
    }

    private void showAdView(final AdHelper.AdHelperData adInfo) {
        // Template creation and presenter show are posted to the main thread, so the caller
        // returns before the view exists.
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                LogTool.d(TAG, "show ad view" + ":" + String.valueOf(adInfo));
                if (adInfo == null) {
                    return;
                }
                // The colour configured for this position falls back to BACKGROUND_COLOR_BLACK,
                // and the same value goes to both template and presenter; any earlier template is
                // destroyed first, so repeated loads keep one live template.
                int backgroundColor = mContext.getConfigModel().getBackgroundColor(mPosId, Color.parseColor(BACKGROUND_COLOR_BLACK));
                if (mIGameAdTemplate != null) {
                    mIGameAdTemplate.destroy();
                }
                mIGameAdTemplate = new GameBannerTemplate(mContext.getContext(),
                        new RenderInfo(backgroundColor, mRenderOri),
                        adInfo.materialData.getTemplateId(),
                        AdTemplateFactoryWrapper.getInstance().getBitmapCache());
                mGameBannerPresenter.show(adInfo, mIGameAdTemplate, backgroundColor);
            }
        });
    }


    @Override
    public boolean doLoad(String token, int timeOut) {
        // The position stays on the boot white list until destroyAd removes it.
        SdkBootStatusManager.getInstance().addWhiteList(mPosId);
        //请求广告
        MobModel.getInstance(mContext.getApplicationContext().getContext()).fetchNativeAd(
                mContext, mPosId, 4, token, timeOut, new MobModel.ResultListener() {
                    @Override
                    public void onAdFailed(int code, String msg, AdData adData) {
                        InterGameBannerAd.this.onLoadFailed(code, msg);
                    }

                    @Override
                    public void onSuccess(int code, AdHelper.AdHelperData adHelperData) {
                        // This checks the newly received ad data, so any success, the first
                        // included, can take this path.
                        if (adHelperData != null && adHelperData.adData.getVIPAction() == 0) {
                            mContext.getAccountManager().vipExercise(mPosId, 4,
                                    adHelperData.adItemData.getAdId(),
                                    adHelperData.adItemData.getAdSource(),
                                    adHelperData.materialData.getBizTraceId(),
                                    adHelperData.adItemData.getReqId(),
                                    adHelperData.adItemData.getTransportData());
                            // The VIP exercise is recorded with the ad's identifiers, and the load
                            // is then reported as failed with code -1.
                            InterGameBannerAd.this.onLoadFailed(-1, ErrorCode.getErrorMsg(-1));
                        } else {
                            // A null adHelperData also lands here: showAdView returns without
                            // building a template, yet onLoadSucc still runs.
                            showAdView(adHelperData);
                            onLoadSucc(new Callable<Boolean>() {
                                @Override
                                public Boolean call() throws Exception {
                                    // The received data is stored only through this callable, and
                                    // when it runs is up to onLoadSucc in the base class.
                                    mAdHelperData = adHelperData;
                                    return true;
                                }
                            });
                        }
                    }
                }, MobModel.RAW_TYPE_NATIVE_GAME_BOX, mRenderOri);
        // true means the fetch was started; its outcome arrives later through the listener.
        return true;
    }

    @Override
    public void loadAd(String token) {
        // Defaults the timeout to 30000 ms.
        loadAd(token, 30000);
    }

    @Override
    public void loadAd(String token, int timeOut) {
        LogTool.d(TAG,"loadAd");
        // A failed environment check reports CODE_ENV_CHECK_FAIL through onAdFailed and skips the
        // base load entirely.
        if (!Utils.isSdkEnvOK()) {
            onAdFailed(ErrorCode.CODE_ENV_CHECK_FAIL, ErrorCode.getErrorMsg(ErrorCode.CODE_ENV_CHECK_FAIL));
            return;
        }
        super.loadAd(token, timeOut);
    }

    @Override
    public int dispatchMode() {
        return 0;
    }

}
