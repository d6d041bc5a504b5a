/*
 * Adapts the show definition's light interactive to the ad player. In init it registers itself as
 * that interactive's player, web view, listener and interceptor. Play and pause requests become
 * start and stop calls on the ad template. Web view calls go to a single lazily created WebView,
 * whose load callbacks are relayed to the registered web listener. Playback progress is relayed to
 * the registered play listener, and clicks go to the AdShowController. A close icon added to the
 * interactive's view destroys the interactive and restarts the template.
 */
package com.ixtavio.mobad.video.player.show;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.cmn.an.syssvc.win.WinMgrTool;
import com.ixtavio.mobad.cmn.func.utils.AdClickArea;
import com.ixtavio.mobad.template.IAdTemplate;
import com.ixtavio.mobad.video.player.R;
import com.ixtavio.mobad.video.player.interactive.WebViewCreator;
import com.ixtavio.mobad.video.player.interactive.tt.ILightInteractive;
import com.ixtavio.mobad.video.player.interactive.tt.ITTLightData;

public class TTLightController implements ILightInteractive.IInteractiveListener, ILightInteractive.IPlayer,
        ILightInteractive.IWebView, ILightInteractive.IInterceptor {
    private static final String TAG = "TTLightController";

    private final AdShowController mController;
    private final Context mContext;
    private final AdShowDefinition mShowDefinition;
    /**
     * Each of these is set through the setters below and may stay null, so every relay checks for
     * null first.
     */
    private ILightInteractive.IPlayer.IPlayListener mLightPlayListener;
    private ILightInteractive.IInterceptor mInterceptor;
    private ILightInteractive.IWebView.IWebListener mWebListener;
    /**
     * Null until the first call to getWebView, then reused for every later WebView operation.
     */
    private WebView mWebView;

    /**
     * The fields are assigned before init runs because init reads mShowDefinition and registers
     * this object, so the interactive is already wired when the constructor returns.
     */
    public TTLightController(Context context, AdShowDefinition adShowDefinition, AdShowController controller) {
        mShowDefinition = adShowDefinition;
        mController = controller;
        mContext = context;
        init();
    }

    /**
     * Returns without adding anything when the interactive or its view is missing.
     */
    private void addCloseView(final ILightInteractive<ITTLightData> interactive) {
        if (interactive == null) {
            return;
        }
        ViewGroup viewGroup = interactive.getView();
        if (viewGroup == null) {
            return;
        }
        // Builds a 20dp square icon with right gravity, 49dp from the top and 16dp from the right
        // edge.
        int dp20px = WinMgrTool.dip2px(mContext, 20);
        ImageView closeIcon = new ImageView(mContext);
        closeIcon.setImageResource(R.drawable.opos_mob_drawable_light_close);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(dp20px, dp20px);
        lp.gravity = Gravity.RIGHT;
        lp.topMargin = WinMgrTool.dip2px(mContext, 49);
        lp.rightMargin = WinMgrTool.dip2px(mContext, 16);
        viewGroup.addView(closeIcon, lp);

        // Destroys the interactive first and then starts the ad template again, so playback
        // resumes after the light interaction is closed.
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                interactive.destroy();
                if (mShowDefinition != null) {
                    IAdTemplate adTemplate = mShowDefinition.adTemplate;
                    if (adTemplate != null) {
                        adTemplate.start();
                    }
                }
            }
        });
    }

    /**
     * Only the first call builds the WebView; later calls return the cached one, so
     * addJavascriptInterface, loadUrl, evaluateJavascript, asView and destroy all act on the same
     * instance.
     */
    private WebView getWebView() {
        if (mWebView != null) {
            return mWebView;
        }
        mWebView = WebViewCreator.creator(mContext, null, null, new WebViewCreator.Listener() {
            @Override
            public void onLoadFail() {
                if (mWebListener != null) {
                    mWebListener.onLoadFail();
                }
            }

            @Override
            public void onLoadSuccess() {
                if (mWebListener != null) {
                    mWebListener.onLoadSuccess();
                }
            }

            // A render failure is reported to the web listener in the same way as a load failure.
            @Override
            public void onRenderFail() {
                if (mWebListener != null) {
                    mWebListener.onLoadFail();
                }
            }
        });
        return mWebView;
    }

    private void init() {
        // Without a show definition or its ttInteractive, no close icon is added and none of the
        // four roles is registered.
        if (mShowDefinition != null && mShowDefinition.ttInteractive != null) {
            ILightInteractive<ITTLightData> interactive = mShowDefinition.ttInteractive;
            addCloseView(interactive);
            interactive.setPlayer(this);
            interactive.setWebView(this);
            interactive.setInteractiveListener(this);
            interactive.setIInterceptor(this);
        }
    }

    @Override
    public void addJavascriptInterface(Object o, String s) {
        // Any Throwable raised while adding the bridge is logged and swallowed, so it does not
        // reach the interactive.
        try {
            getWebView().addJavascriptInterface(o, s);
        }catch (Throwable e){
            LogTool.e(TAG, "addJavascriptInterface", e);
        }
    }

    @Override
    public View asView() {
        // Creates the WebView if this is the first WebView call.
        return getWebView();
    }

    @Override
    public void destroy() {
        getWebView().destroy();
    }

    @Override
    public void evaluateJavascript(String jsFunction) {
        // No result callback is passed, so any value the script returns is discarded.
        getWebView().evaluateJavascript(jsFunction, null);
    }

    @Override
    public void loadUrl(String link) {
        getWebView().loadUrl(link);
    }

    /**
     * Relays the completion times to the play listener, if one is set.
     */
    public void onComplete(long startTime, long totalDuration) {
        if (mLightPlayListener != null) {
            mLightPlayListener.onComplete(startTime, totalDuration);
        }
    }

    /**
     * The error code and message are dropped, because the play listener only receives a bare
     * onError.
     */
    public void onError(int errorCode, String errorMessage) {
        if (mLightPlayListener != null) {
            mLightPlayListener.onError();
        }
    }

    @Override
    public void onInteractiveClick(int actionType, int[] clickDatas) {
        // Reports the click against the interactive's own view, passing the click data array
        // unchanged and tagging it with the LIGHT_INTERACTIVE area; actionType is ignored.
        if (mController != null && mShowDefinition != null && mShowDefinition.ttInteractive != null) {
            mController.onClick(mShowDefinition.ttInteractive.getView(), clickDatas, AdClickArea.LIGHT_INTERACTIVE);
        }
    }

    @Override
    public void onInteractiveDismiss() {

    }

    @Override
    public void onInteractiveShow() {

    }

    public void onPause(long startTime, long totalDuration) {
        if (mLightPlayListener != null) {
            mLightPlayListener.onPause(startTime, totalDuration);
        }
    }

    /**
     * Progress is relayed through the listener's onPlay.
     */
    public void onProcess(long startTime, long totalDuration) {
        if (mLightPlayListener != null) {
            mLightPlayListener.onPlay(startTime, totalDuration);
        }
    }

    @Override
    public void pauseVideo() {
        // A pause request stops the ad template, because no separate pause call is used.
        if (mShowDefinition != null && mShowDefinition.adTemplate != null) {
            mShowDefinition.adTemplate.stop();
        }
    }

    @Override
    public boolean shouldIntercept() {
        // Delegates to the interceptor given through setInterceptor, and returns false when none
        // is set.
        if (mInterceptor != null) {
            return mInterceptor.shouldIntercept();
        }
        return false;
    }

    @Override
    public void startVideo() {
        if (mShowDefinition != null && mShowDefinition.adTemplate != null) {
            mShowDefinition.adTemplate.start();
        }
    }

    /**
     * This object registers itself as the interactive's interceptor in init, so the interceptor
     * given here is what actually decides shouldIntercept.
     */
    public void setInterceptor(ILightInteractive.IInterceptor interceptor) {
        mInterceptor = interceptor;
    }

    @Override
    public void setPlayListener(ILightInteractive.IPlayer.IPlayListener listener) {
        mLightPlayListener = listener;
    }

    @Override
    public void setWebListener(ILightInteractive.IWebView.IWebListener webListener) {
        this.mWebListener = webListener;
    }
}
