/*
 * Combines an ad template with an interstitial frame so that they act as one IAdTemplate. The
 * constructor puts the template's view into the frame and registers one internal relay listener on
 * both, so events from either side reach the single listener given to setListener. Lifecycle calls
 * go to the template, render goes to both, and destroy tears down the frame and then the template.
 * When either part is null, every method does nothing or returns null or 0. A render failure is
 * forwarded only once and hides the frame's view.
 */
package com.ixtavio.mobad.template.creator;

import android.view.View;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.mobad.template.IAdTemplate;
import com.ixtavio.mobad.template.api.params.TemplateClickInfo;
import com.ixtavio.mobad.template.cmn.baseview.InterceptListener;
import com.ixtavio.mobad.template.data.ShowDataBuilder;
import com.ixtavio.mobad.template.interstitial.IInterstitialViewFrame;

import java.util.Map;

/**
 * Wraps a template inside an interstitial view frame and forwards its events.
 */
public class InterstitialProxy implements IAdTemplate {
    private IAdTemplate mAdTemplate;
    private IInterstitialViewFrame mInterstitialViewFrame;
    /**
     * Outside listener set through setListener; until it is set, every relayed event is dropped.
     */
    private IAdTemplate.ActionListener mListener;
    /**
     * Latch so that onRenderFail is reported once, even if both the template and the frame report
     * a failure.
     */
    private boolean isRenderFail = false;
    private InterceptListener mInterceptListener;

    /**
     * Both the template and the frame are used at once here, so both must be non-null at
     * construction.
     */
    public InterstitialProxy(IAdTemplate template, IInterstitialViewFrame interstitialViewFrame) {
        this.mAdTemplate = template;
        this.mInterstitialViewFrame = interstitialViewFrame;
        interstitialViewFrame.setContentView(template.getAdView());
        // mActionListener is already built at this point, since field initializers run before the
        // constructor body, so both parts get the same relay object.
        this.mAdTemplate.setListener(mActionListener);
        this.mInterstitialViewFrame.setListener(mActionListener);
    }

    @Override
    public View getAdView() {
        // Returns the frame's view, which contains the template's view, not the template's view
        // itself.
        return isExistTemplate() ? null : this.mInterstitialViewFrame.getView();
    }

    @Override
    public void render(ShowDataBuilder builder) {
        if (isExistTemplate()) return;
        // Both parts get the same builder, the template first and then the frame.
        this.mAdTemplate.render(builder);
        this.mInterstitialViewFrame.render(builder);
    }

    @Override
    public void setListener(ActionListener listener) {
        if (isExistTemplate()) return;
        // The listener is only stored, not passed to the parts; they keep calling mActionListener,
        // which reads this field on each event.
        this.mListener = listener;
    }

    @Override
    public void start() {
        if (isExistTemplate()) return;
        // start and stop reach only the template; the frame gets no lifecycle call apart from
        // render and destroy.
        this.mAdTemplate.start();
    }

    @Override
    public void stop() {
        if (isExistTemplate()) return;
        this.mAdTemplate.stop();
    }

    @Override
    public void destroy() {
        if (isExistTemplate()) return;
        // The frame is destroyed before the template whose view it holds.
        this.mInterstitialViewFrame.destroy();
        this.mAdTemplate.destroy();
    }

    @Override
    public int getTemplateId() {
        // Returns 0 when either part is missing.
        return isExistTemplate() ? 0 : this.mAdTemplate.getTemplateId();
    }

    private boolean isExistTemplate() {
        // True when either part is null, in which case every public method returns early.
        return this.mAdTemplate == null || this.mInterstitialViewFrame == null;
    }

    /**
     * Single relay given to both the template and the frame. Each callback forwards unchanged to
     * mListener when one is set, except render failures and mock-event interceptions below.
     */
    private final ActionListener mActionListener = new ActionListener() {

        @Override
        public void onRenderSuccess() {
            if (mListener != null) mListener.onRenderSuccess();
        }

        @Override
        public void onCloseClick(View clickView, int[] reSize) {
            if (mListener != null) mListener.onCloseClick(clickView, reSize);
        }

        @Override
        public void onAppSafeClick(View clickView, int[] reSize) {
            if (mListener != null) mListener.onAppSafeClick(clickView, reSize);
        }

        @Override
        public void onAppIntroduceClick(View clickView, int[] reSize) {
            if (mListener != null) mListener.onAppIntroduceClick(clickView, reSize);
        }

        @Override
        public void onBtnClick(View clickView, int[] reSize) {
            if (mListener != null) mListener.onBtnClick(clickView, reSize);
        }

        @Override
        public void onEndPageBtnClick(View clickView, int[] reSize) {
            if (mListener != null) mListener.onEndPageBtnClick(clickView, reSize);
        }

        @Override
        public void onEndPageExtClick(View clickView, int[] reSize) {
            if (mListener != null) mListener.onEndPageExtClick(clickView, reSize);
        }

        @Override
        public void onEndPageShake(int[] reSize) {
            if (mListener != null) mListener.onEndPageShake(reSize);
        }

        @Override
        public void onError(Map<String, String> reportData) {
            if (mListener != null) mListener.onError(reportData);
        }

        @Override
        public void onDecodeBitmapFailed(int errCode) {
            if (mListener != null) mListener.onDecodeBitmapFailed(errCode);
        }

        @Override
        public void onVideoClick(View clickView,int[] reSize) {
            if (mListener != null) mListener.onVideoClick(clickView, reSize);
        }

        @Override
        public void onExtClick(View clickView, int[] reSize) {
            if (mListener != null) mListener.onExtClick(clickView, reSize);
        }

        @Override
        public void onShake(int[] reSize) {
            if (mListener != null) mListener.onShake(reSize);
        }

        @Override
        public void onShow(Map<String, String> reportData) {
            if (mListener != null) mListener.onShow(reportData);
        }

        @Override
        public void onStatusChange(TemplateStatus status, Map<String, String> reportData) {
            if (mListener != null) mListener.onStatusChange(status, reportData);
        }

        @Override
        public void onPause(long currentPosition, long duration) {
            if (mListener != null) mListener.onPause(currentPosition, duration);
        }

        @Override
        public void onResume(long currentPosition, long duration) {
            if (mListener != null) mListener.onResume(currentPosition, duration);
        }

        @Override
        public void onProcess(long currentPosition, long duration) {
            if (mListener != null) mListener.onProcess(currentPosition, duration);
        }

        @Override
        public void onComplete(long currentPosition, long duration) {
            if (mListener != null) mListener.onComplete(currentPosition, duration);
        }

        @Override
        public void onSoundClick(View clickView,int[] reSize, boolean isMute) {
            if (mListener != null) mListener.onSoundClick(clickView, reSize, isMute);
        }

        @Override
        public void onVIPClick(View clickView, int[] reSize) {
            if (mListener != null) mListener.onVIPClick(clickView, reSize);
        }

        @Override
        public void onInteractionClick(int interactionType,int[] reSize) {
            if (mListener != null) mListener.onInteractionClick(interactionType, reSize);
        }

        @Override
        public void onInteractiveClick(View clickView, int[] reSize) {
            if (mListener != null) mListener.onInteractiveClick(clickView, reSize);
        }

        @Override
        public void onFeedBackClick(View clickView, int[] reSize) {
            if (mListener != null) mListener.onFeedBackClick(clickView, reSize);
        }

        @Override
        public void onAppPermissionClick(View clickView, int[] reSize) {
            if (mListener != null) mListener.onAppPermissionClick(clickView, reSize);
        }

        @Override
        public void onRenderFail(int errorCode) {
            // A second failure from either part is ignored, so the outside listener hears of it
            // once per proxy.
            if (isRenderFail) return;
            isRenderFail = true;
            // Hides the frame's view, and with it the template's content, before telling the
            // listener.
            if (mInterstitialViewFrame != null && mInterstitialViewFrame.getView() != null) {
                mInterstitialViewFrame.getView().setVisibility(View.GONE);
            }
            if (mListener != null) mListener.onRenderFail(errorCode);
        }

        @Override
        public void onTemplateClick(TemplateClickInfo templateClickInfo) {
            if (mListener != null) mListener.onTemplateClick(templateClickInfo);
        }

        @Override
        public void onMockEventIntercepted(View reportView, int clickMockEvent, boolean disAllowClick) {
            // This relay also logs the event, with the reported view's class name, before
            // forwarding it.
            LogTool.i("InterstitialProxy", "onMockEventIntercepted->clickMockEvent:" + clickMockEvent + ";disAllowClick:" + disAllowClick + ";view:" + reportView.getClass().getName());
            if (mListener != null) mListener.onMockEventIntercepted(reportView, clickMockEvent, disAllowClick);
        }
    };
}
