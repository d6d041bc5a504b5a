/*
 * Lists sensor kinds, each with a fixed int code that value() returns: NONE 0, IMU 1, VIO 2.
 */
package com.galvotia.oarservice.data;

import androidx.annotation.Keep;

@Keep
public enum SensorType {

    NONE(0),
    IMU(1),
    VIO(2);

    @Keep
    private final int mValue;

    @Keep
    SensorType(int value) {
        mValue = value;
    }

    @Keep
    public int value() {
        return mValue;
    }
}
