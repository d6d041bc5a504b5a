package app.core;

import android.content.Context;

/**
 * The registered BatteryInfoProvider: reads the sticky battery broadcast through DeviceStateUtil.
 */
public enum BatteryProviders implements BatteryInfoProvider {
    INSTANCE;

    @Override
    public float getBatteryLevel(Context context) {
        return DeviceStateUtil.INSTANCE.getBatteryLevel();
    }

    @Override
    public boolean isCharging(Context context) {
        return DeviceStateUtil.INSTANCE.isCharging();
    }
}
