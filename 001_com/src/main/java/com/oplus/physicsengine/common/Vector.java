package com.oplus.physicsengine.common;

/**
 * A two-dimensional vector of the physics engine: a body's position, a move target or a
 * velocity.
 */
public class Vector {
    public float mX;
    public float mY;

    public Vector() {
    }

    public Vector(float x, float y) {
        mX = x;
        mY = y;
    }

    public Vector set(Vector v) {
        mX = v.mX;
        mY = v.mY;
        return this;
    }

    @Override
    public String toString() {
        return "(" + mX + "," + mY + ")";
    }
}
