/*
 * Maps an animation's linear time fraction to an eased fraction along a cubic Bezier curve that
 * runs from (0,0) to (1,1) and bends toward two control points. getInterpolation first inverts the
 * curve's X polynomial with Newton's method to find the curve parameter t, then evaluates Y at
 * that t. The three coefficient points are shared scratch state: sampleCurveX and sampleCurveY
 * rebuild them on every call, and sampleCurveDerivativeX reads the X coefficients left by the last
 * sampleCurveX. Concurrent calls on one instance, including the shared static presets, would
 * overwrite each other's coefficients.
 */
package app.core;

import android.graphics.PointF;
import android.view.animation.Interpolator;

public class BezierInterpolator implements Interpolator {
   public static final BezierInterpolator EASE_OUT = new BezierInterpolator(0.29D, 0.09D, 0.24D, 0.99D);
   public static final BezierInterpolator OVERSHOOT = new BezierInterpolator(0.0D, 1.34D, 1.0D, 1.81D);
   public PointF cubicCoeff = new PointF();
   public PointF endPoint;
   public PointF linearCoeff = new PointF();
   public PointF quadraticCoeff = new PointF();
   public PointF startPoint;

   /**
    * Control-point X values must lie in [0, 1] so that X(t) keeps rising over t in [0, 1] and can
    * be inverted. Y is not checked, so a curve like OVERSHOOT can go above 1. The given PointF
    * objects are stored as they are, not copied.
    */
   public BezierInterpolator(PointF start, PointF end) throws IllegalArgumentException {
      if (start.x >= 0.0F && start.x <= 1.0F) {
         if (end.x >= 0.0F && end.x <= 1.0F) {
            this.startPoint = start;
            this.endPoint = end;
         } else {
            throw new IllegalArgumentException("endX value must be in the range [0, 1]");
         }
      } else {
         throw new IllegalArgumentException("startX value must be in the range [0, 1]");
      }
   }

   public BezierInterpolator(float startX, float startY, float endX, float endY) {
      this(new PointF(startX, startY), new PointF(endX, endY));
   }

   public BezierInterpolator(double startX, double startY, double endX, double endY) {
      this((float)startX, (float)startY, (float)endX, (float)endY);
   }

   public final float sampleCurveX(float t) {
      PointF coeff = this.linearCoeff;
      PointF start = this.startPoint;
      // With c = 3*x1, b = 3*(x2 - x1) - c and a = 1 - c - b, X(t) = ((a*t + b)*t + c)*t in Horner
      // form. For EASE_OUT: c = 0.87, b = -1.02, a = 1.15, and X(1) = 1.15 - 1.02 + 0.87 = 1.
      float linear = start.x * 3.0F;
      coeff.x = linear;
      coeff = this.quadraticCoeff;
      coeff.x = (this.endPoint.x - start.x) * 3.0F - linear;
      coeff = this.cubicCoeff;
      coeff.x = 1.0F - this.linearCoeff.x - this.quadraticCoeff.x;
      linear = this.quadraticCoeff.x;
      return t * (this.linearCoeff.x + t * (linear + this.cubicCoeff.x * t));
   }

   public float sampleCurveY(float t) {
      PointF coeff = this.linearCoeff;
      PointF start = this.startPoint;
      float linear = start.y * 3.0F;
      coeff.y = linear;
      coeff = this.quadraticCoeff;
      coeff.y = (this.endPoint.y - start.y) * 3.0F - linear;
      coeff = this.cubicCoeff;
      coeff.y = 1.0F - this.linearCoeff.y - this.quadraticCoeff.y;
      linear = this.quadraticCoeff.y;
      return t * (this.linearCoeff.y + t * (linear + this.cubicCoeff.y * t));
   }

   public final float sampleCurveDerivativeX(float t) {
      // Gives the slope 3a*t^2 + 2b*t + c. It uses whatever X coefficients the preceding
      // sampleCurveX call stored.
      return this.linearCoeff.x + t * (this.quadraticCoeff.x * 2.0F + this.cubicCoeff.x * 3.0F * t);
   }

   // Newton's method, at most 13 iterations
   public float solveCurveX(float x) {
      // The input x is the starting guess for t. The loop stops once X(t) is within 0.001 of x.
      // Otherwise the last t is returned as it stands.
      float t = x;

      for(int i = 1; i < 14; ++i) {
         float error = this.sampleCurveX(t) - x;
         if (Math.abs(error) < 0.001D) {
            break;
         }

         t -= error / this.sampleCurveDerivativeX(t);
      }

      return t;
   }

   @Override
   public float getInterpolation(float input) {
      // At input 0, t stays 0 and Y(0) is 0. At input 1, X(1) = 1 gives t = 1 and Y(1) = 1.
      return this.sampleCurveY(this.solveCurveX(input));
   }
}
