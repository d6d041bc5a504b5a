package com.ixtavio.mobad.template.interstitial;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtavio.cmn.an.syssvc.win.WinMgrTool;
import com.ixtavio.mobad.cmn.api.ui.OnCoordinateClickListener;
import com.ixtavio.mobad.template.IAdTemplate;
import com.ixtavio.mobad.template.data.AdShowData;

/**
 * 半插底部区域：应用图标、标题和按钮；type 0 横排（横版），1 竖排（纵版）
 */
public class ImageHalfBottomView extends RelativeLayout {

    private final ImageView mIconView;
    private final TextView mTitleTv;
    private final TextView mClickTv;
    private IAdTemplate.ActionListener mListener;

    public ImageHalfBottomView(Context context, int type) {
        super(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        setLayoutParams(params);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(type == 0 ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        int padding = WinMgrTool.dip2px(context, 12);
        content.setPadding(padding, padding, padding, padding);
        mIconView = new ImageView(context);
        int iconSize = WinMgrTool.dip2px(context, 40);
        content.addView(mIconView, new LinearLayout.LayoutParams(iconSize, iconSize));
        mTitleTv = new TextView(context);
        mTitleTv.setTextColor(Color.WHITE);
        mTitleTv.setPadding(padding, 0, padding, 0);
        content.addView(mTitleTv);
        mClickTv = new TextView(context);
        mClickTv.setTextColor(Color.WHITE);
        content.addView(mClickTv);
        OnCoordinateClickListener clickListener = new OnCoordinateClickListener() {
            @Override
            public void onClick(View v, int[] coordinate) {
                if (mListener != null) {
                    mListener.onBtnClick(v, coordinate);
                }
            }
        };
        mClickTv.setOnClickListener(clickListener);
        mClickTv.setOnTouchListener(clickListener);
        addView(content, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setmListener(IAdTemplate.ActionListener listener) {
        mListener = listener;
    }

    public void setAppInfoView(AdShowData data, Bitmap icon) {
        if (icon != null) {
            mIconView.setImageBitmap(icon);
        }
        if (data != null) {
            mTitleTv.setText(data.title);
            mClickTv.setText(data.clickBnText);
        }
    }
}
