/*
 * Error variant of the message dialog: below the message and divider it places a single confirm
 * button spanning the full 260 dp width. The same coordinate array is handed both to the button's
 * touch listener and to the click callback. Whatever the touch listener stores there is therefore
 * what onConfirm receives.
 */
package com.ixtavio.cmn.module.ui.dialog.creative;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtavio.cmn.an.ext.StringTool;
import com.ixtavio.cmn.an.syssvc.win.WinMgrTool;
import com.ixtavio.cmn.module.ui.cmn.CoordinateTouchListener;

public class ErrorTextDialogCreative extends BaseDialogCreative {
    private TextView mConfirmTV;
    /**
     * Created by a field initializer, which runs only after the superclass constructor has already
     * called initView; initView does not touch this array.
     */
    private int[] mCoordinate = new int[4];

    public ErrorTextDialogCreative(Context context) {
        super(context);
    }

    private void addBottomTV() {
        // At 260 by 38 dp and bottom-aligned, the button exactly fills the strip under the divider
        // inside the 130 dp box.
        RelativeLayout.LayoutParams confirmTVParam = new RelativeLayout.LayoutParams(WinMgrTool.dip2px(mContext, BOTTOM_ERROR_CONFIRM_TV_WIDTH_IN_DP), WinMgrTool.dip2px(mContext, BOTTOM_TV_HEIGHT_IN_DP));
        confirmTVParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mDialogRL.addView(mConfirmTV, confirmTVParam);
    }

    @Override
    public void initView() {
        // Confirm
        mConfirmTV = new TextView(mContext);
        mConfirmTV.setGravity(Gravity.CENTER);
        // The confirm label stays on one line and ends with an ellipsis when it is too long for
        // the 260 dp width.
        mConfirmTV.setSingleLine();
        mConfirmTV.setEllipsize(TextUtils.TruncateAt.END);
        mConfirmTV.setTextColor(Color.parseColor(CONFIRM_TV_TEXT_COLOR));
        mConfirmTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, CONFIRM_CANCEL_TV_TEXT_SIZE_IN_SP);
        addBottomTV();
    }

    /**
     * 设置确定按钮信息
     *
     * @param configBnText 确定按钮文本
     */
    public void setConfigBnText(String configBnText) {
        // With empty text the button gets no label and no listeners, so tapping it does nothing.
        if (!StringTool.isNullOrEmpty(configBnText)) {
            mConfirmTV.setText(configBnText);
            // Each call sets a new touch listener and a new click listener, replacing any set by
            // an earlier call.
            mConfirmTV.setOnTouchListener(new CoordinateTouchListener(mCoordinate));
            mConfirmTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mIDialogWidgetListener.onConfirm(v, mCoordinate);
                }
            });
        }
    }

}
