/*
 * Shows fixed rule text in a white card with 16 dp rounded corners over a transparent window. The
 * back button, the close icon and a touch outside all dismiss it. init() runs once from the
 * constructor and nothing changes the text later, so the content passed in is what stays shown.
 */
package com.nearme.play.sdk.task.signcoupon;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.garberex.appcompat.roundRect.COUIRoundDrawable;
import org.brivirel.common.utils.DisplayUtil;
import com.nearme.play.sdk.R;

public class SignInRuleDialog extends Dialog {
    protected Context mContext;
    private View mView;
    private String mSignInContent;

    public SignInRuleDialog(@NonNull Context context, String signInContent) {
        super(context, R.style.dialogTips);
        this.mContext = context;
        this.mSignInContent = signInContent;
        init();
    }

    private void init(){
        Window dialogWindow = this.getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        int orientation = mContext.getResources().getConfiguration().orientation;
        mView = LayoutInflater.from(this.getContext()).inflate(R.layout.dialog_coupon_sign_zg, null);
        LinearLayout clOuterContainer = mView.findViewById(R.id.clOuterContainer);
        TextView backBtn = mView.findViewById(R.id.backBtn);

        TextView rl_content = mView.findViewById(R.id.rl_content);
                rl_content.setText(mSignInContent);
                // Adds 8 dp between lines on top of the normal spacing, with a multiplier of 1.
                rl_content.setLineSpacing(DisplayUtil.dip2Pixel(mContext, 8), 1f);
        backBtn.setOnClickListener(v -> {
            dismiss();
        });
        ImageView mIvSignClose = mView.findViewById(R.id.ivSignClose);
        mIvSignClose.setOnClickListener(v -> dismiss());


        // The card background is drawn in code on the outer container, replacing any background
        // the layout gives it.
        COUIRoundDrawable whiteDrawable = new COUIRoundDrawable();
        whiteDrawable.setFillColor(this.getContext().getResources().getColor(R.color.coui_color_white));
        float corner = DisplayUtil.dip2Pixel(this.getContext(), 16);
        whiteDrawable.setRadius(corner);
        clOuterContainer.setBackground(whiteDrawable);
        this.setContentView(mView);
        this.setCanceledOnTouchOutside(true);
    }


}
