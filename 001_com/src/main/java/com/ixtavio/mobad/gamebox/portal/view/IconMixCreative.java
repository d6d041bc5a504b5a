/*
 * Builds one ad tile in code: a rounded icon above a one-line title, sized for portrait or
 * landscape from the current configuration. The constructor makes only an empty, sized root. Each
 * render clears the root and adds a zero-sized visibility watcher, the title and the icon, then
 * asks the bitmap cache to decode the icon and posts the result to the main thread. Show, click
 * and decode-failure events go to the one ActionListener given to setListener. destroy sets a flag
 * that keeps pending decode results away from the views, and it detaches the click handlers.
 */
package com.ixtavio.mobad.gamebox.portal.view;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtavio.cmn.an.ext.StringTool;
import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.cmn.an.syssvc.win.WinMgrTool;
import com.ixtavio.cmn.module.ui.cmn.CoordinateTouchListener;
import com.ixtavio.cmn.module.ui.cmn.NormalRoundImageView;
import com.ixtavio.mobad.cmn.func.utils.AdClickArea;
import com.ixtavio.mobad.cmn.func.utils.ViewUtils;
import com.ixtavio.mobad.common.IBitmapCache;
import com.ixtavio.mobad.common.view.VisibilityStatusView;
import com.ixtavio.mobad.common.utils.MainHandler;
import com.ixtavio.mobad.template.IAdTemplate;
import com.ixtavio.mobad.template.data.AdShowData;
import com.ixtavio.mobad.template.data.FileData;
import com.ixtavio.mobad.template.data.ShowDataBuilder;

import java.util.HashMap;
import java.util.Map;

public class IconMixCreative implements IAdTemplate {

    private static final String TAG = "IconMixCreative";

    /**
     * Portrait tile is 80 x 88 dp, which is exactly the stack inside it: a 20 dp title, an 8 dp
     * gap and a 60 dp icon add up to 88.
     */
    private static final int ROOT_VIEW_WIDTH_PORTRAIT_IN_DP = 80;
    private static final int ROOT_VIEW_HEIGHT_PORTRAIT_IN_DP = 88;

    /**
     * Landscape tile is 58 x 80 dp, and a 20 dp title, an 8 dp gap and a 52 dp icon again add up
     * to the full 80.
     */
    private final static int ROOT_VIEW_WIDTH_LANDSCAPE_IN_DP = 58;
    private final static int ROOT_VIEW_HEIGHT_LANDSCAPE_IN_DP = 80;

    private static final int ICON_IMG_WIDTH_PORTRAIT_IN_DP = 60;
    private static final int ICON_IMG_HEIGHT_PORTRAIT_IN_DP = 60;

    private static final int ICON_IMG_WIDTH_LANDSCAPE_IN_DP = 52;
    private static final int ICON_IMG_HEIGHT_LANDSCAPE_IN_DP = 52;
    
    private static final int ICON_IMG_MARGIN_BOTTOM_IN_DP = 8;

    /**
     * Radius of the icon background, converted to pixels in addIconWithSize; it is one dp more
     * than the 14 dp ICON_BORDER_RADIUS given to the image itself.
     */
    private static final int BG_CORNER_RADIUS_IN_DP = 15;

    private static final float DESC_TEXT_TV_SIZE = 14f;

    /**
     * The title color is picked from these two only when the title view is made, so a change of
     * night mode shows only after the next render.
     */
    private static final String DESC_TEXT_TEXT_COLOR_DARK_MODE = "#FFFFFF";
    private static final String DESC_TEXT_TEXT_COLOR_LIGHT_MODE = "#000000";
    private static final int DESC_TEXT_WIDTH_PORTRAIT_IN_DP = 80;
    private static final int DESC_TEXT_HEIGHT_PORTRAIT_IN_DP = 20;

    private final static int DESC_TEXT_WIDTH_LANDSCAPE_IN_DP = 58;
    private final static int DESC_TEXT_HEIGHT_LANDSCAPE_IN_DP = 20;

    private static final int DESC_TEXT_MAX_EMS = 6;

    private static final String BORDER_COLOR = "#F5F5F5";
    private static final int BORDER_WIDTH_IN_DP = 1;

    private static final float ICON_RL_PADDING_IN_DP = 1f;

    private final static int ICON_BG_WIDTH_IN_DP = 60;
    private final static int ICON_BG_HEIGHT_IN_DP = 60;

    private final static float BG_CORNER_RADIUS_IN_PX = 33f;
    private final static int ICON_BORDER_RADIUS = 14;

    /**
     * Fill of the rounded icon background: dark gray in night mode, white otherwise.
     */
    private static final String DIALOG_BACKGROUND_COLOR_DARK_MODE = "#2E2E2E";

    private static final String DIALOG_BACKGROUND_COLOR_LIGHT_MODE = "#FFFFFF";

    /**
     * Shared by every view this class makes clickable: each gets a CoordinateTouchListener over
     * this array, and the click handler passes the same array to onBtnClick, so whatever the touch
     * listener records there reaches the click event.
     */
    protected int[] mCoordinate = new int[4];
    /**
     * Ids are taken once per instance from ViewUtils.getViewId; the icon background's ABOVE rule
     * refers to DESC_TV_ID, so the title must keep this id.
     */
    public final int DESC_TV_ID;
    public final int ICON_IV_ID;
    private RelativeLayout mRootView;
    private RelativeLayout mIconBgRL;
    private NormalRoundImageView mIconIv;
    private TextView mDescTv;
    private AdShowData mAdShowData;
    private Context mContext;

    private ActionListener mListener;

    private IBitmapCache mBitmapCache;

    /**
     * Set by destroy and never cleared, so once destroyed, decode results from any later render
     * are dropped.
     */
    private boolean mHasDestroy = false;
    /**
     * getSystemService can return null; each night-mode check then falls back to the light colors.
     */
    public UiModeManager uiModeManager;

    /**
     * Every view that depends on ad data is created later in render; the constructor leaves only
     * the sized, empty root.
     */
    public IconMixCreative(Context context, IBitmapCache bitmapCache) {
        mContext = context;
        DESC_TV_ID = ViewUtils.getViewId();
        ICON_IV_ID = ViewUtils.getViewId();
        mBitmapCache = bitmapCache;
        uiModeManager = (UiModeManager)mContext.getSystemService(Context.UI_MODE_SERVICE);
        initView();
    }

    private void addDescAndIcon() {
        int orientation = mContext.getResources().getConfiguration().orientation;
        // The title width equals the root width (80 or 58 dp), so the title spans the whole tile.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            addDescWithSize(ROOT_VIEW_WIDTH_PORTRAIT_IN_DP, DESC_TEXT_HEIGHT_PORTRAIT_IN_DP);
            addIconWithSize(ICON_IMG_WIDTH_PORTRAIT_IN_DP, ICON_IMG_HEIGHT_PORTRAIT_IN_DP);
        } else {
            addDescWithSize(ROOT_VIEW_WIDTH_LANDSCAPE_IN_DP, DESC_TEXT_HEIGHT_LANDSCAPE_IN_DP);
            addIconWithSize(ICON_IMG_WIDTH_LANDSCAPE_IN_DP, ICON_IMG_HEIGHT_LANDSCAPE_IN_DP);
        }
        // Needs mAdShowData already set, which render does before calling here; a null or empty
        // title shows as an empty string.
        setText(mDescTv, mAdShowData.title);
        // Title clicks go through the same handler as icon clicks.
        setClickListener(mDescTv, AdClickArea.CLICK_BT);
    }

    private void addDescWithSize(int width, int height) {
        mDescTv = new TextView(mContext);
        mDescTv.setId(DESC_TV_ID);
        mDescTv.setGravity(Gravity.CENTER);
        mDescTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DESC_TEXT_TV_SIZE);
        // Only MODE_NIGHT_YES counts as dark; MODE_NIGHT_NO, MODE_NIGHT_AUTO or a null manager all
        // give black text.
        if (uiModeManager != null && uiModeManager.getNightMode() == UiModeManager.MODE_NIGHT_YES) {
            mDescTv.setTextColor(Color.parseColor(DESC_TEXT_TEXT_COLOR_DARK_MODE));
        } else {
            mDescTv.setTextColor(Color.parseColor(DESC_TEXT_TEXT_COLOR_LIGHT_MODE));
        }

        mDescTv.setMaxEms(DESC_TEXT_MAX_EMS);
        mDescTv.setEllipsize(TextUtils.TruncateAt.END);// 多余的字符以省略号代替
        mDescTv.setSingleLine(); // 设置只单行显示

        int widthPixel = WinMgrTool.dip2px(mContext, width);
        int heightPixel = WinMgrTool.dip2px(mContext, height);

        RelativeLayout.LayoutParams descTvLayoutParams = new RelativeLayout.LayoutParams(widthPixel, heightPixel);
        // Anchored to the bottom of the root, under the icon stack.
        descTvLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        descTvLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mRootView.addView(mDescTv, descTvLayoutParams);
    }

    private void addIconWithSize(int width, int height) {
        float r = WinMgrTool.dip2px(mContext, BG_CORNER_RADIUS_IN_DP);
        mIconBgRL = new RelativeLayout(mContext);
        GradientDrawable iconBgGD = new GradientDrawable();
        // GradientDrawable 设置背景颜色
        iconBgGD.setCornerRadius(r);
        if (uiModeManager != null && uiModeManager.getNightMode() == UiModeManager.MODE_NIGHT_YES) {
            iconBgGD.setColor(Color.parseColor(DIALOG_BACKGROUND_COLOR_DARK_MODE));
        } else {
            iconBgGD.setColor(Color.parseColor(DIALOG_BACKGROUND_COLOR_LIGHT_MODE));
        }
        ViewUtils.setBackgroundDrawable(mIconBgRL, iconBgGD);

        // The image view is built with the 14 dp ICON_BORDER_RADIUS converted to pixels, one dp
        // less than its background.
        mIconIv = new NormalRoundImageView(mContext, WinMgrTool.dip2px(mContext, ICON_BORDER_RADIUS));
        mIconIv.setId(ICON_IV_ID);
        // FIT_XY stretches the decoded bitmap to the whole icon box, whatever its aspect ratio.
        mIconIv.setScaleType(ImageView.ScaleType.FIT_XY);

        int widthPixel = WinMgrTool.dip2px(mContext, width);
        int heightPixel = WinMgrTool.dip2px(mContext, height);

        RelativeLayout.LayoutParams iconIvParams = new RelativeLayout.LayoutParams(widthPixel, heightPixel);
        iconIvParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mIconBgRL.addView(mIconIv, iconIvParams);


        // The background box is the same size as the image: 60 x 60 dp in portrait, 52 x 52 dp in
        // landscape.
        int iconRootViewWidthPixel = WinMgrTool.dip2px(mContext, width);
        int iconRootViewHeightPixel = WinMgrTool.dip2px(mContext, height);

        RelativeLayout.LayoutParams iconBgRLParams = new RelativeLayout.LayoutParams(iconRootViewWidthPixel, iconRootViewHeightPixel);
        // 位于描述文字上方
        iconBgRLParams.addRule(RelativeLayout.ABOVE, DESC_TV_ID);
        iconBgRLParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // This 8 dp gap between icon and title is part of the 88 or 80 dp root height.
        iconBgRLParams.bottomMargin = WinMgrTool.dip2px(mContext, ICON_IMG_MARGIN_BOTTOM_IN_DP);
        mRootView.addView(mIconBgRL, iconBgRLParams);
    }
    private void addWatchView() {
        // Zero-sized child used only to detect when the tile becomes visible; render adds a new
        // one after each clear, so each rendered item can report its own show.
        final VisibilityStatusView empty = new VisibilityStatusView(mContext);
        empty.setIViewStatisCallback(new VisibilityStatusView.IViewStatusListener() {
            @Override
            public void onViewVisibile(boolean visile) {
                LogTool.d(TAG, "onIcon visible change " + visile);
                // Only becoming visible is reported, and only once data and listener exist; if
                // either is missing the callback stays registered and can report on a later
                // change.
                if (visile) {
                    if (null == mAdShowData) {
                        return;
                    }
                    if (null != mListener) {
                        mListener.onShow(null);
                        // Unregistering after the first report keeps this path from sending onShow
                        // again for the same watcher.
                        empty.setIViewStatisCallback(null);
                    }
                }
            }
        });
        empty.setIFocusStatisticCallback(new VisibilityStatusView.IViewStatusWithoutFocusListener() {
            @Override
            public void onViewVisibleWithoutFocus(boolean isVisibleRect, boolean isAttached) {
                // Like the focus-based callback, this one is removed only when a listener received
                // the event.
                LogTool.d(TAG, "onIcon onViewVisibleWithoutFocus ");
                // Unlike the focus path, this path passes the visibility flags along with onShow.
                Map<String, String> map = new HashMap<>();
                map.put("isVisibleRect", String.valueOf(isVisibleRect));
                map.put("isAttached", String.valueOf(isAttached));
                if (null != mListener) {
                    mListener.onShow(map);
                    empty.setIFocusStatisticCallback(null, null);
                }
            }
        }, mRootView);

        // ViewGroup.addView(View, width, height) with 0 x 0 px, so the watcher takes no space in
        // the tile.
        mRootView.addView(empty, 0, 0);
    }

    /**
     * Only the root's size depends on orientation here: 80 x 88 dp in portrait, 58 x 80 dp in
     * landscape.
     */
    private void initView() {
        mRootView = new RelativeLayout(mContext);
        int orientation = mContext.getResources().getConfiguration().orientation;
        RelativeLayout.LayoutParams rootViewLayoutParams = null;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            rootViewLayoutParams = new RelativeLayout.LayoutParams(
                    WinMgrTool.dip2px(mContext, ROOT_VIEW_WIDTH_PORTRAIT_IN_DP),
                    WinMgrTool.dip2px(mContext, ROOT_VIEW_HEIGHT_PORTRAIT_IN_DP));
        } else {
            rootViewLayoutParams = new RelativeLayout.LayoutParams(
                    WinMgrTool.dip2px(mContext, ROOT_VIEW_WIDTH_LANDSCAPE_IN_DP),
                    WinMgrTool.dip2px(mContext, ROOT_VIEW_HEIGHT_LANDSCAPE_IN_DP));
        }
        mRootView.setLayoutParams(rootViewLayoutParams);
    }

    @Override
    public View getAdView() {
        return mRootView;
    }

    @Override
    public int getTemplateId() {
        return 0;
    }

    @Override
    public void setListener(ActionListener listener) {
        mListener = listener;
    }

    @Override
    public void render(ShowDataBuilder showDataBuilder) {
        // A null builder or null built data returns early, so the tile keeps its previous content.
        if (showDataBuilder == null) {
            return;
        }
        AdShowData adShowData = showDataBuilder.createData();
        if (adShowData == null) {
            return;
        }
        mAdShowData = adShowData;
        // A tile rendered again (a recycled grid cell) drops the views of its previous item first.
        mRootView.removeAllViews();
        // The watcher goes in first, then the title and the icon; mIconBgRL must exist before the
        // click listener at the end of render is set on it.
        addWatchView();
        addDescAndIcon();

        FileData fileData = mAdShowData.iconUrl;

        int width = 0;
        int height = 0;

        // The bitmap is requested at the icon's pixel size: 60 x 60 dp in portrait or 52 x 52 dp
        // in landscape, converted.
        int orientation = mContext.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            width = WinMgrTool.dip2px(mContext, ICON_IMG_WIDTH_PORTRAIT_IN_DP);
            height = WinMgrTool.dip2px(mContext, ICON_IMG_HEIGHT_PORTRAIT_IN_DP);
        } else {
            width = WinMgrTool.dip2px(mContext, ICON_IMG_WIDTH_LANDSCAPE_IN_DP);
            height = WinMgrTool.dip2px(mContext, ICON_IMG_HEIGHT_LANDSCAPE_IN_DP);
        }
        // With no icon file or an empty URL no decode is requested and the icon stays blank, but
        // the tile still becomes clickable.
        if ((fileData != null) && !TextUtils.isEmpty(fileData.url)) {
            mBitmapCache.decodeFromFile(
                    fileData.url, fileData.md5, width, height, new IBitmapCache.Callback() {
                        @Override
                        public void onResult(final int retCode, final Bitmap bitmap) {
                            // Checked here and again inside the runnable, because destroy may run
                            // between this callback and the posted task.
                            if (mHasDestroy) {
                                return;
                            }
                            // retCode 为 0 或 1 时仍显示图片，为 1 时同时上报解码失败
                            if ((retCode == 0) || (retCode == 1)) {
                                if ((retCode == 1) && (mListener != null)) {
                                    mListener.onDecodeBitmapFailed(retCode);
                                }
                                // Views are touched only on the main thread; the listener calls
                                // around this run on whatever thread delivered the callback.
                                MainHandler.post(new Runnable() {

                                    @Override
                                    public void run() {
                                        if (mHasDestroy) {
                                            return;
                                        }
                                        // A null or recycled bitmap is skipped, leaving the icon
                                        // blank.
                                        if ((bitmap != null) && !bitmap.isRecycled()) {
                                            mIconIv.setImageBitmap(bitmap);
                                        }
                                    }

                                });
                            } else if (mListener != null) {
                                // Any other code shows nothing and is passed straight to
                                // onDecodeBitmapFailed.
                                mListener.onDecodeBitmapFailed(retCode);
                            }
                        }
                    });
        }
        // The icon is clickable even while its bitmap is still decoding.
        setClickListener(mIconBgRL, AdClickArea.CLICK_BT);
    }

    @Override
    public void start() {
    }

    @Override
    public void stop() {
    }

    @Override
    public void destroy() {
        // The flag is set first, so a decode result arriving during teardown is ignored.
        mHasDestroy = true;
        if (mIconBgRL != null) {
            // The watcher stays attached; only the title and icon are removed.
            mRootView.removeView(mIconBgRL);
        }
        if (mDescTv != null) {
            mRootView.removeView(mDescTv);
        }
        setText(mDescTv, "");
        // With the handlers detached, the removed views no longer call back into this template.
        setNullClickListener(mIconBgRL);
        setNullClickListener(mDescTv);
    }

    public void setClickListener(final View view, final AdClickArea clickArea) {
        // A null view is ignored; otherwise any earlier touch and click handlers on it are
        // replaced.
        if (view != null) {
            view.setOnTouchListener(new CoordinateTouchListener(mCoordinate));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener == null) {
                        return;
                    }
                    mListener.onBtnClick(v, mCoordinate);
                }
            });
        }
    }

    public void setNullClickListener(View view) {
        // Null views are skipped; any exception while detaching is logged as a warning and
        // swallowed, so destroy carries on.
        if (view != null) {
            try {
                view.setOnTouchListener(null);
                view.setOnClickListener(null);
            } catch (Exception e) {
                LogTool.w(TAG, "", e);
            }
        }
    }

    public void setText(TextView tv, String s) {
        // A null TextView does nothing; a null or empty string is set as "".
        if (tv != null) {
            tv.setText(StringTool.isNullOrEmpty(s) ? "" : s);
        }
    }
}
