/*
 * Shows either the ad's title or its description in one TextView, chosen by the style's
 * "textStyle" value. setSize bounds the position and size props by the ad's dimensions. applyStyle
 * parses and checks those props, then sets the text, size and color. getLayoutParams turns the
 * same props into width, height and left/top margins. Any invalid or missing style value is
 * reported as code 1001.
 */
package com.ixtavio.mobad.qa.component;

import android.content.Context;
import android.text.TextUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.mobad.qa.data.ElementType2;
import com.ixtavio.mobad.qa.data.NativeAdvanceDataWrapper;
import com.ixtavio.mobad.qa.f.listener.ReportListener;
import com.ixtavio.mobad.qa.nativeadvance.style.ColorStyle;
import com.ixtavio.mobad.qa.nativeadvance.style.IntStyle;

import org.json.JSONObject;

/**
 * 标题、描述文本组件
 */
public class AdTextComponent extends BaseComponent {

    private static final String TAG = "NAAdText";

    /**
     * Position and size props. setSize replaces their upper bound with the ad's width or height.
     */
    private final IntStyle widthProp = new IntStyle("width", 0, Integer.MAX_VALUE);
    private final IntStyle heightProp = new IntStyle("height", 0, Integer.MAX_VALUE);
    private final ColorStyle colorProp = new ColorStyle("color");
    private final IntStyle fontSizeProp = new IntStyle("fontSize", 0, Integer.MAX_VALUE);
    private final IntStyle leftProp = new IntStyle("left", 0, Integer.MAX_VALUE);
    private final IntStyle topProp = new IntStyle("top", 0, Integer.MAX_VALUE);
    /**
     * Last parsed "textStyle". Only "desc" and "title" are accepted.
     */
    private String textStyle;

    public AdTextComponent(Context ctx, final ReportListener reporter) {
        super(ctx, ElementType2.AD_TEXT, reporter);

        view = new TextView(ctx);
    }

    /**
     * Overwrites width, height and margins on the view's existing params, so it should run after
     * applyStyle has parsed the props.
     */
    @Override
    public RelativeLayout.LayoutParams getLayoutParams() {
        RelativeLayout.LayoutParams lp =
                (view != null) ? ((RelativeLayout.LayoutParams) view.getLayoutParams()) : null;

        if (lp == null) {
            lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        }

        lp.width = IntStyle.valueOf(widthProp);
        lp.height = IntStyle.valueOf(heightProp);
        lp.leftMargin = IntStyle.valueOf(leftProp);
        lp.topMargin = IntStyle.valueOf(topProp);
        return lp;
    }

    /**
     * Left and width follow adWidth, while top and height follow adHeight. With a 300x150 ad, left
     * runs 0–300 and top runs 0–150. The font size keeps its own range.
     */
    @Override
    public void setSize(int adWidth, int adHeight) {
        LogTool.dArray(TAG, "setWH() adWidth=", adWidth, ", adHeight=", adHeight);

        leftProp.setRange(0, adWidth);
        topProp.setRange(0, adHeight);
        widthProp.setRange(0, adWidth);
        heightProp.setRange(0, adHeight);
    }

    /**
     * All six props are parsed before any check, so one bad value fails the whole style.
     */
    @Override
    public void applyStyle(JSONObject style, NativeAdvanceDataWrapper wrapper) {
        fontSizeProp.parse(style);
        widthProp.parse(style);
        heightProp.parse(style);
        colorProp.parse(style);
        leftProp.parse(style);
        topProp.parse(style);

        if (!leftProp.isValid() || !topProp.isValid() || !colorProp.isValid() || !widthProp.isValid()
                || !heightProp.isValid() || !fontSizeProp.isValid()) {
            String msg = "StyleJson is invalid. " + style;
            reportFailure(1001, msg);
            return;
        }
        try {
            // getString throws when "textStyle" is missing, and a null wrapper throws when read.
            // Both land in the catch and report 1001 rather than -1.
            textStyle = style.getString("textStyle");
            if (this.view instanceof TextView) {
                if (textStyle.equals("desc")) {
                    ((TextView) view).setText(wrapper.getDesc());
                } else if (textStyle.equals("title")) {
                    ((TextView) view).setText(wrapper.getTitle());
                } else {
                    // An unknown textStyle fails before any size or color is applied and skips the
                    // render report.
                    String msg = "StyleJson is invalid. " + style;
                    reportFailure(1001, msg);
                    return;
                }
                ((TextView) view).setTextSize(IntStyle.valueOf(fontSizeProp));
                ((TextView) view).setTextColor(ColorStyle.colorOf(colorProp));
                ((TextView) view).setEllipsize(TextUtils.TruncateAt.END);
            }
            // Also reached when view is not a TextView. In that case nothing is set, yet success
            // is still reported.
            reportRenderStatus();
        } catch (Exception e) {
            LogTool.w(TAG, "render() fail", e);
            String msg = "StyleJson is invalid. " + style;
            reportFailure(1001, msg);
        }
    }
}
