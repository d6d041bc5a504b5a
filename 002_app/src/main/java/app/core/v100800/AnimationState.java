/*
 * Holds the last animation fraction, last scene index and two flags (reverse, interrupted) as
 * mutable public fields. It gives them value semantics through equals, hashCode and toString.
 */
package app.core.v100800;

public final class AnimationState {
   public float lastFraction = 0.0f;
   /**
    * Starts at -1 rather than 0, so a fresh state is not equal to one whose scene was set to 0.
    */
   public int lastScene = -1;
   public boolean isReverse = false;
   public boolean wasInterrupted = false;

   public AnimationState() {
      this(0);
   }

   /**
    * The int argument is ignored; both constructors leave the field initializers in place.
    */
   public AnimationState(int unused) {
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) return true;
      if (!(other instanceof AnimationState)) return false;
      AnimationState that = (AnimationState) other;
      // Float.compare treats NaN as equal to itself and 0.0f as different from -0.0f, which agrees
      // with floatToIntBits in hashCode.
      if (Float.compare(this.lastFraction, that.lastFraction) != 0) return false;
      if (this.lastScene != that.lastScene) return false;
      if (this.isReverse != that.isReverse) return false;
      return this.wasInterrupted == that.wasInterrupted;
   }

   @Override
   public final int hashCode() {
      // Combines the fields with the multiply-by-31 scheme, each boolean adding 1 or 0.
      int result = Float.floatToIntBits(this.lastFraction);
      result = result * 31 + this.lastScene;
      result = result * 31;
      int flag = this.isReverse ? 1 : 0;
      result += flag;
      result = result * 31;
      flag = this.wasInterrupted ? 1 : 0;
      result += flag;
      return result;
   }

   @Override
   public final String toString() {
      return "AnimationState(lastFraction=" + this.lastFraction + ", lastScene=" + this.lastScene + ", isReverse=" + this.isReverse + ", wasInterrupted=" + this.wasInterrupted + ")";
   }
}
