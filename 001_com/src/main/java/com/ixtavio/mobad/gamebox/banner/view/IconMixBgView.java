/*
 * Builds a fixed-size icon ad tile in code and fills it from ad data. The constructor assigns view
 * ids and then builds a RelativeLayout root that holds a bordered, rounded white tile around a
 * round icon, with a single-line title beneath it. render reads an AdShowData and sets the title.
 * It then asks the IBitmapCache to decode the icon file at the icon's pixel size and attaches
 * click handling, which forwards to the ActionListener with the shared mCoordinate array. destroy
 * raises a flag that stops late decode callbacks from touching the views, then detaches the
 * children and clears the listeners and the text.
 */
package com.ixtavio.mobad.gamebox.banner.view;

import android.content.Context;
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
import com.ixtavio.mobad.cmn.func.utils.ViewUtils;
import com.ixtavio.mobad.common.IBitmapCache;
import com.ixtavio.mobad.common.utils.MainHandler;
import com.ixtavio.mobad.template.IAdTemplate;
import com.ixtavio.mobad.template.data.AdShowData;
import com.ixtavio.mobad.template.data.FileData;
import com.ixtavio.mobad.template.data.ShowDataBuilder;

public class IconMixBgView implements IAdTemplate {
    private static final String TAG = "IconMixCreative";

    /**
     * Shared by every CoordinateTouchListener that setClickListener creates and by the onBtnClick
     * call, so the click handler passes on whatever the array holds at click time.
     */
    protected int[] mCoordinate = new int[4];

    //图标大小
    private static final int ICON_IMG_WIDTH_IN_DP = 48;
    private static final int ICON_IMG_HEIGHT_IN_DP = 48;
    /**
     * Set in addIcon and reused by render as the target size for decodeFromFile, so render relies
     * on the constructor having built the views.
     */
    private int mIconImgWidthInPx;
    private int mIconImgHeightInPx;

    //图标圆角
    private static final float ICON_BORDER_RADIUS = 30.0f;

    //图标背景大小
    private static final int ICON_BG_WIDTH_IN_DP = 50;
    private static final int ICON_BG_HEIGHT_IN_DP = 50;
    //图标背景圆角
    private static final float BG_CORNER_RADIUS_IN_PX = 33.0f;
    //图标背景边框线宽度
    private static final int BORDER_WIDTH_IN_DP = 1;
    //图标背景边框线颜色
    private static final String BORDER_COLOR = "#F5F5F5";
    //内边距
    private static final float ICON_RL_PADDING_IN_DP = 1.0f;


    //图标背景底部外边距
    private static final int ICON_IMG_MARGIN_BOTTOM_IN_DP = 2;


    //描述高度
    private static final int DESC_TEXT_HEIGHT_IN_DP = 17;

    //描述宽度
    private static final int DESC_TEXT_WIDTH_IN_DP = 51;

    //描述字体大小
    private static final float DESC_TEXT_TV_SIZE = 10;

    //描述最大字符宽度
    private static final int DESC_TEXT_MAX_EMS = 6;

    //广告外部框高度
    private static final int ROOT_VIEW_HEIGHT_IN_DP = 67;


    //宽度
    private static final int ROOT_VIEW_WIDTH_IN_DP = 51;

    //文本颜色
    private static final String DESC_TEXT_TEXT_COLOR = "#000000";

    /**
     * May be null: it is set only through setListener and every use checks it, so render may run
     * before a listener is attached.
     */
    private IAdTemplate.ActionListener mIWidget;

    private Bitmap mIconBitmap = null;

    private Context mContext;

    private IBitmapCache mBitmapCache;

    //描述id
    public final int DESC_TV_ID;


    //图标id
    public final int ICON_IV_ID;

    //整个广告视图
    private RelativeLayout mRootView;

    //图标背景
    private RelativeLayout mIconBgRL;

    //图标
    private NormalRoundImageView mIconIv;

    //描述
    private TextView mDescTv;

    /**
     * Checked by the decode callback and again by the runnable that callback posts.
     */
    private boolean mDestroy = false;

    public IconMixBgView(Context context, IBitmapCache bitmapCache) {
        mContext = context;
        mBitmapCache = bitmapCache;
        // Ids are assigned before initView because the tile's ABOVE rule refers to DESC_TV_ID,
        // even though the title view is added after the tile.
        DESC_TV_ID = ViewUtils.getViewId();
        ICON_IV_ID = ViewUtils.getViewId();
        initView();
    }


    /**
     * 添加描述
     */
    private void addDesc() {
        mDescTv = new TextView(mContext);
        mDescTv.setId(DESC_TV_ID);
        mDescTv.setGravity(Gravity.CENTER);
        mDescTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DESC_TEXT_TV_SIZE);
        mDescTv.setTextColor(Color.parseColor(DESC_TEXT_TEXT_COLOR));
        mDescTv.setMaxEms(DESC_TEXT_MAX_EMS);
        mDescTv.setEllipsize(TextUtils.TruncateAt.END);
        mDescTv.setSingleLine();
        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
                WinMgrTool.dip2px(mContext, DESC_TEXT_WIDTH_IN_DP),
                WinMgrTool.dip2px(mContext, DESC_TEXT_HEIGHT_IN_DP));
        // The title is 51dp wide, the full root width, and 17dp tall, so it fills the lowest band
        // of the 67dp root.
        lp1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp1.addRule(RelativeLayout.CENTER_IN_PARENT);
        mRootView.addView(mDescTv, lp1);
    }

    private void addIcon() {
        //初始化宽度
        mIconImgWidthInPx = WinMgrTool.dip2px(mContext, ICON_IMG_WIDTH_IN_DP);
        //初始化高度
        mIconImgHeightInPx = WinMgrTool.dip2px(mContext, ICON_IMG_HEIGHT_IN_DP);

        mIconBgRL = new RelativeLayout(mContext);
        GradientDrawable gradientDrawable2 = new GradientDrawable();
        gradientDrawable2.setCornerRadius(BG_CORNER_RADIUS_IN_PX);
        gradientDrawable2.setColor(Color.WHITE);
        gradientDrawable2.setStroke(WinMgrTool.dip2px(mContext, BORDER_WIDTH_IN_DP), Color.parseColor(BORDER_COLOR));
        // 1dp of padding on each side of the 50dp tile leaves 48dp inside, exactly the icon's
        // size, so the 1dp border drawn by the background sits in the padding band.
        mIconBgRL.setPadding(
                WinMgrTool.dip2px(mContext, ICON_RL_PADDING_IN_DP),
                WinMgrTool.dip2px(mContext, ICON_RL_PADDING_IN_DP),
                WinMgrTool.dip2px(mContext, ICON_RL_PADDING_IN_DP),
                WinMgrTool.dip2px(mContext, ICON_RL_PADDING_IN_DP)
        );
        ViewUtils.setBackgroundDrawable(mIconBgRL, gradientDrawable2);
        mIconIv = new NormalRoundImageView(mContext, ICON_BORDER_RADIUS);
        mIconIv.setId(ICON_IV_ID);
        // FIT_XY stretches the decoded bitmap to the 48dp box whatever its aspect ratio.
        mIconIv.setScaleType(ImageView.ScaleType.FIT_XY);

        RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(
                WinMgrTool.dip2px(mContext, ICON_IMG_WIDTH_IN_DP),
                WinMgrTool.dip2px(mContext, ICON_IMG_HEIGHT_IN_DP));
        lp3.addRule(RelativeLayout.CENTER_IN_PARENT);


        mIconBgRL.addView(mIconIv, lp3);
        // The tile is placed above the title. With a 67dp root, a 50dp tile and a 17dp title, the
        // margin below it works out to dip2px of min(2, 67 - 50 - 17) = min(2, 0) = 0.
        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
                WinMgrTool.dip2px(mContext, ICON_BG_WIDTH_IN_DP),
                WinMgrTool.dip2px(mContext, ICON_BG_HEIGHT_IN_DP));
        lp2.addRule(RelativeLayout.CENTER_IN_PARENT);
        lp2.addRule(RelativeLayout.ABOVE, DESC_TV_ID);
        // Layout budget for the 67dp root: 50dp tile plus 17dp title leaves no room, so the gap
        // is limited to what the root height allows and the tile stays inside the top edge.
        lp2.bottomMargin = WinMgrTool.dip2px(mContext, Math.min(ICON_IMG_MARGIN_BOTTOM_IN_DP,
                ROOT_VIEW_HEIGHT_IN_DP - ICON_BG_HEIGHT_IN_DP - DESC_TEXT_HEIGHT_IN_DP));
        mRootView.addView(mIconBgRL, lp2);
    }

    /**
     * 初始化view
     */
    private void initView() {
        mRootView = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                WinMgrTool.dip2px(mContext, ROOT_VIEW_WIDTH_IN_DP),
                WinMgrTool.dip2px(mContext, ROOT_VIEW_HEIGHT_IN_DP));
        // The root carries its own 51 x 67dp layout params, so getAdView returns a view that is
        // already sized.
        mRootView.setLayoutParams(lp);
        // addIcon runs first, so the tile is the root's first child and the title its second.
        addIcon();
        addDesc();
    }

    @Override
    public int getTemplateId() {
        return 0;
    }

    @Override
    public View getAdView() {
        return mRootView;
    }

    @Override
    public void render(ShowDataBuilder builder) {
        // A missing data object or icon entry ends render early: the title stays unset and no
        // click listeners are attached.
        AdShowData adShowData = builder.createData();
        if (adShowData == null || adShowData.iconUrl == null) {
            return;
        }

        mDescTv.setText(adShowData.title);

        // Decodes at the 48dp icon size in pixels. The callback can arrive after destroy, so every
        // view access inside it is guarded by mDestroy.
        mBitmapCache.decodeFromFile(adShowData.iconUrl.url, adShowData.iconUrl.md5, mIconImgWidthInPx, mIconImgHeightInPx, new IBitmapCache.Callback() {
            @Override
            public void onResult(int result, Bitmap bitmap) {
                if (mDestroy) {
                    return;
                }
                // Results 0 and 1 both go on to show the bitmap, and 1 is also reported through
                // onDecodeBitmapFailed first. Any other result is only reported and no image is
                // set.
                if (result == 0 || result == 1) {
                    if (result == 1 && mIWidget != null) {
                        mIWidget.onDecodeBitmapFailed(result);
                    }
                    // The image is set in a posted runnable, which rechecks mDestroy because
                    // destroy can run between the post and its execution; it also skips null or
                    // recycled bitmaps.
                    MainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mDestroy) {
                                return;
                            }
                            if (bitmap == null || bitmap.isRecycled()) {
                                return;
                            }
                            mIconIv.setImageBitmap(bitmap);
                        }
                    });
                } else {
                    if (mIWidget != null) {
                        mIWidget.onDecodeBitmapFailed(result);
                    }
                }
            }
        });


        // Listeners are attached on every successful render. A View holds one touch listener and
        // one click listener, so each call replaces the ones from the previous render.
        setClickListener(mIconIv);
        setClickListener(mDescTv);
    }

    @Override
    public void setListener(ActionListener actionListener) {
        mIWidget = actionListener;
    }

    @Override
    public void destroy() {
        // Set first, so any decode callback or runnable still pending returns without touching the
        // views being detached.
        mDestroy = true;
        if (mIconBgRL != null) {
            mRootView.removeView(mIconBgRL);
        }

        if (mDescTv != null) {
            mRootView.removeView(mDescTv);
        }
        if (mIconBitmap != null && !mIconBitmap.isRecycled()) {
            mIconBitmap = null;
        }
        // mDescTv stays referenced after it is removed from the root, so its text is cleared as
        // well.
        setText(mDescTv, "");
        // Listeners are cleared on the icon and the title, the views render set them on.
        setNullClickListener(mIconIv);
        setNullClickListener(mDescTv);
    }

    @Override
    public void start() {
    }

    @Override
    public void stop() {
    }

    /**
     * 设置点击监听到控件
     *
     * @param v view
     */
    public void setClickListener(final View v) {
        // A null view is skipped. mIWidget is read at click time, so a listener set after render
        // is still used.
        if (v != null) {
            v.setOnTouchListener(new CoordinateTouchListener(mCoordinate));
            v.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (mIWidget == null) {
                        return;
                    }
                    mIWidget.onBtnClick(view, mCoordinate);
                }
            });
        }
    }

    /**
     * Any exception while detaching is logged with LogTool.w and swallowed, so destroy carries on.
     */
    public void setNullClickListener(View v) {
        try {
            if (v != null) {
                v.setOnTouchListener(null);
                v.setOnClickListener(null);
            }
        } catch (Exception e) {
            LogTool.w(TAG, "", e);
        }

    }

    public void setText(TextView textView, String text) {
        if (textView != null) {
            // Input that StringTool.isNullOrEmpty flags as null or empty becomes the empty string
            // before setText.
            text = StringTool.isNullOrEmpty(text) ? "" : text;
            textView.setText(text);
        }
    }

}
