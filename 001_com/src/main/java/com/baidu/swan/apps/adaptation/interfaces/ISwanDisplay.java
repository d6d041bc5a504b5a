/*
 * Declares the string values that describe how the app is shown: device type, orientation and
 * display mode. Each value set is grouped by a source-retained @StringDef annotation, so lint can
 * check that the annotated getters return one of the listed constants. Implementations report the
 * current values, and the EVENT_DATA keys name the fields these values are traced under.
 */
package com.baidu.swan.apps.adaptation.interfaces;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 显示属性
 */
public interface ISwanDisplay {
    /**
     * pad
     */
    String PAD = "pad";

    /**
     * phone
     */
    String PHONE = "phone";
    /**
     * pc
     */
    String PC = "pc";
    /**
     * tv
     */
    String TV = "tv";
    /**
     * speaker
     */
    String SPEAKER = "speaker";
    /**
     * car
     */
    String CAR = "car";

    /**
     * Source retention keeps this annotation out of the compiled class, so it only guides lint for
     * getDeviceType.
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({PAD, PHONE, PC, TV, SPEAKER, CAR})
    @interface DeviceType {}

    /**
     * portrait
     */
    String PORTRAIT = "portrait";

    /**
     * landscape
     */
    String LANDSCAPE = "landscape";

    @Retention(RetentionPolicy.SOURCE)
    @StringDef({LANDSCAPE, PORTRAIT})
    @interface Orientation {}

    /**
     * full
     */
    String FULL = "full";

    /**
     * half
     */
    String HALF = "half";

    /**
     * float
     */
    String FLOAT_WINDOW = "float";

    /**
     * FLOAT_WINDOW's value is "float", not the constant's own name.
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({FULL, HALF, FLOAT_WINDOW})
    @interface DisplayMode {}

    /**
     * UNKNOWN belongs to none of the three annotated value sets.
     */
    String UNKNOWN = "unknown";

    /**
     * 获取当前显示模式
     *
     * @return 显示模式，见ISwanDisplay.DisplayMode注解中的定义
     */
    @DisplayMode
    String getDisplayMode();

    /**
     * 获取当前显示方向
     *
     * @return 显示方向，见ISwanDisplay.Orientation注解中的定义
     */
    @Orientation
    String getOrientation();

    /**
     * 获取当前设备类型
     *
     * @return 设备类型，见ISwanDisplay.DeviceType注解中的定义
     */
    @DeviceType
    String getDeviceType();

    /**
     * 获取当前运行模式
     *
     * @return 运行模式
     */
    String getRunMode();

    /**
     * 显示属性的onTrace上报的公共子字段
     */
    String EVENT_DATA_DISPLAY_MODE = "displayMode";
    /**
     * Trace key for the getOrientation value, used alongside displayMode and deviceType.
     */
    String EVENT_DATA_ORIENTATION = "orientation";
    String EVENT_DATA_DEVICE_TYPE = "deviceType";
}
