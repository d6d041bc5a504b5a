/*
 * Builds the view tree for a full-screen ad detail page: a black RelativeLayout root that holds a
 * web content area, a video area with a poster foreground, a close icon and a guide animation. The
 * constructor runs initView, which creates the web container first and then calls initUI to build
 * the video parts when the ad has a video URL. The init methods share state through fields. Each
 * one returns early when its view already exists or a view it needs is still null, so the call
 * order decides what gets built. destroyShortVideo takes down the video-side views and leaves the
 * web side in place. Getters hand the built views to other code.
 */
package com.baidu.swan.game.ad.maxview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Rect;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.baidu.swan.game.ad.R;
import com.baidu.swan.game.ad.component.AdImageVIew;
import com.baidu.swan.game.ad.entity.AdPortraitVideoInfo;
import com.baidu.swan.game.ad.interfaces.IAdView;
import com.baidu.swan.game.ad.ioc.interfaces.IAdVideoPlayer;
import com.baidu.swan.game.ad.utils.CommonUtils;
import com.baidu.swan.game.ad.view.RewardVideoView;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * MaxView中的View
 */
public class AdMaxViewUI {
    private final int mGuideTipTime = 5; // 默认5s引导时长
    private final int mGuideTipType = 0; // 默认引导类型
    private final Context mContext;
    private final AdPortraitVideoInfo mAdInfo;
    private final IAdView mGameAdUIManager;
    private VideoViewHolder mVideoHolder; // 用于展示视频播放
    private FrameLayout mVideoRealHolder; // 视频视图容器
    private FrameLayout mConvertView; // 数据回流承载容器
    private RelativeLayout mForegroundView; // 视频view最上层view
    private RewardVideoView mVideoView; // 视频view
    private RelativeLayout mMaxView; // MaxView，承载视频层+web层两层UI
    private IAdVideoPlayer mPlayer; // 播放器
    private WebViewContainer mWebViewContainer; // WebView容器ViewGroup
    private AdVideoImmersiveTipsView mGuideView; // 引导动画view
    private SimpleDraweeView mAdForegroundImg; // 前景图
    /**
     * About 16:9. initForegroundView reads this value before initRealVideoHolder sets it again, so
     * changing the default changes the poster layout.
     */
    private double mVideoRatio = 1.78; // 当前视频比例
    /**
     * Worked example: a 2340 by 1080 pixel display gives about 2.17. It is set in initView before
     * initUI uses it.
     */
    private float mScreenHW; // 屏幕高宽比例

    /**
     * Set to the full display height, so the video area and the foreground each start one screen
     * tall.
     */
    private int mVideoHeight = 0; // 顶部视频高度，初始化时设为屏幕高度
    /**
     * Filled by the one-shot pre-draw listener in initWebViewContainer. It stays 0 until the first
     * draw pass.
     */
    private int mWebViewHeight = 0; // WebView容器的测量高度
    private AdVideoUserInfoContainer mAdVideoDetailUserInfoContainer; // 短视频发布者信息层
    private AdImageVIew mCloseIcon; // 关闭LP图标

    /**
     * AdMaxViewUI
     *
     * @param context        上下文
     * @param adInfo         广告信息
     * @param gameAdUIManager UI管理类
     */
    public AdMaxViewUI(Context context, AdPortraitVideoInfo adInfo,
                       IAdView gameAdUIManager) {
        this.mContext = context;
        this.mAdInfo = adInfo;
        this.mGameAdUIManager = gameAdUIManager;
        initView();
    }

    /**
     * 将给定view移到指定层级，不能及时刷新。
     *
     * @param v     指定view
     * @param index 目标index
     */
    public static void bringViewToIndex(@NonNull View v, int index) {
        // A view with no ViewGroup parent (for example one not yet attached) is left as it is.
        if (!(v.getParent() instanceof ViewGroup)) {
            return;
        }
        ViewGroup parent = (ViewGroup) v.getParent();
        if (parent.indexOfChild(v) == index) {
            return;
        }
        // removeViewInLayout does not request a layout, which is why the move is not shown at
        // once. The index is clamped after removal, so an index past the end appends the view as
        // the last child (drawn on top).
        parent.removeViewInLayout(v);
        parent.addView(v, Math.min(index, parent.getChildCount()));
    }

    @NonNull
    private SimpleDraweeView initBackgroundView() {
        // Each call returns a new instance, because one view cannot have two parents. It is used
        // once under the foreground view and once under the video holder.
        SimpleDraweeView backgroundImg = new SimpleDraweeView(mContext);
        FrameLayout.LayoutParams frParams = new FrameLayout.LayoutParams(ViewGroup
                .LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        backgroundImg.setBackgroundResource(R.drawable.ad_immersive_video_bg);
        backgroundImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        backgroundImg.setLayoutParams(frParams);
        return backgroundImg;
    }

    /**
     * Runs from initVideoHolder, after the video holder and foreground have been added, so the
     * icon is the last child of the root and draws above them.
     */
    private void initCloseIcon() {
        if (mMaxView == null) {
            return;
        }
        if (mCloseIcon != null) {
            return;
        }
        mCloseIcon = new AdImageVIew(mContext);
        RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams(ViewGroup
                .LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rParams.setMarginEnd(CommonUtils.dp2px(5));
        // A 39dp square with 10dp padding on each side leaves 19dp for the drawable.
        rParams.height = CommonUtils.dp2px(39);
        rParams.width = CommonUtils.dp2px(39);
        int padding = CommonUtils.dp2px(10);
        mCloseIcon.setPadding(padding, padding, padding, padding);
        mCloseIcon.setImageResource(R.drawable.ad_vertical_video_detail_close_btn);
        mCloseIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        mMaxView.addView(mCloseIcon, rParams);
    }

    private void initForegroundView() {
        if (mForegroundView != null) {
            return;
        }
        // Inflated with the root as parent but not attached, so the XML layout attributes resolve.
        // It is added further down with explicit params.
        mForegroundView = (RelativeLayout) LayoutInflater.from(mContext)
                .inflate(R.layout.swan_ad_video_detail_forground_view,
                        mMaxView, false);
        mAdForegroundImg = mForegroundView.findViewById(R.id.ad_video_img);
        // Index 0 puts the placeholder background behind the poster image and any other inflated
        // children.
        mForegroundView.addView(initBackgroundView(), 0);
        RelativeLayout.LayoutParams imageLayoutParams = (RelativeLayout
                .LayoutParams) mAdForegroundImg.getLayoutParams();
        if (imageLayoutParams != null) {
            // The poster gets the inverse ratio, 1 / 1.78 ≈ 0.56. The video holder gets 1.78
            // itself.
            AdVideoUtils.adjustLayoutParams(imageLayoutParams,
                    CommonUtils.getDisplayWidth(mContext),
                    mVideoHeight,
                    mScreenHW, 1f / mVideoRatio,
                    true);
            mAdForegroundImg.setLayoutParams(imageLayoutParams);
        }
        FrameLayout.LayoutParams params = new FrameLayout
                .LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The foreground covers the same one-screen-tall top area as the video holder.
        params.height = mVideoHeight;
        mMaxView.addView(mForegroundView, params);
    }

    private void initGuideTipsView() {
        if (mGuideView != null) {
            return;
        }
        if (mWebViewContainer == null) {
            return;
        }
        // The tips view goes inside the web container, not the video holder. It is given a 5
        // second duration and guide type 0.
        mGuideView = new AdVideoImmersiveTipsView(mContext);
        mWebViewContainer.addView(mGuideView);
        mGuideView.initGuideArrowAnim(mGuideTipTime, mGuideTipType);
    }

    /**
     * 初始化视频视图容器，放在视频holder中。
     */
    private void initRealVideoHolder() {
        if (mVideoRealHolder != null) {
            return;
        }
        if (mVideoHolder == null) {
            return;
        }
        // Fixed 16:9 ratio, about 1.78. It is set again here, before the video layout is adjusted.
        mVideoRatio = 1.78;
        mVideoRealHolder = new FrameLayout(mContext);
        FrameLayout.LayoutParams videoLayoutParams = new FrameLayout. LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        AdVideoUtils.adjustLayoutParams(videoLayoutParams, CommonUtils.
                        getDisplayWidth(mContext),
                mVideoHeight,
                mScreenHW, mVideoRatio,
                true);
        mVideoHolder.addView(mVideoRealHolder, videoLayoutParams);
    }

    private void initUI() {
        // With no video URL, no video views are created, and the page shows only the web
        // container.
        if (!TextUtils.isEmpty(mAdInfo.getVurl())) { // 有视频地址时才初始化视频
            initForegroundView();
            initVideo();
            initVideoLPStatus();
            if (mVideoHolder != null) {
                mVideoHolder.setVisibility(View.VISIBLE);
            }
        }
        // This part runs even without a video, so the web container always gets its 49dp minimum
        // top margin.
        if (mWebViewContainer != null) {
            int minTopMargin = CommonUtils.dp2px(49); // 顶部最小间距
            mWebViewContainer.setMinTopMargin(minTopMargin);
            if (mConvertView != null) {// 底部预留同样高度
                mConvertView.setPadding(mConvertView.getPaddingLeft(), mConvertView.getPaddingTop(),
                        mConvertView.getPaddingRight(), minTopMargin);
            }
        }
    }

    /**
     * 初始用户详细信息视图，设置数据失败时不展示。
     */
    private void initUserInfoContainer() {
        // The user info layer needs a player, so it is only built after initVideoPlayer succeeded.
        if (mPlayer == null) {
            return;
        }

        if (mAdVideoDetailUserInfoContainer != null) {
            return;
        }
        mAdVideoDetailUserInfoContainer = new AdVideoUserInfoContainer(mContext);
        if (mAdVideoDetailUserInfoContainer.setData(mAdInfo)) {
            mAdVideoDetailUserInfoContainer.attachToContainer(mVideoHolder);
        } else {
            // Cleared so that getAdVideoDetailUserInfoContainer returns null instead of an empty
            // layer.
            mAdVideoDetailUserInfoContainer = null;
        }
    }

    /**
     * Order matters: the holder must exist before the background, and the background is added
     * before the real holder so the video draws above it. The player needs the real holder, the
     * user info needs the player, and the guide tips need the web container.
     */
    private void initVideo() {
        initVideoHolder();
        if (mVideoHolder != null) {
            mVideoHolder.addView(initBackgroundView());
        }
        initRealVideoHolder();
        initVideoPlayer();
        initUserInfoContainer();
        initGuideTipsView();
    }

    private void initVideoHolder() {
        if (mVideoHolder != null) {
            return;
        }
        mVideoHolder = new VideoViewHolder(mContext);
        mVideoHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener sits on the holder itself, so the cast to FrameLayout follows from
                // the holder's type.
                FrameLayout hold = (FrameLayout) v;
                int childCount = hold.getChildCount();
                // With no children the video content is gone, so initUI is run again. Its guards
                // rebuild only the parts whose fields are null.
                if (childCount == 0) {
                    initUI();
                }
            }
        });
        FrameLayout.LayoutParams params = new FrameLayout
                .LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        params.height = mVideoHeight;
        params.gravity = Gravity.TOP;

        if (mMaxView != null) {
            mMaxView.addView(mVideoHolder, params);
        }
        // 占位背景图占用空间
        mVideoHolder.setBackgroundResource(R.drawable.ad_immersive_video_bg);
        mVideoHolder.setEnableSlideLeft(true);
        // INVISIBLE rather than GONE keeps the full-height space in the layout. initUI shows the
        // holder after the other video parts are set up.
        mVideoHolder.setVisibility(View.INVISIBLE);
        initCloseIcon();
    }

    /**
     * 初始动态落地页或静态落地页显示视频状态
     */
    private void initVideoLPStatus() {
        if (mVideoHolder == null) {
            return;
        }
        if (mWebViewContainer == null) {
            return;
        }
        if (mConvertView == null) {
            return;
        }
        // The cast relies on the FrameLayout params that initWebViewContainer gave the convert
        // view.
        FrameLayout.LayoutParams lParams = ((FrameLayout.LayoutParams)
                mConvertView.getLayoutParams());
        // Pushes the web content down by one screen height, so it starts below the full-height
        // video. The container uses the same value as its top margin and top limit.
        lParams.topMargin = mVideoHeight;
        mWebViewContainer.setTopMargin(lParams.topMargin);
        mWebViewContainer.setTopLimit(mVideoHeight);
        mWebViewContainer.setStyle(3);
        mConvertView.setLayoutParams(lParams);
        if (!(mWebViewContainer.getParent() instanceof View)) {
            return;
        }
        View bottomBox = (View) mWebViewContainer.getParent();
        // bottomBox is the row container that initView added first, so index is normally 0.
        int index = mMaxView.indexOfChild(bottomBox);
        // 将视频holder和前景view移到bottomBox所在层级
        bringViewToIndex(mVideoHolder, Math.max(index, 0));
        bringViewToIndex(mForegroundView, Math.max(index, 0));
    }

    private void initVideoPlayer() {
        if (mPlayer != null) {
            return;
        }
        if (mVideoRealHolder == null) {
            return;
        }
        // The video view lives inside mVideoRealHolder, whose layout was adjusted to the video
        // ratio, and the player is taken from it.
        mVideoView = new RewardVideoView(mContext);
        RelativeLayout.LayoutParams videoLayoutParams = new RelativeLayout
                .LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mVideoView.setLayoutParams(videoLayoutParams);
        mVideoView.setGravity(Gravity.TOP);
        mVideoRealHolder.addView(mVideoView);
        mPlayer = mVideoView.getPlayer();

        /// 前景图
        String fakeImage = mAdInfo.getVideoPoster();
        if (mAdForegroundImg != null) {
            // With an empty poster URL no image is set, but the view is still made visible.
            if (!TextUtils.isEmpty(fakeImage)) {
                Uri fakeUri = CommonUtils.getUri(fakeImage);
                mAdForegroundImg.setImageURI(fakeUri);
            }
            mAdForegroundImg.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {
        // The constructor calls this method before any field is set, so this branch only has an
        // effect when initView is called again.
        if (mVideoHolder != null) {
            if (mVideoHolder.getChildCount() == 0) {
                destroyShortVideo();
            }
        }

        mMaxView = new RelativeLayout(mContext);
        mMaxView.setBackgroundColor(Color.BLACK);
        LinearLayout rowContainer = initWebViewContainer();
        mMaxView.addView(rowContainer);
        // Measured after the web container is built but before initUI, which reads both values
        // when it sizes the video and foreground views.
        mVideoHeight = CommonUtils.getDisplayHeight(mContext);
        mScreenHW = (float) CommonUtils.getDisplayHeight(mContext) /
                CommonUtils.
                        getDisplayWidth(mContext);
        initUI();
    }

    /**
     * 销毁短视频相关的信息层、播放器、视频容器、关闭图标和引导view
     */
    public void destroyShortVideo() {
        // Teardown order: the user info layer goes first, then the player is stopped before its
        // holder is detached and emptied. The close icon is removed from the root, and then the
        // guide animation is released.
        if (mAdVideoDetailUserInfoContainer != null) {
            mAdVideoDetailUserInfoContainer.release();
            mAdVideoDetailUserInfoContainer = null;
        }
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer = null;
        }
        if (mVideoHolder != null) {
            // The holder is detached from whichever parent it has, which may not be the root after
            // bringViewToIndex moved it.
            ViewGroup vGroup = (ViewGroup) mVideoHolder.getParent();
            if (vGroup != null) {
                vGroup.removeView(mVideoHolder);
            }
            mVideoHolder.removeAllViews();
            mVideoHolder = null;
        }

        if (mCloseIcon != null) {
            // Hidden before removal so it disappears even if the root is null and the view stays
            // attached.
            mCloseIcon.setVisibility(View.GONE);
            if (mMaxView != null) {
                mMaxView.removeView(mCloseIcon);
            }
            mCloseIcon = null;
        }

        if (mGuideView != null) {
            mGuideView.release();
            mGuideView = null;
        }
    }

    /**
     * 初始webview回弹容器
     */
    public LinearLayout initWebViewContainer() {
        LinearLayout rowContainer = new LinearLayout(mContext);
        rowContainer.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams lpWebviewContainer = new FrameLayout.LayoutParams(ViewGroup
                .LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mWebViewContainer = new WebViewContainer(mContext);
        mWebViewContainer.setClipChildren(false);
        mWebViewContainer.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // 控制是否允许WebView随着滑动事件一起滑动
        mWebViewContainer.setHandleTopYMove(true);
        // Replaces the WRAP_CONTENT passed above, so the convert view first fills the container.
        lpWebviewContainer.height = ViewGroup.LayoutParams.MATCH_PARENT;
        ViewTreeObserver observer = mWebViewContainer.getViewTreeObserver();
        if (observer != null) {
            // One-shot listener: on the first pre-draw it takes the container's measured height
            // and sets it as the convert view's fixed pixel height with no bottom margin. It then
            // unregisters itself. Returning true lets the draw go ahead.
            observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    mWebViewHeight = mWebViewContainer.getMeasuredHeight();
                    if (mConvertView == null) {
                        ViewTreeObserver viewTreeObserver = mWebViewContainer.getViewTreeObserver();
                        // The observer is looked up again because the one captured at registration
                        // can stop being alive. removeOnPreDrawListener throws on an observer that
                        // is no longer alive.
                        if (viewTreeObserver != null && viewTreeObserver.isAlive()) {
                            viewTreeObserver.removeOnPreDrawListener(this);
                        }
                        return true;
                    }
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)
                            mConvertView.getLayoutParams();
                    lp.height = mWebViewHeight;
                    lp.bottomMargin = 0;
                    mConvertView.setLayoutParams(lp);

                    ViewTreeObserver viewTreeObserver = mWebViewContainer.getViewTreeObserver();
                    if (viewTreeObserver != null && viewTreeObserver.isAlive()) {
                        viewTreeObserver.removeOnPreDrawListener(this);
                    }
                    return true;
                }
            });
        }
        // Fling and upward-velocity tuning handed to the container's scrolling. Their meaning is
        // defined by WebViewContainer.
        mWebViewContainer.setMinFlingVelocity(400);
        mWebViewContainer.setUpYVelocityRatio(3.5f);

        mConvertView = new FrameLayout(mContext);
        mWebViewContainer.addView(mConvertView, lpWebviewContainer);
        // Clips the web content to a rectangle with 18dp rounded corners, sized from the convert
        // view's measured size each time the outline is computed.
        mConvertView.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(new Rect(0, 0, mConvertView.getMeasuredWidth(),
                        mConvertView.getMeasuredHeight()), CommonUtils.dp2px(18));
            }
        });
        mConvertView.setClipToOutline(true);
        // The UI manager puts the ad's web content into the convert view. The same view later gets
        // its top margin and padding from initUI.
        mGameAdUIManager.addWebView(mContext, mConvertView, mAdInfo);
        LinearLayout.LayoutParams convertParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Weight 1 lets the web container take all of the vertical row.
        convertParams.weight = (float) 1.0;
        rowContainer.setClipChildren(false);
        rowContainer.addView(mWebViewContainer, convertParams);
        return rowContainer;
    }

    public AdVideoUserInfoContainer getAdVideoDetailUserInfoContainer() {
        // Null before initUserInfoContainer succeeds, after setData fails, and after
        // destroyShortVideo.
        return mAdVideoDetailUserInfoContainer;
    }

    public AdImageVIew getCloseIcon() {
        // Null after destroyShortVideo, and never built when the ad has no video URL.
        return mCloseIcon;
    }

    public FrameLayout getConvertView() {
        return mConvertView;
    }

    public RelativeLayout getForegroundView() {
        return mForegroundView;
    }

    public AdVideoImmersiveTipsView getGuideView() {
        return mGuideView;
    }

    public RelativeLayout getMaxView() {
        return mMaxView;
    }

    public IAdVideoPlayer getPlayer() {
        // Null until initVideoPlayer has run and again after destroyShortVideo has stopped it.
        return mPlayer;
    }

    public VideoViewHolder getVideoHolder() {
        // Null after destroyShortVideo, which also detaches the holder from its parent.
        return mVideoHolder;
    }

    public RewardVideoView getVideoView() {
        // Set by initVideoPlayer. destroyShortVideo does not clear it.
        return mVideoView;
    }

    public WebViewContainer getWebViewContainer() {
        // Always set by the constructor, whether or not the ad has a video.
        return mWebViewContainer;
    }

}
