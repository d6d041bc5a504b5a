/*
 * Builds a centered horizontal row of three single-line TextViews (label, value and suffix) that
 * share one text color and size. setTexts fills all three, hides any null part and sizes the value
 * by its character count. setSingleValue shows only the value, at its natural width.
 */
package com.qq.ads.comm.plugin;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class LabeledValueView extends LinearLayout {
    private TextView labelView;
    private TextView valueView;
    private TextView suffixView;

    /**
     * Defaults the text color of all three parts to white.
     */
    public LabeledValueView(Context context) {
        this(context, Color.WHITE);
    }

    public LabeledValueView(Context context, int textColor) {
        super(context);
        setup(context, textColor);
    }

    public void setTextColor(int color) {
        labelView.setTextColor(color);
        valueView.setTextColor(color);
        suffixView.setTextColor(color);
    }

    /**
     * Applies to all three parts, and the unit is a TypedValue unit, so callers can replace the
     * 14dp default that setup gives each part.
     */
    public void setTextSize(int unit, int value) {
        labelView.setTextSize(unit, value);
        valueView.setTextSize(unit, value);
        suffixView.setTextSize(unit, value);
    }

    public TextView getLabelView() {
        return labelView;
    }

    private void setup(Context context, int textColor) {
        setGravity(Gravity.CENTER);
        labelView = new TextView(context);
        labelView.setIncludeFontPadding(false);
        // The 5 passed to setMargins is in pixels, not dp, and separates the label from the value;
        // the suffix gets the same gap on its left.
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params1.setMargins(0, 0, 5, 0);
        labelView.setLayoutParams(params1);
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        labelView.setTextColor(textColor);
        labelView.setSingleLine();
        labelView.setEllipsize(TextUtils.TruncateAt.END);

        valueView = new TextView(context);
        valueView.setIncludeFontPadding(false);
        // The value starts at a fixed 16dp width and has no ellipsis, so text wider than the width
        // set here or by setTexts is not shortened with dots.
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                SdkUtil2.dpToPx(context, 16),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        valueView.setLayoutParams(params2);
        valueView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        valueView.setTextColor(textColor);
        valueView.setSingleLine();
        valueView.setGravity(Gravity.CENTER);

        suffixView = new TextView(context);
        suffixView.setIncludeFontPadding(false);
        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params3.setMargins(5, 0, 0, 0);
        suffixView.setLayoutParams(params3);
        suffixView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        suffixView.setTextColor(textColor);
        suffixView.setSingleLine();
        suffixView.setEllipsize(TextUtils.TruncateAt.END);

        addView(labelView);
        addView(valueView);
        addView(suffixView);
    }

    /**
     * Changes only the text; the width from the last setTexts or setSingleValue call, or the
     * initial 16dp, stays as it was.
     */
    public void setValue(CharSequence value) {
        valueView.setText(value);
    }

    public void setTexts(CharSequence label, CharSequence value, CharSequence suffix) {
        // A null part becomes GONE so it takes no space, while an empty string stays visible.
        labelView.setVisibility(label == null ? GONE : VISIBLE);
        valueView.setVisibility(value == null ? GONE : VISIBLE);
        suffixView.setVisibility(suffix == null ? GONE : VISIBLE);
        labelView.setText(label);
        // 按每个字符9dp估算value的宽度
        if (value == null) {
            value = "";
        }
        // Example: the value "12:30" has 5 characters, giving 45dp converted to pixels; a null
        // value becomes "" and gets width 0 while hidden.
        int width = SdkUtil2.dpToPx(getContext(), value.length() * 9);
        ViewGroup.LayoutParams params1 = valueView.getLayoutParams();
        params1.width = width;
        valueView.setLayoutParams(params1);
        valueView.setText(value);
        suffixView.setText(suffix);
    }

    public void setSingleValue(String value) {
        labelView.setVisibility(GONE);
        suffixView.setVisibility(GONE);
        valueView.setVisibility(VISIBLE);
        valueView.setText(value);

        // The cast holds because setup gave the value LinearLayout params; WRAP_CONTENT undoes any
        // fixed width left by setTexts.
        LayoutParams lp = (LayoutParams) valueView.getLayoutParams();
        lp.width = LayoutParams.WRAP_CONTENT;
        valueView.setLayoutParams(lp);
    }

}
