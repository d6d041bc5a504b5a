/*
 * Shows the ad-source mark in a fixed 38x14 dp slot. It loads the logo image from the ad data when
 * a URL exists. With no URL, or when loading fails, it shows a short text label on a translucent
 * dark background. applyStyle checks left and top against the ranges setSize derived from the
 * container minus the logo size, then picks image or text. The view field switches between
 * ImageView and TextView, and each path replaces it when it has the wrong type; getLayoutParams
 * sizes the slot by that type.
 */
package com.ixtavio.mobad.qa.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.cmn.an.syssvc.win.WinMgrTool;
import com.ixtavio.mobad.nativead.utils.NativeImageUtils;
import com.ixtavio.mobad.qa.data.ElementType2;
import com.ixtavio.mobad.qa.data.NativeAdvanceDataWrapper;
import com.ixtavio.mobad.qa.f.listener.ReportListener;
import com.ixtavio.mobad.qa.nativeadvance.helper.NativeAdvanceAdUtils;
import com.ixtavio.mobad.qa.nativeadvance.style.IntStyle;
import com.ixtavio.mobad.qa.service.TaskExecutor;

import org.json.JSONObject;

/**
 * Logo
 */
public class LogoView extends BaseComponent {
    private final IntStyle leftProp = new IntStyle("left", 0, Integer.MAX_VALUE);
    private final IntStyle topProp = new IntStyle("top", 0, Integer.MAX_VALUE);

    public LogoView(Context context, ReportListener reporter) {
        super(context, ElementType2.AD_LOGO, reporter);
    }

    private void loadLogo(String url) {
        // Replaced when an earlier text fallback left a TextView, so the image path works on an
        // ImageView.
        if (view == null || !(view instanceof ImageView)) {
            view = NativeImageUtils.getInstance().createImageView(context, 0f);
        }
        NativeImageUtils.getInstance().loadImage(context, url, getLogoWidth(),
            getLogoHeight(), new NativeImageUtils.IImageListener() {
                @Override
                public boolean isInterrupt() {
                    return destroyed;
                }

                @Override
                public void onFail(int errorCode) {
                    // A load failure reports no error; it switches to the text label, which
                    // reports its own render status.
                    fallbackToText(LogoView.this);
                }

                @Override
                public void onSuccess(Bitmap bitmap) {
                    if (destroyed) {
                        return;
                    }
                    if (view == null || bitmap == null || destroyed) {
                        return;
                    }
                    // The bitmap is applied through TaskExecutor, and destroyed is checked again
                    // inside because the component can be destroyed before the Runnable runs.
                    TaskExecutor.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (view == null || destroyed) {
                                    return;
                                }
                                // The view may no longer be an ImageView once the load finishes,
                                // for instance after the text fallback ran; a fresh ImageView is
                                // created then, and it has no layout params of its own yet.
                                if (!(view instanceof ImageView)) {
                                    view = NativeImageUtils.getInstance().createImageView(context, 0f);
                                }
                                ImageView imageView = (ImageView) view;
                                imageView.setImageBitmap(bitmap);
                                reportRenderStatus();
                            } catch (Exception e) {
                                reportFailure(1005,
                                        "Unknown error. Load image failed.");
                            }
                        }
                    });
                }
            });
    }

    private void showTextLabel() {
        // Skipped once destroyed, so a late load failure builds no label.
        if (destroyed) {
            return;
        }
        if (view == null || !(view instanceof TextView)) {
            view = new TextView(context);
        }
        TextView textView = (TextView) view;
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        textView.setMaxEms(6);
        TextPaint paint = textView.getPaint();
        // The 0.8 stroke with FILL_AND_STROKE thickens the glyphs of the small 10 dip label.
        paint.setStrokeWidth(0.8f);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        textView.setTextColor(Color.parseColor("#FFFFFF"));
        textView.setGravity(Gravity.CENTER);
        textView.setText("广告");
        textView.setPadding(WinMgrTool.dip2px(context, 3), 0, WinMgrTool.dip2px(context, 3), 0);
        view.setBackgroundColor(Color.parseColor("#8A42464C"));
        reportRenderStatus();
    }

    private int getLogoWidth() {
        return WinMgrTool.dip2px(context, 38);
    }

    private int getLogoHeight() {
        return WinMgrTool.dip2px(context, 14);
    }

    @Override
    public RelativeLayout.LayoutParams getLayoutParams() {
        // Existing params are reused; only when none exist is the width chosen by view type: wrap
        // content for the text label and 38 dp for the image.
        RelativeLayout.LayoutParams lp = view != null ? (RelativeLayout.LayoutParams) view.getLayoutParams() : null;
        if (lp == null) {
            if (view instanceof TextView) {
                lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, getLogoHeight());
            } else {
                lp = new RelativeLayout.LayoutParams(getLogoWidth(), getLogoHeight());
            }
        }
        lp.topMargin = IntStyle.valueOf(topProp);
        lp.leftMargin = IntStyle.valueOf(leftProp);
        return lp;
    }

    private String getLogoUrl(NativeAdvanceDataWrapper data) {
        String url = "";
        if (data != null) {
            try {
                url = NativeAdvanceAdUtils.getFileUrl(data.getLogoFile());
            } catch (Exception e) {
                LogTool.w("NAAdLogo", "getImageUrl() fail", e);
            }
        }
        return url;
    }

    @Override
    public void setSize(int contentWidth, int contentHeight) {
        LogTool.dArray("NAAdLogo", "setWH() adWidth=", contentWidth, ", adHeight=",
                contentHeight);
        // Keeps the logo inside the container; e.g. a 720x1280 px container at density 3 (logo
        // 114x42 px) allows left 0..606 and top 0..1238.
        leftProp.setRange(0, contentWidth - getLogoWidth());
        topProp.setRange(0, contentHeight - getLogoHeight());
    }

    /**
     * Static entry point that the load-failure callback uses to switch this logo to the text
     * label.
     */
    public static void fallbackToText(LogoView logoView) {
        logoView.showTextLabel();
    }

    @Override
    public void applyStyle(JSONObject styleJson, NativeAdvanceDataWrapper data) {
        leftProp.parse(styleJson);
        topProp.parse(styleJson);
        // Only the position is checked, since the size is fixed; an out-of-range left or top fails
        // the element with 1001 before any view is created.
        if (!leftProp.isValid() || !topProp.isValid()) {
            reportFailure(1001, "StyleJson is invalid. " + styleJson);
            return;
        }
        String url = getLogoUrl(data);
        // An empty URL, from null data or from a lookup that threw, goes straight to the text
        // label.
        if (TextUtils.isEmpty(url)) {
            showTextLabel();
        } else {
            loadLogo(url);
        }
    }
}
