// Stand-in for the face SDK's AccelerometerManager (the device's motion sensor): the face stays upright.
package com.nearme.instant.game.cvface;

import android.content.Context;

public class AccelerometerManager {
    public enum Orientation {
        UP(0);

        private final int value;

        Orientation(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public static void start(Context context) {
    }

    public static void stop() {
    }

    public static Orientation getFaceOrientation(boolean sync) {
        return Orientation.UP;
    }
}
