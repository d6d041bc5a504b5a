// Stand-in for the AR sample renderer's PlaneRenderer (draws detected planes): draws nothing.
package com.nearme.instant.game.arcore.common.render;

import com.oplus.oarsdk.Plane;
import com.oplus.oarsdk.Pose;
import java.util.Collection;

public class PlaneRenderer {
    public PlaneRenderer(SampleRender render) {
    }

    public void drawPlanes(SampleRender render, Collection<Plane> allPlanes, Pose cameraPose, float[] cameraProjection) {
    }
}
