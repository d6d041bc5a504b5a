/*
 * Builds a non-cancelable dialog with a one-line message, a centered row of permission icons with
 * a label under each, a divider and a "next step" button. show() stores the title, icon list,
 * listener and message, then calls Dialog.show(). onCreate builds a BdPermissionInfoView from the
 * stored list. BdPermissionInfoView is a non-static inner class, so it reads the message and
 * listener straight from the dialog's fields. Its views are placed with RelativeLayout rules whose
 * view ids are handed out one by one from 0x1000. The listener is attached to the button, and
 * nothing here dismisses the dialog when the button is clicked.
 */
package com.baidu.browser.core.permission;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.browser.core.R;
import com.baidu.browser.core.util.BdMeizuUtils;

import java.util.ArrayList;

public class BdPermissionGuideDialog extends Dialog {

    private Context mContext;

    private ArrayList<BdPermissionIconInfo> mPermissionInfo;

    /**
     * Read by BdPermissionInfoView.initLayout through the outer-class reference.
     */
    private String mMessageStr;

    /**
     * Attached to the "next step" button in initLayout. Setting it after the layout is built has
     * no effect on the button.
     */
    private View.OnClickListener mListener;

    public BdPermissionGuideDialog(Context context) {
        super(context, R.style.BdPermissionGuideDialog);
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (BdMeizuUtils.isMeizuMX2OrHigher()) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            BdMeizuUtils.hide(getWindow().getDecorView());
        }

        // The list must be set before initLayout is called. A null or empty list leaves this view
        // with no children at all.
        BdPermissionInfoView permissionInfoView = new BdPermissionInfoView(mContext);
        permissionInfoView.setPermissionInfo(mPermissionInfo);
        permissionInfoView.initLayout();

        int width = (int) mContext.getResources().getDimension(R.dimen.core_permission_dialog_width);
        // Unlike the width, the height also comes from a fixed dimension resource rather than
        // wrapping the content.
        int height = (int) mContext.getResources().getDimension(R.dimen.core_permission_guide_dialog_height);

        setContentView(permissionInfoView, new ViewGroup.LayoutParams(width, height));

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(wlp);
        }
    }

    /**
     * setPermissionList stores the caller's list by reference, so clear() empties the list that
     * was passed to show().
     */
    public void release() {
        mContext = null;
        mListener = null;
        if (mPermissionInfo != null) {
            mPermissionInfo.clear();
            mPermissionInfo = null;
        }
    }

    /**
     * The setters only store fields. The view is built in onCreate, so the values must be set
     * before show() for them to appear.
     */
    public void show(String title, String msg, ArrayList<BdPermissionIconInfo> info, View.OnClickListener listener) {
        setTitle(title);
        setPermissionList(info);
        setOnClickListener(listener);
        // to prevent user click other space and cancel dialog
        setCancelable(false);
        setMessage(msg);
        show();
    }

    public void setMessage(String msg) {
        mMessageStr = msg;
    }

    public void setOnClickListener(View.OnClickListener listener) {
        mListener = listener;
    }

    public void setPermissionList(ArrayList<BdPermissionIconInfo> info) {
        mPermissionInfo = info;
    }

    /**
     * Plain holder for one icon: a drawable and the label shown under it.
     */
    public static class BdPermissionIconInfo {
        public String permissionText;
        public Drawable permissionIcon;
    }

    public class BdPermissionInfoView extends RelativeLayout {
        private TextView mMsgText;
        private TextView mNextStep;
        private BdPermissionIconView mFirstIconView;
        /**
         * Ids are assigned in order: the message gets 0x1000, the first icon 0x1001, icon i gets
         * 0x1001+i, and the divider and button get the next two. For three icons the divider is
         * 0x1004 and the button is 0x1005.
         */
        private int mStartId = 0x1000;
        private Context mContext;
        private ArrayList<BdPermissionIconInfo> mPermissionInfo;

        public BdPermissionInfoView(Context context) {
            super(context);
            mContext = context;
            mPermissionInfo = new ArrayList<BdPermissionIconInfo>();
        }

        public void setPermissionInfo(ArrayList<BdPermissionIconInfo> info) {
            mPermissionInfo = info;
        }

        private void initLayout() {
            // Returning here leaves the layout empty: no message, no icons and no button.
            if (mPermissionInfo == null || mContext == null) {
                return;
            }

            int num = mPermissionInfo.size();
            if (num == 0) {
                return;
            }

            mMsgText = new TextView(mContext);
            mMsgText.setText(mMessageStr);
            mMsgText.setSingleLine();
            mMsgText.setId(mStartId++);
            mMsgText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimension(R.dimen.core_permission_guide_info_size));
            mMsgText.setTextColor(getResources().getColor(R.color.core_permission_dialog_info_color));

            LayoutParams msgLp = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            msgLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            msgLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            addView(mMsgText, msgLp);

            int totalWidth = (int) mContext.getResources().getDimension(R.dimen.core_permission_dialog_width);
            int intervalWidth = (int) getResources().getDimension(R.dimen.core_permission_guide_icon_margin);
            int singleWidth = (int) getResources().getDimension(R.dimen.core_permission_guide_icon_size);
            // Centers the row inside the dialog width. For example, with a width of 600, a gap of
            // 20, an icon size of 100 and 3 icons, the margin is (600 - 40 - 300) / 2 = 130.
            int leftMargin = (totalWidth - (num - 1) * intervalWidth - num * singleWidth) / 2;
            int topMargin = (int) getResources().getDimension(R.dimen.core_permission_guide_icon_margin_top);

            mFirstIconView = new BdPermissionIconView(mContext);
            mFirstIconView.setId(mStartId++);
            // The first icon is placed apart from the loop because it takes the centering left
            // margin, while the others are placed relative to their left neighbour.
            mFirstIconView.setIconInfo(mPermissionInfo.get(0).permissionIcon, mPermissionInfo.get(0).permissionText);

            LayoutParams lp = new LayoutParams(singleWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.topMargin = topMargin;
            lp.leftMargin = leftMargin;
            lp.addRule(RelativeLayout.BELOW, mMsgText.getId());
            addView(mFirstIconView, lp);

            for (int i = 1; i < num; i++) {
                BdPermissionIconView iconView = new BdPermissionIconView(mContext);
                iconView.setId(mStartId++);
                iconView.setIconInfo(mPermissionInfo.get(i).permissionIcon, mPermissionInfo.get(i).permissionText);

                lp = new LayoutParams(singleWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.topMargin = topMargin;
                lp.leftMargin = intervalWidth;
                // mStartId has already been incremented past this icon's id, so mStartId - 2 is
                // the previous icon's id. For i = 1 the icon gets 0x1002 and sits right of 0x1001;
                // for i = 2 it gets 0x1003 and sits right of 0x1002.
                lp.addRule(RelativeLayout.RIGHT_OF, mStartId - 2);
                // Every icon is below the message with the same top margin, so all icons share one
                // row.
                lp.addRule(RelativeLayout.BELOW, mMsgText.getId());
                addView(iconView, lp);
            }

            View nextStepTopView = new View(mContext);
            nextStepTopView.setId(mStartId++);
            nextStepTopView.setBackgroundColor(
                    getResources().getColor(R.color.core_permission_next_step_top_divider_color));

            int nextStepWidth = (int) getResources().getDimension(
                    R.dimen.core_permission_guide_dialog_button_width);
            int nextStepTopHeight = (int) getResources().getDimension(
                    R.dimen.core_permission_guide_dialog_divider_height);
            RelativeLayout.LayoutParams nextStepTopLP = new LayoutParams(
                    nextStepWidth, nextStepTopHeight);
            // Anchored below the first icon. Since every icon is in the same row, this places the
            // divider under the whole row.
            nextStepTopLP.addRule(RelativeLayout.BELOW, mFirstIconView.getId());
            int nextStepMarginTop = getResources()
                    .getDimensionPixelSize(R.dimen.core_permission_go_setting_button_margin_top);
            nextStepTopLP.topMargin = nextStepMarginTop;
            addView(nextStepTopView, nextStepTopLP);

            mNextStep = new TextView(mContext);
            mNextStep.setId(mStartId++);
            // Reads the dialog's mListener at layout time. A null listener leaves the button
            // without a click handler.
            mNextStep.setOnClickListener(mListener);
            mNextStep.setText(getResources().getString(
                    R.string.core_permission_guide_next_step));
            mNextStep.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(
                    R.dimen.core_permission_guide_title_size));
            mNextStep.setTextColor(getResources().getColor(R.color.core_permission_next_step_text_color));
            mNextStep.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

            LayoutParams nextStepLP = new RelativeLayout.LayoutParams(nextStepWidth,
                    (int) getResources().getDimension(R.dimen.core_permission_guide_dialog_button_height));
            nextStepLP.addRule(RelativeLayout.BELOW, nextStepTopView.getId());
            nextStepLP.addRule(RelativeLayout.CENTER_HORIZONTAL);
            addView(mNextStep, nextStepLP);
        }
    }

    public class BdPermissionIconView extends RelativeLayout {
        /**
         * Every icon view gives its ImageView this same id. That works because the BELOW rule on
         * the label only has to resolve among the children of its own BdPermissionIconView.
         */
        private static final int ICON_ID = 0x2000;

        private ImageView mPermissionIcon;
        private TextView mText;

        private Context mContext;

        public BdPermissionIconView(Context context) {
            super(context);
            mContext = context;
            init();
        }

        private void init() {
            mPermissionIcon = new ImageView(mContext);
            mPermissionIcon.setId(ICON_ID);

            int iconSize = (int) getResources().getDimension(R.dimen.core_permission_guide_icon_size);
            LayoutParams iconLP = new LayoutParams(iconSize, iconSize);
            iconLP.addRule(RelativeLayout.ALIGN_PARENT_TOP);

            addView(mPermissionIcon, iconLP);

            mText = new TextView(mContext);
            mText.setTextColor(getResources().getColor(R.color.core_permission_guide_icon_text_color));
            mText.setSingleLine();
            mText.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
            mText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimension(R.dimen.core_permission_guide_icon_text_size));

            LayoutParams textLP = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // The label goes below the image and is centered within the icon view, whose width the
            // parent sets to the icon size.
            textLP.addRule(RelativeLayout.BELOW, mPermissionIcon.getId());
            textLP.addRule(RelativeLayout.CENTER_HORIZONTAL);
            textLP.topMargin = (int) getResources().getDimension(R.dimen.core_permission_guide_icon_text_margin_top);
            addView(mText, textLP);
        }

        /**
         * Both views are created in the constructor through init(), so the null checks pass once
         * construction has finished.
         */
        public void setIconInfo(Drawable d, String info) {
            if (mPermissionIcon != null) {
                mPermissionIcon.setImageDrawable(d);
            }

            if (mText != null) {
                mText.setText(info);
            }
        }
    }
}
