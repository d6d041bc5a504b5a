/*
 * Turns a layer's transform properties into keyframe animations and composes their current values
 * into a Matrix. The constructor creates one animation for each property that is present;
 * addAnimationsToLayer and addListeners hook those fields to a layer and a listener, and
 * applyValueCallback can later install or swap value callbacks. getMatrix and getMatrixForRepeater
 * both reset and return the same matrix field, so each call overwrites the previous result. The
 * skew matrices and value array exist only when a skew animation was built from the properties.
 */
package app.core.v100800;

import android.graphics.Matrix;
import android.graphics.PointF;

import java.util.Collections;

public final class TransformKeyframes {
    /**
     * Reused for every result, so a matrix returned earlier changes on the next getMatrix or
     * getMatrixForRepeater call.
     */
    public final Matrix matrix = new Matrix();
    public ValueAnimator2 anchorPoint;
    public ValueAnimator2 position;
    public ValueAnimator2 scale;
    public ValueAnimator2 rotation;
    public FloatKeyframeAnimation skew;
    /**
     * Scratch matrices for the three-step skew in getMatrix; allocated only when the properties
     * carry a skew.
     */
    public final Matrix skewMatrix1;
    public final Matrix skewMatrix2;
    public final Matrix skewMatrix3;
    /**
     * Nine-entry row-major buffer, filled before each setValues call in getMatrix.
     */
    public final float[] skewValues;
    public FloatKeyframeAnimation skewAngle;
    public ValueAnimator2 opacity;
    public ValueAnimator2 startOpacity;
    public ValueAnimator2 endOpacity;

    public TransformKeyframes(TransformProperties properties) {
        PointKeyframeList anchorPointKeyframes = properties.anchorPoint;
        if (anchorPointKeyframes == null) {
            this.anchorPoint = null;
        } else {
            this.anchorPoint = anchorPointKeyframes.createAnimation();
        }

        KeyframeSource positionKeyframes = properties.position;
        if (positionKeyframes == null) {
            this.position = null;
        } else {
            this.position = positionKeyframes.createAnimation();
        }

        ScaleValue scaleKeyframes = properties.scale;
        if (scaleKeyframes == null) {
            this.scale = null;
        } else {
            this.scale = scaleKeyframes.createAnimation();
        }

        FloatValue rotationKeyframes = properties.rotation;
        if (rotationKeyframes == null) {
            this.rotation = null;
        } else {
            this.rotation = rotationKeyframes.createAnimation();
        }

        FloatValue skewKeyframes = properties.skew;
        FloatKeyframeAnimation skewAnim;
        if (skewKeyframes == null) {
            skewAnim = null;
        } else {
            skewAnim = (FloatKeyframeAnimation) skewKeyframes.createAnimation();
        }
        this.skew = skewAnim;

        // Skew storage is tied to the skew animation alone; skewAngle below may exist without it,
        // and getMatrix then never reads it.
        if (skewAnim != null) {
            this.skewMatrix1 = new Matrix();
            this.skewMatrix2 = new Matrix();
            this.skewMatrix3 = new Matrix();
            this.skewValues = new float[9];
        } else {
            this.skewMatrix1 = null;
            this.skewMatrix2 = null;
            this.skewMatrix3 = null;
            this.skewValues = null;
        }

        FloatValue skewAngleKeyframes = properties.skewAngle;
        if (skewAngleKeyframes == null) {
            this.skewAngle = null;
        } else {
            this.skewAngle = (FloatKeyframeAnimation) skewAngleKeyframes.createAnimation();
        }

        OpacityValue opacityKeyframes = properties.opacity;
        if (opacityKeyframes != null) {
            this.opacity = opacityKeyframes.createAnimation();
        }

        FloatValue startOpacityKeyframes = properties.startOpacity;
        if (startOpacityKeyframes != null) {
            this.startOpacity = startOpacityKeyframes.createAnimation();
        } else {
            this.startOpacity = null;
        }

        FloatValue endOpacityKeyframes = properties.endOpacity;
        if (endOpacityKeyframes != null) {
            this.endOpacity = endOpacityKeyframes.createAnimation();
        } else {
            this.endOpacity = null;
        }
    }

    public final void addAnimationsToLayer(BaseLayer layer) {
        // Every field is passed, absent ones as null, in a fixed order: the opacities first, then
        // anchor, position, scale, rotation, skew and skew angle.
        layer.addAnimation(this.opacity);
        layer.addAnimation(this.startOpacity);
        layer.addAnimation(this.endOpacity);
        layer.addAnimation(this.anchorPoint);
        layer.addAnimation(this.position);
        layer.addAnimation(this.scale);
        layer.addAnimation(this.rotation);
        layer.addAnimation(this.skew);
        layer.addAnimation(this.skewAngle);
    }

    public final void addListeners(AnimationListener listener) {
        // Each field is null-checked, unlike addAnimationsToLayer, so only existing animations get
        // the listener.
        ValueAnimator2 opacity = this.opacity;
        if (opacity != null) {
            opacity.addListener(listener);
        }
        ValueAnimator2 startOpacity = this.startOpacity;
        if (startOpacity != null) {
            startOpacity.addListener(listener);
        }
        ValueAnimator2 endOpacity = this.endOpacity;
        if (endOpacity != null) {
            endOpacity.addListener(listener);
        }
        ValueAnimator2 anchorPoint = this.anchorPoint;
        if (anchorPoint != null) {
            anchorPoint.addListener(listener);
        }
        ValueAnimator2 position = this.position;
        if (position != null) {
            position.addListener(listener);
        }
        ValueAnimator2 scale = this.scale;
        if (scale != null) {
            scale.addListener(listener);
        }
        ValueAnimator2 rotation = this.rotation;
        if (rotation != null) {
            rotation.addListener(listener);
        }
        ValueAnimator2 skew = this.skew;
        if (skew != null) {
            skew.addListener(listener);
        }
        ValueAnimator2 skewAngle = this.skewAngle;
        if (skewAngle != null) {
            skewAngle.addListener(listener);
        }
    }

    /**
     * value is matched by identity against the PropertyKeys constants, so only those exact objects
     * are recognised. Anchor, position, scale, rotation and opacity always return true: a missing
     * animation is created from the callback with a default of PointF(0, 0), ScaleFactors(), 0f or
     * 100. Start and end opacity, skew and skew angle accept a callback only when their animation
     * already exists, and otherwise return false.
     */
    public final boolean applyValueCallback(ValueCallback2 valueCallback, Object value) {
        if (value == PropertyKeys.ANCHOR_POINT) {
            ValueAnimator2 anchorPoint = this.anchorPoint;
            if (anchorPoint == null) {
                // A created animation is not attached to any layer or listener here;
                // addAnimationsToLayer and addListeners use whatever the fields hold when they
                // run.
                this.anchorPoint = new ObjectKeyframeAnimation(valueCallback, new PointF());
            } else {
                anchorPoint.setValueCallback(valueCallback);
            }
        } else if (value == PropertyKeys.POSITION) {
            ValueAnimator2 position = this.position;
            if (position == null) {
                this.position = new ObjectKeyframeAnimation(valueCallback, new PointF());
            } else {
                position.setValueCallback(valueCallback);
            }
        } else if (value == PropertyKeys.SCALE) {
            ValueAnimator2 scale = this.scale;
            if (scale == null) {
                this.scale = new ObjectKeyframeAnimation(valueCallback, new ScaleFactors());
            } else {
                scale.setValueCallback(valueCallback);
            }
        } else if (value == PropertyKeys.ROTATION) {
            ValueAnimator2 rotation = this.rotation;
            if (rotation == null) {
                this.rotation = new ObjectKeyframeAnimation(valueCallback, 0.0f);
            } else {
                rotation.setValueCallback(valueCallback);
            }
        } else if (value == PropertyKeys.OPACITY) {
            ValueAnimator2 opacity = this.opacity;
            if (opacity == null) {
                this.opacity = new ObjectKeyframeAnimation(valueCallback, 100);
            } else {
                opacity.setValueCallback(valueCallback);
            }
        } else if (value == PropertyKeys.START_OPACITY) {
            ValueAnimator2 startOpacity = this.startOpacity;
            if (startOpacity != null) {
                if (startOpacity == null) {
                    this.startOpacity = new ObjectKeyframeAnimation(valueCallback, 100);
                    return true;
                }
                startOpacity.setValueCallback(valueCallback);
                return true;
            }
            return false;
        } else if (value == PropertyKeys.END_OPACITY) {
            ValueAnimator2 endOpacity = this.endOpacity;
            if (endOpacity != null) {
                if (endOpacity == null) {
                    this.endOpacity = new ObjectKeyframeAnimation(valueCallback, 100);
                    return true;
                }
                endOpacity.setValueCallback(valueCallback);
                return true;
            }
            return false;
        } else if (value == PropertyKeys.SKEW) {
            FloatKeyframeAnimation skew = this.skew;
            if (skew != null) {
                if (skew == null) {
                    this.skew = new FloatKeyframeAnimation(Collections.singletonList(new Keyframe(0.0f)));
                }
                this.skew.setValueCallback(valueCallback);
                return true;
            }
            return false;
        } else if (value == PropertyKeys.SKEW_ANGLE) {
            FloatKeyframeAnimation skewAngle = this.skewAngle;
            if (skewAngle != null) {
                if (skewAngle == null) {
                    this.skewAngle = new FloatKeyframeAnimation(Collections.singletonList(new Keyframe(0.0f)));
                }
                this.skewAngle.setValueCallback(valueCallback);
                return true;
            }
            return false;
        } else {
            return false;
        }
        return true;
    }

    /**
     * Zeroes the whole buffer so each fill below starts from empty; needs skewValues, which exists
     * only when skew does.
     */
    public final void resetSkewValues() {
        for (int i = 0; i < 9; i++) {
            this.skewValues[i] = 0.0f;
        }
    }

    public final Matrix getMatrix() {
        Matrix matrix = this.matrix;
        // Each pre-operation multiplies onto the right, so the result is
        // T(position)·R(rotation)·Skew·S(scale)·T(-anchor): a point is first moved by minus the
        // anchor, then scaled, skewed, rotated and finally moved to the position.
        matrix.reset();
        ValueAnimator2 position = this.position;
        if (position != null) {
            PointF point = (PointF) position.getValue();
            float x = point.x;
            // Identity steps are skipped: a zero position, zero rotation, unit scale or zero
            // anchor adds nothing to the matrix.
            if (x != 0.0f || point.y != 0.0f) {
                matrix.preTranslate(x, point.y);
            }
        }
        ValueAnimator2 rotation = this.rotation;
        if (rotation != null) {
            float floatValue;
            // Rotation may come from a callback-built ObjectKeyframeAnimation, whose value is a
            // boxed Float, or from a FloatKeyframeAnimation read through getCurrentValue.
            if (rotation instanceof ObjectKeyframeAnimation) {
                floatValue = ((Float) rotation.getValue()).floatValue();
            } else {
                floatValue = ((FloatKeyframeAnimation) rotation).getCurrentValue();
            }
            if (floatValue != 0.0f) {
                matrix.preRotate(floatValue);
            }
        }
        if (this.skew != null) {
            float skewCos;
            FloatKeyframeAnimation skewAngleCos = this.skewAngle;
            if (skewAngleCos == null) {
                skewCos = 0.0f;
            } else {
                // With skew angle a, cos(90 - a) equals sin a and sin(90 - a) equals cos a;
                // without a skew angle the defaults 0 and 1 match the a = 0 case.
                skewCos = (float) Math.cos(Math.toRadians(-skewAngleCos.getCurrentValue() + 90.0f));
            }
            FloatKeyframeAnimation skewAngleSin = this.skewAngle;
            float skewSin = (skewAngleSin == null ? 1.0f : (float) Math.sin(Math.toRadians(-skewAngleSin.getCurrentValue() + 90.0f)));
            float skewTan = (float) Math.tan(Math.toRadians(this.skew.getCurrentValue()));
            resetSkewValues();
            float[] values = this.skewValues;
            values[0] = skewCos;
            values[1] = skewSin;
            float skewSinNeg = -skewSin;
            values[3] = skewSinNeg;
            values[4] = skewCos;
            values[8] = 1.0f;
            Matrix skewMatrix1 = this.skewMatrix1;
            // The first matrix rotates onto the skew axis, with rows [c, s] and [-s, c] taken from
            // the values just set.
            skewMatrix1.setValues(values);
            resetSkewValues();
            values[0] = 1.0f;
            // The second matrix is a plain shear with tan(skew) in MSKEW_Y, so y' = tan·x + y.
            values[3] = skewTan;
            values[4] = 1.0f;
            values[8] = 1.0f;
            Matrix skewMatrix2 = this.skewMatrix2;
            skewMatrix2.setValues(values);
            resetSkewValues();
            // The third matrix is the inverse of the first and turns the shear back onto the
            // original axes.
            values[0] = skewCos;
            values[1] = skewSinNeg;
            values[3] = skewSin;
            values[4] = skewCos;
            values[8] = 1.0f;
            Matrix skewMatrix3 = this.skewMatrix3;
            skewMatrix3.setValues(values);
            // preConcat builds M3·M2·M1. Example: skew 45 with no skew angle gives M1 ≈
            // [0,1;-1,0], M2 = [1,0;1,1], M3 ≈ [0,-1;1,0], and the product [1,-1;0,1] maps (x, y)
            // to (x - y, y).
            skewMatrix2.preConcat(skewMatrix1);
            skewMatrix3.preConcat(skewMatrix2);
            matrix.preConcat(skewMatrix3);
        }
        ValueAnimator2 scale = this.scale;
        if (scale != null) {
            ScaleFactors scaleValue = (ScaleFactors) scale.getValue();
            float scaleX = scaleValue.scaleX;
            if (scaleX != 1.0f || scaleValue.scaleY != 1.0f) {
                matrix.preScale(scaleX, scaleValue.scaleY);
            }
        }
        ValueAnimator2 anchorPoint = this.anchorPoint;
        if (anchorPoint != null) {
            PointF anchor = (PointF) anchorPoint.getValue();
            float x = anchor.x;
            if (x != 0.0f || anchor.y != 0.0f) {
                matrix.preTranslate(-x, -anchor.y);
            }
        }
        return matrix;
    }

    /**
     * Scales the transform by a repeater copy index: position and rotation are multiplied by it
     * and scale is raised to its power. Position (10, 0), scale 2 and rotation 30 with multiplier
     * 3 give a translate of (30, 0), scale 8 and a 90 degree turn. The result is T·S·R, with the
     * rotation about the anchor point, or about (0, 0) when there is no anchor.
     */
    public final Matrix getMatrixForRepeater(float multiplier) {
        ValueAnimator2 position = this.position;
        PointF positionValue = null;
        if (position != null) {
            positionValue = (PointF) position.getValue();
        }
        ValueAnimator2 scale = this.scale;
        ScaleFactors scaleValue = null;
        if (scale != null) {
            scaleValue = (ScaleFactors) scale.getValue();
        }
        this.matrix.reset();
        if (positionValue != null) {
            this.matrix.preTranslate(positionValue.x * multiplier, positionValue.y * multiplier);
        }
        if (scaleValue != null) {
            double scaleX = scaleValue.scaleX;
            double power = multiplier;
            this.matrix.preScale((float) Math.pow(scaleX, power), (float) Math.pow(scaleValue.scaleY, power));
        }
        ValueAnimator2 rotation = this.rotation;
        if (rotation != null) {
            // Only position, scale, rotation and anchor are used here; skew is ignored even when
            // present.
            float rotationValue = ((Float) rotation.getValue()).floatValue();
            ValueAnimator2 anchorPoint = this.anchorPoint;
            PointF anchorValue = null;
            if (anchorPoint != null) {
                anchorValue = (PointF) anchorPoint.getValue();
            }
            this.matrix.preRotate(rotationValue * multiplier, anchorValue == null ? 0.0f : anchorValue.x, anchorValue != null ? anchorValue.y : 0.0f);
        }
        return this.matrix;
    }
}
