/*
 * Builds and drives a banner ad whose root is a ScaleViewGroup with a fixed light background that
 * holds one BannerOptimizeContainerView. The root's aspect ratio comes from the limit size's max
 * width and a fixed 62dp height. render checks the data from ShowDataBuilder, pushes text,
 * listeners and privacy data into the container and, for the icon type, decodes the icon through
 * IBitmapCache and posts the bitmap to the UI thread. Render success and the show watcher are
 * reported only on the first accepted render while a listener is set. Callbacks skip view work
 * once the state reaches 8, which isStateEnd treats as ended.
 */
package com.ixtavio.mobad.template.banner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.cmn.an.syssvc.win.WinMgrTool;
import com.ixtavio.mobad.cmn.api.ui.OnCoordinateClickListener;
import com.ixtavio.mobad.common.IBitmapCache;
import com.ixtavio.mobad.common.utils.MainHandler;
import com.ixtavio.mobad.common.view.VisibilityStatusView;
import com.ixtavio.mobad.template.IAdTemplate;
import com.ixtavio.mobad.template.cmn.OnViewChangeClickListener;
import com.ixtavio.mobad.template.cmn.ScaleViewGroup;
import com.ixtavio.mobad.template.cmn.baseview.InterceptListener;
import com.ixtavio.mobad.template.data.AdShowData;
import com.ixtavio.mobad.template.data.FileData;
import com.ixtavio.mobad.template.data.ShowDataBuilder;
import com.ixtavio.mobad.template.nativetemplate.ScaleLimitSize;
import com.ixtavio.mobad.template.state.TemplateState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BannerOptimizeBigImageTemplate extends TemplateState {
    private static final String TAG = "BannerOptimizeBigImageTemplate";
    /**
     * Image type that requires iconUrl and triggers the icon decode; any other type requires a
     * non-empty imgList and skips decoding.
     */
    public static final int TYPE_OPTIMIZE_ICON = 3;
    private static final int HEIGHT_DEFAULT = 62;
    private static final int WIDTH_DEFAULT = 360;
    private ScaleViewGroup mRootLayout;
    private BannerOptimizeContainerView mBannerOptimizeContainerView;
    private ScaleLimitSize mLimitSize;
    /**
     * Filled by checkLayoutParams; width divided by height is the aspect ratio given to the root
     * ScaleViewGroup.
     */
    private int mMaterialViewWidth;
    private int mMaterialViewHeight;
    private int mImgType;
    private Context mContext;
    private AdShowData mAdShowData;
    private IBitmapCache mIBitmapCache;
    /**
     * The 42dp icon size in pixels, used as both the target width and the target height of the
     * icon decode.
     */
    private int mIconWh;

    /**
     * Returns null for a null context, because the constructor needs it for dp conversion and for
     * building views.
     */
    public static IAdTemplate createOptimizeBigImageIconTemplate(Context context, ScaleLimitSize limitSize, int initState, IBitmapCache iBitmapCache) {
        return context == null ? null : new BannerOptimizeBigImageTemplate(context, limitSize, initState, TYPE_OPTIMIZE_ICON, iBitmapCache);
    }

    /**
     * Fields are assigned before initView because initView reads the context, limit size, image
     * type and bitmap cache.
     */
    public BannerOptimizeBigImageTemplate(Context context, ScaleLimitSize limitSize, int initState, int imgType, IBitmapCache iBitmapCache) {
        super(initState);
        this.mContext = context;
        this.mLimitSize = limitSize;
        this.mImgType = imgType;
        this.mIBitmapCache = iBitmapCache;
        this.mIconWh = WinMgrTool.dip2px(context, 42f);
        this.initView();
    }
    /**
     * Drops close clicks once the template is in state 8, so no close is reported after it has
     * ended.
     */
    private OnCoordinateClickListener onCloseClickListener = new OnCoordinateClickListener() {
        @Override
        public void onClick(View view, int[] coor) {
            if (!isStateEnd()) {
                onClose(view, coor);
            }
        }
    };
    private OnCoordinateClickListener onExtClickListener = new OnCoordinateClickListener() {
        @Override
        public void onClick(View view, int[] coor) {
            onExtClick(view, coor);
        }
    };
    private OnViewChangeClickListener onViewChangeClickListener = new OnViewChangeClickListener() {
        @Override
        public void onClick(View view, int[] coor) {
            onBtnClick(view, coor);
        }
    };

    /**
     * Logs and then forwards the mock click type and ignore flag; view must be non-null because
     * its class name is read for the log.
     */
    private InterceptListener mInterceptListener = new InterceptListener() {
        @Override
        public void onMockEventIntercepted(View view, int clickMockType, boolean shouldIgnore) {
            LogTool.i("BannerOptimizeBigImage", "onMockEventIntercepted->clickMockEvent:" + clickMockType + ";disAllowClick:" + shouldIgnore + ";view:" + view.getClass().getName());
            onViewMockEvent(view, clickMockType, shouldIgnore);
        }
    };

    /**
     * checkLayoutParams runs first because it may replace a null limit size and sets the sizes
     * behind the ratio: a max width of 1080 px and a 62dp height of 186 px give about 5.81.
     */
    private void initView() {
        this.checkLayoutParams();
        this.mRootLayout = new ScaleViewGroup(this.mContext, new ScaleViewGroup.ViewSize(this.mLimitSize.mMaxWidth, this.mLimitSize.mMinWidth, (float) this.mMaterialViewWidth / this.mMaterialViewHeight));
        this.mRootLayout.setBackgroundColor(Color.parseColor("#FAFAFA"));

        this.mBannerOptimizeContainerView = new BannerOptimizeContainerView(this.mContext, this.mImgType, this.mIBitmapCache);
        this.mRootLayout.addView(this.mBannerOptimizeContainerView);
    }


    @Override
    public View getAdView() {
        return this.mRootLayout;
    }

    /**
     * There is nothing to start or stop here, so both hooks return false.
     */
    @Override
    public boolean doStart() {
        return false;
    }

    @Override
    public boolean doStop() {
        return false;
    }

    /**
     * With no limit size it defaults to a 360dp max width and a min width of 60% of that, for
     * example 1080 px and 648 px. The height is always 62dp, whatever the limit size.
     */
    private void checkLayoutParams() {
        if (this.mLimitSize == null) {
            int defaultWidth = WinMgrTool.dip2px(this.mContext, 360f);
            this.mLimitSize = new ScaleLimitSize(defaultWidth, (int) (defaultWidth * 0.6));
        }
        this.mMaterialViewWidth = this.mLimitSize.mMaxWidth;
        this.mMaterialViewHeight = WinMgrTool.dip2px(this.mContext, 62f);
    }

    private boolean isStateEnd() {
        return currentState() == 8;
    }

    /**
     * Each rejected input reports failure code 1 and returns before any view is touched.
     */
    @Override
    public void render(ShowDataBuilder showDataBuilder) {
        if (showDataBuilder == null) {
            this.onRenderFailed(1);
            return;
        }
        final AdShowData adShowData = showDataBuilder.createData();
        if (adShowData == null) {
            this.onRenderFailed(1);
            return;
        }
        // The icon type needs only a non-empty icon URL; the other types need at least one image
        // in imgList.
        if (mImgType == TYPE_OPTIMIZE_ICON) {
            if (adShowData.iconUrl == null || TextUtils.isEmpty(adShowData.iconUrl.url)) {
                LogTool.e("", "render with icon null");
                this.onRenderFailed(1);
                return;
            }
        } else {
            if (adShowData.imgList == null || adShowData.imgList.size() <= 0) {
                LogTool.e("", "render with imgList null");
                this.onRenderFailed(1);
                return;
            }
        }
        this.setContentView(adShowData);
        // mAdShowData is null only before the first accepted render, so success and the watcher
        // are reported once. If the listener is null then, neither is ever reported, because
        // mAdShowData is still set below.
        if (this.mAdShowData == null && mListener != null) {
            this.onRenderSuccess();
            this.addWatchShowView(this.mRootLayout, mListener);
        }
        this.mAdShowData = adShowData;
    }

    /**
     * Removing the root's children drops both the container and the zero-size watcher view added
     * by addWatchShowView.
     */
    @Override
    public void doEnd() {
        this.mContext = null;
        this.mAdShowData = null;
        if (this.mRootLayout != null) {
            this.mRootLayout.removeAllViews();
        }
    }

    /**
     * Adds a zero-width, zero-height VisibilityStatusView to parentView. Its first visible event
     * calls onShow, and its first focus event, whatever its values, calls onShowFocus with the
     * visibility and attach flags. Each callback then unregisters itself so it reports only once.
     */
    public void addWatchShowView(ViewGroup parentView, IAdTemplate.ActionListener listener) {
        if ((parentView != null) && (listener != null)) {
            final VisibilityStatusView view = new VisibilityStatusView(parentView.getContext());
            view.setIViewStatisCallback(new VisibilityStatusView.IViewStatusListener() {
                @Override
                public void onViewVisibile(boolean visible) {
                    LogTool.d(TAG, "visible change:" + visible);
                    if (visible) {
                        onShow(null);
                        view.setIViewStatisCallback(null);
                    }
                }
            });
            view.setIFocusStatisticCallback(new VisibilityStatusView.IViewStatusWithoutFocusListener() {
                                                @Override
                                                public void onViewVisibleWithoutFocus(boolean visible, boolean attached) {
                                                    LogTool.d(TAG, "onViewVisibleWithoutFocus change:" + visible + ", " + attached);
                                                    Map<String, String> ext = new HashMap<>();
                                                    ext.put("isVisibleRect", String.valueOf(visible));
                                                    ext.put("isAttached", String.valueOf(attached));
                                                    onShowFocus(ext);
                                                    view.setIFocusStatisticCallback(null, null);
                                                }
                                            }
                    , getAdView());
            parentView.addView(view, 0, 0);
        }
    }

    /**
     * The icon decode starts first and finishes asynchronously. setListener comes before
     * showLogoTipBar in the chain because showLogoTipBar hands the stored listener to the tip bar.
     */
    private void setContentView(AdShowData adShowData) {
        if (adShowData == null) {
            return;
        }
        if (mImgType == TYPE_OPTIMIZE_ICON) {
            loadLogoBitmap(adShowData);
        }

        if (this.mBannerOptimizeContainerView != null) {
            mBannerOptimizeContainerView.setListener(mListener)
                    .setCloseOnClick(onCloseClickListener)
                    .setExtClickListener(onExtClickListener)
                    .setBtnClickListener(onViewChangeClickListener)
                    .setViewInterceptListener(mInterceptListener)
                    .setAppName(adShowData.title)
                    .setDownloadText(adShowData.clickBnText)
                    .setPrivacyContent(adShowData.adAppData)
                    .showLogoTipBar(adShowData);
        }
    }

    /**
     * With no cache, data or URL it takes the error path. That path passes null to setImageGroup,
     * which leaves whatever icon is already shown.
     */
    public void loadLogoBitmap(AdShowData adShowData) {
        if (mIBitmapCache == null || adShowData == null || adShowData.iconUrl == null || TextUtils.isEmpty(adShowData.iconUrl.url)) {
            bitmapLoadError();
            return;
        }

        // Decodes to a square of mIconWh pixels. The callback may run off the UI thread, so the
        // view update is posted through MainHandler.
        mIBitmapCache.decodeFromFile(adShowData.iconUrl.url, adShowData.iconUrl.md5, mIconWh, mIconWh, new IBitmapCache.Callback() {
            @Override
            public void onResult(final int stateCode, final Bitmap bitmap) {
                if (isStateEnd()) {
                    return;
                }
                // 0: decoded, 1: decoded but reported as a failure as well
                if (stateCode == 0 || stateCode == 1) {
                    if (stateCode == 1) {
                        onDecodeBitmapFailed(stateCode);
                    }
                    MainHandler.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The state is checked again because it can reach 8 between posting
                            // and running; null or recycled bitmaps are never set on the view.
                            if (bitmap != null && !bitmap.isRecycled() && !isStateEnd()) {
                                if (mBannerOptimizeContainerView != null) {
                                    List<Bitmap> iconImages = new ArrayList<>();
                                    iconImages.add(bitmap);
                                    mBannerOptimizeContainerView.setImageGroup(iconImages, 0);
                                }
                            }
                        }
                    });
                } else {
                    // Any other state code shows the error path and reports the code as a decode
                    // failure.
                    bitmapLoadError();
                    onDecodeBitmapFailed(stateCode);
                }

            }
        });
    }

    /**
     * Posts to the UI thread and does nothing once the state is 8.
     */
    private void bitmapLoadError() {
        MainHandler.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isStateEnd()) {
                    if (mBannerOptimizeContainerView != null) {
                        mBannerOptimizeContainerView.setImageGroup(null, 0);
                    }
                }
            }
        });

    }
}
