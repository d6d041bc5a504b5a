/*
 * Builds in code a one-row footer of small 10 dip labels. A left section, which takes any spare
 * row width, holds a version label, a thin bar and a single-line company-name label. A right
 * section holds privacy, permissions and introduce labels, with a thin bar before each. Everything
 * is created once by the constructor through initView. The type chosen at construction decides
 * whether label and bar colors come from color resources or from one caller-given color. render
 * fills the two left labels afterwards, and setListener supplies the callback that the three right
 * labels forward their clicks to.
 */
package com.ixtavio.mobad.template.banner;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.cmn.an.syssvc.win.WinMgrTool;
import com.ixtavio.mobad.cmn.api.ui.OnCoordinateClickListener;
import com.ixtavio.mobad.template.IAdTemplate;
import com.ixtavio.mobad.template.R;
import com.ixtavio.mobad.template.cmn.baseview.BaseRelativeLayout;

public class BannerPrivacyView extends BaseRelativeLayout {
    private static final String TAG = "BannerPrivacyView";
    private TextView mVersionTv;
    private TextView mCompanyNameTv;
    private TextView mPrivacyTv;
    private TextView mPermissionTv;
    private TextView mIntroduceTv;

    private TextView mSplit1;
    private TextView mSplit2;
    private TextView mSplit3;
    private TextView mSplit4;

    private IAdTemplate.ActionListener mListener;

    /**
     * Sizes in dp, converted to pixels with WinMgrTool.dip2px. Each bar is SPLIT_WIDTH wide and
     * SPLIT_HEIGHT tall, and every bar and label after it gets a SPLIT_LEFT_MARGIN gap on its
     * left.
     */
    private static final int SPLIT_LEFT_MARGIN = 3;
    private static final int SPLIT_HEIGHT = 7;
    private static final float SPLIT_WIDTH = 0.67f;

    /**
     * Values for mType. With COMPATIBLE_WITH_DARK_TYPE, colors come from resources and mTvColor is
     * ignored. Any other value, such as FIXED_COLOR_TYPE, uses mTvColor for the version text, the
     * company-name text and all four bars.
     */
    private static final int COMPATIBLE_WITH_DARK_TYPE = 0;
    private static final int FIXED_COLOR_TYPE = 1;

    private int mType;
    private int mTvColor;

    public static BannerPrivacyView createBlockPrivacyView(Context context) {
        return new BannerPrivacyView(context);
    }


    /**
     * The color is applied as a color int to the version and company-name text and to the bar
     * backgrounds. The privacy, permissions and introduce labels keep their resource color in
     * either mode.
     */
    public static BannerPrivacyView createBlockFixPrivacyView(Context context,int color) {
        return new BannerPrivacyView(context, FIXED_COLOR_TYPE, color);
    }

    /**
     * Passes 0 as the color, which has no effect because the resource-color branches are taken for
     * this type.
     */
    public BannerPrivacyView(Context context) {
        this(context, COMPATIBLE_WITH_DARK_TYPE, 0);
    }

    public BannerPrivacyView(Context context, int type, int color) {
        super(context);
        mType = type;
        mTvColor = color;
        // Must run after mType and mTvColor are set, because initView reads both to pick colors.
        initView();
    }

    /**
     * Builds the view tree in a fixed order. Each view gets a generated id before the next view's
     * RIGHT_OF rule refers to it; without setId the rule would have no id to anchor to and the
     * views would overlap at the left edge.
     */
    private void initView() {
        mVersionTv = new TextView(getContext());
        mVersionTv.setId(View.generateViewId());

        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams llayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        int splitHeight = WinMgrTool.dip2px(getContext(), SPLIT_HEIGHT);
        int splitWidth = WinMgrTool.dip2px(getContext(), SPLIT_WIDTH);

        RelativeLayout relativeLayout1 = new RelativeLayout(getContext());
        LinearLayout.LayoutParams rlayoutParams1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Weight 1 lets the left section take any extra width in the row, while the right section
        // has no weight and keeps its wrapped size.
        rlayoutParams1.weight = 1;

        mVersionTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        if(mType == COMPATIBLE_WITH_DARK_TYPE){
            mVersionTv.setTextColor(getResources().getColor(R.color.opos_mobad_banner_version_color));
        }else{
            mVersionTv.setTextColor(mTvColor);
        }
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mVersionTv.setSingleLine(true);
        params1.addRule(CENTER_VERTICAL);
        relativeLayout1.addView(mVersionTv, params1);

        mSplit1 = new TextView(getContext());
        mSplit1.setId(View.generateViewId());
        // The bars are plain TextViews with no text. Only their fixed pixel size and background
        // color make them visible.
        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(splitWidth, splitHeight);
        params3.leftMargin = WinMgrTool.dip2px(getContext(), SPLIT_LEFT_MARGIN);
        params3.addRule(RIGHT_OF, mVersionTv.getId());
        params3.addRule(CENTER_VERTICAL);
        relativeLayout1.addView(mSplit1, params3);

        mCompanyNameTv = new TextView(getContext());
        mCompanyNameTv.setId(View.generateViewId());
        mCompanyNameTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        // TruncateAt.valueOf("END") resolves to TruncateAt.END. Together with single-line mode, a
        // long company name is cut with an ellipsis at its end instead of wrapping.
        mCompanyNameTv.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        mCompanyNameTv.setSingleLine(true);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params2.leftMargin = WinMgrTool.dip2px(getContext(), SPLIT_LEFT_MARGIN);
        params2.addRule(CENTER_VERTICAL);
        params2.addRule(RIGHT_OF, mSplit1.getId());
        relativeLayout1.addView(mCompanyNameTv, params2);
        linearLayout.addView(relativeLayout1, rlayoutParams1);

        RelativeLayout relativeLayout2 = new RelativeLayout(getContext());
        LinearLayout.LayoutParams rlayoutParams2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        mSplit2 = new TextView(getContext());
        mSplit2.setId(View.generateViewId());
        // mSplit2 has no RIGHT_OF rule, so it starts the right section at its left edge after the
        // 3 dp margin. The right section therefore also opens with a bar.
        RelativeLayout.LayoutParams params9 = new RelativeLayout.LayoutParams(splitWidth, splitHeight);
        params9.leftMargin = WinMgrTool.dip2px(getContext(), SPLIT_LEFT_MARGIN);
        params9.addRule(CENTER_VERTICAL);
        relativeLayout2.addView(mSplit2, params9);


        mPrivacyTv = new TextView(getContext());
        mPrivacyTv.setId(View.generateViewId());
        mPrivacyTv.setTextColor(getResources().getColor(R.color.opos_mobad_privacy_per_intr_color));
        mPrivacyTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        mPrivacyTv.setText(R.string.mobad_privacy);
        RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params4.leftMargin = WinMgrTool.dip2px(getContext(), SPLIT_LEFT_MARGIN);
        params4.addRule(CENTER_VERTICAL);
        params4.addRule(RIGHT_OF, mSplit2.getId());
        relativeLayout2.addView(mPrivacyTv, params4);

        mSplit3 = new TextView(getContext());
        mSplit3.setId(View.generateViewId());
        RelativeLayout.LayoutParams params8 = new RelativeLayout.LayoutParams(splitWidth, splitHeight);
        params8.leftMargin = WinMgrTool.dip2px(getContext(), SPLIT_LEFT_MARGIN);
        params8.addRule(RIGHT_OF, mPrivacyTv.getId());
        params8.addRule(CENTER_VERTICAL);
        relativeLayout2.addView(mSplit3, params8);

        mPermissionTv = new TextView(getContext());
        mPermissionTv.setId(View.generateViewId());
        mPermissionTv.setTextColor(getResources().getColor(R.color.opos_mobad_privacy_per_intr_color));
        mPermissionTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        mPermissionTv.setText(R.string.mobad_permissions);
        RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params5.leftMargin = WinMgrTool.dip2px(getContext(), SPLIT_LEFT_MARGIN);
        params5.addRule(CENTER_VERTICAL);
        params5.addRule(RIGHT_OF, mSplit3.getId());
        relativeLayout2.addView(mPermissionTv, params5);

        mSplit4 = new TextView(getContext());
        mSplit4.setId(View.generateViewId());
        RelativeLayout.LayoutParams params10 = new RelativeLayout.LayoutParams(splitWidth, splitHeight);
        params10.leftMargin = WinMgrTool.dip2px(getContext(), SPLIT_LEFT_MARGIN);
        params10.addRule(RIGHT_OF, mPermissionTv.getId());
        params10.addRule(CENTER_VERTICAL);
        relativeLayout2.addView(mSplit4, params10);

        mIntroduceTv = new TextView(getContext());
        mIntroduceTv.setId(View.generateViewId());
        mIntroduceTv.setTextColor(getResources().getColor(R.color.opos_mobad_privacy_per_intr_color));
        mIntroduceTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        mIntroduceTv.setText(R.string.mobad_introduce);
        RelativeLayout.LayoutParams params6 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params6.leftMargin = WinMgrTool.dip2px(getContext(), SPLIT_LEFT_MARGIN);
        params6.addRule(CENTER_VERTICAL);
        params6.addRule(RIGHT_OF, mSplit4.getId());
        relativeLayout2.addView(mIntroduceTv, params6);
        linearLayout.addView(relativeLayout2, rlayoutParams2);

        //动态设置颜色
        if(mType == COMPATIBLE_WITH_DARK_TYPE){
            mCompanyNameTv.setTextColor(getResources().getColor(R.color.opos_mobad_banner_version_color));
            mSplit1.setBackgroundColor(getResources().getColor(R.color.opos_mobad_banner_split_color));
            mSplit2.setBackgroundColor(getResources().getColor(R.color.opos_mobad_banner_split_color));
            mSplit3.setBackgroundColor(getResources().getColor(R.color.opos_mobad_banner_split_color));
            mSplit4.setBackgroundColor(getResources().getColor(R.color.opos_mobad_banner_split_color));
        }else
        {
            mCompanyNameTv.setTextColor(mTvColor);
            mSplit1.setBackgroundColor(mTvColor);
            mSplit2.setBackgroundColor(mTvColor);
            mSplit3.setBackgroundColor(mTvColor);
            mSplit4.setBackgroundColor(mTvColor);
        }

        // The views are added to this layout only after all children and colors are set, so the
        // tree is complete when it is attached.
        addView(linearLayout, llayoutParams);

        // The same listener object is installed for both touch and click events on its label.
        // onClick forwards the view and the pos array unchanged. Clicks that arrive before
        // setListener is called are dropped by the null check.
        OnCoordinateClickListener introduceListener = new OnCoordinateClickListener() {
            @Override
            public void onClick(View v, int[] pos) {
                if (mListener != null) {
                    mListener.onAppIntroduceClick(v, pos);
                }
            }
        };
        mIntroduceTv.setOnClickListener(introduceListener);
        mIntroduceTv.setOnTouchListener(introduceListener);

        OnCoordinateClickListener permisionListener = new OnCoordinateClickListener() {
            @Override
            public void onClick(View v, int[] pos) {
                if (mListener != null) {
                    mListener.onAppPermissionClick(v, pos);
                }
            }
        };
        mPermissionTv.setOnClickListener(permisionListener);
        mPermissionTv.setOnTouchListener(permisionListener);

        // The privacy label reports to onAppSafeClick rather than to a privacy-named callback, so
        // keep this mapping in mind when changing ActionListener.
        OnCoordinateClickListener safeListener = new OnCoordinateClickListener() {
            @Override
            public void onClick(View v, int[] pos) {
                if (mListener != null) {
                    mListener.onAppSafeClick(v, pos);
                }
            }
        };
        mPrivacyTv.setOnClickListener(safeListener);
        mPrivacyTv.setOnTouchListener(safeListener);
    }

    /**
     * Null or empty arguments leave the label's current text in place, so a partial call only
     * updates the non-empty value. For example, render("1.0", "") sets the version label and keeps
     * whatever company-name text was there; before any render call that text is blank. The privacy
     * argument is shown in the company-name label.
     */
    public void render(String version, String privacy) {
        if (!TextUtils.isEmpty(version)) {
            mVersionTv.setText(version);
        }

        if (!TextUtils.isEmpty(privacy)) {
            mCompanyNameTv.setText(privacy);
        }
    }

    /**
     * Replaces any earlier listener. Passing null stops the forwarding of all three label clicks,
     * because each listener checks mListener at click time.
     */
    public void setListener(IAdTemplate.ActionListener listener) {
        LogTool.d(TAG, "setListener " + listener);
        mListener = listener;
    }
}
