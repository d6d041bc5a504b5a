/*
 * Renders a straight line inside an ad layout from a style JSON object. setSize bounds the left
 * and top offsets to the ad's width and height. applyStyle parses color, offsets, orientation and
 * length. When they pass, it swaps the placeholder view for a configured LineView and reports
 * render status; otherwise it reports a 1001 failure. getLayoutParams turns the stored offsets,
 * the length and the line paint's stroke width into margins and a size for a RelativeLayout
 * parent.
 */
package com.ixtavio.mobad.qa.component;

import android.content.Context;
import android.widget.RelativeLayout;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.mobad.qa.data.ElementType2;
import com.ixtavio.mobad.qa.data.NativeAdvanceDataWrapper;
import com.ixtavio.mobad.qa.f.listener.ReportListener;
import com.ixtavio.mobad.qa.json.JsonUtils2;
import com.ixtavio.mobad.qa.json.AdJsonFields;
import com.ixtavio.mobad.qa.nativeadvance.style.ColorStyle;
import com.ixtavio.mobad.qa.nativeadvance.style.IntStyle;
import com.ixtavio.mobad.qa.view.LineView;

import org.json.JSONObject;

public class LineComponent extends BaseComponent {
  private int orientation;
  private int length;
  private final IntStyle leftAttr = new IntStyle("left", 0, Integer.MAX_VALUE);
  private final IntStyle topAttr = new IntStyle("top", 0, Integer.MAX_VALUE);
  private final ColorStyle colorAttr = new ColorStyle("color");
  /**
   * Kept apart from view: the constructor installs a plain RelativeLayout as view, and this
   * LineView becomes view only after a style passes the checks in applyStyle.
   */
  private LineView lineView = new LineView(context);


  @Override
  public RelativeLayout.LayoutParams getLayoutParams() {
    // Reuses params already attached to the view, such as the MATCH_PARENT ones set in applyStyle,
    // so the size and margins below overwrite that same object.
    RelativeLayout.LayoutParams lp = view != null ? (RelativeLayout.LayoutParams)view.getLayoutParams() : null;
    if (lp == null) {
      lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    }
    lp.leftMargin = IntStyle.valueOf(leftAttr);
    lp.topMargin = IntStyle.valueOf(topAttr);
    // orientation 0 is horizontal: the line spans the width, its stroke the height
    if (orientation == 0) {
      lp.width = length;
      // The float stroke width is truncated by the cast, so a 2.5 stroke gives a height of 2 and a
      // stroke under 1 gives 0.
      lp.height = (int) lineView.getPaint().getStrokeWidth();
    }else {
      // Any orientation other than 0 falls here as vertical: with length 120 the width is the
      // stroke width and the height is 120.
      lp.width = (int) lineView.getPaint().getStrokeWidth();
      lp.height = length;

    }
    return lp;
  }

  @Override
  public void setSize(int adWidth, int adHeight) {
    LogTool.dArray("componentLine", "setWH() adWidth=", adWidth, ", adHeight=", adHeight);
    leftAttr.setRange(0, adWidth);
    topAttr.setRange(0, adHeight);
  }

  @Override
  public void applyStyle(JSONObject style, NativeAdvanceDataWrapper data) {
    colorAttr.parse(style);
    leftAttr.parse(style);
    topAttr.parse(style);
    orientation = AdJsonFields.getOrientation(style);
    // A missing length defaults to -1, which the length <= 0 check below rejects.
    length = JsonUtils2.safeOptInt2(style, "length", -1);
    boolean styleInvalid = !leftAttr.isValid() || !topAttr.isValid();
    // An orientation of -1 counts as invalid, alongside invalid offsets, an invalid color or a
    // non-positive length.
    styleInvalid = styleInvalid || (!colorAttr.isValid() || length <= 0 || orientation == -1);
    if (styleInvalid) {
      reportFailure(1001, String.format("%s:  %s", "StyleJson is invalid. ", style));
      // Returning here leaves view as the placeholder RelativeLayout from the constructor, which
      // getLayoutParams can still size.
      return;
    }
    try {
      LogTool.dArray("componentLine", "params mLeft : " + IntStyle.valueOf(leftAttr) + "mTop: " + IntStyle.valueOf(topAttr) + "mLength: " + length + "mOrientation: " + orientation);
      // view is switched before the LineView is configured, so if a later step throws, view is
      // already the LineView even though a failure is reported.
      view = lineView;
      lineView.setStartPosition(IntStyle.valueOf(leftAttr), IntStyle.valueOf(topAttr));
      lineView.setLength(length);
      lineView.setOrientation(orientation);
      RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
      view.setLayoutParams(lp);
      view.setBackgroundColor(ColorStyle.colorOf(colorAttr));
      reportRenderStatus();
    } catch (Exception e) {
      LogTool.w("componentLine", "render() fail", e);
      reportFailure(1001, "StyleJson is invalid. " + style);
    }

  }

  public LineComponent(Context context, ReportListener reportListener) {
    super(context, ElementType2.LINE, reportListener);
    view = new RelativeLayout(context);
  }

}
