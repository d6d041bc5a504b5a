/*
 * Holds image rounding settings: corner radii, border, overlay color, padding, an overlay switch,
 * alpha and a Fresco rounding method. equals and hashCode cover every field except alpha, so two
 * instances that differ only in alpha are equal and hash alike.
 */
package app.core.v100800;

import java.util.Arrays;

public final class RoundingParams {
   /**
    * circular, borderColor and padding are final with fixed values, so they never differ between
    * instances, although both methods still include them.
    */
   public final boolean circular = false;
   public float[] cornerRadii = null;
   public final int borderColor = 0;
   public float borderWidth = 0.0F;
   public int overlayColor = 0;
   public final float padding = 0.0F;
   public boolean useOverlay = false;
   public com.facebook.drawee.generic.RoundingParams.RoundingMethod roundingMethod;
   public float alpha = 0.0F;

   public RoundingParams() {
      // BITMAP_ONLY is the starting value, but the field stays mutable.
      this.roundingMethod = com.facebook.drawee.generic.RoundingParams.RoundingMethod.BITMAP_ONLY;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (other != null && RoundingParams.class == other.getClass()) {
         RoundingParams params = (RoundingParams)other;
         if (this.circular != params.circular) {
            return false;
         } else if (this.borderColor != params.borderColor) {
            return false;
         } else if (Float.compare(params.borderWidth, this.borderWidth) != 0) {
            return false;
         } else if (this.overlayColor != params.overlayColor) {
            return false;
         } else if (Float.compare(params.padding, this.padding) != 0) {
            return false;
         } else if (this.roundingMethod != params.roundingMethod) {
            return false;
         } else if (this.useOverlay != params.useOverlay) {
            return false;
         } else {
            // Two null radii arrays count as equal, while null against any array is unequal.
            return Arrays.equals(this.cornerRadii, params.cornerRadii);
         }
      } else {
         return false;
      }
   }

   @Override
   public final int hashCode() {
      int methodHash;
      if (this.roundingMethod != null) {
         methodHash = this.roundingMethod.hashCode();
      } else {
         methodHash = 0;
      }

      // Each field is folded in with the usual 31 multiplier, and null references add 0.
      int result = (methodHash * 31 + (this.circular ? 1 : 0)) * 31;
      int radiiHash;
      if (this.cornerRadii != null) {
         radiiHash = Arrays.hashCode(this.cornerRadii);
      } else {
         radiiHash = 0;
      }

      result = ((result + radiiHash) * 31 + this.borderColor) * 31;
      int borderWidthBits;
      // Both 0.0 and -0.0 hash as 0, so equal objects still get equal hashes even though equals
      // tells those widths apart.
      if (this.borderWidth != 0.0F) {
         borderWidthBits = Float.floatToIntBits(this.borderWidth);
      } else {
         borderWidthBits = 0;
      }

      result = ((result + borderWidthBits) * 31 + this.overlayColor) * 31;
      int paddingBits;
      if (this.padding != 0.0F) {
         paddingBits = Float.floatToIntBits(this.padding);
      } else {
         paddingBits = 0;
      }

      // 961 is 31 times 31, the same as two rounds of the multiplier with nothing added between
      // them.
      return (result + paddingBits) * 961 + (this.useOverlay ? 1 : 0);
   }
}
