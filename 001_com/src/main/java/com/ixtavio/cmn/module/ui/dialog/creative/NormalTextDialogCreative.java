package com.ixtavio.cmn.module.ui.dialog.creative;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtavio.cmn.an.ext.StringTool;
import com.ixtavio.cmn.an.syssvc.win.WinMgrTool;
import com.ixtavio.cmn.module.ui.cmn.CoordinateTouchListener;

/**
 * Dialog with a message, a confirm button and a cancel button side by side under it, split by a
 * vertical line.
 */
public class NormalTextDialogCreative extends BaseDialogCreative {
    private static final int CONFIRM_TV_ID = 2;
    private static final int VERTICAL_LINE_IV_ID = 3;
    private TextView mConfirmTV;
    private TextView mCancelTV;
    private int[] mConfirmCoordinate = new int[4];
    private int[] mCancelCoordinate = new int[4];

    public NormalTextDialogCreative(Context context) {
        super(context);
    }

    private TextView createBottomTV(String color) {
        TextView textView = new TextView(mContext);
        textView.setGravity(Gravity.CENTER);
        textView.setSingleLine();
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextColor(Color.parseColor(color));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, CONFIRM_CANCEL_TV_TEXT_SIZE_IN_SP);
        return textView;
    }

    @Override
    public void initView() {
        mConfirmTV = createBottomTV(CONFIRM_TV_TEXT_COLOR);
        mConfirmTV.setId(CONFIRM_TV_ID);
        RelativeLayout.LayoutParams confirmTVParam = new RelativeLayout.LayoutParams(WinMgrTool.dip2px(mContext, BOTTOM_NORMAL_CONFIRM_TV_WIDTH_IN_DP), WinMgrTool.dip2px(mContext, BOTTOM_TV_HEIGHT_IN_DP));
        confirmTVParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        confirmTVParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        mDialogRL.addView(mConfirmTV, confirmTVParam);

        ImageView verticalLineIV = new ImageView(mContext);
        verticalLineIV.setId(VERTICAL_LINE_IV_ID);
        verticalLineIV.setScaleType(ImageView.ScaleType.FIT_XY);
        verticalLineIV.setImageDrawable(new ColorDrawable(Color.parseColor(LINE_IV_COLOR)));
        RelativeLayout.LayoutParams lineIVParam = new RelativeLayout.LayoutParams(WinMgrTool.dip2px(mContext, VERTICAL_LINE_IV_WIDTH_IN_DP), WinMgrTool.dip2px(mContext, VERTICAL_LINE_IV_HEIGHT_IN_DP));
        lineIVParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lineIVParam.addRule(RelativeLayout.RIGHT_OF, CONFIRM_TV_ID);
        mDialogRL.addView(verticalLineIV, lineIVParam);

        mCancelTV = createBottomTV(CANCEL_TV_TEXT_COLOR);
        RelativeLayout.LayoutParams cancelTVParam = new RelativeLayout.LayoutParams(WinMgrTool.dip2px(mContext, BOTTOM_NORMAL_CANCEL_TV_WIDTH_IN_DP), WinMgrTool.dip2px(mContext, BOTTOM_TV_HEIGHT_IN_DP));
        cancelTVParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        cancelTVParam.addRule(RelativeLayout.RIGHT_OF, VERTICAL_LINE_IV_ID);
        mDialogRL.addView(mCancelTV, cancelTVParam);
    }

    /**
     * 设置确定按钮信息
     *
     * @param configBnText 确定按钮文本
     */
    public void setConfigBnText(String configBnText) {
        if (!StringTool.isNullOrEmpty(configBnText)) {
            mConfirmTV.setText(configBnText);
            mConfirmTV.setOnTouchListener(new CoordinateTouchListener(mConfirmCoordinate));
            mConfirmTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mIDialogWidgetListener.onConfirm(v, mConfirmCoordinate);
                }
            });
        }
    }

    /**
     * 设置取消按钮信息
     *
     * @param cancelBnText 取消按钮文本
     */
    public void setCancelBnText(String cancelBnText) {
        if (!StringTool.isNullOrEmpty(cancelBnText)) {
            mCancelTV.setText(cancelBnText);
            mCancelTV.setOnTouchListener(new CoordinateTouchListener(mCancelCoordinate));
            mCancelTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mIDialogWidgetListener.onCancel(v, mCancelCoordinate);
                }
            });
        }
    }
}
