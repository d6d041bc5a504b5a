package com.oplus.physicsengine.engine;

/**
 * A behaviour the physics engine runs on a body, as its AnimationListener and
 * AnimationUpdateListener name it. The engine's simulation that steps behaviours is not in the
 * tree.
 */
public abstract class BaseBehavior {
}
