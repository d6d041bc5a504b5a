/*
 * Holds one mutable set of view transform values: translation, rotation, scale, alpha, pivot and
 * skew, on up to three axes. It also holds a coordinate multiplier, a start offset and size
 * limits. The fields are public and are also exposed through getters and setters that only read or
 * write them. Callers can therefore use either form, and no value is validated or clamped on the
 * way in.
 */
package app.core;

public class TransformState {
    /**
     * The defaults describe an identity transform: no translation, rotation or skew, unit scale,
     * full opacity and a pivot at the origin.
     */
    public float translationX = 0;
    public float translationY = 0;
    public float translationZ = 0;
    public float rotationX = 0f;
    public float rotationY = 0f;
    public float rotationZ = 0f;
    /**
     * Scale factors start at 1 so an untouched state leaves size unchanged. A value of 0 would
     * collapse that axis.
     */
    public float scaleX = 1f;
    public float scaleY = 1f;
    public float scaleZ = 1f;
    /**
     * Alpha starts at 1, fully opaque. Any float can be stored here, including values outside 0 to
     * 1.
     */
    public float alpha = 1f;
    public float pivotX = 0f;
    public float pivotY = 0f;
    /**
     * Skew starts at 0 on both axes, so shapes are unsheared by default.
     */
    public float skewX = 0f;
    public float skewY = 0f;

    // multiplier of coordinates
    public float multiplierX = 1;
    public float multiplierY = 1;
    // offset of start x and y
    public float offsetX = 0;
    public float offsetY = 0;
    /**
     * The size limits start at Integer.MAX_VALUE, so any int width or height fits under them until
     * a setter lowers them.
     */
    public int maxWidth = Integer.MAX_VALUE;
    public int maxHeight = Integer.MAX_VALUE;

    public float getMultiplierY() {
        return multiplierY;
    }

    public float getMultiplierX() {
        return multiplierX;
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    public float getOffsetX() {
        return offsetX;
    }

    public float getOffsetY() {
        return offsetY;
    }

    public float getTranslationY() {
        return translationY;
    }

    public float getTranslationX() {
        return translationX;
    }

    public float getRotationX() {
        return rotationX;
    }

    public float getTranslationZ() {
        return translationZ;
    }

    public float getRotationZ() {
        return rotationZ;
    }

    public float getRotationY() {
        return rotationY;
    }

    public float getScaleY() {
        return scaleY;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getAlpha() {
        return alpha;
    }

    public float getScaleZ() {
        return scaleZ;
    }

    public float getPivotY() {
        return pivotY;
    }

    public float getPivotX() {
        return pivotX;
    }

    public float getSkewY() {
        return skewY;
    }

    public float getSkewX() {
        return skewX;
    }

    public void setTranslationY(float translationY) {
        this.translationY = translationY;
    }

    public void setTranslationX(float translationX) {
        this.translationX = translationX;
    }

    public void setRotationX(float rotationX) {
        this.rotationX = rotationX;
    }

    public void setTranslationZ(float translationZ) {
        this.translationZ = translationZ;
    }

    public void setRotationZ(float rotationZ) {
        this.rotationZ = rotationZ;
    }

    public void setRotationY(float rotationY) {
        this.rotationY = rotationY;
    }

    public void setScaleY(float scaleY) {
        this.scaleY = scaleY;
    }

    public void setScaleX(float scaleX) {
        this.scaleX = scaleX;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public void setScaleZ(float scaleZ) {
        this.scaleZ = scaleZ;
    }

    public void setPivotY(float pivotY) {
        this.pivotY = pivotY;
    }

    public void setPivotX(float pivotX) {
        this.pivotX = pivotX;
    }

    public void setSkewY(float skewY) {
        this.skewY = skewY;
    }

    public void setSkewX(float skewX) {
        this.skewX = skewX;
    }

    public void setMultiplierY(float multiplierY) {
        this.multiplierY = multiplierY;
    }

    public void setMultiplierX(float multiplierX) {
        this.multiplierX = multiplierX;
    }

    /**
     * Stores the limit exactly as given, so zero or negative limits are accepted unchanged.
     */
    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    /**
     * The offset is kept apart from translation. Callers choose how the two combine.
     */
    public void setOffsetX(float offsetX) {
        this.offsetX = offsetX;
    }

    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
    }
}
