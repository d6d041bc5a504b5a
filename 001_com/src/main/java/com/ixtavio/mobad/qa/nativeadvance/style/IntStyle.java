/*
 * Integer counterpart of the double style holder: it holds a value read under its key, clamps
 * reads to [min, max] and treats -1 as unset. Unlike the double version, the value and the range
 * can also be set directly after construction.
 */
package com.ixtavio.mobad.qa.nativeadvance.style;

import com.ixtavio.mobad.qa.json.JsonUtils2;

import org.json.JSONObject;

public class IntStyle {


    private final String key;
    private int value = 0;
    private int min;
    private int max;

    public IntStyle(String key, int min, int max) {
        this.key = key;
        this.min = min;
        this.max = max;
    }


    /**
     * For example, with min 10 and max 20, a value of 25 reads as 20 and a value of 5 reads as 10.
     */
    public int getValue() {
        if (value < min) {
            return min;
        } else if (value > max) {
            return max;
        }
        return value;
    }

    public static int valueOf(IntStyle intValue){
        return intValue != null ? intValue.getValue() : 0;
    }
    /**
     * Bypasses the JSON. Setting -1 marks the value as unset again.
     */
    public void setValue(int value) {
        this.value = value;
    }

    /**
     * Changing the range after parse also changes both the clamped result and isValid, since both
     * are computed when called.
     */
    public void setRange(int min, int max) {
        this.min = min;
        this.max = max;
    }

    /**
     * 是否有效展示
     */
    public boolean isValid() {
        // Values above max stay valid and are clamped on read. For example, with min 10, a value
        // of 5 is invalid.
        if (value == -1 || value < min) {
            return false;
        }
        return true;
    }


    public void parse(JSONObject desktopConfig) {
        // A missing key yields -1, which isValid treats as unset.
        value = JsonUtils2.safeOptInt2(desktopConfig, key, -1);
    }


}
