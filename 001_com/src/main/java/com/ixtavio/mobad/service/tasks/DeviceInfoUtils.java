package com.ixtavio.mobad.service.tasks;

/**
 * 设备信息工具
 */
public final class DeviceInfoUtils {

    private DeviceInfoUtils() {
    }

    /**
     * Says which device data the collection may read.
     */
    public interface ICondition {
        boolean allowCollectSensor();

        boolean allowCollectWifi();

        boolean allowLocation();

        boolean allowReadPhoneState();

        boolean allowSdcardState();

        String getMacAddress();
    }
}
