/*
 * Shows the ad's close icon in one corner of the container. applyStyle parses a CloseStyle from
 * the style JSON and rejects an invalid one with code 1001. Otherwise it creates or reuses an
 * ImageView that shows the close drawable. getLayoutParams maps the parsed corner to
 * parent-alignment rules with a 16 dp inset from that corner's two edges, and the icon keeps its
 * own wrapped size.
 */
package com.ixtavio.mobad.qa.component;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.cmn.an.syssvc.win.WinMgrTool;
import com.ixtavio.mobad.nativead.R;
import com.ixtavio.mobad.qa.data.ElementType2;
import com.ixtavio.mobad.qa.data.NativeAdvanceDataWrapper;
import com.ixtavio.mobad.qa.f.listener.ReportListener;
import com.ixtavio.mobad.qa.nativeadvance.style.CloseStyle;

import org.json.JSONObject;

public class CloseButtonView extends BaseComponent {
    /**
     * Not final: applyStyle recreates it if it is null, although the constructor already sets it.
     */
    private CloseStyle closeStyle;

    public CloseButtonView(Context context, ReportListener reporter) {
        super(context, ElementType2.AD_CLOSE_BUTTON, reporter);
        this.reporter = reporter;
        this.closeStyle = new CloseStyle();
    }

    @Override
    public RelativeLayout.LayoutParams getLayoutParams() {
        // Fresh params are built on each call, so the result follows the current closeStyle and
        // carries no alignment rules from an earlier corner.
        RelativeLayout.LayoutParams lp
                = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        switch (closeStyle.getValue()) {
            case TOP_LEFT:
                lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                lp.setMargins(WinMgrTool.dip2px(context, 16),
                        WinMgrTool.dip2px(context, 16), 0, 0);
                break;
            case BOTTOM_LEFT:
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                lp.setMargins(WinMgrTool.dip2px(context, 16), 0, 0, WinMgrTool.dip2px(context, 16));
                break;
            case BOTTOM_RIGHT:
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                lp.setMargins(0, 0, WinMgrTool.dip2px(context, 16), WinMgrTool.dip2px(context, 16));
                break;
            case TOP_RIGHT:
                lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                lp.setMargins(0, WinMgrTool.dip2px(context, 16),
                        WinMgrTool.dip2px(context, 16), 0);
                break;
            // A value without a case leaves plain wrap-content params with no alignment rule or
            // margin, so RelativeLayout places the icon at the parent's top-left.
            default:
                break;
        }

        return lp;
    }

    @Override
    public void applyStyle(JSONObject styleJson, NativeAdvanceDataWrapper data) {
        if (closeStyle == null) {
            closeStyle = new CloseStyle();
        }
        closeStyle.parse(styleJson);
        if (!closeStyle.isValid()) {
            LogTool.w("NAAdCloseButton", "render() fail with invalid closeType");
            reportFailure(1001, "StyleJson is invalid. " + styleJson);
            return;
        }
        // The image view is created with the application context, not the component's own context.
        Context appContext = context.getApplicationContext();

        // The view is reused when present, so a repeated applyStyle only resets the drawable.
        if (view == null) {
            view = new ImageView(appContext);
        }
        ((ImageView) view).setImageResource(R.drawable.mob_native_ad_close);
        reportRenderStatus();
    }
}
