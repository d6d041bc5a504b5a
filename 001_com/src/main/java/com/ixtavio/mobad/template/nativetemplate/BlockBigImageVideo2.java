/*
 * Builds and drives a native ad template that plays a video inside a fixed card of 328 by 332 dp,
 * with a bottom info area, a description line, a volume toggle, a title bar in the lower-right
 * corner and an optional interactive widget. The private constructor builds the whole view tree
 * once, in a fixed order: pixel sizes, then root and scale group, bottom area, media area, and
 * last the visibility tracking. render feeds ad data in, plays the video only on the first
 * successful call and creates the interactive widget lazily. setListener wires the host's
 * ActionListener into every child view. While the video plays, a main-thread Handler runs a 500 ms
 * progress loop, and destroy sets a volatile flag that ends the loop and turns start and stop into
 * no-ops.
 */
package com.ixtavio.mobad.template.nativetemplate;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.cmn.an.syssvc.win.WinMgrTool;
import com.ixtavio.mobad.cmn.api.ui.OnCoordinateClickListener;
import com.ixtavio.mobad.common.IBitmapCache;
import com.ixtavio.mobad.common.video.IVideoPlayer;
import com.ixtavio.mobad.common.view.VisibilityStatusView;
import com.ixtavio.mobad.template.IAdProperty;
import com.ixtavio.mobad.template.IAdTemplate;
import com.ixtavio.mobad.template.R;
import com.ixtavio.mobad.template.TemplateUtils;
import com.ixtavio.mobad.template.cmn.RoundCornerLayout;
import com.ixtavio.mobad.template.cmn.ScaleViewGroup;
import com.ixtavio.mobad.template.cmn.baseview.InterceptListener;
import com.ixtavio.mobad.template.data.AdShowData;
import com.ixtavio.mobad.template.data.AdVideoShowData;
import com.ixtavio.mobad.template.data.ShowDataBuilder;
import com.ixtavio.mobad.template.interactive.creator.InteractiveViewCreator;
import com.ixtavio.mobad.template.interactive.info.BaseInteractiveInfo;
import com.ixtavio.mobad.template.interactive.view.BaseInteractiveView;
import com.ixtavio.mobad.template.interactive.view.IInteractiveListener;

import java.util.Map;

/**
 * 品专-视频渲染
 * 可抖动/可重力感应
 */
public class BlockBigImageVideo2 implements IAdTemplate, IAdProperty {
    private static final String TAG = "BlockBigImageVideo2";
    /**
     * Default value of mVideoType; the two factories below pick the other two types.
     */
    public static final int TYPE_VIDEO = 0;
    /**
     * Shake type; initBottomArea passes true instead of false to the bottom area only for this
     * value.
     */
    public static final int TYPE_VIDEO_SHAKE = 2;
    /**
     * Tilt type; it changes where the interactive widget goes and is the only value for which
     * isSupportTilt is true.
     */
    public static final int TYPE_VIDEO_2_TILT = 3;
    /**
     * Passed as is to BlockVolumeView.createBlockVolumeView.
     */
    private static final int OS_TYPE = 15;
    private int mTemplateId;
    private static final int BOTTOM_HEIGHT_DP = 74;
    /**
     * Delay in milliseconds before the first progress tick after the player starts.
     */
    private static final int TIMER_INTERNAL = 500;
    private static final int TITLE_BAR_MARGIN_DP = 16;
    /**
     * WIDTH_DEFAULT and HEIGHT_DEFAULT are in dp; initLayoutParams converts them to px once.
     */
    private static final int WIDTH_DEFAULT = 328;
    private static final int HEIGHT_DEFAULT = 258;

    /**
     * Volatile so the timer runnable and the start and stop guards read the latest value; once
     * true it is never reset.
     */
    private volatile boolean mDestroy = false;
    private Context mContext;
    // 广告视频
    private BlockVideoView mBlockVideoView;
    private AdVideoShowData mAdVideoShowData;
    // 广告描述
    private TextView mDescribeTv;
    // 底部广标签、广告标题行与操作按钮
    private BlockBottomAreaView mBottomView;
    private IAdTemplate.ActionListener mListener;
    private ScaleViewGroup mScaleRootView;
    private RoundCornerLayout mRootView;
    private BlockTitleBar mTitleBar;
    /**
     * These two fields hold dp numbers until initLayoutParams overwrites them with px, so nothing
     * may read them before that call.
     */
    private int mMaterialViewWidth = WIDTH_DEFAULT;
    private int mMaterialViewHeight = HEIGHT_DEFAULT;
    private RelativeLayout mMaterialView;
    private RoundCornerLayout mVolumeLayout;
    private BlockVolumeView mBlockVolumeView;
    /**
     * mScreenWidth equals the material width, and mScreenHeight is the px height of the whole root
     * (video plus bottom bar), not of the device screen.
     */
    private int mScreenWidth;
    private int mScreenHeight;
    /**
     * Bound to the main looper, so the progress runnable always runs on the UI thread.
     */
    private Handler mHandler;
    private IBitmapCache mBitmapCache;
    /**
     * Latch that limits the focus-based onShow report to the first visible event.
     */
    private boolean isShow = false;
    private boolean mAutoPlay;

    /**
     * Stays false if the creator returns no widget, so a later render tries to create one again.
     */
    private boolean isInteractiveInitialized = false;

    private BaseInteractiveView mInteractiveView;
    private int mVideoType = TYPE_VIDEO;

    /**
     * Public factory for the shake variant; the constructor is private, so instances come only
     * from these factories.
     */
    public static BlockBigImageVideo2 createBlockBigImageVideo1Shake(Context context, ScaleLimitSize scaleLimitSize, int templateId,
                                                                     IVideoPlayer videoPlayer, IBitmapCache cache) {
        return new BlockBigImageVideo2(context, scaleLimitSize, TYPE_VIDEO_SHAKE, templateId, videoPlayer, cache);
    }

    /**
     * Public factory for the tilt variant, which lays out the interactive widget at the top-left
     * with free size.
     */
    public static BlockBigImageVideo2 createBlockBigImageVideo2Tilt(Context context, ScaleLimitSize scaleLimitSize, int templateId,
                                                                    IVideoPlayer videoPlayer, IBitmapCache cache) {
        return new BlockBigImageVideo2(context, scaleLimitSize, TYPE_VIDEO_2_TILT, templateId, videoPlayer, cache);
    }

    /**
     * Each step needs the previous one: initView reads the px sizes, visibleAllElement
     * dereferences views that initView creates, and initWatch attaches to mRootView and reads
     * getAdView.
     */
    private BlockBigImageVideo2(Context context, ScaleLimitSize scaleLimitSize, int videoType, int templateId, IVideoPlayer videoPlayer, IBitmapCache cache) {
        mContext = context;
        mTemplateId = templateId;
        mHandler = new Handler(Looper.getMainLooper());
        mBitmapCache = cache;
        mVideoType = videoType;
        // Must come first; otherwise every later layout would use the raw dp numbers as px.
        initLayoutParams();
        // 组件初始化
        initView(scaleLimitSize, videoPlayer);
        // Every child was created INVISIBLE; this reveals them at once, while the root itself
        // stays GONE until render.
        visibleAllElement();
        // 曝光统计初始化
        initWatch();

    }

    /**
     * Builds the video area under the bottom bar and stacks its children in add order: video
     * first, then description, volume box and the corner border, so the later ones draw above the
     * video.
     */
    private void initAdMediaArea(IVideoPlayer videoPlayer) {
        mMaterialView = new RelativeLayout(mContext);
        mMaterialView.setId(View.generateViewId());
        final RelativeLayout.LayoutParams materialParams = new RelativeLayout.LayoutParams(mMaterialViewWidth, mMaterialViewHeight);
        mMaterialView.setVisibility(View.INVISIBLE);
        if (mMaterialView != null) {
            // Puts the material area right below the bottom area, so initBottomArea must have run
            // and given mBottomView an id.
            materialParams.addRule(RelativeLayout.BELOW, mBottomView.getId());
        }
        mRootView.addView(mMaterialView, materialParams);
        // 视频视图组件初始化
        initVideoView(videoPlayer);
        // 描述初始化
        initDescription();
        // 音量初始化
        initVolumeView();

        // Wrapping container pinned to the bottom-right corner of the material area; it holds the
        // title bar that initCloseBtn creates.
        RoundCornerLayout border = new RoundCornerLayout(mContext);
        border.setId(View.generateViewId());
        RelativeLayout.LayoutParams materialLP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        materialLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        materialLP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        // 关闭按钮初始化
        initCloseBtn(border);
        mMaterialView.addView(border, materialLP);
    }

    /**
     * Tilt uses createBlockTitleBar2 with no top margin; every other type uses createBlockTitleBar
     * and a 16 dp top margin. The bar is assigned to the same mTitleBar field that initCloseBtn
     * sets.
     */
    private void initBlockTitleBar() {
        final RelativeLayout.LayoutParams titleBarParams = new RelativeLayout.LayoutParams(mMaterialViewWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (mVideoType == TYPE_VIDEO_2_TILT) {
            mTitleBar = BlockTitleBar.createBlockTitleBar2(mContext, 7, mBitmapCache);
        } else {
            mTitleBar = BlockTitleBar.createBlockTitleBar(mContext, true, mBitmapCache);
            titleBarParams.topMargin = WinMgrTool.dip2px(mContext, TITLE_BAR_MARGIN_DP);
        }
        mTitleBar.setVisibility(View.INVISIBLE);
        mMaterialView.addView(mTitleBar, titleBarParams);
    }

    /**
     * Creates the bottom area at full card width and 74 dp high; the shake type turns on the third
     * factory argument.
     */
    private void initBottomArea() {
        if (mVideoType == TYPE_VIDEO_SHAKE) {
            mBottomView = BlockBottomAreaView.createBlueBottomAreaView(mContext, 2, true, mBitmapCache, true);
        } else {
            mBottomView = BlockBottomAreaView.createBlueBottomAreaView(mContext, 2, false, mBitmapCache, true);
        }
        // The id must be set before initAdMediaArea uses it for its BELOW rule.
        mBottomView.setId(View.generateViewId());
        RelativeLayout.LayoutParams bottomViewParams = new RelativeLayout.LayoutParams(mScreenWidth, WinMgrTool.dip2px(mContext, BOTTOM_HEIGHT_DP));
        mBottomView.setVisibility(View.INVISIBLE);
        mRootView.addView(mBottomView, bottomViewParams);
    }

    /**
     * Replaces whatever mTitleBar held, so later calls such as visibleAllElement and setListener
     * act on this bar. It sits 12 dp above the bottom of the border.
     */
    private void initCloseBtn(RoundCornerLayout border) {
        mTitleBar = BlockTitleBar.createBlockTitleBar2(mContext, 9, mBitmapCache);
        RelativeLayout.LayoutParams titleBarParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleBarParams.bottomMargin = WinMgrTool.dip2px(mContext, 12);
        mTitleBar.setId(View.generateViewId());
        mTitleBar.setVisibility(View.INVISIBLE);
        border.addView(mTitleBar, titleBarParams);
    }

    /**
     * Single-line description pinned to the bottom of the video, cut off with an ellipsis at the
     * end.
     */
    private void initDescription() {
        mDescribeTv = new TextView(mContext);
        mDescribeTv.setTextColor(mContext.getResources().getColor(R.color.opos_mobad_description_color));
        mDescribeTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        mDescribeTv.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        mDescribeTv.setSingleLine(true);
        RelativeLayout.LayoutParams describeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mDescribeTv.setGravity(Gravity.LEFT);
        describeParams.leftMargin = WinMgrTool.dip2px(mContext, 16);
        // The 48 dp right margin keeps text clear of the right edge, where the corner border sits.
        describeParams.rightMargin = WinMgrTool.dip2px(mContext, 48);
        describeParams.bottomMargin = WinMgrTool.dip2px(mContext, 8);
        describeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        mDescribeTv.setVisibility(View.INVISIBLE);
        mMaterialView.addView(mDescribeTv, describeParams);
    }

    /**
     * All sizes are converted from dp to px once. The root height adds the bottom bar to the
     * material height, so the root holds both the bar and the video: 332 dp.
     */
    private void initLayoutParams() {
        // On a density of 2.0, for example, this gives 656 by 516 px for the video and 664 px for
        // the root height (258 + 74 = 332 dp).
        mMaterialViewWidth = WinMgrTool.dip2px(mContext, WIDTH_DEFAULT);
        mMaterialViewHeight = WinMgrTool.dip2px(mContext, HEIGHT_DEFAULT);
        mScreenHeight = WinMgrTool.dip2px(mContext, HEIGHT_DEFAULT + BOTTOM_HEIGHT_DP);
        mScreenWidth = mMaterialViewWidth;
    }

    /**
     * The video view fills the whole material area, and its callback starts and stops the progress
     * loop.
     */
    private void initVideoView(IVideoPlayer videoPlayer) {
        mBlockVideoView = BlockVideoView.createBlockVideoView(mContext, mMaterialViewWidth, mMaterialViewHeight, videoPlayer);
        RelativeLayout.LayoutParams videoParams = new RelativeLayout.LayoutParams(mMaterialViewWidth, mMaterialViewHeight);
        mMaterialView.addView(mBlockVideoView, videoParams);
        mBlockVideoView.setmBlockVideoViewCallback(new BlockVideoView.BlockVideoViewCallback() {
            @Override
            public void playerStart() {
                // Removing before posting keeps a single tick chain alive even if playerStart
                // fires twice.
                mHandler.removeCallbacks(mTimerRunnable);
                mHandler.postDelayed(mTimerRunnable, TIMER_INTERNAL);
            }

            @Override
            public void playerComplete() {
                // Stops the loop when playback ends; destroy removes it too.
                mHandler.removeCallbacks(mTimerRunnable);
            }
        });
    }

    /**
     * A null limit falls back to the default. The scale group receives the ratio width/height,
     * which is 328/332, about 0.99. It is the same value getWHRatio reports.
     */
    private void initView(ScaleLimitSize scaleLimitSize, IVideoPlayer videoPlayer) {
        if (scaleLimitSize == null) {
            scaleLimitSize = ScaleLimitSize.getDefaultLimitSize(mContext);
        }
        mScaleRootView = new ScaleViewGroup(mContext, new ScaleViewGroup.ViewSize(scaleLimitSize.mMaxWidth,
                scaleLimitSize.mMinWidth, mMaterialViewWidth, (float) mMaterialViewWidth / mScreenHeight));
        // Rounded root with a 14 dp radius; its size is the full card, 328 by 332 dp in px.
        mRootView = new RoundCornerLayout(mContext);
        mRootView.setRadius(WinMgrTool.dip2px(mContext, 14));
        ViewGroup.LayoutParams rootParams = new ViewGroup.LayoutParams(mMaterialViewWidth, mScreenHeight);
        rootParams.width = mMaterialViewWidth;
        rootParams.height = mScreenHeight;
        mRootView.setId(View.generateViewId());
        mRootView.setBackgroundColor(mContext.getResources().getColor(R.color.opos_mobad_root_bg_color));
        mRootView.setLayoutParams(rootParams);
        // Kept GONE until render sets it VISIBLE, so no empty card shows before data arrives.
        mRootView.setVisibility(View.GONE);
        mScaleRootView.addView(mRootView, rootParams);
        mScaleRootView.setLayoutParams(rootParams);
        // 底部区域初始化
        initBottomArea();
        // 广告区域初始化
        initAdMediaArea(videoPlayer);

        //上报点击区域
        OnCoordinateClickListener coordinateClickListener = new OnCoordinateClickListener() {
            @Override
            public void onClick(View view, int[] coordinate) {
                if (null != mListener) {
                    mListener.onExtClick(view, coordinate);
                }
            }
        };
        // Taps on the root reach the listener as onExtClick with their coordinates, read from
        // mListener at tap time so a later setListener still applies.
        OnCoordinateClickListener.setOnCoordinateClickListener(mRootView, coordinateClickListener);
        // Forwards intercepted mock events from the root to the listener; the log line runs even
        // when no listener is set.
        InterceptListener interceptListener = new InterceptListener() {
            @Override
            public void onMockEventIntercepted(View view, int clickMockEvent, boolean disAllowClick) {
                Log.e(TAG, "onMockEventIntercepted->clickMockEvent:" + clickMockEvent + ";disAllowClick:" + disAllowClick + ";view:" + view.getClass().getName());
                if (null != mListener) {
                    mListener.onMockEventIntercepted(view, clickMockEvent, disAllowClick);
                }
            }
        };
        mRootView.setInterceptListener(interceptListener);
    }

    /**
     * Builds a 44 by 28 dp rounded box at the top-left of the video, with 12 dp margins and the
     * volume toggle centered inside it.
     */
    private void initVolumeView() {
        mBlockVolumeView = BlockVolumeView.createBlockVolumeView(mContext, OS_TYPE);
        RelativeLayout.LayoutParams volumeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        volumeParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        volumeParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        mBlockVolumeView.setVisibility(View.INVISIBLE);

        mVolumeLayout = new RoundCornerLayout(mContext);
        mVolumeLayout.setRadius(WinMgrTool.dip2px(mContext, 14));
        mVolumeLayout.setId(View.generateViewId());
        // Semi-transparent backing, so the toggle stays readable over any video frame.
        mVolumeLayout.setBackgroundColor(Color.parseColor("#8A42464C"));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(WinMgrTool.dip2px(mContext, 44), WinMgrTool.dip2px(mContext, 28));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.topMargin = WinMgrTool.dip2px(mContext, 12);
        layoutParams.leftMargin = WinMgrTool.dip2px(mContext, 12);
        mVolumeLayout.addView(mBlockVolumeView, volumeParams);
        mVolumeLayout.setLayoutParams(layoutParams);
        mMaterialView.addView(mVolumeLayout);
    }

    /**
     * Adds a zero-size status view to the root and hooks two callbacks: one for visibility changes
     * and one that reports visibility without focus.
     */
    private void initWatch() {
        VisibilityStatusView visibilityStatusView = new VisibilityStatusView(mContext);
        visibilityStatusView.setIViewStatisCallback(new VisibilityStatusView.IViewStatusListener() {
            @Override
            public void onViewVisibile(boolean previousVisible) {
                // Ignores events until render has stored data, and again after destroy clears it.
                if (null == mAdVideoShowData) {
                    return;
                }
                // Reports onShow only on the first visible event; isShow makes later ones skip the
                // report and the reveal of the interactive widget.
                if (previousVisible && !isShow) {
                    // 曝光统计
                    isShow = true;
                    if (mListener != null) {
                        Map<String, String> extras = TemplateUtils.getRenderExtras(mInteractiveView);
                        mListener.onShow(extras);
                    }
                    if (mInteractiveView != null && mInteractiveView.getView() != null) {
                        mInteractiveView.getView().setVisibility(View.VISIBLE);
                    }
                }
                LogTool.d(TAG, "BlockBigImageVideo2 onWindowVisibilityChanged：" + previousVisible);
                // With auto-play on, visibility drives playback: visible resumes, hidden pauses.
                // mAutoPlay is recomputed on every render.
                if (mAutoPlay) {
                    if (previousVisible) {
                        mBlockVideoView.resumeVideo();
                    } else {
                        mBlockVideoView.pauseVideo();
                    }
                }
            }
        });

        visibilityStatusView.setIFocusStatisticCallback(new VisibilityStatusView.IViewStatusWithoutFocusListener() {
            @Override
            public void onViewVisibleWithoutFocus(boolean previousVisible, boolean isAttached) {
                if (null == mAdVideoShowData) {
                    return;
                }
                // Unlike the focus callback above, this one reports onShow every time it fires,
                // with isVisibleRect and isAttached added to the extras as "true" or "false"
                // strings.
                if (mListener != null) {
                    Map<String, String> extras = TemplateUtils.getRenderExtras(mInteractiveView);
                    extras.put("isVisibleRect", String.valueOf(previousVisible));
                    extras.put("isAttached", String.valueOf(isAttached));
                    mListener.onShow(extras);
                }
                LogTool.d(TAG, "BlockBigImageVideo2 onViewVisibleWithoutFocus：" + previousVisible + ", " + isAttached);
            }
        }, getAdView());

        // A 0 by 0 size keeps the tracker out of the visible layout.
        RelativeLayout.LayoutParams visibilityLayoutParams = new RelativeLayout.LayoutParams(0, 0);
        mRootView.addView(visibilityStatusView, visibilityLayoutParams);
    }

    /**
     * Pushes the data to the bottom area along with the current destroy flag, then applies the
     * video's volume status to the toggle.
     */
    private void renderBottom(AdVideoShowData videoShowData) {
        if (mBottomView != null) {
            mBottomView.render(videoShowData, mBitmapCache, mDestroy);
        }
        if (null != mBlockVolumeView) {
            //设置视频音量
            mBlockVolumeView.render(videoShowData.volumeStatus);
        }
    }

    /**
     * The widget is created and placed once; every call, including the first, passes the latest ad
     * data to it through setInteractiveInfo.
     */
    private void renderInteractiveView(AdShowData adShowData) {
        if (!isInteractiveInitialized) {
            mInteractiveView = InteractiveViewCreator.getInstance().createView(mContext, getTemplateId(), adShowData.interactiveMode);
            if (mInteractiveView == null) {
                return;
            }

            // All five callbacks forward to mListener as read at event time, so they do nothing
            // while no listener is set.
            mInteractiveView.setClickListener(new IInteractiveListener() {
                @Override
                public void onClick(View view, int[] coordinate) {
                    if (mListener != null) {
                        mListener.onBtnClick(view, coordinate);
                    }
                }

                @Override
                public void onExtClick(View view, int[] coordinate) {
                    if (mListener != null) {
                        mListener.onExtClick(view, coordinate);
                    }
                }

                @Override
                public void onShake(int[] coordinate) {
                    if (mListener != null) {
                        mListener.onShake(coordinate);
                    }
                }

                @Override
                public void onInteractionClick(int ctlCode, int[] coordinate) {
                    if (mListener != null) {
                        mListener.onInteractionClick(ctlCode, coordinate);
                    }
                }

                @Override
                public void onEndPageShake(int[] coordinate) {
                    if (mListener != null) {
                        mListener.onEndPageShake(coordinate);
                    }
                }
            });

            // Tilt layout: free size with 12 dp left and top margins. Since no align rules are
            // set, RelativeLayout places it at the top-left.
            if (isSupportTilt()) {
                //姿态控器添加布局
                RelativeLayout.LayoutParams interactiveViewLayout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                interactiveViewLayout.leftMargin = WinMgrTool.dip2px(mContext, 12);
                interactiveViewLayout.topMargin = WinMgrTool.dip2px(mContext, 12);
                if (mInteractiveView.getView() != null && mMaterialView != null) {
                    mMaterialView.addView(mInteractiveView.getView(), interactiveViewLayout);
                }
            } else {
                //判断是否是VideoOfShake，将IVideoShakeView的View插入Volume的左边
                RelativeLayout.LayoutParams interactiveViewLayout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, WinMgrTool.dip2px(mContext, 28));
                interactiveViewLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                interactiveViewLayout.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                interactiveViewLayout.topMargin = WinMgrTool.dip2px(mContext, 12);
                interactiveViewLayout.leftMargin = WinMgrTool.dip2px(mContext, 12);
                if (mInteractiveView.getView() != null && mMaterialView != null) {
                    mMaterialView.addView(mInteractiveView.getView(), interactiveViewLayout);
                }
            }

            // Moves the volume box to the right of the widget. For example, with a 60 dp wide
            // widget the box starts at 12 + 60 + 8 = 80 dp from the left edge, still 12 dp from
            // the top.
            if (mInteractiveView.getView() != null && mVolumeLayout != null) {
                // The widget needs an id for the RIGHT_OF rule below; it is generated after the
                // widget is added, which still works because rules are resolved at layout time.
                mInteractiveView.getView().setId(View.generateViewId());
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mVolumeLayout.getLayoutParams();
                layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
                layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                layoutParams.addRule(RelativeLayout.RIGHT_OF, mInteractiveView.getView().getId());
                layoutParams.leftMargin = WinMgrTool.dip2px(mContext, 8);
                layoutParams.topMargin = WinMgrTool.dip2px(mContext, 12);
                mVolumeLayout.setLayoutParams(layoutParams);
            }
            isInteractiveInitialized = true;
        }
        if (mInteractiveView != null) {
            mInteractiveView.setInteractiveInfo(BaseInteractiveInfo.newInstance(adShowData));
        }
    }

    /**
     * Refreshes the bottom area, the volume state and the description text from the same data
     * object.
     */
    private void renderView(AdVideoShowData videoShowData) {
        renderBottom(videoShowData);
        if (mDescribeTv != null) {
            mDescribeTv.setText(videoShowData.desc);
        }
    }

    /**
     * Needs mMaterialView and mBottomView to exist; the other views are checked for null.
     */
    private void visibleAllElement() {
        mMaterialView.setVisibility(View.VISIBLE);
        mBottomView.setVisibility(View.VISIBLE);
        if (mTitleBar != null) {
            mTitleBar.setVisibility(View.VISIBLE);
        }
        if (null != mBlockVolumeView) {
            mBlockVolumeView.setVisibility(View.VISIBLE);
        }
        if (mDescribeTv != null) {
            mDescribeTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets the flag first, so a tick that is already queued exits at its check instead of touching
     * the destroyed video view.
     */
    @Override
    public void destroy() {
        LogTool.d(TAG, "destroy");
        mDestroy = true;
        mBlockVideoView.destroy();
        // Clearing the data makes the visibility callbacks return early from now on.
        mAdVideoShowData = null;
        mHandler.removeCallbacks(mTimerRunnable);
        if (mInteractiveView != null) {
            mInteractiveView.destroy();
        }
        if (mScaleRootView != null) {
            // Detaches the root and all its children from the scale group that getAdView returned.
            mScaleRootView.removeAllViews();
        }
    }

    /**
     * On null data it reports onRenderFail(1) and keeps any earlier data; otherwise it stores the
     * new data, shows the card and refreshes every part.
     */
    @Override
    public void render(ShowDataBuilder builder) {
        AdVideoShowData adVideoShowData = builder.createVideoData();
        if (adVideoShowData == null) {
            LogTool.e("", "render with data null");
            if (this.mListener != null) {
                this.mListener.onRenderFail(1);
            }
            return;
        }
        // 首次加载才play
        if (!TextUtils.isEmpty(adVideoShowData.videoUrl.url) && mAdVideoShowData == null) {
            mBlockVideoView.playVideo(adVideoShowData);
        }
        // onRenderSuccess also fires only when no data was stored before, so it is sent once per
        // lifetime unless destroy cleared the data.
        if (mAdVideoShowData == null && this.mListener != null) {
            this.mListener.onRenderSuccess();
        }
        mAdVideoShowData = adVideoShowData;

        mAutoPlay = NativeTemplateUtils.getIsAutoPlay(adVideoShowData);
        // 控制根布局显示
        if (mScaleRootView != null && mScaleRootView.getVisibility() != View.VISIBLE) mScaleRootView.setVisibility(View.VISIBLE);
        if (mRootView != null && mRootView.getVisibility() != View.VISIBLE) mRootView.setVisibility(View.VISIBLE);
        renderView(adVideoShowData);
        renderInteractiveView(adVideoShowData);
    }

    /**
     * Must run after construction, since it dereferences the bottom, video and volume views
     * without checks. It also routes volume changes from the toggle to the video view.
     */
    @Override
    public void setListener(IAdTemplate.ActionListener listener) {
        this.mListener = listener;
        mBottomView.setListener(listener);
        mBlockVideoView.setListener(listener);
        mBlockVolumeView.setListener(listener);
        mBlockVolumeView.setBlockTitleBarVolumeCallback(new BlockSmallTitleBar.BlockTitleBarVolumeCallback() {
            @Override
            public void setVideoVolume(int volume) {
                mBlockVideoView.setVideoVolume(volume);
            }
        });
        if (null != mTitleBar) {
            mTitleBar.setListener(listener);
        }
    }

    /**
     * Progress loop: each tick reports position and duration, updates the video's progress and
     * posts itself again 500 ms later. It ends when playerComplete or destroy removes it, or when
     * it sees the destroy flag.
     */
    private Runnable mTimerRunnable = new Runnable() {
        @Override
        public void run() {
            if (BlockBigImageVideo2.this.mDestroy) {
                return;
            }
            int position = BlockBigImageVideo2.this.mBlockVideoView.getVideoCurrentPosition();
            int duration = BlockBigImageVideo2.this.mBlockVideoView.getVideoDuration();
            if (BlockBigImageVideo2.this.mListener != null) {
                BlockBigImageVideo2.this.mListener.onProcess(position, duration);
            }
            BlockBigImageVideo2.this.mBlockVideoView.updateProgress();
            BlockBigImageVideo2.this.mHandler.postDelayed(this, 500L);

        }
    };

    /**
     * Does nothing after destroy; otherwise it starts the video view and the interactive widget if
     * there is one.
     */
    @Override
    public void start() {
        LogTool.d(TAG, "start countdown...");
        if (mDestroy) {
            LogTool.d(TAG, "error state mDestroy " + mDestroy);
            return;
        }
        mBlockVideoView.start();
        if (mInteractiveView != null) {
            mInteractiveView.start();
        }
    }

    /**
     * Mirrors start: after destroy it only logs; otherwise it stops the video view and the widget.
     */
    @Override
    public void stop() {
        if (mDestroy) {
            LogTool.d(TAG, "current state has stop mDestroy = " + mDestroy);
            return;
        }
        mBlockVideoView.stop();
        if (mInteractiveView != null) {
            mInteractiveView.stop();
        }
    }

    @Override
    public View getAdView() {
        return mScaleRootView;
    }

    @Override
    public int getTemplateId() {
        return mTemplateId;
    }

    /**
     * Width over height in px. Both values come from the same dp conversion, so the ratio stays
     * near 328/332 on any density, apart from rounding.
     */
    @Override
    public float getWHRatio() {
        return (float) (mMaterialViewWidth) / mScreenHeight;
    }

    /**
     * True only for the tilt type; renderInteractiveView uses it to choose how to lay out the
     * widget.
     */
    private boolean isSupportTilt() {
        return mVideoType == TYPE_VIDEO_2_TILT;
    }

}
