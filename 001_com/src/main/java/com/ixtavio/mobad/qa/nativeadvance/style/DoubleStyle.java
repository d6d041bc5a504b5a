/*
 * Holds one numeric style value read from JSON under its key and clamps it to [min, max] when
 * read. -1 serves as the "not set" marker, and isValid rejects it along with NaN and values below
 * min.
 */
package com.ixtavio.mobad.qa.nativeadvance.style;

import com.ixtavio.mobad.qa.json.JsonUtils2;

import org.json.JSONObject;

public class DoubleStyle {
    private final String key;
    /**
     * 解析时未设置则为-1
     */
    private double value = 0.0;

    private double min;
    private double max;

    public DoubleStyle(String key, double minValue, double maxValue) {
        this.key = key;
        this.min = minValue;
        this.max = maxValue;
    }

    public double getValue() {
        // Values are clamped only here. For example, with min 0 and max 1, a value of 1.5 reads as
        // 1 and is still valid. NaN fails both comparisons, so it is returned unchanged.
        if (value < min) {
            return min;
        } else if(value > max){
            return max;
        }
        return value;
    }

    public static double valueOf(DoubleStyle value) {
        return value != null ? value.getValue() : 0.0;
    }

    /**
     * 是否有效展示
     */
    public boolean isValid() {
        // Values above max still count as valid, because getValue clamps them. A value below min
        // is invalid, even though getValue would raise it to min.
        if (value == -1  || value < min || Double.isNaN(value)) {
            return false;
        }
        return true;
    }


    public void parse(JSONObject desktopConfig) {
        // A missing key yields -1, which isValid treats as unset.
        value = JsonUtils2.safeOptDouble2(desktopConfig, key, -1);
    }


}
