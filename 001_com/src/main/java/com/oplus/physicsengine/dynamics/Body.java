package com.oplus.physicsengine.dynamics;

import android.graphics.RectF;

import com.oplus.physicsengine.common.Vector;

/**
 * A body of the physics engine: its position, the rect its position may move in and its linear
 * damping.
 */
public class Body {
    public final RectF mActiveRect = new RectF();
    public float mLinearDamping;
    private final Vector mPosition = new Vector();

    public Vector getPosition() {
        return mPosition;
    }

    public void setLinearDamping(float linearDamping) {
        mLinearDamping = linearDamping;
    }
}
