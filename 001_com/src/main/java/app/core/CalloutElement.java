package app.core;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import org.brivirel.webviewapp.utils.WebColorUtil;

/**
 * The bubble shown above a map marker, as its callout JSON describes it; drawn as a text view.
 */
public class CalloutElement {
    public String display;
    public String content;
    public String color;
    public int fontSize;
    public int borderRadius;
    public Rect padding = new Rect();
    public String bgColor;
    public String textAlign;
    public boolean convertHtml;

    public View createView(Context context) {
        TextView view = new TextView(context);
        view.setText(convertHtml ? Html.fromHtml(content) : content);
        view.setTextColor(WebColorUtil.parseColor(color, Color.BLACK));
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        view.setPadding(padding.left, padding.top, padding.right, padding.bottom);
        view.setGravity("left".equals(textAlign) ? Gravity.START
                : "right".equals(textAlign) ? Gravity.END : Gravity.CENTER);
        GradientDrawable background = new GradientDrawable();
        background.setColor(WebColorUtil.parseColor(bgColor, Color.TRANSPARENT));
        background.setCornerRadius(borderRadius);
        view.setBackground(background);
        return view;
    }
}
