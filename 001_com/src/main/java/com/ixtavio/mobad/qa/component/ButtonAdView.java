/*
 * Builds the ad's call-to-action button as a single-line, centered TextView with a rounded,
 * stroked GradientDrawable background. setSize stores the container size. applyStyle then reads
 * opacity, size, position, radius, font size and three colors from the style JSON, each bounded
 * and defaulted, and derives the position ranges from the container minus the button size. The
 * button is built only if the position is in range and the button covers at most half the
 * container area. getLayoutParams reuses the stored width, height and margins.
 */
package com.ixtavio.mobad.qa.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.cmn.an.syssvc.win.WinMgrTool;
import com.ixtavio.mobad.qa.data.ElementType2;
import com.ixtavio.mobad.qa.data.NativeAdvanceDataWrapper;
import com.ixtavio.mobad.qa.f.listener.ReportListener;
import com.ixtavio.mobad.qa.nativeadvance.helper.NativeAdvanceAdUtils;
import com.ixtavio.mobad.qa.nativeadvance.style.IntStyle;

import org.json.JSONObject;

/**
 * A button.
 */
public class ButtonAdView extends BaseComponent {
    private static final String TAG = "NAAdButton";

    private final IntStyle leftProp = new IntStyle("left", 0, Integer.MAX_VALUE);
    private final IntStyle topProp = new IntStyle("top", 0, Integer.MAX_VALUE);

    /**
     * These strings come from getColorValue2 in applyStyle and are parsed with Color.parseColor in
     * buildButton; a string that does not parse throws there and is reported as error -1.
     */
    private String color;
    private String textColor;
    private String borderColor;
    private double opacity;
    private int fontSize;
    private int borderRadius;

    /**
     * Set by setSize; applyStyle bounds width, height and position with these values, so setSize
     * must run first or every bound is computed from zero.
     */
    private int containerWidth;
    private int containerHeight;

    /**
     * Used until applyStyle reads the style JSON; the same numbers serve as the fallbacks passed
     * to getIntValue there.
     */
    private int buttonWidth = 222;
    private int buttonHeight = 96;

    public ButtonAdView(Context context, ReportListener reporter) {
        super(context, ElementType2.AD_BUTTON, reporter);
    }

    private String getButtonText(NativeAdvanceDataWrapper data) {
        // Fallback order: the data's click text, then a download label when the content type is 2,
        // then a generic details label, which also covers null data.
        String text = (data != null) ? data.getClickBnText() : "";
        if (TextUtils.isEmpty(text)) {
            if (data != null && data.getContentType() == 2) {
                text = "立即下载";
            }
        }
        if (TextUtils.isEmpty(text)) {
            text = "查看详情";
        }
        return text;
    }

    @Override
    public RelativeLayout.LayoutParams getLayoutParams() {
        RelativeLayout.LayoutParams layoutParams
                = (view != null) ? (RelativeLayout.LayoutParams) view.getLayoutParams() : null;
        if (layoutParams == null) {
            layoutParams = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
        }
        layoutParams.topMargin = IntStyle.valueOf(topProp);
        layoutParams.leftMargin = IntStyle.valueOf(leftProp);
        layoutParams.width = buttonWidth;
        layoutParams.height = buttonHeight;
        return layoutParams;
    }

    @Override
    public void setSize(int contentWidth, int contentHeight) {
        LogTool.dArray(TAG, "setWH() adWidth=", contentWidth,
                ", adHeight=", contentHeight);
        this.containerWidth = contentWidth;
        this.containerHeight = contentHeight;
    }

    private void buildButton(NativeAdvanceDataWrapper data) {
        String buttonText = getButtonText(data);
        if (view == null) {
            view = new TextView(context);
        }
        TextView buttonView = (TextView) view;
        buttonView.setGravity(Gravity.CENTER);
        buttonView.setSingleLine(true);
        buttonView.setEllipsize(TextUtils.TruncateAt.END);

        // A new drawable is built on every call, so a restyle replaces the fill color, radius and
        // 1 dp stroke together.
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(Color.parseColor(color));
        shape.setCornerRadius(borderRadius);
        shape.setStroke(WinMgrTool.dip2px(context, 1), Color.parseColor(borderColor));
        buttonView.setBackground(shape);

        // Label
        buttonView.setTextColor(Color.parseColor(textColor));
        buttonView.setTextSize(fontSize);
        buttonView.setText(buttonText);
        view = buttonView;

        // applyStyle requests opacity within 0.3..1.0, so the alpha set here stays in that span.
        buttonView.setAlpha((float) opacity);
    }

    @Override
    public void applyStyle(JSONObject styleJson, NativeAdvanceDataWrapper data) {
        opacity = NativeAdvanceAdUtils.getDoubleValue(styleJson, "opacity", 0.3, 1.0, 1.0);
        leftProp.parse(styleJson);
        topProp.parse(styleJson);
        // Height is capped at the smaller of 300 and the container height; e.g. a 600x200
        // container allows width 132..600 and height 84..200.
        buttonWidth = NativeAdvanceAdUtils.getIntValue(styleJson, "width", 132, containerWidth, 222);
        buttonHeight = NativeAdvanceAdUtils.getIntValue(styleJson, "height", 84, Math.min(300, containerHeight), 96);
        // The ranges are set once width and height are known, so the button stays inside the
        // container; e.g. width 222 in a container 600 wide gives left 0..378.
        leftProp.setRange(0, containerWidth - buttonWidth);
        topProp.setRange(0, containerHeight - buttonHeight);
        borderRadius =  NativeAdvanceAdUtils.getIntValue(styleJson, "borderRadius", 0, 150, 150);
        fontSize = NativeAdvanceAdUtils.getIntValue(styleJson, "fontSize", 10, 36, 12);
        borderColor = NativeAdvanceAdUtils.getColorValue2(styleJson, "borderColor", 0, "#00000000");
        color = NativeAdvanceAdUtils.getColorValue2(styleJson, "color", 0x4D, "#FF000000");
        textColor = NativeAdvanceAdUtils.getColorValue2(styleJson, "textColor", 0x4D, "#FFFFFFFF");

        // Area rule: a 600x200 container has area 120000, so a 222x96 button (21312) passes, while
        // a 400x200 button (80000) exceeds the half of 60000 and fails with 1001.
        if (!leftProp.isValid() || !topProp.isValid()
            || buttonHeight * buttonWidth > containerHeight * containerWidth * 0.5) {
            reportFailure(1001, "StyleJson is invalid. " + styleJson);
            return;
        }
        // Any exception while building, such as an unparsable color, is logged and reported with
        // code -1 in place of a render status.
        try {
            buildButton(data);
            reportRenderStatus();
        } catch (Exception e) {
            LogTool.w(TAG, "render() fail", e);
            reportFailure(-1, "Unknown error. " + e.getMessage());
        }
    }
}
