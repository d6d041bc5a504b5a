/*
 * Formats prices, progress, byte sizes and transfer speeds into display strings through shared
 * static DecimalFormat instances, and serves localized strings through a cache keyed by the
 * current locale and resource id. The three size methods use the same bands and formats and differ
 * only in unit text or in returning value and unit separately. getString reads AppUtil's locale
 * and hands off to getStringByLanguage, which fills the cache on first access to each id.
 */
package com.nearme.common.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Locale;

public class StringResourceUtil {

    private static DecimalFormat mPriceFormatter = new DecimalFormat("0.00");
    private static DecimalFormat mProgressFormatter = new DecimalFormat("###0.0");

    private static DecimalFormat size_decimal_1000B = new DecimalFormat("###0");
    private static DecimalFormat size_decimal_1000K = new DecimalFormat("###0.0");
    private static DecimalFormat size_decimal_100M = new DecimalFormat("###0");
    private static DecimalFormat size_decimal_1000M = new DecimalFormat("###0.00");
    private static DecimalFormat size_decimal_10G = new DecimalFormat("###0.0");
    private static DecimalFormat size_decimal_100G = new DecimalFormat("#######0");

    private static DecimalFormat speed_decimal_G = new DecimalFormat("######0.0");
    private static DecimalFormat speed_decimal_M = new DecimalFormat("######0.0");
    private static DecimalFormat speed_decimal_K = new DecimalFormat("######0");
    private static DecimalFormat speed_decimal_B = new DecimalFormat("######0");

    private static HashMap<String, SparseArray<String>> languageStringMap;
    private static SparseArray<String> mStringMap;

    /**
     * 价格的文本
     * @param price
     */
    public static String getPriceText(float price) {
        // HALF_UP replaces DecimalFormat's default HALF_EVEN, so 0.125f gives "0.13" rather than
        // "0.12"; the pattern always shows two decimals, so 2.5 gives "2.50".
        mPriceFormatter.setRoundingMode(RoundingMode.HALF_UP); // 四舍五入精度
        return mPriceFormatter.format(price);
    }

    public static String getProgressText(float progress) {
        // Uses the default HALF_EVEN rounding to one decimal and adds a leading space: 45.67f
        // gives " 45.7%".
        return " " + mProgressFormatter.format(progress) + "%";
    }

    /**
     * @param size 单位是byte
     */
    public static String getSizeString(long size) {
        // Band limits are decimal multiples of binary units (1000 B, 1000 K, 100 M, 1000 M, 10 G,
        // 100 G) while the divisors are 1024, 1048576 and 1073741824. For example 1500 gives 1.46
        // and "1 K", 5000000 gives "4.8 M", and 2000000000 gives "1.86 G".
        if (size < 1000) {
            return String.valueOf(size) + " B";
        } else if (size < 1024000) {
            return size_decimal_1000B.format(size / 1024F) + " K";
        } else if (size < 104857600) {
            return size_decimal_1000K.format(size / 1048576F) + " M";
        } else if (size < 1048576000) {
            return size_decimal_100M.format(size / 1048576F) + " M";
        } else if (size < 10737418240L) {
            return size_decimal_1000M.format(size / 1073741824F) + " G";
        } else if (size < 107374182400L) {
            return size_decimal_10G.format(size / 1073741824F) + " G";
        } else {
            return size_decimal_100G.format(size / 1073741824F) + " G";
        }
    }
    
    /**
     * Same bands and formats as getSizeString; only the unit suffixes differ, e.g. 1500 gives "1
     * KB".
     */
    public static String getSizeStringEx(long size) {
        if (size < 1000) {
            return String.valueOf(size) + " B";
        } else if (size < 1024000) {
            return size_decimal_1000B.format(size / 1024F) + " KB";
        } else if (size < 104857600) {
            return size_decimal_1000K.format(size / 1048576F) + " MB";
        } else if (size < 1048576000) {
            return size_decimal_100M.format(size / 1048576F) + " MB";
        } else if (size < 10737418240L) {
            return size_decimal_1000M.format(size / 1073741824F) + " GB";
        } else if (size < 107374182400L) {
            return size_decimal_10G.format(size / 1073741824F) + " GB";
        } else {
            return size_decimal_100G.format(size / 1073741824F) + " GB";
        }
    }

    /**
     * Same bands as getSizeString but returns number and unit as two elements, e.g. {"1.86", "G"}
     * for 2000000000.
     */
    public static String[] getSizeValueAndUnit(long size) {
        if (size < 1000) {
            return new String[] {String.valueOf(size), "B"};
        } else if (size < 1024000) {
            return new String[] {size_decimal_1000B.format(size / 1024F), "K"};
        } else if (size < 104857600) {
            return new String[] {size_decimal_1000K.format(size / 1048576F), "M"};
        } else if (size < 1048576000) {
            return new String[] {size_decimal_100M.format(size / 1048576F), "M"};
        } else if (size < 10737418240L) {
            return new String[] {size_decimal_1000M.format(size / 1073741824F), "G"};
        } else if (size < 107374182400L) {
            return new String[] {size_decimal_10G.format(size / 1073741824F), "G"};
        } else {
            return new String[] {size_decimal_100G.format(size / 1073741824F), "G"};
        }
    }

    /**
     * [简要描述]:通用格式化速度方法
     * @param speed byte/s
     */
    public static String getSpeedString(long speed) {
        DecimalFormat format = null;
        float speedValue = 0;
        String unit = "";
        // Bands here are plain powers of 1024 checked from largest down, unlike the size methods:
        // 1536 gives 1.5, which with no decimals and HALF_EVEN rounding becomes "2 KB/s". Zero and
        // negative speeds fall to the B/s branch, e.g. -5 gives "-5 B/s".
        if (speed / 1073741824F >= 1) {
            format = speed_decimal_G;
            speedValue = speed / 1073741824F;
            unit = " GB/s";
        } else if (speed / 1048576F >= 1) {
            format = speed_decimal_M;
            speedValue = speed / 1048576F;
            unit = " MB/s";
        } else if (speed / 1024F >= 1) {
            format = speed_decimal_K;
            speedValue = speed / 1024F;
            unit = " KB/s";
        } else {
            format = speed_decimal_B;
            speedValue = speed;
            unit = " B/s";
        }
        return format.format(speedValue) + unit;
    }

    public static String getString(Context context, int resId) {
        Locale locale = AppUtil.getLocale();
        // Locale.toString yields keys such as "en_US"; a null locale maps to the empty key, so all
        // such calls share one cache bucket.
        String language = locale == null ? "" : locale.toString();
        return getStringByLanguage(context, language, resId);
    }

    /**
     * Returns the string for resId, cached per language.
     */
    private static String getStringByLanguage(Context context, final String language, int resId) {
        // Lazily builds a two-level cache from language to a SparseArray of resId to string;
        // mStringMap is reassigned to the current language's bucket on each call.
        if (languageStringMap == null) {
            languageStringMap = new HashMap<String, SparseArray<String>>();
        }

        mStringMap = languageStringMap.get(language);

        if (mStringMap == null) {
            mStringMap = new SparseArray<String>();
            languageStringMap.put(language, mStringMap);
        }

        String value = mStringMap.get(resId);
        // A resId missing from the bucket is read once through context.getString and stored, so
        // later calls for that language return the cached text without touching resources again.
        if (value == null) {
            value = context.getString(resId);
            mStringMap.put(resId, value);
        } 
        return value;
    }

    /**
     * Null and empty input are returned unchanged; anything else loses leading and trailing
     * whitespace via String.trim.
     */
    public static String trimString(String str) {
        if (!TextUtils.isEmpty(str)) {
            str = str.trim();
        }

        return str;
    }
}
