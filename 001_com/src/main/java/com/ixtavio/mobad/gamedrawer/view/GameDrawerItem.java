/*
 * Shows one game cell: a 40dp rounded icon above a single-line title in a 52x57dp vertical column,
 * exposed through the IAdTemplate interface. render builds AdShowData from the builder, asks
 * IBitmapCache to decode the icon and sets the title; the decoded bitmap is applied through a
 * MainHandler post. A VisibilityStatusView child reports visibility, and onShow is sent while data
 * and a listener are both present, and also at render time if the cell is already visible. Clicks
 * pass along coordinates captured by a CoordinateTouchListener, and destroy sets a flag that makes
 * later decode results be dropped.
 */
package com.ixtavio.mobad.gamedrawer.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.ixtavio.cmn.an.ext.StringTool;
import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.cmn.an.syssvc.win.WinMgrTool;
import com.ixtavio.cmn.module.ui.cmn.CoordinateTouchListener;
import com.ixtavio.cmn.module.ui.cmn.NormalRoundImageView;
import com.ixtavio.mobad.common.IBitmapCache;
import com.ixtavio.mobad.common.view.VisibilityStatusView;
import com.ixtavio.mobad.common.utils.MainHandler;
import com.ixtavio.mobad.template.IAdTemplate;
import com.ixtavio.mobad.template.data.AdShowData;
import com.ixtavio.mobad.template.data.FileData;
import com.ixtavio.mobad.template.data.ShowDataBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * 小游戏单元，用于显示小游戏名称、图标等信息
 */
public class GameDrawerItem implements IAdTemplate {

    /**
     * Passed to dip2px, so it is a 10dp corner radius despite the name.
     */
    private static final float ICON_BORDER_RADIUS_IN_PX = 10f;
    private LinearLayout mItemView;

    private TextView titleTv;

    // icon 修圆角
    private NormalRoundImageView mIconIv;

    private static final int ROOT_VIEW_WIDTH_IN_DP = 52;
    private static final int ROOT_VIEW_HEIGHT_IN_DP = 57;
    private static final int ICON_SIZE_IN_DP = 40;
    private static final int TITLE_TEXT_SIZE_IN_SP = 10;
    private static final int TITLE_TEXT_HEIGHT_IN_DP = 14;
    private static final int ICON_IMG_MARGIN_BOTTOM_IN_DP = 5;
    /**
     * Titles longer than five ems are cut to one line ending in an ellipsis.
     */
    private static final int TITLE_TEXT_MAX_EMS = 5;

    private AdShowData mAdShowData;
    /**
     * Latest value from the visibility callback; lets render report a show for a cell that became
     * visible before its data arrived.
     */
    private boolean mIsViewVisible = false;

    private ActionListener mListener;

    /***空的view**/
    private VisibilityStatusView mEmptyView;


    private Context mContext;

    private IBitmapCache mBitmapCache;

    /**
     * Set only by destroy, and checked both in the decode callback and again in the posted
     * runnable.
     */
    private boolean mHasDestroy = false;

    private static final String TAG = "DrawerItem";

    /**
     * Filled by CoordinateTouchListener on touch and passed unchanged to onBtnClick.
     */
    private final int[] mCoordinate = new int[4];


    public GameDrawerItem(Context context, IBitmapCache bitmaoCache) {
        this.mContext = context;
        mBitmapCache = bitmaoCache;
        initView();
    }

    private void addDesc() {
        titleTv = new TextView(mContext);
        titleTv.setGravity(Gravity.CENTER);
        // The size is applied in dp, so the title does not follow the user's font scale.
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TITLE_TEXT_SIZE_IN_SP);
        titleTv.setTextColor(Color.WHITE);
        titleTv.setMaxEms(TITLE_TEXT_MAX_EMS);
        titleTv.setEllipsize(TextUtils.TruncateAt.END);
        titleTv.setSingleLine();
        LinearLayout.LayoutParams defaultLlp = new
                LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                WinMgrTool.dip2px(mContext,
                        TITLE_TEXT_HEIGHT_IN_DP));
        // Despite its name, this constant is the title's top margin, giving a 5dp gap under the
        // icon.
        defaultLlp.topMargin = WinMgrTool.dip2px(mContext, ICON_IMG_MARGIN_BOTTOM_IN_DP);
        defaultLlp.gravity = Gravity.CENTER;
        // If the add fails, the exception is only printed, and titleTv stays set although it is
        // not in the layout.
        try {
            mItemView.addView(titleTv, defaultLlp);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void addIcon() {
        mIconIv = new NormalRoundImageView(mContext, WinMgrTool.dip2px(mContext, ICON_BORDER_RADIUS_IN_PX));
        mIconIv.setScaleType(ImageView.ScaleType.FIT_XY);
        mItemView.addView(mIconIv, new LinearLayout.LayoutParams(
                WinMgrTool.dip2px(mContext, ICON_SIZE_IN_DP), WinMgrTool.dip2px(mContext, ICON_SIZE_IN_DP)));
    }

    private void initView() {
        mItemView = new LinearLayout(mContext);
        mItemView.setOrientation(LinearLayout.VERTICAL);
        mItemView.setGravity(Gravity.CENTER);
        mItemView.setLayoutParams(new LinearLayout.LayoutParams(
                WinMgrTool.dip2px(mContext, ROOT_VIEW_WIDTH_IN_DP), WinMgrTool.dip2px(mContext,
                ROOT_VIEW_HEIGHT_IN_DP)));
        // The touch listener records coordinates as the touch is delivered, before the click fires
        // on release, so onBtnClick sees this tap's position.
        mItemView.setOnTouchListener(new CoordinateTouchListener(mCoordinate));
        mItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener == null) {
                    return;
                }
                mListener.onBtnClick(v,mCoordinate);
            }
        });
        addIcon();
        addDesc();

        // Visibility tracker added as the last child; its two callbacks feed the show reporting
        // below.
        mEmptyView = new VisibilityStatusView(mContext);
        mEmptyView.setIViewStatisCallback(mIViewStatusListener);
        mEmptyView.setIFocusStatisticCallback(mIFocusStatusListener, mItemView);
        mItemView.addView(mEmptyView);
    }

    private VisibilityStatusView.IViewStatusListener mIViewStatusListener = new VisibilityStatusView.IViewStatusListener() {
        @Override
        public void onViewVisibile(boolean shown) {
            // A hidden state only clears the flag; a visible state reports a show with no extras.
            mIsViewVisible = shown;
            if (shown) {
                notifyAdShow(null);
            }
        }
    };


    private VisibilityStatusView.IViewStatusWithoutFocusListener mIFocusStatusListener = new VisibilityStatusView.IViewStatusWithoutFocusListener() {
        @Override
        public void onViewVisibleWithoutFocus(boolean isVisibleRect, boolean isAttached) {
            // Reports a show carrying both flags as strings, for example isVisibleRect=true and
            // isAttached=false.
            Map<String, String> params = new HashMap<String, String>();
            params.put("isVisibleRect", String.valueOf(isVisibleRect));
            params.put("isAttached", String.valueOf(isAttached));
            notifyAdShow(params);
        }
    };

    private void notifyAdShow(Map<String, String> extra) {
        // Nothing is reported before a successful render or without a listener, so visibility
        // events before then are not counted.
        if (mAdShowData != null && mListener != null) {
            LogTool.d(TAG, "notifyShow: " + extra);
          mListener.onShow(extra);
        }
    }


    private void setText(TextView targetView, String content) {
        if (targetView != null) {
            // Null or empty content sets an empty string, clearing any text left from a previous
            // bind.
            targetView.setText(StringTool.isNullOrEmpty(content) ? "" : content);
        }
    }
    @Override
    public View getAdView() {
        return mItemView;
    }
    @Override
    public int getTemplateId() {
        // Fixed id 0 for this template.
        return 0;
    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }

    private void triggerAdShowIfNeed() {
        LogTool.d("GameDrawer", "triggerAdShowIfNeed =" + mIsViewVisible);
        if (mIsViewVisible) {
            notifyAdShow(null);
        }
    }

    @Override
    public void render(ShowDataBuilder showDataBuilder) {
        if (showDataBuilder == null) {
            return;
        }
        // Overwritten before the null check, so a builder that yields null also stops later
        // visibility events from reporting a show.
        mAdShowData = showDataBuilder.createData();
        if (mAdShowData == null) {
            return;
        }
        // Reports the show before the icon load starts, if the cell is already visible.
        triggerAdShowIfNeed();
        FileData icon = mAdShowData.iconUrl;
        if (icon != null && !TextUtils.isEmpty(icon.url)) {
            int width = WinMgrTool.dip2px(mContext, ICON_SIZE_IN_DP);
            // Requests a square decode sized to the icon's pixel width, passing the file's md5
            // along with its URL.
            mBitmapCache.decodeFromFile(icon.url, icon.md5, width, width, new IBitmapCache.Callback() {
                @Override
                public void onResult(int result, final Bitmap bitmap) {
                    if(mHasDestroy) {
                        return;
                    }
                    // Results 0 and 1 both try to display the bitmap. Result 1 also reports
                    // onDecodeBitmapFailed(1) first, and any other result only reports the failure
                    // code.
                    if (result == 0 || result == 1) {
                        if (result == 1 && mListener != null) {
                            mListener.onDecodeBitmapFailed(result);
                        }
                        // The view update goes through MainHandler, and destroy is checked again
                        // inside because it may have been called between the callback and this
                        // run.
                        MainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if(mHasDestroy) {
                                    return;
                                }
                                // A null or recycled bitmap is skipped, leaving the previous image
                                // in place.
                                if (bitmap != null && !bitmap.isRecycled()) {
                                    mIconIv.setImageBitmap(bitmap);
                                }
                            }
                        });
                    } else {
                        if (mListener != null)
                            mListener.onDecodeBitmapFailed(result);
                    }
                }
            });
            setText(titleTv, mAdShowData.title);
        }
    }

    public void setTittleTextColor(@ColorInt int color) {
        // Guard against a missing title view or context.
        if (titleTv == null || mContext == null) {
            return;
        }
        titleTv.setTextColor(color);
    }

    @Override
    public void setListener(ActionListener listener) {
        mListener = listener;
    }

    @Override
    public void destroy() {
       // Only raises the flag; views, listener and cache references are kept.
       mHasDestroy = true;
    }
}
