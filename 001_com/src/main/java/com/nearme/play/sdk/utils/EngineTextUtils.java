/*
 * Fits a string into maxWidth pixels for a TextView: it measures with the view's paint at the
 * view's text size and, when the text is too wide, truncates its end with an ellipsis; null text
 * yields null and a null view leaves the text unchanged.
 */
package com.nearme.play.sdk.utils;

import android.text.TextPaint;
import android.text.TextUtils;
import android.widget.TextView;

public class EngineTextUtils {

    public static String replace(TextView textView, String srcStr, float maxWidth) {

        if (srcStr == null) {
            return null;
        }

        if (textView == null) {
            return srcStr;
        }

        TextPaint textPaint = textView.getPaint();
        if (textPaint != null) {
            textPaint.setTextSize(textView.getTextSize());//必须设置一下要放映的文字大小，不然获取的是默认值
            float strWidth = textPaint.measureText(srcStr);
            if (strWidth > maxWidth) {
                return TextUtils.ellipsize(srcStr, textPaint, maxWidth,
                        TextUtils.TruncateAt.END).toString();
            }
        }

        return srcStr;
    }

}
