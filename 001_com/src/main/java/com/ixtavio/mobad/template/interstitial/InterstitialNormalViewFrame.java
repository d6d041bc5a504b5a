/*
 * Builds and animates a full-screen interstitial ad frame: a rounded card holding the ad content,
 * a close button beside it (landscape) or below it (portrait), a logo or title bar, an app-info
 * strip, and a hidden larger "web page" card. The constructors fix orientation, template type and
 * style, and initView builds every child up front with the card and close button invisible.
 * render() then makes them visible, fills the bars and app info, and runs the entry animation on
 * the first render only. Both close buttons share one listener that optionally fades the frame out
 * before reporting the close. startChangeToWebPage grows the card, fades its decorations, and then
 * swaps in the web container.
 */
package com.ixtavio.mobad.template.interstitial;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.RelativeLayout;

import androidx.core.view.animation.PathInterpolatorCompat;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.cmn.an.syssvc.win.WinMgrTool;
import com.ixtavio.mobad.cmn.api.ui.OnCoordinateClickListener;
import com.ixtavio.mobad.common.IBitmapCache;
import com.ixtavio.mobad.common.utils.MainHandler;
import com.ixtavio.mobad.template.IAdTemplate;
import com.ixtavio.mobad.template.R;
import com.ixtavio.mobad.template.adtemplate.AppInfoView;
import com.ixtavio.mobad.template.adtemplate.AppInfoView2;
import com.ixtavio.mobad.template.adtemplate.LogoTipBar;
import com.ixtavio.mobad.template.cmn.RoundCornerLayout;
import com.ixtavio.mobad.template.cmn.baseview.BaseRelativeLayout;
import com.ixtavio.mobad.template.cmn.baseview.BaseTextView;
import com.ixtavio.mobad.template.data.AdAppData;
import com.ixtavio.mobad.template.data.AdShowData;
import com.ixtavio.mobad.template.data.ShowDataBuilder;
import com.ixtavio.mobad.template.utils.LogoBar;

public class InterstitialNormalViewFrame extends BaseRelativeLayout implements IInterstitialViewFrame {

    private static final String TAG = "InterstitialViewFrame";

    public static final int TEMPLATE_INTERSTITIAL_IMAGE = 0;
    public static final int TEMPLATE_INTERSTITIAL_VIDEO = 1;
    public static final int TEMPLATE_INTERSTITIAL_IMAGE_HALF_SCREEN = 2;
    public static final int TEMPLATE_INTERSTITIAL_IMAGE_HALF_SCREEN_T = 3;

    public static final int ORI_VERTICAL = 0;
    public static final int ORI_HORIZONTAL = 1;

    /**
     * Dimensions in this block and below are in dp and are converted to pixels with
     * WinMgrTool.dip2px wherever they are used.
     */
    private static final int BOTTOM_MARGIN_VERTICAL = 14;
    private static final int BOTTOM_MARGIN_HORIZONTAL = 14;
    private static final int TITLE_BAR_HEIGHT = 28;
    private static final int TITLE_BAR_TOP_MARGIN_IN_HORIZONTAL = 14;
    private static final int TITLE_BAR_TOP_MARGIN_IN_VERTICAL = 38;
    public static final int CLOSE_BN_WIDTH = 48;
    public static final int CLOSE_BN_MARGIN_CONTAINER = 22;
    private static final float LOGO_TOP_MARGIN = 12f;

    /**
     * Card sizes per orientation and template, read by getControlsWidth and getControlsHeight; for
     * example, an image template in portrait gets a 258 x 401 dp card.
     */
    public static final int CONTAINER_IMAGE_WIDTH_IN_HORIZONTAL = 272;
    public static final int CONTAINER_IMAGE_HEIGHT_IN_HORIZONTAL = 262;

    public static final int CONTAINER_IMAGE_WIDTH_IN_VERTICAL = 258;
    public static final int CONTAINER_IMAGE_HEIGHT_IN_VERTICAL = 401;

    public static final int CONTAINER_PORTRAIT_VIDEO_WIDTH_IN_HORIZONTAL = 458;
    public static final int CONTAINER_PORTRAIT_VIDEO_HEIGHT_IN_HORIZONTAL = 258;

    public static final int CONTAINER_VIDEO_WIDTH_IN_HORIZONTAL = 458;
    public static final int CONTAINER_VIDEO_HEIGHT_IN_HORIZONTAL = 258;

    public static final int CONTAINER_VIDEO_WIDTH_IN_VERTICAL = 258;
    public static final int CONTAINER_VIDEO_HEIGHT_IN_VERTICAL = 400;

    private static final int BOTTOM_PRIVACY_MARGIN = 16;

    /**
     * Content view passed to setContentView; startChangeToWebPage scales it and fades it out.
     */
    private View mAdContentView;
    private RoundCornerLayout mContainer;
    private View mWebPage;
    private RoundCornerLayout mWebContainer;
    private RelativeLayout mWebViewGroup;
    private BaseTextView mCloseBn;
    private BaseTextView mWebCloseBn;
    /**
     * ORI_VERTICAL or ORI_HORIZONTAL; it decides both the layout branch in initView and the sizes
     * used.
     */
    private int mOri;
    /**
     * One of the TEMPLATE_INTERSTITIAL_* values; the boolean constructors can only produce IMAGE
     * or VIDEO.
     */
    private int mVideoType;
    private IAdTemplate.ActionListener mListener;
    /**
     * Stays null until the first successful render, so addAppInfoView and render use it as a
     * "first render" flag.
     */
    private AdShowData mAdShowData;
    private AppInfoView mAppInfoView;
    private AppInfoView2 mAppInfoView2;
    private LogoTipBar mLogoTips;
    private LogoBar mLogoBar;
    private AnimatorSet mTranslateEnter;
    /**
     * Exit fade animator; while it runs, further close clicks are ignored.
     */
    private ObjectAnimator mAlphaAni;
    /**
     * Only the third constructor sets this. Values 12, 8 and 9 change the card size or the choice
     * of logo bar; every other constructor leaves it at 0.
     */
    private int mTemplateId;

    private AnimatorSet mChangeToWebPageAnim;
    private AnimatorSet mChangeToWebPageAlphaAnim;

    private InterstitialTitleBar mTitleBar;

    private void addAppInfoView(AdAppData appData) {
        // mAppInfoView2 exists only in the OS15 style. Its slot is reserved on every call, but
        // addAppInfoViewNew adds it only once.
        if(mAppInfoView2!=null){
            addAppInfoViewNew(mAppInfoView2);
        }
        if (appData != null) {
            // App info is filled only on the first render; render assigns mAdShowData after this
            // call, so a second render returns here.
            if (mAdShowData != null) {
                LogTool.d(TAG, "app info has render");
                return;
            }
            String versionName = appData.versionName;
            String authors = appData.author;

            if(mAppInfoView!=null){
                addAppInfoView(mAppInfoView);
                mAppInfoView.render(mOri, versionName, authors);
            }
            // The OS15 strip stays INVISIBLE unless both version name and author are non-empty.
            if(mAppInfoView2!=null && !TextUtils.isEmpty(versionName) && !TextUtils.isEmpty(authors)){
                mAppInfoView2.setVisibility(VISIBLE);
                mAppInfoView2.render(versionName,authors);
            }
        } else {
            LogTool.d(TAG, "app info is null");
        }
    }

    /**
     * Places the OS15 app-info view just above a 16 dp empty spacer pinned to the bottom, so the
     * view sits 16 dp from the bottom edge. The view starts INVISIBLE, and the indexOfChild check
     * keeps the spacer and view from being added twice.
     */
    private void addAppInfoViewNew(View appInfoView) {
        if (indexOfChild(appInfoView) < 0) {
            int distance16 = WinMgrTool.dip2px(getContext(), 16);
            View rl_bottom = new View(getContext());
            rl_bottom.setId(View.generateViewId());
            LayoutParams rl_bottom_param = new LayoutParams(LayoutParams.MATCH_PARENT, distance16);
            rl_bottom_param.addRule(ALIGN_PARENT_BOTTOM);
            rl_bottom_param.addRule(CENTER_HORIZONTAL);
            LayoutParams appinfov_param = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            appinfov_param.addRule(CENTER_HORIZONTAL);
            appinfov_param.addRule(ABOVE, rl_bottom.getId());
            appInfoView.setVisibility(INVISIBLE);
            addView(rl_bottom, rl_bottom_param);
            addView(appInfoView, appinfov_param);
        }
    }

    /**
     * Classic app-info placement: centred at the bottom with a 14 dp bottom margin in either
     * orientation, added once.
     */
    private void addAppInfoView(View appInfoView) {
        if (indexOfChild(appInfoView) < 0) {
            RelativeLayout.LayoutParams paramsMobile = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            paramsMobile.addRule(ALIGN_PARENT_BOTTOM);
            paramsMobile.addRule(CENTER_HORIZONTAL);
            paramsMobile.bottomMargin = WinMgrTool.dip2px(getContext(), mOri == ORI_VERTICAL ? BOTTOM_MARGIN_VERTICAL : BOTTOM_MARGIN_HORIZONTAL);
            addView(appInfoView, paramsMobile);
        }
    }

    private RelativeLayout mAdContainer;

    /**
     * Selects the OS15 variants: AppInfoView2 instead of AppInfoView, the LogoBar and surface logo
     * URL, and the OS15 title bar.
     */
    private boolean mIsOS15Type = false;
    private IBitmapCache mBitmapCache;

    /**
     * 关闭按钮点击响应
     */
    private OnCoordinateClickListener mCloseListener = new OnCoordinateClickListener() {
        @Override
        public void onClick(final View v, final int[] coordinate) {
            // The exit behaviour comes from the ad's extra parameters; "0" (fade first) is the
            // default when there is no data or no key.
            String extAryParam = mAdShowData != null && mAdShowData.extParamMap.containsKey("EXT_PARAM_KEY_TYPE_INTER_EXIT_ANI")
                    ? mAdShowData.extParamMap.get("EXT_PARAM_KEY_TYPE_INTER_EXIT_ANI") : "0";
            // "1" 直接关闭，否则先播放退出动画
            if("1".equals(extAryParam)){
                if(null != mListener){
                    mListener.onCloseClick(v, coordinate);
                }
            }else {
                // A fade already in progress means a close is pending, so repeated taps do not
                // start another fade or report another close.
                if (mAlphaAni != null && mAlphaAni.isRunning()) {
                    return;
                }
                // onCloseClick is posted to the main handler after the 150 ms fade ends. The
                // listener is read at that moment, so a listener set later still receives the
                // close.
                startTranslateExit(new IAnimationListener(){
                    public void onAnimationEnd(){
                        MainHandler.post(new Runnable() {
                            public void run() {
                                if(null != mListener){
                                    mListener.onCloseClick(v, coordinate);
                                }
                            }
                        });
                    }
                });

            }
        }
    };

    /**
     * Boolean variant: true maps to the video template and false to the image template;
     * mTemplateId stays 0 and the OS15 style is off.
     */
    public InterstitialNormalViewFrame(final Context context, int ori, boolean videoType, IBitmapCache bitmapCache) {
        super(context);
        mBitmapCache = bitmapCache;
        mOri = ori;
        mVideoType = videoType ? TEMPLATE_INTERSTITIAL_VIDEO : TEMPLATE_INTERSTITIAL_IMAGE;
        initView();
    }

    /**
     * Accepts any TEMPLATE_INTERSTITIAL_* value, including the two half-screen templates.
     */
    public InterstitialNormalViewFrame(final Context context, int ori, int videoType, IBitmapCache bitmapCache) {
        super(context);
        mBitmapCache = bitmapCache;
        mOri = ori;
        mVideoType = videoType;
        initView();
    }

    public InterstitialNormalViewFrame(final Context context, int ori, boolean videoType, IBitmapCache bitmapCache, boolean isOS15Type, int templateId) {
        super(context);
        mBitmapCache = bitmapCache;
        mOri = ori;
        mVideoType = videoType ? TEMPLATE_INTERSTITIAL_VIDEO : TEMPLATE_INTERSTITIAL_IMAGE;
        mIsOS15Type = isOS15Type;
        mTemplateId = templateId;
        initView();
    }

    public InterstitialNormalViewFrame(final Context context, int ori, int videoType, IBitmapCache bitmapCache, boolean isOS15Type) {
        super(context);
        mBitmapCache = bitmapCache;
        mOri = ori;
        mVideoType = videoType;
        mIsOS15Type = isOS15Type;
        initView();
    }

    /**
     * Template 12 overrides the type switch. Otherwise the width is chosen by type and
     * orientation: image and half-screen-T use the image widths, and video and half-screen use the
     * video widths. For example, a landscape video gives 458 dp. An unknown type yields 0.
     */
    private int getControlsWidth() {
        int controlsWidth = 0;
        if(mTemplateId == 12){
            controlsWidth = mOri == ORI_HORIZONTAL ? CONTAINER_PORTRAIT_VIDEO_WIDTH_IN_HORIZONTAL : CONTAINER_VIDEO_WIDTH_IN_VERTICAL;
        }else{
            switch (mVideoType) {
                case TEMPLATE_INTERSTITIAL_IMAGE:
                    controlsWidth = mOri == ORI_HORIZONTAL ? CONTAINER_IMAGE_WIDTH_IN_HORIZONTAL : CONTAINER_IMAGE_WIDTH_IN_VERTICAL;
                    break;
                case TEMPLATE_INTERSTITIAL_VIDEO:
                    controlsWidth = mOri == ORI_HORIZONTAL ? CONTAINER_VIDEO_WIDTH_IN_HORIZONTAL : CONTAINER_VIDEO_WIDTH_IN_VERTICAL;
                    break;
                case TEMPLATE_INTERSTITIAL_IMAGE_HALF_SCREEN_T:
                    controlsWidth = mOri == ORI_HORIZONTAL ? CONTAINER_IMAGE_WIDTH_IN_HORIZONTAL : CONTAINER_IMAGE_WIDTH_IN_VERTICAL;
                    break;
                case TEMPLATE_INTERSTITIAL_IMAGE_HALF_SCREEN:
                    controlsWidth = mOri == ORI_HORIZONTAL ? CONTAINER_VIDEO_WIDTH_IN_HORIZONTAL : CONTAINER_VIDEO_WIDTH_IN_VERTICAL;
                    break;
                default:
                    break;
            }
        }
        return controlsWidth;
    }

    /**
     * Mirrors getControlsWidth for height. Portrait video and portrait half-screen use 458 dp, so
     * a portrait video card is 258 x 458 dp. Template 12 in portrait gives 400 dp. An unknown type
     * yields 0.
     */
    private int getControlsHeight() {
        int controlsHeight = 0;
        if(mTemplateId == 12){
            controlsHeight = mOri == ORI_HORIZONTAL ? CONTAINER_PORTRAIT_VIDEO_HEIGHT_IN_HORIZONTAL : CONTAINER_VIDEO_HEIGHT_IN_VERTICAL;
        }else{
            switch (mVideoType) {
                case TEMPLATE_INTERSTITIAL_IMAGE:
                    controlsHeight = mOri == ORI_HORIZONTAL ? CONTAINER_IMAGE_HEIGHT_IN_HORIZONTAL : CONTAINER_IMAGE_HEIGHT_IN_VERTICAL;
                    break;
                case TEMPLATE_INTERSTITIAL_VIDEO:
                    controlsHeight = mOri == ORI_HORIZONTAL ? CONTAINER_VIDEO_HEIGHT_IN_HORIZONTAL : 458;
                    break;
                case TEMPLATE_INTERSTITIAL_IMAGE_HALF_SCREEN_T:
                    controlsHeight = mOri == ORI_HORIZONTAL ? CONTAINER_IMAGE_HEIGHT_IN_HORIZONTAL : CONTAINER_IMAGE_HEIGHT_IN_VERTICAL;
                    break;
                case TEMPLATE_INTERSTITIAL_IMAGE_HALF_SCREEN:
                    controlsHeight = mOri == ORI_HORIZONTAL ? CONTAINER_VIDEO_HEIGHT_IN_HORIZONTAL : 458;
                    break;
                default:
                    break;
            }
        }
        return controlsHeight;
    }

    private void initView() {
        // Clipping is off so that the scale-up in startChangeToWebPage can draw the card beyond
        // its layout bounds.
        setClipChildren(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            setForceDarkAllowed(false);
        }
        // Being clickable makes the frame consume taps that fall outside the card.
        setClickable(true);
        mAdContainer = new RelativeLayout(getContext());
        mContainer = new RoundCornerLayout(getContext());
        mContainer.setRadius(WinMgrTool.dip2px(getContext(), 16));
        mContainer.setId(View.generateViewId());
        int controlsWidth = getControlsWidth();
        int controlsHeight = getControlsHeight();
        // Width and height are converted from dp to pixels here and fixed for the life of the
        // frame; startChangeToWebPage reads the laid-out size back through getWidth and getHeight.
        RelativeLayout.LayoutParams playControlParams = new RelativeLayout.LayoutParams(WinMgrTool.dip2px(getContext(), controlsWidth), WinMgrTool.dip2px(getContext(), controlsHeight));
        // In landscape the card and close button are direct children of this frame. In portrait
        // both go into mAdContainer, a wrap-content group centred in the frame, so the card and
        // the button below it are centred together.
        if (mOri == ORI_HORIZONTAL) {
            playControlParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            addView(mContainer, playControlParams);
        } else {
            mAdContainer.addView(mContainer, playControlParams);
        }

        // The same listener object handles both clicks and touches, because
        // OnCoordinateClickListener reports the tap coordinates to onCloseClick.
        mCloseBn = new BaseTextView(getContext());
        mCloseBn.setBackgroundResource(R.drawable.opos_mobad_dialog_close);
        mCloseBn.setOnClickListener(mCloseListener);
        mCloseBn.setOnTouchListener(mCloseListener);
        int closeBnWidth = WinMgrTool.dip2px(getContext(), CLOSE_BN_WIDTH);
        RelativeLayout.LayoutParams closeBnParams = new RelativeLayout.LayoutParams(closeBnWidth, closeBnWidth);
        if (mOri == ORI_HORIZONTAL) {
            closeBnParams.addRule(RelativeLayout.RIGHT_OF, mContainer.getId());
            closeBnParams.addRule(RelativeLayout.CENTER_VERTICAL);
            closeBnParams.leftMargin = WinMgrTool.dip2px(getContext(), CLOSE_BN_MARGIN_CONTAINER);
            addView(mCloseBn, closeBnParams);
        } else {
            closeBnParams.addRule(RelativeLayout.BELOW, mContainer.getId());
            closeBnParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            closeBnParams.topMargin = WinMgrTool.dip2px(getContext(), CLOSE_BN_MARGIN_CONTAINER);
            mAdContainer.addView(mCloseBn, closeBnParams);

            RelativeLayout.LayoutParams adContainerParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            adContainerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            addView(mAdContainer, adContainerParams);
        }

        // Exactly one of the two app-info views is created. Later code checks for null or picks by
        // mIsOS15Type to tell which one exists.
        if(mIsOS15Type){
            mAppInfoView2 = new AppInfoView2(getContext(), "#66FFFFFF");
        }else{
            mAppInfoView = new AppInfoView(getContext());
        }

        // Exactly one bar is created: the title bar for video, otherwise LogoTipBar or LogoBar.
        // addLogoInfo and startChangeToWebPage choose among them with the same conditions.
        if (mVideoType == TEMPLATE_INTERSTITIAL_VIDEO) {
            mTitleBar = new InterstitialTitleBar(getContext(), mIsOS15Type, mBitmapCache);
        } else {
            if(!mIsOS15Type && (mTemplateId != 8 && mTemplateId != 9)){
                mLogoTips = LogoTipBar.createLogoTipWithoutTip2(getContext(), mBitmapCache);
            }else{
                mLogoBar = LogoBar.createLogoTip(getContext(), 0, 0, mBitmapCache);
            }
        }

        initMiddlePageContainer();

        // Both stay hidden until render succeeds.
        mCloseBn.setVisibility(INVISIBLE);
        mContainer.setVisibility(INVISIBLE);
    }

    /**
     * Builds the web-page card in advance: 320 x 619 dp in portrait or 489 x 275 dp in landscape,
     * with its own close button placed like the main one. It is added after the main card, so it
     * sits above it in z-order, but it stays INVISIBLE until visibleMiddlePageContainer runs.
     */
    private void initMiddlePageContainer() {
        int widthDp = mOri == ORI_VERTICAL ? 320 : 489;
        int heightDp = mOri == ORI_VERTICAL ? 619 : 275;

        mWebViewGroup = new RelativeLayout(getContext());
        mWebContainer = new RoundCornerLayout(getContext());
        // Software drawing is enabled on this container only.
        mWebContainer.setSoftWareDraw();
        mWebContainer.setRadius(WinMgrTool.dip2px(getContext(), 16));
        mWebContainer.setId(View.generateViewId());
        mWebContainer.setBackgroundColor(Color.WHITE);
        mWebContainer.setVisibility(VISIBLE);
        int width = WinMgrTool.dip2px(getContext(), widthDp);
        int height = WinMgrTool.dip2px(getContext(), heightDp);
        RelativeLayout.LayoutParams playControlParams = new RelativeLayout.LayoutParams(width, height);
        mWebViewGroup.addView(mWebContainer, playControlParams);

        mWebCloseBn = new BaseTextView(getContext());
        mWebCloseBn.setVisibility(VISIBLE);
        mWebCloseBn.setBackgroundResource(R.drawable.opos_mobad_dialog_close);
        mWebCloseBn.setOnClickListener(mCloseListener);
        mWebCloseBn.setOnTouchListener(mCloseListener);
        int closeBnWidth = WinMgrTool.dip2px(getContext(), CLOSE_BN_WIDTH);
        RelativeLayout.LayoutParams closeBnParams = new RelativeLayout.LayoutParams(closeBnWidth, closeBnWidth);
        if (mOri == ORI_HORIZONTAL) {
            closeBnParams.addRule(RelativeLayout.RIGHT_OF, mWebContainer.getId());
            closeBnParams.addRule(RelativeLayout.CENTER_VERTICAL);
            closeBnParams.leftMargin = WinMgrTool.dip2px(getContext(), CLOSE_BN_MARGIN_CONTAINER);
            mWebViewGroup.addView(mWebCloseBn, closeBnParams);
        } else {
            closeBnParams.addRule(RelativeLayout.BELOW, mWebContainer.getId());
            closeBnParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            closeBnParams.topMargin = WinMgrTool.dip2px(getContext(), CLOSE_BN_MARGIN_CONTAINER);
            mWebViewGroup.addView(mWebCloseBn, closeBnParams);
        }
        LayoutParams webViewGroupParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        webViewGroupParams.addRule(CENTER_IN_PARENT);
        mWebViewGroup.setVisibility(INVISIBLE);
        addView(mWebViewGroup, webViewGroupParams);
    }

    @Override
    public ViewGroup getView() {
        return this;
    }

    /**
     * end() rather than cancel() jumps each running animator to its final value and fires its end
     * listeners. If mChangeToWebPageAnim is still running, ending it therefore still hides the
     * bars and posts the switch to the web page.
     */
    @Override
    public void destroy() {
        //结束入场动画
        if (mTranslateEnter != null) {
            mTranslateEnter.end();
        }
        //结束自身动画
        if (mAlphaAni != null) {
            mAlphaAni.end();
        }

        if (mChangeToWebPageAnim != null) {
            mChangeToWebPageAnim.end();
        }

        if (mChangeToWebPageAlphaAnim != null) {
            mChangeToWebPageAlphaAnim.end();
        }
    }

    @Override
    public void render(ShowDataBuilder adData) {
        // Both failure paths report code 1 through onRenderFail, but only if setListener was
        // called first.
        if (adData == null) {
            LogTool.e("", "render builder with data null");
            if (mListener != null) {
                mListener.onRenderFail(1);
            }
            return;
        }
        AdShowData adShowData = null;
        // Video templates take their data from createVideoData and all other templates from
        // createData; either may return null.
        if (mVideoType == TEMPLATE_INTERSTITIAL_VIDEO) {
            adShowData = adData.createVideoData();
        } else {
            adShowData = adData.createData();
        }

        if (adShowData == null) {
            LogTool.e(TAG, "render with data null");
            if (mListener != null) {
                mListener.onRenderFail(1);
            }
            return;
        }
        if (mCloseBn != null && mCloseBn.getVisibility() != VISIBLE) {
            mCloseBn.setVisibility(VISIBLE);
        }
        if (mContainer != null && mContainer.getVisibility() != VISIBLE) {
            mContainer.setVisibility(VISIBLE);
        }

        // Must run before mAdShowData is assigned below, because it tests mAdShowData to detect
        // the first render.
        addAppInfoView(adShowData.adAppData);

        addLogoInfo(adShowData);
        // Only the first successful render plays the entry animation; later renders refresh the
        // contents without animating.
        if (mAdShowData == null) {
            startTranslateEnter();
        }
        mAdShowData = adShowData;
    }

    /**
     * Video templates attach the title bar to the frame itself. Other templates attach the logo
     * bar inside the card, 14 dp tall with a 12 dp top and left inset. Each bar is added and given
     * the current listener only when it is not already a child, so the listener must be set before
     * the first render. The OS15 style shows surfaceLogoUrl instead of logoUrl.
     */
    private void addLogoInfo(AdShowData adShowData) {
        if (mVideoType == TEMPLATE_INTERSTITIAL_VIDEO) {
            if (indexOfChild(mTitleBar) < 0) {
                mTitleBar.setListener(mListener);
                if (mOri == ORI_HORIZONTAL) {
                    // In landscape the bar width comes from the screen height minus 20 dp. For
                    // example, a screen height of 1080 px at density 3 gives 1080 - 60 = 1020 px.
                    int barWidth = WinMgrTool.getScreenHeight(getContext()) - WinMgrTool.dip2px(getContext(), 20);
                    LayoutParams titleBarParams = new LayoutParams(barWidth, WinMgrTool.dip2px(getContext(), TITLE_BAR_HEIGHT));
                    titleBarParams.addRule(ALIGN_PARENT_TOP);
                    titleBarParams.topMargin = WinMgrTool.dip2px(getContext(), TITLE_BAR_TOP_MARGIN_IN_HORIZONTAL);
                    addView(mTitleBar, titleBarParams);
                } else {
                    LayoutParams titleBarParams = new LayoutParams(LayoutParams.MATCH_PARENT, WinMgrTool.dip2px(getContext(), TITLE_BAR_HEIGHT));
                    titleBarParams.addRule(ALIGN_PARENT_TOP);
                    titleBarParams.topMargin = WinMgrTool.dip2px(getContext(), TITLE_BAR_TOP_MARGIN_IN_VERTICAL);
                    addView(mTitleBar, titleBarParams);
                }
                // Raised above the card and close button so that its controls receive touches.
                mTitleBar.bringToFront();
            }

            if (mIsOS15Type) {
                mTitleBar.render(adShowData.showFeedback, adShowData.volumeStatus, adShowData.rewardTips, adShowData.showLogo, adShowData.surfaceLogoUrl, adShowData.logoTxt);
            } else {
                mTitleBar.render(adShowData.showFeedback, adShowData.volumeStatus, adShowData.rewardTips, adShowData.showLogo, adShowData.logoUrl, adShowData.logoTxt);
            }
        } else {
            RelativeLayout.LayoutParams paramsLogo = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    WinMgrTool.dip2px(getContext(), 14));
            paramsLogo.topMargin = WinMgrTool.dip2px(getContext(), LOGO_TOP_MARGIN);
            paramsLogo.leftMargin = WinMgrTool.dip2px(getContext(), LOGO_TOP_MARGIN);
            // Same condition that chose mLogoBar in initView. setContentView clears the card's
            // children, so a bar it removed is added again here on the next render.
            if(mIsOS15Type || mTemplateId== 8 || mTemplateId== 9) {
                if (mContainer.indexOfChild(mLogoBar) < 0) {
                    mLogoBar.setListener(mListener);
                    mContainer.addView(mLogoBar, paramsLogo);
                    mLogoBar.bringToFront();
                }
                mLogoBar.showSurface(adShowData.showFeedback, adShowData.showLogo, adShowData.surfaceLogoUrl, adShowData.logoTxt);
            }else{
                if (mContainer.indexOfChild(mLogoTips) < 0) {
                    mLogoTips.setListener(mListener);
                    mContainer.addView(mLogoTips, paramsLogo);
                    mLogoTips.bringToFront();
                }
                mLogoTips.show(adShowData.showFeedback, adShowData.showLogo, adShowData.logoUrl, adShowData.logoTxt);
            }
        }
    }

    /**
     * Replaces the card's contents with the given view at full size. Null input is ignored, and
     * passing the view already present does nothing. removeAllViews also drops any logo bar that
     * addLogoInfo had placed in the card.
     */
    @Override
    public void setContentView(View contentView) {
        if (contentView == null) {
            return;
        }
        mAdContentView = contentView;
        if (mContainer.indexOfChild(contentView) < 0) {
            mContainer.removeAllViews();
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            mContainer.addView(contentView, params);
        }
    }

    @Override
    public void setListener(IAdTemplate.ActionListener listener) {
        mListener = listener;
        if(mAppInfoView!=null){
            mAppInfoView.setListener(mListener);
        }
        if(mAppInfoView2!=null){
            mAppInfoView2.setListener(mListener);
        }
    }

    @Override
    public void setWebPage(View webPage) {
        if (webPage == null) {
            return;
        }
        mWebPage = webPage;
        if (mWebContainer.indexOfChild(mWebPage) < 0) {
            // A view can have only one parent; addView would throw IllegalStateException if it
            // were still attached elsewhere, so it is detached first.
            if (mWebPage.getParent() != null) {
                ((ViewGroup) mWebPage.getParent()).removeView(mWebPage);
            }
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            mWebContainer.addView(mWebPage, params);
        }
    }

    /**
     * Fades the whole frame from 0 to 1 while the card scales from 80% to full size. The set's 250
     * ms duration applies to all three animators, and only the fade has the custom easing.
     */
    private void startTranslateEnter() {
        ObjectAnimator alpha = ObjectAnimator.ofFloat(this, "alpha", new float[]{0.0F, 1.0F});
        Interpolator mInterpolator = PathInterpolatorCompat.create(0.10F, 0.00F, 0.10F, 1.00F);
        alpha.setInterpolator(mInterpolator);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(mContainer, "scaleY", new float[]{0.8f, 1.f});
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(mContainer, "scaleX", new float[]{0.8f, 1.f});
        mTranslateEnter = new AnimatorSet();
        mTranslateEnter.playTogether(alpha, scaleY, scaleX);
        mTranslateEnter.setDuration(250);
        mTranslateEnter.start();
    }

    /**
     * Fades the whole frame from 1 to 0 over 150 ms. The end listener removes itself and posts the
     * callback to the main thread. mAlphaAni stays referenced, so the click guard and destroy can
     * check it.
     */
    private void startTranslateExit(IAnimationListener animationListener) {
        mAlphaAni = ObjectAnimator.ofFloat(this, "alpha", new float[]{1.0F, 0.0F});
        Interpolator mInterpolator = PathInterpolatorCompat.create(0.10F, 0.00F, 0.90F, 1.00F);
        mAlphaAni.setInterpolator(mInterpolator);
        mAlphaAni.setDuration(150);
        mAlphaAni.start();
        mAlphaAni.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mAlphaAni.removeListener(this);
                if(null != animationListener){
                    MainHandler.post(new Runnable() {
                        public void run() {
                            animationListener.onAnimationEnd();
                        }
                    });
                }
            }
        });
    }

    /**
     * Scale factors target the web card size from the card's laid-out pixel size, so this assumes
     * the card has been measured. For example, a portrait image card of 258 x 401 dp grows to 320
     * x 619 dp: scaleX = 320/258 ≈ 1.240 and scaleY = 619/401 ≈ 1.544.
     */
    @Override
    public void startChangeToWebPage() {
        final int widthDp = mOri == ORI_VERTICAL ? 320 : 489;
        final int heightDp = mOri == ORI_VERTICAL ? 619 : 275;
        final int width = WinMgrTool.dip2px(getContext(), widthDp);
        final int height = WinMgrTool.dip2px(getContext(), heightDp);


        int beforeWidth = mContainer.getWidth();
        int beforeHeight = mContainer.getHeight();

        final float scaleX = width * 1f / beforeWidth;
        final float scaleY = height * 1f / beforeHeight;

        Animator containerScaleXAnim = ObjectAnimator.ofFloat(mContainer, "scaleX", new float[]{1.0f, scaleX});

        Animator containerScaleYAnim = ObjectAnimator.ofFloat(mContainer, "scaleY", new float[]{1.0f, scaleY});

        // Scaling happens about the card's centre, so each edge moves by half the size difference;
        // the close button moves by that amount to stay at the edge. For example, at density 3 in
        // portrait: (1857 - 1203) / 2 = 327 px down.
        int translationLength = mOri == ORI_HORIZONTAL ? (width - beforeWidth) / 2 : (height - beforeHeight) / 2;

        final String propertyName = mOri == ORI_HORIZONTAL ? "translationX" : "translationY";

        Animator closeBtAnim = ObjectAnimator.ofFloat(mCloseBn, propertyName, new float[]{0, translationLength});

        Interpolator mInterpolator = PathInterpolatorCompat.create(0.33f, 0f, 0.67f, 1f);
        // Picks whichever bar initView created, using the same conditions, so the fade targets a
        // view that exists.
        ViewGroup mTBar = null;
        if(mVideoType == TEMPLATE_INTERSTITIAL_VIDEO){
            mTBar = mTitleBar;
        }else{
            if(!mIsOS15Type && (mTemplateId != 8 && mTemplateId != 9)){
                mTBar = mLogoTips;
            }else{
                mTBar = mLogoBar;
            }
        }
        Animator titleBarAnimator = ObjectAnimator.ofFloat(mTBar, "alpha", new float[]{1.0F, 0.0F});
        titleBarAnimator.setInterpolator(mInterpolator);
        titleBarAnimator.setDuration(133);

        Animator appInfoAnimator=null;
        // Fades whichever app-info view exists for the current style.
        if(mIsOS15Type){
            appInfoAnimator = ObjectAnimator.ofFloat(mAppInfoView2, "alpha", new float[]{1.0F, 0.0F});
        }else{
            appInfoAnimator = ObjectAnimator.ofFloat(mAppInfoView, "alpha", new float[]{1.0F, 0.0F});
        }
        appInfoAnimator.setInterpolator(mInterpolator);
        appInfoAnimator.setDuration(133);

        mInterpolator = PathInterpolatorCompat.create(0.30f, 0f, 0.10f, 1f);
        // The content inside the card grows a further 1.266 times on top of the card's own scale
        // while it fades out, so it appears to zoom away.
        Animator containerContentScaleXAnim = ObjectAnimator.ofFloat(mAdContentView, "scaleX", new float[]{1.0f, 1.266f});
        containerContentScaleXAnim.setInterpolator(mInterpolator);

        Animator containerContentScaleYAnim = ObjectAnimator.ofFloat(mAdContentView, "scaleY", new float[]{1.0f, 1.266f});
        containerContentScaleYAnim.setInterpolator(mInterpolator);

        mInterpolator = PathInterpolatorCompat.create(0.33f, 0f, 0.67f, 1f);
        Animator containerContentAlphaAnim = ObjectAnimator.ofFloat(mAdContentView, "alpha", new float[]{1f, 0.0F});
        containerContentAlphaAnim.setInterpolator(mInterpolator);

        appInfoAnimator.setDuration(133);

        // The motion set runs for 267 ms. The fade set's 133 ms applies to all its children, so
        // the bars and content are gone halfway through the motion.
        mChangeToWebPageAnim = new AnimatorSet();
        mChangeToWebPageAnim.playTogether(containerScaleXAnim, containerScaleYAnim,
                closeBtAnim, containerContentScaleXAnim, containerContentScaleYAnim);
        mChangeToWebPageAnim.setDuration(267);
        mChangeToWebPageAnim.start();


        mChangeToWebPageAlphaAnim = new AnimatorSet();
        mChangeToWebPageAlphaAnim.playTogether(titleBarAnimator, appInfoAnimator,
                containerContentAlphaAnim);
        mChangeToWebPageAlphaAnim.setDuration(133);
        mChangeToWebPageAlphaAnim.start();


        // When the motion ends, the faded bars and app info are set GONE, and the swap to the web
        // card is posted to the main thread. The listener removes itself, so it fires only once.
        mChangeToWebPageAnim.addListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mChangeToWebPageAnim.removeListener(this);
                if (mTitleBar != null) {
                    mTitleBar.setVisibility(GONE);
                }
                if (mLogoTips != null) {
                    mLogoTips.setVisibility(GONE);
                }
                if (mLogoBar != null) {
                    mLogoBar.setVisibility(GONE);
                }
                if (mAppInfoView != null) {
                    mAppInfoView.setVisibility(GONE);
                }
                if (mAppInfoView2 != null) {
                    mAppInfoView2.setVisibility(GONE);
                }
                MainHandler.post(new Runnable() {
                    public void run() {
                        visibleMiddlePageContainer(width, height);
                    }
                });
            }
        });
    }

    /**
     * Hides the card, its close button and, in portrait, their wrapper, then shows the web group.
     * The size check normally finds no difference, because initMiddlePageContainer already used
     * these dimensions. The web page fades in over 133 ms only if setWebPage supplied one;
     * otherwise the empty white container is shown.
     */
    private void visibleMiddlePageContainer(int width, int height) {
        mContainer.setVisibility(GONE);
        mCloseBn.setVisibility(GONE);
        mAdContainer.setVisibility(GONE);

        ViewGroup.LayoutParams params = mWebContainer.getLayoutParams();
        if (params.width != width || params.height != height) {
            params.width = width;
            params.height = height;
        }
        mWebViewGroup.setVisibility(VISIBLE);

        if (mWebPage != null) {
            mWebPage.setVisibility(VISIBLE);
            mWebCloseBn.setVisibility(VISIBLE);
            Interpolator mInterpolator = PathInterpolatorCompat.create(0.33f, 0f, 0.1f, 1f);
            ValueAnimator alphaAnimator = ValueAnimator.ofFloat(0, 1);
            alphaAnimator.setDuration(133);
            alphaAnimator.setInterpolator(mInterpolator);
            alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Alpha is set from each animated value between 0 and 1 rather than through an
                    // ObjectAnimator property.
                    mWebPage.setAlpha((float) animation.getAnimatedValue());
                }
            });
            alphaAnimator.start();
        }
    }

    /**
     * Callback used by startTranslateExit; it is called on the main thread after the fade-out has
     * ended.
     */
    public interface IAnimationListener{
        public void onAnimationEnd();
    }

}
