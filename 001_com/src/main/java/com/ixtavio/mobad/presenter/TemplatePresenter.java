/*
 * Connects one ad template view to the shared presenter logic. renderView stores the ad data and
 * template, registers this presenter as the template's listener and renders converted show data.
 * Later state changes re-render the same template from the stored data and two flags: an app
 * finishing install, a feedback choice, or the feedback window closing. Callbacks from
 * FeedBackManager also start or stop playback and can close the ad. hideFeedBack, onVideoClick,
 * onShow and the three privacy handlers use mTemplate or mAdHelperData without null checks, so
 * renderView must succeed before any of them runs.
 */
package com.ixtavio.mobad.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.mobad.AdContext;
import com.ixtavio.mobad.ad.privacy.IPrivacyShowManager;
import com.ixtavio.mobad.cmn.func.PrivacyTool;
import com.ixtavio.mobad.cmn.func.adhandler.AdHandler;
import com.ixtavio.mobad.cmn.func.utils.AdClickArea;
import com.ixtavio.mobad.cmn.service.pkginstall.PkgInstallMgr;
import com.ixtavio.mobad.model.AdShowDataWrapper;
import com.ixtavio.mobad.core.data.model.utils.AdHelper;
import com.ixtavio.mobad.template.IAdTemplate;
import com.ixtavio.mobad.ui.feedback.FeedBackManager;
import com.ixtavio.mobad.ui.feedback.IFeedBackListener;
import com.ixtavio.mobad.ui.feedback.data.FeedBackTag;

import java.util.Map;

/**
 * @Description: 模板广告业务处理层。
 */
public class TemplatePresenter extends UniversalPresenter {
    private static final String TAG = "template_presenter";
    private Context mContext;
    private IPrivacyShowManager mPrivacyShowManager;
    private FeedBackManager mFeedBackManager;
    private IAdTemplate mTemplate;
    /**
     * Data from the last successful renderView; every later re-render rebuilds its show data from
     * this object.
     */
    private AdHelper.AdItemHelperData mAdHelperData;
    /**
     * Whether the feedback entry is shown. It is passed to every transformData call, so changing
     * it has no visible effect until the next render.
     */
    private boolean mIsShowFeedBack = false;
    private boolean mHasApkInstall = false;
    private boolean mHasDestroyed = false;
    /**
     * Tracks whether playback is paused, so a video tap knows whether to stop or start. onPause
     * sets it; onResume and onComplete clear it.
     */
    private boolean mHasStop = false;
    private AdContext mAdContext;
    private TPListener mTpListener;

    /**
     * 模板监听回调
     * <li>onFeedBack，反馈icon被点击
     */
    public interface TPListener extends UniversalPresenter.IListener {
        void onFeedBack();
    }

    public TemplatePresenter(Context context, AdContext adContext, String posId, AdHandler adHandler, FeedBackManager feedBackManager,
                             IPrivacyShowManager privacyShowManager, PkgInstallMgr.Listener listener, TPListener listenerWrapper) {
        // The parent gets the application context, while mContext keeps the caller's context for
        // rendering and as the fallback host for privacy pages.
        super(adContext.getApplicationContext(), posId, adHandler, listener, listenerWrapper);
        mAdContext = adContext;
        mTpListener = listenerWrapper;
        mContext = context;
        mPrivacyShowManager = privacyShowManager;
        mFeedBackManager = feedBackManager;
        mFeedBackManager.setListener(new IFeedBackListener() {
            @Override
            public void onFeedBackContinuePlay(boolean continuePlay) {
                // Continue-play restarts the template and anything else stops it; nothing happens
                // before a template is attached.
                if (mTemplate != null) {
                    if (continuePlay) {
                        mTemplate.start();
                    } else {
                        mTemplate.stop();
                    }
                }
            }

            @Override
            public void onFeedBackWindowClose(boolean dislikeEffect) {
                // The template is re-rendered with feedback hidden only when the dislike took
                // effect; otherwise the current view is left unchanged.
                if (dislikeEffect && mTemplate != null) {
                    mIsShowFeedBack = false;
                    mTemplate.render(AdShowDataWrapper.transformData(mContext, mAdContext, mAdHelperData, mHasApkInstall, mIsShowFeedBack, mTemplate.getTemplateId()));
                }
            }

            @Override
            public void onFeedBackWindowClick(int feedBackTag) {
                if (mHasDestroyed || mTemplate == null) {
                    return;
                }
                // The chosen tag is reported first. Block-content and complaint tags keep feedback
                // visible. Any other tag hides it, re-renders, and then closes the ad through
                // onCloseClick.
                mAdPresenter.onFeedBack(feedBackTag);
                mIsShowFeedBack = feedBackTag == FeedBackTag.TAG_BLOCK_CONTENT.getTag()
                        || feedBackTag == FeedBackTag.TAG_CONTENT_COMPLAINT.getTag();
                mTemplate.render(AdShowDataWrapper.transformData(mContext, mAdContext, mAdHelperData, mHasApkInstall, mIsShowFeedBack, mTemplate.getTemplateId()));
                if (!mIsShowFeedBack) {
                    TemplatePresenter.this.onCloseClick(getView(), null);
                }
            }
        });
    }

    public void renderView(AdHelper.AdItemHelperData data, IAdTemplate template) {
        // On null input it reports render failure code 1 and leaves the stored data and template
        // as they were.
        if (template == null || data == null) {
            LogTool.d(TAG, "render fail null data or template = " + template);
            onRenderFail(1);
            return;
        }
        mAdHelperData = data;
        // Parent state is reset for the new ad, using its request id and template id, before this
        // class's own flags are reinitialised.
        this.reset(data.adItemData, data.materialData, template.getTemplateId(), data.adItemData.getReqId());
        // Feedback visibility starts from the material, and the install and pause flags are
        // cleared because they belonged to the previous ad.
        mIsShowFeedBack = data.materialData.isShowFeedBack();
        mHasApkInstall = false;
        mHasStop = false;
        mTemplate = template;
        // The listener is registered before render, so callbacks fired during rendering reach this
        // presenter.
        mTemplate.setListener(this);
        LogTool.dArray(TAG, "renderView() show:", data);
        mTemplate.render(
                AdShowDataWrapper.transformData(mContext, mAdContext, data, mHasApkInstall, mIsShowFeedBack, mTemplate.getTemplateId()));
    }

    public View getView() {
        if (mTemplate == null) {
            return null;
        } else {
            return mTemplate.getAdView();
        }
    }

    public void notifyInstallCompletedEvent(String packageName) {
        if (mHasDestroyed) {
            return;
        }
        // It re-renders only when the package name is non-empty and equals the current ad's
        // download package name. For example, the download package name equals the installed name,
        // so the view is rebuilt with the installed state.
        if (mAdHelperData != null && mTemplate != null
                && (!(TextUtils.isEmpty(packageName)) && !TextUtils.isEmpty(mAdHelperData.materialData.getDownloadPkgName()))
                && mAdHelperData.materialData.getDownloadPkgName().equals(packageName)) {
            mHasApkInstall = true;
            mTemplate.render(AdShowDataWrapper.transformData(mContext, mAdContext, mAdHelperData, mHasApkInstall, mIsShowFeedBack, mTemplate.getTemplateId()));
        }
    }

    public void hideFeedBack() {
        // There is no null check here, so this must come after renderView has stored a template
        // and data.
        mIsShowFeedBack = false;
        mTemplate.render(
                AdShowDataWrapper.transformData(mContext, mAdContext, mAdHelperData, mHasApkInstall, mIsShowFeedBack, mTemplate.getTemplateId()));
    }

    @Override
    public void destroy() {
        // The flag is set first, so guarded callbacks that arrive during or after teardown return
        // early.
        mHasDestroyed = true;
        mContext = null;
        if (mTemplate != null) {
            mTemplate.destroy();
        }
        if (mPrivacyShowManager != null) {
            mPrivacyShowManager.destroy();
        }
        super.destroy();
    }

    public void resume() {
        if (mHasDestroyed) {
            return;
        }
        if (mTemplate == null) {
            return;
        }
        mTemplate.start();
    }

    public void pause() {
        if (mHasDestroyed) {
            return;
        }
        if (mTemplate == null) {
            return;
        }
        mTemplate.stop();
    }

    @Override
    public void onVideoClick(View v, int[] eventArray) {
        // onClick returns true when it handled the tap; only otherwise does the tap toggle
        // playback. For example, with mHasStop false the template stops and the flag becomes true,
        // so the next tap starts it again.
        boolean hasIntercept = onClick(v, eventArray, AdClickArea.VIDEO);
        if (!hasIntercept) {
            if (!mHasStop) {
                mTemplate.stop();
            } else {
                mTemplate.start();
            }
            mHasStop = !mHasStop;
        }
    }

    @Override
    public void onComplete(long videoDuration, long videoPosition) {
        super.onComplete(videoDuration, videoPosition);
        // A finished video counts as not stopped, so the next tap on the video stops it.
        mHasStop = false;
    }

    @Override
    public void onResume(long videoDuration, long videoPosition) {
        super.onResume(videoDuration, videoPosition);
        mHasStop = false;
    }

    @Override
    public void onPause(long videoDuration, long videoPosition) {
        super.onPause(videoDuration, videoPosition);
        mHasStop = true;
    }

    @Override
    public void onCloseClick(View v, int[] eventArray) {
        if (mHasDestroyed) {
            return;
        }
        // After destroy the close click is swallowed instead of reaching the parent's close
        // handling.
        super.onCloseClick(v, eventArray);
    }

    @Override
    public void onFeedBackClick(View v, int[] eventArray) {
        if (mHasDestroyed) {
            return;
        }
        // Feedback taps are only forwarded to the listener given in the constructor; the feedback
        // window itself is not opened here.
        mTpListener.onFeedBack();
    }

    @Override
    public void onAppPermissionClick(View v, int[] eventArray) {
        if (mHasDestroyed) {
            return;
        }
        Context context = null;
        // An Activity context from the tapped view is preferred for showing the privacy page;
        // otherwise the stored context is used. The page selector passed is 1 here, 2 for
        // introduce and 0 for safe.
        if (v != null && v.getContext() instanceof Activity) {
            context = (Activity) v.getContext();
        }
        mPrivacyShowManager.show(context == null ? mContext : context, 1, PrivacyTool.transformAdItemDataToComplianceInfo(mAdHelperData.adItemData),
                null);
    }

    @Override
    public void onAppIntroduceClick(View v, int[] eventArray) {
        if (mHasDestroyed) {
            return;
        }
        Context context = null;
        if (v != null && v.getContext() instanceof Activity) {
            context = (Activity) v.getContext();
        }
        mPrivacyShowManager.show(context == null ? mContext : context, 2, PrivacyTool.transformAdItemDataToComplianceInfo(mAdHelperData.adItemData),
                null);
    }

    @Override
    public void onAppSafeClick(View v, int[] eventArray) {
        if (mHasDestroyed) {
            return;
        }
        Context context = null;
        if (v != null && v.getContext() instanceof Activity) {
            context = (Activity) v.getContext();
        }
        mPrivacyShowManager.show(context == null ? mContext : context, 0, PrivacyTool.transformAdItemDataToComplianceInfo(mAdHelperData.adItemData),
                null);
    }

    @Override
    public void onMockEventIntercepted(View v, int interceptMockEvent, boolean shouldBlockClick) {
        // v is dereferenced for logging, so this handler requires a non-null view.
        LogTool.d("AdTemplateListenerWrapper", "onViewMockEventIntercept->view:" + v.getClass().getName() + ";clickMockEvent:" + interceptMockEvent
                + ";disAllowClick:" + shouldBlockClick);
        if (mAdPresenter != null) {
            mAdPresenter.onViewMockEventIntercept(v, interceptMockEvent, shouldBlockClick);
        }
    }

    @Override
    public void onShow(Map<String, String> ext) {
        // The parent receives the template's current ad view together with the exposure extras.
        super.onShow(mTemplate.getAdView(), ext);
    }
}
