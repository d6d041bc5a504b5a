/*
 * Draws a circle with fill color, border, radius and opacity at a left/top offset. setSize bounds
 * the offsets by the ad's size. applyStyle parses and checks all seven props, creates the
 * CircleView on first use, then sets its drawing values and layout params. Invalid values or
 * errors while applying are reported as code 1001.
 */
package com.ixtavio.mobad.qa.component;

import android.content.Context;
import android.widget.RelativeLayout;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.mobad.qa.data.ElementType2;
import com.ixtavio.mobad.qa.data.NativeAdvanceDataWrapper;
import com.ixtavio.mobad.qa.f.listener.ReportListener;
import com.ixtavio.mobad.qa.nativeadvance.style.ColorStyle;
import com.ixtavio.mobad.qa.nativeadvance.style.DoubleStyle;
import com.ixtavio.mobad.qa.nativeadvance.style.IntStyle;
import com.ixtavio.mobad.qa.view.CircleView;

import org.json.JSONObject;

/**
 * 圆形组件
 */
public class CircleComponent extends BaseComponent {

    private static final String TAG = "NACircle";

    /**
     * Radius and border width accept any non-negative int. Only the offsets get bounded by
     * setSize.
     */
    private final IntStyle radiusProp = new IntStyle("radius", 0, Integer.MAX_VALUE);
    private final ColorStyle colorProp = new ColorStyle("color");
    /**
     * Opacity is limited to 0.0–1.0 and passed to View.setAlpha as a float.
     */
    private final DoubleStyle opacityProp = new DoubleStyle("opacity", 0.0, 1.0);
    private final IntStyle borderWidthProp = new IntStyle("borderWidth", 0, Integer.MAX_VALUE);
    private final ColorStyle borderColorProp = new ColorStyle("borderColor");
    private final IntStyle leftProp = new IntStyle("left", 0, Integer.MAX_VALUE);
    private final IntStyle topProp = new IntStyle("top", 0, Integer.MAX_VALUE);

    /**
     * No view is created here, so getView returns null until an applyStyle passes validation.
     */
    public CircleComponent(Context ctx, final ReportListener reporter) {
        super(ctx, ElementType2.CIRCLE, reporter);
    }

    /**
     * Only the margins come from the style; the size is whatever the existing params say, or
     * wrap_content. When view is null, a fresh params object is returned.
     */
    @Override
    public RelativeLayout.LayoutParams getLayoutParams() {
        RelativeLayout.LayoutParams lp = (view != null) ? ((RelativeLayout.LayoutParams) view.getLayoutParams()) : null;
        if (lp == null) {
            lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        }

        lp.leftMargin = IntStyle.valueOf(leftProp);
        lp.topMargin = IntStyle.valueOf(topProp);
        return lp;
    }

    /**
     * Only the offsets are bounded here. A 320x100 ad allows left 0–320 and top 0–100.
     */
    @Override
    public void setSize(int adWidth, int adHeight) {
        LogTool.dArray(TAG, "setWH() adWidth=", adWidth, ", adHeight=", adHeight);

        leftProp.setRange(0, adWidth);
        topProp.setRange(0, adHeight);
    }

    @Override
    public void applyStyle(JSONObject style, NativeAdvanceDataWrapper wrapper) {
        borderWidthProp.parse(style);
        radiusProp.parse(style);
        colorProp.parse(style);
        borderColorProp.parse(style);
        opacityProp.parse(style);
        leftProp.parse(style);
        topProp.parse(style);

        // An invalid prop stops before the view is created or changed, so an earlier render's
        // circle stays as it was.
        if (!leftProp.isValid() || !topProp.isValid() || !opacityProp.isValid() || !colorProp.isValid()
                || !borderColorProp.isValid() || !radiusProp.isValid() || !borderWidthProp.isValid()) {
            reportFailure(1001, "StyleJson is invalid. " + style);
            return;
        }

        try {
            LogTool.d(TAG, "color: " + colorProp + "mBorderColor" + borderColorProp);
            // Created lazily, then reused, so later renders update the same CircleView.
            if (view == null) {
                view = new CircleView(context);
            }
            CircleView circleView = (CircleView) view;
            circleView.setColor(ColorStyle.colorOf(colorProp));
            circleView.setBorderColor(ColorStyle.colorOf(borderColorProp));
            circleView.setBorderWidth(IntStyle.valueOf(borderWidthProp));
            circleView.setRadius(IntStyle.valueOf(radiusProp));

            view.setAlpha((float) DoubleStyle.valueOf(opacityProp));
            // Params are rebuilt on each render, so the margins follow the latest style and any
            // earlier params on the view are replaced.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = IntStyle.valueOf(leftProp);
            lp.topMargin = IntStyle.valueOf(topProp);
            view.setLayoutParams(lp);

            reportRenderStatus();
        } catch (Exception e) {
            // Any exception here, including a failed cast, is reported as 1001 with the style
            // rather than as -1.
            LogTool.w(TAG, "render() fail", e);
            String msg = "StyleJson is invalid. " + style;
            reportFailure(1001, msg);
        }
    }
}
