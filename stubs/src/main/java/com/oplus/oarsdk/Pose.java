// Stand-in for the AR service SDK's Pose (a translation and a rotation; nothing reads them here).
package com.oplus.oarsdk;

public class Pose {
    public Pose(float[] translation, float[] rotation) {
    }
}
