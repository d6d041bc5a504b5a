/*
 * Builds the closing page shown after a reward video: a full-screen RelativeLayout whose children
 * are chosen once, on the first render. If there is a usable background image URL, the page gets a
 * full-screen background image, a close button and a FullScreenBottomView; otherwise it gets a
 * RewardEndNoBackgroundView. Later renders reuse that layout and only refresh its content. Images
 * are decoded through ImageUtils with the shared bitmap cache, and the background's Palette colors
 * the bottom panel before the app logo is loaded. Clicks, close taps and intercepted mock events
 * from the child views are forwarded through listener fields to the TemplateState callbacks.
 */
package com.ixtavio.mobad.template.rewardVideo;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.palette.graphics.Palette;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.cmn.an.syssvc.win.WinMgrTool;
import com.ixtavio.mobad.cmn.api.ui.OnCoordinateClickListener;
import com.ixtavio.mobad.common.IBitmapCache;
import com.ixtavio.mobad.common.utils.MainHandler;
import com.ixtavio.mobad.template.R;
import com.ixtavio.mobad.template.cmn.ImageUtils;
import com.ixtavio.mobad.template.cmn.OnViewChangeClickListener;
import com.ixtavio.mobad.template.cmn.baseview.BaseImageView;
import com.ixtavio.mobad.template.cmn.baseview.InterceptListener;
import com.ixtavio.mobad.template.data.EndPageData;
import com.ixtavio.mobad.template.data.FileData;
import com.ixtavio.mobad.template.data.ShowDataBuilder;
import com.ixtavio.mobad.template.interstitial.FullScreenBottomView;
import com.ixtavio.mobad.template.state.TemplateState;

import java.util.List;

public class RewardOPTEndPage extends TemplateState {
    private static final String TAG = "RewardOPTEndPage";
    private IBitmapCache mBitmapCache;
    private EndPageData mEndPageData;
    private Context mContext;
    private RewardEndNoBackgroundView mRewardEndNoView;
    private RelativeLayout mRootLayout;
    private ImageView mVagueverticalImageView;
    private FullScreenBottomView mFullScreenBottomView;
    /**
     * Handles taps on the background image and on the no-background view's extra click area,
     * passing the view and tap coordinates to onEndPageExtClick.
     */
    OnCoordinateClickListener onPageEndExtClickListener = new OnCoordinateClickListener() {
        @Override
        public void onClick(View v, int[] coordinate) {
            onEndPageExtClick(v, coordinate);
        }
    };

    private OnCoordinateClickListener mCloseListener = new OnCoordinateClickListener() {
        @Override
        public void onClick(View v, int[] coordinate) {
            onClose(v, coordinate);
        }
    };

    private OnViewChangeClickListener mBtnClickListener = new OnViewChangeClickListener() {
        @Override
        public void onClick(View v, int[] coordinate) {
            onEndPageBtnClick(v, coordinate);
        }
    };

    /**
     * Logs each intercepted mock event and hands it, with its fromInteract flag, to
     * onViewMockEvent.
     */
    private InterceptListener mInterceptListener = new InterceptListener() {
        @Override
        public void onMockEventIntercepted(View v, int mockEvent, boolean fromInteract) {
            LogTool.i(TAG, "onMockEventIntercepted->clickMockEvent:" + mockEvent + ";disAllowClick:" + fromInteract + ";view:" + v.getClass().getName());
            onViewMockEvent(v, mockEvent, fromInteract);
        }
    };
    /**
     * ImageUtils asks this condition whether to stop an image load, so decodes started before
     * state 8 are dropped instead of reaching views.
     */
    private ImageUtils.ILoadCondition mLoadCondition = new ImageUtils.ILoadCondition() {
        @Override
        public boolean isInterrupt() {
            // state 8: the template has been destroyed
            return currentState() == 8;
        }
    };
    /**
     * Set once, in addContentView on the first render. It decides which of mFullScreenBottomView
     * or mRewardEndNoView exists and so which one render and setLogoImage use.
     */
    private boolean isEndBackground;

    /**
     * Returns null for a null context, because the constructor would otherwise fail on
     * context.getApplicationContext().
     */
    public static RewardOPTEndPage createRewardEndPage(final Context context, IBitmapCache bitmapCache,
                                                       int containerLevel) {
        if (context == null) {
            return null;
        }
        return new RewardOPTEndPage(context, containerLevel, bitmapCache);
    }

    public RewardOPTEndPage(final Context context, int containerLevel, IBitmapCache bitmapCache) {
        super(containerLevel);
        // Every child view of this page is built with this application context.
        mContext = context.getApplicationContext();
        this.mBitmapCache = bitmapCache;
        initView();
    }

    private void initView() {
        mRootLayout = new RelativeLayout(mContext);
        LinearLayout.LayoutParams rootParam =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mRootLayout.setLayoutParams(rootParam);
        // setForceDarkAllowed exists only from API 29. Turning it off stops system force-dark from
        // recoloring the page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            mRootLayout.setForceDarkAllowed(false);
        }
    }

    /**
     * Start and stop do no work here and report false.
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
     * Removes all child views; the view fields still point at the removed views.
     */
    @Override
    public void doEnd() {
        if (mRootLayout != null) {
            mRootLayout.clearAnimation();
            mRootLayout.removeAllViews();
        }
    }

    /**
     * Palette extracts colors asynchronously. Its listener fills the bottom panel once extraction
     * finishes, so the panel text appears after the background image.
     */
    private void takeColor(Bitmap bitmap, final EndPageData endPageData) {
        Palette.from(bitmap).generate(new Palette.PaletteAsyncListener() {
            @Override
            public void onGenerated(Palette palette) {
                setVerticalContent(palette, endPageData);
            }
        });
    }

    /**
     * Fades the root in from fully transparent to opaque over 500 ms. Only the first render runs
     * this.
     */
    private void startTranslateEnter() {
        ObjectAnimator alpha =
                ObjectAnimator.ofFloat(mRootLayout, "alpha", 0f, 1f);
        alpha.setDuration(500);
        alpha.start();
    }

    /**
     * Does nothing on the no-background layout, where mFullScreenBottomView is null. Otherwise it
     * applies the mask and texts, then starts the logo load.
     */
    private void setVerticalContent(Palette palette, EndPageData adShowData) {
        if (mFullScreenBottomView == null || adShowData == null) {
            return;
        }
        mFullScreenBottomView.setMask(palette).setTitleViewText(adShowData.floatDesc)
                .setLogoTipBar(adShowData)
                .setAppInfo(adShowData.floatTitle, adShowData.adAppData)
                .setButtonStyle(adShowData.floatBtnTitle);
        loadAppLogo(adShowData);
    }

    /**
     * With no cache, no data or an empty icon URL, the logo is set to null at once rather than
     * left unset.
     */
    private void loadAppLogo(EndPageData adShowData) {
        if (mBitmapCache == null || adShowData == null || adShowData.floatIconFile == null ||
                TextUtils.isEmpty(adShowData.floatIconFile.url)) {
            setLogoImage(null);
            return;
        }
        ImageUtils.decodeBitmap(adShowData.floatIconFile.url, adShowData.floatIconFile.md5, mBitmapCache, new ImageUtils.ILoadResult() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                setLogoImage(bitmap);
            }

            @Override
            public void onFail(int errorCode) {
                // Every error code except 1 clears the logo. Every failure, including code 1, is
                // still reported through onDecodeBitmapFailed.
                if (errorCode != 1) {
                    setLogoImage(null);
                }
                onDecodeBitmapFailed(errorCode);
            }
        }, mLoadCondition);
    }

    /**
     * Decode callbacks may arrive off the main thread, so the view update is posted to the UI
     * thread and skipped if the state has reached 8 by then.
     */
    private void setLogoImage(final Bitmap bitmap) {
        MainHandler.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (currentState() == 8) {
                    return;
                }
                if (isEndBackground) {
                    if (mFullScreenBottomView != null) {
                        mFullScreenBottomView.setAppLogo(bitmap);
                    }
                } else {
                    if (mRewardEndNoView != null) {
                        mRewardEndNoView.setIconBitmap(bitmap);
                    }
                }
            }
        });
    }

    @Override
    public View getAdView() {
        return mRootLayout;
    }

    /**
     * A null builder, or a builder that yields null EndPageData, reports onRenderFailed(1) and
     * leaves the page unchanged.
     */
    @Override
    public void render(ShowDataBuilder builder) {
        if (builder == null) {
            LogTool.d(TAG, "data is null");
            onRenderFailed(1);
            return;
        }
        EndPageData adShowData = builder.createEndPageData();
        if (adShowData == null) {
            LogTool.e("", "render with data null");
            onRenderFailed(1);
            return;
        }
        if (mEndPageData == null) {
            addContentView(adShowData);
        }
        // With a background, the logo is loaded only after Palette finishes, inside
        // setVerticalContent. Without one, it is loaded right away.
        if (isEndBackground) {
            mFullScreenBottomView.setmListener(mListener);
            setContentView(adShowData, mVagueverticalImageView);
        } else {
            mRewardEndNoView.setListener(mListener);
            mRewardEndNoView.setAppInfo(adShowData);
            loadAppLogo(adShowData);
        }
        if (mEndPageData == null) {
            startTranslateEnter();
        }
        // Assigned last, so both first-render checks above see null during the first call.
        mEndPageData = adShowData;
    }

    private void setContentView(final EndPageData adShowData, final ImageView vagueView) {
        // A non-empty first image URL was checked only on the first render. A later render with an
        // empty list leaves the background as it is.
        if (adShowData.floatLayerImgList == null || adShowData.floatLayerImgList.isEmpty()) {
            return;
        }
        // Only the first image of the list is used. On success it is shown and its colors fill the
        // bottom panel. On failure the error is only reported, and the bottom panel keeps no text
        // or logo.
        ImageUtils.decodeBitmap(adShowData.floatLayerImgList.get(0).url, adShowData.floatLayerImgList.get(0).md5, mBitmapCache, new ImageUtils.ILoadResult() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                vagueView.setImageBitmap(bitmap);
                takeColor(bitmap, adShowData);
            }

            @Override
            public void onFail(int errorCode) {
                onDecodeBitmapFailed(errorCode);
            }
        }, mLoadCondition);
    }

    private void addContentView(final EndPageData adShowData) {
        // True only when the list is non-null and non-empty and its first URL is non-empty. For
        // example, one entry whose url is "" gives false and the no-background view.
        isEndBackground = adShowData.floatLayerImgList != null && adShowData.floatLayerImgList.size() > 0 && !TextUtils.isEmpty(adShowData.floatLayerImgList.get(0).url);
        if (isEndBackground) {
            mVagueverticalImageView = getImageBackgroundView();
            mRootLayout.addView(mVagueverticalImageView);
            // The close button sits 24 dp from the end edge and 32 dp from the top. It is added
            // after the background image, so it is drawn above it.
            ImageView closeImageView = new ImageView(mContext);
            closeImageView.setImageResource(R.drawable.opos_mobad_drawable_block_close_with_bg);
            RelativeLayout.LayoutParams closeParams =
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
            closeParams.setMarginEnd(WinMgrTool.dip2px(mContext, 24));
            closeParams.topMargin = WinMgrTool.dip2px(mContext, 32);
            closeParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            closeImageView.setId(View.generateViewId());
            OnCoordinateClickListener.setOnCoordinateClickListener(closeImageView, mCloseListener);
            mRootLayout.addView(closeImageView, closeParams);
            // Added last, so the bottom panel sits above both the background and the close button.
            mFullScreenBottomView = new FullScreenBottomView(mContext, mBitmapCache, true);
            mRootLayout.addView(mFullScreenBottomView);
        } else {
            mRewardEndNoView = new RewardEndNoBackgroundView(mContext, mBitmapCache);
            mRewardEndNoView.setOnCloseListener(mCloseListener);
            mRewardEndNoView.setBtnClickListener(mBtnClickListener);
            mRewardEndNoView.setExtListener(onPageEndExtClickListener);
            mRewardEndNoView.setInterceptListener(mInterceptListener);
            mRootLayout.addView(mRewardEndNoView);
        }
    }

    /**
     * Stretches the image over the whole parent with FIT_XY, ignoring aspect ratio. Taps go to the
     * ext-click listener and mock events go to the intercept listener.
     */
    private ImageView getImageBackgroundView() {
        BaseImageView baseImageView = new BaseImageView(mContext);
        ViewGroup.LayoutParams layoutParams =
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        baseImageView.setLayoutParams(layoutParams);
        baseImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        OnCoordinateClickListener.setOnCoordinateClickListener(baseImageView, onPageEndExtClickListener);
        baseImageView.setInterceptListener(mInterceptListener);
        return baseImageView;
    }

}
