/*
 * Returns the current time in milliseconds. On Android O and later it uses a java.time Clock once
 * one is cached in ClockHolder; otherwise it uses System.currentTimeMillis.
 */
package com.heytap.common.util;

import app.core.v100800.ClockHolder;
import app.core.v100800.Intrinsics;

import android.os.Build;

import java.time.Clock;

public abstract class TimeUtil2 {

    public static final int timeFlag;

    static {
        timeFlag = 0;
        kotlin.a_2.a(TimeUtilTimeFormatClosure2.INSTANCE);
    }

    public static final long currentMillis() {
        int sdkInt = Build.VERSION.SDK_INT;
        long millis;
        if (sdkInt >= Build.VERSION_CODES.O) {
            // The first call on Android O or later with no clock stored caches the system default
            // clock but still returns System.currentTimeMillis, and later calls read that clock. A
            // non-Clock value in ClockHolder keeps every call on System.currentTimeMillis.
            Object clock = ClockHolder.clock;
            if (clock != null && clock instanceof Clock) {
                Object current = ClockHolder.clock;
                Intrinsics.c(current);
                millis = ((Clock) current).millis();
            } else {
                // cache the system clock for later calls
                if (sdkInt >= Build.VERSION_CODES.O && ClockHolder.clock == null) {
                    synchronized (ClockHolder.class) {
                        ClockHolder.clock = Clock.systemDefaultZone();
                    }
                }
                millis = System.currentTimeMillis();
            }
        } else {
            millis = System.currentTimeMillis();
        }
        return millis;
    }
}
