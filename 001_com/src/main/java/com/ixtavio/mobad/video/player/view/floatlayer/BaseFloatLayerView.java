/*
 * Base for an ad float-layer template. It builds a full-screen dimmed RelativeLayout root and lets
 * subclasses fill it through initView and getCloseBnLP. Clicks on its parts are routed to one
 * ActionListener as button, extra-area or close clicks, together with the tap coordinates. The
 * constructor runs initCmnView, then initView, then addEmptyView, so subclass views are on the
 * root before a hidden EmptyView is appended. That EmptyView starts the scale animation when the
 * root attaches to a window and cancels it on detach. destroy sets a flag that image loads poll
 * through mLoadCondition, and then clears the root.
 */
package com.ixtavio.mobad.video.player.view.floatlayer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtavio.cmn.an.ext.StringTool;
import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.cmn.module.ui.cmn.NormalRoundImageView;
import com.ixtavio.cmn.module.ui.utils.Utils;
import com.ixtavio.mobad.cmn.api.ui.OnCoordinateClickListener;
import com.ixtavio.mobad.cmn.func.utils.AdClickArea;
import com.ixtavio.mobad.cmn.func.utils.ViewUtils;
import com.ixtavio.mobad.common.IBitmapCache;
import com.ixtavio.mobad.core.data.model.data.AdItemData;
import com.ixtavio.mobad.template.IAdTemplate;
import com.ixtavio.mobad.template.adtemplate.AppInfoView2;
import com.ixtavio.mobad.template.data.EndPageData;
import com.ixtavio.mobad.ui.template.ImageUtils;
import com.ixtavio.mobad.video.player.R;
import com.ixtavio.mobad.video.player.view.EmptyView;

public abstract class BaseFloatLayerView implements IAdTemplate {

    private static final String TAG = "BaseFloatLayerView";

    protected RelativeLayout mAdView;//激励视频的根布局
    protected RelativeLayout mAdWhiteBGContainer;
    protected NormalRoundImageView mIconIV;
    protected TextView mTitleTV;
    protected TextView mDescTV;
    protected TextView mClickTV;
    protected View mLogoView;
    protected TextView mCloseBn;

    /**
     * These are fresh ids generated in initCmnView; nothing in this class assigns them to a view.
     */
    protected int mBtnViewId;
    protected int mTitleViewId;
    protected int mIconViewId;
    protected int mDescViewId;
    /**
     * While this is non-null, addCloseBn adds no close button.
     */
    protected EndPageData mEndPageData;
    protected Context mContext;
    protected ActionListener mIFloatLayerListener; // 事件监听
    private int mTemplateId;
    protected EmptyView mEmptyView;
    protected ScaleAnimator mScaleAnimator;
    protected IBitmapCache mBitmapCache;
    protected AppInfoView2 mAppInfoView;
    /**
     * Read through mLoadCondition so image loading is interrupted once destroy has run; volatile
     * so the write is seen from other threads.
     */
    protected volatile boolean mHasDestroy = false;

    protected static final String TITLE_TEXT_COLOR = "#000000";
    protected static final String DES_TEXT_COLOR = "#98151515";
    protected static final String FLOAT_LAYER_BTN_BG_COLOR = "#EB4B4F";
    protected static final int FLOAT_LAYER_BTN_BG_RADIUS_IN_DP = 22;
    protected static final String CLICK_TEXT_COLOR = "#ffffff";
    protected static final int CLOSE_BN_WIDTH_IN_DP = 30;
    protected static final int CLOSE_BN_HEIGHT_IN_DP = 30;
    protected static final int CLOSE_BN_PORTRAIT_MARGIN_RIGHT_IN_DP = 24;
    protected static final int CLOSE_BN_PORTRAIT_MARGIN_TOP_IN_DP = 54;
    protected static final int CLOSE_BN_LANDSCAPE_MARGIN_RIGHT_IN_DP = 11;
    protected static final int CLOSE_BN_LANDSCAPE_MARGIN_TOP_IN_DP = 11;

    protected static final String FLOAT_RL_BG_COLOR = "#c0000000";
    protected static final String FLOAT_RL_CONTAINER_BG_WITHE_COLOR = "#e3ffffff";
    protected static final String FLOAT_RL_CONTAINER_BG_ALPHA_COLOR = "#cfffffff";

    //    ================模板A属性================================
    protected static final String MODEL_A_DES_TEXT_COLOR = "#66FFFFFF";
    protected static final String MODEL_A_FLOAT_LAYER_BTN_BG_COLOR = "#0066FF";
    protected static final int MODEL_A_FLOAT_LAYER_BTN_BG_RADIUS_IN_DP = 22;
    protected static final int MODEL_A_CLOSE_BN_WIDTH_IN_DP = 44;
    protected static final int MODEL_A_CLOSE_BN_HEIGHT_IN_DP = 28;
    protected static final String MODEL_A_FLOAT_RL_CONTAINER_BG_WITHE_COLOR = "#8A42464C";
    protected static final long ANIM_SCALE_DURATION = 1500;


    /**
     * Starts the scale animation on attach and cancels it on detach. On detach it also unregisters
     * itself from mEmptyView, so a later re-attach does not restart the animation unless a
     * callback is set again. Visibility changes are ignored.
     */
    protected EmptyView.Callback mCallback = new EmptyView.Callback() {

        @Override
        public void onViewVisibile(boolean viewVisibility) {
        }

        @Override
        public void onAttachToWindow() {
            LogTool.d(TAG, "start to scale");
            if (mScaleAnimator != null) {
                mScaleAnimator.start();
            }
        }

        @Override
        public void onDetachFromWindow() {
            LogTool.d(TAG, "end to scale");
            if (mScaleAnimator != null) {
                mScaleAnimator.cancel();
            }
            if (mEmptyView != null) {
                mEmptyView.removeCallback();
            }
        }
    };

    /**
     * Returns true once destroy has set mHasDestroy, telling image loads to stop.
     */
    protected ImageUtils.ILoadCondition mLoadCondition = new ImageUtils.ILoadCondition() {

        @Override
        public boolean isInterrupt() {
            return mHasDestroy;
        }
    };

    /**
     * Views are built with the application context rather than the caller's. initView runs inside
     * this constructor, before any subclass field initializers, so it cannot rely on subclass
     * fields set in their own declarations or constructors.
     */
    public BaseFloatLayerView(Context context, int templateId, ActionListener floatLayerListener, IBitmapCache bitmapCache) {
        mContext = context.getApplicationContext();
        mIFloatLayerListener = floatLayerListener;
        mTemplateId = templateId;
        mBitmapCache = bitmapCache;
        initCmnView();
        initView();
        addEmptyView();
    }

    /**
     * The EmptyView is added last, after the subclass views. If the root is null it is never
     * attached, so the animation never starts.
     */
    private void addEmptyView() {
        mEmptyView = new EmptyView(mContext);
        // A freshly created view is not attached yet, so setCallback does not fire
        // onAttachToWindow here, and the animation waits for the real attach.
        mEmptyView.setCallback(mCallback);
        if (mAdView != null) {
            mAdView.addView(mEmptyView);
        }
    }

    /**
     * Needs a view and at least four coordinates; the first four are logged as given.
     */
    private void logCoordinateAndViewSize(String tag, int[] coordinate, View v) {
        if (v != null && coordinate.length >= 4) {
            LogTool.dArray(TAG, tag, "coordinate=[", coordinate[0], coordinate[1], coordinate[2], coordinate[3], "]"
                    , "visibility=", v.getVisibility(), "isShown=", v.isShown()
                    , " viewWidth=", v.getWidth(), ", viewHeight=", v.getHeight());
        }
    }

    /**
     * Does nothing when end-page data is present. Otherwise the button is placed using the
     * subclass's getCloseBnLP, and it is only added if the root still exists.
     */
    public void addCloseBn() {
        if (mEndPageData != null) {
            return;
        }
        mCloseBn = new TextView(mContext);
        mCloseBn.setGravity(Gravity.CENTER);
        Drawable drawable = Utils.getDrawable(mContext, R.drawable.opos_module_biz_ui_reward_video_float_layer_close_bn);
        ViewUtils.setBackgroundDrawable(mCloseBn, drawable);
        if (mAdView != null) {
            mAdView.addView(mCloseBn, getCloseBnLP());
        }
    }

    @Override
    public void destroy() {
        // The flag is set before the views are removed, so image loads checking mLoadCondition
        // stop even if the removal throws.
        mHasDestroy = true;
        try {
            if (mAdView != null) {
                // If the root was attached, removing its children detaches mEmptyView, which
                // cancels the animation through mCallback.
                mAdView.removeAllViews();
                mAdView = null;
            }
        } catch (Exception e) {
            LogTool.w(TAG, "destroy() fail", e);
        }
    }

    public void initCmnView() {
        // Clickable so that touches on the dimmed background are consumed here instead of reaching
        // the views underneath.
        mAdView = new RelativeLayout(mContext);
        mAdView.setBackgroundColor(Color.parseColor(FLOAT_RL_BG_COLOR));
        mAdView.setClickable(true);
        mAdView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        mAdWhiteBGContainer = new RelativeLayout(mContext);
        // Each call to ViewUtils.getViewId yields an id for the icon, title, description and
        // button in turn.
        mIconViewId = ViewUtils.getViewId();
        mTitleViewId = ViewUtils.getViewId();
        mDescViewId = ViewUtils.getViewId();
        mBtnViewId = ViewUtils.getViewId();
    }

    public abstract RelativeLayout.LayoutParams getCloseBnLP();

    @Override
    public int getTemplateId() {
        return mTemplateId;
    }

    public abstract void initView();

    @Override
    public void setListener(ActionListener l) {
        mIFloatLayerListener = l;
    }

    @Override
    public void start() {
    }

    @Override
    public void stop() {
    }

    /**
     * The listener is read at tap time, so a later setListener takes effect. Clicks also have to
     * pass ViewUtils.isValidClickWithInteraction for this ad and area. FLOAT_LAYER_CLICK_BT goes
     * to onEndPageBtnClick, and every other area, null included, goes to onEndPageExtClick.
     */
    public void setClickListener(final View view, final AdItemData adItemData, final AdClickArea adClickArea) {
        if (view != null) {
            OnCoordinateClickListener.setOnCoordinateClickListener(view, new OnCoordinateClickListener() {
                @Override
                public void onClick(View v, int[] coordinate) {
                    if (mIFloatLayerListener != null && ViewUtils.isValidClickWithInteraction(adItemData, adClickArea)) {
                        if (adClickArea == AdClickArea.FLOAT_LAYER_CLICK_BT) {
                            logCoordinateAndViewSize("onEndPageBtnClick0 ", coordinate, v);
                            mIFloatLayerListener.onEndPageBtnClick(v, coordinate);

                        } else {
                            logCoordinateAndViewSize("onEndPageExtClick0 ", coordinate, v);
                            mIFloatLayerListener.onEndPageExtClick(v, coordinate);
                        }
                    }

                }
            });
        }
    }

    /**
     * The label comes from ViewUtils.getClickBnText, and a null or empty result is shown as an
     * empty string.
     */
    public void setClickText(AdItemData adItemData, boolean isDefaultBnText) {
        String cbText = ViewUtils.getClickBnText(mContext, adItemData, isDefaultBnText);
        setText(mClickTV, cbText);
    }

    /**
     * Binds to mCloseBn as it is right now, so addCloseBn has to have created the button first.
     * Taps are ignored while no listener is set.
     */
    public void setCloseBnListener() {
        OnCoordinateClickListener coordinateClickListener = new OnCoordinateClickListener() {
            @Override
            public void onClick(View v, int[] coordinate) {
                if (mIFloatLayerListener != null) {
                    mIFloatLayerListener.onCloseClick(v, coordinate);
                }
            }
        };
        OnCoordinateClickListener.setOnCoordinateClickListener(mCloseBn, coordinateClickListener);
    }

    /**
     * Clears both the touch and the click listeners; any exception is logged and ignored.
     */
    public void setNullClickListener(View view) {
        if (view != null) {
            try {
                view.setOnTouchListener(null);
                view.setOnClickListener(null);
            } catch (Exception e) {
                LogTool.i(TAG, "", e);
            }
        }
    }

    /**
     * A null TextView is ignored, and null or empty text is shown as an empty string.
     */
    public void setText(TextView textView, String text) {
        if (textView != null) {
            if (StringTool.isNullOrEmpty(text)) {
                text = "";
            }
            textView.setText(text);
        }
    }

    /**
     * Imitates a medium weight by stroking the glyph outline 0.8 px as well as filling it; only
     * this TextView's paint is changed.
     */
    public void setTextMedium(TextView tv) {
        if (tv != null) {
            TextPaint paint = tv.getPaint();
            paint.setStrokeWidth((float) 0.8);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
        }
    }

    public void setClickText(String text) {
        setText(mClickTV, text);
    }

    /**
     * Uses the same routing as the three-argument variant but skips the
     * isValidClickWithInteraction check, so every tap reaches the listener whenever one is set.
     */
    public void setClickListener(final View view, final AdClickArea adClickArea) {
        if (view != null) {
            OnCoordinateClickListener.setOnCoordinateClickListener(view, new OnCoordinateClickListener() {
                @Override
                public void onClick(View v, int[] coordinate) {
                    if (mIFloatLayerListener != null) {
                        if (adClickArea == AdClickArea.FLOAT_LAYER_CLICK_BT) {
                            logCoordinateAndViewSize("onEndPageBtnClick", coordinate, v);
                            mIFloatLayerListener.onEndPageBtnClick(v, coordinate);
                        } else {
                            logCoordinateAndViewSize("onEndPageExtClick", coordinate, v);
                            mIFloatLayerListener.onEndPageExtClick(v, coordinate);
                        }
                    }

                }
            });
        }
    }

}
