package com.ixtavio.mobad.template.interstitial;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.palette.graphics.Palette;

import com.ixtavio.cmn.an.syssvc.win.WinMgrTool;
import com.ixtavio.mobad.cmn.api.ui.OnCoordinateClickListener;
import com.ixtavio.mobad.common.IBitmapCache;
import com.ixtavio.mobad.template.IAdTemplate;
import com.ixtavio.mobad.template.data.AdAppData;
import com.ixtavio.mobad.template.data.AdShowData;

/**
 * 全屏底部区域：描述、广告标识、应用图标、名称与版本/开发者、按钮，叠在背景图上，底色取背景图的主色
 */
public class FullScreenBottomView extends LinearLayout {
    private final TextView mTitleTv;
    private final TextView mLogoTv;
    private final ImageView mAppLogo;
    private final TextView mAppNameTv;
    private final TextView mAppInfoTv;
    private final TextView mButtonTv;
    private IAdTemplate.ActionListener mListener;

    public FullScreenBottomView(Context context, IBitmapCache bitmapCache, boolean alignBottom) {
        super(context);
        setOrientation(VERTICAL);
        int padding = WinMgrTool.dip2px(context, 16);
        setPadding(padding, padding, padding, padding);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        if (alignBottom) {
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }
        setLayoutParams(params);
        mTitleTv = addText(this, context);
        mLogoTv = addText(this, context);
        LinearLayout appRow = new LinearLayout(context);
        appRow.setGravity(Gravity.CENTER_VERTICAL);
        mAppLogo = new ImageView(context);
        int iconSize = WinMgrTool.dip2px(context, 40);
        appRow.addView(mAppLogo, new LayoutParams(iconSize, iconSize));
        LinearLayout appText = new LinearLayout(context);
        appText.setOrientation(VERTICAL);
        appText.setPadding(padding, 0, padding, 0);
        mAppNameTv = addText(appText, context);
        mAppInfoTv = addText(appText, context);
        appRow.addView(appText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mButtonTv = addText(appRow, context);
        addView(appRow);
        OnCoordinateClickListener clickListener = new OnCoordinateClickListener() {
            @Override
            public void onClick(View v, int[] coordinate) {
                if (mListener != null) {
                    mListener.onEndPageBtnClick(v, coordinate);
                }
            }
        };
        mButtonTv.setOnClickListener(clickListener);
        mButtonTv.setOnTouchListener(clickListener);
    }

    private static TextView addText(LinearLayout parent, Context context) {
        TextView textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setSingleLine();
        textView.setEllipsize(TextUtils.TruncateAt.END);
        parent.addView(textView);
        return textView;
    }

    public void setmListener(IAdTemplate.ActionListener listener) {
        mListener = listener;
    }

    public FullScreenBottomView setMask(Palette palette) {
        setBackgroundColor(palette == null ? Color.TRANSPARENT : palette.getDarkMutedColor(Color.BLACK) & 0xCCFFFFFF);
        return this;
    }

    public FullScreenBottomView setTitleViewText(String text) {
        mTitleTv.setText(text);
        return this;
    }

    public FullScreenBottomView setLogoTipBar(AdShowData data) {
        boolean show = data != null && data.showLogo && !TextUtils.isEmpty(data.logoTxt);
        mLogoTv.setText(show ? data.logoTxt : null);
        mLogoTv.setVisibility(show ? VISIBLE : GONE);
        return this;
    }

    public FullScreenBottomView setAppInfo(String appName, AdAppData appData) {
        mAppNameTv.setText(appName);
        mAppInfoTv.setText(appData == null ? null : appData.versionName + " " + appData.author);
        return this;
    }

    public void setButtonStyle(String text) {
        mButtonTv.setText(text);
    }

    public void setAppLogo(Bitmap bitmap) {
        mAppLogo.setImageBitmap(bitmap);
    }
}
