/*
 * Builds a centered vertical column of app logo, app name and description, whose sizes, colors and
 * gaps are fixed once in the constructor by the type (OS15_TYPE or default). After construction
 * the view is invisible. render fills the logo and texts, applies RelativeLayout params whose top
 * margin depends on orientation and type, and then shows the view. render may be called again: it
 * replaces the params and overwrites only the texts that are non-empty.
 */
package com.ixtavio.mobad.template.adtemplate;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtavio.cmn.an.syssvc.win.WinMgrTool;
import com.ixtavio.mobad.template.TemplateUtils;
import com.ixtavio.mobad.template.cmn.NormalRoundImageView;

/**
 * 应用图标、名称和描述纵向排列的View
 */
public class AdAppInfoView extends LinearLayout {

    /**
     * Only this value selects the horizontal top margins in renderLayoutByOrientation; any other
     * orientation value falls through to the 200dp vertical margin.
     */
    public static final int RENDER_ORIENTATION_HORIZONTAL = 1;

    private static final int PERCENT = 75;

    private static final int DEFAULT_TYPE = 0;
    /**
     * Passing this type to the constructor gives a larger logo, lighter white text and a
     * medium-weight name; any other type value gets the default look.
     */
    public static final int OS15_TYPE = 1;

    private static final int ADAPPLOGO_HEIGHT_IN_DP = 70;
    private static final int ADAPPLOGO_WIDTH_IN_DP = 70;
    private static final int ADAPPLOGO_RADIUS_IN_DP = 14;
    private static final int ADAPPLOGO_MARGINTOP_HORIZONTAL_IN_DP = 50;
    private static final int ADAPPLOGO_RADIUS_IN_DP_OS15 = 24;
    private static final int ADAPPLOGO_MARGINTOP_HORIZONTAL_IN_DP_OS15 = 46;
    private static final int ADAPPLOGO_MARGINTOP_VERTICAL_IN_DP = 200;
    private static final int ADAPPLOGO_WIDTH_IN_DP_OS15 = 106;

    private static final int ADAPPNAME_SIZE_IN_DP = 24;
    private static final int ADAPPDEC_SIZE_IN_DP = 14;
    private static final int ADAPPNAME_MARGINTOP_IN_DP = 6;
    private static final int ADAPPDEC_MARGINTOP_IN_DP = 2;
    private static final int ADAPPNAME_SIZE_IN_DP_OS15 = 30;
    private static final int ADAPPDEC_SIZE_IN_DP_OS15 = 16;
    private static final int ADAPPNAME_MARGINTOP_IN_DP_OS15 = 24;

    private static final float SCALE = 0.25F;
    private static final float RADIUS = 56.0F;

    private NormalRoundImageView adAppLogoIv;
    private TextView adAppNameTv;
    private TextView adAppDetailTv;

    /**
     * Set only in the constructor and read by both initView and renderLayoutByOrientation, so one
     * instance keeps one style for its whole life.
     */
    private int mType = DEFAULT_TYPE;

    public AdAppInfoView(Context context) {
        this(context, DEFAULT_TYPE);
    }

    public AdAppInfoView(Context context, int type) {
        super(context);
        mType = type;
        initView();
    }

    private void initView() {
        this.setGravity(Gravity.CENTER_HORIZONTAL);
        this.setOrientation(LinearLayout.VERTICAL);

        // The name view is created before the type branch because the OS15 branch applies
        // TemplateUtils.setTextMedium to it.
        adAppNameTv = new TextView(this.getContext());
        int adAppLogoRadius;
        int adAppLogoHeightAndWidth;
        int adAppNameMarginTop;
        int adAppNameFontColor;
        int adAppDecFontColor;
        int adAppDetailMarginTop;
        int adAppNameFontSize;
        int adAppDetailFontSize;
        // Example: OS15 gives a 106dp logo with a 24dp corner value, a 30dp name and a 16dp
        // description with no gap above it; the default gives 70dp, 14dp, 24dp and 14dp, with a
        // 2dp description gap.
        if (mType == OS15_TYPE) {
            adAppLogoRadius = WinMgrTool.dip2px(getContext(), ADAPPLOGO_RADIUS_IN_DP_OS15);
            // The width constant is used for both sides, so the logo is always square.
            adAppLogoHeightAndWidth =  WinMgrTool.dip2px(getContext(), ADAPPLOGO_WIDTH_IN_DP_OS15);
            adAppNameMarginTop =  WinMgrTool.sp2px(getContext(), ADAPPNAME_MARGINTOP_IN_DP_OS15);
            adAppNameFontColor = Color.parseColor("#E5FFFFFF");
            adAppDecFontColor = Color.parseColor("#8AFFFFFF");
            adAppDetailMarginTop = 0;
            adAppNameFontSize = ADAPPNAME_SIZE_IN_DP_OS15;
            adAppDetailFontSize = ADAPPDEC_SIZE_IN_DP_OS15;
            TemplateUtils.setTextMedium(adAppNameTv);
        } else {
            adAppLogoRadius = WinMgrTool.dip2px(getContext(), ADAPPLOGO_RADIUS_IN_DP);
            adAppLogoHeightAndWidth =  WinMgrTool.dip2px(getContext(), ADAPPLOGO_WIDTH_IN_DP);
            adAppNameMarginTop =  WinMgrTool.sp2px(getContext(), ADAPPNAME_MARGINTOP_IN_DP);
            adAppNameFontColor = Color.parseColor("#000000");
            adAppDecFontColor = Color.parseColor("#80000000");
            adAppDetailMarginTop = WinMgrTool.dip2px(getContext(), ADAPPDEC_MARGINTOP_IN_DP);
            adAppNameFontSize = ADAPPNAME_SIZE_IN_DP;
            adAppDetailFontSize = ADAPPDEC_SIZE_IN_DP;
        }

        // The corner value goes to the NormalRoundImageView constructor; FIT_START scales the
        // bitmap to fit the square and pins it to the top-left.
        adAppLogoIv = new NormalRoundImageView(this.getContext(), adAppLogoRadius);
        LinearLayout.LayoutParams adAppLogoLp = new LinearLayout.LayoutParams(adAppLogoHeightAndWidth, adAppLogoHeightAndWidth);
        adAppLogoIv.setScaleType(ImageView.ScaleType.FIT_START);
        adAppLogoIv.setLayoutParams(adAppLogoLp);

        // Sizes use dip units rather than sp, so the text does not follow the user's font-scale
        // setting.
        adAppNameTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, adAppNameFontSize);
        LinearLayout.LayoutParams adAppNameLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        adAppNameLp.topMargin = adAppNameMarginTop;
        adAppNameTv.setTextColor(adAppNameFontColor);
        adAppNameTv.setLayoutParams(adAppNameLp);

        adAppDetailTv = new TextView(this.getContext());
        adAppDetailTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, adAppDetailFontSize);
        LinearLayout.LayoutParams adAppDetailLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        adAppDetailLp.topMargin = adAppDetailMarginTop;
        adAppDetailTv.setTextColor(adAppDecFontColor);
        adAppDetailTv.setLayoutParams(adAppDetailLp);

        // The children stack top to bottom in this order: logo, name, description.
        this.addView(adAppLogoIv);
        this.addView(adAppNameTv);
        this.addView(adAppDetailTv);
        // INVISIBLE keeps the layout space but shows nothing until render has filled the content
        // and switches to VISIBLE.
        this.setVisibility(INVISIBLE);
    }

    @SuppressLint("RtlHardcoded")
    private void renderLayoutByOrientation(int orientation) {
        // These are RelativeLayout params, so they take effect only when the parent is a
        // RelativeLayout. The view is full width and centered, and only the top margin varies:
        // 46dp for OS15 or 50dp otherwise in horizontal, and 200dp in any other orientation
        // regardless of type.
        RelativeLayout.LayoutParams viewRlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        viewRlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        if (orientation == RENDER_ORIENTATION_HORIZONTAL) {
            if (mType == OS15_TYPE) {
                viewRlp.topMargin = WinMgrTool.dip2px(getContext(), ADAPPLOGO_MARGINTOP_HORIZONTAL_IN_DP_OS15);
            } else {
                viewRlp.topMargin = WinMgrTool.dip2px(getContext(), ADAPPLOGO_MARGINTOP_HORIZONTAL_IN_DP);
            }
        } else {
            viewRlp.topMargin = WinMgrTool.dip2px(getContext(), ADAPPLOGO_MARGINTOP_VERTICAL_IN_DP);
        }
        setLayoutParams(viewRlp);
    }

    /**
     * The bitmap is always set, null included. An empty or null name or detail leaves the earlier
     * text in place. The params are applied before the view becomes visible.
     */
    public void render(int orientation, Bitmap appLogo, String name, String detail) {
        adAppLogoIv.setImageBitmap(appLogo);
        if (!TextUtils.isEmpty(name)) {
            adAppNameTv.setText(name);
        }
        if (!TextUtils.isEmpty(detail)) {
            adAppDetailTv.setText(detail);
        }
        renderLayoutByOrientation(orientation);
        this.setVisibility(VISIBLE);
    }

    /**
     * Returns this view itself, for callers that work with a plain View.
     */
    public View getView() {
        return this;
    }

}
