/*
 * Builds the footer row shown after the last product: a single centered line of text with an
 * end-of-list message.
 */
package com.ixtavio.mobad.template.rewardVideo.feeds.item;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtavio.cmn.an.syssvc.win.WinMgrTool;
import com.ixtavio.mobad.template.cmn.baseview.BaseRelativeLayout;

public class RewardFeedsFooterItemView extends BaseRelativeLayout {
    private TextView footerTextView;
    public RewardFeedsFooterItemView(Context context) {
        super(context);
        initView(context);
    }
    private void initView(Context context) {
        footerTextView = new TextView(context);
        footerTextView.setId(View.generateViewId());
        // The message is fixed here rather than passed in.
        footerTextView.setText("已经上滑到底啦");
        footerTextView.setTextColor(Color.parseColor("#66FFFFFF"));
        // DIP units keep the text size fixed whatever the user's font scale, unlike SP.
        footerTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        footerTextView.setGravity(Gravity.CENTER);
        // Full width and 32dp tall, with a further 32dp bottom margin, so the text takes 64dp of
        // vertical space.
        RelativeLayout.LayoutParams footerLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, WinMgrTool.dip2px(context,32));
        int dimensionPixelSize = WinMgrTool.dip2px(context,32);
        footerLayoutParams.bottomMargin = dimensionPixelSize;
        footerTextView.setLayoutParams(footerLayoutParams);
        addView(footerTextView);
    }
}
