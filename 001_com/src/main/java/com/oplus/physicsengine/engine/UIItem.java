package com.oplus.physicsengine.engine;

import com.oplus.physicsengine.common.Vector;

/**
 * The item a behavior moves: where it is to move to and the velocity it was flung with.
 */
public class UIItem {
    public final Vector mMoveTarget = new Vector();
    public final Vector mStartVelocity = new Vector();
}
