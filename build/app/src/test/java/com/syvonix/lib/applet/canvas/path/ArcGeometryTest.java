package com.syvonix.lib.applet.canvas.path;

import static org.junit.Assert.assertEquals;

import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ArcGeometryTest {

    @Test
    public void rightAngleCornerIsRoundedByAQuarterArcTangentToBothLines() {
        ArcGeometry arc = new ArcGeometry();

        // from (0,0) along x to the corner (10,0), then down to (10,10), rounded with radius 2
        arc.computeArc(0f, 0f, 10f, 0f, 10f, 10f, 2f);

        RectF bounds = arc.getBounds();
        assertEquals(6f, bounds.left, 1e-4);
        assertEquals(0f, bounds.top, 1e-4);
        assertEquals(10f, bounds.right, 1e-4);
        assertEquals(4f, bounds.bottom, 1e-4);
        assertEquals(8f, arc.getTangentStart().x, 1e-4);
        assertEquals(0f, arc.getTangentStart().y, 1e-4);
        assertEquals(-90f, arc.getStartAngle(), 1e-3);
        assertEquals(90f, arc.getSweepAngle(), 1e-3);
    }

    @Test
    public void aCounterClockwiseTurnSweepsBackwards() {
        ArcGeometry arc = new ArcGeometry();

        // from (0,0) along x to the corner (10,0), then up to (10,-10)
        arc.computeArc(0f, 0f, 10f, 0f, 10f, -10f, 2f);

        assertEquals(-90f, arc.getSweepAngle(), 1e-3);
        assertEquals(8f, arc.getBounds().centerX(), 1e-4);
        assertEquals(-2f, arc.getBounds().centerY(), 1e-4);
    }

    @Test
    public void aCounterClockwiseTurnStartsBelowTheCentre() {
        ArcGeometry arc = new ArcGeometry();

        // from (0,0) along x to the corner (10,0), then up to (10,-10): the arc starts at (8,0), below its centre (8,-2)
        arc.computeArc(0f, 0f, 10f, 0f, 10f, -10f, 2f);

        assertEquals(90f, arc.getStartAngle(), 1e-3);
    }
}
