/*
 * Describes an interactive overlay by its size class and position without drawing it. The view is
 * an empty placeholder, and getExtraParams passes the values on as a map. applyStyle reads
 * sizeStyle, recomputes the position ranges for the matching component size, and parses left and
 * top. Any out-of-range value is replaced with a 12 dp default. A render status is reported even
 * when parsing throws.
 */
package com.ixtavio.mobad.qa.component;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.cmn.an.syssvc.win.WinMgrTool;
import com.ixtavio.mobad.qa.data.ElementType2;
import com.ixtavio.mobad.qa.data.NativeAdvanceDataWrapper;
import com.ixtavio.mobad.qa.f.listener.ReportListener;
import com.ixtavio.mobad.qa.nativeadvance.style.IntStyle;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * An interactive view.
 */
public class InteractiveView extends BaseComponent {


    /**
     * 1 for the big size style and 0 otherwise; the size getters turn it into 194x44 dp or 126x28
     * dp, and it is passed on as interactiveComponentSizeType.
     */
    private int sizeType;
    private final IntStyle leftProp = new IntStyle("left", 0, Integer.MAX_VALUE);
    private final IntStyle topProp = new IntStyle("top", 0, Integer.MAX_VALUE);

    private int containerHeight;
    private int containerWidth;

    public InteractiveView(Context context, ReportListener reporter) {
        super(context, ElementType2.AD_INTERACTIVE, reporter);
        // Placeholder view; the layout values are passed on through getExtraParams().
        view = new View(context);
    }

    private int getComponentWidth() {
        return sizeType == 1 ? WinMgrTool.dip2px(context, 194) : WinMgrTool.dip2px(context, 126);
    }

    private int getComponentHeight() {
        return sizeType == 1 ? WinMgrTool.dip2px(context, 44) : WinMgrTool.dip2px(context, 28);
    }

    @Override
    public RelativeLayout.LayoutParams getLayoutParams() {
        RelativeLayout.LayoutParams layoutParams = view != null
                ? (RelativeLayout.LayoutParams) view.getLayoutParams() : null;
        if (layoutParams == null){
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
        }
        return layoutParams;
    }

    @Override
    public void setSize(int contentWidth, int contentHeight) {
        LogTool.dArray("NAAdInteractive", "setWH() adWidth=", contentWidth,
                ", adHeight=", contentHeight);
        this.containerHeight = contentHeight;
        this.containerWidth = contentWidth;
        // The ranges leave room for the component; e.g. a container 360 px wide with the small
        // component at density 2 (252 px) allows left 0..108.
        leftProp.setRange(0, contentWidth - getComponentWidth());
        topProp.setRange(0, contentHeight - getComponentHeight());
    }

    @Override
    public void applyStyle(JSONObject styleJson, NativeAdvanceDataWrapper data) {
        try {
            // getString throws if sizeStyle is missing; the catch below then skips all parsing, so
            // the earlier sizeType, left and top stay in place.
            String interactiveSizeStyle = styleJson.getString("sizeStyle");
            sizeType = interactiveSizeStyle.equals("big") ? 1 : 0;
            // Run again with the stored container size because sizeType may have changed, and with
            // it the component size that the ranges subtract.
            setSize(containerWidth, containerHeight);
            leftProp.parse(styleJson);
            topProp.parse(styleJson);
            // StyleJson is invalid
            if(!leftProp.isValid()){
                leftProp.setValue(WinMgrTool.dip2px(context, 12));
            }
            if(!topProp.isValid()){
                topProp.setValue(WinMgrTool.dip2px(context, 12));
            }
        } catch (Exception e) {
            LogTool.w("NAAdInteractive", "render() fail", e);
        }
        // Outside the try, so a render is reported on every call, even when the style could not be
        // read.
        reportRenderStatus();
    }

    @Override
    public Map<String, Object> getExtraParams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("isShowInteractiveComponent", 1);
        // The margins are held in pixels in the props and are converted back to dp for these
        // parameters.
        params.put("interactiveComponentStartMargin",
                WinMgrTool.px2dip(context, IntStyle.valueOf(leftProp)));
        params.put("interactiveComponentTopMargin",
                WinMgrTool.px2dip(context, IntStyle.valueOf(topProp)));
        params.put("interactiveComponentSizeType", sizeType);
        LogTool.d("NAAdInteractive", params);
        return params;
    }
}
