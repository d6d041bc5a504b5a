package app.core;

import android.content.Context;

/**
 * The "BatteryProvider": the battery level as a fraction (0.3 = 30 percent) and whether it charges.
 */
public interface BatteryInfoProvider {
    float getBatteryLevel(Context context);

    boolean isCharging(Context context);
}
