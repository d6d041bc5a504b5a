/*
 * Shows one line of text in an ad layout from a style JSON object. setSize bounds position and box
 * size by the ad dimensions. applyStyle validates width, height, font size, color and offsets,
 * then reads the "text" string and configures the TextView made in the constructor, reporting
 * render status or a 1001 failure. getLayoutParams supplies the box size and margins; text wider
 * than the box is cut with an ellipsis at the end.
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

public class TextComponent2 extends BaseComponent {
  /**
   * Written only in applyStyle after the attribute checks pass; holds the last text read from the
   * style.
   */
  private String text;
  private final IntStyle widthAttr = new IntStyle("width", 0, Integer.MAX_VALUE);
  private final IntStyle heightAttr = new IntStyle("height", 0, Integer.MAX_VALUE);
  private final ColorStyle colorAttr = new ColorStyle("color");
  /**
   * Not narrowed by setSize, so fontSize keeps its initial 0 to Integer.MAX_VALUE bounds.
   */
  private final IntStyle fontSizeAttr = new IntStyle("fontSize", 0, Integer.MAX_VALUE);
  private final IntStyle leftAttr = new IntStyle("left", 0, Integer.MAX_VALUE);
  private final IntStyle topAttr = new IntStyle("top", 0, Integer.MAX_VALUE);

  @Override
  public RelativeLayout.LayoutParams getLayoutParams() {
    RelativeLayout.LayoutParams lp = view != null ? (RelativeLayout.LayoutParams) view.getLayoutParams() : null;
    if (lp == null) {
      lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    }
    lp.width = IntStyle.valueOf(widthAttr);
    lp.height = IntStyle.valueOf(heightAttr);
    lp.leftMargin = IntStyle.valueOf(leftAttr);
    lp.topMargin = IntStyle.valueOf(topAttr);
    return lp;
  }

  @Override
  public void setSize(int adWidth, int adHeight) {
    LogTool.dArray("NAText", "setWH() adWidth=", adWidth, ", adHeight=", adHeight);
    leftAttr.setRange(0, adWidth);
    topAttr.setRange(0, adHeight);
    widthAttr.setRange(0, adWidth);
    heightAttr.setRange(0, adHeight);
  }

  @Override
  public void applyStyle(JSONObject style, NativeAdvanceDataWrapper data) {
    widthAttr.parse(style);
    heightAttr.parse(style);
    fontSizeAttr.parse(style);
    colorAttr.parse(style);
    leftAttr.parse(style);
    topAttr.parse(style);
    if (leftAttr.isValid() && topAttr.isValid() && colorAttr.isValid() && fontSizeAttr.isValid() && widthAttr.isValid() && heightAttr.isValid()) {
      try {
        // JSONObject.getString throws JSONException when "text" is absent, and the catch below
        // turns that into the same 1001 failure as an invalid style.
        text =style.getString("text");
        // Guards the cast; if view were not a TextView, nothing would be set and render status
        // would still be reported.
        if (view instanceof  TextView) {
          TextView tvw = (TextView) view;
          tvw.setText(text);
          // TextView.setTextSize(float) reads the value in scaled pixels, so a fontSize of 14
          // means 14sp.
          tvw.setTextSize(IntStyle.valueOf(fontSizeAttr));
          tvw.setTextColor(ColorStyle.colorOf(colorAttr));
          tvw.setSingleLine(true);
          tvw.setEllipsize(TextUtils.TruncateAt.END);
        }
        reportRenderStatus();
      } catch (Exception e) {
        LogTool.w("NAText", "render() fail", e);
        reportFailure(1001, "StyleJson is invalid. " + style);
      }

    } else {
      reportFailure(1001, "StyleJson is invalid. " + style);
    }
  }

  public TextComponent2(Context context, ReportListener reportListener) {
    super(context, ElementType2.TEXT, reportListener);
    view = new TextView(context);

  }

}
