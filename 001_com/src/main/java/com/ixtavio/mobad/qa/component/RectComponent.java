/*
 * Renders a rounded rectangle with a border and opacity from a style JSON object. setSize bounds
 * width and left offset by the ad width, and height and top offset by the ad height. applyStyle
 * parses nine attributes. Only when all are valid does it push fill color, corner radius, border
 * color, border width and opacity into the RoundRectView and report render status; otherwise it
 * reports a 1001 failure. Size and position are not set on the view there; getLayoutParams reads
 * them from the same attributes when the parent lays the view out.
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
import com.ixtavio.mobad.qa.view.RoundRectView;

import org.json.JSONObject;

public class RectComponent extends BaseComponent {
  private final IntStyle widthAttr = new IntStyle("width", 0, Integer.MAX_VALUE);
  private final IntStyle heightAttr = new IntStyle("height", 0, Integer.MAX_VALUE);
  private final IntStyle borderRadiusAttr = new IntStyle("borderRadius", 0, Integer.MAX_VALUE);
  private final ColorStyle fillColorAttr = new ColorStyle("color");
  private final IntStyle borderWidthAttr = new IntStyle("borderWidth", 0, Integer.MAX_VALUE);
  private final ColorStyle borderColorAttr = new ColorStyle("borderColor");
  private final DoubleStyle opacityAttr = new DoubleStyle("opacity", 0, 1.0);
  private final IntStyle leftAttr = new IntStyle("left", 0, Integer.MAX_VALUE);
  private final IntStyle topAttr = new IntStyle("top", 0, Integer.MAX_VALUE);

  /**
   * Installed as view by the constructor, so the view applyStyle styles is the one getLayoutParams
   * sizes.
   */
  private RoundRectView rectView = new RoundRectView(context);

  @Override
  public RelativeLayout.LayoutParams getLayoutParams() {
    // Reuses the view's existing params when present, so only size and margins are overwritten.
    RelativeLayout.LayoutParams lp = view != null ? (RelativeLayout.LayoutParams) view.getLayoutParams() : null;
    if (lp == null) {
      lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    }
    lp.width = IntStyle.valueOf(widthAttr);
    lp.height = IntStyle.valueOf(heightAttr);
    lp.leftMargin = IntStyle.valueOf(leftAttr) ;
    lp.topMargin = IntStyle.valueOf(topAttr);
    return lp;
  }

  @Override
  public void setSize(int adWidth, int adHeight) {
    LogTool.dArray("NARect", "setWH() adWidth=", adWidth, ", adHeight=", adHeight);
    // borderRadius and borderWidth keep their initial 0 to Integer.MAX_VALUE bounds; only size and
    // position are tied to the ad dimensions.
    widthAttr.setRange(0, adWidth);
    heightAttr.setRange(0, adHeight);
    leftAttr.setRange(0, adWidth);
    topAttr.setRange(0, adHeight);
  }

  @Override
  public void applyStyle(JSONObject style, NativeAdvanceDataWrapper data) {
    widthAttr.parse(style);
    heightAttr.parse(style);
    borderRadiusAttr.parse(style);
    borderWidthAttr.parse(style);
    borderColorAttr.parse(style);
    fillColorAttr.parse(style);
    leftAttr.parse(style);
    topAttr.parse(style);
    opacityAttr.parse(style);
    // Every attribute is parsed before this check, so a single invalid one sends control to the
    // failure branch without touching the view.
    if (leftAttr.isValid() && topAttr.isValid() && opacityAttr.isValid() && fillColorAttr.isValid()
            && borderColorAttr.isValid() && widthAttr.isValid() && heightAttr.isValid() && borderRadiusAttr.isValid() && borderWidthAttr.isValid()) {
      try {
        rectView.setFillColor(ColorStyle.colorOf(fillColorAttr));
        rectView.setBorderRadius(IntStyle.valueOf(borderRadiusAttr));
        rectView.setStrokeColor(ColorStyle.colorOf(borderColorAttr));
        rectView.setStrokeWidth(IntStyle.valueOf(borderWidthAttr));
        // opacity is a double in 0 to 1.0 narrowed to float for View.setAlpha; 0.5 gives a
        // half-transparent rectangle.
        rectView.setAlpha((float) opacityAttr.getValue());
        reportRenderStatus();
      } catch (Exception e) {
        LogTool.w("NARect", "render() fail", e);
        // A setter that throws part-way leaves the earlier properties applied and still reports
        // the same 1001 failure as an invalid style.
        reportFailure(1001, "StyleJson is invalid. " + style);
      }
    } else {
      reportFailure(1001, "StyleJson is invalid. " + style);
    }
  }

  public RectComponent(Context context, ReportListener reportListener) {
    super(context, ElementType2.RECT, reportListener);
    view = rectView;
  }

}
