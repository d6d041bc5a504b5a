/*
 * Adds empty clickable strips to a RelativeLayout, so taps on them are consumed instead of
 * reaching the views underneath. One 16dp strip runs along the bottom, and unless isClearRight is
 * set, another 16dp strip runs along the right.
 */
package com.ixtavio.mobad.template.cmn;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.ixtavio.cmn.an.syssvc.win.WinMgrTool;

/**
 * 遮挡未触发区域的View
 *
 * 仅支持遮住底部与右侧两个方向，如果放到父View的半透明背景上需要注意坐标系（view显示坐标系适用）
 *
 */
public class NoResponseViewUtil {

    protected static final int NORESPONSE_HEIGHT_IN_DP = 16;

    public static void addNoResponseView(Context context, RelativeLayout rootView, boolean isClearRight) {
        // 底部无响应区域
        View bottomView = new RelativeLayout(context);
        bottomView.setClickable(true);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                WinMgrTool.dip2px(context, NORESPONSE_HEIGHT_IN_DP));
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Added after the existing children, so the strip sits on top of them for touch dispatch.
        rootView.addView(bottomView, params);

        if (!isClearRight) {
            // 右侧无响应区域
            View rightView = new RelativeLayout(context);
            rightView.setClickable(true);
            RelativeLayout.LayoutParams paramsRight = new RelativeLayout.LayoutParams(
                    WinMgrTool.dip2px(context, NORESPONSE_HEIGHT_IN_DP), RelativeLayout.LayoutParams.MATCH_PARENT);
            paramsRight.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rootView.addView(rightView, paramsRight);
        }
    }
}
