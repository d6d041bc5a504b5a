/*
 * Static helpers that fit text to a pixel width and compute vertical positions for drawing it with
 * an Android Paint. Width fitting either estimates a cut from the average character width or hands
 * off to TextUtils.ellipsize. The baseline and the height helpers both use a line height of
 * descent minus top, rounded up, plus 2 pixels.
 */
package com.baidu.browser.core.util;

import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.text.TextPaint;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 文本相关工具类。
 */
public final class BdTextUtils {
    /**
     * Not instantiable; every member is static.
     */
    private BdTextUtils() {
        ;
    }

    /**
     * 得到按宽度截断的字符串
     * 
     * @param srcStr 原始
     * @param maxSize 要截到的大小
     * @param paint 画笔
     * 
     * @return 截到的字符串
     */
    public static String getCutString(String srcStr, int maxSize, Paint paint) {
        if (srcStr == null || srcStr.length() == 0) {
            BdLog.w("srcStr is empty.");
            return null;
        }
        String herfString = srcStr;
        float length = paint.measureText(srcStr);
        // Average width per character, e.g. 10 chars measuring 200px gives 20; with maxSize 150
        // the cut is (200-150)/20 = 2.5, truncated to 2.
        float mWordLength = length / srcStr.length();
        if (length > maxSize) {
            int mCutIndex = (int) ((length - maxSize) / mWordLength);
            BdLog.d(srcStr.length() + ", " + mCutIndex);
            String pattern = "[\u4e00-\u9fa5]+";
            Pattern mPattern = Pattern.compile(pattern);
            Matcher matcher = mPattern.matcher(srcStr);
            // If any character falls in U+4E00–U+9FA5, one extra character is dropped, clamped at
            // 0: 10-2-1 keeps 7 instead of 8.
            if (matcher.find()) {
                herfString = srcStr.substring(0, Math.max(0, srcStr.length() - mCutIndex - 1));
            } else {
                herfString = srcStr.substring(0, srcStr.length() - mCutIndex);
            }
        }
        return herfString;
    }

    /**
     * 获取绘制文字的baseline y坐标值
     * 
     * @param p Paint对象（注意！Paint的textSize一定要设置正确，且保证不再改变，才可信任结构
     * @return 返回baseline的y坐标值
     */
    public static int getFontBaseY(Paint p) {
        FontMetrics fm = p.getFontMetrics();
        double fontHeight = Math.ceil(fm.descent - fm.top) + 2;
        // Offset that vertically centres the ascent-to-descent span inside the padded height.
        double fontTopY = (fontHeight - (fm.descent - fm.ascent)) / 2;
        // Ascent is negative, so subtracting it moves down by its magnitude to reach the baseline.
        return (int) Math.ceil(fontTopY + (fm.leading - fm.ascent));
    }

    /**
     * 获取一段文字在某个字体大小下的高度
     * 
     * @param fontSize 字体大小
     * @return 文字高度
     */
    public static int getFontHeight(float fontSize) {
        // A new default Paint means only the text size affects the metrics.
        Paint p = new Paint();
        p.setTextSize(fontSize);
        FontMetrics fm = p.getFontMetrics();
        return (int) Math.ceil(fm.descent - fm.top) + 2;
    }

    /**
     * 得到以.省略的的字符串
     * 
     * @param str 原始字符串
     * @param paint 画笔
     * @param maxWidth 限制的长度
     * @return 以...结尾的字符串
     */
    public static String getTruncateEndString(String str, Paint paint, int maxWidth) {
        if (str == null) {
            return "";
        }

        // Text that fits is returned whole; otherwise the end is replaced by an ellipsis within
        // maxWidth.
        final CharSequence ellipsize = TextUtils.ellipsize(str,
                new TextPaint(paint), maxWidth, TextUtils.TruncateAt.END);
        return ellipsize.toString();
    }
}
