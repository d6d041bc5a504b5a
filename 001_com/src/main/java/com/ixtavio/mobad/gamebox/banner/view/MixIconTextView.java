/*
 * Self-contained RelativeLayout icon ad: a rounded 45dp icon on top, with a single-line title
 * below whose text color is derived from the caller's background color. The constructor builds
 * both children. render fills in the title, decodes the icon through IBitmapCache and attaches
 * touch and click handlers. These record touch coordinates and forward clicks to the
 * ActionListener. destroy only raises mHasDestroy, which stops late decode callbacks from setting
 * the image; views and listeners stay in place.
 */
package com.ixtavio.mobad.gamebox.banner.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.cmn.an.syssvc.win.WinMgrTool;
import com.ixtavio.cmn.module.ui.cmn.NormalRoundImageView;
import com.ixtavio.mobad.cmn.func.utils.ViewUtils;
import com.ixtavio.mobad.common.IBitmapCache;
import com.ixtavio.mobad.common.utils.MainHandler;
import com.ixtavio.mobad.template.IAdTemplate;
import com.ixtavio.mobad.template.data.AdShowData;
import com.ixtavio.mobad.template.data.FileData;
import com.ixtavio.mobad.template.data.ShowDataBuilder;

public class MixIconTextView extends RelativeLayout implements IAdTemplate {
    //图标大小
    public static final int ICON_IMG_WIDTH_IN_DP = 45;
    public static final int ICON_IMG_HEIGHT_IN_DP = 45;

    //描述高度
    private static final int DESC_TEXT_HEIGHT_IN_DP = 15;
    //描述宽度
    private static final int DESC_TEXT_WIDTH_IN_DP = 52;

    //描述字体大小
    private static final float DESC_TEXT_TV_SIZE = 10;

    //描述最大字符宽度
    private static final int DESC_TEXT_MAX_EMS = 6;

    //文本颜色
    private static final String DESC_TEXT_TEXT_COLOR = "#000000";
    //图标圆角
    private static final float ICON_BORDER_RADIUS = 30.0f;

    //图标距离文字的高度
    private static final int DESC_TEXT_MARGIN_TOP_IN_DP = 3;

    private static final String TAG = "MixIconTextView";

    private TextView mDescTv;
    private IAdTemplate.ActionListener mIListener;
    /**
     * Pixel sizes computed once in addIcon and used both for the icon's layout params and as the
     * decode target size in render.
     */
    private int mIconImgWidthInPx;
    private int mIconImgHeightInPx;
    //图标
    private NormalRoundImageView mIconIv;

    public final int DESC_TV_ID;

    public final int ICON_IV_ID;

    private IBitmapCache mBitmapCache;

    private Context mContext;

    /**
     * Holds the down x,y at [0],[1] and the up x,y at [2],[3] in view-local coordinates. The touch
     * listener writes them and onBtnClick receives the array as is.
     */
    protected int[] mCoordinate = new int[4];

    private boolean mHasDestroy = false;

    public MixIconTextView(Context context, IBitmapCache bitmapCache, int bgColor) {
        super(context);
        mBitmapCache = bitmapCache;
        mContext = context;
        // Ids are assigned before the children are built because the title's BELOW rule refers to
        // ICON_IV_ID.
        DESC_TV_ID = ViewUtils.getViewId();
        ICON_IV_ID = ViewUtils.getViewId();
        // Icon first, then title, stacked 45 + 3 + 15 = 63dp tall.
        addIcon();
        addDesc(bgColor);
    }


    private void addDesc(int bgColor) {
        mDescTv = new TextView(getContext());
        mDescTv.setId(DESC_TV_ID);
        mDescTv.setGravity(Gravity.CENTER);
        mDescTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DESC_TEXT_TV_SIZE);
        mDescTv.setTextColor(Color.parseColor(DESC_TEXT_TEXT_COLOR));
        mDescTv.setMaxEms(DESC_TEXT_MAX_EMS);
        mDescTv.setEllipsize(TextUtils.TruncateAt.END);
        mDescTv.setSingleLine();
        // This overrides the black set a few lines above, so the title color always comes from
        // ViewUtils.getReverseRGB(bgColor).
        mDescTv.setTextColor(ViewUtils.getReverseRGB(bgColor));
        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
                WinMgrTool.dip2px(mContext, DESC_TEXT_WIDTH_IN_DP),
                WinMgrTool.dip2px(mContext, DESC_TEXT_HEIGHT_IN_DP));
        lp1.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp1.addRule(RelativeLayout.BELOW, ICON_IV_ID);
        lp1.topMargin = WinMgrTool.dip2px(mContext, DESC_TEXT_MARGIN_TOP_IN_DP);
        addView(mDescTv, lp1);
    }

    private void addIcon() {
        mIconIv = new NormalRoundImageView(mContext, ICON_BORDER_RADIUS);
        mIconIv.setId(ICON_IV_ID);
        mIconIv.setScaleType(ImageView.ScaleType.FIT_XY);
        mIconImgWidthInPx = WinMgrTool.dip2px(mContext, ICON_IMG_WIDTH_IN_DP);
        mIconImgHeightInPx = WinMgrTool.dip2px(mContext, ICON_IMG_HEIGHT_IN_DP);
        RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(
                mIconImgWidthInPx,
                mIconImgHeightInPx);
        lp3.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lp3.addRule(RelativeLayout.CENTER_HORIZONTAL);

        addView(mIconIv, lp3);
    }


    /**
     * 设置点击监听到控件
     *
     * @param view view
     */
    private void setClickListener(final View view) {
        if (view != null) {
            // Coordinates are recorded only on DOWN and UP; MOVE and other actions leave the array
            // unchanged. Returning false leaves the event unconsumed, so the view's own handling
            // still fires the click listener set below.
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Guards the four index writes that follow against a missing or short array.
                    if (mCoordinate != null && mCoordinate.length >= 4) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            mCoordinate[0] = (int) event.getX();
                            mCoordinate[1] = (int) event.getY();
                        } else if (MotionEvent.ACTION_UP == event.getAction()) {
                            mCoordinate[2] = (int) event.getX();
                            mCoordinate[3] = (int) event.getY();
                        }
                    }

                    return false;
                }
            });
            view.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Logs every click, including clicks that happen while no listener is set.
                    LogTool.d(TAG, "onClick " + v);
                    if (mIListener != null) {
                        mIListener.onBtnClick(v, mCoordinate);
                    }
                }
            });
        }
    }

    @Override
    public void render(ShowDataBuilder builder) {
        // A null builder or null data returns without attaching listeners. Otherwise the title is
        // set even when there is no icon to decode.
        if (builder == null) {
            return;
        }
        AdShowData adShowData = builder.createData();
        if (adShowData == null) {
            return;
        }
        mDescTv.setText(adShowData.title);
        // Decoding is skipped when the icon entry is null or its url is empty, which leaves the
        // image view blank.
        if (adShowData.iconUrl != null && !TextUtils.isEmpty(adShowData.iconUrl.url)) {
            mBitmapCache.decodeFromFile(adShowData.iconUrl.url, adShowData.iconUrl.md5, mIconImgWidthInPx, mIconImgHeightInPx, new IBitmapCache.Callback() {
                @Override
                public void onResult(int result, Bitmap bitmap) {
                    if (mHasDestroy) {
                        return;
                    }
                    // As in the other icon template, 0 and 1 both go on to display the bitmap, 1
                    // is also reported as a failure, and any other result is only reported.
                    if (result == 0 || result == 1) {
                        if (result == 1 && mIListener != null) {
                            mIListener.onDecodeBitmapFailed(result);
                        }

                        // Rechecks mHasDestroy because destroy can run before the posted runnable
                        // does; null or recycled bitmaps are ignored.
                        MainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mHasDestroy) {
                                    return;
                                }
                                if (bitmap == null || bitmap.isRecycled()) {
                                    return;
                                }
                                mIconIv.setImageBitmap(bitmap);
                            }
                        });
                    } else {
                        if (mIListener != null) {
                            mIListener.onDecodeBitmapFailed(result);
                        }
                    }
                }
            });
        }

        // Attached on every render that gets past the null checks, replacing the listeners from
        // the previous render.
        setClickListener(mIconIv);
        setClickListener(mDescTv);
    }

    @Override
    public void destroy() {
        // Only the flag changes: children, title text and listeners remain, so a click after
        // destroy still reaches mIListener if one is set.
        mHasDestroy = true;
    }

    @Override
    public View getAdView() {
        // The template is the view itself, so callers add this object directly to their layout.
        return this;
    }

    @Override
    public int getTemplateId() {
        return 0;
    }

    @Override
    public void setListener(ActionListener listener) {
        mIListener = listener;
    }

    @Override
    public void start() {
    }

    @Override
    public void stop() {

    }
}
