// Stand-in for com.baidu.swan.apps.adaptation.implementation.DefaultLandscapeDeviceConfigImpl of Baidu's swan (smart program)
// runtime (no registry serves it): called members only; the default the swan runtime hands out for ILandscapeDeviceConfig,
// with the debug settings the debug action writes: adaptation is on only when that switch is.
package com.baidu.swan.apps.adaptation.implementation;

import com.baidu.swan.apps.adaptation.interfaces.ILandscapeDeviceConfig;

public class DefaultLandscapeDeviceConfigImpl implements ILandscapeDeviceConfig {
    @Override
    public boolean adaptLandscapeDeviceEnabled() {
        return DebugLandscapeDeviceConfig.sSwitchEnabled;
    }

    public static class DebugLandscapeDeviceConfig {
        private static boolean sSwitchEnabled;
        private static float sContentRatio;
        private static int sAdaptationTypeIndex;

        public static void setSwitchEnabled(boolean enabled) {
            sSwitchEnabled = enabled;
        }

        public static void setContentRatio(float ratio) {
            sContentRatio = ratio;
        }

        public static void setAdaptationTypeIndex(int index) {
            sAdaptationTypeIndex = index;
        }
    }
}
