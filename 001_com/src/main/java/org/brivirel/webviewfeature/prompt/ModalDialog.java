/*
 * Builds a confirm/cancel modal on top of CustomBaseDialog. The constructor fixes the size, dim
 * and layout, and onBindView fills the title, content and buttons from fields set through the base
 * setters. Each button reports its choice to the listener, if one is set, and then dismisses with
 * state loss allowed.
 */
package org.brivirel.webviewfeature.prompt;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import org.brivirel.webappdynamic.R;
import org.brivirel.webviewapp.utils.WebColorUtil;

public class ModalDialog extends CustomBaseDialog {
    /**
     * Uses a 328 dp width, wrap-content height, half dim and bottom gravity, with mask on so the
     * window keeps its focusable flags.
     */
    public ModalDialog() {
        width = 328;
        height = -1;
        dimAmount = 0.5f;
        layoutId = R.layout.modal_layout;
        gravity = Gravity.BOTTOM;
        mask = true;
        cancelableBack = true;
    }

    @Override
    public void onBindView(View v) {
        TextView titleTv = v.findViewById(R.id.tv_webapp_modal_title);
        TextView contentTv = v.findViewById(R.id.tv_webapp_modal_content);
        TextView cancelTv = v.findViewById(R.id.tv_webapp_modal_cancel);
        TextView confirmTv = v.findViewById(R.id.tv_webapp_modal_confirm);

        // When showCancel is false the cancel button is hidden and gets no click handler, so only
        // confirm can report a result.
        if (!showCancel) {
            cancelTv.setVisibility(View.GONE);
        } else {
            // Labels longer than four characters are ignored, and the layout's own text stays.
            if (!TextUtils.isEmpty(cancelText) && cancelText.length() <= 4) {
                cancelTv.setText(cancelText);
            }

            if (!TextUtils.isEmpty(cancelColor)) {
                cancelTv.setTextColor(WebColorUtil.parseColor(cancelColor, 0x86FF));
            }

            cancelTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onResult(false);
                    }
                    dismissAllowingStateLoss();
                }
            });
        }

        // An empty or null title hides the title view, while empty content keeps whatever text the
        // layout defines.
        if (TextUtils.isEmpty(title)) {
            titleTv.setVisibility(View.GONE);
        } else {
            titleTv.setText(title);
        }

        if (!TextUtils.isEmpty(content)) {
            contentTv.setText(content);
        }


        if (!TextUtils.isEmpty(confirmText) && confirmText.length() <= 4) {
            confirmTv.setText(confirmText);
        }

        if (!TextUtils.isEmpty(confirmColor)) {
            confirmTv.setTextColor(WebColorUtil.parseColor(confirmColor, 0xFFFFFF));
        }

        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onResult(true);
                }
                dismissAllowingStateLoss();
            }
        });

    }

    @Override
    public void applyWindowAttributes() {
        super.applyWindowAttributes();
    }
}
