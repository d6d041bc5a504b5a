/*
 * Draws one horizontal row of five small labels (privacy, permissions, introduction, version and
 * company name) with a thin vertical bar between each pair. Every label and bar is white at alpha
 * 102 of 255, about 40% opacity. Taps on the privacy, permissions and introduction labels go to
 * the ActionListener given to setListener, and are ignored while none is set. render fills in the
 * version and company texts, and the company label takes the leftover width and truncates with an
 * ellipsis.
 */
package com.ixtavio.mobad.template.rewardVideo;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.cmn.an.syssvc.win.WinMgrTool;
import com.ixtavio.mobad.cmn.api.ui.OnCoordinateClickListener;
import com.ixtavio.mobad.template.IAdTemplate;
import com.ixtavio.mobad.template.R;

/**
 * 激励视频广告-应用权限信息视图
 */
public class RewardPrivacy2View extends LinearLayout {

    private static final String TAG = "RewardPrivacy2View";
    /**
     * Separator bar height, in dp.
     */
    private static final int SPLIT_HEIGHT = 7;
    /**
     * Separator bar width, in dp. dip2px turns it into pixels, so the drawn width depends on
     * screen density and that method's rounding.
     */
    private static final float SPLIT_WIDTH = 0.67f;
    /**
     * Despite its name, this margin is applied on both the left and right of each separator.
     */
    private static final int SPLIT_LEFT_MARGIN = 3;

    private TextView mPrivacyTv;
    private TextView mPermissionTv;
    private TextView mIntroduceTv;
    private TextView mVersionTv;
    private TextView mCompanyNameTv;
    private IAdTemplate.ActionListener mListener;
    /**
     * mSplit through mSplit3 hold no text; they serve only as colored bars sized by the split
     * constants.
     */
    private TextView mSplit;
    private TextView mSplit1;
    private TextView mSplit2;
    private TextView mSplit3;

    public static RewardPrivacy2View createRewardPrivacyView(Context context) {
        return new RewardPrivacy2View(context);
    }

    public RewardPrivacy2View(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Both sizes are converted once and shared by all four separators.
        int splitH = WinMgrTool.dip2px(getContext(), SPLIT_HEIGHT);
        int splitW = WinMgrTool.dip2px(getContext(), SPLIT_WIDTH);
        mPrivacyTv = new TextView(getContext());
        mPrivacyTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        mPrivacyTv.setText(R.string.mobad_privacy);
        LinearLayout.LayoutParams privacyLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(mPrivacyTv, privacyLayoutParams);

        mSplit = new TextView(getContext());
        LinearLayout.LayoutParams splitLayoutParams = new LinearLayout.LayoutParams(
                splitW, splitH);
        splitLayoutParams.leftMargin = WinMgrTool.dip2px(getContext(), SPLIT_LEFT_MARGIN);
        splitLayoutParams.rightMargin = WinMgrTool.dip2px(getContext(), SPLIT_LEFT_MARGIN);
        addView(mSplit, splitLayoutParams);

        mPermissionTv = new TextView(getContext());
        mPermissionTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        mPermissionTv.setText(R.string.mobad_permissions);
        LinearLayout.LayoutParams permissionLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(mPermissionTv, permissionLayoutParams);

        mSplit1 = new TextView(getContext());
        LinearLayout.LayoutParams split1LayoutParams = new LinearLayout.LayoutParams(
                splitW, splitH);
        split1LayoutParams.leftMargin = WinMgrTool.dip2px(getContext(), SPLIT_LEFT_MARGIN);
        split1LayoutParams.rightMargin = WinMgrTool.dip2px(getContext(), SPLIT_LEFT_MARGIN);
        addView(mSplit1, split1LayoutParams);

        mIntroduceTv = new TextView(getContext());
        mIntroduceTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        mIntroduceTv.setText(R.string.mobad_introduce);
        LinearLayout.LayoutParams introduceLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(mIntroduceTv, introduceLayoutParams);

        mSplit2 = new TextView(getContext());
        LinearLayout.LayoutParams split2LayoutParams = new LinearLayout.LayoutParams(
                splitW, splitH);
        split2LayoutParams.leftMargin = WinMgrTool.dip2px(getContext(), SPLIT_LEFT_MARGIN);
        split2LayoutParams.rightMargin = WinMgrTool.dip2px(getContext(), SPLIT_LEFT_MARGIN);
        addView(mSplit2, split2LayoutParams);

        mVersionTv = new TextView(getContext());
        mVersionTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        // Kept to one line so a long version string cannot make the row taller.
        mVersionTv.setSingleLine(true);
        LinearLayout.LayoutParams versionLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(mVersionTv, versionLayoutParams);

        mSplit3 = new TextView(getContext());
        LinearLayout.LayoutParams split3LayoutParams = new LinearLayout.LayoutParams(
                splitW, splitH);
        split3LayoutParams.leftMargin = WinMgrTool.dip2px(getContext(), SPLIT_LEFT_MARGIN);
        split3LayoutParams.rightMargin = WinMgrTool.dip2px(getContext(), SPLIT_LEFT_MARGIN);
        addView(mSplit3, split3LayoutParams);

        mCompanyNameTv = new TextView(getContext());
        mCompanyNameTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        // valueOf("END") resolves to TruncateAt.END, so a long company name is cut at its end with
        // an ellipsis.
        mCompanyNameTv.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        mCompanyNameTv.setSingleLine(true);
        LinearLayout.LayoutParams companyLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // With weight 1, the company label takes whatever width the other labels leave, so a long
        // name ellipsizes instead of pushing them aside.
        companyLayoutParams.weight = 1;
        companyLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        addView(mCompanyNameTv, companyLayoutParams);

        // setAlphaComponent(0xffffff, 102) gives 0x66FFFFFF, which is white at 102/255, or 40%
        // opacity.
        mPrivacyTv.setTextColor(ColorUtils.setAlphaComponent(0xffffff, 102));
        mPermissionTv.setTextColor(ColorUtils.setAlphaComponent(0xffffff, 102));
        mIntroduceTv.setTextColor(ColorUtils.setAlphaComponent(0xffffff, 102));
        mVersionTv.setTextColor(ColorUtils.setAlphaComponent(0xffffff, 102));
        mCompanyNameTv.setTextColor(ColorUtils.setAlphaComponent(0xffffff, 102));
        mSplit.setBackgroundColor(ColorUtils.setAlphaComponent(0xffffff, 102));
        mSplit1.setBackgroundColor(ColorUtils.setAlphaComponent(0xffffff, 102));
        mSplit2.setBackgroundColor(ColorUtils.setAlphaComponent(0xffffff, 102));
        mSplit3.setBackgroundColor(ColorUtils.setAlphaComponent(0xffffff, 102));

        // Each coordinate listener is set as both the click and the touch listener of its label.
        // Its callback reads mListener at tap time, so a listener set after construction still
        // receives taps.
        OnCoordinateClickListener introduceListener = new OnCoordinateClickListener() {
            @Override
            public void onClick(View v, int[] coordinate) {
                if (mListener != null) {
                    mListener.onAppIntroduceClick(v, coordinate);
                }
            }
        };
        mIntroduceTv.setOnClickListener(introduceListener);
        mIntroduceTv.setOnTouchListener(introduceListener);
        OnCoordinateClickListener permissionListener = new OnCoordinateClickListener() {
            @Override
            public void onClick(View v, int[] coordinate) {
                if (mListener != null) {
                    mListener.onAppPermissionClick(v, coordinate);
                }
            }
        };
        mPermissionTv.setOnClickListener(permissionListener);
        mPermissionTv.setOnTouchListener(permissionListener);

        OnCoordinateClickListener privacyListener = new OnCoordinateClickListener() {
            @Override
            public void onClick(View v, int[] coordinate) {
                if (mListener != null) {
                    mListener.onAppSafeClick(v, coordinate);
                }
            }
        };
        mPrivacyTv.setOnClickListener(privacyListener);
        mPrivacyTv.setOnTouchListener(privacyListener);
    }

    /**
     * 渲染视图
     */
    public void render(String versionName, String companyName) {
        if (!TextUtils.isEmpty(versionName)) {
            mVersionTv.setText(versionName);
        }
        if (!TextUtils.isEmpty(companyName)) {
            mCompanyNameTv.setText(companyName);
        }
    }

    /**
     * Can be replaced at any time; the three label callbacks use whichever listener is set when
     * the tap happens.
     */
    public void setListener(IAdTemplate.ActionListener listener) {
        LogTool.d(TAG, "setListener " + listener);
        mListener = listener;
    }

}
