/*
 * Builds a floating card entirely in code and offers chained setters that fill it and wire its
 * clicks. The constructor calls initView, which creates the outer layout and then fills it through
 * initCenterView and addIvClose, so every setter can be used right after construction.
 * initCenterView makes a rounded image holder, inset twice from the outer layout, with a small
 * label in its top-right corner. addIvClose puts a round grey close button in the outer layout's
 * top-right corner. setAppInfo fills the image and label, and the two click setters attach
 * coordinate listeners to the image area and the close area.
 */
package com.ixtavio.mobad.template.nativetemplate;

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

import com.ixtavio.cmn.an.syssvc.win.WinMgrTool;
import com.ixtavio.mobad.cmn.api.ui.OnCoordinateClickListener;
import com.ixtavio.mobad.common.IBitmapCache;
import com.ixtavio.mobad.template.IAdTemplate;
import com.ixtavio.mobad.template.R;
import com.ixtavio.mobad.template.cmn.NormalRoundImageView;
import com.ixtavio.mobad.template.cmn.RoundCornerLayout;
import com.ixtavio.mobad.template.cmn.RoundImageView;
import com.ixtavio.mobad.template.cmn.baseview.BaseRelativeLayout;

public class SuspensionContainerView extends BaseRelativeLayout {
    private static final int PADDING = 3;
    protected Context mContext;
    protected IBitmapCache mIBitmapCache;
    /**
     * Only setListener assigns this; it is protected, so subclasses can read it.
     */
    protected IAdTemplate.ActionListener mListener;

    private TextView mAdText;
    private RelativeLayout mMainRoundLayout;
    private BaseRelativeLayout mMaterialParentLayout;
    private RoundCornerLayout mMaterialView;
    private RoundImageView mShowIv;
    private RelativeLayout mCloseLayout;
    private ImageView mIvClose;

    /**
     * These sizes are in dp and are turned into pixels by WinMgrTool.dip2px where they are used;
     * COLOR_BG is black at alpha 0x4D, about 30% opacity, and both the label and the close button
     * use it as their background.
     */
    private static final int P_RADIUS = 8;
    private static final int P_MARGIN = 10;
    private static final int TEXT_SIZE = 10;
    private static final int COLOR_BG = 0x4D000000;
    private static final int CLOSE_WH = 16;
    private static final int CLOSE_LAYOUT_WH = 24;


    public SuspensionContainerView(Context context, IBitmapCache bitmapCache) {
        super(context);
        // Every child view below is built with this application context, not with the context
        // passed to super.
        mContext = context.getApplicationContext();
        mIBitmapCache = bitmapCache;
        initView();
    }

    private void addIvClose() {
        // The close area is a 24dp square and setCloseOnClick attaches its listener to it, so the
        // whole square takes the tap and not just the 16dp icon centred inside it.
        int closeLayoutWH = WinMgrTool.dip2px(mContext, CLOSE_LAYOUT_WH);
        mCloseLayout = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(closeLayoutWH, closeLayoutWH);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mMainRoundLayout.addView(mCloseLayout, layoutParams);

        //关闭按钮布局
        mIvClose = new ImageView(mContext);
        mIvClose.setImageResource(R.drawable.opos_mobad_drawable_block_close);
        //灰色背景
        int closeWH = WinMgrTool.dip2px(mContext, CLOSE_WH);
        GradientDrawable gradientDrawable2 = new GradientDrawable();
        gradientDrawable2.setShape(GradientDrawable.RECTANGLE);
        // A corner radius equal to the full 16dp side is more than half of that side, so the
        // square background is drawn as a circle.
        gradientDrawable2.setCornerRadius(closeWH);
        gradientDrawable2.setColor(COLOR_BG);
        mIvClose.setBackground(gradientDrawable2);
        RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(closeWH, closeWH);
        layoutParams3.addRule(RelativeLayout.CENTER_IN_PARENT);
        mCloseLayout.addView(mIvClose, layoutParams3);
    }

    private void initCenterView() {
        mMaterialParentLayout = new BaseRelativeLayout(mContext);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // The same margin is applied again to mMaterialView, so the image sits 20dp in from each
        // edge of the outer layout; at a density of 2 that is 20px plus 20px, 40px per side.
        int margin = WinMgrTool.dip2px(mContext, P_MARGIN);
        layoutParams.setMargins(margin, margin, margin, margin);
        mMainRoundLayout.addView(mMaterialParentLayout, layoutParams);

        //大图容器
        mMaterialView = new RoundCornerLayout(mContext);
        mMaterialView.setRadius(WinMgrTool.dip2px(mContext, P_RADIUS));
        mMaterialView.setId(View.generateViewId());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        params.setMargins(margin, margin, margin, margin);
        mMaterialParentLayout.addView(mMaterialView, params);

        mShowIv = new NormalRoundImageView(mContext, WinMgrTool.dip2px(mContext, P_RADIUS));
        // FIT_XY stretches the bitmap to fill the holder and does not keep its aspect ratio.
        mShowIv.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mMaterialView.addView(mShowIv, params2);

        //广告文字标识
        mAdText = new TextView(mContext);
        mAdText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TEXT_SIZE);
        mAdText.setPadding(WinMgrTool.dip2px(mContext, PADDING), 0, WinMgrTool.dip2px(mContext, PADDING), 0);
        mAdText.setTextColor(Color.parseColor("#FFFFFF"));
        mAdText.setGravity(Gravity.CENTER);
        // This default label stays unless setAppInfo is given a non-empty name.
        mAdText.setText("广告");
        //灰色背景
        GradientDrawable gradientDrawable1 = new GradientDrawable();
        gradientDrawable1.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable1.setColor(COLOR_BG);
        // The radii come in x/y pairs for top-left, top-right, bottom-right and bottom-left, so
        // only the top-right and bottom-left corners are rounded; the top-right curve matches the
        // holder's 8dp corner.
        gradientDrawable1.setCornerRadii(new float[]{0, 0, WinMgrTool.dip2px(mContext, P_RADIUS), WinMgrTool.dip2px(mContext, P_RADIUS), 0, 0, WinMgrTool.dip2px(mContext, P_RADIUS), WinMgrTool.dip2px(mContext, P_RADIUS)});
        mAdText.setBackground(gradientDrawable1);
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The label has no vertical rule, so it sits at the top, pinned to the right edge of the
        // image holder.
        layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mMaterialView.addView(mAdText, layoutParams2);
    }

    public void initView() {
        //最外层容器
        mMainRoundLayout = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mMainRoundLayout.setId(View.generateViewId());
        mMainRoundLayout.setLayoutParams(layoutParams1);
        this.addView(mMainRoundLayout);

        // mMainRoundLayout must exist before either helper runs; the close area is added last, so
        // RelativeLayout draws it above the overlapping top-right corner of the image area.
        initCenterView();
        addIvClose();
    }


    /**
     * 设置app图标等相关信息
     */
    public SuspensionContainerView setAppInfo(Bitmap appIcon, String appName) {
        // A null icon keeps the current image and an empty name keeps the current label text; both
        // setters return this so calls can be chained.
        if (appIcon != null && mShowIv != null) {
            mShowIv.setImageBitmap(appIcon);
        }
        if ((mAdText != null) && (!TextUtils.isEmpty(appName))) {
            mAdText.setText(appName);
        }
        return this;
    }

    public SuspensionContainerView setBtnClickListener(OnCoordinateClickListener listener) {
        // The listener covers mMaterialParentLayout, which holds the image and the label, so a tap
        // on either one reaches it; the close area lies outside this view.
        OnCoordinateClickListener.setOnCoordinateClickListener(mMaterialParentLayout, listener);
        return this;
    }

    public SuspensionContainerView setCloseOnClick(OnCoordinateClickListener listener) {
        OnCoordinateClickListener.setOnCoordinateClickListener(mCloseLayout, listener);
        return this;
    }

    public SuspensionContainerView setListener(IAdTemplate.ActionListener listener) {
        mListener = listener;
        return this;
    }
}
