/*
 * Attaches a body to the edges or corners of its active rectangle, building on the constraint
 * handling of ConstraintBehavior. calculateConstraintPosition picks the constraint point from the
 * item's start velocity. Slow starts go to the side nearest the move target, and in edge mode so
 * do starts already out of bounds. Faster starts either follow the velocity ray to an edge or pick
 * a corner by the velocity's signs. attachCloseSideWithConstraint then snaps the point onto an
 * allowed side and records it in mCurrentSide, which handlePositionChanging reads on each update
 * to choose which axis of the move target follows the property body. startBehavior and
 * stopBehavior swap in, and then restore, an optional custom linear damping.
 */
package com.oplus.physicsengine.engine;

import android.graphics.RectF;

import com.oplus.physicsengine.common.Compat;
import com.oplus.physicsengine.common.Debug;
import com.oplus.physicsengine.common.MathUtils;
import com.oplus.physicsengine.common.Vector;
import com.oplus.physicsengine.dynamics.Body;

/**
 * 可以将物体吸附在屏幕边沿的行为
 */
public class AttachmentBehavior extends ConstraintBehavior {

    /**
     * 吸附到屏幕边沿
     */
    public static final int ATTACHMENT_TYPE_BOUNDS = 0;

    /**
     * 吸附到屏幕任意一个角落
     */
    public static final int ATTACHMENT_TYPE_CORNERS = 1;

    //吸附屏幕的左边
    public static final int BOUNDS_SIDE_LEFT = 1;

    //吸附屏幕的右边
    public static final int BOUNDS_SIDE_RIGHT = 2;

    //吸附屏幕的左边和右边
    public static final int BOUNDS_SIDE_LEFT_RIGHT = BOUNDS_SIDE_LEFT | BOUNDS_SIDE_RIGHT;

    //吸附屏幕的上边
    public static final int BOUNDS_SIDE_TOP = 4;

    //吸附屏幕的下边
    public static final int BOUNDS_SIDE_BOTTOM = 8;

    //吸附屏幕的上边和下边
    public static final int BOUNDS_SIDE_TOP_BOTTOM = BOUNDS_SIDE_TOP | BOUNDS_SIDE_BOTTOM;

    //吸附屏幕的上下左右四边
    public static final int BOUNDS_SIDE_ALL = BOUNDS_SIDE_TOP | BOUNDS_SIDE_BOTTOM | BOUNDS_SIDE_LEFT | BOUNDS_SIDE_RIGHT;

    // If the start velocity is below this limit, the body attaches to the closest side directly.
    private final float mChangeSideVelocityLimit = Compat.physicalSizeToPixels(27f);

    /**
     * Either ATTACHMENT_TYPE_BOUNDS or ATTACHMENT_TYPE_CORNERS; any other value makes
     * calculateConstraintPosition and handlePositionChanging fall through without changing
     * anything.
     */
    private int mAttachmentType;

    /**
     * Bit mask of the sides allowed as attachment targets; attachCloseSideWithConstraint gives
     * every side outside the mask a distance of Float.MAX_VALUE, so such a side is never preferred
     * over an allowed one.
     */
    private int mBoundsSide;

    /**
     * Bit mask of the side or sides the body is attached to: one bit in edge mode, or one
     * horizontal plus one vertical bit in corner mode. It starts as LEFT|TOP (5) until a
     * constraint position is calculated.
     */
    private int mCurrentSide = BOUNDS_SIDE_LEFT | BOUNDS_SIDE_TOP;

    //吸附屏幕的左边变化标准距离
    private float mLeftSideChangedThreshold = Float.MAX_VALUE;

    //吸附屏幕的右边变化标准距离
    private float mRightSideChangedThreshold = Float.MAX_VALUE;

    //吸附屏幕的上边变化标准距离
    private float mTopSideChangedThreshold = Float.MAX_VALUE;

    //吸附屏幕的下边变化标准距离
    private float mBottomSideChangedThreshold = Float.MAX_VALUE;

    //线性阻尼的值
    private float mOriginLinearDamping = 0f;

    /**
     * Damping applied to both bodies while the behavior runs; zero leaves their own damping
     * untouched.
     */
    private float mCustomLinearDamping = 0f;

    /**
     * AttachmentBehavior 的构造函数，指定吸附方式以及吸附范围
     *
     * @param attachmentType 吸附方式
     * @param boundsSide 吸附范围
     * @param rect 约束区域
     */
    public AttachmentBehavior(int attachmentType, int boundsSide, RectF rect) {
        super(1, rect);
        mAttachmentType = attachmentType;
        mBoundsSide = boundsSide;
    }

    private void attachCloseSideWithConstraint() {
        // Distance from the constraint point to each allowed edge of the active rectangle; edges
        // outside mBoundsSide stay at Float.MAX_VALUE.
        float left = Float.MAX_VALUE, right = Float.MAX_VALUE, top = Float.MAX_VALUE, bottom = Float.MAX_VALUE;
        if ((mBoundsSide & BOUNDS_SIDE_LEFT) != 0) {
            left = mConstraintPointX - mPropertyBody.mActiveRect.left;
        }
        if ((mBoundsSide & BOUNDS_SIDE_RIGHT) != 0) {
            right = mPropertyBody.mActiveRect.right - mConstraintPointX;
        }
        if ((mBoundsSide & BOUNDS_SIDE_TOP) != 0) {
            top = mConstraintPointY - mPropertyBody.mActiveRect.top;
        }
        if ((mBoundsSide & BOUNDS_SIDE_BOTTOM) != 0) {
            bottom = mPropertyBody.mActiveRect.bottom - mConstraintPointY;
        }

        // When the constraint point lies farther than the threshold from the side the body is
        // currently on, that side is dropped from the candidates so the body moves to another
        // side; with the default threshold of Float.MAX_VALUE this never happens.
        if (left > mLeftSideChangedThreshold && (mCurrentSide & BOUNDS_SIDE_LEFT) != 0) {
            left = Float.MAX_VALUE;
        }
        if (right > mRightSideChangedThreshold && (mCurrentSide & BOUNDS_SIDE_RIGHT) != 0) {
            right = Float.MAX_VALUE;
        }
        if (top > mTopSideChangedThreshold && (mCurrentSide & BOUNDS_SIDE_TOP) != 0) {
            top = Float.MAX_VALUE;
        }
        if (bottom > mBottomSideChangedThreshold && (mCurrentSide & BOUNDS_SIDE_BOTTOM) != 0) {
            bottom = Float.MAX_VALUE;
        }

        switch (mAttachmentType) {
            case ATTACHMENT_TYPE_BOUNDS:
                // Edge mode keeps only the single nearest side, and ties resolve in the order
                // left, right, top, bottom. Example: point (2, 7) in a 0..10 square with all sides
                // allowed gives left 2, right 8, top 7, bottom 3, so it snaps to left.
                float min = MathUtils.min(MathUtils.min(top, bottom), MathUtils.min(left, right));
                if (MathUtils.floatEquals(min, left)) {
                    convertToLeft();
                } else if (MathUtils.floatEquals(min, right)) {
                    convertToRight();
                } else if (MathUtils.floatEquals(min, top)) {
                    convertToTop();
                } else if (MathUtils.floatEquals(min, bottom)) {
                    convertToBottom();
                }

                break;
            case ATTACHMENT_TYPE_CORNERS:
                // Corner mode picks the nearer horizontal side and the nearer vertical side
                // independently; the same point (2, 7) snaps to left and bottom, giving
                // mCurrentSide LEFT|BOTTOM (9).
                float minWidth = MathUtils.min(left, right);
                float minHeight = MathUtils.min(top, bottom);

                if (MathUtils.floatEquals(minWidth, left)) {
                    convertToLeft();
                } else if (MathUtils.floatEquals(minWidth, right)) {
                    convertToRight();
                }
                if (MathUtils.floatEquals(minHeight, top)) {
                    convertToTop();
                } else if (MathUtils.floatEquals(minHeight, bottom)) {
                    convertToBottom();
                }
                break;
            default:
                break;
        }
        if (Debug.isDebugMode()) {
            Debug.logD("AttachmentBehavior : attachCloseSideWithConstraint"
                    + " mPropertyBody.mActiveRect =:" + mPropertyBody.mActiveRect
                    + ",mCurrentSide =:" + mCurrentSide);
        }
    }

    /**
     * Casts a ray from the body position along the start velocity and places the constraint point
     * where the ray first crosses the active rectangle, then lets attachCloseSideWithConstraint
     * snap it to an allowed side. Smaller y lies toward the top edge, so a negative y velocity
     * heads up.
     */
    private void calculateBoundConstraintPosition(float startVelocityX, float startVelocityY) {
        Vector pos = mPropertyBody.getPosition();
        RectF rect = mPropertyBody.mActiveRect;
        float left = rect.left;
        float right = rect.right;
        float top = rect.top;
        float bottom = rect.bottom;
        // With startVelocityX zero this is an infinite or NaN value, so k is replaced by
        // Float.MAX_VALUE, negated for a downward ray, just below to make the ray vertical.
        float k = startVelocityY / startVelocityX;
        float xt;
        if (startVelocityX == 0) {
            k = startVelocityY > 0 ? -Float.MAX_VALUE : Float.MAX_VALUE;
        }
        // Leftward or vertical motion: first assume the ray meets the left edge, then check
        // whether it reaches the top or bottom edge before that.
        if (startVelocityX <= 0) {
            //ConstraintPointX 固定的话：x = left
            float x = left;
            float y = pos.mY + k * (x - pos.mX);

            // The ray hits the top edge first when it is steeper than the line to the top-left
            // corner. Example: position (5, 5) and rect origin (0, 0) with velocity (-1, -2) give
            // k = 2, above the corner slope 1, so the point is y = 0, x = 5 + (0 - 5) / 2 = 2.5;
            // velocity (-2, -1) gives k = 0.5 and lands on the left edge at y = 2.5.
            if (startVelocityY <= 0 && k > (pos.mY - top) / (pos.mX - left)) {
                //ConstraintPointY 固定的话：y = top
                y = top;
                x = pos.mX + (y - pos.mY) / k;
                mConstraintPointY = y;
                mConstraintPointX = getFixedXInActive(x);
                attachCloseSideWithConstraint();
                return;
            }
            // Same test against the bottom-left corner for downward motion; with zero x velocity,
            // k is -Float.MAX_VALUE, which passes whenever the body's x differs from left, leaving
            // x at the body's own x.
            if (startVelocityY > 0 && k <= (pos.mY - bottom) / (pos.mX - left)) {
                //ConstraintPointY 固定的话：y = bottom
                y = bottom;
                x = pos.mX + (y - pos.mY) / k;
                mConstraintPointY = y;
                mConstraintPointX = getFixedXInActive(x);
                attachCloseSideWithConstraint();
                return;
            }
            // Neither horizontal edge is reached first, so the point stays on the left edge with y
            // taken from the line equation.
            mConstraintPointX = x;
            mConstraintPointY = getFixedYInActive(y);
            attachCloseSideWithConstraint();
        } else {
            //ConstraintPointX 固定的话：x = right
            xt = right;
            float yt = pos.mY + k * (xt - pos.mX);

            // Up-and-right motion hits the top edge when k is at or below the corner slope.
            // Example: position (5, 5) in rect (0, 0, 10, 10) with velocity (1, -2) gives k = -2
            // against corner slope -1, so the point is y = 0, x = 5 + (0 - 5) / -2 = 7.5.
            if (startVelocityY <= 0 && k <= (pos.mY - top) / (pos.mX - right)) {
                yt = top;
                xt = pos.mX + (yt - pos.mY) / k;
                mConstraintPointY = yt;
                mConstraintPointX = getFixedXInActive(xt);
                attachCloseSideWithConstraint();
                return;
            }
            if (startVelocityY > 0 && k > (pos.mY - bottom) / (pos.mX - right)) {
                //ConstraintPointY 固定的话：y = bottom
                xt = pos.mX + (bottom - pos.mY) / k;
                mConstraintPointY = bottom;
                mConstraintPointX = getFixedXInActive(xt);
                attachCloseSideWithConstraint();
                return;
            }
            mConstraintPointX = right;
            mConstraintPointY = getFixedYInActive(yt);
            attachCloseSideWithConstraint();
        }
    }

    /**
     * Returns true after snapping to the side nearest the move target when the start speed is
     * below mChangeSideVelocityLimit. Edge mode also does this whenever isOverBounds reports true,
     * whatever the speed. Comparing the square roots compares the speed with the limit's
     * magnitude; for example, velocity (3, 4) has speed 5.
     */
    private boolean calculateConstraintPositionLowVel(float startVelocityX, float startVelocityY) {
        switch (mAttachmentType) {
            case ATTACHMENT_TYPE_BOUNDS:
                if (MathUtils.sqrt(startVelocityX * startVelocityX + startVelocityY * startVelocityY)
                        < MathUtils.sqrt(mChangeSideVelocityLimit * mChangeSideVelocityLimit) || isOverBounds()) {
                    convertToCloseSide();
                    return true;
                }
                break;
            case ATTACHMENT_TYPE_CORNERS:
                if (MathUtils.sqrt(startVelocityX * startVelocityX + startVelocityY * startVelocityY)
                        < MathUtils.sqrt(mChangeSideVelocityLimit * mChangeSideVelocityLimit)) {
                    convertToCloseSide();
                    return true;
                }
                break;
            default:
                break;
        }

        return false;
    }

    /**
     * Only the sign of each velocity component picks the corner, with zero counted as left or top.
     */
    private void calculateCornerConstraintPosition(float startVelocityX, float startVelocityY) {
        if (startVelocityX <= 0) {
            convertToLeft();
        } else {
            convertToRight();
        }

        if (startVelocityY <= 0) {
            convertToTop();
        } else {
            convertToBottom();
        }
    }

    // Corners keep the other axis' side; bounds keep only the new side.
    private void convertToBottom() {
        mConstraintPointY = mPropertyBody.mActiveRect.bottom;
        // Example in corner mode: mCurrentSide LEFT|TOP (5) becomes (5 & ~12) | 8 = 9, which is
        // LEFT|BOTTOM.
        int currentSide = mAttachmentType == ATTACHMENT_TYPE_CORNERS
                ? (mCurrentSide & ~(BOUNDS_SIDE_TOP_BOTTOM)) : 0;
        mCurrentSide = currentSide | BOUNDS_SIDE_BOTTOM;
    }

    /**
     * Uses the current move target, passed through getFixedXInActive and getFixedYInActive, as the
     * constraint point and snaps it to the nearest allowed side.
     */
    private void convertToCloseSide() {
        mConstraintPointX = getFixedXInActive(mActiveUIItem.mMoveTarget.mX);
        mConstraintPointY = getFixedYInActive(mActiveUIItem.mMoveTarget.mY);

        if (Debug.isDebugMode()) {
            Debug.logD("AttachmentBehavior : convertToCloseSide"
                    + " mConstraintPointX =:" + mConstraintPointX
                    + ",mConstraintPointY =:" + mConstraintPointY
                    + ",mActiveUIItem.mMoveTarget =:" + mActiveUIItem.mMoveTarget);
        }
        attachCloseSideWithConstraint();
    }

    private void convertToLeft() {
        mConstraintPointX = mPropertyBody.mActiveRect.left;
        int currentSide = mAttachmentType == ATTACHMENT_TYPE_CORNERS
                ? (mCurrentSide & ~(BOUNDS_SIDE_LEFT_RIGHT)) : 0;
        mCurrentSide = currentSide | BOUNDS_SIDE_LEFT;
    }

    private void convertToRight() {
        mConstraintPointX = mPropertyBody.mActiveRect.right;
        int currentSide = mAttachmentType == ATTACHMENT_TYPE_CORNERS
                ? (mCurrentSide & ~(BOUNDS_SIDE_LEFT_RIGHT)) : 0;
        mCurrentSide = currentSide | BOUNDS_SIDE_RIGHT;
    }

    private void convertToTop() {
        mConstraintPointY = mPropertyBody.mActiveRect.top;
        int currentSide = mAttachmentType == ATTACHMENT_TYPE_CORNERS
                ? (mCurrentSide & ~(BOUNDS_SIDE_TOP_BOTTOM)) : 0;
        mCurrentSide = currentSide | BOUNDS_SIDE_TOP;
    }

    @Override
    public void calculateConstraintPosition() {
        // The low-speed check runs first; only when it declines does the attachment type decide
        // between ray casting and corner selection.
        Vector startVelocity = mActiveUIItem.mStartVelocity;
        if (calculateConstraintPositionLowVel(startVelocity.mX, startVelocity.mY)) {
            return;
        }

        switch (mAttachmentType) {
            case ATTACHMENT_TYPE_BOUNDS:
                startVelocity = mActiveUIItem.mStartVelocity;
                calculateBoundConstraintPosition(startVelocity.mX, startVelocity.mY);
                break;
            case ATTACHMENT_TYPE_CORNERS:
                startVelocity = mActiveUIItem.mStartVelocity;
                calculateCornerConstraintPosition(startVelocity.mX, startVelocity.mY);
                break;
            default:
                break;
        }
    }

    /**
     * Rebuilds the move target on each position change, starting from the assist body's position,
     * and then passes it to transform.
     */
    @Override
    public void handlePositionChanging() {
        switch (mAttachmentType) {
            case ATTACHMENT_TYPE_BOUNDS:
                // In edge mode the axis along the attached edge follows the property body until
                // that axis goes out of bounds, while the perpendicular axis comes from the assist
                // body.
                mActiveUIItem.mMoveTarget.set(mAssistBody.getPosition());
                if ((mCurrentSide & (BOUNDS_SIDE_LEFT_RIGHT)) != 0) {
                    if (!mShouldFixYSide) {
                        mActiveUIItem.mMoveTarget.mY = mPropertyBody.getPosition().mY;
                        mConstraintPointY = getFixedYInActive(mActiveUIItem.mMoveTarget.mY);
                    }
                    // mShouldFixYSide latches: once it is set, later calls keep the assist body's
                    // y instead of the property body's, and nothing in this class clears it.
                    if (isOverYBounds()) {
                        mShouldFixYSide = true;
                    }
                }
                if ((mCurrentSide & (BOUNDS_SIDE_TOP_BOTTOM)) != 0) {
                    if (!mShouldFixXSide) {
                        mActiveUIItem.mMoveTarget.mX = mPropertyBody.getPosition().mX;
                        mConstraintPointX = getFixedXInActive(mActiveUIItem.mMoveTarget.mX);
                    }
                    if (isOverXBounds()) {
                        mShouldFixXSide = true;
                    }
                }
                if (mShouldFixYSide && mShouldFixXSide) {
                    //if both x and y are fixed, set target the same as assist body.
                    mActiveUIItem.mMoveTarget.set(mAssistBody.getPosition());
                }
                transform(mActiveUIItem.mMoveTarget);
                break;
            case ATTACHMENT_TYPE_CORNERS:
                mActiveUIItem.mMoveTarget.set(mAssistBody.getPosition());
                transform(mActiveUIItem.mMoveTarget);
                break;
            default:
                break;
        }
    }

    /**
     * 设置吸附屏幕下边变化标准距离阈值
     * @param bottomSideChangedThreshold : 阈值
     */
    public void setBottomSideChangedThreshold(float bottomSideChangedThreshold) {
        // The argument is in pixels and is stored after Compat.pixelsToPhysicalSize;
        // attachCloseSideWithConstraint compares it with the distance from the constraint point to
        // the bottom edge.
        mBottomSideChangedThreshold = Compat.pixelsToPhysicalSize(bottomSideChangedThreshold);
    }

    /**
     * 设置吸附屏幕左边变化标准距离阈值
     * @param leftSideChangedThreshold : 阈值
     */
    public void setLeftSideChangedThreshold(float leftSideChangedThreshold) {
        // Same conversion as the bottom threshold, used for the left edge.
        mLeftSideChangedThreshold = Compat.pixelsToPhysicalSize(leftSideChangedThreshold);
    }

    /**
     * 设置吸附屏幕右边变化标准距离阈值
     * @param rightSideChangedThreshold : 阈值
     */
    public void setRightSideChangedThreshold(float rightSideChangedThreshold) {
        // Same conversion as the bottom threshold, used for the right edge.
        mRightSideChangedThreshold = Compat.pixelsToPhysicalSize(rightSideChangedThreshold);
    }

    /**
     * 设置吸附屏幕上边变化标准距离阈值
     * @param TopSideChangedThreshold : 阈值
     */
    public void setTopSideChangedThreshold(float TopSideChangedThreshold) {
        // Same conversion as the bottom threshold, used for the top edge.
        mTopSideChangedThreshold = Compat.pixelsToPhysicalSize(TopSideChangedThreshold);
    }

    public void start() {
        startBehavior();
    }

    @Override
    public void startBehavior() {
        super.startBehavior();
        // Zero means no custom damping. The property body's own damping is saved first so that
        // stopBehavior can put it back on both bodies.
        if (mCustomLinearDamping != 0f) {
            mOriginLinearDamping = mPropertyBody.mLinearDamping;
            mPropertyBody.setLinearDamping(mCustomLinearDamping);
            if (mAssistBody != null) {
                mAssistBody.setLinearDamping(mCustomLinearDamping);
            }
        }
    }

    public void stop() {
        stopBehavior();
    }

    @Override
    public boolean stopBehavior() {
        // Restores only when a nonzero original damping was saved; the assist body also receives
        // the property body's original value.
        if (mOriginLinearDamping != 0f) {
            mPropertyBody.setLinearDamping(mOriginLinearDamping);
            if (mAssistBody != null) {
                mAssistBody.setLinearDamping(mOriginLinearDamping);
            }
        }
        return super.stopBehavior();
    }

    /**
     * Gets what side the body attached now. The side is defined by
     * {@link #setBoundsSide(int)}. If the body attached at the corner, the return value
     * will be the combination of possible sides.
     *
     * @return The bitSide of mBoundsSide
     */
    public int getCurrentBodySide() {
        return mCurrentSide;
    }

    @Override
    public int getType() {
        return 3;
    }

    /**
     * 设置吸附方式
     * @param attachmentType : 可取值为 {@link #ATTACHMENT_TYPE_BOUNDS} \
     *                       {@link #ATTACHMENT_TYPE_CORNERS}
     */
    public void setAttachmentType(int attachmentType) {
        // Read at each constraint calculation and position change rather than cached, so a change
        // applies from the next call.
        mAttachmentType = attachmentType;
    }

    /**
     * 设置吸附范围
     * @param boundsSide : 可取值为 {@link #BOUNDS_SIDE_LEFT} \
     *                   {@link #BOUNDS_SIDE_RIGHT} \
     *                   {@link #BOUNDS_SIDE_LEFT_RIGHT} \
     *                   {@link #BOUNDS_SIDE_TOP} \
     *                   {@link #BOUNDS_SIDE_BOTTOM} \
     *                   {@link #BOUNDS_SIDE_TOP_BOTTOM} \
     *                   {@link #BOUNDS_SIDE_ALL}
     */
    public void setBoundsSide(int boundsSide) {
        // Read in attachCloseSideWithConstraint, so it applies from the next constraint
        // calculation.
        mBoundsSide = boundsSide;
    }

    /**
     * 设置自定义的线性阻尼的值
     * @param customLinearDamping : 线性阻尼
     * @return 当前行为
     */
    public AttachmentBehavior setLinearDamping(float customLinearDamping) {
        // Read only in startBehavior, so a change made while the behavior runs applies from the
        // next start; returns this for chaining.
        mCustomLinearDamping = customLinearDamping;
        return this;
    }
}
