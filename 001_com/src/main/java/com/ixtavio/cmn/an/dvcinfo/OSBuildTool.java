/*
 * Reads device and OS properties from android.os.Build. Each getter that reads a String field
 * turns null into an empty string, so callers can compare or concatenate without null checks.
 * getAnVerCode returns the API level as an int, and getSerial reads nothing and always returns an
 * empty string.
 */
package com.ixtavio.cmn.an.dvcinfo;

import android.content.Context;
import android.os.Build;

/**
 * 设备相关信息获取工具
 */
public final class OSBuildTool {
    private static final String TAG = "OSBuildTool";

    /**
     * 获取安卓系统版本名
     */
    public static String getAnVerName() {
        // A null field becomes an empty string; getBrand, getDisplay, getId, getManufacturer and
        // getModel repeat this pattern.
        String result = Build.VERSION.RELEASE;
        if(null == result) {
            result = "";
        }
        return result;
    }

    /**
     * 系统品牌属性
     */
    public static String getBrand() {
        String result = Build.BRAND;
        if(null == result) {
            result = "";
        }
        return result;
    }

    /**
     * 显示属性
     */
    public static String getDisplay() {
        String result = Build.DISPLAY;
        if(null == result) {
            result = "";
        }
        return result;
    }

    /**
     * 获取安卓系统版本号
     */
    public static int getAnVerCode() {
        // SDK_INT is a primitive int, so there is no null case here.
        return Build.VERSION.SDK_INT;
    }

    /**
     * 硬件序列号属性，始终返回空字符串
     */
    public static String getSerial(Context context) {
        // The context is ignored and no Build field is read.
        return "";
    }

    /**
     * 获取设备标识属性
     */
    public static String getId() {
        String result = Build.ID;
        if(null == result) {
            result = "";
        }
        return result;
    }

    /**
     * 获取硬件制造商属性
     */
    public static String getManufacturer() {
        String result = Build.MANUFACTURER;
        if(null == result) {
            result = "";
        }
        return result;
    }

    /**
     * 获取设备型号属性
     */
    public static String getModel() {
        String result = Build.MODEL;
        if(null == result) {
            result = "";
        }
        return result;
    }
}
