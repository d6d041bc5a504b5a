/*
 * Builds the tab that opens the drawer: a FrameLayout with a solid background shape and a centered
 * text label. A click anywhere on the frame goes to the OnButtonClickListener given at
 * construction, and getButtonView returns that frame.
 */
package com.ixtavio.mobad.gamedrawer.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixtavio.cmn.an.syssvc.win.WinMgrTool;
import com.ixtavio.mobad.cmn.func.utils.ViewUtils;

/**
 * 抽屉类型按钮创建
 */

public class MoreFunBT {

    private static final int TEXT_SIZE_IN_DP = 11;
    private static final float BG_CORNER_RADIUS_IN_DP = 14;
    private static final String TEXT_DESC = "更多好玩";
    private OnButtonClickListener mListener;
    private TextView mBGButton;
    private FrameLayout mRootView;
    
    public interface OnButtonClickListener {
        void onBtClick();
    }

    public MoreFunBT(Context context, int bgColor,
                     OnButtonClickListener mListener) {
        this.mListener = mListener;
        initView(context, bgColor);
    }
    
    /**
     * cornerRadii must hold eight values, an x and a y radius for each corner, clockwise from
     * top-left.
     */
    public static GradientDrawable getShapeColor(int shapeColor, float[] cornerRadii) {
        GradientDrawable mShape = new GradientDrawable();
        mShape.setShape(GradientDrawable.RECTANGLE);
        mShape.setCornerRadii(cornerRadii);
        mShape.setColor(shapeColor);
        return mShape;
    }
    
    private void initView(Context context, int bgColor) {
        mRootView = new FrameLayout(context);
        int cornerRadius = WinMgrTool.dip2px(context, BG_CORNER_RADIUS_IN_DP);
        // Only the top-right and bottom-right corners are rounded, by 14 dp converted to pixels,
        // so the left edge stays square.
        float[] cornerRadiusArray = {0, 0, cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0, 0};
        mRootView.setBackground(getShapeColor(bgColor, cornerRadiusArray));
        mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onBtClick();
                }
            }
        });
        mBGButton = new TextView(context);
        mBGButton.setGravity(Gravity.CENTER);
        mBGButton.setTextColor(ViewUtils.getReverseRGB(bgColor));
        mBGButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TEXT_SIZE_IN_DP);
        mBGButton.setText(TEXT_DESC);
        // A width of one em wraps the label to about one character per line, giving a vertical
        // column. Its color comes from ViewUtils.getReverseRGB applied to the background color.
        mBGButton.setEms(1);
        FrameLayout.LayoutParams buttonLP = new FrameLayout.LayoutParams
                (FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
        buttonLP.gravity = Gravity.CENTER;
        mRootView.addView(mBGButton, buttonLP);
    }
    
    public View getButtonView() {
        return mRootView;
    }
}
