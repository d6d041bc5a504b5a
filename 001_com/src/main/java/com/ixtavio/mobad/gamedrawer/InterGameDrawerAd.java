/*
 * Loads a game drawer ad for one placement and keeps it refreshed while the drawer is visible. The
 * constructor wires an ad handler, a GameDrawerTemplate view and a GameUniversalPresenter to one
 * shared listener wrapper, then starts a load. doLoad(String, int) fetches through MobModel. An
 * accepted result is stored through onLoadSucc and shown on the UI thread, and both the failure
 * path and the accepted path arm a refresh timer. That timer reloads only when the drawer has
 * reported itself visible. Calls to show, hide and setCoordination are dropped once currentState()
 * returns 5, and destroyAd stops the timer before tearing down the presenter and view.
 */
package com.ixtavio.mobad.gamedrawer;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;

import com.ixtavio.cmn.SdkBootStatusManager;
import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.mobad.AdContext;
import com.ixtavio.mobad.ad.ErrorCode;
import com.ixtavio.mobad.ad.IShowAd;
import com.ixtavio.mobad.ad.boxad.IGameDrawerAd;
import com.ixtavio.mobad.cmn.GameUniversalPresenter;
import com.ixtavio.mobad.cmn.func.IInteractor;
import com.ixtavio.mobad.cmn.func.adhandler.AdHandler;
import com.ixtavio.mobad.cmn.func.adhandler.IUnlockHandler;
import com.ixtavio.mobad.core.data.model.data.AdData;
import com.ixtavio.mobad.core.data.model.data.PosData;
import com.ixtavio.mobad.core.data.model.utils.AdHelper;
import com.ixtavio.mobad.gamedrawer.view.GameDrawerTemplate;
import com.ixtavio.mobad.model.MobModel;
import com.ixtavio.mobad.common.utils.MainHandler;
import com.ixtavio.mobad.statead.AbsStateAd;
import com.ixtavio.mobad.statead.TimeoutController;
import com.ixtavio.mobad.ui.template.AdTemplateFactoryWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class InterGameDrawerAd extends AbsStateAd implements IGameDrawerAd {

    private static final String BACKGROUND_COLOR_BLACK = "#8C000000";
    private static final String TAG = "InterGameDrawerAd";
    private static final int RETRY_TIMEOUT = 1000 * 30;
    private static final int REFRESH_TIMEOUT = 1000 * 60 * 2;
    private final AdContext mContext;
    private IShowAd.IShowAdListener mListener;

    /**
     * Set from the template through onViewVisible; while it is false tryToLoad skips reloading,
     * but the timer keeps re-arming.
     */
    private boolean isViewVisible = false;
    private int mBackgroundColor;
    private TimeoutController mTimeoutController;
    private final String mPosId;
    private int mDispatchMode;
    private GameDrawerTemplate mGameDrawerTemplate;
    /**
     * The last accepted ad, set only inside the onLoadSucc callable and never cleared in this
     * class; its presence picks the two-minute refresh over the 30-second retry.
     */
    private AdHelper.AdHelperData mAdHelperData;

    /**
     * Fed by the single template listener registered in drawerStatusListener;
     * addOnDrawerStatusListenerInAd filters duplicates by equals.
     */
    private List<OnDrawerStatusListenerInAd> mDrawerStatusListenersInAd = new ArrayList<>();
    private AdHandler.IReceivedDownloadConfirmHandler mDownloadConfirmHandler;
    private final GameUniversalPresenter mGameDrawerPresenter;
    /**
     * Shared by the template and the presenter: drawer show and click go out to the public
     * listener, and visibility is recorded for the refresh timer.
     */
    private GameDrawerListenerWrapper mDrawerListenerWrapper = new GameDrawerListenerWrapper() {
        @Override
        public void onDrawerShow() {
            InterGameDrawerAd.this.onAdShow();
        }

        @Override
        public void onAdClick(long pushDelay) {
            // pushDelay is not passed on; onAdClick always reports 0.
            InterGameDrawerAd.this.onAdClick();
        }

        @Override
        public void onViewVisible(boolean isViewVisible) {
            LogTool.d(TAG, "onViewVisible change = " + isViewVisible);
            InterGameDrawerAd.this.isViewVisible = isViewVisible;
        }
    };

    public interface OnDrawerStatusListenerInAd {
        /**
         * onDrawerExtend 抽屉展开
         */
        void onDrawerExtendInAd();

        /**
         * onDrawerShrink 抽屉收起
         */
        void onDrawerShrinkInAd();
    }

    /**
     * 广告初始化
     */
    public InterGameDrawerAd(Activity activity, AdContext context, String posId, IInteractor interactor, IShowAd.IShowAdListener listener, IUnlockHandler unlockHandler) {
        super(listener);
        PosData posData = new PosData(43, posId);
        mContext = context.getApplicationContext();
        mPosId = posId;
        mListener = listener;
        AdHandler adHandler = new AdHandler(mContext, posId, interactor, unlockHandler);
        // Placement colour from config, falling back to BACKGROUND_COLOR_BLACK; the template
        // receives it here, and the presenter receives it on every show.
        mBackgroundColor = mContext.getConfigModel().getBackgroundColor(posId, Color.parseColor(BACKGROUND_COLOR_BLACK));
        boolean isDrawerClose = mContext.getConfigModel().isDrawerClose(posId);
        mGameDrawerTemplate = new GameDrawerTemplate(activity, mDrawerListenerWrapper,
                mBackgroundColor, isDrawerClose, AdTemplateFactoryWrapper.getInstance().getBitmapCache());
        mGameDrawerPresenter = new GameUniversalPresenter(context, posData, adHandler, mDrawerListenerWrapper);
        // Each run reloads if visible, then schedules the next run, so the timer keeps itself
        // going until it is cancelled or the state reaches 5.
        mTimeoutController = new TimeoutController(MainHandler.getHandler(), new Runnable() {
            @Override
            public void run() {
                tryToLoad();
                timeoutToRefresh();
            }
        });
        // The download confirm handler is attached to adHandler only after this call.
        load();
        mDownloadConfirmHandler = com.ixtavio.mobad.cmn.func.utils.Utils.getDownloadConfirmHandler(activity);
        adHandler.setIReceivedDownloaderConfirmHandler(mDownloadConfirmHandler);
        // Registers the one template listener that fans drawer extend and shrink out to
        // mDrawerStatusListenersInAd.
        drawerStatusListener();
    }


    public static Rect getAdRect() {
        return GameDrawerTemplate.getRect();
    }


    public static Rect getAdButtonRect() {
        return GameDrawerTemplate.getButtonAdRect();
    }

    public static int setTop(int top) {
        return GameDrawerTemplate.setTop(top);
    }

    private void showAd() {
        LogTool.d(TAG, "showAd");
        mGameDrawerPresenter.show(mAdHelperData, mGameDrawerTemplate, mBackgroundColor);
    }

    private void timeoutToRefresh() {
        // State 5 ends the refresh chain here without arming the timer.
        if (currentState() == 5) {
            LogTool.d(TAG, "refresh but destroy");
            return;
        }
        int time = 0;
        // Example: with an ad stored the next run is 120000 ms away; with none yet it is 30000 ms.
        if (mAdHelperData != null) {
            //成功后，两分钟再次请求
            time = REFRESH_TIMEOUT;
        } else {
            //失败后，30s再次请求
            time = RETRY_TIMEOUT;
        }
        LogTool.d(TAG, "time out to refresh " + time);
        mTimeoutController.start(time);
    }

    /**
     * 如果在显示，就加载
     */
    private void tryToLoad() {
        if (!isViewVisible) {
            return;
        }
        load();
    }

    /**
     * 添加一次抽屉状态监听InAd
     *
     * @param listener
     */
    public void addOnDrawerStatusListenerInAd(OnDrawerStatusListenerInAd listener) {
        if (!mDrawerStatusListenersInAd.contains(listener)) {
            mDrawerStatusListenersInAd.add(listener);
        }
    }

    @Override
    public synchronized void destroyAd() {
        LogTool.d(TAG, "destroyAd");
        // The refresh timer is stopped before the presenter and view are destroyed.
        mTimeoutController.cancel();
        mGameDrawerPresenter.destroy();
        if (mDownloadConfirmHandler != null) {
            mDownloadConfirmHandler.destroy();
        }
        mDownloadConfirmHandler = null;
        mGameDrawerTemplate.destroy();
        // Undoes the addWhiteList made in each doLoad(String, int).
        SdkBootStatusManager.getInstance().removeWhiteList(mPosId);
        super.destroyAd();
    }

    @Override
    public boolean doLoad(String request) {
        // This overload does no fetch; the fetch lives in doLoad(String, int).
        return false;
    }

    public void drawerStatusListener() {
        mGameDrawerTemplate.addOnDrawerStatusListener(new GameDrawerTemplate.OnDrawerStatusListener() {
            @Override
            public void onDrawerExtend() {
                LogTool.d(TAG, "onDrawerExtend");
                for (OnDrawerStatusListenerInAd listenerInAd : mDrawerStatusListenersInAd) {
                    listenerInAd.onDrawerExtendInAd();
                }
            }

            @Override
            public void onDrawerShrink() {
                LogTool.d(TAG, "onDrawerShrink");
                for (OnDrawerStatusListenerInAd listenerInAd : mDrawerStatusListenersInAd) {
                    listenerInAd.onDrawerShrinkInAd();
                }
            }
        });
    }

    @Override
    public void hide() {
        if (currentState() == 5) {
            LogTool.d(TAG, "hide but destroy");
            return;
        }
        mGameDrawerTemplate.hide();
    }

    public boolean isDrawerClose() {
        return mGameDrawerTemplate.isDrawerClose();
    }

    public void onAdClick() {
        if (mListener != null) {
            mListener.onAdClick(0);
        }
    }

    public void onAdShow() {
        if (mListener != null) {
            mListener.onAdShow("");
        }
    }

    @Override
    public void setCoordination(int yCoordination) {
        if (currentState() == 5) {
            LogTool.d(TAG, "setCoordination but destroy");
            return;
        }
        mGameDrawerTemplate.setCoordination(yCoordination);
    }

    @Override
    public void show() {
        if (currentState() == 5) {
            LogTool.d(TAG, "show but destroy");
            return;
        }
        mGameDrawerTemplate.show();
    }

    @Override
    public boolean doLoad(String extra, int count) {
        LogTool.d(TAG, "doload");
        // Registers the placement with the boot status manager on every load; destroyAd removes
        // it.
        SdkBootStatusManager.getInstance().addWhiteList(mPosId);
        MobModel.getInstance(mContext.getApplicationContext().getContext())
                .fetchAd(mContext, mPosId, 4, extra, count, new MobModel.ResultListener() {
                    @Override
                    public void onAdFailed(int ret, String msg, AdData adData) {
                        LogTool.d(TAG, "onAdFailed code =" + ret);
                        // Reports the failure, then arms a retry: 30 s if no ad has been stored
                        // yet, otherwise two minutes.
                        onLoadFailed(ret, msg);
                        timeoutToRefresh();

                    }

                    @Override
                    public void onSuccess(int dispatchMod, AdHelper.AdHelperData adHelperData) {
                        // Looks at the newly loaded ad: if it has VIP action 0,
                        // the new result is dropped and reported as load error -1.
                        if (adHelperData != null && adHelperData.adData.getVIPAction() == 0) {
                            // Sends the ad's id, source, trace id, request id and transport data
                            // to the account manager before the load is failed.
                            mContext.getAccountManager().vipExercise(mPosId, 4,
                                    adHelperData.adItemData.getAdId(),
                                    adHelperData.adItemData.getAdSource(),
                                    adHelperData.materialData.getBizTraceId(),
                                    adHelperData.adItemData.getReqId(),
                                    adHelperData.adItemData.getTransportData());
                            onLoadFailed(-1, ErrorCode.getErrorMsg(-1));
                            // Returning here skips onLoadSucc, showAd and timeoutToRefresh, so no
                            // refresh is armed from this path.
                            return;
                        }
                        // The dispatch mode and ad data are stored inside the callable handed to
                        // onLoadSucc, not assigned directly here.
                        onLoadSucc(new Callable<Boolean>() {
                            @Override
                            public Boolean call() throws Exception {
                                LogTool.d(TAG, " call load succ");
                                mDispatchMode = dispatchMod;
                                mAdHelperData = adHelperData;
                                return true;
                            }
                        });
                        // showAd drives the presenter into the template view, so it is posted
                        // through MainHandler to the UI thread.
                        MainHandler.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showAd();
                            }
                        });
                        timeoutToRefresh();
                    }
                });
        return true;
    }

    @Override
    public int dispatchMode() {
        // Mode stored by the last accepted load; 0 before any.
        return this.mDispatchMode;
    }
}
