/*
 * Returns a platform waveform-effect constant read by reflection: RefInfo's static block hands its
 * class and a target class name to RefClass.load, and initForQ reads the RefInt field with a null
 * instance, as for a static field.
 */
package com.oplus.compat.os;

import com.oplus.utils.reflect.RefClass;
import com.oplus.utils.reflect.RefInt;

public class WaveformEffectNativeOplusCompat {
    public static Object initForQ() {
        return RefInfo.EFFECT_ALARM_NOTIFICATION.get(null);
    }

    public static class RefInfo {
        private static RefInt EFFECT_ALARM_NOTIFICATION;

        static {
            RefClass.load(RefInfo.class, "com.oppo.os.WaveformEffect");
        }

        private RefInfo() {
        }
    }
}
