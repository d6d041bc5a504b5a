/*
 * Wraps an interstitial ad for display in a host carrier. The constructor builds the main ad
 * template and the optional end-page and retain templates, stacks their views in one FrameLayout,
 * and hands the templates to an AdShowController together with a proxy listener. show first asks
 * the controller to start and attaches the root view to the carrier only when that succeeds.
 * Controller events flow back through the proxy to the caller's IInterstitialListener, back-key
 * presses on the carrier go into the controller, and destroy tears down the carrier and the
 * controller at most once.
 */
package com.ixtavio.mobad.interstitial;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.ixtavio.mobad.AdContext;
import com.ixtavio.mobad.ad.instant.IInstantExitListener;
import com.ixtavio.mobad.ad.interstitial.InterstitialParams;
import com.ixtavio.mobad.cmn.func.adhandler.AdHandler;
import com.ixtavio.mobad.core.data.model.data.PosData;
import com.ixtavio.mobad.core.data.model.utils.AdHelper;
import com.ixtavio.mobad.template.IAdTemplate;
import com.ixtavio.mobad.ui.feedback.FeedBackManager;
import com.ixtavio.mobad.video.player.DialogTemplate;
import com.ixtavio.mobad.video.player.inter.ICloseListener;
import com.ixtavio.mobad.video.player.inter.IInterstitialListener;
import com.ixtavio.mobad.video.player.interstitial.InterstitialTemplateFactoryWrapper;
import com.ixtavio.mobad.video.player.show.AdShowController;
import com.ixtavio.mobad.video.player.show.AdShowDefinition;
import com.ixtavio.mobad.video.player.show.ControllerParams;
import com.ixtavio.mobad.video.player.utils.AbsRewardVideoProxyListener;
import com.ixtavio.mobad.video.player.utils.AbsRewardVideoProxyListenerDecorator;
import com.ixtavio.mobad.video.player.view.template.FloatLayerTemplateFactory;
import com.ixtavio.mobad.video.player.view.template.InterRetainDialogFactory;

public class InterstitialDialog implements IInterstitialCarrier {

    private static final String TAG = "InterstitialDialog";
    /**
     * Host that actually puts mRootView on screen; this class drives its show and destroy and
     * installs its back-key listener.
     */
    private com.ixtavio.mobad.video.player.inter.IInterstitialCarrier mDialog;
    private AdHelper.AdHelperData mAdHelperData;
    private IInterstitialListener mListener;
    private FeedBackManager mFeedBackManager;
    /**
     * Passed unchanged to the controller on each show call.
     */
    private int mBidPrice;
    private IAdTemplate mIAdTemplate;
    private FrameLayout mRootView;
    private AdShowController mInterstitialPresenter;
    /**
     * Set on the first destroy so later calls become no-ops.
     */
    private boolean mHasDestroy = false;
    private Bundle mBundle;

    public InterstitialDialog(Activity activity, AdContext adContext,
            String posId, AdHandler adHandler,
            com.ixtavio.mobad.video.player.inter.IInterstitialCarrier carrier,
            IInterstitialListener listener,
            AdHelper.AdHelperData adHelperData,
            int bidPrice, Bundle bundle) {
        mDialog = carrier;
        mListener = listener;
        mAdHelperData = adHelperData;
        mBidPrice = bidPrice;
        // Starts without a feedback URL; show supplies one only when the ad item has it.
        mFeedBackManager = new FeedBackManager(
                activity,null);
        // Must be assigned before the controller is built, because getActionType reads it while
        // creating ControllerParams.
        mBundle = bundle;

        // mAdHelperData is dereferenced directly here, so the helper data passed in must not be
        // null.
        mIAdTemplate = InterstitialTemplateFactoryWrapper.createInterstitialTemplate(
                activity, mAdHelperData.adItemData, mAdHelperData.materialData, bundle, null);
        IAdTemplate endPageTemplate = FloatLayerTemplateFactory
                .getInstance().createTemplateCheckMaterial(activity.getApplicationContext(),
                        mAdHelperData.adItemData,null);
        IAdTemplate retainTemplate =InterRetainDialogFactory.getInstance().
        		createInterstitialRetainTemplate(activity,
        				mAdHelperData.materialData,null);
        AdShowDefinition adShowDefinition =
        new AdShowDefinition.Builder(mIAdTemplate, new DialogTemplate(activity), mFeedBackManager)
                .setEndPageTemplate(endPageTemplate).setInterstitialRetainTemplate(retainTemplate).build();
        PosData posData = new PosData(2, posId);

        // The proxy listener is a field initializer, and Java runs those before the constructor
        // body, so it is already non-null when wrapped here.
        mInterstitialPresenter = new AdShowController(new ControllerParams(activity, adContext,
                posData, adHandler, adShowDefinition,
                new AbsRewardVideoProxyListenerDecorator(mProxyIRewardVideoWidgetListener), null, getActionType()));
        // The main ad view is added first, so the end-page and retain views added after it sit
        // above it in the stack.
        mRootView = new FrameLayout(activity.getApplicationContext());
        mRootView.addView(mIAdTemplate.getAdView());
        if (endPageTemplate != null && endPageTemplate.getAdView() != null) {
            View endPageView = endPageTemplate.getAdView();
            // Starts GONE so only the main ad is visible when the dialog first appears.
            endPageView.setVisibility(View.GONE);
            mRootView.addView(endPageView);
        }
        if (retainTemplate != null && retainTemplate.getAdView() != null) {
        	View retainPageView = retainTemplate.getAdView();
        	retainPageView.setVisibility(View.GONE);
        	mRootView.addView(retainPageView);
        }
        // Back-key presses on the carrier are forwarded to the controller, which decides how to
        // react.
        mDialog.setListener(new ICloseListener() {
            @Override
            public void onBackKey() {
                mInterstitialPresenter.onBackKey();
            }
        });
    }

    // 4 for the instant-exit scene, 2 for a regular interstitial
    private int getActionType() {
        // A null bundle yields 2. A missing key reads as 0 from getInt, so the result then depends
        // on whether INSTANT_EXIT's ordinal is 0.
        if (null != mBundle && mBundle.getInt("interstitial_scene") == InterstitialParams.InterstitialScene.INSTANT_EXIT.ordinal()) {
            return 4;
        }
        return 2;
    }

    @Override
    public void destroy() {
        // Guard so a second call returns early instead of destroying the carrier and the
        // controller again.
        if (mHasDestroy) {
            return;
        }
        mHasDestroy = true;
        mDialog.destroy();
        mInterstitialPresenter.destroy();
    }

    @Override
    public boolean show(Activity activity, String packPath) {
        // The controller decides whether the ad can start. On false, nothing is attached to the
        // carrier and the caller just gets false.
        boolean result = mInterstitialPresenter.show(mAdHelperData.adItemData, mAdHelperData.materialData, mBidPrice, null);
        if (result) {
            mDialog.show(activity, mRootView);
            // The feedback URL is set only after the dialog is shown and only when the ad item
            // provides one; otherwise the manager keeps its null URL.
            if (mAdHelperData.adItemData != null && mAdHelperData.adItemData.getFeedbackUrl() != null) {
                mFeedBackManager.setFeedBackUrl(mAdHelperData.adItemData.getFeedbackUrl());
            }
        }
        return result;
    }

    /**
     * Translates controller callbacks into the caller's listener and null-checks mListener each
     * time, so a null listener simply drops events.
     */
    private final AbsRewardVideoProxyListener mProxyIRewardVideoWidgetListener =
            new AbsRewardVideoProxyListener() {


                @Override
                public void onShowFailed(int code, String msg) {
                    if (mListener != null) {
                        mListener.onShowFailed(code, msg);
                    }
                }

                @Override
                public void onProcessError(String msg) {
                    if (mListener != null) {
                        // Process errors are reported as show failures with code -1, so the caller
                        // handles a single failure callback.
                        mListener.onShowFailed(-1, msg);
                    }
                }

                @Override
                public void onRenderSuccess() {
                    if (mListener != null) {
                        mListener.onRenderSuccess();
                    }
                }

                @Override
                public void onAdClick(long time) {
                    if (mListener != null) {
                        mListener.onAdClick(time);
                    }

                }

                @Override
                public void onAdShow(String packPath) {
                    if (mListener != null) {
                        mListener.onAdShow(packPath);
                    }
                }

                @Override
                public void onProcessComplete() {
                    if (mListener != null) {
                        mListener.onProcessComplete();
                    }
                }

                @Override
                public void onClose() {
                    if (mListener != null) {
                        mListener.onClose();
                    }
                }

                @Override
                public void onInstantExit() {
                    // Delivered only when the listener also implements IInstantExitListener;
                    // instanceof is false for null, so no separate null check is needed.
                    if (mListener instanceof IInstantExitListener) {
                        ((IInstantExitListener) mListener).onInstantExit();
                    }
                }

                // The remaining reward-video callbacks have no interstitial counterpart, so those
                // events end here.
                @Override
                public void onProcessClose(long time) {
                }

                @Override
                public void onProcessStart() {
                }

                @Override
                public void onReward(Object... args) {
                }

                @Override
                public void setOpenLanding() {
                }
            };

}
