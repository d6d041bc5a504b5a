/*
 * Base for path providers that keep eight corner radius values, an x/y pair per corner. Radii come
 * either as a full array or as one pair repeated on every corner. The setters report whether any
 * value changed, so subclasses invalidate a path only on a real change. The companion tests
 * whether radii are all non-positive.
 */
package com.oplus.posteffect.path;

import kotlin.jvm.internal.DefaultConstructorMarker;
import app.core.v100800.Intrinsics;
import kotlin.internal.ProgressionUtilKt;

public abstract class BaseRoundRectPathProvider implements BlurDrawablePathProvider {
    public static final Companion Companion = new Companion(null);
    /**
     * Exposed directly by getCornerRadii, so writes through that array skip the setters' change
     * tracking.
     */
    private final float[] cornerRadii = new float[8];

    public BaseRoundRectPathProvider(float[] radii) {
        Intrinsics.checkNotNullParameter(radii, "radii");
        // Longer arrays are accepted, but only the first eight values are copied.
        if (radii.length < this.cornerRadii.length) {
            throw new ArrayIndexOutOfBoundsException("param radii array needs " + this.cornerRadii.length + " values");
        }
        System.arraycopy(radii, 0, this.cornerRadii, 0, this.cornerRadii.length);
    }

    public BaseRoundRectPathProvider(float radius, float secondRadius) {
        int i = 0;
        // The last even index is 6, so the loop fills the pairs at 0/1, 2/3, 4/5 and 6/7; for
        // example, (10, 20) gives [10,20,10,20,10,20,10,20].
        int last = ProgressionUtilKt.getProgressionLastElement(0, this.cornerRadii.length - 1, 2);
        if (i <= last) {
            while (true) {
                this.cornerRadii[i] = radius;
                this.cornerRadii[i + 1] = secondRadius;
                if (i != last) {
                    i += 2;
                } else {
                    return;
                }
            }
        }
    }

    /**
     * Returns true if any of the first eight values differs. The comparison is float ==, so NaN
     * always counts as changed and -0 equals 0.
     */
    public final boolean setCornerRadii(float[] radii) {
        Intrinsics.checkNotNullParameter(radii, "radii");
        if (radii.length < this.cornerRadii.length) {
            throw new ArrayIndexOutOfBoundsException("param radii array needs " + this.cornerRadii.length + " values");
        }
        int i = 0;
        boolean changed = false;
        int length = this.cornerRadii.length;
        while (i < length) {
            if (!(this.cornerRadii[i] == radii[i])) {
                this.cornerRadii[i] = radii[i];
                changed = true;
            }
            i++;
        }
        return changed;
    }

    /**
     * Uses the same pair stepping as the constructor. Example: from all 10s, a call with (10, 12)
     * rewrites every pair and returns true.
     */
    public final boolean setCornerRadii(float radius, float secondRadius) {
        int last = ProgressionUtilKt.getProgressionLastElement(0, this.cornerRadii.length - 1, 2);
        boolean changed = false;
        int i = 0;
        if (i <= last) {
            while (true) {
                if (!(this.cornerRadii[i] == radius && this.cornerRadii[i + 1] == secondRadius)) {
                    this.cornerRadii[i] = radius;
                    this.cornerRadii[i + 1] = secondRadius;
                    changed = true;
                }
                if (i == last) {
                    break;
                }
                i += 2;
            }
        }
        return changed;
    }

    public final float[] getCornerRadii() {
        return this.cornerRadii;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * True when no entry is positive, which includes an empty array and NaN entries; a single
         * positive value makes the radii valid.
         */
        public static boolean isInvalidRadii(float[] radii) {
            Intrinsics.checkNotNullParameter(radii, "radii");
            int length = radii.length;
            for (int i = 0; i < length; i++) {
                if (radii[i] > 0.0f) {
                    return false;
                }
            }
            return true;
        }

        /**
         * True only when both values are zero or negative, so (0, 5) is valid.
         */
        public static boolean isInvalidRadius(float radius, float secondRadius) {
            return radius <= 0.0f && secondRadius <= 0.0f;
        }
    }
}
