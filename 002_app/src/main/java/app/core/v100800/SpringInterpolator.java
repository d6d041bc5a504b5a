/*
 * Maps animation progress to a damped-spring curve 1 − e^(−ζωt)·f(t). The damping ratio ζ, fixed
 * in the constructor, selects the underdamped, critically damped or overdamped form. The
 * constructor derives ω and ζ from its two arguments and precomputes the coefficient for that
 * form. getInterpolation divides the raw curve by its value at input 1.
 */
package app.core.v100800;

import android.view.animation.BaseInterpolator;

public final class SpringInterpolator extends BaseInterpolator {
    public final double coefficient;
    public double dampedOmega;
    public final double omega;
    public final float scale;
    public float cachedEndValue;
    public final double damping;
    public final double initialVelocity;

    public SpringInterpolator(double bandwidthParam, double responseParam) {
        super();
        // A zero first argument would divide by zero, so it counts as 1, giving ω = 2π.
        double effectiveBandwidth = bandwidthParam == 0.0 ? 1.0 : bandwidthParam;
        double squaredBandwidth = Math.pow((2 * 3.141592653589793) / effectiveBandwidth, 2.0);
        double computedDamping = 1.0 - responseParam;

        this.cachedEndValue = -1.0f;
        // Squaring and then taking the root gives |2π/b|, so ω stays positive; b = 0.5 gives ω ≈
        // 12.566.
        this.omega = Math.sqrt(squaredBandwidth <= 0.0 ? 40.0 : squaredBandwidth);
        // r = 0.3 gives ζ = 0.7, which is underdamped. r = 0 gives exactly 1, the critical case,
        // and r ≥ 1 falls back to 1.15, which is overdamped.
        this.damping = computedDamping <= 0.0 ? 1.15 : computedDamping;

        double rawVelocity = 0.0;
        double clampedVelocity = Math.min(Math.abs(rawVelocity), 20000.0);
        // The raw velocity is 0, so this is always 0 and drops out of each coefficient.
        this.initialVelocity = clampedVelocity / 15000.0;

        float scaleFactor = 1.0f;
        this.scale = scaleFactor * 1.0f;

        if (this.damping < 1.0) {
            double squareRatio = 1.0;
            double discriminant = Math.sqrt(squareRatio - this.damping * this.damping);
            this.dampedOmega = this.omega * discriminant;
            // Example: ωd = 12.566·√0.51 ≈ 8.975 and the coefficient ≈ 8.796/8.975 ≈ 0.980, which
            // gives the curve zero slope at its start.
            this.coefficient = (this.damping * this.omega - this.initialVelocity) / this.dampedOmega;
        } else if (Double.compare(1.0, this.damping) == 0) {
            this.coefficient = -this.initialVelocity + this.omega;
        } else {
            this.coefficient = -this.initialVelocity + this.damping * this.omega;
        }
    }

    public final float computeValue(float input) {
        float time = input < 0.0f ? 0.0f : input;
        float scaledTime = time * this.scale;

        double exponentialFactor = Math.exp(-this.damping * this.omega * (double) scaledTime);
        double trigFactor;

        if (this.damping < 1.0) {
            // underdamped
            trigFactor = Math.cos(this.dampedOmega * (double) scaledTime)
                    + this.coefficient * Math.sin(this.dampedOmega * (double) scaledTime);
        } else if (Double.compare(1.0, this.damping) == 0) {
            // critically damped
            exponentialFactor = 1.0 + this.coefficient * (double) scaledTime;
            trigFactor = Math.exp((double) (-scaledTime) * this.omega);
        } else {
            // overdamped; uses the unclamped input
            double omegaTime = this.omega;
            double dampingFactor = Math.sqrt(this.damping * this.damping - 1.0) * omegaTime;
            double adaptiveBias = -this.initialVelocity + this.damping * this.omega;

            exponentialFactor /= dampingFactor;

            double hyperbolicArg = input * dampingFactor;
            double hyperbolicTerm = adaptiveBias * Math.sinh(hyperbolicArg);
            double coshTerm = dampingFactor * Math.cosh(hyperbolicArg);

            trigFactor = hyperbolicTerm + coshTerm;
        }

        return (float) (1.0 - exponentialFactor * trigFactor);
    }

    @Override
    public final float getInterpolation(float input) {
        if (this.cachedEndValue == -1.0f) {
            float terminalValue = this.computeValue(1.0f);
            // A zero end value would cause division by zero, so 1 is used and the raw curve is
            // returned.
            this.cachedEndValue = terminalValue != 0.0f ? terminalValue : 1.0f;
        }
        // getInterpolation(1) therefore returns exactly 1; an underdamped curve can still pass 1
        // at inputs in between.
        return this.computeValue(input) / this.cachedEndValue;
    }

}
