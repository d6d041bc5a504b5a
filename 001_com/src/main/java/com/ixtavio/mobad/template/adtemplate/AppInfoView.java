/*
 * Shows a compliance strip: a row of three tappable links (privacy, permissions, introduction)
 * split by thin dividers, plus version and developer lines in translucent white. The constructors
 * only create and style the children. render attaches them on its first call, or re-lays them out
 * on later calls, either stacked and centered or side by side, and then sets the text of the two
 * lines. Taps on the links are forwarded, with their click area, to the ActionListener set through
 * setListener, which may be absent.
 */
package com.ixtavio.mobad.template.adtemplate;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtavio.cmn.an.syssvc.win.WinMgrTool;
import com.ixtavio.mobad.cmn.api.ui.OnCoordinateClickListener;
import com.ixtavio.mobad.template.IAdTemplate;
import com.ixtavio.mobad.template.cmn.baseview.BaseRelativeLayout;
import com.ixtavio.mobad.template.core.R;

public class AppInfoView extends BaseRelativeLayout {

    /**
     * Only RENDER_ORIENTATION_VERTICAL is tested; any other value, this one included, gets the
     * side-by-side row layout.
     */
    public static final int RENDER_ORIENTATION_HORIZONTAL = 1;
    public static final int RENDER_ORIENTATION_VERTICAL = 0;

    /**
     * One 9dp text size serves every label and line, and each child is 13dp tall.
     */
    private static final int TEXT_SIZE_DP = 9;
    private static final int SPLIT_WIDTH_IN_DP = 7;
    private static final int LINE_HEIGHT_IN_DP=13;
    private static final int HORIZONTAL_TOP_MARGIN_IN_DP=7;
    private static final int VERTICAL_LEFT_MARGIN_IN_DP=20;

    private static final String PRIVACY_PERMISSION_TEXT_COLOR = "#2F80ED";
    private static final String VERSION_DEVELOPER_TEXT_COLOR  = "#8CFFFFFF";

    /**
     * This row holds the three link labels and two dividers; its generated id is what the version
     * line is positioned against.
     */
    private LinearLayout mPrivacyAndPermissionLayout;
    private TextView mVersionTV;
    private TextView mDeveloperTV;
    /**
     * Read at click time, so setListener works before or after render; while it is null, taps on
     * the three links do nothing.
     */
    private IAdTemplate.ActionListener mListener ;

    public AppInfoView(Context context) {
        super(context);
        initView();
    }

    public AppInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AppInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AppInfoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    public void setListener(IAdTemplate.ActionListener listener) {
        mListener = listener;
    }

    /**
     * Builds and styles the children but adds none of them to this layout;
     * renderLayoutByOrientation does the adding, so nothing appears until render is called.
     */
    private void initView() {

        mPrivacyAndPermissionLayout = new LinearLayout(getContext());
        mPrivacyAndPermissionLayout.setOrientation(LinearLayout.HORIZONTAL);
        // A generated id is needed because the RelativeLayout BELOW and RIGHT_OF rules refer to
        // views by id.
        mPrivacyAndPermissionLayout.setId(generateViewId());

        TextView adPrivacyTv = new TextView(getContext());
        adPrivacyTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TEXT_SIZE_DP);
        adPrivacyTv.setTextColor(Color.parseColor(PRIVACY_PERMISSION_TEXT_COLOR));
        adPrivacyTv.setText(R.string.mobad_app_privacy);
        adPrivacyTv.setGravity(Gravity.CENTER);
        // The same listener object is registered as both touch and click listener. Its
        // onClick(View, int[]) override gets the click area from OnCoordinateClickListener and
        // forwards it together with the view.
        OnCoordinateClickListener privacyClickListener = new OnCoordinateClickListener() {
            @Override
            public void onClick(View view, int[] clickArea) {
                if(mListener != null) {
                    mListener.onAppSafeClick(view, clickArea);
                }
            }
        };

        adPrivacyTv.setOnTouchListener(privacyClickListener);
        adPrivacyTv.setOnClickListener(privacyClickListener);

        // Each link label has a fixed 13dp height and is centered vertically in the row.
        LinearLayout.LayoutParams privacyLLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, WinMgrTool.dip2px(getContext(), LINE_HEIGHT_IN_DP));
        privacyLLp.gravity = Gravity.CENTER_VERTICAL;
        mPrivacyAndPermissionLayout.addView(adPrivacyTv, privacyLLp);

        // First divider: a 1px-wide, 7dp-tall translucent white bar with 4dp on its left, between
        // privacy and permissions.
        TextView sp_1 = new TextView(getContext());
        sp_1.setBackgroundColor(0x33FFFFFF);
        LinearLayout.LayoutParams sp_1Lp = new LinearLayout.LayoutParams(1, WinMgrTool.dip2px(getContext(), SPLIT_WIDTH_IN_DP));
        sp_1Lp.gravity = Gravity.CENTER_VERTICAL;
        sp_1Lp.leftMargin = WinMgrTool.dip2px(getContext(), 4);
        mPrivacyAndPermissionLayout.addView(sp_1, sp_1Lp);

        TextView adPermissionTv = new TextView(getContext());
        adPermissionTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TEXT_SIZE_DP);
        adPermissionTv.setTextColor(Color.parseColor(PRIVACY_PERMISSION_TEXT_COLOR));
        adPermissionTv.setGravity(Gravity.CENTER);
        adPermissionTv.setText(R.string.mobad_app_permissions);
        OnCoordinateClickListener permissionClick = new OnCoordinateClickListener() {
            @Override
            public void onClick(View view, int[] clickArea) {
                if(mListener != null) {
                    mListener.onAppPermissionClick(view, clickArea);
                }
            }
        };
        adPermissionTv.setOnTouchListener(permissionClick);
        adPermissionTv.setOnClickListener(permissionClick);

        LinearLayout.LayoutParams permissionLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, WinMgrTool.dip2px(getContext(), LINE_HEIGHT_IN_DP));
        permissionLp.gravity = Gravity.CENTER_VERTICAL;
        permissionLp.leftMargin = WinMgrTool.dip2px(getContext(),4);
        mPrivacyAndPermissionLayout.addView(adPermissionTv, permissionLp);

        // Second divider, with the same size and margin, between permissions and introduction.
        TextView sp_2 = new TextView(getContext());
        sp_2.setBackgroundColor(0x33FFFFFF);
        LinearLayout.LayoutParams sp_2Lp = new LinearLayout.LayoutParams(1, WinMgrTool.dip2px(getContext(), SPLIT_WIDTH_IN_DP));
        sp_2Lp.gravity = Gravity.CENTER_VERTICAL;
        sp_2Lp.leftMargin = WinMgrTool.dip2px(getContext(), 4);
        mPrivacyAndPermissionLayout.addView(sp_2, sp_2Lp);

        TextView adIntroductionTv = new TextView(getContext());
        adIntroductionTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TEXT_SIZE_DP);
        adIntroductionTv.setTextColor(Color.parseColor(PRIVACY_PERMISSION_TEXT_COLOR));
        adIntroductionTv.setText(R.string.mobad_app_introduce);
        adIntroductionTv.setGravity(Gravity.CENTER);
        OnCoordinateClickListener introductionClick = new OnCoordinateClickListener() {
            @Override
            public void onClick(View view, int[] clickArea) {
                if(mListener != null) {
                    mListener.onAppIntroduceClick(view, clickArea);
                }
            }
        };

        adIntroductionTv.setOnTouchListener(introductionClick);
        adIntroductionTv.setOnClickListener(introductionClick);

        LinearLayout.LayoutParams introductionLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, WinMgrTool.dip2px(getContext(), LINE_HEIGHT_IN_DP));
        introductionLp.gravity = Gravity.CENTER_VERTICAL;
        introductionLp.leftMargin = WinMgrTool.dip2px(getContext(), 4);
        mPrivacyAndPermissionLayout.addView(adIntroductionTv, introductionLp);

        // The version line gets an id because the developer line is placed below it or to its
        // right. The developer line needs no id, since no rule refers to it.
        mVersionTV = new TextView(getContext());
        mVersionTV.setId(generateViewId());
        mVersionTV.setTextColor(Color.parseColor(VERSION_DEVELOPER_TEXT_COLOR));
        mVersionTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TEXT_SIZE_DP);
        mVersionTV.setSingleLine();
        mVersionTV.setMaxEms(21);
        // The text stays on one line, at most 21 ems wide, and longer text is cut with an ellipsis
        // at the end.
        mVersionTV.setEllipsize(TextUtils.TruncateAt.END);

        mDeveloperTV = new TextView(getContext());
        mDeveloperTV.setTextColor(Color.parseColor(VERSION_DEVELOPER_TEXT_COLOR));
        mDeveloperTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TEXT_SIZE_DP);
        mDeveloperTV.setSingleLine();
        mDeveloperTV.setMaxEms(21);
        // Same single-line, 21-em, end-ellipsis limits as the version line.
        mDeveloperTV.setEllipsize(TextUtils.TruncateAt.END);

    }

    @SuppressLint("RtlHardcoded")
    private void renderLayoutByOrientation(int orientation) {
        RelativeLayout.LayoutParams adPrivacyAndPermissionLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, WinMgrTool.dip2px(getContext(), LINE_HEIGHT_IN_DP));
        RelativeLayout.LayoutParams mVersionLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, WinMgrTool.dip2px(getContext(), LINE_HEIGHT_IN_DP) );
        RelativeLayout.LayoutParams mDeveloperLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, WinMgrTool.dip2px(getContext(), LINE_HEIGHT_IN_DP) );
        // In vertical, the parts stack centered: the link row at the top, version 7dp below it,
        // developer 7dp below version. Otherwise they share one vertically centered row: the link
        // row at the left, and each later part 20dp to the right of the one before it.
        if(orientation == RENDER_ORIENTATION_VERTICAL) {
            adPrivacyAndPermissionLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            adPrivacyAndPermissionLp.addRule(RelativeLayout.CENTER_HORIZONTAL);

            mVersionLp.topMargin = WinMgrTool.dip2px(getContext(), HORIZONTAL_TOP_MARGIN_IN_DP);
            mVersionLp.addRule(RelativeLayout.BELOW, mPrivacyAndPermissionLayout.getId());
            mVersionLp.addRule(RelativeLayout.CENTER_HORIZONTAL);

            mDeveloperLp.topMargin = WinMgrTool.dip2px(getContext(), HORIZONTAL_TOP_MARGIN_IN_DP);
            mDeveloperLp.addRule(RelativeLayout.BELOW, mVersionTV.getId());
            mDeveloperLp.addRule(RelativeLayout.CENTER_HORIZONTAL);

        } else {
            adPrivacyAndPermissionLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            adPrivacyAndPermissionLp.addRule(RelativeLayout.CENTER_VERTICAL);

            mVersionLp.leftMargin = WinMgrTool.dip2px(getContext(), VERTICAL_LEFT_MARGIN_IN_DP);
            mVersionLp.addRule(RelativeLayout.RIGHT_OF, mPrivacyAndPermissionLayout.getId());
            mVersionLp.addRule(RelativeLayout.CENTER_VERTICAL);

            mDeveloperLp.leftMargin = WinMgrTool.dip2px(getContext(), VERTICAL_LEFT_MARGIN_IN_DP);
            mDeveloperLp.addRule(RelativeLayout.RIGHT_OF, mVersionTV.getId());
            mDeveloperLp.addRule(RelativeLayout.CENTER_VERTICAL);
        }

        // The first call adds the three children with fresh params. Later calls find the row
        // already attached and only replace the params, so repeated renders can switch orientation
        // without adding duplicate views.
        if(indexOfChild(mPrivacyAndPermissionLayout) < 0) {
            addView(mPrivacyAndPermissionLayout, adPrivacyAndPermissionLp);
            addView(mVersionTV, mVersionLp);
            addView(mDeveloperTV, mDeveloperLp);
        } else {
            updateViewLayout(mPrivacyAndPermissionLayout, adPrivacyAndPermissionLp);
            updateViewLayout(mVersionTV, mVersionLp);
            updateViewLayout(mDeveloperTV, mDeveloperLp);
        }

    }

    /**
     * Layout runs first, so the children are attached before their text is set. Each line is a
     * localized prefix string followed by the raw value; a null value appends the text "null",
     * because StringBuilder does that.
     */
    public void render(int orientation, String version, String author) {
        renderLayoutByOrientation(orientation);
        StringBuilder versionStr = new StringBuilder(mVersionTV.getContext().getString(R.string.mobad_compliance_version));
        versionStr.append(version);
        mVersionTV.setText(versionStr.toString());
        StringBuilder developerStr = new StringBuilder(mDeveloperTV.getContext().getString(R.string.mobad_compliance_author));
        developerStr.append(author);
        mDeveloperTV.setText(developerStr.toString());
    }

}
