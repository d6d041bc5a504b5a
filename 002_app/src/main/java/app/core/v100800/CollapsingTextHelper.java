/*
 * Computes where, at what size and in what color a text is drawn as it moves between two states,
 * each with its own bounds, gravity, size, typeface and color list. calculate() lays the text out
 * at both sizes, turns each gravity into a baseline point, then blends everything for the stored
 * fraction. setExpansionFraction() later re-blends only those stored points, sizes, colors and
 * shadow for a new fraction, so calculate() has to run first whenever bounds, gravity or sizes
 * change. calculateTextParams() owns the shared TextPaint and the ellipsized displayText that both
 * paths rely on.
 */
package app.core.v100800;

import android.animation.TimeInterpolator;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.core.math.MathUtils;
import androidx.core.text.TextDirectionHeuristicCompat;
import androidx.core.text.TextDirectionHeuristicsCompat;
import androidx.core.view.GravityCompat;
import androidx.core.view.ViewCompat;

public final class CollapsingTextHelper {
    /**
     * Cached bitmap; calculate() recycles and clears it each time it recomputes positions.
     */
    public Bitmap textureBitmap;
    public ColorStateList collapsedTextColor;
    public ColorStateList expandedTextColor;
    public ColorStateList shadowColor;
    public TimeInterpolator positionInterpolator;
    public TimeInterpolator sizeInterpolator;
    public final TextPaint textPaint;
    public final TextPaint tmpPaint;
    /**
     * Both sizes default to 15, so their ratio starts at 1; collapsedTextSize is a divisor in
     * calculateTextParams and must stay non-zero.
     */
    public float expandedTextSize = 15.0f;
    public float collapsedTextSize = 15.0f;
    public float shadowDx;
    public float shadowDy;
    public float shadowRadius;
    public float expandedBaseX;
    public float expandedBaseY;
    public float collapsedBaseX;
    public float collapsedBaseY;
    public float currentBaseX;
    public float currentBaseY;
    /**
     * Position between the two states, kept in 0..1 by setExpansionFraction; in the color blend 0
     * gives the expanded color and 1 the collapsed color.
     */
    public float expandedFraction;
    /**
     * Ratio of a requested size to collapsedTextSize when it matches neither stored size, else 1;
     * any value other than 1 turns on linear text in the paint.
     */
    public float textScale;
    /**
     * Size actually set on textPaint; calculateTextParams only ever stores expandedTextSize or
     * collapsedTextSize here, so in-between sizes show up only through textScale.
     */
    public float currentTextSize;
    public final Rect collapsedBounds;
    public final Rect expandedBounds;
    public final RectF currentBounds;
    public Typeface collapsedTypeface;
    public Typeface expandedTypeface;
    public Typeface currentTypeface;
    public CharSequence text;
    public CharSequence displayText;
    /**
     * When set, the next calculateTextParams with a positive width re-ellipsizes even if size and
     * typeface are unchanged; that call clears it.
     */
    public boolean needsRecalculate;
    /**
     * Result of the first-strong direction check on displayText; it also decides how START and END
     * gravity resolve in calculate().
     */
    public boolean isRtl;
    /**
     * Written only by checkBounds: true when both bounds rects have positive width and height.
     */
    public boolean boundsValid;
    /**
     * Drawable state used to pick colors from the color lists; null means each list's default
     * color is used.
     */
    public int[] stateSet;
    /**
     * CENTER_VERTICAL sets no horizontal bits, so the horizontal default branch
     * puts text at the left edge.
     */
    public int collapsedGravity = Gravity.CENTER_VERTICAL;
    public int expandedGravity = Gravity.CENTER_VERTICAL;
    public TypefaceCallback2 fontHelper;

    public final View view;

    public CollapsingTextHelper(View view) {
        this.view = view;
        // tmpPaint copies the flags now; later textPaint changes do not carry over.
        this.textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
        this.tmpPaint = new TextPaint(this.textPaint);
        this.collapsedBounds = new Rect();
        this.expandedBounds = new Rect();
        this.currentBounds = new RectF();
    }

    /**
     * Mixes each ARGB channel linearly, weighting color2 by ratio and color1 by 1 - ratio, then
     * truncates. Example: ratio 0.25 with red 200 and 40 gives 150 + 10 = 160.
     */
    public static int blendColors(int color1, float ratio, int color2) {
        float fa1 = (1.0f - ratio) * Color.alpha(color1);
        float fa2 = ratio * Color.alpha(color2);
        float fr1 = (1.0f - ratio) * Color.red(color1);
        float fr2 = ratio * Color.red(color2);
        float fg1 = (1.0f - ratio) * Color.green(color1);
        float fg2 = ratio * Color.green(color2);
        float fb1 = (1.0f - ratio) * Color.blue(color1);
        float fb2 = ratio * Color.blue(color2);
        return Color.argb((int)(fa1 + fa2), (int)(fr1 + fr2), (int)(fg1 + fg2), (int)(fb1 + fb2));
    }

    /**
     * The fraction comes from the interpolator when one is given, otherwise amount is used
     * unchanged, and both endpoints go to FloatMath.lerp with it.
     */
    public static float interpolate(float a, float b, float amount, TimeInterpolator interpolator) {
        float fraction = interpolator != null ? interpolator.getInterpolation(amount) : amount;
        LinearInterpolator linear = Interpolators.LINEAR;
        return FloatMath.lerp(b, a, fraction, a);
    }

    /**
     * Picks the paint size, typeface, scale and available width for the requested size, then
     * re-ellipsizes the text only when something changed. A null text returns at once and leaves
     * every field as it was.
     */
    public final void calculateTextParams(float textSize) {
        boolean changed;
        float collapsedWidth;
        float expandedWidth;

        if (this.text == null) {
            return;
        }

        float collapsedWidth2 = (float)this.collapsedBounds.width();
        float expandedWidth2 = (float)this.expandedBounds.width();
        // A 0.001 tolerance treats float sizes that came through interpolation as equal to the
        // stored size.
        boolean isExpanded = Math.abs(textSize - this.expandedTextSize) < 0.001f;

        if (isExpanded) {
            // The local holds a text size here: the expanded size with no scaling, and the
            // available width stays the collapsed bounds width.
            collapsedWidth = this.expandedTextSize;
            this.textScale = 1.0f;

            if (this.currentTypeface != this.collapsedTypeface) {
                this.currentTypeface = this.collapsedTypeface;
                changed = true;
            } else {
                changed = false;
            }
        } else {
            collapsedWidth = this.collapsedTextSize;

            if (this.currentTypeface != this.expandedTypeface) {
                this.currentTypeface = this.expandedTypeface;
                changed = true;
            } else {
                changed = false;
            }

            boolean approximatelyEqual = Math.abs(textSize - collapsedWidth) < 0.001f;

            if (approximatelyEqual) {
                this.textScale = 1.0f;
            } else {
                // Example: a requested size of 20 with collapsedTextSize 15 gives textScale 20 /
                // 15, about 1.33.
                this.textScale = textSize / this.collapsedTextSize;
            }

            float scaleFactor = this.expandedTextSize / this.collapsedTextSize;

            // The width is shrunk so the scaled text still fits. Example: sizes 30 and 15 give a
            // factor of 2; an expanded width of 200 with a collapsed width of 300 gives 400 > 300,
            // so the width becomes min(150, 200) = 150.
            if (expandedWidth2 * scaleFactor > collapsedWidth2) {
                expandedWidth = (float)Math.min(collapsedWidth2 / scaleFactor, expandedWidth2);
            } else {
                expandedWidth = expandedWidth2;
            }

            collapsedWidth2 = expandedWidth;
        }

        // A zero or negative available width leaves currentTextSize and needsRecalculate
        // untouched, so only a typeface switch can then cause re-ellipsizing.
        if (collapsedWidth2 > 0.0f) {
            boolean sizeChanged = this.currentTextSize != collapsedWidth || this.needsRecalculate || changed;
            this.currentTextSize = collapsedWidth;
            this.needsRecalculate = false;
            changed = sizeChanged;
        }

        // A null displayText means nothing has been laid out yet, so the first call always
        // ellipsizes.
        if (this.displayText == null || changed) {
            this.textPaint.setTextSize(this.currentTextSize);
            this.textPaint.setTypeface(this.currentTypeface);
            this.textPaint.setLinearText(this.textScale != 1.0f);
            // Text wider than the available width is cut at the end and an ellipsis is appended,
            // measured with the paint just configured.
            CharSequence productText = TextUtils.ellipsize(this.text, this.textPaint, collapsedWidth2, TextUtils.TruncateAt.END);

            if (!TextUtils.equals(productText, this.displayText)) {
                this.displayText = productText;
                TextDirectionHeuristicCompat textDirectionHeuristicCompat;

                // The first strong directional character decides the direction; the view's layout
                // direction only supplies the fallback when the text has none.
                if (ViewCompat.getLayoutDirection(this.view) == View.LAYOUT_DIRECTION_RTL) {
                    textDirectionHeuristicCompat = TextDirectionHeuristicsCompat.FIRSTSTRONG_RTL;
                } else {
                    textDirectionHeuristicCompat = TextDirectionHeuristicsCompat.FIRSTSTRONG_LTR;
                }

                // isRtl is recomputed only when the ellipsized text differs from the previous one.
                this.isRtl = textDirectionHeuristicCompat.isRtl(this.displayText, 0, this.displayText.length());
            }
        }
    }

    /**
     * Returns 0, fully transparent, for a null list. With a stateSet the matching color is used,
     * falling back to 0 when no state matches; without one the list's default color is used.
     */
    public final int getColorForStateSet(ColorStateList tempColors) {
        if (tempColors != null) {
            int[] state = this.stateSet;
            int color = 0;

            if (state != null) {
                color = tempColors.getColorForState(state, 0);
            } else {
                color = tempColors.getDefaultColor();
            }

            return color;
        } else {
            return 0;
        }
    }

    public final void setCollapsedTextColor(ColorStateList textColor) {
        // Compares by reference, so passing the same list object again skips the full
        // recalculation.
        if (this.collapsedTextColor != textColor) {
            this.collapsedTextColor = textColor;
            this.calculate();
        }
    }

    public final void checkBounds() {
        boolean valid = false;

        boolean bothNonEmpty;
        check: {
            Rect collapsed = this.collapsedBounds;

            if (collapsed.width() > 0 && collapsed.height() > 0) {
                Rect expanded = this.expandedBounds;

                if (expanded.width() > 0 && expanded.height() > 0) {
                    bothNonEmpty = true;
                    break check;
                }
            }

            bothNonEmpty = false;
        }

        if (bothNonEmpty) {
            valid = true;
        }

        this.boundsValid = valid;
    }

    /**
     * Runs two layout passes, one per text size, to place both baselines, then restores the
     * earlier size and applies the current fraction to bounds, baseline, size, color and shadow.
     */
    public final void calculate() {
        View view = (View) this.view;

        // A view with zero width or height skips everything, including the redraw request.
        if (view.getHeight() > 0 && view.getWidth() > 0) {
            float savedTextSize = this.currentTextSize;
            // The first pass sets the paint up for expandedTextSize so that measureText gives the
            // width used for horizontal placement.
            this.calculateTextParams(this.expandedTextSize);
            float expandedWidth;
            if (this.displayText != null) {
                expandedWidth = this.textPaint.measureText(this.displayText, 0, this.displayText.length());
            } else {
                expandedWidth = 0.0F;
            }

            // 1 is View.LAYOUT_DIRECTION_RTL, so START and END resolve to RIGHT and LEFT for
            // right-to-left text.
            int collapsedTop = GravityCompat.getAbsoluteGravity(this.expandedGravity, (int) (this.isRtl ? 1 : 0));
            Rect collapsedRight = this.collapsedBounds;
            // The default centers the text. Example: ascent -12 and descent 4 put the baseline
            // (16/2 - 4) = 4 below centerY.
            switch(collapsedTop & Gravity.VERTICAL_GRAVITY_MASK) {
                case Gravity.TOP:
                    // ascent() is negative, so the baseline sits one ascent below the top edge.
                    // Example: top 10 and ascent -12 give 22.
                    this.expandedBaseY = (float)collapsedRight.top - this.textPaint.ascent();
                    break;
                case Gravity.BOTTOM:
                    // The baseline sits on the bottom edge, and descenders extend below it.
                    this.expandedBaseY = (float)collapsedRight.bottom;
                    break;
                default:
                    float collapsedBottom = (this.textPaint.descent() - this.textPaint.ascent()) / 2.0F - this.textPaint.descent();
                    this.expandedBaseY = (float)collapsedRight.centerY() + collapsedBottom;
            }

            // After getAbsoluteGravity, anything but CENTER_HORIZONTAL or RIGHT aligns left.
            switch(collapsedTop & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) {
                case Gravity.CENTER_HORIZONTAL:
                    // Example: centerX 100 and a text width of 60 put the text's left edge at 70.
                    this.expandedBaseX = (float)collapsedRight.centerX() - expandedWidth / 2.0F;
                    break;
                case Gravity.RIGHT:
                    this.expandedBaseX = (float)collapsedRight.right - expandedWidth;
                    break;
                default:
                    this.expandedBaseX = (float)collapsedRight.left;
            }

            float collapsedRight1 = 0.0F;
            // The second pass configures the paint for collapsedTextSize and measures again,
            // because width and metrics depend on the size.
            this.calculateTextParams(this.collapsedTextSize);
            if (this.displayText != null) {
                collapsedRight1 = this.textPaint.measureText(this.displayText, 0, this.displayText.length());
            }

            int currentTop = GravityCompat.getAbsoluteGravity(this.collapsedGravity, (int) (this.isRtl ? 1 : 0));
            Rect currentRight = this.expandedBounds;
            switch(currentTop & Gravity.VERTICAL_GRAVITY_MASK) {
                case Gravity.TOP:
                    this.collapsedBaseY = (float)currentRight.top - this.textPaint.ascent();
                    break;
                case Gravity.BOTTOM:
                    this.collapsedBaseY = (float)currentRight.bottom;
                    break;
                default:
                    float currentBottom = (this.textPaint.descent() - this.textPaint.ascent()) / 2.0F - this.textPaint.descent();
                    this.collapsedBaseY = (float)currentRight.centerY() + currentBottom;
            }

            switch(currentTop & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) {
                case Gravity.CENTER_HORIZONTAL:
                    this.collapsedBaseX = (float)currentRight.centerX() - collapsedRight1 / 2.0F;
                    break;
                case Gravity.RIGHT:
                    this.collapsedBaseX = (float)currentRight.right - collapsedRight1;
                    break;
                default:
                    this.collapsedBaseX = (float)currentRight.left;
            }

            // The cached bitmap is recycled and dropped whenever positions are recomputed.
            if (this.textureBitmap != null) {
                this.textureBitmap.recycle();
                this.textureBitmap = null;
            }

            // The two passes left the paint at collapsed settings; this reapplies the size that
            // was current before calculate() began.
            this.setCurrentTextSize(savedTextSize);
            // The rest repeats the blend in setExpansionFraction for the stored fraction, since
            // that method returns early when the fraction is unchanged.
            float currentFraction = this.expandedFraction;
            RectF currentRectF = this.currentBounds;
            currentRectF.left = interpolate((float)currentRight.left, (float)collapsedRight.left, currentFraction, this.positionInterpolator);
            currentRectF.top = interpolate(this.collapsedBaseY, this.expandedBaseY, currentFraction, this.positionInterpolator);
            currentRectF.right = interpolate((float)currentRight.right, (float)collapsedRight.right, currentFraction, this.positionInterpolator);
            currentRectF.bottom = interpolate((float)currentRight.bottom, (float)collapsedRight.bottom, currentFraction, this.positionInterpolator);
            this.currentBaseX = interpolate(this.collapsedBaseX, this.expandedBaseX, currentFraction, this.positionInterpolator);
            this.currentBaseY = interpolate(this.collapsedBaseY, this.expandedBaseY, currentFraction, this.positionInterpolator);
            this.setCurrentTextSize(interpolate(this.collapsedTextSize, this.expandedTextSize, currentFraction, this.sizeInterpolator));
            // Different list objects are blended by fraction; the same object skips blending and
            // uses its color directly.
            if (this.collapsedTextColor != this.expandedTextColor) {
                this.textPaint.setColor(blendColors(this.getColorForStateSet(this.expandedTextColor), currentFraction, this.getColorForStateSet(this.collapsedTextColor)));
            } else {
                this.textPaint.setColor(this.getColorForStateSet(this.collapsedTextColor));
            }

            // Radius and offsets blend from 0 without easing, and the color blends from
            // transparent toward the shadow color. Example: fraction 0.5 with an opaque shadow
            // gives alpha 127.
            this.textPaint.setShadowLayer(
                interpolate(0.0F, this.shadowRadius, currentFraction, null),
                interpolate(0.0F, this.shadowDx, currentFraction, null),
                interpolate(0.0F, this.shadowDy, currentFraction, null),
                blendColors(this.getColorForStateSet(null), currentFraction, this.getColorForStateSet(this.shadowColor))
            );

            // Asks for a redraw on the next animation frame instead of at once.
            ViewCompat.postInvalidateOnAnimation(view);
        }
    }

    /**
     * Re-blends positions, size, color and shadow for a new fraction using baselines and bounds
     * stored by an earlier calculate(); it does not recompute them.
     */
    public final void setExpansionFraction(float fraction) {
        // Out-of-range input is clamped first. Example: 1.3 becomes 1 and -0.2 becomes 0.
        float clampedFraction = MathUtils.clamp(fraction, 0.0F, 1.0F);

        // An exact float compare means repeating the current value does no work and requests no
        // redraw.
        if (clampedFraction != this.expandedFraction) {
            this.expandedFraction = clampedFraction;
            float currentFraction = this.expandedFraction;
            RectF curBounds = this.currentBounds;
            Rect expandedBounds = this.expandedBounds;
            curBounds.left = interpolate((float)expandedBounds.left, (float)this.collapsedBounds.left, currentFraction, this.positionInterpolator);
            curBounds.top = interpolate(this.collapsedBaseY, this.expandedBaseY, currentFraction, this.positionInterpolator);
            curBounds.right = interpolate((float)expandedBounds.right, (float)this.collapsedBounds.right, currentFraction, this.positionInterpolator);
            curBounds.bottom = interpolate((float)expandedBounds.bottom, (float)this.collapsedBounds.bottom, currentFraction, this.positionInterpolator);
            this.currentBaseX = interpolate(this.collapsedBaseX, this.expandedBaseX, currentFraction, this.positionInterpolator);
            this.currentBaseY = interpolate(this.collapsedBaseY, this.expandedBaseY, currentFraction, this.positionInterpolator);
            this.setCurrentTextSize(interpolate(this.collapsedTextSize, this.expandedTextSize, currentFraction, this.sizeInterpolator));
            if (this.collapsedTextColor != this.expandedTextColor) {
                TextPaint extendedTextPaint = this.textPaint;
                extendedTextPaint.setColor(
                    blendColors(this.getColorForStateSet(this.expandedTextColor), currentFraction, this.getColorForStateSet(this.collapsedTextColor))
                );
            } else {
                this.textPaint.setColor(this.getColorForStateSet(this.collapsedTextColor));
            }

            this.textPaint.setShadowLayer(
                interpolate(0.0F, this.shadowRadius, currentFraction, null),
                interpolate(0.0F, this.shadowDx, currentFraction, null),
                interpolate(0.0F, this.shadowDy, currentFraction, null),
                blendColors(this.getColorForStateSet(null), currentFraction, this.getColorForStateSet(this.shadowColor))
            );
            ViewCompat.postInvalidateOnAnimation(this.view);
        }
    }

    /**
     * Re-derives paint size, typeface and ellipsized text for the given size through
     * calculateTextParams, then posts a redraw.
     */
    public final void setCurrentTextSize(float collapsedTextSize) {
        calculateTextParams(collapsedTextSize);
        ViewCompat.postInvalidateOnAnimation(this.view);
    }
}
