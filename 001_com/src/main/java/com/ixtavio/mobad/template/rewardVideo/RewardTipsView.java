/*
 * Builds a white, round-cornered card that shows an icon on the left, a title and a description in
 * the middle, and a pill-shaped button on the right. The card's sizes depend on whether the screen
 * is portrait or landscape. The constructor first works out the sizes, then builds the child
 * views, and the card starts hidden. Callers fill the text with render, set the image with
 * setIconBitmap, attach click handling with setListener, and must make the view visible
 * themselves.
 */
package com.ixtavio.mobad.template.rewardVideo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.cmn.an.syssvc.win.WinMgrTool;
import com.ixtavio.mobad.cmn.api.ui.OnCoordinateClickListener;
import com.ixtavio.mobad.template.R;
import com.ixtavio.mobad.template.TemplateUtils;
import com.ixtavio.mobad.template.cmn.NormalRoundImageView;
import com.ixtavio.mobad.template.cmn.OnViewChangeClickListener;
import com.ixtavio.mobad.template.cmn.RoundCornerLayout;

public class RewardTipsView extends RoundCornerLayout {

    private static final String TAG = "RewardTipsView";

    /**
     * 提示框宽高，本身宽高也和竖屏和横屏有关
     */
    private int mTipsWidth;
    /**
     * Holds the MATCH_PARENT constant in portrait and a fixed pixel width in landscape; both it
     * and the height are read only when initView builds the root layout params.
     */
    private int mTipsHeight;

    /**
     * 提示框距离顶部的距离
     */
    private int mTipsTopM;

    /**
     * 图标宽高
     */
    private int mIconWH;

    /**
     * 中间文案和 中间的卡片部分 文案+描述
     */
    private int mCenterHeight;


    /**
     * 提示框图片
     */
    private NormalRoundImageView mTipsIcon;

    /**
     * 提示框按钮
     */
    private RoundCornerLayout mTipsBtn;

    /**
     * 提示框按钮文本
     */
    private TextView mTipsBtnTv;

    /**
     * 提示框标题文本
     */
    private TextView mTipsTitleTv;

    /**
     * 提示框描述文本
     */
    private TextView mTipsDesTv;

    /**
     * 是否是竖屏
     */
    private boolean mIsPortrait;

    /**
     * Kept for the dp-to-pixel conversions and the view constructors, which run from the
     * constructor before any attachment.
     */
    private Context mContext;

    /**
     * Only forwards to the constructor, so the view it returns is still GONE and empty.
     */
    public static RewardTipsView createRewardTipsView(Context context,boolean isPortrait){
        return new RewardTipsView(context,isPortrait);
    }

    public RewardTipsView(Context context,boolean isPortrait) {
        super(context);
        mIsPortrait = isPortrait;
        mContext = context;
        // Must run before initView, because initView reads the sizes and top margin set here; in
        // the other order they would still be zero.
        initLayoutParams();
        initView();
    }

    private void initLayoutParams(){
        mIconWH = WinMgrTool.dip2px(mContext, 44);
        mCenterHeight = WinMgrTool.dip2px(mContext, 46);

        // Portrait uses 76dp of height and sits 81dp from the top; landscape uses a fixed 374dp
        // width, 78dp of height and sits 48dp from the top.
        if (mIsPortrait) {
            mTipsWidth = ViewGroup.LayoutParams.MATCH_PARENT;
            mTipsHeight = WinMgrTool.dip2px(mContext, 76);
            mTipsTopM = WinMgrTool.dip2px(mContext, 81);
        }else {
            mTipsWidth = WinMgrTool.dip2px(mContext, 374);
            mTipsHeight = WinMgrTool.dip2px(mContext, 78);
            mTipsTopM = WinMgrTool.dip2px(mContext, 48);
        }
    }

    private void initView() {
        // background color white
        setRadius(WinMgrTool.dip2px(mContext,16));
        setBackgroundColor(Color.WHITE);
        // Starts hidden, so nothing shows until a caller changes the visibility.
        setVisibility(GONE);
        LayoutParams rootLp = new LayoutParams(mTipsWidth, mTipsHeight);
        rootLp.topMargin = mTipsTopM;
        // In portrait the full-width card gets 16dp side margins, while in landscape the
        // fixed-width card is centred horizontally instead.
        if (mIsPortrait) {
            rootLp.leftMargin = WinMgrTool.dip2px(mContext, 16);
            rootLp.rightMargin = WinMgrTool.dip2px(mContext,16);
        }else {
            rootLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        }
        setLayoutParams(rootLp);

        mTipsIcon = new NormalRoundImageView(mContext,WinMgrTool.dip2px(mContext,10));
        mTipsIcon.setLayoutParams(new ViewGroup.LayoutParams(mIconWH, mIconWH));
        mTipsIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        RoundCornerLayout iconLayout = new RoundCornerLayout(mContext);
        // The generated id lets the centre column be placed RIGHT_OF this wrapper.
        iconLayout.setId(View.generateViewId());
        LayoutParams tipsIconLayoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tipsIconLayoutParams.leftMargin = WinMgrTool.dip2px(mContext, 16);
        tipsIconLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        iconLayout.addView(mTipsIcon);
        iconLayout.setRadius(WinMgrTool.dip2px(mContext,10));

        addView(iconLayout, tipsIconLayoutParams);

        // tips btn
        mTipsBtn = new RoundCornerLayout(mContext);
        // Needs an id so the centre column can be placed LEFT_OF the button.
        mTipsBtn.setId(View.generateViewId());
        mTipsBtn.setBackgroundColor(mContext.getResources().getColor(R.color.opos_mobad_interstitial_video_btn_color));
        LayoutParams mTipsBtnLp = new LayoutParams(LayoutParams.WRAP_CONTENT, WinMgrTool.dip2px(mContext, 28));
        mTipsBtnLp.addRule(RelativeLayout.CENTER_VERTICAL);
        mTipsBtnLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mTipsBtnLp.rightMargin = WinMgrTool.dip2px(mContext, 16);
        mTipsBtn.setPadding(WinMgrTool.dip2px(mContext, 12), 0, WinMgrTool.dip2px(mContext, 12), 0);
        mTipsBtn.setRadius(90f);
        addView(mTipsBtn, mTipsBtnLp);

        mTipsBtnTv = new TextView(mContext);
        // TextView applies its filters inside setText too, so a label such as "ABCDEF" passed to
        // render shows as "ABCD".
        mTipsBtnTv.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        mTipsBtnTv.setMinWidth(WinMgrTool.dip2px(mContext, 28));
        mTipsBtnTv.setMaxWidth(WinMgrTool.dip2px(mContext, 56));
        mTipsBtnTv.setTextColor(Color.WHITE);
        mTipsBtnTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        TemplateUtils.setTextMedium(mTipsBtnTv);
        LayoutParams mTipsBtnTvLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mTipsBtnTvLp.addRule(RelativeLayout.CENTER_IN_PARENT);

        mTipsBtn.addView(mTipsBtnTv, mTipsBtnTvLp);

        LinearLayout centerContainer = new LinearLayout(mContext);
        centerContainer.setOrientation(LinearLayout.VERTICAL);

        // 46dp matches the column's contents: a 24dp title, a 2dp gap and a 20dp description.
        LayoutParams centerLayoutLp = new LayoutParams(
                LayoutParams.MATCH_PARENT, mCenterHeight);
        centerLayoutLp.addRule(RelativeLayout.CENTER_VERTICAL);
        // These two rules stretch the column across the space between the icon and the button,
        // with 8dp on each side.
        centerLayoutLp.addRule(RelativeLayout.LEFT_OF,mTipsBtn.getId());
        centerLayoutLp.addRule(RelativeLayout.RIGHT_OF,iconLayout.getId());
        centerLayoutLp.leftMargin = WinMgrTool.dip2px(mContext, 8);
        centerLayoutLp.rightMargin = WinMgrTool.dip2px(mContext, 8);
        addView(centerContainer, centerLayoutLp);

        mTipsTitleTv = new TextView(mContext);
        TemplateUtils.setTextMedium(mTipsTitleTv);
        // Caps the title at 228dp, and the single-line setting below cuts longer text with a
        // trailing ellipsis.
        mTipsTitleTv.setMaxWidth(WinMgrTool.dip2px(mContext, 228));
        mTipsTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        // ARGB black at alpha E5, which is about 90% opacity; the description below uses alpha 8A,
        // about 54%.
        mTipsTitleTv.setTextColor(Color.parseColor("#E5000000"));
        mTipsTitleTv.setLines(1);
        mTipsTitleTv.setSingleLine(true);
        mTipsTitleTv.setEllipsize(TextUtils.TruncateAt.END);
        mTipsTitleTv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                WinMgrTool.dip2px(mContext, 24)));
        centerContainer.addView(mTipsTitleTv);



        mTipsDesTv = new TextView(mContext);
        LinearLayout.LayoutParams desLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                WinMgrTool.dip2px(mContext, 20));
        desLayoutParams.topMargin = WinMgrTool.dip2px(mContext, 2);
        mTipsDesTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mTipsDesTv.setLines(1);
        mTipsDesTv.setGravity(Gravity.CENTER_VERTICAL);
        mTipsDesTv.setEllipsize(TextUtils.TruncateAt.END);
        mTipsDesTv.setTextColor(Color.parseColor("#8A000000"));
        centerContainer.addView(mTipsDesTv, desLayoutParams);
    }

    /**
     * A null or empty argument leaves that field's current text unchanged, so this method cannot
     * blank a label once it has been set.
     */
    public void render(String mTipsBtnTvText,String mTipsTitleTvText,String mTipsDesTvText) {
        if (!TextUtils.isEmpty(mTipsBtnTvText)) {
            mTipsBtnTv.setText(mTipsBtnTvText);
        }
        if (!TextUtils.isEmpty(mTipsTitleTvText)){
            mTipsTitleTv.setText(mTipsTitleTvText);
        }
        if (!TextUtils.isEmpty(mTipsDesTvText)) {
            mTipsDesTv.setText(mTipsDesTvText);
        }
    }

    /**
     * Resets FIT_XY each time, so any bitmap is stretched to fill the 44dp square without keeping
     * its aspect ratio.
     */
    public void setIconBitmap(Bitmap bitmap) {
        mTipsIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        // For a null bitmap this sets only a placeholder background and does not change the image
        // drawable.
        if (bitmap == null) {
            mTipsIcon.setBackgroundResource(com.ixtavio.mobad.template.core.R.drawable.opos_mobad_icon_null);
        } else {
            mTipsIcon.setImageBitmap(bitmap);
        }

    }

    /**
     * Registers through the static helper on OnCoordinateClickListener, attaching the first
     * listener to the whole card and the second to the button alone.
     */
    public void setListener(final OnCoordinateClickListener coordinateClickListener,final OnViewChangeClickListener viewChangeClickListener ) {
        LogTool.d(TAG, " setListener ");
        OnCoordinateClickListener.setOnCoordinateClickListener(this,coordinateClickListener);
        OnCoordinateClickListener.setOnCoordinateClickListener(mTipsBtn,viewChangeClickListener);
    }
}
