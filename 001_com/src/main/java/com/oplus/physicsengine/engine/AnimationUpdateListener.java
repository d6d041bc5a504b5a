/*
 * Callback interface that receives a behavior each time its animation updates.
 */
package com.oplus.physicsengine.engine;

public interface AnimationUpdateListener {

    void onAnimationUpdate(BaseBehavior behavior);
}
