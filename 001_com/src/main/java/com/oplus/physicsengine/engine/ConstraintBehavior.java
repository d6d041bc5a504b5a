package com.oplus.physicsengine.engine;

import android.graphics.RectF;

import com.oplus.physicsengine.common.Compat;
import com.oplus.physicsengine.common.Vector;
import com.oplus.physicsengine.dynamics.Body;

/**
 * A behavior that holds a body to a constraint point inside its active rect: a property body
 * (the item's own), an assist body (the one pulled to the point) and the item they move.
 */
public abstract class ConstraintBehavior extends BaseBehavior {
    protected final int mConstraintType;
    protected float mConstraintPointX;
    protected float mConstraintPointY;
    protected final Body mPropertyBody = new Body();
    protected final Body mAssistBody = new Body();
    protected final UIItem mActiveUIItem = new UIItem();
    protected boolean mShouldFixXSide;
    protected boolean mShouldFixYSide;
    private boolean mRunning;

    public ConstraintBehavior(int constraintType, RectF rect) {
        mConstraintType = constraintType;
        if (rect != null) {
            mPropertyBody.mActiveRect.set(rect);
            mAssistBody.mActiveRect.set(rect);
        }
    }

    public abstract void calculateConstraintPosition();

    public abstract void handlePositionChanging();

    public abstract int getType();

    /**
     * Starts from the item's position: picks the constraint point and puts the assist body on it.
     */
    public void startBehavior() {
        mShouldFixXSide = false;
        mShouldFixYSide = false;
        mActiveUIItem.mMoveTarget.set(mPropertyBody.getPosition());
        calculateConstraintPosition();
        mAssistBody.getPosition().mX = mConstraintPointX;
        mAssistBody.getPosition().mY = mConstraintPointY;
        mRunning = true;
    }

    /**
     * Returns whether the behavior was running.
     */
    public boolean stopBehavior() {
        final boolean wasRunning = mRunning;
        mRunning = false;
        return wasRunning;
    }

    protected float getFixedXInActive(float x) {
        return Math.max(mPropertyBody.mActiveRect.left, Math.min(x, mPropertyBody.mActiveRect.right));
    }

    protected float getFixedYInActive(float y) {
        return Math.max(mPropertyBody.mActiveRect.top, Math.min(y, mPropertyBody.mActiveRect.bottom));
    }

    protected boolean isOverXBounds() {
        final float x = mPropertyBody.getPosition().mX;
        return x < mPropertyBody.mActiveRect.left || x > mPropertyBody.mActiveRect.right;
    }

    protected boolean isOverYBounds() {
        final float y = mPropertyBody.getPosition().mY;
        return y < mPropertyBody.mActiveRect.top || y > mPropertyBody.mActiveRect.bottom;
    }

    protected boolean isOverBounds() {
        return isOverXBounds() || isOverYBounds();
    }

    /**
     * Turns a target in physical sizes into pixels, in place.
     */
    protected void transform(Vector target) {
        target.mX = Compat.physicalSizeToPixels(target.mX);
        target.mY = Compat.physicalSizeToPixels(target.mY);
    }
}
